/*
 * Fetches the reward stores for one program and store, then shows them in a pager: a map page and,
 * when opened with type "2", a list page. onCreate reads the intent extras and wires the error and
 * retry layouts. If the network is up and the application id is 1, 2 or 3, it sends a
 * RewardStoreRequest that includes the location when one was passed. OtherStoreListPresenter
 * answers through onRewardStoresSuccess, which builds the pager, or through progress and error
 * callbacks that toggle layouts. The fragments call back through the static getInstance and
 * OtherStoreNavigator.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldalor.adapter.RewardPagerAdapter;
import com.zaldalor.custom.SlidingTabLayout;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.RewardStoreListHolder;
import com.zaldalor.model.StoreLocation;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.requester.OtherStoreRequester;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.presenters.OtherStoreListPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.views.OtherStoreListener;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class OtherStoreMapAndListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OtherStoreNavigator, OtherStoreListener {

    /**
     * Static. It is set in onCreate from the "location" extra, and the retry buttons read it
     * again.
     */
    static Location currentLocation;
    /**
     * Taken from GlobalState in onCreate; its auth key goes into every store request.
     */
    UserInfo userInfo;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout progressLayout;
    private LinearLayout noNetworkLayout;
    private ImageView noNetworkRetryImage;
    private Button noNetworkRetryButton;
    private LinearLayout connectionIssueLayout;
    private Button connectionIssueRetryButton;
    private RewardPagerAdapter pagerAdapter;
    /**
     * Program id from the intent extras, sent unchanged in every store request together with
     * storeId.
     */
    private String rewardProgramId;
    private String storeId;
    /**
     * The "open" extra: "1" hides the tabs at once, and only "2" adds the list page.
     */
    private String openType;
    /**
     * Pager page to open after the stores arrive, read from the "page" extra, or 0 when it is
     * absent.
     */
    private int page;
    /**
     * Reused by the retry handlers to check connectivity again before repeating the request.
     */
    private NetworkChecker networkChecker;
    private int applicationId;
    private OtherStoreRequester presenter;
    /**
     * Holds the map fragment at index 0 and, for type "2", the list fragment at index 1;
     * setViewPager relies on the map being first.
     */
    List<Fragment> fragments = new ArrayList<>();
    private int currentPage = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = GlobalState.instance.getUserInfo();
        setContentView(R.layout.activity_other_store_map_and_list);

        // The application id selects the tab colours and the indicator style, and decides whether
        // stores are requested at all.
        applicationId = new AppContextWrapper(this).getApplicationId();

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_other_store_map_and_list_coordinatorLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.activity_other_store_map_and_list_appbarLayout);
        super.showBackArrow();

        tabLayout = (SlidingTabLayout) findViewById(R.id.activity_other_store_map_and_list_sliding_tabs);
        tabLayout.setDistributeEvenly(true);

        // For ids 1 to 3 the tab indicator is drawn white at every position.
        if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
            tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.white);
                }
            });
        }
        viewPager = (ViewPager) findViewById(R.id.activity_other_store_view_pager);
        viewPager.addOnPageChangeListener(this);

        // Progress Layout
        progressLayout = (LinearLayout) findViewById(R.id.activity_other_store_map_and_list_progress_layout);
        AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.common_loading_progressbar);
        // Only id 1 switches the shared loading spinner to the line-scale style; other ids keep
        // the layout's default.
        if (applicationId == 1) {
            avLoadingIndicatorView.setIndicator("LineScaleIndicator");
        }

        noNetworkLayout = (LinearLayout) findViewById(R.id.activity_other_store_map_and_list_no_network_layout);
        noNetworkRetryImage = (ImageView) findViewById(R.id.common_no_network_layout_retry_image);
        noNetworkRetryImage.setOnClickListener(this);
        noNetworkRetryButton = (Button) findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);

        connectionIssueLayout = (LinearLayout) findViewById(R.id.activity_other_store_map_and_list_connection_issue_layout);
        connectionIssueRetryButton = (Button) findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);

        rewardProgramId = getIntent().getStringExtra("reward_program_id");
        storeId = getIntent().getStringExtra("store_id");
        page = getIntent().getIntExtra("page", 0);
        openType = getIntent().getStringExtra("open");
        presenter = new OtherStoreListPresenter(this);
        // Type "1" hides the tabs before any data arrives; onRewardStoresSuccess shows them again
        // and then hides them for any type other than "2".
        if (openType.equalsIgnoreCase("1")) tabLayout.setVisibility(View.GONE);

        networkChecker = new NetworkChecker(this);
        // Without network no request is made, but the location is still saved so a retry from the
        // no-network layout can include it.
        if (networkChecker.isNetworkAvailable()) {
            // Requests go out only for application ids 1, 2 and 3. Latitude and longitude are sent
            // as decimal strings built by concatenation, so 49.28 becomes "49.28". Both are null
            // when no location extra was given.
            if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                currentLocation = getIntent().getParcelableExtra("location");
                if (currentLocation != null) {
                    presenter.request(new RewardStoreRequest(userInfo.getAuth_key(), rewardProgramId, storeId, currentLocation.getLatitude() + "", currentLocation.getLongitude() + ""));
                } else {
                    presenter.request(new RewardStoreRequest(userInfo.getAuth_key(), rewardProgramId, storeId, null, null));
                }
            }
        } else {
            currentLocation = getIntent().getParcelableExtra("location");
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both no-network controls and the connection-issue button recheck the network and then
        // repeat onCreate's request; tapping the title returns to MainActivity's profile fragment.
        switch (v.getId()) {
            case R.id.common_no_network_layout_retry_image:
            case R.id.common_no_network_layout_retry_button:
                if (networkChecker.isNetworkAvailable()) {
                    // The error layout is swapped for the progress layout before the request
                    // repeats; if the network is still down, only a toast appears.
                    noNetworkLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                        if (currentLocation != null) {
                            presenter.request(new RewardStoreRequest(userInfo.getAuth_key(), rewardProgramId, storeId, currentLocation.getLatitude() + "", currentLocation.getLongitude() + ""));
                        } else {
                            presenter.request(new RewardStoreRequest(userInfo.getAuth_key(), rewardProgramId, storeId, null, null));
                        }
                    }
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                break;
            case R.id.common_connection_issue_layout_retry_button:
                if (networkChecker.isNetworkAvailable()) {
                    connectionIssueLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                        if (currentLocation != null) {
                            presenter.request(new RewardStoreRequest(userInfo.getAuth_key(), rewardProgramId, storeId, currentLocation.getLatitude() + "", currentLocation.getLongitude() + ""));
                        } else {
                            presenter.request(new RewardStoreRequest(userInfo.getAuth_key(), rewardProgramId, storeId, null, null));
                        }
                    }
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                break;
            case R.id.common_toolbar_app_title:
                Intent intent = new Intent(OtherStoreMapAndListActivity.this, MainActivity.class);
                intent.putExtra("fragment", "profile");
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // the app returns to that instance instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Search and the home arrow both just go back.
            case R.id.action_search:
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_qrcode:
                Intent data = new Intent();
                // Result code 3 tells the caller that the QR-code action was chosen, and then the
                // activity closes.
                setResult(3, data);
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Expand the app bar whenever another page is shown
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        int[] consumed = new int[2];
        // A pre-scroll of -1000 pixels gives the behavior a large upward scroll, enough to expand
        // the app bar fully; consumed receives the amounts used and is not read.
        behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, -1000, consumed);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's screen-pause hook runs when the activity is destroyed, not when it
        // pauses.
        presenter.onScreenPause();
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        // Ignores the key; every dismiss hides the single progress layout.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Only a "Record not found" message, in any case, is acted on: it is toasted, and the
        // activity closes after a one-second pause on a background thread. Other invalid responses
        // do nothing here.
        if (errorInfo.getMessage().equalsIgnoreCase("Record not found")) {
            Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // finish runs in finally, so the activity closes even if the sleep is
                        // interrupted.
                        OtherStoreMapAndListActivity.this.finish();
                    }
                }
            };

            thread.start();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Shows the retry layout; hiding the progress is left to dismissProgress.
        connectionIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardStoresSuccess(List<StoreLocation> storeLocationList) {
        // A null list leaves the pager and tabs unchanged, while an empty list still builds the
        // pages.
        if (storeLocationList != null) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setCustomTabView(R.layout.tab_store_list_layout, R.id.tab_name);
            List<Integer> tabIconList = new ArrayList<>();
            tabIconList.add(R.drawable.map_icon_selector);
            // The map page is always added first, and setViewPager depends on that order.
            fragments.add(OtherStoreMapFragment.newInstance(new RewardStoreListHolder(storeLocationList)));
            if (openType.equalsIgnoreCase("2")) {
                tabIconList.add(R.drawable.list_icon_selector);
                fragments.add(OtherStoreListFragment.newInstance(new RewardStoreListHolder(storeLocationList)));
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            tabLayout.setIconResourceList(tabIconList);
            pagerAdapter = new RewardPagerAdapter(OtherStoreMapAndListActivity.this, getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // Opens the page from the "page" extra; for any type other than "2" only page 0
            // exists.
            viewPager.setCurrentItem(page);
        }

    }

    @Override
    public void navigateToHome() {
        Intent intent = new Intent(this, RewardCardActivity.class);
        intent.removeExtra("ServiceCase");
        intent.putExtra("ServiceCase", "CurrentTransaction");
        // NEW_TASK together with CLEAR_TASK empties the task, so RewardCardActivity becomes its
        // only activity and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void setViewPager(StoreLocation myLocation, List<StoreLocation> storeLocationList) {
        // Switches to the map page at index 0 and hands it the starting point, the stores and this
        // activity.
        viewPager.setCurrentItem(0);
        ((OtherStoreMapFragment) fragments.get(0)).newInstanceWithDirection(myLocation, storeLocationList, this);
    }
}
