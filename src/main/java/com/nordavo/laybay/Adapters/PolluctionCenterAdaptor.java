/*
 * Lists vehicles with their number and a type label. The label's circle background reflects
 * selection: white when the record's id is not in selectedIds, otherwise red for the "Temporary"
 * vehicle type and blue for any other. Selection is pushed in from outside through setSelectedIds,
 * which replaces the ids and the map together and redraws every row. Tapping a row's amount layout
 * sends its adapter position to CallbackForId.click.
 */
package com.nordavo.laybay.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PolluctionCenterAdaptor extends RecyclerView.Adapter<PolluctionCenterAdaptor.RechargeVehViewHolder> {

    private Activity activity;
    private List<GetRechargeVehicleModel.Datum> vehiclelist;
    private CallbackForId callbackForId;
    private int currentPosition = 0;
    private int change = 0;
    String check;
    /**
     * Starts empty, so no row counts as selected until setSelectedIds runs.
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Stays null until setSelectedIds. It is read only for ids found in selectedIds, and both are
     * set in the same call.
     */
    private HashMap<String, String> hashMap;

    public interface CallbackForId {
        void callbackId(int position);
        void click(int position);
    }

    public PolluctionCenterAdaptor( Activity activity, List<GetRechargeVehicleModel.Datum> vehiclelist, CallbackForId callbackForId) {
        this.activity = activity;
        this.vehiclelist = vehiclelist;
        this.callbackForId = callbackForId;
    }

    public class RechargeVehViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView rechargevehnotv;
        TextView rechargeindicimg;
        EditText rechargeamttv;
        ImageView editLayout, deleteLayout;
        RelativeLayout rechargeamtlayout;

        public RechargeVehViewHolder( View itemView) {
            super(itemView);
            rechargeamtlayout = (RelativeLayout) itemView.findViewById(R.id.rechargeamtlayout);
            rechargevehnotv = (TextView) itemView.findViewById(R.id.rechargevehnotv);
            rechargeindicimg = (TextView) itemView.findViewById(R.id.rechargeindicimg);

            rechargeamttv = (EditText)itemView. findViewById(R.id.rechargeamttv);
            editLayout= (ImageView)itemView. findViewById(R.id.editLayout);
            deleteLayout= (ImageView)itemView. findViewById(R.id.deleteLayout);
            rechargeamtlayout.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rechargeamtlayout:
                    // getAdapterPosition can return RecyclerView.NO_POSITION while the row is
                    // being removed.
                    callbackForId.click(getAdapterPosition());
                    break;
            }

        }
    }

    @Override
    public RechargeVehViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_poluction_center, parent, false);
        return new RechargeVehViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RechargeVehViewHolder holder, final int position) {
        final String reId;
        reId = vehiclelist.get(position).getReId();
        holder.rechargevehnotv.setText(vehiclelist.get(position).getReVehicleNo());
        // Any casing of "car" shows "Car"; other types show as stored.
        if( vehiclelist.get(position).getVehicalType().equalsIgnoreCase("car"))
        {
            holder.rechargeindicimg.setText("Car");
        }
        else
        {
            holder.rechargeindicimg.setText(vehiclelist.get(position).getVehicalType());
        }

        // Selection is matched by record id, not by position.
        if (selectedIds.contains(reId)) {
            String amount = hashMap.get(String.valueOf(position));

            if (vehiclelist.get(position).getReVehicleType().equalsIgnoreCase("Temporary")) {
                holder.rechargeindicimg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_red));
            } else {
                holder.rechargeindicimg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_blue));
            }

        } else {
            holder.rechargeindicimg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_white));
        }


    }

    @Override
    public int getItemCount() {
        return vehiclelist.size();
    }

    /**
     * pos must be within 0 to getItemCount() - 1.
     */
    public GetRechargeVehicleModel.Datum getItem( int pos) {
        return vehiclelist.get(pos);
    }

    /**
     * Keeps both references rather than copies. notifyDataSetChanged rebinds every visible row
     * with the new selection.
     */
    public void setSelectedIds( List<String> selectedLayover, HashMap<String, String> hashMap) {
        this.hashMap = hashMap;

        selectedIds = selectedLayover;
        notifyDataSetChanged();
    }
}
