/*
 * Lists the signed-in user's promotions, fetched a page at a time through a presenter, and
 * switches between the list, progress, empty, no-network and connection-issue layouts. Status
 * buttons, the type filter dialog, pull-to-refresh and the retry controls all build the same
 * MyPromotionsRequest from filterCode and pageNumber with a page size of "10". Each reset path
 * sets pageNumber to 1, isFirstLoad to true and reachedEnd to false before it sends. Answers
 * arrive through the listener callbacks: the first page after a reset builds a new adapter, later
 * pages append to its data, and an empty page or onNoPromotion stops paging. onItemClick opens a
 * detail screen with request code 1, and a position returned in onActivityResult removes that row.
 */
package com.zaldalor.punchorello.staging.Promotion;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.PromotionAdapter;
import com.zaldalor.adapter.PromotionTypeAdapter;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.PromotionDetail;
import com.zaldalor.model.PromotionFilter;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.request.IndividualPromotionRequest;
import com.zaldalor.request.MyPromotionsRequest;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.presenter.BusinessPromotionPresenter;
import com.zaldalor.punchorello.staging.Promotion.presenter.BusinessPromotionPresenterImpl;
import com.zaldalor.punchorello.staging.Promotion.callback.MyPromotionsListener;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's promotions, 10 per page, selected by status buttons and a type filter dialog.
 * Supports pull-to-refresh and loading more pages on scroll. Server results arrive through the
 * MyPromotionsListener callbacks.
 */
public class BusinessPromotionFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, MyPromotionsListener {
    /**
     * Created in onActivityCreated, so any click or refresh handler that sends a request relies on
     * that step having run; onScreenPause is called on it before each reset request and in
     * onDestroy.
     */
    private BusinessPromotionPresenter presenter;
    private NetworkChecker networkHelper;
    private PromotionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private UserInfo userInfo;
    /**
     * Replaced by every successful response, so it holds only the latest page rather than the
     * whole list; the scroll listener tests its size to decide whether another page may exist.
     */
    private List<PromotionDetail> promotions = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * selectedButton holds whichever status button setBtnColor last highlighted, so the next call
     * can return it to the default color.
     */
    private Button activeButton, redeemedButton, expiredButton, connectionIssueRetryButton,
            noNetworkRetryButton, selectedButton;
    private EditText filterEditText;
    /**
     * Set only by the expired button and cleared by the other two status buttons and by the filter
     * dialog; when true, a new adapter is given the expired code in place of filterCode.
     */
    private boolean isExpiredFilter = false;
    /**
     * Shared by the status buttons and the filter dialog, and the last one chosen is sent with
     * every request, including retries and later pages. It starts with the same code the active
     * button sends, matching the highlight initViews applies.
     */
    private String filterCode = "RPSA";
    private LinearLayout progressLayout, noNetworkLayout, noResultLayout, connectionIssueLayout;
    /**
     * Read in onCreate, before onCreateView runs initViews, so the refresh colors and the
     * selected-button background can depend on it.
     */
    private int appId;
    /**
     * Pages are 1-based. It is reset to 1 on refresh and on a status change, advanced only by the
     * scroll listener, and stepped back when that page's answer is invalid.
     */
    private int pageNumber = 1;
    private ImageView noNetworkRetryImage;
    /**
     * isFirstLoad makes the next success build a fresh adapter instead of appending; isLoadingMore
     * blocks new scroll requests while a page is pending; reachedEnd stops paging; isRefreshing
     * keeps the full-screen progress layout hidden during a swipe refresh.
     */
    private boolean
            isFirstLoad = true,
            isLoadingMore = false,
            reachedEnd = false,
            isRefreshing = false;

    private TextView noResultText;

    /**
     * The arguments bundle is empty; everything the fragment needs is read later from GlobalState
     * and the activity.
     */
    public static BusinessPromotionFragment newInstance() {
        Bundle args = new Bundle();
        BusinessPromotionFragment fragment = new BusinessPromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = new AppContextWrapper(getActivity()).getApplicationId();
        // userInfo is parsed from the JSON held in GlobalState, and every request takes its
        // contact id and auth key from it.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        networkHelper = new NetworkChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_promotion, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreate, so the views its callbacks touch already exist. The
        // first request asks for page 1 with the current filterCode.
        presenter = new BusinessPromotionPresenterImpl(this);
        if (networkHelper.isNetworkAvailable()) {
            presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                    userInfo.getContact_id(),
                    filterCode,
                    String.valueOf(pageNumber),
                    "10",
                    userInfo.getAuth_key()));
        } else {
            // Without a network connection no request is sent; the retry image and button in the
            // no-network layout send the same request once a connection is available.
            progressLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_business_promotion_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // appId 2 or 3 gets the purple second color; any other value gets the green one.
        if (appId == 2 || appId == 3) {
            refreshLayout.setColorSchemeResources(R.color.gold, R.color.childrens_orchard_theme_purple);
        } else {
            refreshLayout.setColorSchemeResources(R.color.gold, R.color.device_pitstop_green);
        }

        activeButton = (Button) view.findViewById(R.id.fragment_business_promotion_active_button);
        activeButton.setOnClickListener(this);
        redeemedButton = (Button) view.findViewById(R.id.fragment_business_promotion_redeemed_button);
        redeemedButton.setOnClickListener(this);
        expiredButton = (Button) view.findViewById(R.id.fragment_business_promotion_expired_button);
        expiredButton.setOnClickListener(this);
        // Highlights the active button to match the initial filterCode.
        setBtnColor(activeButton);

        filterEditText = (EditText) view.findViewById(R.id.fragment_business_promotion_filter_edittext);
        filterEditText.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_business_promotion_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This listener drives both paging and whether swipe-to-refresh is enabled.
        recyclerView.addOnScrollListener(new PromotionScrollListener());
        Drawable divider;
        // Lollipop and later use the getDrawable overload that takes a theme; older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = getActivity().getResources().getDrawable(R.drawable.divider, getActivity().getTheme());
        } else {
            divider = getActivity().getResources().getDrawable(R.drawable.divider);
        }
        recyclerView.addItemDecoration(new DividerDecoration(divider, true, false));

        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_business_promotion_progress_layout);
        // The id is read through RewardCardActivity's instance rather than this fragment's
        // activity; only 1 changes the indicator, and other ids keep the layout's default.
        int applicationId = new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();
        AVLoadingIndicatorView progressbar = (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        if (applicationId == 1) {
            progressbar.setIndicator("LineScaleIndicator");
        }

        noNetworkLayout = (LinearLayout) view.findViewById(R.id.fragment_business_promotion_no_network_layout);
        noNetworkRetryImage = (ImageView) view.findViewById(R.id.common_no_network_layout_retry_image);
        noNetworkRetryImage.setOnClickListener(this);
        noNetworkRetryButton = (Button) view.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);
        noResultLayout = (LinearLayout) view.findViewById(R.id.fragment_business_promotion_no_result_layout);
        noResultText = (TextView) view.findViewById(R.id.common_no_result_response);
        noResultText.setText(R.string.no_promotions_text);
        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.fragment_business_promotion_connection_issue_layout);
        connectionIssueRetryButton = (Button) view.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);
    }

    /**
     * During a swipe refresh the SwipeRefreshLayout already shows its own spinner, so the
     * full-screen progress layout stays hidden.
     */
    @Override
    public void showProgress(ProgressKey progressKey) {
        if (!isRefreshing) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both indicators whichever one was showing, which also ends a swipe refresh started in
     * onRefresh.
     */
    @Override
    public void dismissProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * pageNumber is left unchanged here, so the connection-issue retry button re-sends the same
     * page with the same filter.
     */
    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo error) {
        isRefreshing = false;
        connectionIssueLayout.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.hideViewHolderFooter();
        }
    }

    @Override
    public void onGetMyPromotionsSuccess(List<PromotionDetail> listOfPromos) {
        promotions = listOfPromos;
        isRefreshing = false;
        if (isFirstLoad) {
            if (!promotions.isEmpty()) {
                // Sets the code of selected filter button
                String filterBtnSelected = isExpiredFilter ? "RPSED" : filterCode;
                adapter = new PromotionAdapter(getActivity(), promotions, this, filterBtnSelected);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
            // Cleared in both branches, so every later response is treated as an appended page
            // until a reset sets it again.
            isFirstLoad = false;
        }
        else {
            if (!promotions.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                // Appends to the adapter's own list rather than replacing it, so rows from earlier
                // pages stay in place.
                adapter.getData().addAll(promotions);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page sets reachedEnd (so does onNoPromotion). Once set, the scroll
                // listener requests no more pages.
                reachedEnd = true;
            }
        }
        // Clearing this lets the scroll listener ask for the next page; the footer spinner shown
        // by the listener is hidden here.
        isLoadingMore = false;
        if (adapter != null) {
            adapter.hideViewHolderFooter();
        }
    }

    @Override
    public void onNoPromotion(ErrorInfo errorInfo) {
        isRefreshing = false;
        // On the first load this is the empty state. On a later page it ends paging and hides the
        // footer spinner.
        if (isFirstLoad) {
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } else {
            reachedEnd = true;
            isLoadingMore = false;
            adapter.hideViewHolderFooter();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A network connection is checked first. The request carries the clicked item's promotion
        // id plus the user's credentials, and the position is sent along so the detail screen can
        // return it.
        if (networkHelper.isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(), BusinessPromotionDetailActivity.class);
            PromotionDetail promotionData = (PromotionDetail) parent.getItemAtPosition(position);
            IndividualPromotionRequest individualPromotion = new IndividualPromotionRequest(
                    promotionData.getPromotion_id(),
                    userInfo.getContact_id(),
                    userInfo.getAuth_key()
            );
            intent.putExtra("IndividualPromotionRequest", individualPromotion);
            intent.putExtra("promotion_position", position);
            // Request code 1 is the only code onActivityResult acts on.
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(getActivity(), "No active network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position must be within the adapter's current list. Removing the last row switches to
     * the no-result layout.
     */
    private void removePromotionAt(int position) {
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.getData().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A row is removed only for request code 1 and a position extra other than -1, the default
        // returned when the extra is absent; resultCode is not checked.
        if ((requestCode == 1 && data != null)
                && data.getIntExtra("promotion_position", -1) != -1) {
            removePromotionAt(data.getIntExtra("promotion_position", -1));
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except the filter field first checks for a network connection and shows a
        // toast when there is none.
        switch (v.getId()) {
            // Re-sends with the current filterCode and pageNumber and does not touch the paging
            // flags.
            case R.id.common_connection_issue_layout_retry_button:
                if (networkHelper.isNetworkAvailable()) {
                    connectionIssueLayout.setVisibility(View.GONE);
                    presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                            userInfo.getContact_id(),
                            filterCode,
                            String.valueOf(pageNumber),
                            "10",
                            userInfo.getAuth_key()));
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // The retry image and the retry button share this branch.
            case R.id.common_no_network_layout_retry_image:
            case R.id.common_no_network_layout_retry_button:
                if (networkHelper.isNetworkAvailable()) {
                    noNetworkLayout.setVisibility(View.GONE);
                    presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                            userInfo.getContact_id(),
                            filterCode,
                            String.valueOf(pageNumber),
                            "10",
                            userInfo.getAuth_key()));
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Resets paging, drops the adapter so the next success builds a new one, and calls
            // onScreenPause before the new request. The list and the no-result layout are hidden
            // until the answer arrives.
            case R.id.fragment_business_promotion_active_button:
                // Cleared before the network check, so it changes even when no request is sent;
                // the expired branch sets its flag only after the check passes.
                isExpiredFilter = false;
                if (networkHelper.isNetworkAvailable()) {
                    setBtnColor(activeButton);
                    pageNumber = 1;
                    isFirstLoad = true;
                    reachedEnd = false;
                    adapter = null;
                    presenter.onScreenPause();
                    filterCode = "RPSA";
                    presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                            userInfo.getContact_id(),
                            filterCode,
                            String.valueOf(pageNumber),
                            "10",
                            userInfo.getAuth_key()));
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Same reset sequence as the active button, with the redeemed code.
            case R.id.fragment_business_promotion_redeemed_button:
                isExpiredFilter = false;
                if (networkHelper.isNetworkAvailable()) {
                    setBtnColor(redeemedButton);
                    pageNumber = 1;
                    isFirstLoad = true;
                    reachedEnd = false;
                    adapter = null;
                    presenter.onScreenPause();
                    filterCode = "RPSRD";
                    presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                            userInfo.getContact_id(),
                            filterCode,
                            String.valueOf(pageNumber),
                            "10",
                            userInfo.getAuth_key()));
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Same reset sequence, but it also sets isExpiredFilter so the new adapter receives
            // the expired code.
            case R.id.fragment_business_promotion_expired_button:
                if (networkHelper.isNetworkAvailable()) {
                    isExpiredFilter = true;
                    setBtnColor(expiredButton);
                    pageNumber = 1;
                    isFirstLoad = true;
                    reachedEnd = false;
                    adapter = null;
                    presenter.onScreenPause();
                    filterCode = "RPSED";
                    presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                            userInfo.getContact_id(),
                            filterCode,
                            String.valueOf(pageNumber),
                            "10",
                            userInfo.getAuth_key()));
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_business_promotion_filter_edittext:
                showFilterDialog();
                break;
        }
    }

    /**
     * The four filter entries are built again each time the dialog opens; each pairs a display
     * name with the code that becomes filterCode.
     */
    private void showFilterDialog() {
        final AlertDialog filterDialog = new AlertDialog.Builder(getActivity())
                .setTitle("Choose Filter")
                .create();
        final View filterLayout = View.inflate(getActivity(), R.layout.dialog_promotion_filter, null);
        ListView filterListView = (ListView) filterLayout.findViewById(R.id.dialog_promotion_filter_listview);
        List<PromotionFilter> listOfFilter = new ArrayList<>();
        listOfFilter.add(new PromotionFilter("All", ""));
        listOfFilter.add(new PromotionFilter("Special", "PTS"));
        listOfFilter.add(new PromotionFilter("Comeback", "PTCB"));
        listOfFilter.add(new PromotionFilter("Feedback", "PTF"));
        filterListView.setAdapter(new PromotionTypeAdapter(getActivity(), listOfFilter));
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed after any pick, whether or not a request was sent.
                if (networkHelper.isNetworkAvailable()) {
                    PromotionFilter filterSelected = (PromotionFilter) parent.getItemAtPosition(position);
                    filterEditText.setText(filterSelected.getPromotionFilterName());
                    // This replaces the status code in filterCode. setBtnColor is not called, so
                    // the highlighted status button stays the same.
                    filterCode = filterSelected.getPromotionFilterCode();
                    // A new filter starts a new list from page 1, as the status buttons do.
                    isExpiredFilter = false;
                    pageNumber = 1;
                    isFirstLoad = true;
                    reachedEnd = false;
                    adapter = null;
                    presenter.onScreenPause();
                    presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                            userInfo.getContact_id(),
                            filterCode,
                            String.valueOf(pageNumber),
                            "10",
                            userInfo.getAuth_key()));
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_active_network_text),
                            Toast.LENGTH_SHORT).show();
                }
                filterDialog.dismiss();
            }
        });

        // The inflated list is attached as the dialog's content before show.
        filterDialog.setView(filterLayout);
        filterDialog.show();

    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        // The server's message is shown for both first and later pages.
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        if (!isFirstLoad) {
            // The failed later page is asked for again on the next scroll to the end.
            pageNumber--;
            isLoadingMore = false;
        }
        // A failed first page keeps pageNumber at 1, so a refresh or retry asks for page 1 again.
        if (adapter != null) {
            adapter.hideViewHolderFooter();
        }
    }

    @Override
    public void onDestroy() {
        // onScreenPause is called on the presenter first, and then the refresh spinner is stopped
        // and its drawing cache and animation cleared.
        presenter.onScreenPause();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * Unlike the status buttons, this keeps the adapter and clears its data. isFirstLoad is still
     * set, so the success callback builds a new adapter, and isRefreshing keeps showProgress from
     * covering the list.
     */
    @Override
    public void onRefresh() {
        if (networkHelper.isNetworkAvailable()) {
            refreshLayout.setRefreshing(true);
            pageNumber = 1;
            isRefreshing = true;
            isFirstLoad = true;
            reachedEnd = false;
            if (adapter != null) {
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
            presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                    userInfo.getContact_id(),
                    filterCode,
                    String.valueOf(pageNumber),
                    "10",
                    userInfo.getAuth_key()));
        } else {
            // Stops the spinner the swipe gesture started, because no request will end it.
            refreshLayout.setRefreshing(false);
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(R.string.no_active_network_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The three counters are recomputed on every scroll event; the fields only keep the last
     * values.
     */
    private class PromotionScrollListener extends RecyclerView.OnScrollListener {
        int childCount = 0,
                totalCount = 0,
                firstVisiblePosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Refresh is enabled only while the first row is fully visible, so a downward swipe in
            // the middle of the list scrolls it instead of reloading.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }

            childCount = layoutManager.getChildCount();
            totalCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (!isLoadingMore) {
                // More pages are requested only when no page is pending, the end has not been
                // reached, the latest page size is a multiple of 10 and at least one page has
                // already loaded. A page of 10 passes; a page of 7 fails.
                if (!reachedEnd && promotions.size() % 10 == 0 && !isFirstLoad) {
                    // Example: 5 rows visible with the first at position 15 and 20 items in total
                    // gives 5 + 15 = 20, which is at least 20, so the next page is requested.
                    if ((childCount + firstVisiblePosition) >= totalCount) {
                        NetworkChecker checker = new NetworkChecker(getActivity());
                        if (checker.isNetworkAvailable()) {
                            // Incremented before sending; onInvalidResponse steps it back if the
                            // server rejects that page.
                            pageNumber++;
                            isLoadingMore = true;
                            presenter.postDataToGetMyPromotions(new MyPromotionsRequest(
                                    userInfo.getContact_id(),
                                    filterCode,
                                    String.valueOf(pageNumber),
                                    "10",
                                    userInfo.getAuth_key()));
                            // The footer spinner shows while the page is pending and is hidden by
                            // the success, no-promotion, invalid-response and server-issue
                            // callbacks.
                            adapter.showViewHolderFooter();
                        } else {
                            adapter.hideViewHolderFooter();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Returns the previously selected status button to the default color and highlights the new
     * one. A button other than the three status buttons is stored but not colored.
     */
    public void setBtnColor(Button btn) {
        // for other button set to default.
        if (selectedButton != null) {
            if (selectedButton == activeButton) {
                setDefaultColorBtn(activeButton);
            }
            if (selectedButton == redeemedButton) {
                setDefaultColorBtn(redeemedButton);
            }
            if (selectedButton == expiredButton) {
                setDefaultColorBtn(expiredButton);
            }
        }

        selectedButton = btn;

        if (selectedButton == activeButton) {
            setColorSelectedBtn(activeButton);
        } else if (selectedButton  == redeemedButton) {
            setColorSelectedBtn(redeemedButton);
        } else if (selectedButton == expiredButton){
            setColorSelectedBtn(expiredButton);
        }

    }

    /**
     * appId 1, 2 and 3 each get their own color resource, loaded as a drawable; any other appId
     * leaves the background unchanged. The Lollipop check selects the themed getDrawable overload.
     */
    public void setColorSelectedBtn(Button button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (appId) {
                case 1:
                    button.setBackground(getActivity().getResources().getDrawable(R.color.device_pitstop_green, getActivity().getTheme()));
                    break;
                case 2:
                    button.setBackground(getActivity().getResources().getDrawable(R.color.freshslice_green, getActivity().getTheme()));
                    break;
                case 3:
                    button.setBackground(getActivity().getResources().getDrawable(R.color.nty_clothing_blue, getActivity().getTheme()));
                    break;
            }
        }
        else {
            switch (appId) {
                case 1:
                    button.setBackground(getActivity().getResources().getDrawable(R.color.device_pitstop_green));
                    break;
                case 2:
                    button.setBackground(getActivity().getResources().getDrawable(R.color.freshslice_green));
                    break;
                case 3:
                    button.setBackground(getActivity().getResources().getDrawable(R.color.nty_clothing_blue));
                    break;
            }
        }
    }

    /**
     * The default color is the same for every appId.
     */
    public void setDefaultColorBtn(Button button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setBackground(getActivity().getResources().getDrawable(R.color.default_promotion_color, getActivity().getTheme()));
        }
        else {
            button.setBackground(getActivity().getResources().getDrawable(R.color.default_promotion_color));
        }
    }

}
