/*
 * Lists promotions of one promotion type, each row showing a logo, brand name, description and
 * date label, followed by a single footer row that callers can show or hide. The constructor reads
 * the signed-in user from GlobalState JSON and resets and re-initialises the shared Universal
 * Image Loader. It also picks loading-placeholder options from the application id.
 * onBindViewHolder chooses the date label from promotionType, the promotion's redeemed state and
 * the days left, using DateUtils for formatting and day counts. Tapping a promotion row opens
 * BusinessPromotionDetailActivity through the hosting fragment when a network is available;
 * otherwise it shows a toast.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.PromotionDetail;
import com.zaldalor.model.UserInfo;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionFragment;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the library's process-wide singleton, so the destroy and init in the constructor
     * affect every other user of it.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private List<PromotionDetail> promotions= new ArrayList<>();

    /**
     * Read once from AppContextWrapper. Values 1, 2 and 3 each select a placeholder image; any
     * other value leaves displayOptions null and skips image loading in onBindViewHolder.
     */
    private int applicationId;
    Context context;
    LayoutInflater inflater;

    /**
     * getItemViewType returns these two values, and onCreateViewHolder treats anything other than
     * viewTypePromotion as the footer.
     */
    private final int viewTypePromotion =1;
    private final int viewTypeFooter = 0;
    private String promotionType;
    private UserInfo userInfo;
    /**
     * Set only when onCreateViewHolder creates the footer holder, so it stays null until then.
     */
    private View footerView;
    private BusinessPromotionFragment fragment;
    DisplayImageOptions displayOptions;

    public PromotionAdapter(Context context, List<PromotionDetail> promotionDetails, BusinessPromotionFragment fragment, String promotionType) {
        this.context = context;
        this.promotions = promotionDetails;
        this.fragment = fragment;
        this.promotionType = promotionType;
        this.inflater = LayoutInflater.from(context);

        // The user is parsed once here, and clicks later take the auth key and contact id from it.
        // Changes to the stored user after this point are not seen by this adapter.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        // The loader keeps its first configuration if init is called again, so it is torn down
        // before init applies the new one.
        if(imageLoader.isInited()){
            imageLoader.destroy();
        }
        AppContextWrapper contextWrapper = new AppContextWrapper(context);
        applicationId = contextWrapper.getApplicationId();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Placeholder logo depends on the app flavour
        switch (applicationId){
            case 1:
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnLoading(R.drawable.small_logo_device_pitstop)
                        .cacheOnDisk(true)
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
    }

    /**
     * Returns true only when the system reports an active network that is also connected. No
     * active network gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null) && (activeNetwork.isConnected());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if(viewType == viewTypePromotion) {
            View view = inflater.inflate(R.layout.recyclerview_user_promotion, parent, false);
            holder = new PromotionViewHolder(view, new PromotionListener() {
                @Override
                public void onPromotionItemClicked(View view, int position) {
                    // Ignores taps on a holder with no current position, such as a row being
                    // removed.
                    if (position == RecyclerView.NO_POSITION) return;
                    if (isConnected(context)) {
                        Intent intent = new Intent(context, BusinessPromotionDetailActivity.class);
                        PromotionDetail promotionDetail = promotions.get(position);
                        intent.putExtra("promotionType", promotionType);
                        // The PromotionRequest carries the user's auth key and contact id, null
                        // for its third argument, and the tapped promotion's id.
                        intent.putExtra("GetPromotionRequest", new PromotionRequest(userInfo.getAuth_key(), userInfo.getContact_id(), null, promotionDetail.getPromotion_id()));
                        // Started from the fragment, so the result comes back to that fragment
                        // with request code 1.
                        fragment.startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            View view = inflater.inflate(R.layout.common_footer, parent, false);
            holder = new FooterViewHolder(view);
            // Kept so showViewHolderFooter and hideViewHolderFooter can change the footer's
            // visibility without a rebind.
            this.footerView = view;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders have nothing to bind, so only promotion rows are filled.
        if(holder instanceof PromotionViewHolder) {
            PromotionDetail detail = promotions.get(position);
            // Prefer the promotion logo, then the brand logo, then the vendor logo
            switch (applicationId) {
                case 1:
                case 2:
                case 3:
                    // Each logo path is appended to the fixed uploads base address, and the first
                    // non-empty one wins. For example, an empty promotion logo with a brand logo
                    // of /b.png loads the brand logo.
                    if (detail.getPromotion_logo().length() != 0) {
                        imageLoader.displayImage("https://merchant-portal.example/Merchant/uploads"+detail.getPromotion_logo(), ((PromotionViewHolder) holder).vendorLogo, displayOptions);
                    } else if (detail.getBrand_logo().length() != 0) {
                        imageLoader.displayImage("https://merchant-portal.example/Merchant/uploads"+detail.getBrand_logo(), ((PromotionViewHolder) holder).vendorLogo, displayOptions);
                    } else{
                        imageLoader.displayImage("https://merchant-portal.example/Merchant/uploads"+detail.getVendor_logo(), ((PromotionViewHolder) holder).vendorLogo, displayOptions);
                    }

                    break;
            }

            ((PromotionViewHolder)holder).vendorName.setText(detail.getBrand_name());
            ((PromotionViewHolder)holder).description.setText(detail.getName());
            // Both type checks ignore case. RPSRD rows show the redeemed date and RPSED rows the
            // end date; every other type decides per promotion from its redeemed flag and the days
            // left.
            if(promotionType.equalsIgnoreCase("RPSRD")){
                // A missing redeemed date leaves the date blank but still shows the Redeemed on
                // label.
                if(detail.getRedeemed_date() != null)
                    ((PromotionViewHolder)holder).endDate.setText( new DateUtils().convertToDate(detail.getRedeemed_date()));
                else
                    ((PromotionViewHolder)holder).endDate.setText("");
                ((PromotionViewHolder)holder).expiryDateText.setText("Redeemed on ");
            }
            else if(promotionType.equalsIgnoreCase("RPSED")){
                ((PromotionViewHolder)holder).endDate.setText( new DateUtils().convertDate(detail.getEnd_date()));
                ((PromotionViewHolder)holder).expiryDateText.setText("Expired on ");
            }
            else{
                // parseBoolean gives true only for the text true, in any case. Null or any other
                // text counts as not redeemed.
                if(Boolean.parseBoolean(detail.getRedeemed())) {
                    if (detail.getRedeemed_date() != null)
                        ((PromotionViewHolder) holder).endDate.setText(new DateUtils().convertToDate(detail.getRedeemed_date()));
                    else
                        ((PromotionViewHolder) holder).endDate.setText("");
                    ((PromotionViewHolder) holder).expiryDateText.setText("Redeemed on ");
                }
                else {

                    Log.v("print date", new DateUtils().convertDate(detail.getEnd_date()));
                    // Today is formatted as MMM dd, yyyy in the default locale and passed as text
                    // to getDaysBetweenDates, alongside the converted end date.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                    Date date = new Date();
                    String currentDate = sdf.format(date);


                    // Label depends on how many days remain until the end date
                    try {

                        Log.e("HERE","HERE: "+ new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())));
                        // The day count is recomputed for each test. Above 7 shows Expires on and
                        // the date; 0 shows Expires Today; 1 shows Expires in 1 day; below 0 shows
                        // Expired On: and the date. Counts from 2 to 7 fall to the last branch, so
                        // 5 shows Expires in 5 days.
                        if (new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())) > 7) {

                            ((PromotionViewHolder) holder).expiryDateText.setText("Expires on ");
                            ((PromotionViewHolder) holder).endDate.setText(new DateUtils().convertDate(detail.getEnd_date()));
                        } else if (new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())) == 0) {

                            ((PromotionViewHolder) holder).expiryDateText.setText("Expires Today");
                            ((PromotionViewHolder) holder).endDate.setText("");
                        } else if (new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())) == 1) {

                            ((PromotionViewHolder) holder).expiryDateText.setText("Expires in ");
                            ((PromotionViewHolder) holder).endDate.setText(new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())) + " day");
                        } else if (new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())) < 0) {

                            ((PromotionViewHolder) holder).expiryDateText.setText("Expired On: ");
                            ((PromotionViewHolder) holder).endDate.setText(new DateUtils().convertDate(detail.getEnd_date()));
                        } else {

                            ((PromotionViewHolder) holder).expiryDateText.setText("Expires in ");
                            ((PromotionViewHolder) holder).endDate.setText(new DateUtils().getDaysBetweenDates(currentDate, new DateUtils().convertDate(detail.getEnd_date())) + " days");
                        }


                    } catch (Exception e) {
                        // Any exception from the date handling is only logged. The row's date
                        // labels are then cleared.
                        ((PromotionViewHolder) holder).expiryDateText.setText("");
                        ((PromotionViewHolder) holder).endDate.setText("");
                        try {

                            Log.e("DIDN'T WORK", "exception " + e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }
            // Tags the row view with its PromotionDetail. The click path looks items up by
            // position instead of reading this tag.
            holder.itemView.setTag(detail);

        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the footer
        return promotions.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three promotions, getItemCount is 4: positions 0 to 2 are promotions and position 3
        // is the footer, so the footer is the last row.
        if(position < promotions.size()){
            return viewTypePromotion;
        }else{
            return viewTypeFooter;
        }
    }

    /**
     * Empties the list object passed to the constructor, which the caller also holds. No notify
     * call is made, so the caller must refresh the view.
     */
    public void clearData(){
        promotions.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows
     * after a notify call.
     */
    public  List<PromotionDetail> getData(){
        return promotions;
    }


    /**
     * Requires the footer holder to exist already, because footerView is set only in
     * onCreateViewHolder.
     */
    public void showViewHolderFooter(){

        footerView.setVisibility(View.VISIBLE);
    }

    public void hideViewHolderFooter(){

        // Does nothing before the footer holder exists.
        if(footerView != null) {


            footerView.setVisibility(View.GONE);
        }
    }


    interface PromotionListener{
        void onPromotionItemClicked(View view, int position);
    }

    /**
     * The constructor attaches an anonymous click listener that forwards the clicked view and the
     * holder's current adapter position.
     */
    public class PromotionViewHolder extends RecyclerView.ViewHolder {

        ImageView vendorLogo;
        TextView vendorName, description, endDate , expiryDateText;
        PromotionListener listener;


        public PromotionViewHolder(View view,final PromotionListener listener) {
            super(view);

            this.listener = listener;
            vendorLogo = view.findViewById(R.id.recyclerview_user_promotion_vendor_logo);
            vendorName = view.findViewById(R.id.recyclerview_user_promotion_vendor_name);
            description = view.findViewById(R.id.recyclerview_user_promotion_promotion_description);
            endDate = view.findViewById(R.id.recyclerview_user_promotion_promotion_end_date);
            expiryDateText = view.findViewById(R.id.recycleview_user_promotion_expiry_date_text);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPromotionItemClicked(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holds the footer row. Nothing is bound to it; its visibility is driven through footerView.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout footerLayout;

        FooterViewHolder(View view){
            super(view);

            footerLayout = (LinearLayout)view.findViewById(R.id.footer);
        }

    }
}
