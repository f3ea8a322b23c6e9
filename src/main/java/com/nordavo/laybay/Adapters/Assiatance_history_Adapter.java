/*
 * Lists assistance enquiries from Ass_model items. Each ass_history row shows an "ENQ"-prefixed
 * id, timing text, subject and a coloured status label. Views are looked up once per holder and
 * then reused as RecyclerView recycles rows.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.Ass_model;

import java.util.List;

public class Assiatance_history_Adapter extends RecyclerView.Adapter<Assiatance_history_Adapter.SingleItemRowHolder> {

    private List<Ass_model> itemsList;
    private Context mContext;


    public Assiatance_history_Adapter(Context context, List<Ass_model> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;


        v = LayoutInflater.from(mContext).inflate(R.layout.ass_history, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    /**
     * Status codes map to labels: "0" is orange Pending, "1" is green Completed and "2" is red
     * Rejected. Any other value leaves the text and colour last set on this recycled holder, and a
     * null status throws.
     */
    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        if (itemsList.get(i).getStatus().equals("0")) {
            holder.txt_status.setText("Pending");
            holder.txt_status.setTextColor(Color.parseColor("#FF9800"));
        } else if (itemsList.get(i).getStatus().equals("1")) {
            holder.txt_status.setText("Completed");
            holder.txt_status.setTextColor(Color.parseColor("#00574B"));
        } else if (itemsList.get(i).getStatus().equals("2")) {
            holder.txt_status.setText("Rejected");
            holder.txt_status.setTextColor(Color.parseColor("#FF3300"));
        }

        // The id gets a fixed prefix, so id 42 shows as "ENQ42".
        holder.txt_order_id.setText("ENQ"+itemsList.get(i).getId());
        // The timing string goes to dateData, not to txt_order_date, which binding never fills.
        holder.dateData.setText(itemsList.get(i).getTimenings());
        holder.txt_subject.setText(itemsList.get(i).getSubject());


    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must not be null.
        return itemsList.size();
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        TextView txt_order_id,txt_order_date,txt_subject,txt_message,txt_status,dateData;
        LinearLayout ly_message,maindata;


        public SingleItemRowHolder(View view) {
            super(view);
            this.txt_order_id = (TextView) view.findViewById(R.id.txt_order_id);
            this.txt_order_date = (TextView) view.findViewById(R.id.txt_order_date);
            this.txt_subject = (TextView) view.findViewById(R.id.txt_subject);
            this.txt_message = (TextView) view.findViewById(R.id.txt_message);
            this.txt_status = (TextView) view.findViewById(R.id.txt_status);
            this.ly_message= (LinearLayout) view.findViewById(R.id.ly_message);
            // Hidden once at creation. Holders are reused and binding never changes this
            // visibility, so the section stays hidden on every row, as does maindata below.
            ly_message.setVisibility(View.GONE);

            this.dateData = (TextView) view.findViewById(R.id.dateData);
            this.maindata= (LinearLayout) view.findViewById(R.id.maindata);
            this.maindata.setVisibility(View.GONE);



        }


    }
}
