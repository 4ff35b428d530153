/*
 * Backs a list of sort choices: each row shows one SortOption's name, and tapping it tells the
 * SortTypeListener given to the constructor. The adapter keeps the list passed in rather than a
 * copy of it, so a change to that list shows only after the adapter is notified. The inflater is
 * made once and reused for every row.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.callback.SortTypeListener;
import com.zaldalor.model.SortOption;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per sort option. Tapping a row passes that SortOption to the listener.
 */
public class RewardSortAdapter extends RecyclerView.Adapter<RewardSortAdapter.SortViewHolder> {
    Context context;
    /**
     * This empty list is only a starting value; the constructor replaces it with the caller's
     * list.
     */
    List<SortOption> sortOptions = new ArrayList<>();
    SortTypeListener listener;

    LayoutInflater inflater;

    public RewardSortAdapter(Context context, ArrayList<SortOption> sortOptions, SortTypeListener listener) {
        this.context = context;
        this.sortOptions = sortOptions;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_reward_sort, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        // Rows follow the list order, so row n shows the name of sortOptions entry n.
        SortOption sortOption = sortOptions.get(position);
        holder.nameText.setText(sortOption.getSortName());
        holder.itemView.setTag(sortOption);
    }

    @Override
    public int getItemCount() {
        return sortOptions.size();
    }

    /**
     * The holder is an inner class so that its click handler can reach the adapter's list and
     * listener.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;

        public SortViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.recyclerview_reward_sort_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the row is tapped, not saved when it is bound, so a reused
            // holder reports the option it shows now.
            listener.selectedSortType(sortOptions.get(getAdapterPosition()));
        }
    }
}
