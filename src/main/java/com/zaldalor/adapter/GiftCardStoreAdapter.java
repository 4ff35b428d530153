/*
 * Binds gift card store names into recycler rows and reports a tapped row's adapter position to
 * the listener given at construction. Each holder registers itself as its row's click handler, so
 * the listener gets only a position and must map it back into its own list.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.model.GiftCardStore;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class GiftCardStoreAdapter extends RecyclerView.Adapter<GiftCardStoreAdapter.GiftCardStoreViewHolder> {
    Context context;
    List<GiftCardStore> items = new ArrayList<>();
    OnGiftCardStoreSelectedListener listener;



    LayoutInflater inflater;
    public GiftCardStoreAdapter(Context c, List<GiftCardStore> data, OnGiftCardStoreSelectedListener listener) {
        this.context = c;
        // Keeps the caller's list itself, so item count and binding follow any later changes made
        // to that list.
        this.items = data;
        this.listener = listener;
        inflater = LayoutInflater.from(c);
    }


    @Override
    public GiftCardStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_gift_card_store, parent, false);

        return new GiftCardStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftCardStoreViewHolder holder, int position) {
        GiftCardStore giftCardStore = items.get(position);
        holder.nameView.setText(giftCardStore.getStore_name());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GiftCardStoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameView;
        public GiftCardStoreViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, set once at creation, so a recycled row keeps
            // it without being set again on bind.
            itemView.setOnClickListener(this);
            nameView = (TextView)itemView.findViewById(R.id.recyclerview_gift_card_store_name);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, not the position it had
            // when first bound.
            listener.onGiftCardStoreSelected(getAdapterPosition());
        }
    }

    public interface OnGiftCardStoreSelectedListener {
        void onGiftCardStoreSelected(int position);
    }
}
