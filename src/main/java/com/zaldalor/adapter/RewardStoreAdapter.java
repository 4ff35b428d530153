/*
 * Fills a list of stores from a store search, one row per StoreSummary, and opens the store action
 * dialog when a row is tapped while a network is available. Logos load through the shared
 * ImageLoader using one set of display options, which are built in the constructor and use a
 * placeholder logo. Each bind sets every view on the row, including hiding the distance and reward
 * icon when they do not apply, so a reused row does not keep anything from the store it showed
 * before. The adapter keeps the list it is given, not a copy.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.dialog.StoreActionDialog;
import com.zaldalor.model.StoreSummary;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stores of a store search: logo, brand, address and distance, with the reward icon for
 * stores that run a reward program. Tapping a row opens the store action dialog.
 */
public class RewardStoreAdapter extends RecyclerView.Adapter<RewardStoreAdapter.RewardStoreViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<StoreSummary> stores = new ArrayList<>();
    DisplayImageOptions displayOptions;
    /**
     * ImageLoader is a process-wide singleton, so every adapter shares the same loader and caches.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    NetworkChecker networkHelper;

    public RewardStoreAdapter(Context context, List<StoreSummary> stores) {
        this.context = context;
        this.stores = stores;
        inflater = LayoutInflater.from(context);
        networkHelper = new NetworkChecker(context);
        // The loader is set up only the first time; adapters made later reuse that configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        // Logos are cached in memory and on disk, so scrolling back to a row does not fetch the
        // logo again. The small logo shows while an image loads.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.nty_clothing_small_logo)
                .build();
    }

    @Override
    public RewardStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_reward_store, parent, false);
        return new RewardStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RewardStoreViewHolder holder, int position) {
        // Final so that the click listener made below can capture this row's store.
        final StoreSummary store = stores.get(position);
        // store logo first, then brand logo
        if (!TextUtils.isEmpty(store.getStore_logo())) {
            imageLoader.displayImage("https://images.example/Merchant/uploads" + store.getStore_logo(), holder.logoView, displayOptions);
        } else if (!TextUtils.isEmpty(store.getBrand_logo())) {
            imageLoader.displayImage("https://images.example/Merchant/uploads" + store.getBrand_logo(), holder.logoView, displayOptions);
        } else {
            // With neither logo, the placeholder is set here directly, so a reused row cannot keep
            // the logo of the store it showed before.
            holder.logoView.setImageResource(R.drawable.nty_clothing_small_logo);
        }
        holder.nameView.setText(store.getBrand_name());
        holder.addressView.setText(store.getAddress_block());
        // TextUtils.isEmpty covers both null and "". GONE removes the distance line from the
        // layout, while a value such as "2.5" is put into the distance string resource.
        if (!TextUtils.isEmpty(store.getDistance_km())) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(context.getString(R.string.recyclerview_reward_store_distance_text, store.getDistance_km()));
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }
        // "0" means the store has no reward program.
        holder.rewardIcon.setVisibility(store.getReward_program_id() != null && !store.getReward_program_id().equals("0")
                ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on each bind and replaces the old one, so a tap always opens the
        // dialog for the store the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the dialog is not opened; a short toast appears instead.
                if (networkHelper.isNetworkAvailable()) {
                    new StoreActionDialog(context, store).setUpDialog(2);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * Finds the five row views once per holder, so binding does no view lookups.
     */
    public class RewardStoreViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        ImageView rewardIcon;
        TextView nameView;
        TextView addressView;
        TextView distanceView;

        public RewardStoreViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.recyclerview_reward_store_logo);
            rewardIcon = (ImageView) itemView.findViewById(R.id.recyclerview_reward_store_reward_icon);
            nameView = (TextView) itemView.findViewById(R.id.recyclerview_reward_store_name);
            addressView = (TextView) itemView.findViewById(R.id.recyclerview_reward_store_address_block);
            distanceView = (TextView) itemView.findViewById(R.id.recyclerview_reward_store_list_km_show);
        }
    }
}
