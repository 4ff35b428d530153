/*
 * Shows a list of BrandInterest rows, each with a name and a check box bound to the model's enable
 * flag, and writes user changes straight into the list passed to the constructor, so the caller
 * sees them without any save call. Each view holder forwards row taps and check box changes, with
 * its adapter position, to an anonymous listener made in onCreateViewHolder. A row tap flips the
 * flag and asks for a rebind; a check box change copies the new state into the model.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaldalor.model.BrandInterest;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class BrandInterestAdapter extends RecyclerView.Adapter<BrandInterestAdapter.BrandInterestViewHolder> {

    /**
     * The constructor replaces this with its argument, so the adapter holds the caller's list
     * object itself. Edits made here reach the caller, and edits made outside show after a notify
     * call.
     */
    private List<BrandInterest> brands = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public BrandInterestAdapter(Context context, List<BrandInterest> brands) {
        this.brands = brands;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BrandInterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_brand_interest, parent, false);
        final BrandInterestViewHolder holder = new BrandInterestViewHolder(view, new BrandInterestListener() {
            @Override
            public void onInterestItemClicked(boolean isChecked, int position) {
                // Tapping the row toggles the current state
                if(isChecked){
                    brands.get(position).setEnable(false);
                }
                else {
                    brands.get(position).setEnable(true);
                }
                // Rebinding is what moves the check box to the new value. For example, a row whose
                // enable is true is set to false above, and onBindViewHolder then unchecks it.
                notifyItemChanged(position);
            }

            @Override
            public void onInterestCheckBoxClicked(boolean isChecked, int position) {
                // No rebind is needed here because the check box already shows isChecked.
                brands.get(position).setEnable(isChecked);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BrandInterestViewHolder holder, int position) {
        BrandInterest brand = brands.get(position);
        holder.nameView.setText(brand.getName());
        holder.enableCheckBox.setChecked(brand.isEnable());

        holder.itemView.setTag(brand);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public interface BrandInterestListener{
        void onInterestItemClicked(boolean isChecked, int position);
        void onInterestCheckBoxClicked(boolean isChecked, int position);
    }

    public class BrandInterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        BrandInterestListener listener;

        TextView nameView;
        CheckBox enableCheckBox;

        public BrandInterestViewHolder(View view, BrandInterestListener listener) {
            super(view);

            this.listener = listener;

            view.setOnClickListener(this);
            nameView = view.findViewById(R.id.recyclerview_brand_interest_name);
            enableCheckBox = view.findViewById(R.id.recyclerview_brand_interest_enable_check_box);

            enableCheckBox.setOnCheckedChangeListener(this);
        }


        @Override
        public void onClick(View v) {
            // Passes the model's stored flag rather than the check box state, so the listener's
            // toggle starts from the stored value.
            listener.onInterestItemClicked(brands.get(getAdapterPosition()).isEnable(), getAdapterPosition());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            listener.onInterestCheckBoxClicked(isChecked, getAdapterPosition());
        }
    }
}
