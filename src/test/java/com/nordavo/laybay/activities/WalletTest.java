/*
 * Robolectric tests of the wallet screens against a local backend that is started, signed into and
 * stopped for each test. They cover the balance, saving bank details, checkout requests, adding
 * money, statement requests and the credit and debit lists. Helpers build a screen through its
 * lifecycle, open the screen a wallet button starts, type into fields, read back text and field
 * errors, and pick dates. Two tests start the backend from a copy of seed.json extended with one
 * credit, one debit and the recharge order the debit belongs to.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.util.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Waits until the balance field contains the rupee sign, taken as the balance having loaded;
     * with the default seed callers then read ₹500.
     */
    private WalletActivity wallet() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestSupport.waitForText(wallet.getWindow().getDecorView(), R.id.tv_balance, "₹");
        return wallet;
    }

    /** Taps the wallet's button and starts the screen it opens. */
    private static <T extends Activity> T open(WalletActivity wallet, int button, Class<T> type) {
        wallet.findViewById(button).performClick();
        // Builds the started screen from the very intent the wallet fired, so its extras reach the
        // new screen.
        return Robolectric.buildActivity(type, shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Gives null rather than the text "null" when the view holds no text, so assertions can
        // compare against null.
        return view.getText() == null ? null : view.getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Gives null when no error is set on the field.
        return error == null ? null : error.toString();
    }

    private static void pickDate(Activity activity, int field, int yearsAhead) throws Exception {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) TestSupport.waitForDialog();
        Calendar today = Calendar.getInstance();
        // yearsAhead shifts only the year from today: 1 picks the same day next year, 0 picks
        // today.
        picker.updateDate(today.get(Calendar.YEAR) + yearsAhead, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close so the caller's next step does not run while it is still
        // showing.
        TestSupport.waitUntil(() -> !picker.isShowing());
    }

    @Test
    public void walletShowsTheBalanceAndStoresBankDetailsAndACheckout() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        WalletActivity wallet = wallet();
        assertEquals("₹500", text(wallet.getWindow().getDecorView(), R.id.tv_balance));

        BankDetailsActivity bank = open(wallet, R.id.btn_save_bank_details, BankDetailsActivity.class);
        type(bank, R.id.et_bank_name, "State Bank");
        type(bank, R.id.et_account_no, "12345678901");
        // The lowercase IFSC is accepted; the backend upper-cases it when it stores the bank
        // details.
        type(bank, R.id.et_ifsc, "sbin0001234");
        bank.findViewById(R.id.btn_save_details).performClick();
        TestSupport.waitForDialogText(R.id.textData, "Details Saved Successfully").findViewById(R.id.buttonOk).performClick();

        Check_out_requestActivity checkout = open(wallet, R.id.btn_checkout, Check_out_requestActivity.class);
        assertEquals("₹500", text(checkout.getWindow().getDecorView(), R.id.wallet_balance));
        type(checkout, R.id.et_amount, "200");
        // 200 must pass on the backend: after a positive amount, checkout_request checks only that
        // bank details exist, as they now do, and that 200 is no more than the 500 balance.
        checkout.findViewById(R.id.btn_checkout).performClick();
        TestSupport.waitForDialogText(R.id.textData, "Every Checkout Request completed on 14th and 28th");
    }

    @Test
    public void bankDetailsAndCheckoutRefuseIncompleteInput() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class).setup().get();
        // With every field empty, the error lands on the bank name first; once bank name and IFSC
        // are filled, it moves to the account number.
        bank.findViewById(R.id.btn_save_details).performClick();
        assertEquals("Field Can't be blank", error(bank, R.id.et_bank_name));
        type(bank, R.id.et_bank_name, "State Bank");
        type(bank, R.id.et_ifsc, "SBIN0001234");
        bank.findViewById(R.id.btn_save_details).performClick();
        assertEquals("Field Can't be blank", error(bank, R.id.et_account_no));

        Check_out_requestActivity checkout = Robolectric.buildActivity(Check_out_requestActivity.class).setup().get();
        checkout.findViewById(R.id.btn_checkout).performClick();
        assertEquals("Can't be Blank", error(checkout, R.id.et_amount));
        // 150 is refused on the screen as not a multiple of 100, and no dialog has appeared by
        // then, so that check runs before any request.
        type(checkout, R.id.et_amount, "150");
        checkout.findViewById(R.id.btn_checkout).performClick();
        assertEquals("enter multiple of 100", error(checkout, R.id.et_amount));
        assertEquals(null, ShadowDialog.getLatestDialog());
        type(checkout, R.id.et_amount, "200");
        checkout.findViewById(R.id.btn_checkout).performClick();
        // 200 gets past the screen's checks. The backend then refuses it because this user has no
        // saved bank details, a check it makes before comparing against the balance.
        TestSupport.waitUntil(() -> "Save your bank details first".equals(ShadowToast.getTextOfLatestToast()));
        // 99999999999900 is a multiple of 100 but past int range. The backend's amount() fails to
        // parse it and returns -1, which checkout_request answers with "Enter a valid amount".
        type(checkout, R.id.et_amount, "99999999999900");
        checkout.findViewById(R.id.btn_checkout).performClick();
        TestSupport.waitUntil(() -> "Enter a valid amount".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineOrOnAServerErrorBankDetailsAndCheckoutDropTheSpinner() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // failing is a second HttpServer, stopped in the finally block so it is released even when
        // an assertion fails.
        HttpServer failing = TestSupport.answerEverything(500, "{}");
        try {
            BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class).setup().get();
            type(bank, R.id.et_bank_name, "State Bank");
            type(bank, R.id.et_account_no, "12345678901");
            type(bank, R.id.et_ifsc, "SBIN0001234");
            bank.findViewById(R.id.btn_save_details).performClick();
            TestSupport.waitUntil(() -> "Not Working".equals(ShadowToast.getTextOfLatestToast()));
            // After the failed save the progress dialog must be dismissed, not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Check_out_requestActivity checkout = Robolectric.buildActivity(Check_out_requestActivity.class).setup().get();
            type(checkout, R.id.et_amount, "200");
            checkout.findViewById(R.id.btn_checkout).performClick();
            TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Once offline, the save is expected to show a Network Issue notice without a progress
            // dialog.
            TestSupport.goOffline();
            bank.findViewById(R.id.btn_save_details).performClick();
            TestSupport.assertNoticeWithoutProgress(bank, "Network Issue");
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void debitsTappedBeforeTheCreditsArriveAreNotMixedWithThem() throws Exception {
        server = TestSupport.startBackend(seedWithACreditAndADebit());
        TestSupport.signIn();
        // Only create() runs before the debits tab is tapped, so the tap lands before start and
        // resume load the transactions; settle then lets the loading finish.
        ActivityController<RequestInvoiceActivity> controller = Robolectric.buildActivity(RequestInvoiceActivity.class).create();
        RequestInvoiceActivity invoice = controller.get();
        invoice.findViewById(R.id.debits).performClick();
        controller.start().resume().visible();
        TestSupport.settle();
        RecyclerView rows = invoice.findViewById(R.id.recycler_view);
        // Whichever tab ends up selected, judged by the debits label being red, the single row
        // shown must belong to it. RE 90 is the seeded debit (transaction 92, order 90) and AW W7
        // the seeded credit (transaction 91, order W7).
        boolean debits = ((TextView) invoice.findViewById(R.id.debits)).getCurrentTextColor() == Color.RED;
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(debits ? "RE 90" : "AW W7", text(TestSupport.row(rows, 0), R.id.txt_order_id));
    }

    @Test
    public void addMoneyNeedsAnAmountAndIsNotCreditedWithoutAPaidPayment() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        WalletActivity wallet = wallet();
        RechargeWallet recharge = open(wallet, R.id.btn_add_money, RechargeWallet.class);
        recharge.findViewById(R.id.btn_continue).performClick();
        assertEquals("Enter Amount", error(recharge, R.id.et_amount));
        // The backend never sees a paid payment here, so its transaction endpoint credits nothing.
        // The stored preference and a freshly loaded wallet must both still show 500, and the
        // recharge screen must stay open.
        type(recharge, R.id.et_amount, "300");
        recharge.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(recharge.isFinishing());
        assertEquals("500", App.getAppPreference().GetString("wallet_amout"));
        assertEquals("₹500", text(wallet().getWindow().getDecorView(), R.id.tv_balance));
    }

    @Test
    public void statementRequestIsListedInOrderHistory() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        RequestStatementActivity statement = open(wallet(), R.id.btn_request, RequestStatementActivity.class);
        Spinner vehicle = statement.findViewById(R.id.sp_vehicle);
        // Waits until the vehicle list has loaded, which gives three entries with the default
        // seed.
        TestSupport.waitUntil(() -> vehicle.getCount() == 3);
        statement.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitForSnackbar(statement, "Select Vehicle");
        vehicle.setSelection(1);
        // From one year ahead to today puts from after to, which the backend's request_statment
        // rejects with "Select a valid date range".
        pickDate(statement, R.id.tv_from_date, 1);
        pickDate(statement, R.id.tv_to_date, 0);
        statement.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(() -> "Select a valid date range".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting from to today makes the two dates equal; after() is then false, so the request
        // goes through.
        pickDate(statement, R.id.tv_from_date, 0);
        statement.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitForDialogText(R.id.textData, "Your Statement Request send Successfully");

        // The statement order takes id 101, the first id after the seed's last_id of 100. Its
        // title comes from the backend's ORDER_TYPE entry for statement, and its status is still
        // "0", shown as Pending.
        Order_HistoryActivity history = Robolectric.buildActivity(Order_HistoryActivity.class).setup().get();
        View row = TestSupport.waitForRow(history.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("Statment Request", text(row, R.id.txt_subject));
        assertEquals("SR 101", text(row, R.id.txt_order_id));
        assertEquals("Pending", text(row, R.id.txt_status));
    }

    /**
     * Inserts the orders and transactions arrays right after "last_id": 100, in a temporary copy
     * of seed.json. If that exact text were missing from the seed, replaceFirst would change
     * nothing and neither array would be added. The seeded ids 90 to 92 sit below 100, so the ids
     * the backend hands out later (101 upward) never collide with them.
     */
    private static File seedWithACreditAndADebit() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), json.replaceFirst("\"last_id\": 100,", "\"last_id\": 100,"
                + "\"orders\": [{\"id\": \"90\", \"user_id\": \"1\", \"kind\": \"recharge\", \"vehicle_no\": \"MH12AB1234\","
                + " \"amount\": \"500\", \"date\": \"02-01-2025\", \"pickup_code\": \"\", \"status\": \"0\"}],"
                + "\"transactions\": [{\"id\": \"91\", \"user_id\": \"1\", \"order_id\": \"W7\", \"date\": \"01-01-2025\","
                + " \"details\": \"Added to Wallet\", \"transaction_type\": \"1\", \"order_status\": \"1\","
                + " \"wallet_transaction_amount\": \"1000\", \"current_amount\": \"1000\"},"
                + " {\"id\": \"92\", \"user_id\": \"1\", \"order_id\": \"90\", \"date\": \"02-01-2025\", \"details\": \"Recharge\","
                + " \"transaction_type\": \"0\", \"order_status\": \"0\", \"wallet_transaction_amount\": \"500\", \"current_amount\": \"500\"}],")
                .getBytes(StandardCharsets.UTF_8));
        return seed;
    }

    @Test
    public void creditsAndDebitsFilterTheTransactionsAndADebitIsRefunded() throws Exception {
        server = TestSupport.startBackend(seedWithACreditAndADebit());
        TestSupport.signIn();
        RequestInvoiceActivity invoice = open(wallet(), R.id.btn_request_inoice, RequestInvoiceActivity.class);
        View row = TestSupport.waitForRow(invoice.findViewById(R.id.recycler_view), 1, 0);
        assertEquals("AW W7", text(row, R.id.txt_order_id));
        assertEquals("₹1000", text(row, R.id.txt_order_amount));
        // The credit's order id W7 matches no order, so the backend's refund() answers "Order not
        // found".
        row.findViewById(R.id.btn_request_statement).performClick();
        TestSupport.waitForSnackbar(invoice, "Order not found");

        invoice.findViewById(R.id.debits).performClick();
        row = TestSupport.waitForRow(invoice.findViewById(R.id.recycler_view), 1, 0);
        assertEquals("RE 90", text(row, R.id.txt_order_id));
        assertEquals("Pending", text(row, R.id.txt_order_type));
        // The debit points at order 90, which is pending ("0"), so the refund succeeds. refund()
        // sets that order to "2" and also sets transaction 92's order_status to "2".
        row.findViewById(R.id.btn_request_statement).performClick();
        TestSupport.waitForDialogText(R.id.textData, "Your Request Submit Successfully");
        // After going offline, the credits tab must show no rows at all rather than the list
        // loaded earlier.
        TestSupport.goOffline();
        invoice.findViewById(R.id.credits).performClick();
        assertEquals(0, TestSupport.layoutRows(invoice.findViewById(R.id.recycler_view)));
    }
}
