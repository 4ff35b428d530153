/*
 * Shows reward-store search results as a map page and a list page in a ViewPager, switched by
 * bottom navigation. onCreate reads the search request from the intent and, with a network, either
 * geocodes an RPSC city (receivedAddress then loads stores) or asks the map presenter. Presenter
 * callbacks toggle the progress, no-result and connection-issue layouts, and a non-empty result
 * builds both fragments. Fragments reach back through the host methods to focus a store on the map
 * or open its reward card.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldalor.adapter.RewardPagerAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.StoreListHolder;
import com.zaldalor.model.StoreSummary;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters.ListPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters.ListPresenterImpl;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters.MapPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters.MapPresenterImpl;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views.StoreSearchCallback;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views.StoreSearchProgressCallback;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.GeocodingHelper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class RewardStoreMapAndListActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        RewardStoreMapAndListHost, StoreSearchCallback, StoreSearchProgressCallback, GeocodingHelper.AddressCallback {
    BottomNavigationView bottomNavigation;
    ImageView legendImage;
    RelativeLayout legendLayout;
    private CoordinatorLayout coordinatorLayout;
    private ViewPager viewPager;
    private LinearLayout progressLayout;
    private LinearLayout noResultLayout;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkRetryImage;
    private Button noNetworkRetryButton;

    private LinearLayout connectionIssueLayout;
    private Button connectionIssueRetryButton;

    private RewardPagerAdapter pagerAdapter;

    private MenuItem selectedMenuItem;
    /**
     * Filled only by onSuccess, map first and list second. setViewPager casts index 0 to the map
     * fragment, so it needs a non-empty result first.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private SearchRewardStoreRequest searchRequest;
    /**
     * Application id from the context wrapper. Ids 1 to 3 pick the theme tint, and only they make
     * loadStores send a request.
     */
    private int appId;

    private MapPresenter mapPresenter;
    private ListPresenter listPresenter;

    private NetworkChecker networkMonitor;
    /**
     * Taken from the is_first_time intent extra. In navigateToHome it decides whether the whole
     * store or only its id goes to the reward card.
     */
    private boolean firstTime = false;
    private List<StoreSummary> stores = new ArrayList<>();
    /**
     * Pager index of the list page. The map sits at 0, matching the order onSuccess adds the
     * fragments.
     */
    int listPosition = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_store_map_and_list);
        networkMonitor = new NetworkChecker(this);
        appId = new AppContextWrapper(this).getApplicationId();
        showBackArrow();
        firstTime = getIntent().getBooleanExtra("is_first_time", false);
        Log.d("is_first_time5", firstTime + "");
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_reward_store_map_and_list_coordinatorLayout);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.activity_reward_store_map_and_list_bottom_navigation);

        // The request must be in the intent, because the network branch below reads it without a
        // null check.
        searchRequest = (SearchRewardStoreRequest) getIntent().getSerializableExtra("searchRewardStoreRequest");

        viewPager = (ViewPager) findViewById(R.id.activity_reward_store_view_pager);
        viewPager.addOnPageChangeListener(this);
        // While the list page is shown, touches are consumed by bouncing the pager back to it
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(viewPager.getCurrentItem() == listPosition) {
                    // Jumping to the previous page and back without animation cancels any partial
                    // swipe, so the list page cannot be swiped away. Touches on the map page
                    // return false and reach the pager normally.
                    viewPager.setCurrentItem(listPosition - 1, false);
                    viewPager.setCurrentItem(listPosition, false);
                    return true;
                }
                return false;
            }
        });
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        legendLayout = (RelativeLayout) findViewById(R.id.activity_reward_store_map_and_list_legend_relative_layout);
        legendImage = (ImageView) findViewById(R.id.legendrewardimage);
        progressLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_progress_layout);
        AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.common_loading_progressbar);
        // Only ids 1 to 3 get a legend tint, and id 1 also switches the loading indicator style.
        // Any other id keeps the layout defaults.
        switch (appId){
            case 1:
                avLoadingIndicatorView.setIndicator("LineScaleIndicator");
                legendImage.setColorFilter(getResources().getColor(R.color.device_pitstop_green));
                break;
            case 2:
                legendImage.setColorFilter(getResources().getColor(R.color.childrens_orchard_theme_purple));
                break;
            case 3:
                legendImage.setColorFilter(getResources().getColor(R.color.nty_clothing_blue));
                break;
        }
        noNetworkLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_no_network_layout);
        noNetworkRetryImage = (ImageView) findViewById(R.id.common_no_network_layout_retry_image);
        noNetworkRetryImage.setOnClickListener(this);
        noNetworkRetryButton = (Button) findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);

        noResultLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_no_result_layout);
        connectionIssueLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_connection_issue_layout);
        connectionIssueRetryButton = (Button) findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);

        mapPresenter = new MapPresenterImpl(this, this);
        listPresenter = new ListPresenterImpl(this, this);

        // An RPSC search with a city name waits for geocoding. An RPSC search without one loads
        // with the coordinates already in the request, and any other filter goes to the map
        // presenter.
        if(networkMonitor.isNetworkAvailable()) {
            if (searchRequest.getFilter_by().equalsIgnoreCase("RPSC")) {
                if (searchRequest.getCity_name().length() > 0) {
                    new GeocodingHelper(this, this).getLatitudeAndLongitude(searchRequest.getCity_name());
                } else {
                    loadStores();
                }
            } else {
                mapPresenter.request(searchRequest);
            }
        } else {
            // Without a network no request starts, and the retry buttons in this layout lead to
            // onClick.
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_connection_issue_layout_retry_button:
                // This retry skips geocoding and reuses whatever coordinates the request already
                // holds.
                if(networkMonitor.isNetworkAvailable()) {
                    connectionIssueLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    loadStores();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.common_no_network_layout_retry_image:
            case R.id.common_no_network_layout_retry_button:
                // Like onCreate, this retry geocodes only an RPSC search with a city name. Other
                // searches retry through the list presenter.
                progressLayout.setVisibility(View.VISIBLE);
                // Progress is shown before the check and hidden again if there is still no
                // network.
                if(networkMonitor.isNetworkAvailable()) {
                    noNetworkLayout.setVisibility(View.GONE);
                    if (searchRequest.getFilter_by().equalsIgnoreCase("RPSC") && searchRequest.getCity_name().length() > 0) {
                        new GeocodingHelper(this, this).getLatitudeAndLongitude(searchRequest.getCity_name());
                    } else {
                        loadStores();
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.common_toolbar_app_title:
                // Returns to the main screen on its profile page. CLEAR_TOP removes activities
                // above an existing MainActivity in the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment","profile");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grandstay, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The search action and the up arrow both just go back. The QR action first sets
            // result code 3 for the caller.
            case R.id.action_search:
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_qrcode:
                setResult(3, new Intent());
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only moves the pager. onPageSelected then checks the matching item, and returning false
        // keeps the navigation view from checking it too.
        switch (item.getItemId()) {
            case R.id.action_map:
                viewPager.setCurrentItem(0);
                break;
            case R.id.action_list:
                viewPager.setCurrentItem(1);
                break;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The legend is hidden on the map page and shown on any other page.
        if (position == 0) {
            legendLayout.setVisibility(View.GONE);
        } else {
            legendLayout.setVisibility(View.VISIBLE);
        }
        // Before the first page change nothing is recorded, so item 0 is unchecked instead.
        if (selectedMenuItem != null) {
            selectedMenuItem.setChecked(false);
        } else {
            bottomNavigation.getMenu().getItem(0).setChecked(false);
        }
        // Pager positions double as menu indexes: 0 is map and 1 is list.
        bottomNavigation.getMenu().getItem(position).setChecked(true);
        selectedMenuItem = bottomNavigation.getMenu().getItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onSuccess(List<StoreSummary> storeList) {
        // An empty list shows the no-result layout and leaves the pager without an adapter.
        if(!storeList.isEmpty()) {
            viewPager.setVisibility(View.VISIBLE);
            stores = storeList;
            // Each fragment gets its own holder wrapping the same list.
            fragments.add(RewardStoreMapFragment.newInstance(new StoreListHolder(stores)));
            fragments.add(RewardStoreListFragment.newInstance(new StoreListHolder(stores)));
            pagerAdapter = new RewardPagerAdapter(this, getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoRewardStore(ErrorInfo errorInfo) {
        Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_LONG).show();
        noResultLayout.setVisibility(View.VISIBLE);
        // After the toast, a background thread waits one second and then finishes the activity.
        // finish sits in finally, so it runs even if the sleep is interrupted.
        new Thread() {
            public void run() {
                try {
                    sleep(1 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            }
        }.start();
    }

    @Override
    public void receivedAddress(Address address) {
        // Writes the geocoded coordinates into the shared request as strings, for example 40.5
        // becomes "40.5", before the list presenter sends it.
        searchRequest.setLatitude(String.valueOf(address.getLatitude()));
        searchRequest.setLongitude(String.valueOf(address.getLongitude()));
        // The network is checked again here because this runs after the asynchronous geocoding
        // step.
        if (new NetworkChecker(getApplicationContext()).isNetworkAvailable()) {
            loadStores();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void loadStores() {
        // For any other app id nothing is sent, and the progress and layouts stay as they were.
        switch (appId) {
            case 1:
            case 2:
            case 3:
                listPresenter.request(searchRequest);
                break;
        }
    }
    @Override
    public void showProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Only the retry layout appears, and the error text is not displayed.
        connectionIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        // A malformed reply only produces a short toast, and the layouts stay as they were.
        Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setViewPager(StoreSummary storeSummary) {
        // Switches to the map page and passes the chosen store to the map fragment together with
        // this host.
        viewPager.setCurrentItem(0);
        RewardStoreMapFragment mapFragment = (RewardStoreMapFragment) fragments.get(0);
        mapFragment.newInstanceWithDirection(storeSummary, this);
    }

    @Override
    public void navigateToHome(StoreSummary storeSummary) {
        Intent intent = new Intent(this, RewardCardActivity.class);
        Log.d("is_first_time", firstTime + "");
        // On a first-time flow the whole StoreSummary is sent as rewardStore. Otherwise the
        // RewardForMerchant service case is sent with just the store id.
        if (firstTime) {
            intent.putExtra("rewardStore", storeSummary);
        } else {
            intent.removeExtra("ServiceCase");
            intent.putExtra("ServiceCase","RewardForMerchant");
            intent.putExtra("store_id",storeSummary.getStore_id());
        }
        // NEW_TASK with CLEAR_TASK starts the reward card in a fresh task, clearing this activity
        // and the ones beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
