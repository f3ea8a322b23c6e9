/*
 * Shows vehicle entries, each with a name and a type, in custom_vehicle_temp_list rows, and
 * reports the position of a tapped row to the Choose callback. onBindViewHolder fills in the text
 * and attaches a fresh click listener to the row's main layout on each bind.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.TempListModel;

import java.util.List;

public class TempListAdapter extends RecyclerView.Adapter<TempListAdapter.MyViewHolder>
{
    Context context;
    /**
     * Kept by reference; after changing it, the caller must notify the adapter for the rows to
     * update.
     */
    List<TempListModel> listModels;
    TempListAdapter.Choose choose;

    public TempListAdapter(Context context, List<TempListModel> list,TempListAdapter.Choose choose) {
        this.context = context;
        this.listModels = list;
        this.choose=choose;
    }

    @Override
    public TempListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_vehicle_temp_list, parent, false);

        return new TempListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TempListAdapter.MyViewHolder holder, final int position)
    {
        holder.rechargevehnotv.setText(listModels.get(position).getName());

        // Both branches show the type text. The first only normalises any casing of "car" to
        // "Car", so "CAR" shows as "Car". A null type throws here.
        if(listModels.get(position).getType().equalsIgnoreCase("Car"))
        {
            holder.rechargeindicimg.setText("Car");
        }else
        holder.rechargeindicimg.setText(listModels.get(position).getType());


        // Each bind replaces the previous listener with one that captures this bind's position. If
        // items move without a rebind, the reported position can be stale.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                choose.Select(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView rechargevehnotv,rechargeindicimg;
        private RelativeLayout mainLayout;

        public MyViewHolder(View v) {
            super(v);
            rechargevehnotv = (TextView) v.findViewById(R.id.rechargevehnotv);
            rechargeindicimg = (TextView) v.findViewById(R.id.rechargeindicimg);
            mainLayout = (RelativeLayout) v.findViewById(R.id.mainLayout);

        }
    }

    public interface Choose
    {
        void Select(int position);
    }
}
