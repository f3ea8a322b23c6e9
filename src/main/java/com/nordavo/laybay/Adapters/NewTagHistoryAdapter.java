/*
 * Renders tag order history. Each tag_history row shows an "NT"-prefixed order id, amount, date,
 * vehicle number, a coloured status and a code that stays masked unless the order succeeded or is
 * verified. The holder wires a refund button to the Select callback and passes the row's layout
 * position, so the caller decides what a refund does.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.Tag_History_model;

import java.util.List;

public class NewTagHistoryAdapter extends RecyclerView.Adapter<NewTagHistoryAdapter.MyViewHolder> {
    /**
     * Raw list, and each element is cast to Tag_History_model when bound.
     */
    private List itemsList;
    private Context mContext;


    public NewTagHistoryAdapter(List itemsList, Context context, Select select) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.select = select;
    }


    /**
     * A callback supplied by the caller. It receives the position of the row whose refund button
     * was clicked.
     */
    private Select select;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Tag_History_model history_model = (Tag_History_model) itemsList.get(position);

        holder.txt_order_id.setText("NT " + history_model.getOrder_id());
        holder.txt_order_amount.setText(history_model.getOrder_amount());
        holder.txt_order_date.setText(history_model.getOrder_date());
        holder.txt_vno.setText(history_model.getVno());

        // Status "0" is pending with the code masked, and "1" is successful and reveals the code.
        // Status "2" is split on agent id: "0" means the user refunded it, and any other value is
        // shown as canceled. Other status values keep what the recycled holder last showed.
        if (history_model.getOrder_status().equals("0")) {
            holder.txt_order_status.setText("Pending");
            holder.txt_code.setText("*********");
            holder.txt_order_status.setTextColor(Color.parseColor("#FF9800"));
            holder.refundButton.setVisibility(View.VISIBLE);

        } else if (history_model.getOrder_status().equals("1")) {
            holder.txt_order_status.setText("Successful");
            holder.txt_code.setText(history_model.getCode());
            holder.txt_order_status.setTextColor(Color.parseColor("#00574B"));
            holder.refundButton.setVisibility(View.GONE);

        } else if (history_model.getOrder_status().equals("2")) {

            if (history_model.getAgent_id().equalsIgnoreCase("0")) {


                holder.txt_order_status.setText("Refunded by User");
                holder.txt_code.setText("*********");
                holder.txt_order_status.setTextColor(Color.parseColor("#FF3300"));
                holder.refundButton.setVisibility(View.GONE);

            }else {
                holder.txt_code.setText("*********");
                holder.txt_order_status.setText("Canceled");
                holder.txt_order_status.setTextColor(Color.parseColor("#FF3300"));
                holder.refundButton.setVisibility(View.GONE);
            }

        }
        // Verification overrides the masking above, so a verified order shows its real code
        // whatever its status.
        if (((Tag_History_model) itemsList.get(position)).getVerifyStatus().equalsIgnoreCase("1")) {
            holder.refundButton.setVisibility(View.GONE);
            holder.txt_code.setText(history_model.getCode());

        }

        // Runs after every branch, so the refund button ends up hidden on each row regardless of
        // status or verification.
        holder.refundButton.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_order_id, txt_order_amount, txt_order_date, txt_order_status, txt_vno, txt_code;
        private Button refundButton;


        public MyViewHolder(View itemsView) {
            super(itemsView);

            this.txt_order_id = (TextView) itemsView.findViewById(R.id.txt_order_id);
            this.txt_order_amount = (TextView) itemsView.findViewById(R.id.txt_order_amount);
            this.txt_order_date = (TextView) itemsView.findViewById(R.id.txt_order_date);
            this.txt_order_status = (TextView) itemsView.findViewById(R.id.txt_order_status);
            this.txt_vno = (TextView) itemsView.findViewById(R.id.txt_vno);
            this.txt_code = (TextView) itemsView.findViewById(R.id.txt_code);
            this.refundButton = (Button) itemsView.findViewById(R.id.refundButton);
            refundButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition reports where the row currently sits in the layout, which can
            // differ from the adapter position while updates are pending.
            select.Choose(getLayoutPosition());

        }
    }

    /**
     * Implemented by the caller to act on a refund request for the given row position.
     */
    public interface Select {
        void Choose(int position);
    }
}
