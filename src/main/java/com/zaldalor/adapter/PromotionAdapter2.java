/*
 * Shows promotion items in a RecyclerView, each row with a title, an image, a description, an
 * expiry or redemption line, and either an add button or an in-my-promotions marker. Taps go from
 * PromotionViewHolder.onClick through the OnPromotionActionListener built in onCreateViewHolder.
 * That listener either opens the detail screen through the fragment or sends an add request
 * through the presenter. The presenter answers through the PromotionCallback methods here, which
 * show and dismiss a loading dialog and update the tapped row. clickedPosition ties each add
 * request to its answer, so it is set before presenter.request is called.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PromotionItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.Vendor;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.Promotion.PromotionOnlyFragment;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.request.AddToPromotionRequest;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter.PromotionOnlyPresenter;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter.PromotionOnlyPresenterImpl;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.view.PromotionCallback;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionDiscardListener;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.DateUtils;
import com.zaldalor.util.NetworkChecker;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PromotionAdapter2 extends RecyclerView.Adapter<PromotionAdapter2.PromotionViewHolder> implements PromotionCallback, PromotionDiscardListener {
    Context context;
    Vendor merchant;
    public int applicationId;
    LayoutInflater inflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;
    /**
     * Row index of the most recent add tap that passed the network check. The success callback and
     * the already-added branch of onInvalidResponse both write to this index. A later tap
     * overwrites it before an earlier answer arrives.
     */
    private int clickedPosition;
    /**
     * Holds one dialog at a time: showProgress replaces it and dismissProgress closes it but
     * leaves the field set.
     */
    private LoadingDialog progressDialog;
    private int imageHeight;
    private PromotionOnlyFragment promotionListener;
    private UserInfo userInfo;
    /**
     * The constructor swaps this default for the caller's list, and getData returns that same
     * reference. The callbacks change items in it in place.
     */
    private List<PromotionItem> promotions = new ArrayList<>();
    private PromotionOnlyPresenter presenter;

    public PromotionAdapter2(Context context, List<PromotionItem> promotions, int imageHeight, PromotionOnlyFragment promotionListener, Vendor merchant) {
        this.context = context;
        this.promotions = promotions;
        this.imageHeight = imageHeight;
        this.promotionListener = promotionListener;
        this.merchant = merchant;
        // The presenter is given this adapter as its PromotionCallback, so request progress and
        // results come back to the overriding methods below.
        this.presenter = new PromotionOnlyPresenterImpl(this);
        // User details are parsed from the JSON string held in GlobalState. Their auth key and
        // contact id go into both requests this adapter builds.
        this.userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        // The shared loader is set up with its default configuration for this context before
        // onBindViewHolder calls displayImage.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        applicationId = new AppContextWrapper(context).getApplicationId();
        // Chooses the placeholder shown while a remote image loads. All three cases cache in
        // memory and on disk; for an id outside 1 to 3 imageOptions stays null.
        switch (applicationId) {
            case 1:
                imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnLoading(R.drawable.small_logo_device_pitstop)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 2:
                imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.small_logo)
                        .build();
                break;
            case 3:
                imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.nty_clothing_small_logo)
                        .build();
                break;
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_promotion, parent, false);
        // One anonymous listener is built per holder. It reads promotions and userInfo from the
        // adapter at click time, so it sees the list as it is when tapped, not as it was when the
        // holder was made.
        return new PromotionViewHolder(view, new PromotionViewHolder.OnPromotionActionListener() {
            @Override
            public void onPromotionItemOpenCouponClicked(int position) {

                Intent intent = new Intent(context, BusinessPromotionDetailActivity.class);
                PromotionItem tempPromotionItem = promotions.get(position);

                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                // The end date arrives wrapped, for example "/Date(1500000000000)/". Cutting 6
                // chars from the front and 2 from the end leaves "1500000000000". A null end date
                // is skipped, as in onBindViewHolder; a non-numeric middle throws here.
                if (tempPromotionItem.getEnd_date() != null) {
                    String dateTime = tempPromotionItem.getEnd_date().substring(6, tempPromotionItem.getEnd_date().length() - 2);
                    Date netDate = (new Date(Long.parseLong(dateTime)));
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Long startMillis = netDate.getTime();
                    Long endMillis = System.currentTimeMillis();

                    Log.d("mydate ",startMillis+"  "+endMillis);
                }

                // getRedeemed is a string, and Boolean.parseBoolean is true only for "true" in any
                // case. So null or any other text selects the second promotionType extra for the
                // detail screen.
                if (Boolean.parseBoolean(tempPromotionItem.getRedeemed())){
                    intent.putExtra("promotionType","RPSRD");
                }else {
                    intent.putExtra("promotionType","RPSA");
                }

                // The detail screen gets a request for this promotion's id plus the row index.
                // Starting it through the fragment with request code 1 sends the result to the
                // fragment's onActivityResult, not to this adapter.
                intent.putExtra("GetPromotionRequest", new PromotionRequest(userInfo.getAuth_key(), userInfo.getContact_id(), null, promotions.get(position).getPromotion_id()));
                intent.putExtra("promotion_position",position);
                promotionListener.startActivityForResult(intent, 1);
            }

            @Override
            public void onPromotionItemAddToPromotionsClicked(int position) {
                // Without a network only a toast appears; clickedPosition and the list stay as
                // they were.
                if (new NetworkChecker(context).isNetworkAvailable()) {
                    // Recorded before the request so onAddToMyPromotionSuccess and
                    // onInvalidResponse update the row that was tapped.
                    clickedPosition = position;
                    presenter.request(
                            new AddToPromotionRequest(
                                    userInfo.getAuth_key(),
                                    userInfo.getContact_id(),
                                    promotions.get(position).getPromotion_id(),
                                    null
                            ));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
            }
        }, imageHeight);
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {

        PromotionItem tempPromotionItem = promotions.get(position);
        holder.title.setText(tempPromotionItem.getName());
        // Circular logo by application id: 1 and 2 share one drawable and 3 has its own.
        switch (applicationId) {
            case 1:
            case 2:

                Picasso.get().load(R.drawable.promotion_circular_freshslice).into(holder.circularLogo);
                break;
            case 3:
                Picasso.get().load(R.drawable.promotion_circular_clothing_exchange).into(holder.circularLogo);
                break;
        }

        // Image source falls back in order: the promotion's own logo, then the merchant's brand
        // logo, then the vendor logo. Each path is appended to the same uploads base address. All
        // three branches set the description alike, capped at two lines with a trailing ellipsis.
        switch (applicationId) {
            case 1:
            case 2:
            case 3:
                if (tempPromotionItem.getPromotion_logo().length() != 0) {
                    imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + tempPromotionItem.getPromotion_logo(), holder.image, imageOptions);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.description.setMaxLines(2);
                    holder.description.setEllipsize(TextUtils.TruncateAt.END);
                    holder.description.setText(tempPromotionItem.getDescription());
                } else if (merchant.getBrand_logo().length() != 0) {
                    imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + merchant.getBrand_logo(), holder.image, imageOptions);
                    Log.v("promotionbrand", "https://loyalty.example/Merchant/uploads" + merchant.getBrand_logo());
                    holder.image.setVisibility(View.VISIBLE);
                    holder.description.setMaxLines(2);
                    holder.description.setEllipsize(TextUtils.TruncateAt.END);
                    holder.description.setText(tempPromotionItem.getDescription());
                } else {
                    imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + merchant.getVendor_logo(), holder.image, imageOptions);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.description.setMaxLines(2);
                    holder.description.setEllipsize(TextUtils.TruncateAt.END);
                    holder.description.setText(tempPromotionItem.getDescription());
                }
                break;
        }

        // Reset first because holders are reused. A redeemed item with no redeemed date, or an
        // unredeemed one with no end date, keeps this empty text.
        holder.expiryText.setText("");
        if (Boolean.parseBoolean(tempPromotionItem.getRedeemed())) {
            if (tempPromotionItem.getRedeemed_date() != null) {
                holder.expiryText.setText("Redeemed on: " + new DateUtils().convertToDate(tempPromotionItem.getRedeemed_date()));
            }

        } else {
            if (tempPromotionItem.getEnd_date() != null) {
                Log.v("print date", new DateUtils().convertDate(tempPromotionItem.getEnd_date()));
                // Today is formatted as "MMM dd, yyyy" and compared with the converted end date.
                // The branches read the day count in this order: above 7 gives "Expires on
                // <date>", 0 gives "Expires Today", 1 gives "Expires in 1 day", below 0 gives
                // "Expired on <date>". Anything left, 2 to 7, gives for example "Expires in 3
                // days".
                String date = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date());

                try {
                    if (new DateUtils().getDaysBetweenDates(date, new DateUtils().convertDate(tempPromotionItem.getEnd_date())) > 7) {
                        holder.expiryText.setText("Expires on " + new DateUtils().convertDate(tempPromotionItem.getEnd_date()));

                    } else if (new DateUtils().getDaysBetweenDates(date, new DateUtils().convertDate(tempPromotionItem.getEnd_date())) == 0) {
                        holder.expiryText.setText("Expires Today");
                    } else if (new DateUtils().getDaysBetweenDates(date, new DateUtils().convertDate(tempPromotionItem.getEnd_date())) == 1) {
                        holder.expiryText.setText("Expires in " + new DateUtils().getDaysBetweenDates(date, new DateUtils().convertDate(tempPromotionItem.getEnd_date())) + " day");

                    } else if (new DateUtils().getDaysBetweenDates(date, new DateUtils().convertDate(tempPromotionItem.getEnd_date())) < 0) {
                        holder.expiryText.setText("Expired on " + new DateUtils().convertDate(tempPromotionItem.getEnd_date()));
                    } else {
                        holder.expiryText.setText("Expires in " + new DateUtils().getDaysBetweenDates(date, new DateUtils().convertDate(tempPromotionItem.getEnd_date())) + " days");
                    }

                } catch (Exception e) {
                    // A failed date conversion or comparison is only logged, so the expiry line
                    // keeps the empty text set above.
                    try {
                        Log.e("DIDN'T WORK", "exception " + e);
                    } catch (Exception dateexception) {
                        dateexception.printStackTrace();
                    }
                }


            }
        }

        // Rows not yet in my promotions show the coupon text and add button and hide the
        // in-my-promotion layout; added rows show the reverse. Both branches set all three views,
        // so a reused holder never keeps the other row's state.
        if (!Boolean.parseBoolean(promotions.get(position).getIn_my_promotion())) {
            holder.couponText.setVisibility(View.VISIBLE);
            holder.addToPromotionButton.setVisibility(View.VISIBLE);
            holder.inMyPromotionLayout.setVisibility(View.GONE);
        } else {
            holder.couponText.setVisibility(View.GONE);
            holder.addToPromotionButton.setVisibility(View.GONE);
            holder.inMyPromotionLayout.setVisibility(View.VISIBLE);
        }

        holder.itemView.setTag(tempPromotionItem);
    }

    /**
     * Returns the live list, not a copy; callers that change it must notify the adapter
     * themselves.
     */
    public List<PromotionItem> getData() {
        return promotions;
    }


    @Override
    public int getItemCount() {
        return promotions.size();
    }

    @Override
    public void onAddToMyPromotionSuccess(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Marks the item from the last add tap as added and redraws only that row.
        // onBindViewHolder then swaps the add button for the in-my-promotion layout.
        promotions.get(clickedPosition).setIn_my_promotion("true");
        Toast.makeText(context, "Added to My Promotions", Toast.LENGTH_SHORT).show();
        notifyItemChanged(clickedPosition);
    }

    /**
     * Fills the current progressDialog with a large indicator, so it runs only after showProgress
     * has created and shown that dialog. The indicator and its color come from
     * RewardCardActivity.getInstance rather than the adapter's context, so that activity instance
     * has to exist when this runs.
     */
    private void showLoadingView() {
        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(RewardCardActivity.getInstance(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (applicationId) {
            // Application id 1 gets the line-scale animation and every other id the spinning-ball
            // one; the color is the same for all.
            case 1:
                avLoadingIndicatorView.setIndicator("LineScaleIndicator");
                break;
            default:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                break;
        }
        avLoadingIndicatorView.setIndicatorColor(RewardCardActivity.getInstance().getResources().getColor(R.color.freshslice_green));
        progressDialog.setContentView(avLoadingIndicatorView);
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        // Both handled keys run the same steps; any other key leaves the dialog as it is.
        switch (progressKey) {
            case ADD_TO_MY_PROMOTION:
                // Each show closes any earlier dialog and creates a new one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new LoadingDialog(context);
                progressDialog.show();
                showLoadingView();

                break;
            case SET_PROMOTION_DISCARD:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new LoadingDialog(context);
                progressDialog.show();
                showLoadingView();

                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        // Only closes the dialog; the field keeps it, and the next showProgress dismisses it again
        // before replacing it.
        switch (progressKey) {
            case ADD_TO_MY_PROMOTION:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case SET_PROMOTION_DISCARD:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Shows the server's message only; the list and rows are left unchanged.
        Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
       switch (progressKey){
           case ADD_TO_MY_PROMOTION:
               // An exact-text match on this message is treated like success for the tapped row,
               // so the add button is swapped out. Any other wording, or another key, leads only
               // to the toast below, which shows in every case.
               if (errorInfo.getMessage().equals("Already added to your promotions")){
                   promotions.get(clickedPosition).setIn_my_promotion("true");
                   notifyItemChanged(clickedPosition);
               }
               break;
       }
        Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetPromotionDiscardSuccess(ErrorInfo errorInfo) {
    }

    /**
     * Owns one row's views and handles its four clickable views. Expand and collapse toggle the
     * button area inside the holder. The open and add buttons forward getAdapterPosition to the
     * adapter's listener.
     */
    public static class PromotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, description, expiryText, couponText;
        ImageView image, collapseImage, expandImage, circularLogo;
        LinearLayout buttonLayout, addToPromotionLayout, inMyPromotionLayout;
        Button openCouponButton, addToPromotionButton;
        OnPromotionActionListener listener;

        public PromotionViewHolder(View itemView, OnPromotionActionListener actionListener, int imageHeight) {
            super(itemView);

            listener = actionListener;

            title = (TextView) itemView.findViewById(R.id.recyclerview_promotion_promotion_name);
            image = (ImageView) itemView.findViewById(R.id.recyclerview_promotion_image);
            image.setPadding(0, 15, 0, 0);
            // Image spans the full width at half the adapter's imageHeight, with 15 px of top
            // padding; for example 400 gives a 200 px tall image.
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight / 2));
            description = (TextView) itemView.findViewById(R.id.recyclerview_promotion_desc);
            expiryText = (TextView) itemView.findViewById(R.id.recyclerview_promotion_expiry_date);
            couponText = (TextView) itemView.findViewById(R.id.recyclerview_promotion_to_user_coupon_click_text);
            expandImage = (ImageView) itemView.findViewById(R.id.recyclerview_promotion_expand_image);
            collapseImage = (ImageView) itemView.findViewById(R.id.recyclerview_promotion_collapse_image);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.recyclerview_promotion_button_layout);
            openCouponButton = (Button) itemView.findViewById(R.id.recyclerview_promotion_open_coupon_button);
            addToPromotionLayout = itemView.findViewById(R.id.recyclerview_promotion_add_to_promotion_layout);
            addToPromotionButton = itemView.findViewById(R.id.recyclerview_promotion_add_to_promotion_button);
            inMyPromotionLayout = itemView.findViewById(R.id.recyclerview_promotion_in_my_promotion_layout);
            circularLogo = itemView.findViewById(R.id.recyclerview_promotion_circular_logo);

            // Each clickable view is tagged with this holder, which onClick reads back in the
            // expand and collapse cases.
            expandImage.setTag(this);
            image.setTag(this);
            expandImage.setOnClickListener(this);
            collapseImage.setTag(this);
            collapseImage.setOnClickListener(this);

            openCouponButton.setTag(this);
            openCouponButton.setOnClickListener(this);
            addToPromotionButton.setTag(this);
            addToPromotionButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The expand or collapse state lives only in these views, and onBindViewHolder does
            // not set it. A reused holder therefore keeps whichever state it last had.
            switch (view.getId()) {
                case R.id.recyclerview_promotion_add_to_promotion_button:
                    listener.onPromotionItemAddToPromotionsClicked(getAdapterPosition());
                    break;
                case R.id.recyclerview_promotion_expand_image:
                    PromotionViewHolder holder = (PromotionViewHolder) view.getTag();
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                    holder.expandImage.setVisibility(View.GONE);
                    holder.collapseImage.setVisibility(View.VISIBLE);
                    break;
                case R.id.recyclerview_promotion_collapse_image:
                    holder = (PromotionViewHolder) view.getTag();
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.collapseImage.setVisibility(View.GONE);
                    holder.expandImage.setVisibility(View.VISIBLE);
                    break;
                case R.id.recyclerview_promotion_open_coupon_button:
                    listener.onPromotionItemOpenCouponClicked(getAdapterPosition());
                    break;

            }
        }

        /**
         * Carries only adapter positions; the adapter's anonymous class turns them into items from
         * promotions.
         */
        private interface OnPromotionActionListener {
            void onPromotionItemOpenCouponClicked(int position);

            void onPromotionItemAddToPromotionsClicked(int position);


        }
    }
}
