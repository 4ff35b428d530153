/*
 * Shows a list of stores passed in through the fragment arguments and sends row actions to the
 * server. newInstance stores the list in the arguments bundle, onCreate reads it back, and
 * onCreateView binds it to a RecyclerView with dividers. Direction requests go to the host
 * activity's map page. Preferred-location and subscribe requests build a StoreRequest from the
 * stored user info and start a presenter that reports back through this fragment's progress and
 * result callbacks.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore;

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

import com.google.gson.Gson;
import com.zaldalor.FreshSliceOnly.StoreActionListener;
import com.zaldalor.adapter.OtherStoreAdapter;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.RewardStoreListHolder;
import com.zaldalor.model.StoreLocation;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.presenter.PreferredLocationPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.view.PreferredLocationListener;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter.SubscribePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter.SubscribePresenterImpl;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.view.SubscribeListener;
import com.zaldalor.util.AppContextWrapper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class OtherStoreListFragment extends Fragment implements StoreActionListener, PreferredLocationListener, SubscribeListener {

    RecyclerView recyclerView;
    OtherStoreAdapter adapter;
    PreferredLocationPresenter presenter;
    private SubscribePresenter subscribePresenter;
    /**
     * Starts empty but is replaced in onCreate by the list from the arguments, so the adapter
     * built in onCreateView receives the passed stores.
     */
    List<StoreLocation> storeList = new ArrayList<>();
    /**
     * Created only in showProgress for the preferred-location and subscribe keys; the dismiss
     * callbacks close whichever dialog was created last.
     */
    LoadingDialog progressDialog;
    UserInfo userInfo;

    /**
     * Wraps the list in a RewardStoreListHolder so it can travel in the arguments Bundle as a
     * Serializable and survive fragment recreation.
     */
    public static OtherStoreListFragment newInstance(RewardStoreListHolder rewardStoreListHolder) {
        OtherStoreListFragment fragment = new OtherStoreListFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardStoreList", rewardStoreListHolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the holder that newInstance stored under the same "rewardStoreList" key, so the
        // fragment must be created through newInstance.
        RewardStoreListHolder rewardStoreListHolder = (RewardStoreListHolder) getArguments().getSerializable("rewardStoreList");
        storeList = rewardStoreListHolder.getRewardStoreList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_other_store_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_other_store_list_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Drawable drawable = null;
        // The theme-aware getDrawable overload exists from API 21; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getActivity().getResources().getDrawable(R.drawable.divider, getActivity().getTheme());
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.divider);
        }
        recyclerView.addItemDecoration(new DividerDecoration(drawable, true, true));

        adapter = new OtherStoreAdapter(getActivity(), storeList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Asks the host activity, reached through its static instance, to switch to the map page and
     * show the route from myLocation to the given stores.
     */
    @Override
    public void getMyDirection(StoreLocation myLocation, List<StoreLocation> storeLocationList) {
        ((OtherStoreNavigator) OtherStoreMapAndListActivity.getInstance()).setViewPager(myLocation, storeLocationList);
    }

    /**
     * Parses the stored user info JSON on each call for the auth key and contact id, then sends
     * them with the chosen store's id through PreferredLocationPresenter.
     */
    @Override
    public void usePreferredLocation(StoreLocation storeLocation) {
        Gson gson = new Gson();
        userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        presenter = new PreferredLocationPresenter(this);
        presenter.request(new StoreRequest(userInfo.getAuth_key(), userInfo.getContact_id(), storeLocation.getStore_id()));

    }

    /**
     * Same request as usePreferredLocation, but sent through SubscribePresenterImpl, whose success
     * arrives in onSubscribeSuccess.
     */
    @Override
    public void subscribe(StoreLocation storeLocation) {
        Gson gson = new Gson();
        userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        subscribePresenter = new SubscribePresenterImpl(this);
        subscribePresenter.request(new StoreRequest(userInfo.getAuth_key(), userInfo.getContact_id(), storeLocation.getStore_id()));
    }

    /**
     * After the preferred store is set, the host activity restarts the rewards card screen in a
     * new task.
     */
    @Override
    public void onPreferredLocationSuccess(ErrorInfo error) {
        ((OtherStoreNavigator) OtherStoreMapAndListActivity.getInstance()).navigateToHome();
    }

    /**
     * Picks the spinner style by application id. Id 1 gets a line-scale indicator; id 3 and every
     * other id get a ball spin-fade indicator. Each branch tints it with its own colour resource.
     * The result replaces the dialog's content, so progressDialog must already exist.
     */
    private void setProgressIndicator() {
        int applicationId = new AppContextWrapper(getActivity()).getApplicationId();
        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(OtherStoreMapAndListActivity.getInstance(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (applicationId) {
            case 1:
                avLoadingIndicatorView.setIndicator("LineScaleIndicator");
                avLoadingIndicatorView.setIndicatorColor(OtherStoreMapAndListActivity.getInstance().getResources().getColor(R.color.freshslice_green));
                break;
            case 3:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoadingIndicatorView.setIndicatorColor(OtherStoreMapAndListActivity.getInstance().getResources().getColor(R.color.nty_clothing_blue));
                break;
            default:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoadingIndicatorView.setIndicatorColor(OtherStoreMapAndListActivity.getInstance().getResources().getColor(R.color.freshslice_green));
                break;
        }
        progressDialog.setContentView(avLoadingIndicatorView);
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        // Only the preferred-location and subscribe keys open a dialog; other keys leave
        // progressDialog unchanged.
        if (progressKey.equals(ProgressKey.SET_PREFERRED_LOCATION) || progressKey.equals(ProgressKey.SUBSCRIBE)) {
            progressDialog = new LoadingDialog(OtherStoreMapAndListActivity.getInstance());
            progressDialog.show();
            setProgressIndicator();
        }
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        // Ignores the key and dismisses the last dialog that showProgress created.
        progressDialog.dismiss();
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // A server or network problem only closes the dialog; no message is shown.
        progressDialog.dismiss();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        progressDialog.dismiss();
    }

    @Override
    public void onSubscribeSuccess(ErrorInfo error) {
        // Toasts the message returned by the subscribe presenter, using
        // RewardStoreMapAndListActivity's static instance as the context.
        Toast.makeText(RewardStoreMapAndListActivity.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
