/*
 * Collects vehicle details for a tag order and forwards them to AgainNewTagInvoiceActivity as
 * intent extras. Two clickable rows act as toggles: the temporary-number row sets the
 * temporary_number flag and swaps the number row for the type, make and model inputs, while the
 * vehicle-number row shows the number field together with those inputs. The continue button reads
 * temporary_number to pick its branch, checks the inputs in a fixed order, and then either
 * generates a TEMP number or uses the typed, trimmed number. The typed number is capped at ten
 * characters and turned into upper case as it is entered.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.nordavo.laybay.R;
import com.nordavo.laybay.util.CommonUtils;

import java.util.Random;

public class Tag_Enter_vehicle_numberActivity extends AppCompatActivity {

    ProgressDialog pd;
    Button btn_continue;
    private TextView mainTitle;
    CheckBox radio_temporary_number;
    CheckBox radio_vehicle_rc_number;
    LinearLayout ll_temporary_number;
    LinearLayout ll_vehicle_rc;
    LinearLayout ll_et_vehicle_no;
    LinearLayout ll_vehicle_number;
    EditText et_vehicle_number;
    /**
     * Only the temporary-number row's toggle sets this flag, and the continue handler reads it to
     * choose between a generated number and the typed one. The vehicle-number row's toggle leaves
     * it unchanged.
     */
    boolean temporary_number = false;
    Spinner sp_type;
    /**
     * The model is typed in as free text and read with getText(), and the continue handler rejects
     * it only when that text is empty.
     */
    EditText sp_model;
    Spinner sp_make;
    ImageView back;
    LinearLayout lay_type;
    LinearLayout lay_model;
    LinearLayout lay_make;
    String amountn;
    TextView tx_page_name;
    String v_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag__enter_vehicle_number);

        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Select Vehicle");
        lay_type = findViewById(R.id.lay_type);
        sp_type = findViewById(R.id.sp_type);
        back = findViewById(R.id.back);
        lay_make = findViewById(R.id.lay_make);
        sp_make = findViewById(R.id.sp_make);
        sp_model = findViewById(R.id.sp_model);
        lay_model = findViewById(R.id.lay_model);
        ll_vehicle_number = findViewById(R.id.ll_vehicle_number);
        ll_temporary_number = findViewById(R.id.ll_temporary_number);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_et_vehicle_no = findViewById(R.id.ll_et_vehicle_no);
        radio_temporary_number = findViewById(R.id.radio_temporary_number);
        radio_vehicle_rc_number = findViewById(R.id.radio_vehicle_rc_number);
        et_vehicle_number = findViewById(R.id.et_vehicle_number);
        // This assumes the activity was started with extras, because getExtras() returns null when
        // there are none and the call here would then throw.
        amountn = getIntent().getExtras().getString("amount");

        // This caps input at ten characters, the same upper bound the continue handler checks
        // again on the trimmed text.
        et_vehicle_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Keep the vehicle number in upper case while typing
        et_vehicle_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String content = s.toString();
                // The equality test stops endless recursion. The setText below fires
                // afterTextChanged again, but on that second pass the text is already upper case,
                // so nothing is reset.
                if (!content.equals(content.toUpperCase())) {
                    content = content.toUpperCase();
                    et_vehicle_number.setText(content);
                    // Replacing the text resets the cursor, so it is moved back to the end to let
                    // typing carry on where it was.
                    et_vehicle_number.setSelection(content.length());
                }

            }
        });


        ll_temporary_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the checkbox. Unchecking shows the number row again and hides
                // type, make and model. Checking hides the number row and shows those inputs for a
                // temporary vehicle.
                if (radio_temporary_number.isChecked()) {
                    radio_temporary_number.setChecked(false);
                    temporary_number = false;
                    ll_vehicle_number.setVisibility(View.VISIBLE);
                    sp_type.setVisibility(View.GONE);
                    lay_type.setVisibility(View.GONE);
                    sp_model.setVisibility(View.GONE);
                    lay_model.setVisibility(View.GONE);
                    sp_make.setVisibility(View.GONE);
                    lay_make.setVisibility(View.GONE);


                } else {
                    radio_temporary_number.setChecked(true);
                    temporary_number = true;
                    ll_vehicle_number.setVisibility(View.GONE);

                    sp_type.setVisibility(View.VISIBLE);
                    lay_type.setVisibility(View.VISIBLE);
                    sp_model.setVisibility(View.VISIBLE);
                    lay_model.setVisibility(View.VISIBLE);
                    sp_make.setVisibility(View.VISIBLE);
                    lay_make.setVisibility(View.VISIBLE);

                }
            }
        });
        btn_continue = findViewById(R.id.btn_continue);

        ll_vehicle_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the toggle for a registered number. Checking hides the temporary row and
                // shows the number field plus type, make and model. Unchecking shows the temporary
                // row again and hides the rest.
                if (radio_vehicle_rc_number.isChecked()) {
                    sp_type.setVisibility(View.GONE);
                    lay_type.setVisibility(View.GONE);
                    radio_vehicle_rc_number.setChecked(false);
                    ll_temporary_number.setVisibility(View.VISIBLE);
                    ll_et_vehicle_no.setVisibility(View.GONE);
                    sp_model.setVisibility(View.GONE);
                    lay_model.setVisibility(View.GONE);
                    sp_make.setVisibility(View.GONE);
                    lay_make.setVisibility(View.GONE);
                } else {
                    radio_vehicle_rc_number.setChecked(true);
                    ll_temporary_number.setVisibility(View.GONE);
                    ll_et_vehicle_no.setVisibility(View.VISIBLE);
                    sp_type.setVisibility(View.VISIBLE);
                    lay_type.setVisibility(View.VISIBLE);
                    sp_model.setVisibility(View.VISIBLE);
                    lay_model.setVisibility(View.VISIBLE);
                    sp_make.setVisibility(View.VISIBLE);
                    lay_make.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 counts as no selection, so a type is required in both branches and is
                // checked before anything else.
                if (sp_type.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Select Vehicle Type", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (temporary_number) {
                    if (sp_make.getSelectedItemPosition() == 0) {
                        Toast.makeText(Tag_Enter_vehicle_numberActivity.this, "Select make", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sp_model.getText().toString().isEmpty()) {
                        Toast.makeText(Tag_Enter_vehicle_numberActivity.this, "enter model", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Temporary vehicles get a generated "TEMP" number
                    Random r = new Random();
                    int Low = 10000;
                    int High = 10900;
                    // nextInt(900) returns 0 to 899, so Result runs from 10000 to 10899. For
                    // example, a draw of 457 gives the number TEMP10457.
                    int Result = r.nextInt(High - Low) + Low;
                    // Both v_type and v_type_t are set to Temporary here. This branch does not
                    // call finish(), so this screen stays on the back stack.
                    startActivity(new Intent(getApplicationContext(), AgainNewTagInvoiceActivity.class).putExtra("number", "TEMP" + Result).putExtra("v_type_t", "Temporary").putExtra("type",sp_type.getSelectedItem().toString()).putExtra("model",sp_model.getText().toString()).putExtra("brand",sp_type.getSelectedItemPosition()).putExtra("make",sp_make.getSelectedItem().toString()).putExtra("v_type","Temporary"));
                } else {

                    String s = et_vehicle_number.getText().toString().trim();

                    // The checks use the trimmed text, so input made only of spaces counts as
                    // empty, and the trimmed text is passed on.
                    if (s.isEmpty()) {
                        CommonUtils.showSnackbarAlert(et_vehicle_number, "enter vehicle number");
                        return;

                    } else if ((s.length() < 6) || (s.length() > 10)) {
                        CommonUtils.showSnackbarAlert(et_vehicle_number, "enter valid vehicle number");

                        return;

                    } else if (sp_make.getSelectedItemPosition() == 0) {
                        Toast.makeText(Tag_Enter_vehicle_numberActivity.this, "Select make", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sp_model.getText().toString().isEmpty()) {
                        Toast.makeText(Tag_Enter_vehicle_numberActivity.this, "enter model", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        startActivity(new Intent(getApplicationContext(), AgainNewTagInvoiceActivity.class).putExtra("number", s).putExtra("v_type_t", "Permanent").putExtra("type",sp_type.getSelectedItem().toString()).putExtra("model",sp_model.getText().toString()).putExtra("brand",sp_type.getSelectedItemPosition()).putExtra("make",sp_make.getSelectedItem().toString()).putExtra("v_type","Permanent"));
                        // Finishing here removes this screen, so going back from the invoice
                        // screen skips it.
                        finish();
                    }

                }

            }
        });
    }

}
