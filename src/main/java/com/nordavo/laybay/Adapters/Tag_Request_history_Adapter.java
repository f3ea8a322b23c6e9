/*
 * Lists tag request history entries in tag_history rows for a RecyclerView. Each element of the
 * raw List is cast to Tag_History_model, so every element must be of that type. onBindViewHolder
 * shows the order id with an "RP" prefix, the amount, the date and the vehicle number, and picks a
 * status label and colour from the status code. It shows the code only for successful or verified
 * entries and masks it otherwise. Each row's refund button is wired to pass its position to the
 * SelectId callback, but every bind hides the button.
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

public class Tag_Request_history_Adapter extends RecyclerView.Adapter<Tag_Request_history_Adapter.SingleItemRowHolder>
{
    private List itemsList;
    private Context mContext;
    SelectId selectId;

    public Tag_Request_history_Adapter(List itemsList, Context mContext,SelectId selectId) {
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.selectId=selectId;
    }

    @Override
    public Tag_Request_history_Adapter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tag_history, null, false);
        // Inflating with a null parent leaves the row without layout params, so they are set here
        // to full width and content height; without them the row would not stretch to the list
        // width.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        final Tag_Request_history_Adapter.SingleItemRowHolder mh = new Tag_Request_history_Adapter.SingleItemRowHolder(v);
        return mh;

    }

    @Override
    public void onBindViewHolder(final Tag_Request_history_Adapter.SingleItemRowHolder holder, final int position)
    {
        // This is an unchecked cast from the raw list; an element of any other type throws
        // ClassCastException.
        final Tag_History_model singleItem = (Tag_History_model) itemsList.get(position);

        holder.txt_order_id.setText("RP "+singleItem.getOrder_id());
        holder.txt_order_amount.setText(singleItem.getOrder_amount());
        holder.txt_order_date.setText(singleItem.getOrder_date());
        holder.txt_vno.setText(singleItem.getVno());
        // Pending (0) and Refunded (2) mask the code with asterisks, while Successful (1) reveals
        // it. equals is case-sensitive, and any other code leaves the recycled row's previous text
        // and colour.
        if(singleItem.getOrder_status().equals("0"))
        {
            holder.txt_order_status.setText("Pending");
            holder.txt_code.setText("********");
            holder.txt_order_status.setTextColor(Color.parseColor("#FF9800"));
        }
        else if(singleItem.getOrder_status().equals("1"))
        {
            holder.txt_order_status.setText("Successful");
            holder.txt_code.setText(singleItem.getCode());
            holder.txt_order_status.setTextColor(Color.parseColor("#00574B"));
        }
        else if(singleItem.getOrder_status().equals("2"))
        {
            holder.txt_order_status.setText("Refunded");
            holder.txt_code.setText("********");
            holder.txt_order_status.setTextColor(Color.parseColor("#FF3300"));
        }

        // A verify status of 1 reveals the code whatever the order status, overriding the mask set
        // just above.
        if(((Tag_History_model)itemsList.get(position)).getVerifyStatus().equalsIgnoreCase("1"))
        {
            holder.txt_code.setText(singleItem.getCode());
        }

        // The listener captures the position at bind time, so after inserts or removals without a
        // rebind it can report a stale index.
        holder.refundButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectId.Choose(position);
            }
        });

        // The button is hidden on every bind, so the listener above runs only if the button is
        // shown elsewhere.
        holder.refundButton.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView txt_order_id,txt_order_amount,txt_order_date,txt_order_status,txt_vno,txt_code;
        private Button refundButton;

        public SingleItemRowHolder(View view) {
            super(view);

            txt_order_id=view.findViewById(R.id.txt_order_id);
            txt_order_amount=view.findViewById(R.id.txt_order_amount);
            txt_order_date=view.findViewById(R.id.txt_order_date);
            txt_order_status=view.findViewById(R.id.txt_order_status);
            txt_vno=view.findViewById(R.id.txt_vno);
            txt_code=view.findViewById(R.id.txt_code);
            refundButton = view.findViewById(R.id.refundButton);
        }

    }

    public interface SelectId
    {
        void Choose(int position);
    }

}
