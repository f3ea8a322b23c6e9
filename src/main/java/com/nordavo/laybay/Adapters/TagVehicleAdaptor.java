/*
 * Shows a selectable list of vehicles, each labelled with its number and type, with an indicator
 * circle that marks the chosen one. Tapping a row sets change and currentPosition and calls
 * notifyDataSetChanged, which rebinds every row. During that rebind the selected row gets a red or
 * blue circle according to its status and reports its position through CallbackForId. Until the
 * first tap change is 0, so every indicator stays white and no callback is made.
 */
package com.nordavo.laybay.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;

import java.util.List;

public class TagVehicleAdaptor extends RecyclerView.Adapter<TagVehicleAdaptor.RechargeVehViewHolder>
{
    /**
     * Status of the row bound most recently; each onBindViewHolder call overwrites it.
     */
    String check;
    private Activity activity;
    private CallbackForId callbackForId;
    private List<GetRechargeVehicleModel.Datum> vehiclelist;
    /**
     * Position of the tapped row. onBindViewHolder compares against it to decide which row shows
     * the coloured indicator.
     */
    private int currentPosition=0;
    /**
     * Stays 0 until a row is tapped, then becomes 1. While it is 0, no row is highlighted and the
     * callback is never called.
     */
    private int change=0;

    public TagVehicleAdaptor(Activity activity, List<GetRechargeVehicleModel.Datum> vehiclelist,CallbackForId callbackForId) {
        this.activity = activity;
        this.vehiclelist = vehiclelist;
        this.callbackForId=callbackForId;
    }

    @Override
    public RechargeVehViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false);
        RechargeVehViewHolder rcv = new RechargeVehViewHolder(itemLayoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RechargeVehViewHolder holder, int position) {
        // The label is the number followed by the type in parentheses, for example "AB12(Car)".
        holder.tv_vehicleNumber.setText(vehiclelist.get(position).getReVehicleNo()+"("+vehiclelist.get(position).getVehicalType()+")");

        check=vehiclelist.get(position).getReStatus();

        // Reset to white first, so a recycled view does not keep another row's coloured circle.
        holder.iv_indicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.circle_white));

        if (change==0)
        {
            holder.iv_indicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.circle_white));
        }
        else if (currentPosition == position)
        {
            // Status 0 gives red and 1 gives blue. Either way the callback receives the position,
            // and it fires each time this row is rebound, not once per tap. Any other status
            // leaves the row white with no callback.
            if (check.equals("0"))
            {
                callbackForId.click(currentPosition);
                holder.iv_indicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.circle_red));
            }
            else if(check.equals("1"))
            {
                callbackForId.click(currentPosition);
                holder.iv_indicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.circle_blue));
            }
        }
    }


    @Override
    public int getItemCount() {
        return vehiclelist.size();
    }

    public class RechargeVehViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_vehicleNumber;
        private ImageView iv_indicator;
        private RelativeLayout parentPanel;

        public RechargeVehViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            tv_vehicleNumber = itemLayoutView.findViewById(R.id.tv_vehicleNumber);
            iv_indicator = itemLayoutView.findViewById(R.id.iv_indicator);
            parentPanel = itemLayoutView.findViewById(R.id.parentPanel);

            parentPanel.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.parentPanel:
                    change=1;
                    // getAdapterPosition returns NO_POSITION (-1) if the item was removed before
                    // the tap; then no row matches in onBindViewHolder.
                    currentPosition=getAdapterPosition();
                    // The full rebind is what clears the old highlight and draws the new one.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    public interface CallbackForId
    {
        void click(int value);
    }

}
