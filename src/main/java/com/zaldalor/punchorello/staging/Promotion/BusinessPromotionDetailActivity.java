/*
 * Shows the details of one promotion and lets the user act on it. onCreate picks per-application
 * image options, binds the views, reads the push flag, the promotion type and the saved user, then
 * starts the fetch described by the GetPromotionRequest extra. onGetPromotionSuccess fills the
 * screen and stores the result in promotion, which the click handlers read when they send add,
 * accept, reject, discard, worked, rejection or redeem requests through their own requesters and
 * presenters. Results come back through shared progress, error and success callbacks, most of them
 * switched on a ProgressKey. Leaving the screen either restarts the task from the push flow or
 * returns the list position and the in-my-promotion flag to the caller.
 */
package com.zaldalor.punchorello.staging.Promotion;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.PromotionDiscardContract;
import com.zaldalor.contract.PromotionRejectionContract;
import com.zaldalor.contract.PromotionWorkedContract;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.dialog.PromotionRedeemDialog;
import com.zaldalor.dialog.ZoomableImageDialog;
import com.zaldalor.helper.ExternalLinkWebViewClient;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PromotionInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.presenter.PromotionDiscardPresenter;
import com.zaldalor.presenter.PromotionRejectionPresenter;
import com.zaldalor.presenter.PromotionWorkedPresenter;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.PromotionStoresActivity;
import com.zaldalor.punchorello.staging.Promotion.callback.GetPromotionListener;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionConfirmListener;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionRedeemListener;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionRejectionListener;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionWorkedListener;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.model.AddToMyPromotionRequest;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter.PromotionOnlyPresenter;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter.PromotionOnlyPresenterImpl;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.view.PromotionCallback;
import com.zaldalor.punchorello.staging.Promotion.requester.GetPromotionRequester;
import com.zaldalor.punchorello.staging.Promotion.requester.GetPromotionRequesterImpl;
import com.zaldalor.punchorello.staging.Promotion.requester.PromotionConfirmRequester;
import com.zaldalor.punchorello.staging.Promotion.requester.PromotionConfirmRequesterImpl;
import com.zaldalor.punchorello.staging.Promotion.requester.RedeemedRequester;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.request.PromotionStatusRequest;
import com.zaldalor.request.RedeemedRequest;
import com.zaldalor.response.SetPromotionRedeemedByClientResponse;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.DateUtils;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Acts as the listener for every requester and presenter it creates by passing itself to their
 * constructors, so each network result lands in one of the callback methods below. That is why
 * showProgress, dismissProgress, onServerNetworkIssue and onInvalidResponse switch on ProgressKey:
 * one method serves several different requests.
 */
public class BusinessPromotionDetailActivity extends BaseActivity implements View.OnClickListener,
                                                                             PromotionRedeemDialog.PromotionRedeemedListener,
                                                                             PromotionCallback,
                                                                             GetPromotionListener,
                                                                             PromotionConfirmListener,
                                                                             PromotionRedeemListener,
                                                                             PromotionRejectionListener,
                                                                             PromotionWorkedListener {

    ///region views
    private LinearLayout bodyLayout;
    private LinearLayout progressLayout;


    private Button redeemButton;
    private Button addToPromotionButton;

    private Button acceptButton;
    private Button rejectButton;

    private Button storeInfoButton;
    private ImageView shareImage;
    private ImageView promotionImage;
    private TextView promotionNameText;
    private TextView couponCodeText;
    private HtmlTextView descriptionText;
    private ScrollView descriptionScroll;
    private TextView storeNameText;
    private TextView addressText;
    private TextView startDateText;
    private TextView goodThruDateText;
    private TextView redeemedDateText;
    private TextView expiredDateText;

    private TextView redemptionMessageText;

    private LinearLayout startDateLayout;
    private LinearLayout goodThruLayout;
    private LinearLayout expiredLayout;
    private LinearLayout redeemedLayout;
    private LinearLayout redemptionMessageLayout;

    private TextView didItWorkText;
    private ImageView thumbUpImage;
    private ImageView thumbDownImage;
    private Button locationButton;

    private LinearLayout noNetworkLayout;
    private LinearLayout connectionIssueLayout;
    private Button retryButton;

    private WebView storeInfoWebView;

    /**
     * Holds only the most recently shown modal loading dialog. showProgress replaces it for each
     * action key, and dismissProgress dismisses whatever it points to at that moment.
     */
    private LoadingDialog progressDialog;
    ///endregion

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set only for application ids 1, 2 and 3 in onCreate. Any other id leaves it null when images
     * are displayed.
     */
    private DisplayImageOptions imageOptions;
    private int applicationId;
    private UserInfo validUserInfo;
    /**
     * Stays null until a GET_PROMOTION success arrives. The back paths check for null before
     * building a result, but the click handlers dereference it directly.
     */
    private PromotionInfo promotion;
    /**
     * Kept so the retry button can resend exactly the same fetch after a connection failure.
     */
    private PromotionRequest promotionRequest;
    /**
     * Starts at -1. It is filled from the promotion_position extra only inside the back and home
     * handlers, just before it is written into the result intent.
     */
    private int promotionPosition = -1;

    private GetPromotionRequester getPromotionRequester;

    private PromotionDiscardContract discardRequester;
    private PromotionOnlyPresenter promotionOnlyPresenter;
    private PromotionConfirmRequester promotionConfirmRequester;
    private PromotionWorkedContract workedRequester;
    private PromotionRejectionContract rejectionRequester;


    /**
     * True only when the received_from_push extra was true. It makes back, home and discard
     * restart the task instead of returning a result to a caller.
     */
    private boolean receivedFromPush = false;
    /**
     * Defaults to RPSA when no promotionType extra is passed. The display code compares it
     * case-insensitively against RPSED, and onAddToMyPromotionSuccess against RPSA.
     */
    private String promotionType = "RPSA";

    /**
     * Set as soon as reject is tapped, before the request returns. A promotion-only promotion with
     * this flag set is reported back with RESULT_CANCELED instead of RESULT_OK.
     */
    private boolean rejected = false;
    /**
     * Tracks which content the store-info button last showed, so the next tap toggles back: the
     * web view, or the description and redemption message.
     */
    private boolean storeInfoShown = false;
    LinearLayout noResultLayout;
    TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_promotion_details);

        // Initialises the shared ImageLoader singleton with a default configuration before any
        // displayImage call in this activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        applicationId = new AppContextWrapper(BusinessPromotionDetailActivity.this).getApplicationId();

        // All three cases enable memory and disk caching and differ only in the placeholder drawn
        // while an image loads.
        switch (applicationId) {

            case 1:
                imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.small_logo_device_pitstop)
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

        // Must run before the intent extras are read, because initViews already uses
        // applicationId, and the later callbacks write into the views it binds.
        initViews();

        // Reads the extra with a default of false, so a missing extra leaves receivedFromPush
        // false.
        if (getIntent().getBooleanExtra("received_from_push", false)) {
            receivedFromPush = getIntent().getBooleanExtra("received_from_push", false);
        }

        if (getIntent().getStringExtra("promotionType") != null) {
            promotionType = getIntent().getStringExtra("promotionType");
        }

        // Rebuilds the signed-in user from the JSON string kept in GlobalState. Its contact id and
        // auth key go into every action request sent from onClick.
        validUserInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        promotionRequest = (PromotionRequest) getIntent().getSerializableExtra("GetPromotionRequest");

        // Starts the fetch here, before the action presenters below exist. Those presenters are
        // used only from clicks and from the redeem dialog callback.
        getPromotionRequester = new GetPromotionRequesterImpl(this);
        getPromotionRequester.requestToGetPromotion(promotionRequest);

        discardRequester = new PromotionDiscardPresenter(this);
        promotionOnlyPresenter = new PromotionOnlyPresenterImpl(this);
        promotionConfirmRequester = new PromotionConfirmRequesterImpl(this);
        workedRequester = new PromotionWorkedPresenter(this);
        rejectionRequester = new PromotionRejectionPresenter(this);

    }

    private void initViews() {

        // showBackArrow comes from BaseActivity. Taps on it arrive in onOptionsItemSelected as
        // android.R.id.home.
        super.showBackArrow();


        bodyLayout = findViewById(R.id.activity_business_promotion_details_body_layout);
        noResultLayout = findViewById(R.id.activity_business_promotion_details_no_result_layout);
        noResultText = findViewById(R.id.common_no_result_response);


        redemptionMessageLayout = findViewById(R.id.activity_business_promotion_details_redeemption_type_message_layout);
        redemptionMessageText = findViewById(R.id.activity_business_promotion_details_redeemption_type_message);
        descriptionScroll = findViewById(R.id.activity_business_promotion_details_desc_layout);
        storeNameText = findViewById(R.id.activity_business_promotion_details_store_name);
        addressText = findViewById(R.id.activity_business_promotion_details_address1);
        promotionImage = findViewById(R.id.activity_business_promotion_details_promotion_image);
        // The promotion image is clickable and opens a zoomable dialog once the promotion has
        // loaded.
        promotionImage.setOnClickListener(this);
        promotionNameText = findViewById(R.id.activity_business_promotion_details_promotion_name);
        couponCodeText = findViewById(R.id.activity_business_promotion_details_coupon_code);
        descriptionText = findViewById(R.id.activity_business_promotion_details_promotion_description);


        goodThruLayout = findViewById(R.id.activity_business_promotion_details_promotion_good_thru_date_layout);
        goodThruDateText = findViewById(R.id.activity_business_promotion_details_promotion_good_thru_date);
        startDateLayout = findViewById(R.id.activity_business_promotion_details_promotion_start_date_layout);
        startDateText = findViewById(R.id.activity_business_promotion_details_promotion_start_date);
        expiredLayout = findViewById(R.id.activity_business_promotion_details_promotion_expired_thru_date_layout);
        expiredDateText = findViewById(R.id.activity_business_promotion_details_promotion_expired_date);

        redeemedLayout = findViewById(R.id.activity_business_promotion_details_promotion_redeemed_thru_date_layout);
        redeemedDateText = findViewById(R.id.activity_business_promotion_details_promotion_redeemed_date);

        storeInfoWebView = findViewById(R.id.activity_business_promotion_details_store_info_web_page);


        redeemButton = findViewById(R.id.activity_business_promotion_details_redeem_button);
        redeemButton.setOnClickListener(this);

        addToPromotionButton = findViewById(R.id.activity_business_promotion_details_add_to_promotion_button);
        addToPromotionButton.setOnClickListener(this);

        acceptButton = findViewById(R.id.activity_business_promotion_details_accept_button);
        acceptButton.setOnClickListener(this);

        rejectButton = findViewById(R.id.activity_business_promotion_details_reject_button);
        rejectButton.setOnClickListener(this);

        storeInfoButton = findViewById(R.id.activity_business_promotion_details_store_info_button);
        shareImage = findViewById(R.id.activity_business_promotion_details_share_image);
        shareImage.setOnClickListener(this);

        // Store name and address start hidden. The fetch later writes text into them but never
        // makes them visible.
        storeNameText.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);

        storeInfoButton.setVisibility(View.GONE);

        locationButton = findViewById(R.id.activity_business_promotion_details_location_button);
        locationButton.setOnClickListener(this);

        // Only ids 1 and 3 recolour the location button. Id 2 and any other id keep the background
        // from the layout.
        switch (applicationId) {

            case 1: {
                locationButton.setBackgroundColor(getResources().getColor(R.color.device_pitstop_green));
                break;
            }

            case 2: {
                break;
            }

            case 3: {
                locationButton.setBackgroundColor(getResources().getColor(R.color.nty_clothing_blue));
                break;
            }

        }

        // The three cases set the same state: store-info button hidden, its icons cleared and its
        // label replaced with the location text, and the coupon code shown. An id outside 1 to 3
        // leaves these views as the layout defines them.
        switch (applicationId) {

            case 1: {
                addressText.setVisibility(View.GONE);
                storeInfoButton.setVisibility(View.GONE);
                storeInfoButton.setCompoundDrawablesRelative(null,null,null,null);
                storeInfoButton.setText(getResources().getString(R.string.activity_business_promotion_details_location_button_text));
                couponCodeText.setVisibility(View.VISIBLE);
                break;
            }

            case 2: {
                addressText.setVisibility(View.GONE);
                storeInfoButton.setVisibility(View.GONE);
                storeInfoButton.setCompoundDrawablesRelative(null,null,null,null);
                storeInfoButton.setText(getResources().getString(R.string.activity_business_promotion_details_location_button_text));
                couponCodeText.setVisibility(View.VISIBLE);
                break;
            }

            case 3: {
                addressText.setVisibility(View.GONE);
                storeInfoButton.setVisibility(View.GONE);
                storeInfoButton.setCompoundDrawablesRelative(null,null,null,null);
                storeInfoButton.setText(getResources().getString(R.string.activity_business_promotion_details_location_button_text));
                couponCodeText.setVisibility(View.VISIBLE);
                break;
            }

        }
        // The store-info button gets its listener even though it is hidden above. The toggle in
        // onClick only runs if something makes the button visible again.
        storeInfoButton.setOnClickListener(this);
        didItWorkText = findViewById(R.id.activity_business_promotion_details_did_it_work_text);
        thumbUpImage = findViewById(R.id.activity_business_promotion_details_thumb_up_image);
        thumbUpImage.setOnClickListener(this);
        thumbDownImage = findViewById(R.id.activity_business_promotion_details_thumb_down_image);
        thumbDownImage.setOnClickListener(this);


        progressLayout= findViewById(R.id.activity_business_promotion_details_progress_layout);
        AVLoadingIndicatorView progressBar  = findViewById(R.id.common_loading_progressbar);

        // Only application id 1 swaps the loading animation. The others keep the indicator set in
        // the layout.
        if(applicationId == 1){
            progressBar.setIndicator("LineScaleIndicator");
        }

        noNetworkLayout= findViewById(R.id.activity_business_promotion_details_no_network_layout);

        connectionIssueLayout= findViewById(R.id.activity_business_promotion_details_connection_issue_layout);

        // The retry button belongs to the included connection-issue layout. Its click resends
        // promotionRequest from onClick.
        retryButton= findViewById(R.id.common_connection_issue_layout_retry_button);
        retryButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles two items. action_qrcode closes the screen with result code 3. Home either
        // restarts the task from the push flow or returns the list position and flag, the same way
        // onBackPressed does.
        switch (item.getItemId()) {

            case R.id.action_qrcode: {
                setResult(3, new Intent());
                super.onBackPressed();
                break;
            }

            case android.R.id.home: {
                // Coming from a push there is no calling screen to return to, so the task is
                // cleared and RewardCardActivity is started as the new root with the
                // CurrentTransaction service case.
                if (receivedFromPush) {
                    Intent intent = new Intent(BusinessPromotionDetailActivity.this, RewardCardActivity.class);
                    intent.putExtra("ServiceCase", "CurrentTransaction");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Unlike onBackPressed, this path does not check the rejected flag and does
                    // not close an open store-info web view first. It always reports RESULT_OK
                    // with the in_my_promotion value.
                    if (promotion != null) {
                        Intent intent = new Intent();
                        promotionPosition = getIntent().getIntExtra("promotion_position", -1);
                        intent.putExtra("promotion_position", promotionPosition);
                        intent.putExtra("in_my_promotion", promotion.getIn_my_promotion());
                        setResult(RESULT_OK, intent);
                    }
                    super.onBackPressed();
                }
                break;
            }


        }
        // Runs after the chosen case has already finished the activity, so BaseActivity still sees
        // the selected item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress(ProgressKey key) {

        // Only the initial fetch uses the inline progress layout that sits in the screen. Every
        // action key opens a new modal LoadingDialog and stores it in progressDialog.
        switch (key) {
            case GET_PROMOTION:
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case SET_PROMOTION_DISCARD:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case ADD_TO_MY_PROMOTION:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case PROMOTION_CONFIRM:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case SET_PROMOTION_WORKED:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case SET_PROMOTION_REJECTION:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case SET_PROMOTION_REDEEMED_BY_CLIENT:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey key) {

        // GET_PROMOTION hides the inline layout. The other keys dismiss the stored dialog, and the
        // null check covers a dismiss that arrives before any dialog was created.
        switch (key) {
            case GET_PROMOTION:
                progressLayout.setVisibility(View.GONE);
                break;
            case SET_PROMOTION_DISCARD:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
            case ADD_TO_MY_PROMOTION:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
            case PROMOTION_CONFIRM:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
            case SET_PROMOTION_WORKED:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
            case SET_PROMOTION_REJECTION:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
            case SET_PROMOTION_REDEEMED_BY_CLIENT:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
        }

    }
    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo) {
        // errorInfo is not read for GET_PROMOTION. Every other key shows its message as a short
        // toast and leaves the screen as it was.
        switch (key) {
            case GET_PROMOTION:
                // Only the initial fetch gets the retry layout. Action failures show a toast.
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;
            case SET_PROMOTION_DISCARD:
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case ADD_TO_MY_PROMOTION:
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case PROMOTION_CONFIRM:
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case SET_PROMOTION_WORKED:
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case SET_PROMOTION_REJECTION:

                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case SET_PROMOTION_REDEEMED_BY_CLIENT:

                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;


        }
    }

    @Override
    public void onGetPromotionSuccess(ProgressKey key, PromotionInfo promotionInfo, ErrorInfo errorInfo) {

        switch (key) {
            case GET_PROMOTION: {
                // The fetched promotion is kept here. Add, accept, reject, discard, share,
                // location, the image dialog and the redeem flow all read its id, store id, name
                // or logo later.
                promotion = promotionInfo;

                redemptionMessageText.setText(promotionInfo.getRedeemption_type_message());

                // Boolean.parseBoolean gives true only for the text true in any letter case, and
                // false for null or anything else. The add button becomes visible only when
                // neither promotion_only nor in_my_promotion parse to true.
                if (Boolean.parseBoolean(promotionInfo.getPromotion_only()) || Boolean.parseBoolean(promotionInfo.getIn_my_promotion())) {
                } else {
                    addToPromotionButton.setVisibility(View.VISIBLE);
                }

                bodyLayout.setVisibility(View.VISIBLE);
                storeNameText.setText(promotionInfo.getBrand_name());
                String imageUrl = "";

                // Picks the first non-empty logo: the promotion logo, then the brand logo, then
                // the vendor logo. The same relative path is passed to the not-started dialog, so
                // both images match.
                if (promotionInfo.getPromotion_logo().length() != 0) {
                    imageUrl = promotionInfo.getPromotion_logo();
                } else if (promotionInfo.getBrand_logo().length() != 0) {
                    imageUrl = promotionInfo.getBrand_logo();
                } else {
                    imageUrl = promotionInfo.getVendor_logo();
                }

                // The relative logo path is appended to the fixed upload base address. All four
                // listener callbacks are empty, so a failed load leaves whatever imageOptions
                // shows on loading.
                imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + imageUrl, promotionImage, imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

                // The second setText replaces the first, so only the text with the Coupon Name
                // prefix is shown.
                promotionNameText.setText(promotionInfo.getName());
                promotionNameText.setText("Coupon Name : " + promotionInfo.getName());
                // A null coupon code leaves only the Coupon Code label, with nothing after it.
                couponCodeText.setText("Coupon Code :" + ((promotionInfo.getCoupon_code() == null) ? "" : promotionInfo.getCoupon_code()));



                // A null or empty description hides the text view. setText below still runs, with
                // an empty string for null, so Html.fromHtml never receives null.
                if (promotionInfo.getDescription() == null || promotionInfo.getDescription().equals("")) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                }

                descriptionText.setText(Html.fromHtml(promotionInfo.getDescription() == null ? "" : promotionInfo.getDescription()));
                descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                // HtmlTextView turns each HTML table into the link text set below, and tapping it
                // goes to BusinessTableSpan, which does nothing.
                descriptionText.setClickableTableSpan(new BusinessTableSpan());
                DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();
                drawTableLinkSpan.setTableLinkText("[tap for table]");
                descriptionText.setDrawTableLinkSpan(drawTableLinkSpan);

                // The address is written only when non-empty, so an earlier value is kept
                // otherwise. The view stays hidden either way after initViews.
                if (!TextUtils.isEmpty(promotionInfo.getAddress_block())) {
                    addressText.setText(promotionInfo.getAddress_block());
                }

                // Four display cases follow. Not redeemed with type RPSED shows expired and start
                // dates. Not redeemed with any other type shows start and good-thru dates.
                // Redeemed with RPSED shows start and expired labels. Redeemed with any other type
                // shows start and redeemed dates.
                if (!Boolean.parseBoolean(promotionInfo.getRedeemed())) {

                    if (promotionType.equalsIgnoreCase("RPSED")) {

                        // The redeem button is hidden here, and the redeem check further down
                        // keeps it hidden for RPSED regardless of the other flags.
                        redeemButton.setVisibility(View.GONE);

                        expiredLayout.setVisibility(View.VISIBLE);

                        // The start and end dates are optional. Each label is written only when
                        // its date is present, but its layout is made visible either way.
                        if (promotionInfo.getEnd_date() != null)
                            expiredDateText.setText("Expired on " + new DateUtils().convertDate(promotionInfo.getEnd_date()));

                        startDateLayout.setVisibility(View.VISIBLE);
                        if (promotionInfo.getStart_date() != null)
                            startDateText.setText("Starts on: " + new DateUtils().convertDate(promotionInfo.getStart_date()));


                    } else {

                        goodThruLayout.setVisibility(View.VISIBLE);

                        startDateLayout.setVisibility(View.VISIBLE);
                        if (promotionInfo.getStart_date() != null) {

                            boolean startsInFuture = new DateUtils().isAfterNow(promotionInfo.getStart_date());

                            // When DateUtils.isAfterNow is true for the start date, the not-started
                            // dialog pops up on top of the details. The start date text is the
                            // same in both branches.
                            if (startsInFuture) {
                                // The dialog opens right away, on top of the details being filled
                                // in. The remaining setup continues while the dialog is showing.
                                showNotStartedDialog(imageUrl, new DateUtils().convertDate(promotionInfo.getStart_date()));
                                startDateText.setText("Starts on: " + new DateUtils().convertDate(promotionInfo.getStart_date()));
                            } else {
                                startDateText.setText("Starts on: " + new DateUtils().convertDate(promotionInfo.getStart_date()));
                            }
                        }
                        if (promotionInfo.getEnd_date() != null) {

                            // convertDate's output is parsed below with the pattern MMM dd, yyyy.
                            // If it does not match, parse throws, the catch only logs, and
                            // goodThruDateText keeps its earlier text.
                            Log.v("print date", new DateUtils().convertDate(promotionInfo.getEnd_date()));

                            // Formatting now as MMM dd, yyyy and then parsing it back removes the
                            // time of day, so d1 is today at midnight and lines up with the end
                            // date, which is also parsed at midnight.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                            String currentDateandTime = sdf.format(new Date());

                            try {

                                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                                Date d1 = format.parse(currentDateandTime);
                                Date d2 = format.parse(new DateUtils().convertDate(promotionInfo.getEnd_date()));

                                //in milliseconds
                                long diff = Math.abs(d1.getTime() - d2.getTime());

                                // The difference is absolute, so past and future end dates give
                                // the same count. With today Mar 10, an end date of Mar 13 or of
                                // Mar 7 both give 3. The next check relies on DateUtils.isAfterNow
                                // to tell these apart.
                                long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));

                                // The count is turned into a string here and read back with
                                // Integer.parseInt in every check below. Day counts are small, so
                                // the value always fits in an int.
                                String daysdiff = Long.toString(diffDays);

                                Log.e("HERE", "HERE: " + daysdiff);

                                // A nonzero count with isAfterNow false is labelled "Expired on".
                                // Otherwise the count picks the label: over 7 gives the plain
                                // date, 0 gives "Expires Today", 1 uses the singular "day", and 2
                                // to 7 the plural. The number shown comes from
                                // DateUtils.getDaysBetweenDates, not from diffDays.
                                if (Integer.parseInt(daysdiff) != 0 && !new DateUtils().isAfterNow(promotionInfo.getEnd_date())) {

                                    goodThruDateText.setText("Expired on " + new DateUtils().convertDate(promotionInfo.getEnd_date()));


                                } else {

                                    // For example, with today Mar 10 and an end date of Mar 20,
                                    // diffDays is 10, which is over 7, so the label shows the
                                    // plain end date. An end date of Mar 12 gives 2 and the plural
                                    // days wording.
                                    if (Integer.parseInt(daysdiff) > 7) {

                                        goodThruDateText.setText("Expires on " + new DateUtils().convertDate(promotionInfo.getEnd_date()));

                                    } else {
                                        if (Integer.parseInt(daysdiff) <= 7) {

                                            if (Integer.parseInt(daysdiff) == 0) {

                                                goodThruDateText.setText("Expires Today");

                                            } else if (Integer.parseInt(daysdiff) == 1) {

                                                //for getting days difference from two dates
                                                goodThruDateText.setText("Expires in " + DateUtils.getDaysBetweenDates(currentDateandTime, new DateUtils().convertDate(promotionInfo.getEnd_date())) + " day");

                                            } else {
                                                goodThruDateText.setText("Expires in " + DateUtils.getDaysBetweenDates(currentDateandTime, new DateUtils().convertDate(promotionInfo.getEnd_date())) + " days");
                                            }

                                        }
                                    }

                                }

                            } catch (Exception exception) {
                                // Any parse or date failure in this block only logs, so the
                                // good-thru label may be left without a date while the rest of the
                                // screen still fills.
                                Log.e("DIDN'T WORK", "exception " + exception);
                            }
                        }

                    }

                } else {

                    // A redeemed RPSED promotion shows the same start-date handling as the
                    // not-redeemed branch, including the not-started dialog, but writes its
                    // end-date text into expiredDateText instead of goodThruDateText.
                    if (promotionType.equalsIgnoreCase("RPSED")) {

                        expiredLayout.setVisibility(View.VISIBLE);

                        startDateLayout.setVisibility(View.VISIBLE);
                        Log.d("startDate", String.valueOf(promotionInfo.getStart_date()));
                        if (promotionInfo.getStart_date() != null) {

                            boolean startsInFuture = new DateUtils().isAfterNow(promotionInfo.getStart_date());

                            if (startsInFuture) {
                                showNotStartedDialog(imageUrl, new DateUtils().convertDate(promotionInfo.getStart_date()));
                                startDateText.setText("Starts on: " + new DateUtils().convertDate(promotionInfo.getStart_date()));
                            } else {
                                startDateText.setText("Starts on: " + new DateUtils().convertDate(promotionInfo.getStart_date()));
                            }
                        }

                        if (promotionInfo.getEnd_date() != null) {

                            Log.v("print date", new DateUtils().convertDate(promotionInfo.getEnd_date()));

                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                            String currentDateandTime = sdf.format(new Date());

                            try {

                                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                                Date endingDate = format.parse(new DateUtils().convertDate(promotionInfo.getEnd_date()));
                                // The end date and today are both parsed at the start of their
                                // day, so "Expired on" is shown only once the end day has passed.
                                // For example, an end date of Mar 13 reads as expired from Mar 14
                                // 00:00 onward.
                                if (endingDate.before(format.parse(currentDateandTime))) {
                                    expiredDateText.setText("Expired on " + new DateUtils().convertDate(promotionInfo.getEnd_date()));
                                } else {

                                    try {

                                        format = new SimpleDateFormat("MMM dd, yyyy");
                                        Date d1 = format.parse(currentDateandTime);
                                        Date d2 = format.parse(new DateUtils().convertDate(promotionInfo.getEnd_date()));

                                        //in milliseconds
                                        long diff = Math.abs(d1.getTime() - d2.getTime());

                                        // Dividing by the milliseconds in a day as a double and
                                        // then rounding absorbs a 23 or 25 hour day across a
                                        // daylight-saving change. For example, 71 hours is 2.96
                                        // days, which rounds to 3.
                                        long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));

                                        String daysdiff = Long.toString(diffDays);

                                        Log.e("HERE", "HERE: " + daysdiff);

                                        if (Integer.parseInt(daysdiff) != 0 && !new DateUtils().isAfterNow(promotionInfo.getEnd_date())) {

                                            expiredDateText.setText("Expired on " + new DateUtils().convertDate(promotionInfo.getEnd_date()));


                                        } else {

                                            if (Integer.parseInt(daysdiff) > 7) {

                                                expiredDateText.setText("Expires on " + new DateUtils().convertDate(promotionInfo.getEnd_date()));

                                            } else {

                                                if (Integer.parseInt(daysdiff) <= 7) {

                                                    if (Integer.parseInt(daysdiff) == 0) {

                                                        expiredDateText.setText("Expires Today");

                                                    } else if (Integer.parseInt(daysdiff) == 1) {

                                                        //for getting days difference from two dates
                                                        expiredDateText.setText("Expires in " + DateUtils.getDaysBetweenDates(currentDateandTime, new DateUtils().convertDate(promotionInfo.getEnd_date())) + " day");

                                                    } else {
                                                        expiredDateText.setText("Expires in " + DateUtils.getDaysBetweenDates(currentDateandTime, new DateUtils().convertDate(promotionInfo.getEnd_date())) + " days");
                                                    }
                                                }
                                            }

                                        }

                                    } catch (Exception exception) {
                                        Log.e("DIDN'T WORK", "exception " + exception);
                                    }

                                }
                            } catch (Exception exception) {
                                // The outer catch covers a failed parse of the end date or of
                                // today's date. It prints the stack trace and leaves
                                // expiredDateText unchanged.
                                exception.printStackTrace();
                            }
                        }
                    } else {

                        // A redeemed promotion of any type other than RPSED shows when it started
                        // and when it was redeemed, with no expiry text. The redeemed date goes
                        // through convertToDate, not convertDate.
                        redeemedLayout.setVisibility(View.VISIBLE);

                        startDateLayout.setVisibility(View.VISIBLE);
                        if (promotionInfo.getStart_date() != null) {
                            startDateText.setText("Starts on: " + new DateUtils().convertDate(promotionInfo.getStart_date()));
                        }

                        if (promotionInfo.getRedeemed_date()!=null)
                        redeemedDateText.setText(new DateUtils().convertToDate(promotionInfo.getRedeemed_date()));

                    }
                }

                // The did-it-work row is shown only for promotion-only promotions. INVISIBLE keeps
                // its space in the layout, so the views around it do not move.
                if (!Boolean.parseBoolean(promotionInfo.getPromotion_only())) {
                    thumbUpImage.setVisibility(View.INVISIBLE);
                    thumbDownImage.setVisibility(View.INVISIBLE);
                    didItWorkText.setVisibility(View.INVISIBLE);
                }

            // This decides the redeem button last and overrides any visibility set above. It shows
            // only when redeeming is allowed, the promotion is not redeemed yet, it is in the
            // user's promotions and the type is not RPSED.
            if(promotionInfo.isAllow_promotion_redeem() && !Boolean.parseBoolean(promotionInfo.getRedeemed()) && Boolean.parseBoolean(promotionInfo.getIn_my_promotion())) {

                    if (promotionType.equalsIgnoreCase("RPSED")) {

                        redeemButton.setVisibility(View.GONE);
                    } else {

                        redeemButton.setVisibility(View.VISIBLE);
                    }
                }
                else{

                redeemButton.setVisibility(View.GONE);
            }

                // Builds the store detail address from store_id and hands it with the web view to
                // ExternalLinkWebViewClient. This method itself does not load the page.
                storeInfoWebView.setWebViewClient(new ExternalLinkWebViewClient(this, storeInfoWebView, "https://loyalty.example/Merchant/reward/merchantStoredetail/" + promotionInfo.getStore_id(), this));

                break;
            }

            // After a successful discard, the push flow restarts MainActivity on its promotion
            // fragment in a fresh task. Otherwise the screen closes with result code 1 and the
            // position, so the caller can update its list.
            case SET_PROMOTION_DISCARD: {
                if (receivedFromPush) {
                    Intent intent = new Intent(BusinessPromotionDetailActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fragment", "promotion");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("promotion_position", promotionPosition);
                    setResult(1, intent);
                    super.onBackPressed();
                }
                break;
            }
            // Both branches set the same final state: add hidden and redeem shown. Marking
            // in_my_promotion true makes a later back press report the promotion as added. The
            // server message in errorInfo is shown even though the call succeeded.
            case ADD_TO_MY_PROMOTION: {

                if (receivedFromPush) {
                    addToPromotionButton.setVisibility(View.GONE);
                    redeemButton.setVisibility(View.VISIBLE);
                } else {
                    redeemButton.setVisibility(View.VISIBLE);
                    addToPromotionButton.setVisibility(View.GONE);
                }

                promotion.setIn_my_promotion("true");

                Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;

        }


    }

    @Override
    public void onSetPromotionWorkedSuccess(ProgressKey key, ErrorInfo errorInfo) {
        Toast.makeText(BusinessPromotionDetailActivity.this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetPromotionRejectionSuccess(ProgressKey key, ErrorInfo errorInfo) {
        Toast.makeText(BusinessPromotionDetailActivity.this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo) {
        // An invalid fetch response hides the body and shows the no-result layout with a fixed
        // removal message at 20 sp. The other keys only toast the server message.
        switch (key) {
            case GET_PROMOTION: {
                noResultLayout.setVisibility(View.VISIBLE);
                bodyLayout.setVisibility(View.GONE);
                noResultText.setText("This Promotion has been removed");
                noResultText.setTextSize(20);
                break;
            }
            case SET_PROMOTION_DISCARD: {
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            case ADD_TO_MY_PROMOTION: {
                // An already-added reply is matched on the exact server text. It hides both add
                // and redeem, and sets the local flag so the back result reports the promotion as
                // in the user's promotions.
                if (errorInfo.getMessage().equals("Already added to your promotions")) {
                    addToPromotionButton.setVisibility(View.GONE);
                    redeemButton.setVisibility(View.GONE);
                    promotion.setIn_my_promotion("true");
                }
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            case PROMOTION_CONFIRM: {
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            case SET_PROMOTION_WORKED: {
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            case SET_PROMOTION_REJECTION: {

                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            case SET_PROMOTION_REDEEMED_BY_CLIENT: {

                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The network check runs before any view is looked at, so with no network every listed
        // click, including retry, only shows the no-network toast and sends nothing.
        boolean isNetworkAvailable = new NetworkChecker(getApplicationContext()).isNetworkAvailable();
        if(isNetworkAvailable) {
            switch (view.getId()) {
                case R.id.activity_business_promotion_details_accept_button: {
                    // Accept and reject send the same PromotionStatusRequest and differ only in
                    // the fourth argument, true for accept and false for reject.
                    // onPromotionConfirmSuccess hides both buttons afterwards.
                    promotionConfirmRequester.request(new PromotionStatusRequest(promotion.getPromotion_id(), validUserInfo.getContact_id(), "0", "true", validUserInfo.getAuth_key()));
                    break;
                }
                case R.id.activity_business_promotion_details_add_to_promotion_button: {
                    promotionOnlyPresenter.request(new AddToMyPromotionRequest(validUserInfo.getAuth_key(), validUserInfo.getContact_id(), promotion.getPromotion_id(),
                            promotion.getStore_id()));
                    break;
                }
                // This case sends the discard through the presenter. Its success comes back to
                // onGetPromotionSuccess under SET_PROMOTION_DISCARD, which closes or restarts the
                // screen.
                case R.id.activity_business_promotion_details_discard_button: {
                    discardRequester.dataForSetPromotionDiscardRequest(validUserInfo, promotion.getPromotion_id());
                    break;
                }

                case R.id.activity_business_promotion_details_location_button: {
                    Intent intent = new Intent(BusinessPromotionDetailActivity.this, PromotionStoresActivity.class);
                    intent.putExtra("promotion_id", promotion.getPromotion_id());
                    startActivity(intent);

                    break;
                }

                case R.id.activity_business_promotion_details_promotion_image: {
                    // The zoom dialog receives the raw promotion logo value, not the brand or
                    // vendor fallback and not the upload base path that promotionImage uses.
                    ZoomableImageDialog dialog = ZoomableImageDialog.newInstance(promotion.getPromotion_logo());
                    dialog.show(getSupportFragmentManager(), "");
                    break;
                }

                case R.id.activity_business_promotion_details_redeem_button: {
                    // The dialog gets this activity through build. When the user confirms, it
                    // calls onPromotionRedeemed, which sends the actual redeem request.
                    PromotionRedeemDialog promotionRedeemDialog = new PromotionRedeemDialog(BusinessPromotionDetailActivity.this);
                    promotionRedeemDialog.build(this);
                    break;
                }
                case R.id.activity_business_promotion_details_reject_button: {
                    rejected = true;
                    promotionConfirmRequester.request(new PromotionStatusRequest(promotion.getPromotion_id(), validUserInfo.getContact_id(), "0", "false", validUserInfo.getAuth_key()));
                    break;
                }

                case R.id.activity_business_promotion_details_share_image: {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Enjoy Your Promotion");
                    String shareBody;

                    // Each known application id gets its own share text built around the promotion
                    // id, and ids 2 and 3 also include its name. Any other id sets no body, so the
                    // chooser opens with only the subject.
                    switch (applicationId) {

                        case 1: {
                            shareBody = "Please print and enjoy your promotion from the link below.\n" +
                                    "\n\nloyalty.example/promotion/" + promotion.getPromotion_id() +
                                    "\n\n\n\nBest Regards,\nGadget Garage";
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            break;
                        }

                        case 2: {
                            shareBody = "Please download the Little Sprouts application to get the following Promotion:" + "\n " + promotion.getName() + "\n\n"
                                    + "loyalty.example/promotion/" + promotion.getPromotion_id()
                                    + "\n\nBest Regards,\nLittle Sprouts";
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            break;
                        }

                        case 3: {
                            shareBody = "Please download the Wardrobe Swap application to get the following Promotion:" + "\n " + promotion.getName() + "\n\n"
                                    + "loyalty.example/promotion/" + promotion.getPromotion_id()
                                    + "\n\nBest Regards,\nWardrobe Swap";
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            break;
                        }

                    }
                    startActivity(Intent.createChooser(shareIntent, "Share Promotion using: "));
                    break;
                }

                case R.id.activity_business_promotion_details_store_info_button: {

                    // Toggles between the store-info web view and the description with its
                    // redemption message. Only one of the two is visible at a time.
                    if (storeInfoShown) {
                        storeInfoShown = false;
                        redemptionMessageLayout.setVisibility(View.VISIBLE);
                        descriptionScroll.setVisibility(View.VISIBLE);
                        storeInfoWebView.setVisibility(View.GONE);
                    } else {
                        storeInfoShown = true;
                        storeInfoWebView.setVisibility(View.VISIBLE);
                        redemptionMessageLayout.setVisibility(View.GONE);
                        descriptionScroll.setVisibility(View.GONE);
                    }


                    break;
                }
                case R.id.activity_business_promotion_details_thumb_down_image: {
                    rejectionRequester.dataToSetPromotionRejection(validUserInfo.getContact_id(), promotion.getPromotion_id(), validUserInfo.getAuth_key());
                    break;
                }
                case R.id.activity_business_promotion_details_thumb_up_image: {
                    workedRequester.requestDataToSetPromotionWorked(validUserInfo.getContact_id(), promotion.getPromotion_id(), validUserInfo.getAuth_key());
                    break;
                }

                // Hides the connection-issue layout and resends the original request. showProgress
                // then brings back the inline progress layout for GET_PROMOTION.
                case R.id.common_connection_issue_layout_retry_button: {
                    connectionIssueLayout.setVisibility(View.GONE);
                    getPromotionRequester.requestToGetPromotion(promotionRequest);
                    break;
                }

                // Returns to MainActivity on its profile fragment. CLEAR_TOP removes any
                // activities above an existing MainActivity instead of stacking a new one.
                case R.id.common_toolbar_app_title: {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fragment", "profile");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                }
            }
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // An open store-info web view takes the first back press, which restores the description
        // and redemption message. The following press leaves the screen.
        if (storeInfoWebView.getVisibility() == View.VISIBLE) {
            storeInfoWebView.setVisibility(View.GONE);
            redemptionMessageLayout.setVisibility(View.VISIBLE);
            descriptionScroll.setVisibility(View.VISIBLE);
        } else {
            if (receivedFromPush) {
                Intent intent = new Intent(BusinessPromotionDetailActivity.this, RewardCardActivity.class);
                intent.putExtra("ServiceCase", "CurrentTransaction");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                if (promotion != null) {
                    // A promotion-only promotion that the user rejected on this screen is returned
                    // as RESULT_CANCELED with its position. Any other loaded promotion returns
                    // RESULT_OK with its position and its current in_my_promotion value.
                    if (Boolean.parseBoolean(promotion.getPromotion_only()) && rejected) {
                        promotionPosition = getIntent().getIntExtra("promotion_position", -1);
                        Intent intent = new Intent();
                        intent.putExtra("promotion_position", promotionPosition);
                        setResult(RESULT_CANCELED, intent);
                    } else {
                        Intent intent = new Intent();
                        promotionPosition = getIntent().getIntExtra("promotion_position", -1);
                        intent.putExtra("promotion_position", promotionPosition);
                        intent.putExtra("in_my_promotion", promotion.getIn_my_promotion());
                        setResult(RESULT_OK, intent);
                    }
                }
                // Runs even when no promotion was loaded. In that case no result is set before the
                // screen closes.
                super.onBackPressed();

            }
        }
    }

    @Override
    public void onPromotionConfirmSuccess(String s, ErrorInfo errorInfo) {
        // Both answer buttons disappear after any confirm success, whether the user accepted or
        // rejected, so the same promotion cannot be answered twice from this screen.
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
    }

    @Override
    public void onAddToMyPromotionSuccess(ProgressKey key, ErrorInfo errorInfo) {
        addToPromotionButton.setVisibility(View.GONE);

        // Ids 1, 2 and 3 apply the same rule: redeem shows only for type RPSA when the promotion
        // allows redeeming. Any other id hides it. Unlike the check after the fetch, this does not
        // look at the redeemed flag.
        switch (applicationId) {

            case 1: {
                if (promotionType.equalsIgnoreCase("RPSA")){
                    if (promotion.isAllow_promotion_redeem())
                        redeemButton.setVisibility(View.VISIBLE);
                    else
                        redeemButton.setVisibility(View.GONE);
                }
                else {
                    redeemButton.setVisibility(View.GONE);
                }
                break;
            }

            case 2: {
                if (promotionType.equalsIgnoreCase("RPSA")){
                    if (promotion.isAllow_promotion_redeem() )
                        redeemButton.setVisibility(View.VISIBLE);
                    else
                        redeemButton.setVisibility(View.GONE);
                }
                else {
                    redeemButton.setVisibility(View.GONE);
                }
                break;
            }

            case 3: {
                if (promotionType.equalsIgnoreCase("RPSA")){
                    if (promotion.isAllow_promotion_redeem() )
                        redeemButton.setVisibility(View.VISIBLE);
                    else
                        redeemButton.setVisibility(View.GONE);
                }
                else {
                    redeemButton.setVisibility(View.GONE);
                }
                break;
            }

            default: {
                redeemButton.setVisibility(View.GONE);
                break;
            }

        }

        // Keeps the local copy in step with the server, so the back and home paths report the
        // promotion as added.
        promotion.setIn_my_promotion("true");

        Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSetPromotionRedeemByClientSuccess(SetPromotionRedeemedByClientResponse response) {
        // After redeeming, the good-thru row is swapped for the redeemed row. The date comes from
        // the response data and is skipped when it is null, and the redeem button is hidden so the
        // user cannot redeem twice.
        goodThruLayout.setVisibility(View.GONE);
        redeemedLayout.setVisibility(View.VISIBLE);
        if (response.getData()!=null)
            redeemedDateText.setText(new DateUtils().convertToDate(response.getData()));
        redeemButton.setVisibility(View.GONE);
        Toast.makeText(BusinessPromotionDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPromotionRedeemed() {
        // A new RedeemedRequester is created for each confirmation, with this activity passed in,
        // and sent the user's auth key and contact id together with the promotion and store ids.
        new RedeemedRequester(this).request(new RedeemedRequest(validUserInfo.getAuth_key(), validUserInfo.getContact_id(),
                promotion.getPromotion_id(), promotion.getStore_id()));
    }


    /**
     * Builds the alert with a custom view that shows the start date and the same logo as the
     * details image. The OK button only dismisses it, and the details underneath stay open.
     */
    private void showNotStartedDialog(String imageUrl, String date) {

        AlertDialog myAlertDialog;

        myAlertDialog = new AlertDialog.Builder(BusinessPromotionDetailActivity.this)
                .setTitle("Alert")
                .create();

        final View innerView = View.inflate(BusinessPromotionDetailActivity.this, R.layout.custom_promotion_dialog, null);


        TextView dialogText = innerView.findViewById(R.id.promotion_text);
        dialogText.setText("This promotion has not started yet. It starts on " + date);

        ImageView dialogImageView = innerView.findViewById(R.id.promotion_image);

        imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + imageUrl, dialogImageView, imageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        myAlertDialog.setView(innerView);

        myAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myAlertDialog.dismiss();
            }
        });

        myAlertDialog.show();
        // AlertDialog creates its buttons only when the dialog is shown, so the positive button is
        // looked up and resized after show(). Doing it earlier would give null.
        Button b = myAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }


    /**
     * HtmlTextView asks newInstance for a fresh span for each table in the description. onClick is
     * empty, so tapping the table link does nothing here.
     */
    private class BusinessTableSpan extends ClickableTableSpan {



        @Override
        public ClickableTableSpan newInstance() {
            return new BusinessTableSpan();
        }

        @Override
        public void onClick(View widget) {
            // Table taps are ignored
        }



    }
}
