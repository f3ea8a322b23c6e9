/*
 * Shows selected vehicles with their amounts. Each custom_invoice_layout row holds a vehicle name
 * and its amount labelled with "Rs.", read from the SelectedVehicleAmount at that position in the
 * list passed to the constructor.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.SelectedVehicleAmount;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.MyViewHolder> {

    Context context;
    List<SelectedVehicleAmount> selectedVehicleAmounts;

    public InvoiceListAdapter(Context context, List<SelectedVehicleAmount> selectedVehicleAmounts) {
        this.context = context;
        this.selectedVehicleAmounts = selectedVehicleAmounts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context and leaves attaching to RecyclerView, so the stored context
        // field is not used here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_invoice_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String vehicleNum = selectedVehicleAmounts.get(position).getVehicleName();
        holder.vehicleNumber.setText(vehicleNum);
        // The amount is shown after a "Rs. " prefix, so 500 becomes "Rs. 500".
        holder.rechargeamt.setText("Rs. " + selectedVehicleAmounts.get(position).getVehicleAmount());
    }

    @Override
    public int getItemCount() {
        // The list is read live, so changes to it appear only after the caller notifies the
        // adapter.
        return selectedVehicleAmounts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView vehicleNumber, rechargeamt;

        public MyViewHolder(View itemView) {
            super(itemView);
            vehicleNumber = itemView.findViewById(R.id.vehicleNumber);
            rechargeamt = itemView.findViewById(R.id.rechargeamt);
        }
    }
}
