/*
 * Shows filter options by name and reports a tapped option to a FilterSelectionListener. Each
 * holder is its row's click listener and passes getAdapterPosition to the adapter's anonymous
 * OnFilterItemClickListener. That listener looks the option up in filters at click time and hands
 * it on.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.callback.FilterSelectionListener;
import com.zaldalor.model.FilterOption;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class RewardFilterAdapter extends RecyclerView.Adapter<RewardFilterAdapter.FilterViewHolder>
{
    Context context;
    List<FilterOption> filters = new ArrayList<>();
    FilterSelectionListener listener;

    LayoutInflater inflater;

    public RewardFilterAdapter(Context context, List<FilterOption> filters, FilterSelectionListener listener) {
        this.context = context;
        // Keeps the caller's list as is; later changes to it show only after the caller notifies
        // this adapter.
        this.filters = filters ;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = inflater.inflate(R.layout.recyclerview_reward_filter, parent, false);

        // A new listener per holder; it resolves the position against the current list when
        // tapped, not when the holder is created.
        return new FilterViewHolder(view,new OnFilterItemClickListener()
        {
            @Override
            public void onFilterItemClicked(int position) {
                Log.e("filtercode", position+"");
                listener.onFilterSelected(filters.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position)
    {
        FilterOption tempFilterOption = filters.get(position);

        holder.nameText.setText(tempFilterOption.getFilterName());

        // The bound option is stored as the row's tag.
        holder.itemView.setTag(tempFilterOption);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        OnFilterItemClickListener listener;

        public FilterViewHolder(View itemView, OnFilterItemClickListener listener) {
            super(itemView);

            this.listener = listener;
            nameText = (TextView) itemView.findViewById(R.id.recyclerview_reward_filter_name);

            // The whole row is clickable, not only the name text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            Log.e("filtercode", getAdapterPosition()+"");
            listener.onFilterItemClicked(getAdapterPosition());
        }
    }

    /**
     * Carries only a position; the adapter turns it into the FilterOption it passes on.
     */
    public interface OnFilterItemClickListener
    {
        void onFilterItemClicked(int position);
    }

}
