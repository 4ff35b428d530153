/*
 * Shows the user's store credits as a paged list. It requests pages of four through
 * StoreCreditPresenter and receives the results through the StoreCreditView callbacks. Loading
 * starts from onViewCreated if the fragment is already visible, or from setUserVisibleHint when it
 * becomes visible while resumed, which first resets the paging fields and clears items. The first
 * successful page creates the adapter over the same items list. Later pages, requested by
 * PagingScrollListener when the end of the list is reached, are appended through
 * adapter.getData(). The page, firstPage, lastPage and loading fields are shared between the
 * scroll listener and the callbacks.
 */
package com.zaldalor.punchorello.staging.storecredit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.storecredit.model.ContactPageRequest;
import com.zaldalor.punchorello.staging.storecredit.model.StoreCredit;
import com.zaldalor.punchorello.staging.storecredit.presenter.StoreCreditPresenter;
import com.zaldalor.punchorello.staging.storecredit.presenter.StoreCreditPresenterImpl;
import com.zaldalor.punchorello.staging.storecredit.view.StoreCreditView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class StoreCreditListFragment extends Fragment implements StoreCreditView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StoreCreditPresenter presenter;
    private UserInfo userInfo;
    private LinearLayout noRecordLayout;
    private LinearLayout serverIssueLayout;
    private LinearLayout parentLayout;
    StoreCreditAdapter adapter;
    private LinearLayout progressLayout;
    /**
     * 1-based page number, sent as a string. onStoreCreditSuccess advances it after every
     * successful reply.
     */
    int page = 1;
    /**
     * The short-page check in onStoreCreditSuccess uses the literal 4, not this field, so the two
     * must change together.
     */
    int pageSize = 4;
    /**
     * Stays true until the first successful reply. The no-record and server-issue screens appear
     * only while it is true.
     */
    private boolean firstPage = true;
    /**
     * Once set, the scroll listener stops requesting pages and keeps the footer hidden.
     */
    private boolean lastPage = false;
    /**
     * Set only by the scroll listener before a paging request. onStoreCreditSuccess,
     * onServerNetworkIssue and onInvalidResponse clear it.
     */
    private boolean loading = false;
    TextView noResultText;

    /**
     * The same list object is handed to the adapter, so clearing it here also empties the
     * adapter's data.
     */
    List<StoreCredit> items = new ArrayList();
    private int applicationId;

    public static StoreCreditListFragment newInstance() {
        return new StoreCreditListFragment();
    }

    public StoreCreditListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed once per fragment. Its contact id and auth key go into every page request.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itemstorecredit_list, container, false);
        presenter = new StoreCreditPresenterImpl(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view_store_credit_list);
        noRecordLayout = (LinearLayout) view.findViewById(R.id.fragment_itemstorecredit_list_no_record_layout);
        serverIssueLayout = (LinearLayout) view.findViewById(R.id.fragment_itemstorecredit_list_server_ntk_issue_layout);
        parentLayout = (LinearLayout) view.findViewById(R.id.fragment_item_storecredit_list_parent);
        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_item_store_credit_list_progress_layout);
        noResultText = (TextView) view.findViewById(R.id.common_no_result_response);
        noResultText.setTextColor(getResources().getColor(R.color.white));
        noResultText.setText("No Credit Available");

        // An application id of 1 selects the line-scale style for the loading indicator.
        applicationId = new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();
        AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        if (applicationId == 1) {
            avLoadingIndicatorView.setIndicator("LineScaleIndicator");
        }

        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The reload runs only when the fragment is resumed, because recyclerView is assigned in
        // onCreateView. Becoming visible while resumed resets paging to page 1 with four items and
        // hides the list until data arrives.
        if (isVisibleToUser && isResumed()) {
            pageSize = 4;
            page = 1;
            firstPage = true;
            lastPage = false;
            loading = false;
            items.clear();
            recyclerView.setVisibility(View.GONE);
            loadStoreCredit();
        } else {
            // Hiding the fragment drops the loaded rows, so the next visible pass starts fresh.
            // recyclerView may still be null if the hint arrives before onCreateView.
            items.clear(); //flush data
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    private void loadStoreCredit() {

        // A new layout manager is created on each load. The scroll listener reads the
        // layoutManager field, so it always sees the current one.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the previous listener first, so repeated loads do not stack listeners that each
        // request pages.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new PagingScrollListener());
        // Check for network Connectivity before triggering API
        boolean isNetwork = new NetworkChecker(getActivity()).isNetworkAvailable();
        if (isNetwork) {
            presenter.onRequest(new ContactPageRequest(userInfo.getContact_id(), String.valueOf(page), String.valueOf(pageSize), userInfo.getAuth_key()));
        } else {

            // When offline, the server/network layout is shown and no request is made.
            noRecordLayout.setVisibility(View.GONE);
            serverIssueLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Covers a fragment that is already visible when its view is created, since
        // setUserVisibleHint skips loading until the fragment is resumed.
        if (this.getUserVisibleHint()) {
            loadStoreCredit();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStoreCreditSuccess(List<StoreCredit> data) {
        recyclerView.setVisibility(View.VISIBLE);
        // A successful reply switches the background to white. The no-record case uses the
        // background drawable instead.
        parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        /*
         * Pagination: the footer stays visible only while a next page may hold more data.
         * Otherwise the footer is hidden and no further page is requested.
         */
        if (firstPage) {
            // On the first page, items was just cleared, so it holds only this reply.
            items.addAll(data);
            if (items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noRecordLayout.setVisibility(View.VISIBLE);
            } else {
                // The adapter is built over the items list itself, so later appends through
                // getData change this same list.
                adapter = new StoreCreditAdapter(getActivity(), items);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // A short first page means there is no next page
                if (data.size() % 4 != 0) {
                    lastPage = true;
                    adapter.hideViewHolderFooter();
                }
            }
            firstPage = false;
        } else {
            // A later page with 2 items is still appended and does not set lastPage. Only a later
            // empty page ends paging.
            if (!data.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                lastPage = true;
                adapter.hideViewHolderFooter();
            }
        }
        // The page number advances after every successful reply, even an empty one.
        page++;
        loading = false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onNoStoreCredit() {
        // After the first page, a no-credit reply changes nothing on screen.
        if (firstPage) {
            recyclerView.setVisibility(View.GONE);
            serverIssueLayout.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
            parentLayout.setBackground(getResources().getDrawable(R.drawable.background));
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
        // A failure on a later page leaves the list as it is and only clears loading, so the next
        // scroll can try again.
        if (firstPage) {
            serverIssueLayout.setVisibility(View.VISIBLE);
        }
        loading = false;
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        loading = false;
    }

    private class PagingScrollListener extends RecyclerView.OnScrollListener {
        int visibleCount = 0;
        int totalCount = 0;
        int firstVisiblePosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: 4 children visible, first visible position 3, and 7 items including the
            // footer. Since 4 + 3 = 7 >= 7, the next page is requested.
            visibleCount = layoutManager.getChildCount();
            totalCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (!loading && !lastPage) {
                if ((visibleCount + firstVisiblePosition) >= totalCount) {
                    boolean isNetwork = new NetworkChecker(getActivity()).isNetworkAvailable();
                    if (isNetwork) {
                        loading = true;
                        presenter.onRequest(new ContactPageRequest(userInfo.getContact_id(), String.valueOf(page), String.valueOf(pageSize), userInfo.getAuth_key()));
                        // The footer is shown while the next page loads.
                        adapter.showViewHolderFooter();
                    } else {
                        // When offline, no request is made and the footer is hidden. The next
                        // scroll checks the network again.
                        adapter.hideViewHolderFooter();
                    }
                }
            } else {
                // While a request is in flight or after the last page, any scroll hides the
                // footer.
                adapter.hideViewHolderFooter();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

}
