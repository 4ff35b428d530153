/*
 * Binds a list of promotion stores into RecyclerView rows, each showing a logo, the store name and
 * its address block. onCreateViewHolder inflates the row layout, and the view holder looks up its
 * child views once. onBindViewHolder then fills those views from the item at the given position
 * and loads the logo with Picasso. The constructor keeps the caller's list by reference, so the
 * owner can change it and call notifyDataSetChanged to refresh the rows.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreItem;
import com.zaldalor.util.AppContextWrapper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromotionStoreAdapter extends RecyclerView.Adapter<PromotionStoreAdapter.PromotionStoreViewHolder> {

    /**
     * This is the caller's own list instance. getItemCount and onBindViewHolder read it live, so
     * any change to it must be followed by a notify call.
     */
    List<PromotionStoreItem> stores;
    Context context;
    /**
     * Shared singleton that supplies the vendor logo, the third fallback when a store has neither
     * a store logo nor a brand logo.
     */
    GlobalState globalState;

    public PromotionStoreAdapter(List<PromotionStoreItem> stores, Context context) {
        this.stores = stores;
        this.context = context;
        globalState = GlobalState.instance;
    }

    @Override
    public PromotionStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself. The parent is still passed
        // so the row root's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_store, parent, false);
        return new PromotionStoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PromotionStoreViewHolder holder, int position) {

        PromotionStoreItem store = stores.get(position);

        // The application id is read on every bind rather than stored. It only decides which
        // placeholder drawable the logo uses.
        AppContextWrapper appContextWrapper = new AppContextWrapper(context);
        int application_id = appContextWrapper.getApplicationId();
        String imageUrl;
        // Logo priority: store logo, then brand logo, then vendor logo, else the app's placeholder
        switch(application_id) {
            case 1:
                // TextUtils.isEmpty treats both null and "" as missing, so either one moves on to
                // the next logo source.
                if (!TextUtils.isEmpty(store.getStoreLogo())) {
                    // The stored path is appended to the uploads base with no separator added, so
                    // a path such as "/a.png" ends up as ".../uploads/a.png".
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + store.getStoreLogo();
                    // The placeholder shows while the download runs. No error drawable is set.
                    Picasso.get().load(imageUrl).placeholder(R.drawable.small_logo_device_pitstop).into(holder.businessLogo);
                } else if (!TextUtils.isEmpty(store.getBrandLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + store.getBrandLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.small_logo_device_pitstop).into(holder.businessLogo);
                } else if (!TextUtils.isEmpty(globalState.getVendorLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + globalState.getVendorLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.small_logo_device_pitstop).into(holder.businessLogo);
                } else {
                    // With no logo path anywhere, the placeholder resource itself is loaded as the
                    // image.
                    Picasso.get().load(R.drawable.small_logo_device_pitstop).into(holder.businessLogo);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(store.getStoreLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + store.getStoreLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.small_logo).into(holder.businessLogo);
                } else if (!TextUtils.isEmpty(store.getBrandLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + store.getBrandLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.small_logo).into(holder.businessLogo);
                } else if (!TextUtils.isEmpty(globalState.getVendorLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + globalState.getVendorLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.small_logo).into(holder.businessLogo);
                } else {
                    Picasso.get().load(R.drawable.small_logo).into(holder.businessLogo);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(store.getStoreLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + store.getStoreLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.nty_clothing_small_logo).into(holder.businessLogo);
                } else if (!TextUtils.isEmpty(store.getBrandLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + store.getBrandLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.nty_clothing_small_logo).into(holder.businessLogo);
                } else if (!TextUtils.isEmpty(globalState.getVendorLogo())) {
                    imageUrl = "https://loyalty-server.example/Merchant/uploads" + globalState.getVendorLogo();
                    Picasso.get().load(imageUrl).placeholder(R.drawable.nty_clothing_small_logo).into(holder.businessLogo);
                } else {
                    Picasso.get().load(R.drawable.nty_clothing_small_logo).into(holder.businessLogo);
                }
                break;
        }

        // Name and address are set on every bind, which overwrites the values left behind by a
        // recycled row.
        holder.businessName.setText(store.getStoreName());
        holder.primaryAddress.setText(store.getAddressBlock());
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class PromotionStoreViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parentLayout;
        ImageView businessLogo;
        TextView businessName;
        TextView primaryAddress;
        /**
         * Only businessLogo, businessName and primaryAddress are filled in onBindViewHolder. The
         * icon views keep whatever the row layout defines.
         */
        ImageView incentiveIcon;
        ImageView promotionCardIcon;
        ImageView promotionIcon;
        ImageView storeCreditIcon;

        public PromotionStoreViewHolder(View view) {

            super(view);

            // The lookups run once per holder, so later binds reuse these references instead of
            // searching the view tree each time.
            parentLayout = (RelativeLayout) view.findViewById(R.id.recyclerview_promotion_store_parent_layout);
            businessLogo = (ImageView) view.findViewById(R.id.recyclerview_promotion_store_business_logo);
            businessName = (TextView) view.findViewById(R.id.recyclerview_promotion_store_business_name);
            primaryAddress = (TextView) view.findViewById(R.id.recyclerview_promotion_store_primary_address);
            incentiveIcon = (ImageView) view.findViewById(R.id.recyclerview_promotion_store_incentive_icon);
            promotionCardIcon = (ImageView) view.findViewById(R.id.recyclerview_promotion_store_promotion_card_icon);
            promotionIcon = (ImageView) view.findViewById(R.id.recyclerview_promotion_store_promotion_icon);
            storeCreditIcon = (ImageView) view.findViewById(R.id.recyclerview_promotion_store_store_credit_icon);

        }
    }
}
