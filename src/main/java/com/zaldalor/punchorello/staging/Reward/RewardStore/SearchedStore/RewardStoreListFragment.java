/*
 * Shows the searched stores as a divided vertical list and carries out the store actions chosen
 * for a store: making it the preferred store, showing its route on the map page, and subscribing
 * to it. The store list comes from the StoreListHolder argument set by newInstance; onCreate reads
 * it once, before onCreateView builds the adapter over it. Preferred-store and subscribe requests
 * go to presenters that answer through the listener methods below. Those methods show progress,
 * toasts or navigation on the screen returned by host(). selectedStore links a preferred-store
 * request to its success callback.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldalor.FreshSliceOnly.StoreActionListener2;
import com.zaldalor.adapter.RewardStoreAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.StoreListHolder;
import com.zaldalor.model.StoreSummary;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.presenter.PreferredLocationPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.view.PreferredLocationListener;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter.SubscribePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter.SubscribePresenterImpl;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.view.SubscribeListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * List page of the store search screen. It also carries out the choices of the store action
 * dialog, which uses an instance of its own that is never attached; those choices therefore reach
 * the screen through RewardStoreMapAndListActivity.getInstance(), not through getActivity().
 */
public class RewardStoreListFragment extends Fragment implements StoreActionListener2, PreferredLocationListener, SubscribeListener {

    private RecyclerView recyclerView;
    private RewardStoreAdapter adapter;
    /**
     * Starts as an empty list so the adapter never receives null; it stays empty when the
     * arguments hold no holder or the holder has no list.
     */
    private List<StoreSummary> storeList = new ArrayList<>();
    private PreferredLocationPresenter preferredLocationPresenter;
    private SubscribePresenter subscribePresenter;
    private LoadingDialog progressDialog;
    /**
     * The store of the last "View Store Details" choice, opened once it is the preferred store.
     */
    private StoreSummary selectedStore;

    /**
     * Stores the holder under the "rewardStoreList" key that onCreate reads back; the map page's
     * newInstance uses the same key, so one holder can feed both pages.
     */
    public static RewardStoreListFragment newInstance(StoreListHolder storeListHolder) {
        RewardStoreListFragment fragment = new RewardStoreListFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardStoreList", storeListHolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StoreListHolder holder = (StoreListHolder) getArguments().getSerializable("rewardStoreList");
        // Both checks are needed: a null holder or a null list keeps the empty default instead of
        // replacing it.
        if (holder != null && holder.getRewardStoreList() != null) {
            storeList = holder.getRewardStoreList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_store_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_store_list_recyclerview);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Drawable drawable;
        // The getDrawable overload that takes a theme exists from API 21; older versions fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getActivity().getResources().getDrawable(R.drawable.divider, getActivity().getTheme());
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.divider);
        }
        recyclerView.addItemDecoration(new DividerDecoration(drawable, true, true));
        // The adapter is given the same list object this fragment holds, not a copy made here.
        adapter = new RewardStoreAdapter(getActivity(), storeList);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The screen this fragment (or the dialog's copy of it) acts for.
     */
    private static Context host() {
        // A static lookup rather than getActivity(), so every callback below has a context even in
        // an instance that was never attached.
        return RewardStoreMapAndListActivity.getInstance();
    }

    @Override
    public void usePreferredLocation(StoreSummary storeSummary) {
        // Saved before the request because onPreferredLocationSuccess receives only an ErrorInfo
        // and needs the store to navigate with; a second choice made before the first answers
        // overwrites it.
        selectedStore = storeSummary;
        UserInfo userInfo = GlobalState.instance.getUserInfo();
        // A new presenter is made for each choice, with this instance as its listener, so the
        // answers come back to the methods below.
        preferredLocationPresenter = new PreferredLocationPresenter(this);
        // The request combines the signed-in member's auth key and contact id from GlobalState
        // with the chosen store's id; subscribe builds the same request.
        preferredLocationPresenter.request(new StoreRequest(userInfo.getAuth_key(), userInfo.getContact_id(), storeSummary.getStore_id()));
    }

    @Override
    public void getMyDirection(StoreSummary storeSummary) {
        ((RewardStoreMapAndListHost) host()).setViewPager(storeSummary);
    }

    @Override
    public void subscribe(StoreSummary storeSummary) {
        UserInfo userInfo = GlobalState.instance.getUserInfo();
        subscribePresenter = new SubscribePresenterImpl(this);
        subscribePresenter.request(new StoreRequest(userInfo.getAuth_key(), userInfo.getContact_id(), storeSummary.getStore_id()));
    }

    @Override
    public void onPreferredLocationSuccess(ErrorInfo errorInfo) {
        ((RewardStoreMapAndListHost) host()).navigateToHome(selectedStore);
    }

    @Override
    public void onSubscribeSuccess(ErrorInfo errorInfo) {
        // The server's message is shown as the only confirmation of the subscription.
        Toast.makeText(host(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        // Each call creates a new dialog and overwrites the reference, so dismissProgress closes
        // only the latest one.
        progressDialog = new LoadingDialog(host());
        progressDialog.show();
        // The spinner is built in code and set as the dialog's content after show(), in the large
        // style and the app's blue.
        AVLoadingIndicatorView indicator = new AVLoadingIndicatorView(host(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        indicator.setIndicator("BallSpinFadeLoaderIndicator");
        indicator.setIndicatorColor(host().getResources().getColor(R.color.nty_clothing_blue));
        progressDialog.setContentView(indicator);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        // Guards against a dismiss that arrives before any showProgress.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Both failure callbacks show the message from ErrorInfo; the ProgressKey is not used by
        // this class.
        Toast.makeText(host(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        Toast.makeText(host(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
