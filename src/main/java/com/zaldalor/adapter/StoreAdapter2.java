/*
 * Lists store locations inside a dialog for choosing one. A tap writes the store's name into the
 * given search field, closes the dialog and reports the tapped position to the selection listener.
 * The dialog and the field are passed in by the caller and held for the adapter's lifetime.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.model.StoreLocation;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter2 extends RecyclerView.Adapter<StoreAdapter2.StoreViewHolder> {
    private List<StoreLocation> stores = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    StoreSelectionListener listener;
    private android.support.v7.app.AlertDialog dialog;
    private EditText searchField;

    public StoreAdapter2(Context context, List<StoreLocation> stores, StoreSelectionListener listener, android.support.v7.app.AlertDialog dialog, EditText searchField) {
        this.context = context;
        this.stores = stores;
        inflater = LayoutInflater.from(context);
        this.dialog = dialog;
        this.searchField = searchField;
        this.listener = listener;

    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_feedback_store, parent, false);
        StoreViewHolder holder = new StoreViewHolder(view, new StoreClickListener() {
            @Override
            public void storeItemClicked(View v, int position) {
                // The position is an index into the list given to this adapter, and the listener
                // receives that same index rather than the store.
                StoreLocation store = stores.get(position);
                // The name is written before the dialog is dismissed, so the field already holds
                // it when the listener runs.
                searchField.setText(store.getStore_name());
                dialog.dismiss();
                listener.setSelectedStore(position);
            }

        });
        return holder;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        StoreLocation store = stores.get(position);
        holder.nameView.setText(store.getStore_name());
        holder.itemView.setTag(store);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        StoreClickListener clickListener;
        TextView nameView;

        public StoreViewHolder(View itemView, StoreClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            nameView = (TextView) itemView.findViewById(R.id.recyclerview_feedback_store_name);
            // Reads the adapter position at tap time; the listener gets the clicked view and that
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.storeItemClicked(v, getAdapterPosition());

                }
            });
        }
    }

    interface StoreClickListener {
        void storeItemClicked(View v, int position);
    }

    public interface StoreSelectionListener{
        void setSelectedStore(int position);
    }

}
