/*
 * Shows a user's shopping history as a paged list under two tabs and opens one transaction's
 * details in an embedded WebView. Every load builds a ShoppingHistoryRequest from the stored user
 * info, the vendor id and the current page, picks the type by tab position, and hands it to the
 * presenter; results come back through the view callbacks further down. onShoppingHistorySuccess
 * appends rows, advances page and clears loading, while InfiniteScrollListener asks for the next
 * page at the list's end unless loading or lastPageReached is set. onRefresh, which tab selection
 * also calls, resets the paging state before loading page 1 again, and firstPage decides whether
 * an error covers the screen or shows a banner below the rows.
 */
package com.zaldalor.punchorello.staging.History.shopping;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.ShoppingHistoryAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.History.shopping.presenter.ShoppingHistoryPresenter;
import com.zaldalor.punchorello.staging.History.shopping.presenter.ShoppingHistoryPresenterImpl;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryItem;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryRequest;
import com.zaldalor.punchorello.staging.History.shopping.view.NetworkView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHistoryFragment extends Fragment implements TabLayout.OnTabSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ShoppingHistoryListener, NetworkView {

    /**
     * Read once in onCreate and used by createProgressView to pick the indicator style and color.
     */
    private int applicationId;

    private NetworkChecker networkChecker;
    private ShoppingHistoryPresenter presenter;
    private ShoppingHistoryAdapter adapter;
    /**
     * Parsed from the global user info JSON; its auth key and contact id go into every request
     * this fragment sends.
     */
    private UserInfo userInfo;

    private int offset = 0;
    /**
     * Next page to ask for. It starts at 1 and only onShoppingHistorySuccess advances it, so every
     * retry asks again for the page that failed: after pages 1 and 2 load, page stays 3 until that
     * load succeeds.
     */
    private int page = 1;
    /**
     * Rows per request; the first-page end check in onShoppingHistorySuccess uses the same count,
     * 10, written as a literal.
     */
    private int pageSize = 10;

    /**
     * True until the first response after a start or refresh is handled; while true, errors show a
     * full-screen layout instead of the inline retry banner.
     */
    private boolean firstPage = true;
    /**
     * Set by the scroll listener before a page request and cleared on success, so more scrolling
     * cannot send a second request for the same page.
     */
    private boolean loading = false;
    /**
     * Stops the scroll listener from asking for more pages; only onRefresh sets it back to false.
     */
    private boolean lastPageReached = false;

    /**
     * Every row loaded so far, in page order; passed to the adapter's constructor and appended to
     * on each success before the adapter is notified.
     */
    private List<ShoppingHistoryItem> items = new ArrayList<>();

    private String vendorId;
    private LoadingDialog progressDialog;

    private RelativeLayout contentLayout;
    private LinearLayout noNetworkScrollLayout;
    private TextView retryText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout progressLayout;
    private LinearLayout mainLayout;
    private TabLayout tabLayout;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private Button noNetworkRetryButton;
    private LinearLayout noResultLayout;
    private TextView noResultText;
    private LinearLayout connectionIssueLayout;
    private Button connectionRetryButton;
    private SwipeRefreshLayout swipeRefresh;

    private LinearLayout webViewLayout;
    private Button webViewCloseButton;
    private WebView webView;

    public static ShoppingHistoryFragment newInstance() {
        return new ShoppingHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for createProgressView; onCreateView reads the same id again into a local of its
        // own.
        applicationId = new AppContextWrapper(getActivity()).getApplicationId();
        networkChecker = new NetworkChecker(getActivity());

        Gson gson = new Gson();
        // Parsed once per fragment instance, so a later change to the stored user info is not seen
        // until the fragment is created again.
        userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        vendorId = GlobalState.instance.getVendorId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_shopping_history, container, false);
        progressDialog = new LoadingDialog(getActivity());

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.activity_shopping_history_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green);
        swipeRefresh.setVisibility(View.VISIBLE);

        contentLayout = (RelativeLayout) view.findViewById(R.id.activity_shopping_history_content_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.activity_shopping_history_recycler_view);
        // Inline banner under the list for a later page that could not load; its tap-to-retry text
        // sends the current page again.
        noNetworkScrollLayout = (LinearLayout) view.findViewById(R.id.activity_shopping_history_on_scroll_no_network_layout);
        retryText = (TextView) view.findViewById(R.id.common_on_scroll_no_network_tap_to_retry);
        retryText.setOnClickListener(this);
        progressLayout = (LinearLayout) view.findViewById(R.id.activity_history_progress_layout);
        progressLayout.setVisibility(View.GONE);

        mainLayout = (LinearLayout) view.findViewById(R.id.fragment_shopping_history_main_layout);
        tabLayout = (TabLayout) view.findViewById(R.id.fragment_shopping_history_tab_layout);
        // Tab order matters: position 1, SOLD, maps to the ITBUY type and every other position,
        // PURCHASE at 0 included, to ITSELL in each request below.
        tabLayout.addTab(tabLayout.newTab().setText("PURCHASE"));
        tabLayout.addTab(tabLayout.newTab().setText("SOLD"));
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();

        int applicationId = new AppContextWrapper(getActivity()).getApplicationId();

        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        // Application id 1 switches the layout's indicator to LineScaleIndicator, the same style
        // createProgressView picks for that id.
        if(applicationId == 1) {
            progressBar.setIndicator("LineScaleIndicator");
        }

        // Full-screen layouts used only for the first page (no network at start, empty result,
        // connection issue), each with a retry control handled in onClick.
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.activity_history_no_network_layout);
        noNetworkImage = (ImageView) view.findViewById(R.id.common_no_network_layout_retry_image);
        noNetworkImage.setOnClickListener(this);
        noNetworkRetryButton = (Button) view.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);

        noResultLayout = (LinearLayout) view.findViewById(R.id.activity_history_no_result_layout);
        noResultText = (TextView) view.findViewById(R.id.common_no_result_response);

        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.activity_history_connection_issue_layout);
        connectionRetryButton = (Button) view.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionRetryButton.setOnClickListener(this);

        // Transaction details open in this WebView, which takes the place of the list until its
        // close button is tapped.
        webView = (WebView) view.findViewById(R.id.activity_shopping_history_web_view);
        webViewLayout = (LinearLayout) view.findViewById(R.id.activity_shopping_history_web_view_linear_layout);
        webViewCloseButton = (Button) view.findViewById(R.id.activity_shopping_history_web_view_close_button);
        webViewCloseButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is wired here, after onCreateView has found the views; the scroll listener
        // reads layoutManager, so it must be set before any scrolling.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new InfiniteScrollListener());

        // The presenter gets this fragment as its view, so its results arrive in
        // onShoppingHistorySuccess, showProgress, dismissProgress and the error callbacks.
        presenter = new ShoppingHistoryPresenterImpl(this);
        adapter = new ShoppingHistoryAdapter(getActivity().getBaseContext(), items, this);
        recyclerView.setAdapter(adapter);

        // Without a network no first page is requested; the retry controls on noNetworkLayout send
        // it later through onClick.
        if(networkChecker.isNetworkAvailable()) {

            if (tabLayout.getSelectedTabPosition() == 1) {

                presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                        vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
            }else{

                presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                        vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
            }
        }else{

            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner turns on first and is turned off again on each branch that sends no request;
        // otherwise it runs until dismissProgress or an error callback stops it.
        swipeRefresh.setRefreshing(true);

        if(networkChecker.isNetworkAvailable()) {

            // Paging state returns to its starting values and all loaded rows are dropped, so the
            // next success is treated as page 1, with full-screen empty and error handling.
            firstPage = true;
            offset = 0;
            page = 1;
            lastPageReached = false;
            items.clear();
            adapter.clearData();

            if(adapter != null) {

                adapter.clearData();
                adapter.notifyDataSetChanged();

                if (tabLayout.getSelectedTabPosition() == 1) {

                    presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                            vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
                }else{

                    presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                            vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
                }
            }else{
                swipeRefresh.setRefreshing(false);
            }
        }else{
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {

        // Each retry button hides its own error layout and sends the current page for the selected
        // tab; page has not moved since the failure, so the failed page is asked for again.
        switch (v.getId()){

            case R.id.activity_shopping_history_web_view_close_button:

                // Closing the details panel only swaps visibility back; the list keeps its rows
                // and nothing is reloaded.
                webViewLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.VISIBLE);
                break;
            case R.id.common_connection_issue_layout_retry_button:

                if(networkChecker.isNetworkAvailable()){

                    connectionIssueLayout.setVisibility(View.GONE);

                    if (tabLayout.getSelectedTabPosition() == 1) {

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
                    }else{

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
                    }

                    noNetworkScrollLayout.setVisibility(View.GONE);
                }else{
                    // Without a network the retry only shows a toast and the error layout stays
                    // up.
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.common_no_network_layout_retry_button:

                if(networkChecker.isNetworkAvailable()) {

                    noNetworkLayout.setVisibility(View.GONE);

                    if (tabLayout.getSelectedTabPosition() == 1) {

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
                    }else{

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
                    }

                    noNetworkScrollLayout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.common_no_network_layout_retry_image:

                if(networkChecker.isNetworkAvailable()) {

                    noNetworkLayout.setVisibility(View.GONE);

                    if (tabLayout.getSelectedTabPosition() == 1) {

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
                    }else{

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
                    }
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.common_on_scroll_no_network_tap_to_retry:

                if(networkChecker.isNetworkAvailable()) {

                    if (tabLayout.getSelectedTabPosition() == 1) {

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
                    }else{

                        presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
                    }

                    noNetworkScrollLayout.setVisibility(View.GONE);
                }else{

                    Toast.makeText(getActivity(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                    // The inline banner is kept visible so the user can tap to retry again.
                    noNetworkScrollLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The same teardown runs here and in onDestroy, so the presenter's pause hook can run
        // twice as the fragment goes away; the swipe spinner is stopped and its cache and
        // animation cleared.
        presenter.onScreenPause();

        if (swipeRefresh != null) {

            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onScreenPause();

        if (swipeRefresh != null) {

            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    @Override
    public void onShoppingHistorySuccess(List<ShoppingHistoryItem> historyList) {

        // Rows are appended before the first-page check, so items.size() below already counts this
        // page.
        items.addAll(historyList);

        if(firstPage){

            if(!historyList.isEmpty()) {

                contentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                connectionIssueLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

                // a partly filled first page means there is nothing more to load
                if(items.size() % 10 != 0){

                    // For example, 7 rows give 7 % 10 = 7, so paging stops at once; exactly 10
                    // rows leave it open and the next scroll to the end asks for page 2.
                    lastPageReached = true;
                }
            }else{

                // An empty first page hides the list and shows the no-history message.
                contentLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                noResultText.setText(getResources().getString(R.string.no_history_text));
            }

            // Cleared after the first response of a load, so later errors use the inline banner.
            firstPage = false;
        }else{

            if(!historyList.isEmpty()) {

                recyclerView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else{

                // An empty later page is the other way paging ends; the rows already shown stay as
                // they are.
                lastPageReached = true;
            }
        }

        // page and loading change on every success, empty pages included, which lets the scroll
        // listener send its next request.
        page++;
        loading = false;
    }

    @Override
    public void onShoppingHistoryFinished(ErrorInfo errorInfo) {

        // A finished result replaces the list with the no-history message whatever page was being
        // loaded.
        contentLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        noResultText.setText(getResources().getString(R.string.no_history_text));
    }

    @Override
    public void showProgress(ProgressKey progressKey) {

        // The dialog is shown before createProgressView gives it its content, and the
        // pull-to-refresh spinner runs beside it.
        progressDialog.show();
        createProgressView();
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {

        progressDialog.dismiss();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {

        swipeRefresh.setRefreshing(false);

        // First-page failures cover the screen with the connection-issue layout; failures while
        // paging keep the rows and show the inline retry banner.
        if(firstPage){
            connectionIssueLayout.setVisibility(View.VISIBLE);
        }else{
            noNetworkScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {

        // Same split as onServerNetworkIssue; on later pages loading is also cleared so a later
        // scroll can try again.
        if(firstPage){
            connectionIssueLayout.setVisibility(View.VISIBLE);
        }else{

            swipeRefresh.setRefreshing(false);
            loading = false;
            noNetworkScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHistoryItemClicked(String transactionId) {

        mainLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.VISIBLE);

        // The previous page is blanked first (clearView below API 18, about:blank from 18 on), so
        // the last transaction is not shown while the new one loads.
        if (Build.VERSION.SDK_INT < 18)
        {
            webView.clearView();
        }
        else
        {
            webView.loadUrl("about:blank");
        }

        // The details URL ends with the clicked row's transactionId.
        webView.loadUrl("https://transactions.example/InventoryTransaction/ShowTransactionDetails/" + transactionId);
        // The client is set after the load starts; from then on it shows the loading dialog from
        // each page start until that page finishes.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links open inside this same WebView; returning true keeps the system from
                // handing them to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }
        });

        // Cache and back history are cleared each time a transaction is opened.
        webView.clearCache(true);
        webView.clearHistory();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Both tabs run the same full refresh; onRefresh then takes the request type from the
        // selected tab position, and tab text is matched ignoring case.
        if(tab.getText() != null && tab.getText().toString().equalsIgnoreCase("PURCHASE")){

            onRefresh();
        }else if(tab.getText() != null && tab.getText().toString().equalsIgnoreCase("SOLD")){

            onRefresh();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Asks for the next page when the end of the list comes into view, and enables pull-to-refresh
     * only at the top.
     */
    private class InfiniteScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Kept as fields but recomputed from layoutManager on every scroll event.
         */
        int childCount = 0, totalCount = 0, firstVisiblePosition = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // pull to refresh only while the list is at its top
            if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                swipeRefresh.setEnabled(true);
            else
                swipeRefresh.setEnabled(false);

            childCount = layoutManager.getChildCount();
            totalCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // load the next page once the end of the list is reached
            if(!loading && !lastPageReached){

                // End check: with 10 rows loaded and 6 on screen starting at position 4, 6 + 4 =
                // 10 >= 10, so the request for page 2 is sent.
                if((childCount + firstVisiblePosition) >= totalCount){

                    if(networkChecker.isNetworkAvailable()) {

                        // Set before the request so later scroll events skip this block until a
                        // success or onInvalidResponse clears it.
                        loading = true;

                        if (tabLayout.getSelectedTabPosition() == 1) {

                            presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                    vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITBUY"));
                        }else{

                            presenter.onRequest(new ShoppingHistoryRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                                    vendorId, null, String.valueOf(page), String.valueOf(pageSize), "ITSELL"));
                        }

                        noNetworkScrollLayout.setVisibility(View.GONE);
                    }else{

                        // Without a network nothing is sent and loading stays false, so the
                        // banner's tap-to-retry or a later scroll can try again.
                        noNetworkScrollLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds a new large indicator on each call and makes it the dialog's whole content, so each
     * showProgress replaces the one before.
     */
    private void createProgressView() {

        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getActivity(),
                null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);

        // Id 1 uses LineScaleIndicator, id 3 uses BallSpinFadeLoaderIndicator with its own color,
        // and any other id uses BallSpinFadeLoaderIndicator with id 1's color; colors are resolved
        // through RewardCardActivity.getInstance(), not this fragment's activity.
        switch (applicationId) {

            case 1:
                progressView.setIndicator("LineScaleIndicator");
                progressView.setIndicatorColor(android.support.v4.content.ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
                break;
            case 3:
                progressView.setIndicator("BallSpinFadeLoaderIndicator");
                progressView.setIndicatorColor(android.support.v4.content.ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.nty_clothing_blue));
                break;
            default:
                progressView.setIndicator("BallSpinFadeLoaderIndicator");
                progressView.setIndicatorColor(android.support.v4.content.ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
                break;
        }

        progressDialog.setContentView(progressView);
    }
}
