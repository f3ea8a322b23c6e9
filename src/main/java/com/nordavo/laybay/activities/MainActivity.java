/*
 * Builds the home dashboard and starts a chain of server checks that fill it in. Each time the
 * screen resumes, a fixed sequence of LiveData lookups runs one after another: wallet amount, then
 * temporary-vehicle status, then home amount data, then ticket id, then order id, then the
 * birthday banner check. Each step starts the next from its observer, whether the response reports
 * success or not. Results are kept in app preferences and in the shared singleton from App, which
 * other screens read. A separate server notification and a date-of-birth check in onCreate can
 * also change the heading or start birthday animations. Taps on cards, menu items and dialogs open
 * other activities.
 */
package com.nordavo.laybay.activities;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.skyfishjy.library.RippleBackground;
import com.nordavo.laybay.MyViewModel.AmountViewModel;
import com.nordavo.laybay.MyViewModel.HomeViewModel;
import com.nordavo.laybay.MyViewModel.WalletViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.ApkiBaatModel;
import com.nordavo.laybay.modelClasses.CheckOrderIdModel;
import com.nordavo.laybay.modelClasses.CheckTempNumber;
import com.nordavo.laybay.modelClasses.GetHomeData;
import com.nordavo.laybay.modelClasses.GetTicketIdModel;
import com.nordavo.laybay.modelClasses.GetWalletModel;
import com.nordavo.laybay.service.GpsServices;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;
import com.nordavo.laybay.util.Data;
import com.nordavo.laybay.util.TryRippleView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.samlss.bling.Bling;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener for every dashboard view through one switch on the view id. It
 * also implements AnimationListener for the rotating temporary-vehicle image, but all three
 * callbacks are empty.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    private CardView cv_recharge, cv_assistance, cv_tag_request, cv_balance, cv_rechargeLimit, cv_rcUpdate;
    private LinearLayout ll_profile, ll_password, ll_location, bt_logout, linear_bottom, ll_spped, ll_wallet;
    private CircleImageView userImage;
    CircleImageView dairy;
    private ImageView itemStart, tempImage, back, iv_menu, moreItems;
    private TextView tv_name, tv_heading, currentSpeed;
    private AmountViewModel viewModel;
    private RelativeLayout tempLayout, bar;
    boolean id_added_to_wallet = false;
    CircleImageView lowerImage;
    RippleBackground rippleBackground;
    private Button ticketNumber, order_button;
    private TryRippleView rv_orderID, rv_ticketId;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    private ProgressBar progress_circular;
    private HomeViewModel homeViewModel1;
    private WalletViewModel viewModel2;
    /**
     * Chooses the history screen opened when the order ripple finishes. 1 opens order history, 2
     * opens new-tag-request history and 3 opens tag-request history. It is set by getOrderid from
     * the order type, and any other value, including the starting 0, makes the ripple open
     * nothing.
     */
    private int newVal = 0;
    private Bling mBling;
    private MediaPlayer mp;
    private boolean tuneData = false;
    private Data.onGpsServiceUpdate onGpsServiceUpdate;
    /**
     * Static, so the instance built by the most recent onCreate is the one getData returns to
     * other classes.
     */
    private static Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        laybay_stars = findViewById(R.id.laybay_stars);
        // Keeps the soft keyboard hidden when this screen gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        viewModel = ViewModelProviders.of(this).get(AmountViewModel.class);
        homeViewModel1 = ViewModelProviders.of(this).get(HomeViewModel.class);
        viewModel2 = ViewModelProviders.of(this).get(WalletViewModel.class);
        // Resets the wallet flag so that, until getTempNumberOrNot receives a response, a wallet
        // tap opens WalletPageActivity rather than WalletActivity.
        App.getSinltonPojo().setWallet(false);
        progress_circular = findViewById(R.id.progress_circular);
        try {
            // The "home_rc_upload" flag is set to "1" before "rc_upload" is checked. The upload
            // prompt therefore appears at most once, on the first launch that finds "0". If
            // "rc_upload" is not "0" on that launch, the flag still flips and the prompt never
            // appears later. Any exception from these reads is swallowed so the rest of onCreate
            // still runs.
            if (App.getAppPreference().GetString("home_rc_upload").equals("0")) {
                App.getAppPreference().SaveString("home_rc_upload", "1");
                if (App.getAppPreference().GetString("rc_upload").equals("0")) {
                    OpenBox();
                }
            }
        } catch (Exception e){}
        // Views must be found before setClicks registers listeners on them and before the
        // animation below starts on tempImage.
        initViews();
        setClicks();
        findViewById(R.id.bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenAppKiBaat(view);
            }
        });
        // Starts the rotation on the temporary-vehicle image every time the activity is created.
        // Its visibility is controlled separately by getTempNumberOrNot.
        animFadein = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
        animFadein.setAnimationListener(this);
        tempImage.startAnimation(animFadein);
        data = new Data(onGpsServiceUpdate);
        onGpsServiceUpdate = new Data.onGpsServiceUpdate() {
            @Override
            public void update() {
                // Values are read but not shown on screen.
                data.getMaxSpeed();
                double distance = data.getDistance();
            }
        };

        // Fetches the server notification in the background with Retrofit. The callback writes
        // straight to tv_heading, which is already found by initViews at this point.
        ApiClient.getApiClient().create(ApiSevice.class).apkiBaat().enqueue(new Callback<ApkiBaatModel>() {
            @Override
            public void onResponse(Call<ApkiBaatModel> call, Response<ApkiBaatModel> response) {
                // Only the first response entry and its first data entry are read. On failure or
                // an error status without a body the heading keeps its layout text. checkDBO also writes tv_heading, so whichever of
                // the two finishes last decides what the heading shows.
                if (response.body() != null && response.body().getResponse().get(0).getSuccess()){
                    tv_heading.setText(response.body().getResponse().get(0).getData().get(0).getNotification());
                }
            }

            @Override
            public void onFailure(Call<ApkiBaatModel> call, Throwable t) {

            }
        });

        // Parses the stored date of birth as day-month-year and compares only the day of month and
        // the month with today's, so the year never matters. A string that does not fit the
        // pattern throws ParseException, and its message is shown as a long toast instead of
        // stopping the screen.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date dt1 = sdf.parse(App.getAppPreference().GetString("dateofbirth"));
            Date dt2 = new Date();
            Log.i("datecheck",dt1.getDate()+" "+dt1.getDate()+" "+dt2.getDate()+" "+dt1.getMonth()+" "+dt2.getMonth());
            // Date.getDate and getMonth use the default time zone, so the same stored date can
            // match on a different day on devices in other zones.
            if (dt1.getDate() == dt2.getDate() && dt1.getMonth() == dt2.getMonth() ) {
                bday_stars();
            }

        } catch (ParseException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats the current moment in the same dd-MM-yyyy pattern as the stored date of birth, so
     * checkDBO can compare the two strings by prefix.
     */
    public String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(c.getTime());
    }

    /**
     * First step of the chain started by onResume. With no network it shows a snackbar anchored on
     * the assistance card, and no later step runs. Otherwise the observer stores "wallet_amout"
     * only on success, so a failed response leaves the last saved amount in place. It then moves
     * on to getTempNumberOrNot in either case.
     */
    private void getWalletAmout() {
        if (CommonUtils.isNetworkConnected(this)) {
            viewModel2.getWalletModelLiveData(this,
                    App.getAppPreference().GetString("User_id"))
                    .observe(this, new Observer<GetWalletModel>() {
                        @Override
                        public void onChanged(GetWalletModel getWalletModel) {
                            // Only the first entry of the response list is examined here, as in
                            // every step of the chain.
                            if (getWalletModel.getResponse().get(0).getSuccess()) {
                                App.getAppPreference().SaveString("wallet_amout", getWalletModel.getResponse().get(0).getUserWalletAmount());
                                getTempNumberOrNot();
                            } else {
                                getTempNumberOrNot();
                            }
                        }
                    });
        } else CommonUtils.showSnackbarAlert(cv_assistance, "Network Issue");
    }

    /**
     * Second step. Without a network it ends the chain silently. The success flag only decides the
     * wallet flag, which picks the wallet screen opened from ll_wallet. The temp flag alone
     * decides which image shows. When temp is true, dairy is hidden and lowerImage and tempLayout
     * are shown. When it is false, the reverse happens. Both images open Pollution_center.
     */
    private void getTempNumberOrNot() {
        if (CommonUtils.isNetworkConnected(this)) {
            homeViewModel1.checkTempNumberLiveData(this,
                    App.getAppPreference().GetString("User_id"))
                    .observe(this, new Observer<CheckTempNumber>() {
                        @Override
                        public void onChanged(CheckTempNumber checkTempNumber) {
                            if (checkTempNumber.getResponse().get(0).getSuccess()) {
                                id_added_to_wallet = true;
                                App.getSinltonPojo().setWallet(true);
                                if (checkTempNumber.getResponse().get(0).getTemp()) {
                                    dairy.setVisibility(View.GONE);
                                    lowerImage.setVisibility(View.VISIBLE);
                                    tempLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dairy.setVisibility(View.VISIBLE);
                                    lowerImage.setVisibility(View.GONE);
                                    tempLayout.setVisibility(View.GONE);
                                }
                                getDataAmount();
                            } else {
                                id_added_to_wallet = false;
                                App.getSinltonPojo().setWallet(false);
                                if (checkTempNumber.getResponse().get(0).getTemp()) {
                                    dairy.setVisibility(View.GONE);
                                    lowerImage.setVisibility(View.VISIBLE);
                                    tempLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dairy.setVisibility(View.VISIBLE);
                                    lowerImage.setVisibility(View.GONE);
                                    tempLayout.setVisibility(View.GONE);
                                }
                                getDataAmount();
                            }
                        }
                    });
        }
    }

    /**
     * Fourth step. The ticket button is shown with an "ENQ" prefix before the first data id only
     * on success, and is hidden otherwise. getOrderid runs in both branches.
     */
    private void getTicket() {
        if (CommonUtils.isNetworkConnected(this)) {
            homeViewModel1.getTicketIdModelLiveData(this,
                    App.getAppPreference().GetString("User_id"))
                    .observe(this, new Observer<GetTicketIdModel>() {
                        @Override
                        public void onChanged(GetTicketIdModel getTicketIdModel) {
                            if (getTicketIdModel.getResponse().get(0).getSuccess()) {
                                getOrderid();
                                ticketNumber.setVisibility(View.VISIBLE);
                                ticketNumber.setText("Ticket Id " + "ENQ" + getTicketIdModel.getResponse().get(0).getData().get(0).getId());
                            } else {
                                ticketNumber.setVisibility(View.GONE);
                                getOrderid();
                            }
                        }
                    });
        }
    }

    /**
     * Third step. On success the first response entry's data is stored in the shared singleton for
     * other screens. When the response is not a success, the previously stored data is kept.
     * getTicket follows in both cases.
     */
    private void getDataAmount() {
        if (CommonUtils.isNetworkConnected(this)) {
            viewModel.getAmout(this).observe(this, new Observer<GetHomeData>() {
                @Override
                public void onChanged(GetHomeData getHomeData) {
                    if (getHomeData.getResponse().get(0).getSuccess()) {
                        getTicket();
                        App.getSinltonPojo().setAmount_data(getHomeData.getResponse().get(0).getData());
                    } else {
                        getTicket();
                    }
                }
            });
        }
    }

    /**
     * Registers this activity as the listener for the cards and the dairy image. initViews
     * registers the remaining views itself.
     */
    private void setClicks() {
        cv_recharge.setOnClickListener(this);
        cv_tag_request.setOnClickListener(this);
        cv_assistance.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        cv_balance.setOnClickListener(this);
        dairy.setOnClickListener(this);
    }

    /**
     * Binds the views and registers click listeners for the menu, speed, temp, location, password,
     * wallet and logout views. It also installs the ripple-complete handlers for the order and
     * ticket ripples.
     */
    private void initViews() {
        currentSpeed = findViewById(R.id.currentSpeed);
        cv_recharge = findViewById(R.id.cv_recharge);
        progressBarCircularIndeterminate = findViewById(R.id.progressBarCircularIndeterminate);
        cv_tag_request = findViewById(R.id.cv_tag_request);
        tv_name = findViewById(R.id.tv_name);
        ll_profile = findViewById(R.id.ll_profile);
        ll_spped = findViewById(R.id.ll_spped);
        ll_spped.setOnClickListener(this);
        cv_balance = findViewById(R.id.cv_balance);
        cv_assistance = findViewById(R.id.cv_assistance);
        dairy = findViewById(R.id.dairy);
        userImage = findViewById(R.id.userImage);
        tv_heading = findViewById(R.id.tv_heading);
        moreItems = findViewById(R.id.moreItems);
        moreItems.setVisibility(View.VISIBLE);
        moreItems.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
        moreItems.setOnClickListener(this);
        itemStart = findViewById(R.id.itemStart);
        itemStart.setVisibility(View.VISIBLE);
        itemStart.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
        itemStart.setOnClickListener(this);
        tempImage = findViewById(R.id.tempImage);
        tempLayout = findViewById(R.id.tempLayout);
        tempLayout.setOnClickListener(this);
        ticketNumber = findViewById(R.id.ticketNumber);
        lowerImage = findViewById(R.id.lowerImage);
        lowerImage.setOnClickListener(this);
        rippleBackground = findViewById(R.id.content);
        // The ripple background starts animating as soon as the views are bound and is never
        // stopped in this class.
        rippleBackground.startRippleAnimation();
        rv_orderID = findViewById(R.id.rv_orderID);
        order_button = findViewById(R.id.order_button);
        // The handler runs when TryRippleView finishes its ripple. It reads newVal at that moment,
        // so it uses whatever order type the last getOrderid response set.
        rv_orderID.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                if (newVal == 1) {
                    startActivity(new Intent(MainActivity.this, Order_HistoryActivity.class));
                } else if (newVal == 2)
                    startActivity(new Intent(MainActivity.this, NewTagRequestHistoryActivity.class));
                else if (newVal == 3)
                    startActivity(new Intent(MainActivity.this, Tag_Request_HistoryActivity.class));
            }
        });
        rv_ticketId = findViewById(R.id.rv_ticketId);
        rv_ticketId.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                startActivity(new Intent(MainActivity.this, Tag_assiatance_HistoryActivity.class));
            }
        });
        ll_location = findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);
        ll_password = findViewById(R.id.ll_password);
        ll_password.setOnClickListener(this);
        ll_wallet = findViewById(R.id.ll_wallet);
        ll_wallet.setOnClickListener(this);
        bt_logout = findViewById(R.id.bt_logout);
        bt_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts one screen, except logout, which asks for confirmation first; speed,
        // which opens an info dialog; and the menu icon, which opens a popup menu.
        switch (v.getId()) {
            case R.id.bt_logout:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setMessage("Are you Sure?");
                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout clears the session through the preference helper before
                                // LoginActivity starts. finish removes the dashboard, so Back
                                // cannot return to it.
                                App.getAppPreference().Logout();
                                Intent ii = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(ii);
                                finish();
                                dialog.cancel();
                            }
                        });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialogBuilder.create().show();

                break;

            case R.id.cv_assistance:
                startActivity(new Intent(MainActivity.this, ScheduleCallActivity.class));
                break;

            case R.id.cv_balance:
                startActivity(new Intent(MainActivity.this, BalanceEnquiryActivity.class));
                break;

            case R.id.cv_recharge:
                startActivity(new Intent(MainActivity.this, SearchVehicleRechargeActivity.class));
                break;

            case R.id.cv_tag_request:
                startActivity(new Intent(MainActivity.this, SelectTagActivity.class));
                break;

            case R.id.dairy:
                startActivity(new Intent(MainActivity.this, Pollution_center.class));
                break;

            case R.id.itemStart:
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                break;

            case R.id.ll_profile:
                startActivity(new Intent(this, NewProfileActivity.class));
                break;

            case R.id.ll_spped:
                OpenDialog(v);
                break;

            case R.id.ll_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;

            case R.id.ll_wallet:
                // The flag was set by the last getTempNumberOrNot response, or reset to false in
                // onCreate if no response has arrived yet.
                if (App.getSinltonPojo().isWallet())
                    startActivity(new Intent(MainActivity.this, WalletActivity.class));
                else startActivity(new Intent(MainActivity.this, WalletPageActivity.class));
                break;

            case R.id.ll_location:

                startActivity(new Intent(this, Office_LocationsActivity.class));
                break;

            case R.id.moreItems:
                PopupMenu popup = new PopupMenu(MainActivity.this, moreItems);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.aboutus:
                                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                                break;

                            case R.id.contactUs:
                                startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
                                break;

                            case R.id.privacy:
                                startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
                                break;

                            case R.id.refund:
                                startActivity(new Intent(MainActivity.this, RefundAndCancellationActivity.class));
                                break;

                            case R.id.term:
                                startActivity(new Intent(MainActivity.this, TermAndConditionActivity.class));
                                break;
                        }
                        // Returning true marks every popup item click as handled, including ids
                        // that no case matches.
                        return true;
                    }
                });

                popup.show();//showing popup menu
                break;

            case R.id.lowerImage:
                startActivity(new Intent(MainActivity.this, Pollution_center.class));
                break;

            case R.id.tempLayout:
                Intent intent = new Intent(MainActivity.this, TemporaryVehicleListActivity.class);
                // Type "0" is passed so TemporaryVehicleListActivity knows it was opened from this
                // tile.
                intent.putExtra("Type", "0");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the home_popup layout in a dismissible dialog whose OK button only closes it. The view
     * group is used only as the inflation parent for layout parameters; attachToRoot is false, so
     * the dialog attaches the view itself.
     */
    private void OpenDialog(View v) {
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.home_popup, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Opened from the bar view. The dialog cannot be cancelled by Back or an outside tap, so OK is
     * the only way to close it. Tapping the message text opens the contact-insert screen through
     * AddContact.
     */
    private void OpenAppKiBaat(View v) {
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView title = (TextView) dialogView.findViewById(R.id.textData);
        TextView titleMsg = (TextView) dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("आप की बात");
        title.setText("कृपया प्रदर्शन के लिए कुछ विचार लिखें!\nWhatsapp:- +91 9000000000");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddContact();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        // Restarts the full server chain on every resume, so returning from any screen refreshes
        // the wallet, temp, ticket and order views. An exception thrown while starting the chain
        // is shown as a short toast instead of closing the screen.
        super.onResume();

        try {
            getWalletAmout();
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        tv_name.setText("Profile");

        // An empty "imagePath" shows the bundled profile drawable. Otherwise Glide loads the image
        // URL plus the stored path. In that case the progress spinner is hidden when the load
        // ends, whether it succeeds or fails.
        if (App.getAppPreference().GetString("imagePath").equals(""))
            userImage.setImageResource(R.drawable.profile);
        else
            Glide.with(this)
                    .load(ConstantData.image_url + App.getAppPreference().GetString("imagePath"))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progress_circular.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide carry on with its
                            // normal handling, so the loaded image, or the failure placeholder, is
                            // still set on userImage.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress_circular.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(userImage);

    }

    /**
     * Fifth step. It runs without a network check, unlike the earlier steps. On success it shows
     * the order ripple with the "ODID" prefix and maps the order type, ignoring case, to newVal.
     * On failure it hides the ripple. checkDBO runs in both cases and ends the chain.
     */
    private void getOrderid() {
        homeViewModel1.checkOrderIdModelLiveData(this,
                App.getAppPreference().GetString("User_id"))
                .observe(this, new Observer<CheckOrderIdModel>() {
                    @Override
                    public void onChanged(CheckOrderIdModel checkOrderIdModel) {
                        if (checkOrderIdModel.getResponse().get(0).getSuccess()) {
                            checkDBO();
                            order_button.setText("Order id is :-" + "ODID" + checkOrderIdModel.getResponse().get(0).getData().get(0).getOrderId());
                            rv_orderID.setVisibility(View.VISIBLE);
                            // An order type outside these five names leaves newVal at its previous
                            // value.
                            if ((checkOrderIdModel.getResponse().get(0).getData().get(0).getType()).equalsIgnoreCase("RC Update")
                                    || (checkOrderIdModel.getResponse().get(0).getData().get(0).getType()).equalsIgnoreCase("Recharge")
                                    || (checkOrderIdModel.getResponse().get(0).getData().get(0).getType()).equalsIgnoreCase("Statment Request")) {
                                newVal = 1;
                            } else if ((checkOrderIdModel.getResponse().get(0).getData().get(0).getType()).equalsIgnoreCase("New Tag Request")) {
                                newVal = 2;
                            } else if ((checkOrderIdModel.getResponse().get(0).getData().get(0).getType()).equalsIgnoreCase("Replace Tag")) {
                                newVal = 3;
                            }
                        } else {
                            rv_orderID.setVisibility(View.GONE);
                            checkDBO();
                        }


                    }
                });
    }


    /**
     * Last step of the chain. It shows the birthday heading with the stored name, then starts a
     * confetti overlay over the whole window.
     */
    private void checkDBO() {
        // Both strings are expected in dd-MM-yyyy form, so the first five characters are day and
        // month ("dd-MM") and the year is ignored. A stored "dateofbirth" that is empty or
        // shorter than five characters never matches.
        if (App.getAppPreference().GetString("dateofbirth").startsWith(getCurrentTime().substring(0, 5))) {
            tv_heading.setText("Happy Birthday " + App.getAppPreference().GetString("name"));

            try {
                // Fifteen colours for the confetti shapes. Color.parseColor throws on a malformed
                // string, and that exception is caught below and only produces a short toast.
                int[] color1 = new int[]{
                        Color.parseColor("#F44336"),
                        Color.parseColor("#3F51B5"),
                        Color.parseColor("#009688"),
                        Color.parseColor("#E91E63"),
                        Color.parseColor("#2196F3"),
                        Color.parseColor("#5AB963"),
                        Color.parseColor("#FFC107"),
                        Color.parseColor("#9C28B0"),
                        Color.parseColor("#03A9F4"),
                        Color.parseColor("#8BC34A"),
                        Color.parseColor("#FF9800"),
                        Color.parseColor("#673AB7"),
                        Color.parseColor("#00BCD4"),
                        Color.parseColor("#CDDC39"),
                        Color.parseColor("#FF5722"),
                };
                // Builds the overlay on the decor view so it draws above all content: 66 shapes
                // with radii 10 to 20, speeds 0.1 to 0.5, rotations 90 to 150 and rotation speed
                // -3 to 3. It uses an 8000 ms duration and auto-hides afterwards.
                mBling = new Bling.Builder((ViewGroup) getWindow().getDecorView())
                        .setDuration(8000)
                        .setShapeCount(66)
                        .setRadiusRange(10, 20)
                        .setRotationSpeedRange(-3, 3)
                        .setAutoHide(true)
                        .setColors(color1)
                        .setSpeedRange(.1f, .5f)
                        .setRotationRange(90, 150)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .build();
                mBling.show(4);

            } catch (Exception e) {
                Toast.makeText(this, "No", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GPS service together with the dashboard. Other screens therefore cannot rely
        // on it running after this activity is destroyed.
        stopService(new Intent(this, GpsServices.class));
    }

    /**
     * Creates a new player for the bundled alert sound on every call while tuneData is false.
     */
    private void playTone() {
        if(!tuneData) {
            mp = MediaPlayer.create(MainActivity.this, R.raw.alert);
            mp.start();
        }
    }

    public static Data getData() { return data; }

    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher instead of finishing. The dashboard stays in its
        // task and resumes, rerunning the server chain, when the user comes back.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);

    }
    /**
     * Opens the system insert-contact screen with the support name and number filled in. The user
     * still has to confirm the save in that screen.
     */
    private void AddContact() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, "9000000000");
        intent.putExtra(ContactsContract.Intents.Insert.NAME, "Support Desk");
        startActivity(intent);
    }

    ImageView img1, img2, img3, img4, img5, img6;
    ObjectAnimator objectanimator1, objectanimator2, objectanimator3, objectanimator4, objectanimator5, objectanimator6;
    RelativeLayout laybay_stars;
    Animation animFadein;

    /**
     * Shows the star layer and drops each of the six images from its current y position to y =
     * 1800 px. The durations are 8000, 9000, 8000, 7000, 9000 and 8000 ms, so image 4 arrives
     * first at 7 s and images 2 and 5 arrive last at 9 s. The animators are kept in fields but are
     * not stopped or reversed afterwards.
     */
    public void bday_stars() {
        laybay_stars.setVisibility(View.VISIBLE);
        img1 = (ImageView) findViewById(R.id.imageView1);
        img2 = (ImageView) findViewById(R.id.imageView2);
        img3 = (ImageView) findViewById(R.id.imageView3);
        img4 = (ImageView) findViewById(R.id.imageView4);
        img5 = (ImageView) findViewById(R.id.imageView5);
        img6 = (ImageView) findViewById(R.id.imageView6);


        objectanimator1 = ObjectAnimator.ofFloat(img1, "y", 1800);
        objectanimator2 = ObjectAnimator.ofFloat(img2, "y", 1800);
        objectanimator3 = ObjectAnimator.ofFloat(img3, "y", 1800);
        objectanimator4 = ObjectAnimator.ofFloat(img4, "y", 1800);
        objectanimator5 = ObjectAnimator.ofFloat(img5, "y", 1800);
        objectanimator6 = ObjectAnimator.ofFloat(img6, "y", 1800);

        objectanimator1.setDuration(8000);
        objectanimator2.setDuration(9000);
        objectanimator3.setDuration(8000);
        objectanimator4.setDuration(7000);
        objectanimator5.setDuration(9000);
        objectanimator6.setDuration(8000);

        objectanimator1.start();
        objectanimator2.start();
        objectanimator3.start();
        objectanimator4.start();
        objectanimator5.start();
        objectanimator6.start();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Shows the document-upload notice in a dialog that cannot be cancelled. OK opens the upload
     * screen and finishes the dashboard, so the user returns to a newly created MainActivity
     * afterwards.
     */
    private void OpenBox() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView title = (TextView) dialogView.findViewById(R.id.textData);
        TextView titleMsg = (TextView) dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Important");
        title.setText("FASTag System requires upload of new R.C. Image and Aadhar Image.\nPlease go to your Profile Page and Click on Upload Document and Proceed");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NewUploadDocumentActivity.class));
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
