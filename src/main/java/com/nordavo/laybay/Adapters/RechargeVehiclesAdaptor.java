/*
 * Lists vehicles for recharge, each row with a number, a type label and an editable amount. Every
 * text change in any row's amount field forwards the whole text to amout. Taps on the number, the
 * label or the amount layout send the position and the EditText to click, but only when the field
 * is non-empty; otherwise a snackbar asks for the amount first. The edit and delete icons pass the
 * layout position to their dialog callbacks. Selected ids and amounts keyed by position come from
 * setSelectedIds and decide each row's amount text and backgrounds at bind.
 */
package com.nordavo.laybay.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeVehiclesAdaptor extends RecyclerView.Adapter<RechargeVehiclesAdaptor.RechargeVehViewHolder> {

    private Activity activity;
    private List<GetRechargeVehicleModel.Datum> vehiclelist;
    private CallbackForId callbackForId;
    private int currentPosition = 0;
    private int change = 0;
    String check;
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Maps a row position, written as a string, to the amount that row shows while selected.
     */
    private HashMap<String, String> hashMap;

    public interface CallbackForId {
        void callbackId(int position);
        /**
         * Given the EditText itself, so the receiver can read or change the row's amount.
         */
        void click(int position,EditText editText);

        void amout(String amount);
        void openDialog(int position);
        void openDeleteDialog(int position);
    }

    public RechargeVehiclesAdaptor( Activity activity, List<GetRechargeVehicleModel.Datum> vehiclelist, CallbackForId callbackForId) {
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


            rechargevehnotv.setOnClickListener(this);
            rechargeindicimg.setOnClickListener(this);
            rechargeamtlayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);

            // The watcher is added once per holder, so it stays attached as the holder is reused.
            // It also fires on the setText calls made during binding.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                    // Sends only the text, not the row, so the receiver cannot tell which row
                    // changed.
                    callbackForId.amout(cs.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            rechargeamttv.addTextChangedListener(textWatcher) ;

        }
        @Override
        public void onClick(View view) {

            // The edit and delete icons use getLayoutPosition. The other three taps use
            // getAdapterPosition, which can be RecyclerView.NO_POSITION during a removal.
            switch (view.getId()) {
                case R.id.editLayout:
                    callbackForId.openDialog(getLayoutPosition());

                    break;
                case R.id.deleteLayout:

                    callbackForId.openDeleteDialog(getLayoutPosition());
                    break;

                case R.id.rechargeamtlayout:

                        // Only an empty string blocks the tap. For example, "" shows the snackbar
                        // and returns, while " " counts as filled and reaches click.
                        if (rechargeamttv.getText().toString().equalsIgnoreCase("")) {
                            CommonUtils.showSnackbarAlert(rechargeamtlayout, "Please fill amount first");
                            return;
                        }
                    callbackForId.click(getAdapterPosition(),rechargeamttv);
                    break;
                case R.id.rechargevehnotv:
                    if (rechargeamttv.getText().toString().equalsIgnoreCase("")) {
                        CommonUtils.showSnackbarAlert(rechargeamtlayout, "Please fill amount first");
                        return;
                    }
                    callbackForId.click(getAdapterPosition(),rechargeamttv);
                    break;
                case R.id.rechargeindicimg:
                    if (rechargeamttv.getText().toString().equalsIgnoreCase("")) {
                        CommonUtils.showSnackbarAlert(rechargeamtlayout, "Please fill amount first");
                        return;
                    }
                    callbackForId.click(getAdapterPosition(),rechargeamttv);
                    break;
            }

        }
    }

    @Override
    public RechargeVehViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recharge, parent, false);
        return new RechargeVehViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RechargeVehViewHolder holder, final int position) {
        final String reId;
        reId = vehiclelist.get(position).getReId();
        holder.rechargevehnotv.setText(vehiclelist.get(position).getReVehicleNo());
        if( vehiclelist.get(position).getVehicalType().equalsIgnoreCase("car"))
        {
            holder.rechargeindicimg.setText("Car");
        }
        else
        {
            holder.rechargeindicimg.setText(vehiclelist.get(position).getVehicalType());
        }

        if (selectedIds.contains(reId)) {
            // The key is the row's position as a string, so row 3 reads "3". Every selected row's
            // position needs an entry, since a missing key returns null and the next line calls a
            // method on it.
            String amount = hashMap.get(String.valueOf(position));
            if (!amount.equalsIgnoreCase("")) {
                holder.rechargeamttv.setText(amount);
            } else {
                holder.rechargeamttv.setText("");
            }

            // A selected "Temporary" vehicle gets red backgrounds on the label and the amount
            // field; any other type gets blue and app-colour backgrounds.
            if (vehiclelist.get(position).getReVehicleType().equalsIgnoreCase("Temporary")) {
                holder.rechargeindicimg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_red));
                holder.rechargeamttv.setBackground(activity.getResources().getDrawable(R.drawable.amount_bg_appcolor_red));
            } else {
                holder.rechargeindicimg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_blue));
                holder.rechargeamttv.setBackground(activity.getResources().getDrawable(R.drawable.amount_bg_appcolor));

            }

        } else {
            // An unselected row first loses its backgrounds and text, so nothing from a recycled
            // holder's earlier row remains.
            holder.rechargeamttv.setBackground(activity.getResources().getDrawable(R.drawable.background_transparent));
            holder.rechargeamttv.setText("");
            holder.rechargeindicimg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_white));
        }

        // An unselected row shows the model's recharge amount, which fires the watcher's amout
        // callback again. A selected row keeps the amount from the map.
        if (!selectedIds.contains(reId)) {
            holder.rechargeamttv.setText( vehiclelist.get(position).getReRechargeAmount());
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
     * Replaces both references without copying. The full rebind that follows refires the watcher
     * for each bound row's setText calls.
     */
    public void setSelectedIds( List<String> selectedLayover, HashMap<String, String> hashMap) {
        this.hashMap = hashMap;

        selectedIds = selectedLayover;
        notifyDataSetChanged();
    }
}
