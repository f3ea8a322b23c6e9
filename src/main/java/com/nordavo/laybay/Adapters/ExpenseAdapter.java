/*
 * Turns a list of Expense_model records into rows of the custome_expense_layout. Each holder
 * caches five text views and one image view, and binding copies payee, vehicle expense, amount,
 * notes and date from the record at that position.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.Expense_model;

import java.util.List;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.MyViewHolder> {

    /**
     * Stored from the constructor but not used by binding, since inflation takes the parent's
     * context.
     */
    Context context;

    List<Expense_model> list;

    public ExpenseAdapter(Context context, List<Expense_model> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row gets the parent's layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_expense_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Expense_model model = list.get(position);

        holder.txt_paid_to.setText(model.getPaid_to());
        holder.txt_vehicle_exp.setText(model.getVehicle_expense());
        // The amount is prefixed with the rupee sign and a space, so "250" shows as "₹ 250".
        holder.txt_amount.setText("\u20B9 " + model.getAmount());
        holder.txt_note.setText(model.getNotes());
        holder.txt_date.setText(model.getDate());

    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the list given to the constructor must be non-null.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_paid_to, txt_vehicle_exp, txt_amount, txt_note, txt_date;

        ImageView iv_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_paid_to = itemView.findViewById(R.id.txt_paid_to);
            txt_vehicle_exp = itemView.findViewById(R.id.txt_vehicle_exp);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_note = itemView.findViewById(R.id.txt_note);
            txt_date = itemView.findViewById(R.id.txt_date);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }
}
