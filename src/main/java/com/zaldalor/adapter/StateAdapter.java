/*
 * Lists states in a picker and narrows them by a name prefix typed by the user. A full copy of the
 * initial list is kept in allStates. Filtering always searches that copy and replaces states with
 * the result, so the visible rows and click positions follow the latest filter. A tapped row
 * reports the State at that position in the current list to the selection listener.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaldalor.callback.SelectedStateListener;
import com.zaldalor.model.State;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> implements Filterable {

    Context context;
    private List<State> states;
    private List<State> allStates;
    SelectedStateListener selectionListener;
    private StateFilter filter;

    LayoutInflater inflater;

    public StateAdapter(Context context, List<State> states, SelectedStateListener selListener) {
        this.context = context;
        this.states = states;
        // A separate copy, so later changes to the caller's list or to states do not alter the set
        // the filter searches.
        allStates = new ArrayList<>(states);
        this.selectionListener = selListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_states, parent, false);
        StateViewHolder holder = new StateViewHolder(view, new StateClickListener() {
            @Override
            public void onStateItemClicked(View v, int position) {
                if (position == RecyclerView.NO_POSITION) return;
                // Indexes into the filtered list, so position 0 after typing "ne" is the first
                // matching state, not the first state overall.
                selectionListener.getSelectedState(states.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(StateViewHolder viewHolder, int position) {
        State currentState = states.get(position);
        viewHolder.nameView.setText(currentState.getState_name());
        viewHolder.itemView.setTag(currentState);
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    public void resetData(){
        // Shows the full list again but does not notify, so the caller must refresh the view.
        states = allStates;
    }

    public class StateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        StateClickListener clickListener;
        TextView nameView;

        public StateViewHolder(View itemView, StateClickListener stateClickListener) {
            super(itemView);
            clickListener = stateClickListener;
            nameView = (TextView) itemView.findViewById(R.id.recyclerview_state_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onStateItemClicked(itemView, getAdapterPosition());
        }
    }

    @Override
    public android.widget.Filter getFilter() {
        // Created on first request and reused after that.
        if (filter==null) {
            filter = new StateFilter();
        }
        return filter;
    }

    public class StateFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns allStates itself, not a copy.
            if (constraint != null && constraint.length() != 0) {
                List<State> tempList = new ArrayList<>();
                // search content in State list
                for (State state : allStates) {
                    // Case-insensitive prefix match: "ne" matches "Nebraska" and "New York" but
                    // not "Maine".
                    if (state.getState_name().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        tempList.add(state);
                    }
                }
                results.values = tempList;
                results.count = tempList.size();
            } else {
                results.values = allStates;
                results.count = allStates.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // When nothing matches, states becomes the empty result.
            if (results.count == 0) {
                states = (List<State>) results.values;
                notifyDataSetChanged();
            } else {
                states = (List<State>) results.values;
                notifyDataSetChanged();
            }

        }
    }

    public interface StateClickListener {
        public void onStateItemClicked(View v, int position);
    }
}
