/*
 * Shows a payment confirmation built from the launching intent's "order_id", "order_date",
 * "pickup_code" and "amount" extras, and stores the order id under "OrderId" in app preferences.
 * When "amount" equals "177", the button reads "Proceed" and opens a dialog that cannot be
 * cancelled. That dialog resets the "rc_upload" preference to "0" and leads to
 * NewUploadDocumentActivity. Any other amount returns to MainActivity and closes this task's
 * activities.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;

public class Payment_Successfull extends AppCompatActivity {
    TextView tx_page_name, txt_order_id,txt_amount, txt_date;
    String order_id,order_date,pickup_code;
    private TextView mainTitle;
    Button btn_home;
    ImageView im_back;
    TextView txt_pick_up_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__successfull);

        //for page name
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Payment Successfully");
        txt_pick_up_code=findViewById(R.id.txt_pick_up_code);
        btn_home=findViewById(R.id.btn_home);
        txt_date=findViewById(R.id.txt_date);

        //read order details from the intent
        order_id=getIntent().getExtras().getString("order_id");
        order_date=getIntent().getExtras().getString("order_date");

        pickup_code=getIntent().getExtras().getString("pickup_code");

        App.getAppPreference().SaveString("OrderId", order_id);


        // A text comparison, so "177" matches but "177.0" does not; the same check decides what
        // the button does later.
        if(getIntent().getStringExtra("amount").equalsIgnoreCase("177"))
        {
            btn_home.setText("Proceed");
        }

        // An empty pickup code hides its text view entirely instead of showing the label with no
        // code.
        if(pickup_code.isEmpty())
        {
            txt_pick_up_code.setVisibility(View.GONE);
        }
        else {
            txt_pick_up_code.setText("Pickup Code is:- "+pickup_code);
        }




        txt_order_id=findViewById(R.id.txt_order_id);
        txt_amount=findViewById(R.id.txt_amount);
        // The order id is shown with an "ODID" prefix, and the amount below with the rupee sign
        // U+20B9 in front.
        txt_order_id.setText("ODID"+order_id);
        txt_amount.setText("\u20B9"+getIntent().getStringExtra("amount"));
        txt_date.setText(order_date);

        //backarrow
        im_back=findViewById(R.id.back);
        //visibility gone
        im_back.setVisibility(View.GONE);

        // The listener is attached even though the arrow above is hidden, so it only matters if
        // the view is made visible again.
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(getIntent().getStringExtra("amount").equalsIgnoreCase("177"))
                {
                    // The "rc_upload" preference is reset before the dialog opens, so it is
                    // already "0" when the upload screen starts.
                    App.getAppPreference().SaveString("rc_upload", "0");
                    OpenBox();
                }
                else {

                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }

            }
        });

    }

    private void OpenBox()
    {
        ViewGroup viewGroup =findViewById(android.R.id.content);

        View dialogView= LayoutInflater.from(this).inflate(R.layout.my_dialog,viewGroup,false);

        Button btn=dialogView.findViewById(R.id.buttonOk);

        TextView msg=dialogView.findViewById(R.id.textData);

        TextView title=dialogView.findViewById(R.id.titleMsg);

        title.setText("Important");

        msg.setText("FASTag System requires upload of new R.C. Image and Aadhar Image.\nPlease go to your Profile Page and Click on Upload Document and Proceed");

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // Not cancelable, so the only way out of the dialog is its button, which leads to the
        // upload screen.
        builder.setCancelable(false);

        //setting the view of the builder to our custom view that we already  inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog=builder.create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {


                Intent i = new Intent(Payment_Successfull.this, NewUploadDocumentActivity.class);
                startActivity(i);
                // finish removes this screen, so Back from the upload screen does not return to
                // the payment confirmation.
                finish();

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
