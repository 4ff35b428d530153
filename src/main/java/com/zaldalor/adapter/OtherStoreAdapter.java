/*
 * Shows store locations in a recycler, each row with a logo, name, address, opening time and phone
 * number, and opens a store action dialog when a row is tapped. The constructor sets up the shared
 * image loader and picks display options from the application id. onBindViewHolder then loads each
 * logo through that loader with those options. The same application id decides tap handling and
 * hides the distance label. A tap opens the dialog only when the network checker reports a
 * connection.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.dialog.StoreActionDialog;
import com.zaldalor.model.StoreLocation;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class OtherStoreAdapter extends RecyclerView.Adapter<OtherStoreAdapter.OtherStoreViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<StoreLocation> stores = new ArrayList<>();
    DisplayImageOptions displayOptions;
    /**
     * Shared singleton from ImageLoader.getInstance, which the constructor destroys and
     * initialises again.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    GlobalState globalState;
    private int versionCode;
    private int applicationId;
    NetworkChecker networkHelper;
    public OtherStoreAdapter(Context c, List<StoreLocation> data) {
        this.context = c;
        this.stores = data;
        inflater = LayoutInflater.from(c);
        globalState = GlobalState.instance;
        // Destroying an already initialised loader first lets the init call below apply the
        // default configuration built from this context.
        if (imageLoader.isInited()){
            imageLoader.destroy();
        }
        networkHelper = new NetworkChecker(c);
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
        applicationId = new AppContextWrapper(c).getApplicationId();
        // Ids 1 to 3 each get memory and disk caching with their own placeholder shown while
        // loading; any other id leaves displayOptions null.
        switch (applicationId){
            case 1:
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.small_logo_device_pitstop)
                        .build();
                break;
            case 2:
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.small_logo)
                        .build();
                break;
            case 3:
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.nty_clothing_small_logo)
                        .build();
                break;
        }
        try {
            // If the package lookup fails, the stack trace is only printed and versionCode stays
            // at 0.
            versionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0 ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public OtherStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_other_store, parent, false);
        return new OtherStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OtherStoreViewHolder holder, int position) {
        final StoreLocation storeLocation = stores.get(position);
        // store logo first, then brand logo, then the vendor's logo
        if (storeLocation.getStore_logo().length() != 0){
            // A logo path counts as present when its length is non-zero, and it is appended to the
            // fixed upload base URL as given, with no separator added.
            imageLoader.displayImage("https://images.example/Merchant/uploads" + storeLocation.getStore_logo(), holder.logoView, displayOptions);
        } else if (storeLocation.getBrand_logo().length() != 0){
            imageLoader.displayImage("https://images.example/Merchant/uploads" + storeLocation.getBrand_logo(), holder.logoView, displayOptions);
        } else {
            imageLoader.displayImage("https://images.example/Merchant/uploads" + globalState.getVendorLogo(), holder.logoView, displayOptions);
        }
        holder.storeNameView.setText(storeLocation.getStore_name());
        holder.addressView.setText(storeLocation.getAddress_block());
        // Both branches set visibility because holders are recycled: a store without an opening
        // time must hide a view that an earlier store may have shown.
        if (storeLocation.getOpen_time() != null && storeLocation.getOpen_time().length() > 0){
            holder.openingHourView.setText(storeLocation.getOpen_time());
            holder.openingHourView.setVisibility(View.VISIBLE);
        } else {
            holder.openingHourView.setVisibility(View.GONE);
        }
        // The whole phone layout is toggled rather than only the text, so the row shows nothing
        // for the phone when there is no number.
        if (storeLocation.getPhone() != null && storeLocation.getPhone().length() > 0){
            holder.phoneView.setText(storeLocation.getPhone());
            holder.phoneLayout.setVisibility(View.VISIBLE);
        } else {
            holder.phoneLayout.setVisibility(View.GONE);
        }
        // Ids 1 to 3 share one path that hides the distance label and attaches the tap handler;
        // other ids get no handler at bind time.
        switch (applicationId){
            case 1:
            case 2:
            case 3:
                holder.kmView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The network is checked at tap time; with a connection the dialog gets
                        // the tapped store and the full list, otherwise a short toast shows the
                        // no-network text.
                        if (networkHelper.isNetworkAvailable()){
                            new StoreActionDialog(context, storeLocation, stores, null).setUpDialog(1);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public class OtherStoreViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView kmView;
        TextView storeNameView;
        TextView addressView;
        TextView openingHourView;
        LinearLayout phoneLayout;
        TextView phoneView;
        public OtherStoreViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.recyclerview_other_store_logo);
            storeNameView = itemView.findViewById(R.id.recyclerview_other_store_name);
            addressView = itemView.findViewById(R.id.recyclerview_other_store_address_block);
            openingHourView = itemView.findViewById(R.id.recyclerview_other_store_opening_hour);
            phoneLayout = itemView.findViewById(R.id.recyclerview_other_store_phone_no_layout);
            phoneView = itemView.findViewById(R.id.recyclerview_other_store_phone_no);
            kmView =  itemView.findViewById(R.id.recyclerview_reward_store_list_km_show);
            // Every id, listed or not, reaches the branch that hides the label, so the distance
            // label starts hidden in each new holder.
            switch (applicationId){
                case 1:
                case 2:
                case 3:
                default:
                    kmView.setVisibility(View.GONE);
                    break;
            }
        }


    }


}
