/*
 * Shows order history rows, each with a date, a "₹"-prefixed amount, a title, an optional message,
 * a status text coloured by code, an order id prefixed by title, and a refund button. The raw List
 * is cast to Order_model at bind time, so every element must be that type. The refund button is
 * visible only for status "0" with a non-empty id. Pressing it passes the row's layout position to
 * the Choose callback.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.Order_model;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.SingleItemRowHolder> {

    /**
     * Untyped list, read through the cast in onBindViewHolder.
     */
    private List itemsList;
    private Context mContext;
    Choose choose;

    public OrderHistoryAdapter( List itemsList, Context mContext,Choose choose) {
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.choose=choose;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder( ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from( mContext).inflate(R.layout.ass_history, null, false);
        // With a null parent the XML root's layout params are lost, so they are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder( SingleItemRowHolder holder, int i) {

        // A non-Order_model element would throw ClassCastException here.
        Order_model singleItem = (Order_model) itemsList.get( i);
        holder.dateData.setText( singleItem.getOrder_date());
        holder.txt_order_amount.setText( "₹ " +  singleItem.getOrder_amount());
        holder.txt_subject.setText( singleItem.getTitle());

        // The else branch hides the layout again, so a recycled holder does not keep an earlier
        // order's message.
        if (!singleItem.getMessage().equalsIgnoreCase( "")) {
            holder.lay_message.setVisibility(View.VISIBLE);
            holder.txt_message.setText( singleItem.getMessage());
        } else {
            holder.lay_message.setVisibility(View.GONE);
        }


        // Status codes map as "0" to orange "Pending", "1" to green "Succesfull" and "2" to red.
        // Any other code leaves the holder's text and colour as they were.
        if (singleItem.getOrder_status().equals("0")) {
            holder.txt_status.setText("Pending");
            holder.txt_status.setTextColor(Color.parseColor("#FF9800"));

        }else if (singleItem.getOrder_status().equals("1")) {
            holder.txt_status.setText("Succesfull");
            holder.txt_status.setTextColor(Color.parseColor("#00574B"));

        }else if (singleItem.getOrder_status().equals("2")) {
            holder.txt_status.setTextColor(Color.parseColor("#FF3300"));
            // With status "2", admin id "0" reads as a user's refund request and any other
            // non-empty id as "Refunded". An empty admin id sets only the colour.
            if (!singleItem.getAdmin_id().isEmpty()){
                if (singleItem.getAdmin_id().equalsIgnoreCase("0")){
                    holder.txt_status.setText("Refund Request by User");

                }else{
                    holder.txt_status.setText("Refunded");
                }
            }

        }

        // Both conditions are needed to show the button. For example, id "7" with status "0" shows
        // it, while id "7" with status "1" or an empty id hides it.
        if (!singleItem.getId().isEmpty()) {

                 if (singleItem.getOrder_status().equals("0")) {
                     holder.refundButton.setVisibility(View.VISIBLE);

                 } else {
                     holder.refundButton.setVisibility(View.GONE);

                 }
        } else {
            holder.refundButton.setVisibility(View.GONE);
        }

        // The title picks the id prefix, ignoring case. For order 123, "RC Update" gives "UR 123",
        // "Recharge" gives "RE 123" and "Statment Request" gives "SR 123". Other titles leave the
        // text unchanged.
        if (singleItem.getTitle().equalsIgnoreCase("RC Update")) {
            holder.txt_order_id.setText("UR "+ singleItem.getOrder_id() );
        }else if (singleItem.getTitle().equalsIgnoreCase("Recharge")) {
            holder.txt_order_id.setText("RE "+ singleItem.getOrder_id() );
        }else if (singleItem.getTitle().equalsIgnoreCase("Statment Request")) {
            holder.txt_order_id.setText("SR "+ singleItem.getOrder_id() );
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != itemsList ? this.itemsList.size() : 0);
    }

    /**
     * Listens only to the refund button.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_order_amount;
        TextView txt_order_id;
        TextView txt_status;
        TextView  txt_message;
        LinearLayout lay_message;
        private Button refundButton;
        TextView dateData;
        TextView txt_subject;


        public SingleItemRowHolder(View view) {
            super(view);
            txt_order_id = view.findViewById(R.id.txt_order_id);
            txt_order_amount = view.findViewById(R.id.txt_order_date);
            txt_status = view.findViewById(R.id.txt_status);
            txt_message = view.findViewById(R.id.txt_message);
            lay_message =  view.findViewById(R.id.ly_message);
            refundButton =  view.findViewById(R.id.refundButton);
            dateData = view.findViewById(R.id.dateData);
            refundButton.setOnClickListener(this);
            txt_subject = view.findViewById(R.id.txt_subject);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.refundButton:
                    choose.Select(getLayoutPosition());
                    break;

            }
        }
    }
 /**
  * Implemented by the screen that handles refund requests.
  */
 public interface Choose{
        void Select(int position);

 }
}
