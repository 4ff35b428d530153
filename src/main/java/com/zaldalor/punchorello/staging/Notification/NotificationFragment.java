/*
 * Shows the signed-in user's notifications as a paged list and loads each page through a
 * presenter, which reports back through the NotificationView methods here. onCreate parses the
 * stored user and builds the presenter, and onCreateView must run after it because it uses both to
 * ask for the current page. Success callbacks fill the adapter and advance page. Scrolling to the
 * end asks for the next page, and pull-to-refresh resets to page 1 and clears the adapter. Retry
 * buttons and the scroll listener resend the current page number, and only
 * onGetMyNotificationsSuccess moves it forward, so a failed request is asked again with the same
 * number.
 */
package com.zaldalor.punchorello.staging.Notification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.NotificationAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.NotificationItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Notification.model.NotificationRequest;
import com.zaldalor.punchorello.staging.Notification.presenter.NotificationPresenter;
import com.zaldalor.punchorello.staging.Notification.presenter.NotificationPresenterImpl;
import com.zaldalor.punchorello.staging.Notification.view.NotificationView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.ThemeManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,NotificationView{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout contentLayout;
    private RecyclerView recyclerView;
    private LinearLayout scrollNoNetworkLayout;
    private LinearLayout progressLayout;
    private LinearLayout noResultLayout;
    private TextView noResultText;
    private LinearLayout noNetworkLayout;
    private ImageView retryImage;
    private Button retryButton;
    private LinearLayout connectionIssueLayout;
    private Button connectionIssueRetryButton;
    /**
     * Null until a non-empty response arrives while isFirstLoad is true or no adapter exists. It
     * holds the list that is shown, and removeItem, the scroll listener and refresh all work on
     * its data.
     */
    NotificationAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * One-based page number sent as a string in each request. It goes up by one after each success
     * callback and is set back to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Items asked for per page, sent as a string alongside page.
     */
    private int pageSize = 10;

    /**
     * Each response list is appended here on success, and onRefresh does not clear it. What is
     * drawn comes from the adapter's own data.
     */
    private List<NotificationItem> allNotifications = new ArrayList<>();
    private List<NotificationItem> displayedNotifications = new ArrayList<>();

    /**
     * Stays true until the first successful response. While it is true, failures show full-screen
     * layouts; afterwards they show the inline strip or hide the footer. onRefresh resets page
     * and isLastPage; this flag and isLoadingMore keep their values.
     */
    private boolean isFirstLoad = true;
    /**
     * The scroll listener sets this before it requests a page. The success, server-issue and
     * invalid-response callbacks clear it, so scroll events do not send a second request while one
     * from the listener is pending.
     */
    private boolean isLoadingMore = false;
    /**
     * Set when a page after the first comes back empty through onGetMyNotificationsSuccess. It
     * stops the scroll listener from asking for more until onRefresh clears it.
     */
    private boolean isLastPage = false;

    private NotificationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The auth key and contact id in this parsed user go into every NotificationRequest, so it
        // must be set before onCreateView sends the first request.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        // The presenter keeps this fragment as the view it calls back.
        presenter = new NotificationPresenterImpl(this);
    }

    public NotificationFragment() {
    }

    public static NotificationFragment newInstance()
    {
        // The bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ContextThemeWrapper themeWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with this wrapper makes the inflated layout resolve attributes from
        // ThemeManager's theme instead of the activity's own.
        themeWrapper = new ContextThemeWrapper(getActivity(), new ThemeManager().getTheme());
        inflater = inflater.cloneInContext(themeWrapper);
        View rootView = inflater.inflate(R.layout.fragment_user_notification, container, false);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_user_notification_relative_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_user_notification_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.device_pitstop_green);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_user_notification_recycler_list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The one listener both toggles pull-to-refresh and triggers loading the next page.
        recyclerView.addOnScrollListener(new ScrollListener());

        // The divider drawable is loaded but not applied to the list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getResources().getDrawable(R.drawable.divider, getActivity().getTheme());
        } else {
            getActivity().getResources().getDrawable(R.drawable.divider);
        }

        scrollNoNetworkLayout = (LinearLayout) rootView.findViewById(R.id.fragment_user_notification_on_scroll_no_network_layout);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.fragment_user_notification_progress_layout);
        AppContextWrapper contextWrapper = new AppContextWrapper(getActivity());
        int id = contextWrapper.getApplicationId();
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) rootView.findViewById(R.id.common_loading_progressbar);
        // Only when AppContextWrapper reports id 1 is the indicator replaced; any other id keeps
        // the one set in the layout.
        if (id ==1)
            progressBar.setIndicator("LineScaleIndicator");
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.fragment_user_notification_no_network_layout);
        retryImage = (ImageView) rootView.findViewById(R.id.common_no_network_layout_retry_image);
        retryImage.setOnClickListener(this);
        retryButton = (Button) rootView.findViewById(R.id.common_no_network_layout_retry_button);
        retryButton.setOnClickListener(this);
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.fragment_user_notification_no_result_layout);
        noResultText = (TextView)rootView.findViewById(R.id.common_no_result_response);
        noResultText.setText(R.string.no_notification_text);
        connectionIssueLayout = (LinearLayout) rootView.findViewById(R.id.fragment_user_notification_connection_issue_layout);
        connectionIssueRetryButton = (Button) rootView.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);

        // On a new fragment page is 1 here, so this asks for the first page. The presenter shows
        // progress itself.
        if(new NetworkChecker(getActivity()).isNetworkAvailable()){
            presenter.requestToGetMyNotifications(new NotificationRequest(
                    userInfo.getAuth_key(),
                    userInfo.getContact_id(),
                    ""+page,
                    ""+pageSize));
        }else{
            // Offline at start, the progress layout is hidden and the no-network layout offers the
            // retry image and button handled in onClick.
            progressLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Position indexes the adapter's data, not allNotifications, and must be within it. The whole
     * list is redrawn, not a single row.
     */
    private void removeItem(int position){
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 carries the position of a notification to drop under
        // "notification_position". Missing data, or the default -1 when the extra is absent,
        // leaves the list as it is.
        if (requestCode == 1){
            if (data == null)
                return;
            int position = data.getIntExtra("notification_position", -1);
            if (position == -1)
                return;
            removeItem(position);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onGetMyNotificationsSuccess(List<NotificationItem> responseList) {
        // The content area is made visible on every success, first or later.
        contentLayout.setVisibility(View.VISIBLE);
        allNotifications.addAll(responseList);
        // The first successful page creates the adapter around responseList. An empty first page
        // shows the no-result layout instead, and the adapter stays null until a refresh brings
        // notifications.
        if (isFirstLoad || adapter == null){
            if (!responseList.isEmpty()){
                // The adapter is given this fragment as well as the activity and the list.
                adapter = new NotificationAdapter(getActivity(),responseList,this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }else{
                recyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
            isFirstLoad = false;
        }else{
            // A later page is appended to the adapter's data. An empty later page marks the end
            // instead. For example, with pageSize 10, pages 1 and 2 full and page 3 empty, the
            // third call sets isLastPage and page becomes 4.
            if (!responseList.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                adapter.getData().addAll(responseList);
                adapter.notifyDataSetChanged();
            }else{
                isLastPage = true;
            }
        }
        // This runs even when the list was empty. After the first success with page 1, page is 2,
        // so the next scroll asks for "2".
        page++;
        Log.e(""+page,""+pageSize);
        isLoadingMore = false;
    }

    /**
     * The presenter calls this for an OK status with empty data. isFirstLoad is not changed here,
     * so after an empty first reply later failures still take their full-screen form.
     */
    @Override
    public void noNotificationFound(ErrorInfo errorInfo) {
        if (isFirstLoad){
            noResultLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
        }else{
            // Once a first success has happened, only the adapter's footer is hidden and the
            // existing rows stay.
            adapter.hideViewHolderFooter();
        }
    }

    @Override
    public void showProgress(ProgressKey key) {
        // The key is ignored; both the swipe spinner and the full progress layout are shown for
        // every request, including load-more and refresh.
        swipeRefreshLayout.setRefreshing(true);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        progressLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Before any success, the full connection-issue layout with its retry button is shown. After
     * one, the inline strip that the scroll listener hides on its next request is shown.
     */
    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo) {
        if (isFirstLoad){
            connectionIssueLayout.setVisibility(View.VISIBLE);
        }else{
            scrollNoNetworkLayout.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
        // Lets the next scroll to the end ask for the page again.
        isLoadingMore = false;
    }

    /**
     * Only the spinner and load flag are reset; no layout changes and errorInfo is not shown.
     */
    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo) {
        swipeRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
    }

    @Override
    public void onClick(View v) {
        // Each retry target resends the current page only when a network is available. Otherwise
        // it shows a toast and leaves its layout on screen. The two no-network targets hide the
        // no-network layout, and the connection-issue button hides its own layout.
        switch (v.getId()) {
            case R.id.common_no_network_layout_retry_button: {
                NetworkChecker checker = new NetworkChecker(getActivity());
                if (checker.isNetworkAvailable()) {

                    noNetworkLayout.setVisibility(View.GONE);
                    presenter.requestToGetMyNotifications(new NotificationRequest(
                            userInfo.getAuth_key(),
                            userInfo.getContact_id(),
                            String.valueOf(page),
                            String.valueOf(pageSize)));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.common_no_network_layout_retry_image: {
                NetworkChecker checker = new NetworkChecker(getActivity());
                if (checker.isNetworkAvailable()) {

                    noNetworkLayout.setVisibility(View.GONE);
                    presenter.requestToGetMyNotifications(new NotificationRequest(
                            userInfo.getAuth_key(),
                            userInfo.getContact_id(),
                            String.valueOf(page),
                            String.valueOf(pageSize)));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.common_connection_issue_layout_retry_button: {
                NetworkChecker checker = new NetworkChecker(getActivity());
                if (checker.isNetworkAvailable()) {

                    connectionIssueLayout.setVisibility(View.GONE);
                    presenter.requestToGetMyNotifications(new NotificationRequest(
                            userInfo.getAuth_key(),
                            userInfo.getContact_id(),
                            String.valueOf(page),
                            String.valueOf(pageSize)));

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Keeps the last positions read from the layout manager in its fields. It decides both whether
     * pull-to-refresh is allowed and when to load the next page.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        int visibleItemCount = 0;
        int totalItemCount = 0;
        int firstVisibleItem = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Pull-to-refresh is enabled only while the first item is fully visible, so a downward
            // swipe in mid-list scrolls instead of refreshing.
            if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (!isLoadingMore && !isLastPage) {
                // The end is reached when the visible rows reach the last item. For example, with
                // 10 items, 4 attached children and first visible position 6, 4 + 6 >= 10 triggers
                // a load. A list shorter than the screen triggers on any scroll event.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
                        // The flag is set before the request so further scroll events while it is
                        // pending fall through the check above.
                        isLoadingMore = true;
                        presenter.requestToGetMyNotifications(new NotificationRequest(
                                userInfo.getAuth_key(),
                                userInfo.getContact_id(),
                                ""+page,
                                ""+pageSize));
                        scrollNoNetworkLayout.setVisibility(View.GONE);
                        // The adapter's footer is shown while the next page is requested.
                        adapter.showViewHolderFooter();
                    } else {
                        // Offline, the flag stays false, so each further scroll event checks the
                        // network again and may retry.
                        scrollNoNetworkLayout.setVisibility(View.VISIBLE);
                        adapter.hideViewHolderFooter();
                    }
                }
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The presenter dismisses progress and cancels its current call.
        presenter.onScreenPause();
        // The layout is null if onCreateView never ran.
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Set in onCreate from the JSON string held by GlobalState.
     */
    UserInfo userInfo;

    @Override
    public void onRefresh() {
        if(new NetworkChecker(getActivity()).isNetworkAvailable()){
            swipeRefreshLayout.setRefreshing(true);
            // Page and isLastPage go back to their start values, and the adapter's rows are
            // cleared before the first page comes back. isFirstLoad stays false, so with an
            // existing adapter the reply goes through the append branch. For example, a refresh
            // whose page 1 returns 10 items leaves 10 rows and page at 2.
            page = 1;
            isLastPage = false;
            if (adapter != null){
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
            presenter.requestToGetMyNotifications(new NotificationRequest(
                    userInfo.getAuth_key(),
                    userInfo.getContact_id(),
                    String.valueOf(page),
                    String.valueOf(pageSize)));
        } else {
            // Offline, the spinner started by the gesture is stopped and a toast explains why
            // nothing loads.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }
}
