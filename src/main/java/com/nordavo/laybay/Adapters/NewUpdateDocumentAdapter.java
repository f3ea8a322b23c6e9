/*
 * Binds each vehicle record to a row showing its type, its number and five icons, one per document
 * flag, where a flag of exactly "1" shows a check mark and anything else a cancel mark. The expand
 * icon opens or closes a hidden document section per row, and the open rows are remembered by
 * record id in data so the state survives holder reuse. Tapping any of the five document icons
 * passes the row's layout position to the SelectOption callback given at construction. The adapter
 * itself never changes the list.
 */
package com.nordavo.laybay.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;

import java.util.ArrayList;
import java.util.List;

public class NewUpdateDocumentAdapter extends RecyclerView.Adapter<NewUpdateDocumentAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show at the next
     * bind or notify.
     */
    List<GetRechargeVehicleModel.Datum> list;
    /**
     * Receives document icon taps from MyViewHolder.onClick.
     */
    SelectOption selectOption;
    // ids of the rows whose document section is expanded
    private List<String> data = new ArrayList<>();

    public NewUpdateDocumentAdapter(Context context, List<GetRechargeVehicleModel.Datum> list, SelectOption selectOption) {
        this.context = context;
        this.list = list;
        this.selectOption = selectOption;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_upload_documnet_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        myViewHolder.vehicleType.setText(list.get(position).getVehicalType());
        myViewHolder.vehicleNumber.setText(list.get(position).getReVehicleNo());

        // Each flag is compared with equalsIgnoreCase on the getter's value, so that value must
        // not be null. "1" gives ic_check_mark; "0", "" or any other text gives ic_cancel.
        if (list.get(position).getRcimage().equalsIgnoreCase("1")) {
            myViewHolder.check_rc_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_mark));
        } else {
            myViewHolder.check_rc_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
        }

        if (list.get(position).getDlimage().equalsIgnoreCase("1")) {
            myViewHolder.check_dl_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_mark));
        } else {
            myViewHolder.check_dl_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
        }

        if (list.get(position).getAdhaarFront().equalsIgnoreCase("1")) {
            myViewHolder.check_aadhar_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_mark));
        } else {
            myViewHolder.check_aadhar_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
        }

        if (list.get(position).getAdhaarBack().equalsIgnoreCase("1")) {
            myViewHolder.check_adhar_back_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_mark));
        } else {
            myViewHolder.check_adhar_back_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
        }

        if (list.get(position).getPan().equalsIgnoreCase("1")) {
            myViewHolder.check_pan_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_mark));
        } else {
            myViewHolder.check_pan_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
        }

        // A recycled holder shows this row's section as data records it.
        myViewHolder.dataLayout.setVisibility(data.contains(list.get(position).getReId()) ? View.VISIBLE : View.GONE);

        // The listener captures the position from this bind. Each tap updates data and also sets
        // visibility directly, so the change shows without a rebind.
        myViewHolder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id is added only when absent, so each id appears in data at most once, and
                // one remove clears it.
                if (data.contains(list.get(position).getReId())) {
                    data.remove(list.get(position).getReId());
                    myViewHolder.dataLayout.setVisibility(View.GONE);
                } else {
                    data.add(list.get(position).getReId());
                    myViewHolder.dataLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the adapter has no null guard.
        return list.size();
    }

    /**
     * One method per document icon. Each receives the tapped row's layout position.
     */
    public interface SelectOption {
        void SelectRC(int position);

        void SelectDL(int position);

        void SelectAadharFirst(int position);

        void SelectAadharSecond(int position);

        void SelectPAN(int position);
    }

    /**
     * Handles taps only on the five document icons. The expand icon gets its own listener in
     * onBindViewHolder because it needs the bound record's id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView vehicleNumber;
        private TextView vehicleType;
        private ImageView check_rc_img;
        private ImageView check_dl_img;
        private ImageView check_aadhar_img;
        private ImageView check_adhar_back_img;
        private ImageView expand;

        private ImageView check_pan_img;
        private LinearLayout dataLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            check_rc_img = itemView.findViewById(R.id.check_rc_img);
            check_dl_img = itemView.findViewById(R.id.check_dl_img);
            check_aadhar_img = itemView.findViewById(R.id.check_aadhar_img);
            check_adhar_back_img = itemView.findViewById(R.id.check_adhar_back_img);
            check_pan_img = itemView.findViewById(R.id.check_pan_img);
            expand = itemView.findViewById(R.id.expand);
            vehicleNumber = itemView.findViewById(R.id.vehicleNumber);
            dataLayout = itemView.findViewById(R.id.dataLayout);
            vehicleType = itemView.findViewById(R.id.vehicleType);

            check_rc_img.setOnClickListener(this);
            check_dl_img.setOnClickListener(this);
            check_aadhar_img.setOnClickListener(this);
            check_adhar_back_img.setOnClickListener(this);
            check_pan_img.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            // Maps the tapped icon's id to its matching callback. For example, the PAN icon on the
            // third row calls SelectPAN(2).
            switch (view.getId()) {

                case R.id.check_rc_img:
                    selectOption.SelectRC(getLayoutPosition());
                    break;

                case R.id.check_dl_img:
                    selectOption.SelectDL(getLayoutPosition());
                    break;

                case R.id.check_aadhar_img:
                    selectOption.SelectAadharFirst(getLayoutPosition());
                    break;

                case R.id.check_adhar_back_img:
                    selectOption.SelectAadharSecond(getLayoutPosition());
                    break;

                case R.id.check_pan_img:
                    selectOption.SelectPAN(getLayoutPosition());
                    break;


            }
        }
    }
}
