/*
 * Shows one merchant's loyalty card screen: a header with the vendor logo, name, address and
 * phone, a promotion banner image or slider, a tabbed pager of module pages, and a merchant web
 * page that can replace the tabs. onCreate builds every view, then fetchRewardData picks one
 * remote presenter by the intent's "ServiceCase" extra. Each presenter answers through a success
 * callback that, in variants 1 to 3, stores contact and then calls displayRewardCard, which keeps
 * the card and vendor, fills the header and rebuilds the pages from the merchant and module
 * settings in GlobalState. The bottom buttons (favorite, history, share, location, refresh,
 * scroll) act on the shared fields rewardCardData, merchantInfo, contact and currentPage, so they
 * only work once a load has finished. A static lastLocation carries the first location fix across
 * instances of this activity.
 */
package com.zaldalor.punchorello.staging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zaldalor.adapter.TabPagerAdapter;
import com.zaldalor.callback.PreferredStoreListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.StoreCreditContract;
import com.zaldalor.contract.StoreCustomerContract;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.custom.SlidingTabLayout;
import com.zaldalor.helper.ExternalLinkWebViewClient;
import com.zaldalor.model.Banner;
import com.zaldalor.model.BannerItem;
import com.zaldalor.model.Contact;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.LoyaltyProgram;
import com.zaldalor.model.MerchantSettings;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.PromotionListHolder;
import com.zaldalor.model.PunchRewardCard;
import com.zaldalor.model.RewardPointsAccount;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.ShareMessage;
import com.zaldalor.model.SocialShareMessage;
import com.zaldalor.model.StoreSummary;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.GiftCard.GiftCardFragment;
import com.zaldalor.punchorello.staging.History.HistoryActivity;
import com.zaldalor.punchorello.staging.Interest.BrandInterestActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.Promotion.PromotionOnlyFragment;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardFragment;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardHomeFragment;
import com.zaldalor.punchorello.staging.Reward.RewardCard.available.RewardAvailableFragment;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.presenter.FavoriteRewardRequester;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.presenter.SetFavoriteRewardTask;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.view.FavoriteRewardListener;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.OtherStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;
import com.zaldalor.punchorello.staging.feedbackonly.FeedbackOnlyFragment;
import com.zaldalor.punchorello.staging.storecredit.ui.StoreCreditBalanceFragment;
import com.zaldalor.punchorello.staging.storecredit.ui.StoreCreditListFragment;
import com.zaldalor.remote.ProfileRemote;
import com.zaldalor.remote.RewardCardForStoreCustomerPresenter;
import com.zaldalor.remote.RewardCardPresenter;
import com.zaldalor.remote.RewardForMerchantPresenter;
import com.zaldalor.remote.SocialMediaSharePresenter;
import com.zaldalor.remote.TransactionRemote;
import com.zaldalor.request.CurrentTransactionRequest;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.request.RewardCardForStoreCustomerRequest;
import com.zaldalor.request.RewardCardRequest;
import com.zaldalor.request.RewardContactRequest;
import com.zaldalor.request.RewardForMerchantRequest;
import com.zaldalor.requester.CardRequester;
import com.zaldalor.requester.LoginRequester;
import com.zaldalor.requester.ProfileRequester;
import com.zaldalor.requester.RewardCardContract;
import com.zaldalor.requester.TransactionPresenter;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.LocationTracker;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.SliderImageView;
import com.zaldalor.util.ThemeManager;
import com.zaldalor.view.CurrentTransactionView;
import com.zaldalor.view.JoinRewardCardView;
import com.zaldalor.view.RewardCardForStoreCustomerView;
import com.zaldalor.view.RewardCardView;
import com.zaldalor.view.RewardForMerchantView;
import com.zaldalor.view.ShareMessageView;
import com.zaldalor.view.SocialMediaShareView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for every presenter it creates, so each remote result arrives on one of the
 * callbacks below. As the page-change, click and layout listener it also drives the pager, the
 * bottom buttons and the header.
 */
public class RewardCardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLayoutChangeListener,
        PreferredStoreListener, RewardCardFragment.RewardCardListener, RewardHomeFragment.HomeListener, FavoriteRewardListener,
        FeedbackOnlyFragment.HostListener, ShareMessageView, CurrentTransactionView, JoinRewardCardView,
        SocialMediaShareView, RewardCardForStoreCustomerView, RewardCardView, RewardForMerchantView {

    /**
     * True until the first displayRewardCard. While it is true, load progress is shown by the
     * full-screen progressLayout rather than a LoadingDialog, and onServerNetworkIssue leaves the
     * dialog alone.
     */
    private boolean firstLoad = true;
    /**
     * Set from AppContextWrapper.getApplicationId in onCreate. Values 1, 2 and 3 pick the toolbar,
     * the placeholder logo, which buttons are shown and the Home-first page layout in
     * displayRewardCard; any other value takes the default branches.
     */
    private int appVariant;
    /**
     * Read from the reward_position extra in the RewardCard case, with -1 when the extra is
     * absent.
     */
    private int rewardPosition;
    private LinearLayout progressLayout, storeDescLayout, storeBodyLayout;
    private LinearLayout connectionIssueLayout;
    private Button connectionIssueRetryButton;
    /**
     * Replaced by a new instance each time showProgress opens one, so dismissProgress and
     * onServerNetworkIssue close only the most recent dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Running sum of the line counts reported by onLayoutChange for the vendor name and address;
     * refresh paths reset it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Index of the selected pager page, kept by onPageSelected. displayRewardCard selects it again
     * after rebuilding the pages, so a reload keeps the user's tab. The share button acts only
     * while it is 0.
     */
    private int currentPage = 0;
    private Button refreshButton, favoriteButton, locationButton, locationTabButton, scrollButton, historyButton, shareButton;
    private ImageLoaderConfiguration imageLoaderConfig;
    /**
     * Universal Image Loader keeps one process-wide instance, so this field is shared with every
     * other user of ImageLoader and is re-initialized in onCreate.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private ImageView rewardLogoImage;
    private TextView vendorNameText, addressText;
    private TextView phoneNoText;
    private Button mapButton;
    private ImageView brandInterestButton;
    private ImageView storeDescImage;
    private SliderLayout storeDescSlider;
    private FrameLayout slidingLayout;
    private SlidingTabLayout slidingTabs;
    private TabPagerAdapter pagerAdapter;
    /**
     * Vendor of the last loaded program. The header, brand-interest and history actions
     * dereference it, so they need a finished load.
     */
    private Vendor merchantInfo;
    /**
     * StoreSummary passed in the intent; the default fetch path and the web page (when no card is
     * loaded) read its store id. It is null when the extra is missing.
     */
    private StoreSummary rewardStore;
    private ViewPager viewPager;
    private LinearLayout merchantWebsiteScrollLayout;
    private LinearLayout bottomTabLayout;
    private WebView vendorWebView;
    private LinearLayout noNetworkLayout;
    private Button noNetworkRetryButton;
    private ImageView noNetworkRetryImage;
    private BroadcastReceiver finishReceiver;
    /**
     * In the LastTransaction case, the program carried by the intent is shown only once. Every
     * later fetch (refresh, retry, join, returning screens) asks the server for fresh data by that
     * program's card id.
     */
    private boolean firstLastTransaction = true;
    /**
     * Set from the notification_id extra only in the RewardCard and RewardCardForStoreCustomer
     * cases. It is passed along with card requests and stays null when the extra is absent.
     */
    private String notificationId = null;
    /**
     * True while the merchant web page replaces the tabs. The scroll button toggles it, and back
     * press and displayRewardCard reset it to false.
     */
    private boolean webViewExpanded = false;
    private boolean webViewLoaded = false;
    private NetworkChecker networkChecker;
    /**
     * The presenter fields below are created on demand in fetchRewardData according to
     * ServiceCase, so usually only the one matching the intent is non-null. onPause and onDestroy
     * pause that one.
     */
    private TransactionPresenter transactionRequest;
    private RewardCardContract rewardCardRequest;
    private StoreCreditContract lastTransactionHandler;
    private StoreCustomerContract storeCustomerHandler;
    private CardRequester merchantRequest;
    private FavoriteRewardRequester favoriteRequest;
    private ProfileRequester profileRequester;
    private LoginRequester shareMessageRequester;
    private ShareMessage shareMessage;
    /**
     * Null until the share-message request answers. Until then the share button shows a wait toast
     * instead of sharing.
     */
    private SocialShareMessage socialMediaShareMessage;
    /**
     * Absolute path of the downloaded share image. It is set on an IO thread, and only after a
     * bitmap decodes, so a failed download leaves any earlier value. Variants 1 to 3 attach the
     * file only when this is non-empty.
     */
    private String shareImagePath;
    /**
     * Kept from the last page rebuild in variants 1 to 3 when the merchant uses gift cards.
     */
    GiftCardFragment giftCardFragment;
    /**
     * Parsed with Gson from GlobalState's user info JSON in onCreate. Every request takes its auth
     * key and contact id from it.
     */
    UserInfo userInfo5;
    /**
     * The point, punch or visit card picked by the program type; null when the program has no card
     * of that type. Fragments replace it through rewardCardUpdated. A card id of "0" is treated as
     * "not joined" by the favorite, history and share actions.
     */
    private RewardProgramBase rewardCardData;
    private ProgressBar vendorWebProgressBar;
    /**
     * Source id of the only banner when exactly one banner has an image. Tapping the static banner
     * image opens that promotion. It stays null with zero banners or with two or more.
     */
    String promotionSourceId;
    LocationTracker locationTracker;
    /**
     * Assigned by the success callbacks only in variants 1 to 3, and by the first LastTransaction
     * load. updateHeader, the map button and the web-page store choice all read it.
     */
    Contact contact = null;
    /**
     * Replaced in setupBanners by the list held in GlobalState.
     */
    List<Banner> bannerSettings = new ArrayList<>();
    /**
     * Only banner items with a non-empty image, in banner order. Its size chooses between the text
     * layout (0), the static image (1) and the slider (2 or more).
     */
    List<BannerItem> bannerItems = new ArrayList<>();
    private Toolbar toolbar;

    /**
     * Static, so the first location fix outlives this activity and is shared with later instances.
     * Once it is set, the location buttons open the store map with it and do not track again.
     */
    private static Location lastLocation;


    /**
     * Builds every view and listener before fetchRewardData, because the first LastTransaction
     * load fills them synchronously. The other cases fill them later from presenter callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > 18) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        setContentView(R.layout.activity_reward_card);

        // All later requests read the auth key and contact id from this parsed user.
        userInfo5 = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        networkChecker = new NetworkChecker(this);
        // Absent in most ServiceCase paths; only the fallback fetch and the no-card web page need
        // it.
        rewardStore = (StoreSummary) getIntent().getSerializableExtra("rewardStore");

        locationTracker = new LocationTracker(this);

        // ImageLoader ignores init on an instance that is already initialized, so it is destroyed
        // first to make this activity's configuration take effect.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }


        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3. Only one decoded size
        // per image URI is kept in memory, and LIFO order loads the most recently requested image
        // first.
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(imageLoaderConfig);


        AppContextWrapper appContextWrapper = new AppContextWrapper(this);
        appVariant = appContextWrapper.getApplicationId();
        // Variants 2 and 3 share one toolbar id but use different placeholder logos. Any other
        // variant leaves toolbar and displayOptions null.
        switch (appVariant) {
            case 3:
                toolbar = (Toolbar) findViewById(R.id.toolbar_freshslice_toolbar);
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnLoading(R.drawable.nty_clothing_small_logo)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 1:
                toolbar = (Toolbar) findViewById(R.id.toolbar_device_pitstop_toolbar);
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnLoading(R.drawable.small_logo_device_pitstop)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 2:
                toolbar = (Toolbar) findViewById(R.id.toolbar_freshslice_toolbar);
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnLoading(R.drawable.small_logo)
                        .cacheOnDisk(true)
                        .build();

                break;
        }

        // Any broadcast with the action "PreLoginActivity" finishes this screen. The receiver
        // registered here must be unregistered in onDestroy, which it is.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PreLoginActivity");

        finishReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(finishReceiver, intentFilter);

        storeBodyLayout = (LinearLayout) findViewById(R.id.activity_reward_card_store_body_layout);

        // Besides the banners, this also wires the vendor views, tabs, pager, web view and bottom
        // buttons, so it must run before anything that uses those fields.
        setupBanners();

        progressLayout = (LinearLayout) findViewById(R.id.activity_reward_card_progress_layout);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) findViewById(R.id.common_loading_progressbar);
        // Variant 1 uses a line indicator for the full-screen loader; the others keep the layout's
        // default.
        if (appVariant == 1) {
            avi.setIndicator("LineScaleIndicator");
        }

        // Both the no-network image and its button retry through onClick, which hides this layout,
        // shows progress and calls fetchRewardData again.
        noNetworkLayout = (LinearLayout) findViewById(R.id.activity_reward_card_no_network_layout);
        noNetworkRetryImage = (ImageView) findViewById(R.id.common_no_network_layout_retry_image);
        noNetworkRetryImage.setOnClickListener(this);

        noNetworkRetryButton = (Button) findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);

        // Shown by onServerNetworkIssue; its retry button reloads the same way.
        connectionIssueLayout = (LinearLayout) findViewById(R.id.activity_reward_card_connection_issue_layout);
        connectionIssueRetryButton = (Button) findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);


        // These presenters must exist before fetchRewardData. On the first LastTransaction load,
        // displayRewardCard runs synchronously inside it and uses shareMessageRequester.
        favoriteRequest = new SetFavoriteRewardTask(this);
        profileRequester = new ProfileRemote(this);
        shareMessageRequester = new SocialMediaSharePresenter(this);
        fetchRewardData();
        // This runs before the first layout pass, so the sizes logged here are normally 0.
        Log.d("width+height", storeDescLayout.getWidth() + " " + storeDescLayout.getHeight());
    }

    /**
     * Dispatches on the "ServiceCase" extra, matched case-insensitively: RewardCard,
     * LastTransaction, RewardCardForStoreCustomer, RewardForMerchant, CurrentTransaction, or
     * otherwise the store in rewardStore. Each branch creates a fresh presenter, whose success
     * callback ends in displayRewardCard. Refresh, retries, joining and returning screens all come
     * back through here.
     */
    private void fetchRewardData() {
        if (networkChecker.isNetworkAvailable()) {
            // The card id comes from the reward_card_id extra, cast to String.
            if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCard")) {

                if (getIntent().getStringExtra("notification_id") != null) {
                    notificationId = getIntent().getStringExtra("notification_id");
                }
                rewardPosition = getIntent().getIntExtra("reward_position", -1);

                rewardCardRequest = new RewardCardPresenter(this);
                rewardCardRequest.request(new RewardCardRequest(userInfo5.getAuth_key(),
                        ((String) getIntent().getSerializableExtra("reward_card_id")), notificationId));

            } else if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("LastTransaction")) {

                // The first time, no request is made: the program already carried in the rpgsData
                // extra is rendered directly. contact is set here because no success callback
                // runs.
                if (firstLastTransaction) {
                    LoyaltyProgram lastTransactionModel = (LoyaltyProgram) getIntent().getSerializableExtra("rpgsData");
                    contact = lastTransactionModel.getContact();
                    displayRewardCard(lastTransactionModel);
                    firstLastTransaction = false;
                } else {
                    // Later loads pick the card from the intent's program by the same rule as
                    // displayRewardCard ("RPRP" point, "RPPC" punch, anything else visit, ignoring
                    // case). They then refetch by that card's id, so the answer arrives in
                    // onRewardCardSuccess.
                    rewardCardRequest = new RewardCardPresenter(this);
                    LoyaltyProgram rpgsModel = (LoyaltyProgram) getIntent().getSerializableExtra("rpgsData");
                    if (rpgsModel.getProgram_type().equalsIgnoreCase("RPRP")) {
                        rewardCardData = rpgsModel.getPoint_card();
                    } else if (rpgsModel.getProgram_type().equalsIgnoreCase("RPPC")) {
                        rewardCardData = rpgsModel.getPunch_card();
                    } else {
                        rewardCardData = rpgsModel.getVisit_card();
                    }
                    rewardCardRequest.request(new RewardCardRequest(userInfo5.getAuth_key(),
                            rewardCardData.getReward_card_id(), notificationId));
                }
            } else if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCardForStoreCustomer")) {
                if (getIntent().getStringExtra("notification_id") != null) {
                    notificationId = getIntent().getStringExtra("notification_id");
                }
                // Looks the card up by the store_id extra and the user's contact id; the answer
                // arrives in onRewardCardForStoreCustomerSuccess.
                storeCustomerHandler = new RewardCardForStoreCustomerPresenter(this);
                storeCustomerHandler.postDataForRewardCardForStoreCustomer(new RewardCardForStoreCustomerRequest(userInfo5.getAuth_key(),
                        userInfo5.getContact_id(), getIntent().getStringExtra("store_id")
                        , notificationId));

            } else if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardForMerchant")) {
                // The answer arrives in onRewardForMerchantSuccess; updateHeader and the web page
                // treat this case specially.
                merchantRequest = new RewardForMerchantPresenter(this);
                merchantRequest.request(new RewardForMerchantRequest(userInfo5.getAuth_key(),
                        userInfo5.getContact_id(), getIntent().getStringExtra("store_id")));
            } else if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("CurrentTransaction")) {
                // Only the auth key and contact id are sent, so the server decides which program
                // is current. The answer arrives in onCurrentTransactionSuccess.
                transactionRequest = new TransactionRemote(this);
                transactionRequest.currentTransaction(new CurrentTransactionRequest(userInfo5.getAuth_key(), userInfo5.getContact_id()));
            } else {
                if (rewardStore != null && Boolean.parseBoolean(rewardStore.getSpecial())) {
                }
                // The fallback needs the rewardStore extra, because the store id is read from it.
                merchantRequest = new RewardForMerchantPresenter(this);
                merchantRequest.request(new RewardForMerchantRequest(userInfo5.getAuth_key(),
                        userInfo5.getContact_id(), rewardStore.getStore_id()));
            }
        } else {
            // Without a network the full-screen progress gives way to the no-network layout, whose
            // retry buttons call back in here.
            Toast.makeText(this, getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Banner items come from GlobalState. Zero items show the text description layout, one shows a
     * static clickable image, and two or more fill the slider. The rest of the screen's views are
     * wired afterwards.
     */
    private void setupBanners() {
        storeDescLayout = (LinearLayout) findViewById(R.id.activity_reward_card_store_desc_layout);
        storeDescImage = (ImageView) findViewById(R.id.activity_reward_card_store_desc_layout_image);
        storeDescSlider = (SliderLayout) findViewById(R.id.activity_reward_card_store_desc_layout_imageslider);
        bannerSettings = GlobalState.instance.getBannerSetting();

        try {
            // Any exception while collecting, for example a null banner list, is only logged. The
            // finally block still lays out whatever was collected. Example: one banner with items
            // whose images are "a.png" and "" keeps one item and shows the static image.
            for (Banner bannersetting : bannerSettings) {
                for (BannerItem bannerItems1 : bannersetting.getBanner_items()) {
                    if (!bannerItems1.getBanner_item_image().isEmpty()) {
                        bannerItems.add(bannerItems1);
                    }

                }
            }
        } catch (Exception ex) {
            Log.d("rewardcardactivity", ex.toString());
        } finally {
            if (!bannerItems.isEmpty()) {
                // Picasso's fit() resizes the image to the ImageView's measured size. The image
                // path is appended to the uploads base address.
                if (bannerItems.size() == 1) {
                    storeDescImage.setVisibility(View.VISIBLE);
                    storeDescLayout.setVisibility(View.GONE);

                    Picasso.get().load("https://loyalty.example/Merchant/uploads" + bannerItems.get(0).getBanner_item_image())
                            .fit().into(storeDescImage);

                    // The onClick case for the static image opens this promotion.
                    promotionSourceId = bannerItems.get(0).getSource_id();
                } else {
                    storeDescSlider.setVisibility(View.VISIBLE);
                    storeDescImage.setVisibility(View.GONE);
                    storeDescLayout.setVisibility(View.GONE);

                    // Each item becomes one slide; item is final so the click listener can read
                    // it.
                    for (final BannerItem item : bannerItems) {
                        SliderImageView sliderView = new SliderImageView(this);
                        sliderView
                                .image("https://loyalty.example/Merchant/uploads" + item.getBanner_item_image())
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // promotion banners open the promotion details
                                        if (item.getBanner_type().equals("Promotion") && !item.getSource_id().isEmpty()) {
                                            Intent intent = new Intent(getApplicationContext(), BusinessPromotionDetailActivity.class);
                                            intent.putExtra("GetPromotionRequest",
                                                    new PromotionRequest(userInfo5.getAuth_key(), userInfo5.getContact_id(), null, item.getSource_id()));
                                            // Request code 10 makes onActivityResult reload the
                                            // card when the promotion screen returns.
                                            startActivityForResult(intent, 10);
                                        }
                                    }
                                });

                        // Durations are in seconds: "4" gives 4000 ms. setDuration applies to the
                        // whole slider, so the last item's value is the one that stays in effect.
                        storeDescSlider.setDuration(Long.parseLong(item.getDuration()) * 1000);
                        storeDescSlider.addSlider(sliderView);
                    }
                }
            } else {
                storeDescSlider.setVisibility(View.GONE);
                storeDescLayout.setVisibility(View.VISIBLE);
                storeDescImage.setVisibility(View.GONE);
            }
        }
        // setupVendorViews adds a click listener to storeDescImage, so it must run after that view
        // is found above.
        setupVendorViews();

        slidingLayout = (FrameLayout) findViewById(R.id.activity_reward_card_sliding_layout);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.activity_reward_card_sliding_tabs);
        // Tabs share the strip's width equally.
        slidingTabs.setDistributeEvenly(true);

        slidingTabs.setCustomTabView(R.layout.tab_reward_store_and_card, R.id.tab_reward_store_and_card_name);

        // tab-indicator color
        switch (ThemeManager.themeCode) {
            // Theme codes 3 and 4 share a red indicator, and code 5 uses orange. Any other code
            // keeps SlidingTabLayout's own colorizer.
            case 3:
            case 4:
                slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return ContextCompat.getColor(getInstance(),
                                R.color.freshslice_red);
                    }
                });
                break;
            case 5:
                slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return ContextCompat.getColor(getInstance(),
                                R.color.nty_clothing_orange);
                    }
                });
                break;

        }


        // Page changes go to onPageSelected, which enables or dims the favorite and share buttons.
        viewPager = (ViewPager) findViewById(R.id.activity_reward_card_view_pager);
        viewPager.addOnPageChangeListener(this);

        // The web view and its holder are shown only while webViewExpanded is true.
        merchantWebsiteScrollLayout = (LinearLayout) findViewById(R.id.activity_reward_card_merchant_website_scroll_layout);
        setupWebView();

        bottomTabLayout = (LinearLayout) findViewById(R.id.activity_reward_card_bottom_tab);
        setupBottomButtons();

    }

    /**
     * Layout changes of the vendor name and address feed scrollOffset through onLayoutChange. A
     * tap on the phone number dials it.
     */
    private void setupVendorViews() {
        rewardLogoImage = (ImageView) findViewById(R.id.activity_reward_card_reward_logo_image);

        vendorNameText = (TextView) findViewById(R.id.activity_reward_card_vendor_name);
        vendorNameText.addOnLayoutChangeListener(this);


        addressText = (TextView) findViewById(R.id.activity_reward_card_address);
        addressText.addOnLayoutChangeListener(this);

        phoneNoText = (TextView) findViewById(R.id.activity_reward_card_phone_no);
        phoneNoText.setOnClickListener(this);

        locationButton = (Button) findViewById(R.id.activity_reward_card_location_button);
        locationButton.setOnClickListener(this);
        mapButton = (Button) findViewById(R.id.activity_reward_card_map_button);
        mapButton.setOnClickListener(this);
        brandInterestButton = (ImageView) findViewById(R.id.activity_reward_card_brand_interest_button);
        brandInterestButton.setOnClickListener(this);
        storeDescImage.setOnClickListener(this);

        // Variants 1 to 3 remove the location button; the brand-interest button becomes INVISIBLE,
        // which keeps its layout space, unlike GONE.
        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                locationButton.setVisibility(View.GONE);
                brandInterestButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Fills the header from rewardCardData, merchantInfo and contact. contact and merchantInfo
     * must be non-null here, because both are dereferenced. Each address and phone falls back from
     * the contact's preferred store to the card or vendor when the preferred address is empty.
     * Example: a preferred address of "" gives the card's address and the vendor's phone.
     */
    private void updateHeader() {
        if (rewardCardData != null) {
            // stores_count is a numeric string. "0" shows the address and hides the location
            // button, "1" (or less) hides the button and picks an address, and 2 or more leaves
            // the button as setup left it.
            if (Integer.parseInt(rewardCardData.getStores_count()) == 0) {
                addressText.setVisibility(View.VISIBLE);
                locationButton.setVisibility(View.INVISIBLE);
            } else if (Integer.parseInt(rewardCardData.getStores_count()) <= 1) {
                locationButton.setVisibility(View.INVISIBLE);
                if (!contact.getPreferred_address_block().isEmpty()) {
                    addressText.setText(contact.getPreferred_address_block());
                } else {
                    addressText.setText(rewardCardData.getAddress_block());
                }
            }
            // The brand logo wins when non-empty; otherwise the vendor logo is shown.
            if (merchantInfo.getBrand_logo().length() != 0) {
                imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + merchantInfo.getBrand_logo(), rewardLogoImage, displayOptions);
            } else if (merchantInfo.getVendor_logo().length() != 0) {
                imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + merchantInfo.getVendor_logo(), rewardLogoImage, displayOptions);
            } else {
                imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + merchantInfo.getVendor_logo(), rewardLogoImage, displayOptions);
            }
            vendorNameText.setText(merchantInfo.getBrand_name());
            // These assignments run after the stores_count branch and override the address it set.
            if (!TextUtils.isEmpty(contact.getPreferred_address_block())) {
                addressText.setText(contact.getPreferred_address_block());
                phoneNoText.setText(contact.getPreferred_store_phone());
            } else {
                addressText.setText(rewardCardData.getAddress_block());
                phoneNoText.setText(merchantInfo.getPhone_no());
            }
            // In the RewardForMerchant case the fallback address is the vendor's own address
            // rather than the card's.
            if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardForMerchant")) {
                vendorNameText.setText(merchantInfo.getBrand_name());

                if (!TextUtils.isEmpty(contact.getPreferred_address_block())) {
                    addressText.setText(contact.getPreferred_address_block());
                    phoneNoText.setText(contact.getPreferred_store_phone());
                } else {
                    addressText.setText(merchantInfo.getAddress_block());
                    phoneNoText.setText(merchantInfo.getPhone_no());
                }
            }
        } else {
            // Without a card only vendor data is shown. Location and map stay hidden because the
            // map click reads the card's program id.
            imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + merchantInfo.getBrand_logo(), rewardLogoImage, displayOptions);
            vendorNameText.setText(merchantInfo.getBrand_name());

            if (!TextUtils.isEmpty(contact.getPreferred_address_block())) {
                addressText.setText(contact.getPreferred_address_block());
                phoneNoText.setText(contact.getPreferred_store_phone());
            } else {
                addressText.setText(merchantInfo.getAddress_block());
                phoneNoText.setText(merchantInfo.getPhone_no());
            }
            locationButton.setVisibility(View.INVISIBLE);
            mapButton.setVisibility(View.INVISIBLE);
        }
        // Makes the phone number visible once the header is filled.
        showPhoneField(scrollOffset);
    }

    /**
     * All six bottom buttons share onClick. Variants 1 to 3 swap the favorite button for the
     * location tab button.
     */
    private void setupBottomButtons() {
        refreshButton = (Button) findViewById(R.id.activity_reward_card_refresh_button);
        refreshButton.setOnClickListener(this);

        favoriteButton = (Button) findViewById(R.id.activity_reward_card_favorite_button);
        favoriteButton.setOnClickListener(this);

        locationTabButton = (Button) findViewById(R.id.activity_reward_card_location_tab_button);
        locationTabButton.setOnClickListener(this);

        scrollButton = (Button) findViewById(R.id.activity_reward_card_scroll_button);
        scrollButton.setOnClickListener(this);

        historyButton = (Button) findViewById(R.id.activity_reward_card_history_button);
        historyButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.activity_reward_card_share_button);
        shareButton.setOnClickListener(this);

        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                locationTabButton.setVisibility(View.VISIBLE);
                favoriteButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so null or any other value
     * shows the empty-heart icon.
     */
    private void updateFavoriteIcon() {
        if (Boolean.parseBoolean(rewardCardData.getIs_favorite())) {
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_white_orange_24dp),
                    null,
                    null);
        } else {
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_white_24dp),
                    null,
                    null);
        }
    }


    /**
     * "No" opens the store search without coordinates under request code 1. "Yes" opens the system
     * location settings under request code 1000, and onActivityResult calls requestLocation again
     * when the user returns.
     */
    public void buildAlertMessageNoGps() {
        AlertDialog alert;
        alert = new AlertDialog.Builder(this)
                .setTitle("GPS Alert")
                .setMessage("Do you wish to enable GPS?")
                .create();
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent intent4 = new Intent(RewardCardActivity.this, RewardStoreMapAndListActivity.class);
                // The same search as openRewardStoreMap, but with null latitude and longitude.
                intent4.putExtra("searchRewardStoreRequest",
                        new SearchRewardStoreRequest("", "RPSC",
                                null, null, "80.46720000000001", userInfo5.getContact_id(),
                                null, "", null, null, "",
                                null, null, false));
                startActivityForResult(intent4, 1);

            }
        });

        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                RewardCardActivity.this.startActivityForResult(callGPSSettingIntent, 1000);
            }
        });
        alert.show();
    }


    /**
     * Tracks location only when statusCheck passes and both fine and coarse location are granted.
     * Missing permission asks under code 3, which onRequestPermissionsResult handles. A failed
     * statusCheck shows the GPS dialog.
     */
    public void requestLocation() {
        if (locationTracker.statusCheck()) {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {

                // only the first location fix opens the store map
                locationTracker.startLocationTracking(new LocationTracker.LastLocationListener() {
                    @Override
                    public void getLastLocation(Location location) {
                        // lastLocation is static, so later fixes, or fixes from another instance
                        // of this screen, do not open the map again.
                        if (lastLocation == null) {
                            lastLocation = location;
                            openRewardStoreMap();
                        }
                    }
                });

            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission
                        .ACCESS_COARSE_LOCATION}, 3);

            }

        } else {
            buildAlertMessageNoGps();
        }

    }

    /**
     * One dispatcher for every clickable view, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_reward_card_brand_interest_button:
                Intent intent1 = new Intent(this, BrandInterestActivity.class);
                intent1.putExtra("brand_name", merchantInfo.getBrand_name());
                intent1.putExtra("brand_id", merchantInfo.getBrand_id());
                startActivity(intent1);
                break;
            case R.id.activity_reward_card_favorite_button:
                // Only the first page acts; onPageSelected dims the button on the other pages to
                // match.
                if (viewPager.getCurrentItem() == 0) {
                    if (rewardCardData != null) {
                        // A card id of "0" means the user has not joined the program.
                        if (!rewardCardData.getReward_card_id().equalsIgnoreCase("0")) {
                            // Requests the opposite of the current favorite flag.
                            // onSetFavRewardSuccess then flips the local copy without refetching.
                            if (Boolean.parseBoolean(rewardCardData.getIs_favorite())) {
                                favoriteRequest.request(new SetFavoriteRewardParams(userInfo5.getAuth_key(),
                                        userInfo5.getContact_id(), "false", rewardCardData.getReward_program_id()));
                            } else {
                                favoriteRequest.request(new SetFavoriteRewardParams(userInfo5.getAuth_key(),
                                        userInfo5.getContact_id(), "true", rewardCardData.getReward_program_id()));
                            }
                        } else {
                            Toast.makeText(this, "Please join the program to use this feature", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "No Reward Card to add in favorite", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.activity_reward_card_location_button:
            case R.id.activity_reward_card_location_tab_button:
                // Once a fix is cached, the map opens at once with it.
                if (lastLocation == null) {
                    requestLocation();
                } else {
                    Log.v("second", "second");
                    openRewardStoreMap();
                }
                break;
            case R.id.activity_reward_card_map_button:
                // Opens the other-stores map for the contact's preferred store and the card's
                // program, so both contact and rewardCardData must be set. Results come back under
                // request code 1.
                Intent intent2 = new Intent(this, OtherStoreMapAndListActivity.class);
                intent2.putExtra("store_id", contact.getPreferred_store_id());
                intent2.putExtra("reward_program_id", rewardCardData.getReward_program_id());
                switch (appVariant) {
                    case 1:
                    case 2:
                    case 3:

                        intent2.putExtra("open", "1");
                        intent2.putExtra("click_map_button_status", true);
                        break;
                }
                intent2.putExtra("page", 0);
                startActivityForResult(intent2, 1);
                break;
            // Reloads the same ServiceCase. scrollOffset restarts at 0 and the reload's layout
            // passes add to it again.
            case R.id.activity_reward_card_refresh_button:
                fetchRewardData();
                scrollOffset = 0;
                break;
            case R.id.activity_reward_card_history_button:
                // A joined card opens its history with a redeemed label that depends on the card
                // type. Point accounts and point cards report points; every other card is cast to
                // PunchRewardCard and reports cards.
                if (rewardCardData != null) {
                    if (!rewardCardData.getReward_card_id().equalsIgnoreCase("0")) {
                        Intent intent3 = new Intent(this, HistoryActivity.class);
                        if (rewardCardData instanceof RewardPointsAccount) {
                            intent3.putExtra("redeemed_count", "Redeemed Points:" + ((RewardPointsAccount) rewardCardData).getRedeemed_points());
                        } else if (rewardCardData instanceof PointRewardCard) {
                            intent3.putExtra("redeemed_count", "Redeemed Points:" + ((PointRewardCard) rewardCardData).getRedeemed_points());
                            Log.d("redeem_points", ((PointRewardCard) rewardCardData).getRedeemed_points());
                        } else {
                            intent3.putExtra("redeemed_count", "Redeemed Cards:" + ((PunchRewardCard) rewardCardData).getRedeemed_card());
                        }
                        intent3.putExtra("service", "history");
                        intent3.putExtra("reward_card_id", rewardCardData.getReward_card_id());
                        intent3.putExtra("vendor_id", merchantInfo.getVendor_id());
                        intent3.putExtra("filter_by", "");
                        super.startActivityForResult(intent3, 1);
                    } else {
                        Toast.makeText(this, "Please join the program to use this feature", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a loaded card, history opens for the vendor with card id "0".
                    Intent intent4 = new Intent(this, HistoryActivity.class);
                    intent4.putExtra("reward_card_id", "0");
                    intent4.putExtra("vendor_id", merchantInfo.getVendor_id());
                    super.startActivityForResult(intent4, 1);
                }
                break;
            case R.id.activity_reward_card_phone_no:
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is needed.
                if (phoneNoText.getText().toString() != null) {
                    String tel = "tel:" + phoneNoText.getText().toString();
                    Intent dial_intent = new Intent(Intent.ACTION_DIAL);
                    dial_intent.setData(Uri.parse(tel));
                    startActivity(dial_intent);
                }
                break;
            case R.id.activity_reward_card_scroll_button:
                // Collapsing restores the header the way setupBanners chose it from the banner
                // count. displayRewardCard and onBackPressed repeat the same steps, so the three
                // copies must change together.
                if (webViewExpanded) {
                    scrollButton.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.down_white_border),
                            null,
                            null);
                    switch (appVariant) {
                        case 1:
                        case 2:
                        case 3:
                            if (!bannerItems.isEmpty()) {
                                storeDescLayout.setVisibility(View.GONE);
                                if (bannerItems.size() == 1) {
                                    storeDescImage.setVisibility(View.VISIBLE);
                                    storeDescSlider.setVisibility(View.GONE);
                                } else {
                                    storeDescSlider.setVisibility(View.VISIBLE);
                                    storeDescImage.setVisibility(View.GONE);
                                }
                            } else {
                                storeDescSlider.setVisibility(View.GONE);
                                storeDescImage.setVisibility(View.GONE);
                                storeDescLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            storeDescLayout.setVisibility(View.VISIBLE);
                            break;
                    }

                    // The tabs come back and the web page holder is hidden.
                    slidingLayout.setVisibility(View.VISIBLE);
                    slidingTabs.setVisibility(View.VISIBLE);

                    merchantWebsiteScrollLayout.setVisibility(View.GONE);
                    webViewExpanded = false;
                } else {

                    // Expanding hides the banner area and the tabs and shows the merchant page in
                    // their place.
                    scrollButton.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.up_white_border),
                            null,
                            null);
                    merchantWebsiteScrollLayout.setVisibility(View.VISIBLE);
                    switch (appVariant) {
                        case 1:
                        case 2:
                        case 3:
                            storeDescSlider.setVisibility(View.GONE);
                            storeDescImage.setVisibility(View.GONE);
                            storeDescLayout.setVisibility(View.GONE);
                            break;
                        default:
                            storeDescLayout.setVisibility(View.GONE);
                            break;
                    }

                    slidingLayout.setVisibility(View.GONE);
                    slidingTabs.setVisibility(View.GONE);
                    // The store-detail address is handed to ExternalLinkWebViewClient together
                    // with the web view.
                    if (!webViewLoaded) {
                        if (rewardCardData != null) {
                            // RewardForMerchant uses the store_id extra. Otherwise the card's
                            // store is used, and in variants 1 to 3 the contact's preferred store
                            // wins when set.
                            if (getIntent().getStringExtra("ServiceCase") != null && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardForMerchant")) {
                                vendorWebView.setWebViewClient(new ExternalLinkWebViewClient(this,
                                        vendorWebView,
                                        "https://loyalty.example/Merchant/reward/merchantStoredetail/" + getIntent().getStringExtra("store_id"), this));
                            } else {
                                String storeId = rewardCardData.getStore_id();
                                switch (appVariant) {
                                    case 1:
                                    case 2:
                                    case 3:
                                        if (!TextUtils.isEmpty(contact.getPreferred_store_id())) {
                                            storeId = contact.getPreferred_store_id();
                                        }
                                        break;
                                }
                                vendorWebView.setWebViewClient(new ExternalLinkWebViewClient(this,
                                        vendorWebView,
                                        "https://loyalty.example/Merchant/reward/merchantStoredetail/" + storeId, this));

                            }
                        } else {
                            // With no card, the store comes from rewardStore, again overridden by
                            // a preferred store in variants 1 to 3.
                            String storeId = rewardStore.getStore_id();
                            switch (appVariant) {
                                case 1:
                                case 2:
                                case 3:
                                    if (!TextUtils.isEmpty(contact.getPreferred_store_id())) {
                                        storeId = contact.getPreferred_store_id();
                                    }
                                    break;
                            }
                            vendorWebView.setWebViewClient(new ExternalLinkWebViewClient(this,
                                    vendorWebView,
                                    "https://loyalty.example/Merchant/reward/merchantStoredetail/" + storeId, this));
                        }
                    }
                    webViewExpanded = true;
                }
                break;
            case R.id.activity_reward_card_share_button:
                // Sharing works only on the first page, for a joined card, after the share message
                // has loaded.
                if (currentPage == 0 && rewardCardData != null) {
                    if (!rewardCardData.getReward_card_id().equalsIgnoreCase("0")) {
                        if (socialMediaShareMessage != null) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            // Variants 1 to 3 send the message, then a newline and the share URL,
                            // as one text. Example: message M and URL U give "M\nU".
                            switch (appVariant) {
                                case 1:
                                case 2:
                                case 3:
                                    String message = "";
                                    if (!(TextUtils.isEmpty(socialMediaShareMessage.getMessage()) && socialMediaShareMessage.getMessage() == null)) {
                                        message = socialMediaShareMessage.getMessage();
                                    }
                                    share.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(socialMediaShareMessage.getShare_url())
                                            && socialMediaShareMessage.getShare_url() == null) ? message : message + "\n" + socialMediaShareMessage.getShare_url());
                                    if ((!(TextUtils.isEmpty(socialMediaShareMessage.getImage()) &&
                                            socialMediaShareMessage.getImage() == null)) && !TextUtils.isEmpty(shareImagePath)) {
                                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImagePath)));
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    break;
                                // In the default branch, the EXTRA_TEXT set first is replaced by
                                // the later put, which appends a fixed signature to the message.
                                // The URL goes into EXTRA_HTML_TEXT, and the image goes in as a
                                // remote address string with type image/jpeg.
                                default:
                                    if (!TextUtils.isEmpty(socialMediaShareMessage.getMessage())) {
                                        share.putExtra(Intent.EXTRA_TEXT, socialMediaShareMessage.getMessage());
                                    }
                                    if (!TextUtils.isEmpty(socialMediaShareMessage.getShare_url())) {
                                        share.putExtra(Intent.EXTRA_HTML_TEXT, socialMediaShareMessage.getShare_url());
                                    }
                                    if (!TextUtils.isEmpty(socialMediaShareMessage.getImage())) {
                                        share.putExtra(Intent.EXTRA_STREAM, "https://loyalty.example/Merchant/uploads" + socialMediaShareMessage.getImage());
                                        share.setType("image/jpeg");
                                    }
                                    share.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(socialMediaShareMessage.getMessage()) ? "" : socialMediaShareMessage.getMessage())
                                            + "\n\n\nBest Regards,\nSample Resale Shop");
                                    break;
                            }

                            // The chooser lets the user pick the receiving app each time.
                            startActivity(Intent.createChooser(share, "send"));
                        } else {
                            // Shown while the share-message request has not answered yet.
                            Toast.makeText(this, "Please wait...\nloading share message", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please join the program to use this feature", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.activity_reward_card_store_desc_layout_image:
                // Set only in single-banner mode; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(promotionSourceId)) {
                    Intent intent = new Intent(getApplicationContext(), BusinessPromotionDetailActivity.class);
                    intent.putExtra("GetPromotionRequest",
                            new PromotionRequest(userInfo5.getAuth_key(), userInfo5.getContact_id(), null, promotionSourceId));
                    startActivityForResult(intent, 10);
                }
                break;
            // Both retry paths hide their overlay and show progress before reloading.
            case R.id.common_connection_issue_layout_retry_button:
                connectionIssueLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                fetchRewardData();
                break;
            case R.id.common_no_network_layout_retry_image:
            case R.id.common_no_network_layout_retry_button:
                noNetworkLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                fetchRewardData();
                break;
            default:
                break;
        }
    }

    /**
     * lastLocation must be non-null here. Its coordinates go into the request as strings, and the
     * map returns under request code 1.
     */
    private void openRewardStoreMap() {
        Intent intent = new Intent(this, RewardStoreMapAndListActivity.class);
        SearchRewardStoreRequest searchRewardStoreRequest = new SearchRewardStoreRequest("", "RPSC",
                null, null, "80.46720000000001", userInfo5.getContact_id(),
                null, "", null, null, "",
                "" + lastLocation.getLatitude(), "" + lastLocation.getLongitude(), false);
        intent.putExtra("searchRewardStoreRequest", searchRewardStoreRequest);
        startActivityForResult(intent, 1);
    }

    /**
     * Only looks the views up; the page is attached later by the scroll button.
     */
    private void setupWebView() {
        vendorWebView = (WebView) findViewById(R.id.common_reward_card_vendor_website);
        vendorWebProgressBar = (ProgressBar) findViewById(R.id.common_reward_card_vendor_website_progressbar);
    }

    /**
     * Must follow loadingDialog.show(), since it replaces the dialog's content with a large
     * indicator. Its style and color are picked by variant.
     */
    private void showLoadingIndicator() {
        AVLoadingIndicatorView aviLarge = new AVLoadingIndicatorView(this, null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (appVariant) {
            case 1:
                aviLarge.setIndicator("LineScaleIndicator");
                aviLarge.setIndicatorColor(ContextCompat.getColor(getInstance(),
                        R.color.freshslice_green));
                break;
            case 3:
                aviLarge.setIndicator("BallSpinFadeLoaderIndicator");
                aviLarge.setIndicatorColor(ContextCompat.getColor(getInstance(),
                        R.color.nty_clothing_blue));
                break;
            default:
                aviLarge.setIndicator("BallSpinFadeLoaderIndicator");
                aviLarge.setIndicatorColor(ContextCompat.getColor(getInstance(),
                        R.color.freshslice_green));
                break;
        }

        loadingDialog.setContentView(aviLarge);
    }

    /**
     * Screen loads open a dialog only after the first load, because the first load uses the
     * full-screen progressLayout. Wallet and favorite requests always open one.
     */
    @Override
    public void showProgress(ProgressKey key) {
        switch (key) {
            case CURRENT_TRANSACTION:
            case REWARD_CARD:
            case REWARD_CARD_FOR_STORE:
            case REWARD_FOR_MERCHANT:
            case REWARD_CARD_FOR_STORE_CUSTOMER:
                if (!firstLoad) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    showLoadingIndicator();
                }
                break;
            case ADD_TO_WALLET:
            case SET_FAV_REWARD:
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                showLoadingIndicator();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        switch (key) {
            case CURRENT_TRANSACTION:
            case REWARD_CARD:
            case REWARD_CARD_FOR_STORE:
            case REWARD_FOR_MERCHANT:
            case REWARD_CARD_FOR_STORE_CUSTOMER:
            case ADD_TO_WALLET:
            case SET_FAV_REWARD:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Ends the first load's full-screen progress too, which a FAIL answer would leave.
                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * The dialog is closed only after the first load, since before that none was opened.
     * Screen-load failures swap progress for the connection-issue layout, and the store-card key
     * only toasts.
     */
    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        if (loadingDialog != null && !firstLoad) {
            loadingDialog.dismiss();
        }

        switch (key) {
            case CURRENT_TRANSACTION:
                // This status also unlocks the drawer; both branches show the connection-issue
                // layout.
                if (error.getStatus().equals("Please Logout and login again")) {
                    progressLayout.setVisibility(View.GONE);
                    connectionIssueLayout.setVisibility(View.VISIBLE);
                    unlockDrawer();
                } else {
                    progressLayout.setVisibility(View.GONE);
                    connectionIssueLayout.setVisibility(View.VISIBLE);
                }
                break;
            case REWARD_CARD:
            case REWARD_FOR_MERCHANT:
                progressLayout.setVisibility(View.GONE);
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;
            case REWARD_CARD_FOR_STORE:
                Toast.makeText(this, "Server/Network Issue", Toast.LENGTH_SHORT).show();
                break;
            case REWARD_CARD_FOR_STORE_CUSTOMER:
                progressLayout.setVisibility(View.GONE);
                connectionIssueLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Server/Network Issue", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Runs for every key, so store-customer failures show two toasts.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        switch (key) {
            // A current-transaction reply the client cannot use locks the drawer and switches to
            // BaseActivity's point card fragment instead of showing an error.
            case CURRENT_TRANSACTION:
                super.lockDrawer();
                super.showPointCardFragment();
                break;
            default:
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Variants 1 to 3 store contact and the vendor's name and id in GlobalState before rendering;
     * the other variants leave contact as it was.
     */
    @Override
    public void onRewardCardSuccess(LoyaltyProgram rpgsModel) {
        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                GlobalState globalState = GlobalState.instance;
                contact = rpgsModel.getContact();
                globalState.setVendorName(rpgsModel.getVendor().getVendor_name(), true);
                globalState.setVendorId(rpgsModel.getVendor().getVendor_id(), true);
                break;
        }
        displayRewardCard(rpgsModel);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Any page other than the first greys the share button and half-fades favorite, matching the
     * first-page checks in onClick.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (currentPage != 0) {
            favoriteButton.setAlpha(0.5f);
            shareButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_grey_24dp, 0, 0);
            shareButton.setTextColor(ContextCompat.getColor(getInstance(),
                    R.color.dark_grey));
        } else {
            shareButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_white_24dp, 0, 0);
            favoriteButton.setAlpha(1f);
            shareButton.setTextColor(ContextCompat.getColor(getInstance(),
                    R.color.white));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Every load path ends here. It unlocks the drawer for variants 1 to 3, keeps the card and
     * vendor, fills the header, asks for the share message and rebuilds the pager pages from
     * GlobalState's merchant and module settings.
     */
    private void displayRewardCard(LoyaltyProgram rpgsModel) {
        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                super.unlockDrawer();
                break;
        }
        // Program type "RPRP" selects the point card and "RPPC" the punch card, ignoring case;
        // anything else selects the visit card. The selected card may be null.
        if (rpgsModel.getProgram_type().equalsIgnoreCase("RPRP")) {
            rewardCardData = rpgsModel.getPoint_card();
            Log.v("rewardcardrprp", ((PointRewardCard) rewardCardData).getReward_promotion_image() + "");
        } else if (rpgsModel.getProgram_type().equalsIgnoreCase("RPPC")) {
            rewardCardData = rpgsModel.getPunch_card();
        } else {
            rewardCardData = rpgsModel.getVisit_card();
        }
        merchantInfo = rpgsModel.getVendor();
        // From here on, reloads use the LoadingDialog in showProgress.
        firstLoad = false;

        storeBodyLayout.setVisibility(View.VISIBLE);

        // Runs before updateFavoriteIcon and the share-message request. It reads contact, which the
        // variant 1 to 3 branches of the success callbacks and the first LastTransaction load assign
        // before calling in here.
        updateHeader();
        // The favorite icon needs a card, and only a joined card (id not "0") asks for a share
        // message.
        if (rewardCardData != null) {
            updateFavoriteIcon();
            if (!rewardCardData.getReward_card_id().equalsIgnoreCase("0")) {
                shareMessageRequester.request(new RewardContactRequest(rewardCardData.getContact_id(), userInfo5.getAuth_key()));
            }
        }


        // stays empty; used as the page list when no module settings are available
        List<Fragment> fallbackFragments = new ArrayList<>();
        List<String> tabList = new ArrayList<>();
        List<Fragment> fragments;

        // Variants 1 to 3 always start with a Home page and add module pages after it. The default
        // branch has no Home page and also requires each module to be enabled.
        switch (appVariant) {
            case 1:
            case 2:
            case 3:

                MerchantSettings globalMerchantSetting = GlobalState.instance.getMerchantSetting();
                List<ModuleInfo> allModuleList = GlobalState.instance.getModuleSetting();
                HashMap<String, Fragment> moduleFragmentList;

                // Home is page 0, which the favorite and share buttons act on.
                fragments = new ArrayList<>();
                fragments.add(RewardHomeFragment.newInstance(rewardCardData, merchantInfo));
                tabList.add("Home");
                // A LinkedHashMap iterates in insertion order, so pages follow the order of these
                // puts, not the order of the module list. Example: modules [MACMTP, MACMTR] give
                // Home, Reward, Promotion.
                moduleFragmentList = new LinkedHashMap<>();
                moduleFragmentList.put("MACMTR", RewardAvailableFragment.newInstance(rewardCardData));
                moduleFragmentList.put("MACMTP",
                        PromotionOnlyFragment.newInstance(new PromotionListHolder(rpgsModel.getPromotions()), merchantInfo));

                // Feedback is offered only when the merchant's allow_feedback is "True", ignoring
                // case; null counts as not allowed.
                if (GlobalState.instance.getMerchantSetting().getAllow_feedback() != null) {
                    if (GlobalState.instance.getMerchantSetting().getAllow_feedback().equalsIgnoreCase("True")) {
                        moduleFragmentList.put("MACMTF", FeedbackOnlyFragment.newInstance(rewardCardData));
                    }
                }

                // use_gift_card and allow_store_credit are compared with equalsIgnoreCase, so both
                // must be non-null.
                if (globalMerchantSetting.getUse_gift_card().equalsIgnoreCase("true")) {
                    giftCardFragment = GiftCardFragment.newInstance(rpgsModel);
                    moduleFragmentList.put("MACMTGC", giftCardFragment);
                }
                if (globalMerchantSetting.getAllow_store_credit().equalsIgnoreCase("true")) {
                    moduleFragmentList.put("MACMTSC",
                            StoreCreditListFragment.newInstance());
                }

                if (allModuleList != null) {
                    // A map page is added for every module entry whose code matches it, ignoring
                    // case. The inner loop has no break, so a code listed twice adds its page and
                    // tab twice. Codes without a map entry add nothing.
                    for (Iterator<Map.Entry<String, Fragment>> it = moduleFragmentList.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, Fragment> entry = it.next();
                        for (ModuleInfo moduleInfo : allModuleList) {
                            if (entry.getKey().equalsIgnoreCase(moduleInfo.getCode())) {
                                fragments.add(entry.getValue());
                                if (entry.getKey().equals("MACMTR")) {
                                    tabList.add("Reward");
                                }
                                if (entry.getKey().equals("MACMTP")) {
                                    tabList.add("Promotion");
                                }

                                // These checks repeat the map's own conditions, so a label is
                                // added exactly when its page was.
                                if (GlobalState.instance.getMerchantSetting().getAllow_feedback() != null) {
                                    if (GlobalState.instance.getMerchantSetting().getAllow_feedback().equalsIgnoreCase("True")) {
                                        if (entry.getKey().equals("MACMTF")) {
                                            tabList.add("Feedback");
                                        }
                                    }
                                }

                                if (entry.getKey().equals("MACMTGC")) {
                                    if (globalMerchantSetting.getUse_gift_card().equalsIgnoreCase("true")) {
                                        tabList.add("Gift Card");
                                    }
                                }
                            }
                        }
                    }
                    // Store credit is added after the module loop, so when the merchant allows it,
                    // it is always the last page. A MACMTSC module code has already added that
                    // page in the loop, as its last one, and a page can be added only once.
                    if (globalMerchantSetting.getAllow_store_credit().equalsIgnoreCase("true")) {
                        if (!fragments.contains(moduleFragmentList.get("MACMTSC"))) {
                            fragments.add(moduleFragmentList.get("MACMTSC"));
                        }
                        tabList.add("Credit");
                    }
                    fallbackFragments.clear();
                } else {
                    fragments = fallbackFragments;
                }

                break;
            // Feedback and gift card are always in the map here; the module list alone decides
            // whether they appear.
            default:
                MerchantSettings merchantSettings = GlobalState.instance.getMerchantSetting();
                List<ModuleInfo> allModuleList1 = GlobalState.instance.getModuleSetting();
                HashMap<String, Fragment> moduleFragmentList1;

                fragments = new ArrayList<>();
                GiftCardFragment giftCard = GiftCardFragment.newInstance(rpgsModel);
                moduleFragmentList1 = new LinkedHashMap<>();
                moduleFragmentList1.put("MACMTR", RewardCardFragment.newInstance(rewardCardData, merchantInfo));
                moduleFragmentList1.put("MACMTP",
                        PromotionOnlyFragment.newInstance(new PromotionListHolder(rpgsModel.getPromotions()), merchantInfo));
                moduleFragmentList1.put("MACMTF", FeedbackOnlyFragment.newInstance(rewardCardData));
                moduleFragmentList1.put("MACMTGC", giftCard);
                if (merchantSettings.getAllow_store_credit().equalsIgnoreCase("true")) {
                    moduleFragmentList1.put("MACMTSC",
                            StoreCreditBalanceFragment.newInstance());
                }

                if (allModuleList1 != null) {
                    for (Iterator<Map.Entry<String, Fragment>> it = moduleFragmentList1.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, Fragment> entry = it.next();
                        for (ModuleInfo moduleInfo : allModuleList1) {
                            // Unlike the variant branch, a module must also be enabled.
                            if (entry.getKey().equalsIgnoreCase(moduleInfo.getCode()) && moduleInfo.isEnable()) {
                                fragments.add(entry.getValue());
                                if (entry.getKey().equals("MACMTR")) {
                                    tabList.add("Reward");
                                }
                                if (entry.getKey().equals("MACMTP")) {
                                    tabList.add("Promotion");
                                }
                                if (entry.getKey().equals("MACMTF")) {
                                    tabList.add("Feedback");
                                }
                                if (entry.getKey().equals("MACMTGC")) {
                                    tabList.add("Gift Card");
                                }
                            }
                        }
                    }
                    if (merchantSettings.getAllow_store_credit().equalsIgnoreCase("true")) {
                        if (!fragments.contains(moduleFragmentList1.get("MACMTSC"))) {
                            fragments.add(moduleFragmentList1.get("MACMTSC"));
                        }
                        tabList.add("Credit");
                    }
                    fallbackFragments.clear();
                } else {
                    fragments = fallbackFragments;
                }
                break;
        }
        // Pages and tab labels are built side by side, so a mismatch in their counts shows up in
        // this log.
        Log.e("fragment size" + fragments.size(), "tab list" + tabList.size());

        // A new adapter replaces the old one on every load, so fragments are recreated on refresh.
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments, tabList);
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to five pages on each side alive. With six pages or fewer, none is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(5);
        // The tab strip is rebound to the new adapter so its labels match the new pages.
        slidingTabs.setViewPager(viewPager);

        // Reselects the page chosen before the reload. An index past the new page count is clamped
        // by ViewPager.
        viewPager.setCurrentItem(currentPage);

        // A reload closes the merchant page and restores the tabs, as the scroll button does.
        if (webViewExpanded) {
            scrollButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.down_white_border),
                    null,
                    null);
            switch (appVariant) {
                case 1:
                case 2:
                case 3:

                    if (!bannerItems.isEmpty()) {
                        storeDescLayout.setVisibility(View.GONE);
                        if (bannerItems.size() == 1) {
                            storeDescImage.setVisibility(View.VISIBLE);
                            storeDescSlider.setVisibility(View.GONE);
                        } else {
                            storeDescSlider.setVisibility(View.VISIBLE);
                            storeDescImage.setVisibility(View.GONE);
                        }
                    } else {
                        storeDescSlider.setVisibility(View.GONE);
                        storeDescImage.setVisibility(View.GONE);
                        storeDescLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    storeDescLayout.setVisibility(View.VISIBLE);
                    break;
            }

            slidingLayout.setVisibility(View.VISIBLE);
            slidingTabs.setVisibility(View.VISIBLE);

            merchantWebsiteScrollLayout.setVisibility(View.GONE);
            webViewExpanded = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the merchant page; only a second press leaves the screen.
        if (merchantWebsiteScrollLayout.getVisibility() == View.VISIBLE) {
            scrollButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.down_white_border),
                    null,
                    null);

            switch (appVariant) {
                case 1:
                case 2:
                case 3:
                    if (!bannerItems.isEmpty()) {
                        storeDescLayout.setVisibility(View.GONE);
                        if (bannerItems.size() == 1) {
                            storeDescImage.setVisibility(View.VISIBLE);
                            storeDescSlider.setVisibility(View.GONE);
                        } else {
                            storeDescSlider.setVisibility(View.VISIBLE);
                            storeDescImage.setVisibility(View.GONE);
                        }
                    } else {
                        storeDescLayout.setVisibility(View.VISIBLE);
                        storeDescSlider.setVisibility(View.GONE);
                        storeDescImage.setVisibility(View.GONE);
                    }
                    break;
                default:
                    storeDescLayout.setVisibility(View.VISIBLE);
                    break;
            }
            slidingLayout.setVisibility(View.VISIBLE);
            slidingTabs.setVisibility(View.VISIBLE);

            merchantWebsiteScrollLayout.setVisibility(View.GONE);
            webViewExpanded = false;
        } else {
            if (getIntent().getStringExtra("ServiceCase") != null
                    && (getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCard") || getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("LastTransaction"))) {
                if (rewardCardData != null) {
                }
            }
            // A store-customer screen opened from a notification restarts MainActivity. NEW_TASK
            // with CLEAR_TASK makes it the root of a fresh task, so back does not leave the user
            // outside the app.
            if (getIntent().getStringExtra("ServiceCase") != null
                    && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCardForStoreCustomer") && getIntent().getBooleanExtra("Notification", false)) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    /**
     * Stops location updates and pauses only the presenter this ServiceCase created. In the
     * LastTransaction case nothing is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (locationTracker != null) {
            locationTracker.removeLocation();
        }
        if (getIntent().getStringExtra("ServiceCase") != null
                && (getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCard") ||
                getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("LastTransaction"))) {
            if (getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCard")) {
                if (rewardCardRequest != null) {
                    rewardCardRequest.onScreenPause();
                }
            }
        } else if (getIntent().getStringExtra("ServiceCase") != null
                && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCardForStoreCustomer")) {
            if (storeCustomerHandler != null) {
                storeCustomerHandler.onScreenPause();
            }
        } else {
            if (transactionRequest != null) {
                transactionRequest.onScreenPause();
            }
            if (merchantRequest != null) {
                merchantRequest.onScreenPause();
            }
        }

    }


    /**
     * Variants 1 to 3 store contact and only the vendor name before rendering.
     */
    @Override
    public void onRewardCardForStoreCustomerSuccess(LoyaltyProgram rpgsModel) {
        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                GlobalState globalState = GlobalState.instance;
                contact = rpgsModel.getContact();
                globalState.setVendorName(rpgsModel.getVendor().getVendor_name(), true);
                break;
        }
        displayRewardCard(rpgsModel);
    }

    /**
     * Mirrors onPause, and also unregisters the receiver that onCreate registered; super runs
     * last.
     */
    @Override
    public void onDestroy() {
        if (locationTracker != null) {
            locationTracker.removeLocation();
        }
        unregisterReceiver(finishReceiver);
        if (getIntent().getStringExtra("ServiceCase") != null
                && (getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCard") ||
                getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("LastTransaction"))) {
            if (getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCard")) {
                if (rewardCardRequest != null) {
                    rewardCardRequest.onScreenPause();
                }
            }
        } else if (getIntent().getStringExtra("ServiceCase") != null
                && getIntent().getStringExtra("ServiceCase").equalsIgnoreCase("RewardCardForStoreCustomer")) {
            if (storeCustomerHandler != null) {
                storeCustomerHandler.onScreenPause();
            }
        } else {
            if (transactionRequest != null) {
                transactionRequest.onScreenPause();
            }
            if (merchantRequest != null) {
                merchantRequest.onScreenPause();
            }
        }
        super.onDestroy();
    }

    /**
     * After joining, the same ServiceCase is reloaded so the card id is no longer "0".
     */
    @Override
    public void onRewardCardJoined() {
        fetchRewardData();
    }

    /**
     * Every layout pass of the address or vendor name adds its current line count. Example: a
     * 1-line name and a 2-line address give 3 after the first pass, and any later relayout adds
     * again until a refresh resets the sum.
     */
    @Override//Address_Block and vendor_name
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (v.getId()) {
            case R.id.activity_reward_card_address:
                scrollOffset += addressText.getLayout().getLineCount();
                showPhoneField(scrollOffset);
                break;
            case R.id.activity_reward_card_vendor_name:
                scrollOffset += vendorNameText.getLayout().getLineCount();
                showPhoneField(scrollOffset);
                break;
        }
    }

    /**
     * Shows the phone number; every header update and layout change calls it.
     */
    private void showPhoneField(int top) {
        phoneNoText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("result+ request==", resultCode + " " + requestCode + " " + data);


        // Request code 1 covers the store map, other-stores map and history screens. Result 2 and
        // result 3 hand 8 and 1 to BaseActivity.selectItem, and result 10 reloads.
        if (requestCode == 1) {
            Log.e("RewardCard", "onActivityResult");
            if (resultCode == 2) {
                super.selectItem(8);
            }

            // Result 5 reloads only when the fourth page (index 3) is selected.
            if (resultCode == 5 && currentPage == 3) {
                fetchRewardData();
                scrollOffset = 0;
            }
            if (resultCode == 10) {
                fetchRewardData();
                scrollOffset = 0;
            }
            if (resultCode == 3) {

                Log.e("RewardCardActivity", "my badge id ");
                super.selectItem(1);
            }
        }

        // Returning from a promotion detail (code 10) always reloads the card.
        if (requestCode == 10) {
            fetchRewardData();
        }
        // Back from the location settings, location is checked again.
        if (requestCode == 1000) {
            requestLocation();
        }

    }

    /**
     * Besides the vendor name and id, this path also stores the vendor logo in GlobalState for
     * variants 1 to 3.
     */
    @Override
    public void onCurrentTransactionSuccess(LoyaltyProgram rpgsModel) {
        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                GlobalState globalState = GlobalState.instance;
                globalState.setVendorName(rpgsModel.getVendor().getVendor_name(), true);
                globalState.setVendorId(rpgsModel.getVendor().getVendor_id(), true);
                globalState.setVendorLogo(rpgsModel.getVendor().getVendor_logo(), true);
                contact = rpgsModel.getContact();
                Log.d("contact===", contact.toString());
                break;
        }
        displayRewardCard(rpgsModel);
    }


    /**
     * Fragments push their changes here, so favorite, history and share act on the latest card.
     */
    @Override
    public void rewardCardUpdated(RewardProgramBase updatedRewardCard) {
        this.rewardCardData = updatedRewardCard;
    }

    /**
     * The favorite request only succeeds after asking for the opposite flag, so flipping the local
     * copy keeps it in step with the server. errorInfo carries the message shown.
     */
    @Override
    public void onSetFavRewardSuccess(String reward_program_id, ErrorInfo errorInfo) {
        if (Boolean.parseBoolean(rewardCardData.getIs_favorite())) {
            rewardCardData.setIs_favorite("false");
            Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            rewardCardData.setIs_favorite("true");
            Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
        updateFavoriteIcon();
    }

    /**
     * Variants 1 to 3 also flag BaseActivity when the program has no point card.
     */
    @Override
    public void onRewardForMerchantSuccess(LoyaltyProgram rpgsModel) {
        switch (appVariant) {
            case 1:
            case 2:
            case 3:
                GlobalState globalState = GlobalState.instance;

                contact = rpgsModel.getContact();
                globalState.setVendorName(rpgsModel.getVendor().getVendor_name(), true);
                globalState.setVendorId(rpgsModel.getVendor().getVendor_id(), true);

                if (rpgsModel.getPoint_card() == null) {
                    super.setPointCardNull(true);
                }
                break;
        }
        displayRewardCard(rpgsModel);
    }

    @Override
    public void onGetShareMessageSuccess(ShareMessage shareMessage, ErrorInfo error) {
        this.shareMessage = shareMessage;
    }

    /**
     * Closes without throwing; an IOException on close is swallowed and null is ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Keeps the message for the share button, then saves its image for variants 1 to 3 to attach.
     * Without storage permission, the download waits for code 4 in onRequestPermissionsResult. If
     * that is denied, sharing sends text only.
     */
    @Override
    public void onGetSocialMediaShareMessageSuccess(SocialShareMessage socialMediaShareMessage, ErrorInfo error) {
        this.socialMediaShareMessage = socialMediaShareMessage;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        } else {
            if (this.socialMediaShareMessage != null && !TextUtils.isEmpty(this.socialMediaShareMessage.getImage())) {
                // saves the share image locally so it can be attached to the share intent
                Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() {
                        FileOutputStream fos = null;
                        InputStream images = null;
                        try {
                            // The image is saved to a fixed file under saved_images in external
                            // storage; any earlier copy is deleted first.
                            File extStorageDir = new File(Environment.getExternalStorageDirectory() + "/saved_images");
                            if (!extStorageDir.exists()) {
                                extStorageDir.mkdirs();
                            }
                            File file = new File(extStorageDir, "Image_share.png");
                            if (file.exists()) {
                                file.delete();
                            }
                            fos = new FileOutputStream(file);
                            images = new URL("https://loyalty.example/Merchant/uploads" + RewardCardActivity.this.socialMediaShareMessage.getImage()).openConnection().getInputStream();
                            // decodeStream returns null for data that is not an image, which
                            // leaves shareImagePath unchanged.
                            Bitmap bitmap = BitmapFactory.decodeStream(images);
                            if (bitmap != null) {
                                // PNG is lossless, so the quality value 100 has no effect.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                                // Set only after a successful write, so the share button never
                                // attaches a half-written file.
                                shareImagePath = file.getAbsolutePath();
                            }
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        } finally {
                            closeQuietly(images);
                            closeQuietly(fos);
                        }
                        // The work runs on an IO thread and the result is observed on the main
                        // thread; the returned value is not used.
                        return false;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // In variants 1 to 3 the QR code item hands 1 to BaseActivity.selectItem before the
        // default handling.
        if (id == R.id.action_qrcode) {
            switch (appVariant) {
                case 1:
                case 2:
                case 3:
                    super.selectItem(1);
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location permission (code 3): a grant checks location again; a denial opens the
            // store search without coordinates.
            case 3: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocation();
                } else {
                    Intent intent4 = new Intent(RewardCardActivity.this, RewardStoreMapAndListActivity.class);
                    intent4.putExtra("searchRewardStoreRequest",
                            new SearchRewardStoreRequest("", "RPSC",
                                    null, null, "80.46720000000001", userInfo5.getContact_id(),
                                    null, "", null, null, "",
                                    null, null, false));
                    startActivityForResult(intent4, 1);
                }

                return;
            }
            // Storage permission (code 4): a grant runs the same image download as
            // onGetSocialMediaShareMessageSuccess; a denial leaves shareImagePath unset.
            case 4: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (socialMediaShareMessage != null && !TextUtils.isEmpty(socialMediaShareMessage.getImage())) {
                        // saves the share image locally so it can be attached to the share intent
                        Observable.fromCallable(new Callable<Object>() {
                            @Override
                            public Object call() {
                                FileOutputStream fos = null;
                                InputStream images = null;
                                try {
                                    File extStorageDir = new File(Environment.getExternalStorageDirectory() + "/saved_images");
                                    if (!extStorageDir.exists()) {
                                        extStorageDir.mkdirs();
                                    }
                                    File file = new File(extStorageDir, "Image_share.png");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    fos = new FileOutputStream(file);
                                    images = new URL("https://loyalty.example/Merchant/uploads" + socialMediaShareMessage.getImage()).openConnection().getInputStream();
                                    Bitmap bitmap = BitmapFactory.decodeStream(images);
                                    if (bitmap != null) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        shareImagePath = file.getAbsolutePath();
                                    }
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                } finally {
                                    closeQuietly(images);
                                    closeQuietly(fos);
                                }
                                return false;
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }

                }
            }

        }

    }

}
