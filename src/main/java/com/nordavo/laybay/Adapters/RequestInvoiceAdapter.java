/*
 * Binds a list of wallet and order transaction records into custom_request_invoice_layout rows for
 * a RecyclerView. onCreateViewHolder inflates a row and MyViewHolder caches its views.
 * onBindViewHolder then fills them from the record at that position: it derives an order-id prefix
 * from the details text, a status label and colour from the order status code, and an arrow icon
 * from the transaction type. Taps on a row's statement button go, with the row position, to the
 * RequestInvoice callback supplied at construction. The list is kept by reference, so the caller
 * must notify the adapter after changing it.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.RequestInvoiceModel;

import java.util.List;

public class RequestInvoiceAdapter extends RecyclerView.Adapter<RequestInvoiceAdapter.MyViewHolder>
{
    Context context;
    /**
     * Records shown, one row each. getItemCount reads its size directly, so a null list fails on
     * the first layout pass.
     */
    List<RequestInvoiceModel.Datum> list;
    /**
     * Receives the position of the row whose statement button was tapped.
     */
    RequestInvoiceAdapter.RequestInvoice requestInvoice;

    public RequestInvoiceAdapter(Context context, List<RequestInvoiceModel.Datum> list, RequestInvoiceAdapter.RequestInvoice requestInvoice) {
        this.context = context;
        this.list = list;
        this.requestInvoice = requestInvoice;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_request_invoice_layout, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The amount gets a rupee sign in front, so an amount of 150 shows as ₹150.
        holder.txt_order_amount.setText("₹"+list.get(position).getWalletTransactionAmount());
        holder.txt_order_date.setText(list.get(position).getDate());
        holder.txt_message.setText(list.get(position).getDetails());


        // The details text picks a two-letter prefix for the order id, compared
        // case-insensitively; details "recharge" with order id 42 shows "RE 42". Any other details
        // text leaves txt_order_id untouched, so a recycled row keeps the id from its previous
        // binding. A null details value throws here.
        if (list.get(position).getDetails().equalsIgnoreCase("RC Update")) {
            holder.txt_order_id.setText("UR " + list.get(position).getOrderId());
        } else if (list.get(position).getDetails().equalsIgnoreCase("Recharge")) {
            holder.txt_order_id.setText("RE "+list.get(position).getOrderId());
        } else if (list.get(position).getDetails().equalsIgnoreCase("Statment Request")) {
            holder.txt_order_id.setText("SR "+list.get(position).getOrderId());
        } else if (list.get(position).getDetails().equalsIgnoreCase("New Tag Request")) {
            holder.txt_order_id.setText("NT "+list.get(position).getOrderId());
        }
        else if (list.get(position).getDetails().equalsIgnoreCase("Replace Tag")) {
            holder.txt_order_id.setText("RP "+list.get(position).getOrderId());
        }
        else if(list.get(position).getDetails().equalsIgnoreCase("Added to Wallet")) {
            holder.txt_order_id.setText("AW "+list.get(position).getOrderId());
        }

        // Status codes 0, 1 and 2 map to Pending, Successful and Refunded with their colours. Any
        // other code leaves the previous binding's text and colour in place.
        if (list.get(position).getOrderStatus().equalsIgnoreCase("0"))
        {
            holder.txt_order_type.setText("Pending");
            holder.txt_order_type.setTextColor(Color.parseColor("#FF9800"));
        } else if (list.get(position).getOrderStatus().equalsIgnoreCase("1")) {
            holder.txt_order_type.setText("Successful");
            holder.txt_order_type.setTextColor(Color.parseColor("#00574B"));
        } else if (list.get(position).getOrderStatus().equalsIgnoreCase("2")) {
            holder.txt_order_type.setText("Refunded");
            holder.txt_order_type.setTextColor(Color.parseColor("#FF3300"));
        }

        // Transaction type 0 shows the up arrow and 1 the down arrow; other values keep whatever
        // icon the recycled view had. Context.getDrawable requires API 21.
        if(list.get(position).getTransactionType().equalsIgnoreCase("0"))
        {
            holder.amountWay.setImageDrawable(context.getDrawable(R.drawable.ic_up_arrow_icon));
        }else if(list.get(position).getTransactionType().equalsIgnoreCase("1"))
        {
            holder.amountWay.setImageDrawable(context.getDrawable(R.drawable.ic_down_arrow_icon));
        }

        // The button is hidden on every bind, so its click handler runs only if something else
        // makes it visible.
        holder.btn_request_statement.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txt_order_id,txt_order_amount,txt_order_date,txt_order_type,txt_message;
        private Button btn_request_statement;
        private ImageView amountWay;


        public MyViewHolder(View v) {
            super(v);

            txt_order_id = v.findViewById(R.id.txt_order_id);
            txt_order_amount = v.findViewById(R.id.txt_order_amount);
            txt_order_date = v.findViewById(R.id.txt_order_date);
            txt_order_type = v.findViewById(R.id.txt_order_type);
            btn_request_statement = v.findViewById(R.id.btn_request_statement);
            amountWay = v.findViewById(R.id.amountWay);
            txt_message = v.findViewById(R.id.txt_message);
            btn_request_statement.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_request_statement:
                    // getLayoutPosition gives the position as currently laid out, and that is the
                    // value the callback receives.
                    requestInvoice.RequestData(getLayoutPosition());
                    break;
            }
        }
    }

    public interface RequestInvoice
    {
        void RequestData(int position);
    }
}
