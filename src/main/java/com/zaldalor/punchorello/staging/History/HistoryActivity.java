/*
 * Shows one paged list of history items, either reward or store credit history or gift card
 * history, chosen by the "service" intent extra. onCreate wires the views, reads the extras and
 * sends the first request; the matching presenter answers through onHistorySuccess or
 * giftCardHistoryForCustomerSuccess, or through a failure callback. The fields firstLoad,
 * loadingMore, allLoaded, offset, page and refreshing are shared by pull-to-refresh, the scroll
 * listener and the retry buttons, and decide whether a response replaces or extends the list and
 * whether another page may be asked for. Reward history pages by offset in steps of 10, gift card
 * history by page number from 1.
 */
package com.zaldalor.punchorello.staging.History;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.HistoryAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.History.giftcard.model.GiftCardHistoryRequest;
import com.zaldalor.punchorello.staging.History.giftcard.presenter.GiftCardHistoryPresenter;
import com.zaldalor.punchorello.staging.History.giftcard.presenter.GiftCardHistoryPresenterImpl;
import com.zaldalor.punchorello.staging.History.giftcard.view.GiftCardHistoryView;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryItem;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryRequest;
import com.zaldalor.punchorello.staging.History.reward.presenter.HistoryPresenter;
import com.zaldalor.punchorello.staging.History.reward.presenter.HistoryPresenterImpl;
import com.zaldalor.punchorello.staging.History.reward.view.HistoryListener;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both presenters and as refresh and click listener, so every callback
 * lands on this one instance and reads the same state fields.
 */
public class HistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        GiftCardHistoryView,
        HistoryListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set layout
        setContentView(R.layout.activity_history_v2);

        // set application id
        applicationId = new AppContextWrapper(this).getApplicationId();

        // initiate network helper
        networkHelper = new NetworkChecker(this);

        super.showBackArrow();

        // get user info
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        // initiate swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_history_v2_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.green);

        // set content layout
        contentLayout = (RelativeLayout)findViewById(R.id.activity_history_content_layout);

        // initiate card history text
        cardHistoryText = (TextView)findViewById(R.id.activity_history_card_history_text);

        // Kept local because it is written only once, from the redeemed_count extra in the history
        // branch; in gift card mode it keeps the layout's own text.
        TextView redeemedCount = (TextView) findViewById(R.id.activity_history_redeemed_count);

        // initiate recycler view
        recyclerView = (RecyclerView)findViewById(R.id.activity_history_recycler_view);

        // initiate layout manager
        layoutManager = new LinearLayoutManager(this);

        // Tells RecyclerView that item changes never resize the RecyclerView itself, so it can
        // skip a full relayout when rows are added.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // set item animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // set on scroll listener
        recyclerView.addOnScrollListener(new HistoryScrollListener());

        // initiate no network on scroll
        noNetworkScrollLayout = (LinearLayout)findViewById(R.id.activity_history_on_scroll_no_network_layout);
        // This retry text belongs to the inline bar shown when a later page fails, not to the
        // full-screen no-network layout.
        retryText = (TextView)findViewById(R.id.common_on_scroll_no_network_tap_to_retry);
        retryText.setOnClickListener(this);

        // initiate progress layout
        progressLayout = (LinearLayout)findViewById(R.id.activity_history_progress_layout);
        AVLoadingIndicatorView progress = (AVLoadingIndicatorView) findViewById(R.id.common_loading_progressbar);

        // Only applicationId 1 changes the indicator style; every other id keeps the style set in
        // the layout.
        if(applicationId == 1){
            progress.setIndicator("LineScaleIndicator");

        }
        // initiate no network layout
        noNetworkLayout = (LinearLayout)findViewById(R.id.activity_history_no_network_layout);
        retryImage = (ImageView)findViewById(R.id.common_no_network_layout_retry_image);
        retryImage.setOnClickListener(this);
        retryButton = (Button)findViewById(R.id.common_no_network_layout_retry_button);
        retryButton.setOnClickListener(this);

        // initiate no result layout
        noResultLayout = (LinearLayout)findViewById(R.id.activity_history_no_result_layout);
        noResultText = (TextView)findViewById(R.id.common_no_result_response);

        // initiate server network issue layout
        connectionIssueLayout = (LinearLayout)findViewById(R.id.activity_history_connection_issue_layout);
        connectionRetryButton = (Button)findViewById(R.id.common_connection_issue_layout_retry_button);

        // For "history" the extras reward_card_id, vendor_id, filter_by and redeemed_count are
        // read. reward_card_id must not be null, since it is compared just below. Gift card
        // history needs only vendor_id. Starters that name no service (store credit history, a
        // card not joined) mean history.
        if(!getIntent().hasExtra("service")) getIntent().putExtra("service", "history");
        // getIntent returns the same Intent each time, so the default put above keeps this extra
        // non-null, and every later request path repeats this same test to pick its presenter.
        if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
            rewardCardId = getIntent().getStringExtra("reward_card_id");
            vendorId = getIntent().getStringExtra("vendor_id");
            filterBy = getIntent().getStringExtra("filter_by");
            redeemedCount.setText(getIntent().getStringExtra("redeemed_count"));
            // A reward_card_id of "0" gets the store credit heading; any other id, such as "15",
            // gets the card heading.
            if(rewardCardId.equalsIgnoreCase("0")){
                cardHistoryText.setText("STORE CREDIT HISTORY");
            }else{
                cardHistoryText.setText("CARD HISTORY");
            }
        }else{
            cardHistoryText.setText("GIFT CARD HISTORY");
            vendorId = getIntent().getStringExtra("vendor_id");
        }



        connectionRetryButton.setOnClickListener(this);


        //configuration for history presenter constructor
        historyPresenter = new HistoryPresenterImpl(this);
        // Both presenters are built in either mode, because onPause and onDestroy call
        // onScreenPause on each of them.
        giftCardHistoryPresenter = new GiftCardHistoryPresenterImpl(this);

        if(networkHelper.isNetworkAvailable()){
            if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
                // First reward page: pageSize 10 and offset 0.
                historyPresenter.request(new HistoryRequest(
                        userInfo.getAuth_key(),
                        userInfo.getContact_id(),
                        filterBy,
                        String.valueOf(pageSize),
                        String.valueOf(offset),
                        rewardCardId,
                        vendorId
                ));
            }else{
                // First gift card page: page 1 with pageSize 10.
                giftCardHistoryPresenter.requestGiftCardHistoryForCustomer(new GiftCardHistoryRequest(
                userInfo.getAuth_key(),
                userInfo.getContact_id(),
                String.valueOf(page),
                String.valueOf(pageSize),
                vendorId
                ));
            }
        }else{
            // With no network nothing is requested; the retry image or button of this layout sends
            // the first request later.
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void giftCardHistoryForCustomerSuccess(List<HistoryItem> list) {
        // firstLoad is true for the first page and again after a refresh; only then is a new
        // adapter built, while later pages are appended to the existing one.
        if(firstLoad){
            Toast.makeText(
                    this,
                    getResources().getString(R.string.activity_history_pull_to_refresh_text),
                    Toast.LENGTH_SHORT)
            .show();

            if(!list.isEmpty()){
                // Clearing first keeps a refreshed first page from being added after the items
                // already shown.
                if(displayedItems.size() > 0){
                    displayedItems.clear();
                }
                displayedItems.addAll(list);
                contentLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                connectionIssueLayout.setVisibility(View.GONE);
                historyItems = list;
                // The third argument is 2 here and 1 in onHistorySuccess, which is the only
                // difference between the adapters the two modes build.
                adapter = new HistoryAdapter(this,displayedItems,2);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // A first page whose size is not a multiple of 10 has to be the last: 7 items sets
                // allLoaded and hides the footer, while exactly 10 leaves paging open until a
                // later request comes back empty.
                if(list.size() % 10 != 0){
                    allLoaded = true;
                    adapter.hideViewHolderFooter();
                }
            }else{
                contentLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                noResultText.setText(getResources().getString(R.string.no_history_text));
            }
            // Cleared even after an empty first page, so every later response takes the append
            // path below.
            firstLoad = false;
        }else{
            if(!list.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                displayedItems.addAll(list);
                adapter.notifyDataSetChanged();
            }else{
                // An empty later page marks the end of the list, which stops the scroll listener
                // from asking again.
                allLoaded = true;
                adapter.hideViewHolderFooter();
            }
        }

        // Releases the guard set by the scroll listener, so the next scroll to the bottom can
        // request another page.
        loadingMore = false;
    }

    /**
     * Pull-to-refresh restarts paging from the first page; the list is cleared first when an
     * adapter exists, that is, after a non-empty first page.
     */
    @Override
    public void onRefresh() {
        // refreshing makes showProgress use the swipe spinner instead of the full progress layout.
        swipeRefreshLayout.setRefreshing(true);
        refreshing = true;
        // check network availability
        if(new NetworkChecker(this).isNetworkAvailable()){
            // Paging starts over: offset 0 for reward history, page 1 for gift card history, and
            // allLoaded cleared so scrolling can fetch again.
            firstLoad = true;
            offset = 0;
            page = 1;
            allLoaded = false;
            // adapter is null until a non-empty first page has arrived, so there is nothing to
            // clear before then.
            if(adapter != null){
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
                if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
                    historyPresenter.request(new HistoryRequest(
                            userInfo.getAuth_key(),
                            userInfo.getContact_id(),
                            filterBy,
                            String.valueOf(pageSize),
                            String.valueOf(offset),
                            rewardCardId,
                            vendorId
                    ));
                }else{
                    giftCardHistoryPresenter.requestGiftCardHistoryForCustomer(new GiftCardHistoryRequest(
                            userInfo.getAuth_key(),
                            userInfo.getContact_id(),
                            String.valueOf(page),
                            String.valueOf(pageSize),
                            vendorId
                    ));
                }

        }else{
            // Without a network the refresh only stops the spinner and shows no message.
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.menu_grandstay,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_qrcode:
                // For applicationId 1, 2 or 3 the QR action ends with result code 3 and an empty
                // Intent; for any other id it does nothing here.
                if(applicationId == 1 ||
                        applicationId ==2 ||
                        applicationId ==3){
                    setResult(3, new Intent());
                    super.onBackPressed();
                }
                break;
            case R.id.action_search:
                super.onBackPressed();
                break;
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        // Reached after each case as well, so the base class still sees every item, including
        // home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both presenters are paused whichever mode is active, since both are always built in
        // onCreate.
        historyPresenter.onScreenPause();
        giftCardHistoryPresenter.onScreenPause();
        // Stops the spinner and clears refreshing, so a refresh cut off by the pause does not keep
        // showing progress.
        if(swipeRefreshLayout != null){
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the pause cleanup, so both presenters are also told when the screen goes away
        // without a pause first.
        historyPresenter.onScreenPause();
        giftCardHistoryPresenter.onScreenPause();
        if(swipeRefreshLayout != null){
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // The image and the button of the full-screen no-network layout share one handler.
            case R.id.common_no_network_layout_retry_image:
            case R.id.common_no_network_layout_retry_button:
                if(networkHelper.isNetworkAvailable()){
                    noNetworkLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Resends with the current offset or page, which are still at the first page
                    // because this layout is shown only when onCreate found no network.
                    if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
                        historyPresenter.request(new HistoryRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                filterBy,
                                String.valueOf(pageSize),
                                String.valueOf(offset),
                                rewardCardId,
                                vendorId
                        ));
                        noNetworkScrollLayout.setVisibility(View.GONE);
                    }else{
                        giftCardHistoryPresenter.requestGiftCardHistoryForCustomer(new GiftCardHistoryRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                String.valueOf(page),
                                String.valueOf(pageSize),
                                vendorId
                        ));
                    }
                }else{
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // The connection issue layout is shown when the first page failed, so this retry again
            // asks for the current page, which is still the first.
            case R.id.common_connection_issue_layout_retry_button:
                if(networkHelper.isNetworkAvailable()){
                    connectionIssueLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
                        historyPresenter.request(new HistoryRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                filterBy,
                                String.valueOf(pageSize),
                                String.valueOf(offset),
                                rewardCardId,
                                vendorId
                        ));
                        noNetworkScrollLayout.setVisibility(View.GONE);
                    }else{
                        giftCardHistoryPresenter.requestGiftCardHistoryForCustomer(new GiftCardHistoryRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                String.valueOf(page),
                                String.valueOf(pageSize),
                                vendorId
                        ));
                    }

                }else{
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // The inline bar appears after a later page failed; the scroll listener had already
            // advanced offset or page, so this resends that same page, and loadingMore is still
            // set, so this tap is the only way to resend it.
            case R.id.common_on_scroll_no_network_tap_to_retry:
                if(networkHelper.isNetworkAvailable()){
                    if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
                        historyPresenter.request(new HistoryRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                filterBy,
                                String.valueOf(pageSize),
                                String.valueOf(offset),
                                rewardCardId,
                                vendorId
                        ));
                        noNetworkScrollLayout.setVisibility(View.GONE);
                    }else{
                        giftCardHistoryPresenter.requestGiftCardHistoryForCustomer(new GiftCardHistoryRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                String.valueOf(page),
                                String.valueOf(pageSize),
                                vendorId
                        ));
                    }
                    noNetworkScrollLayout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT)
                            .show();
                    // With still no network the bar stays visible and the footer is hidden, so the
                    // list ends cleanly above the bar.
                    noNetworkScrollLayout.setVisibility(View.VISIBLE);
                    adapter.hideViewHolderFooter();
                }
                break;
        }
    }

    @Override
    public void showProgress(ProgressKey key) {
        // A pull-to-refresh keeps its own spinner; any other request shows the full progress
        // layout.
        if(refreshing){
            swipeRefreshLayout.setRefreshing(true);
        }else{
            progressLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dismissProgress(ProgressKey key) {
        // Hides both kinds of progress and clears refreshing, so the next request decides afresh
        // which one to show.
        progressLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
    }

    @Override
    public void onHistorySuccess(List<HistoryItem> result) {
        // Same flow as giftCardHistoryForCustomerSuccess, with adapter mode 1 in place of 2.
        if(firstLoad){
            Toast.makeText(
                    this,
                    getResources().getString(R.string.activity_history_pull_to_refresh_text),
                    Toast.LENGTH_SHORT)
                    .show();
            if(!result.isEmpty()){
                if(displayedItems.size() > 0){
                    displayedItems.clear();
                }
                displayedItems.addAll(result);
                contentLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                connectionIssueLayout.setVisibility(View.GONE);
                historyItems = result;
                adapter = new HistoryAdapter(this,displayedItems,1);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Same end test as for gift cards: 4 items ends paging, 10 leaves it open.
                if(result.size() % 10 != 0){
                    allLoaded = true;
                    adapter.hideViewHolderFooter();
                }
            }else{
                contentLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                noResultText.setText(getResources().getString(R.string.no_history_text));
            }
            firstLoad = false;
        }else{
            if(!result.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                displayedItems.addAll(result);
                adapter.notifyDataSetChanged();
            }else{
                allLoaded = true;
                adapter.hideViewHolderFooter();
            }
        }

        loadingMore = false;
    }

    @Override
    public void onHistoryFinished(ErrorInfo errorInfo) {
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
        // A finish on the first load means nothing came back, so the empty message shows; on a
        // later page it only ends the footer.
        if(firstLoad){
            noResultLayout.setVisibility(View.VISIBLE);
            noResultText.setText(getResources().getString(R.string.no_history_text));
        }else{
            adapter.hideViewHolderFooter();
        }

    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo) {
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
        // A failure on the first page shows the full connection issue layout; on a later page the
        // rows stay and the inline retry bar appears instead.
        if(firstLoad){
            connectionIssueLayout.setVisibility(View.VISIBLE);
        }else{
            noNetworkScrollLayout.setVisibility(View.VISIBLE);
            adapter.hideViewHolderFooter();
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo) {
        // Only the refresh spinner is stopped; the list and the layouts are left as they are.
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
    }

    /**
     * Asks for the next page when the user scrolls to the end, and turns pull-to-refresh on or off
     * with the scroll position.
     */
    private class HistoryScrollListener extends RecyclerView.OnScrollListener{
        int visible = 0;
        int total = 0;
        int firstVisible = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Pull-to-refresh is on only while the first row is fully visible, so pulling down in
            // the middle of the list just scrolls.
            if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                swipeRefreshLayout.setEnabled(true);
            }else{
                swipeRefreshLayout.setEnabled(false);
            }

            visible = layoutManager.getChildCount();
            total = layoutManager.getItemCount();
            firstVisible = layoutManager.findFirstVisibleItemPosition();

            if(!loadingMore && !allLoaded){
                // True once the last row is on screen: with 10 items, first visible position 4 and
                // 6 rows shown, 4 + 6 >= 10.
                if((visible + firstVisible) >= total){
                    // A next page is asked for only after the first page has arrived and only
                    // while the shown count is a whole multiple of pageSize; 20 items asks for
                    // more, 23 does not.
                    if(!firstLoad && (displayedItems.size() % pageSize == 0)){
                        if(networkHelper.isNetworkAvailable()){
                            // Set before the request so further scroll events cannot send the same
                            // page again; the success callbacks clear it.
                            loadingMore = true;
                            if(getIntent().getStringExtra("service").equalsIgnoreCase("history")){
                                // Reward history skips 10 more items each time (0, 10, 20), the
                                // same number as pageSize.
                                offset = offset + 10;
                                historyPresenter.request(new HistoryRequest(
                                        userInfo.getAuth_key(),
                                        userInfo.getContact_id(),
                                        filterBy,
                                        String.valueOf(pageSize),
                                        String.valueOf(offset),
                                        rewardCardId,
                                        vendorId
                                ));
                            }else{
                                // Gift card history asks for the next page number (2, 3 and so
                                // on).
                                page++;
                                giftCardHistoryPresenter.requestGiftCardHistoryForCustomer(new GiftCardHistoryRequest(
                                        userInfo.getAuth_key(),
                                        userInfo.getContact_id(),
                                        String.valueOf(page),
                                        String.valueOf(pageSize),
                                        vendorId
                                ));
                            }
                            // The footer shows while the request is outstanding; an empty or
                            // failed later page hides it again.
                            adapter.showViewHolderFooter();
                        }else{
                            adapter.hideViewHolderFooter();
                        }
                    }else{
                        adapter.hideViewHolderFooter();
                    }
                }else{
                    adapter.hideViewHolderFooter();
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Sends reward and store credit history requests; its results arrive in onHistorySuccess.
     */
    private HistoryPresenter historyPresenter;
    /**
     * Sends gift card history requests; its results arrive in giftCardHistoryForCustomerSuccess.
     */
    private GiftCardHistoryPresenter giftCardHistoryPresenter;
    private NetworkChecker networkHelper;
    private UserInfo userInfo;
    SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout contentLayout;
    private TextView cardHistoryText;
    private LinearLayout progressLayout;
    private Button retryButton;
    private LinearLayout noNetworkLayout;
    private ImageView retryImage;
    private TextView retryText;
    private LinearLayout noNetworkScrollLayout;
    private RecyclerView recyclerView;
    private TextView noResultText;
    private LinearLayout noResultLayout;
    private LinearLayout connectionIssueLayout;
    private Button connectionRetryButton;
    /**
     * Read from AppContextWrapper in onCreate; the values 1 to 3 change the loading indicator and
     * the QR menu action.
     */
    private int applicationId;
    /**
     * "0" selects the store credit heading; used only in history mode.
     */
    private String rewardCardId;
    private String vendorId;
    private String filterBy;
    private LinearLayoutManager layoutManager;
    private HistoryAdapter adapter;
    /**
     * Number of reward items already asked for; grows by 10 per extra page and goes back to 0 on
     * refresh.
     */
    private int offset = 0;
    /**
     * Gift card page number, starting at 1 and going back to 1 on refresh.
     */
    private int page = 1;
    /**
     * Sent as the page size in every request; the % 10 end tests and offset + 10 assume it stays
     * 10.
     */
    private int pageSize = 10;
    /**
     * True until the first page or refresh response is handled; decides whether responses and
     * failures act on the whole screen or only on the list's end.
     */
    private boolean firstLoad = true;
    /**
     * Set while a further page is outstanding, so the scroll listener sends at most one at a time.
     */
    private boolean loadingMore = false;
    /**
     * Set once a short or empty page shows there is nothing more; only onRefresh clears it.
     */
    private boolean allLoaded = false;
    /**
     * Holds the list of the latest first-page response.
     */
    private List<HistoryItem> historyItems = new ArrayList<>();
    /**
     * Given to each new HistoryAdapter and then appended to; its size drives the page-size check
     * in the scroll listener.
     */
    private List<HistoryItem> displayedItems = new ArrayList<>();
    /**
     * True from a pull-to-refresh until progress is dismissed or a failure callback arrives;
     * chooses which progress showProgress displays.
     */
    private boolean refreshing = false;
}
