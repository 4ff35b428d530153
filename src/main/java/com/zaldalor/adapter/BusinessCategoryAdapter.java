/*
 * Lists BusinessCategory entries by their tag name and reports a tapped entry to the
 * BusinessCategorySelectionListener given to the constructor. Each view holder turns a row tap
 * into its adapter position. The adapter's anonymous BusinessCategoryListener looks that position
 * up in the list and hands the category object to the callback. The list is held by reference, so
 * later changes to it show only after a notify call.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.listener.BusinessCategorySelectionListener;
import com.zaldalor.model.BusinessCategory;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessCategoryAdapter extends RecyclerView.Adapter<BusinessCategoryAdapter.BusinessCategoryViewHolder> {
    private List<BusinessCategory> categories= new ArrayList<>();
    Context context;
    BusinessCategorySelectionListener callback;
    LayoutInflater inflater;

    public BusinessCategoryAdapter(Context context, List<BusinessCategory> categories, BusinessCategorySelectionListener listener) {
        this.context = context;
        this.categories =categories;
        this.callback = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BusinessCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_business_category, parent, false);
        BusinessCategoryViewHolder holder = new BusinessCategoryViewHolder(view, new BusinessCategoryListener() {
            @Override
            public void onBusinessCategoryItemClicked(int position) {
                // The position is read at tap time, so it indexes the list as the adapter
                // currently sees it, not the position the holder was first bound at.
                callback.onBusinessCategorySelected(categories.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BusinessCategoryViewHolder holder, int position) {
        BusinessCategory category = categories.get(position);
        holder.nameView.setText(category.getTag_name());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


     class BusinessCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        BusinessCategoryListener listener;
        public BusinessCategoryViewHolder(View view, BusinessCategoryListener listener) {
            super(view);
            this.listener = listener;
            nameView = view.findViewById(R.id.recyclerview_business_category_tag_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                listener.onBusinessCategoryItemClicked(getAdapterPosition());
        }
    }

    /**
     * Package-private bridge between a holder and the adapter. It carries only the position, so
     * the holder needs no access to the list.
     */
    interface BusinessCategoryListener{
        void onBusinessCategoryItemClicked(int position);
    }
}
