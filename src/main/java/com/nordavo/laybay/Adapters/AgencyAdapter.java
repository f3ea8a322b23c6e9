/*
 * Displays agency records in a RecyclerView: onCreateViewHolder inflates an agency_list row and
 * caches its views in SingleItemRowHolder, and onBindViewHolder fills name, address, both contact
 * numbers and a Glide-loaded picture from the Agancy_Model at that position. Rows and count come
 * from the list reference passed to the constructor.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.Agancy_Model;
import com.nordavo.laybay.util.ConstantData;

import java.util.List;

public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.SingleItemRowHolder> {
    /**
     * Raw list, so every element must be an Agancy_Model, because binding casts each one.
     */
    private List itemsList;
    private Context mContext;

    public AgencyAdapter(Context context, List itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // Inflated with no parent, so the root's XML layout params are dropped, and the next line
        // supplies full width and content height instead.
        v = LayoutInflater.from(mContext).inflate(R.layout.agency_list, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }


    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

       Agancy_Model feedItem = (Agancy_Model) itemsList.get(i);

        holder.txt_agancy_name.setText(feedItem.getAgency_name());
        holder.txt_address.setText(feedItem.getAgency_address());
        // Two numbers are joined by a space and a newline, so "111" and "222" show as "111 " on
        // one line and "222" below it.
        holder.txt_number.setText(feedItem.getAgency_contact_number()+" \n"+feedItem.getAgency_contact_number2());
        // The stored image name is appended to the shared base URL before Glide loads it into the
        // row's image view.
        Glide.with(mContext).load(ConstantData.image_url+feedItem.getAgancy_image()).into(holder.im_image);
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        TextView txt_agancy_name,txt_address,txt_number;
        ImageView im_image;
        public SingleItemRowHolder(View view) {
            super(view);
            this.txt_agancy_name = (TextView) view.findViewById(R.id.txt_agancy_name);
            this.txt_address = (TextView) view.findViewById(R.id.txt_address);
            this.txt_number = (TextView) view.findViewById(R.id.txt_number);
            this.im_image = (ImageView) view.findViewById(R.id.im_image);

        }


    }
}
