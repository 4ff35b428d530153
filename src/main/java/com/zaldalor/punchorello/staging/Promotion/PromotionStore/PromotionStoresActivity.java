/*
 * Shows the stores taking part in one promotion, whose id arrives in the launching intent under
 * "promotion_id". onCreate wires up the list, parses the signed-in user from JSON held in
 * GlobalState, and asks the presenter for the stores using that id and the user's auth key. The
 * presenter answers through the PromotionStoreView callbacks below. Pull-to-refresh repeats the
 * same request.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreItem;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreRequest;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.presenter.PromotionStorePresenterImpl;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.view.PromotionStoreView;
import com.zaldalor.util.AppContextWrapper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PromotionStoresActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PromotionStoreView {

    PromotionStoreAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Created empty and handed to the adapter. It must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    List<PromotionStoreItem> stores = new ArrayList<>();
    PromotionStorePresenterImpl presenter;
    UserInfo userInfo;
    LinearLayout progressLayout;
    LinearLayout noResultLayout;
    LinearLayout noNetworkLayout;

    /**
     * Null when the intent carries no "promotion_id" extra. It is sent as-is in every request.
     */
    String promotionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_stores);
        super.showBackArrow();

        presenter = new PromotionStorePresenterImpl(PromotionStoresActivity.this);

        GlobalState globalState = GlobalState.instance;
        // Gson maps the stored user JSON onto UserInfo. Its auth key goes into each store request.
        userInfo = new Gson().fromJson(globalState.getValidUserInfo(),UserInfo.class);
        promotionId = getIntent().getStringExtra("promotion_id");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_promotion_stores_swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_promotion_stores_recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(PromotionStoresActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relaying
        // itself out on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_progress_layout);

        AppContextWrapper appContextWrapper = new AppContextWrapper(PromotionStoresActivity.this);
        int application_id = appContextWrapper.getApplicationId();

        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) findViewById(R.id.common_loading_progressbar);

        // Only application id 1 switches the loading animation to LineScaleIndicator. Other ids
        // leave it unchanged.
        if (application_id == 1) {
            avi.setIndicator("LineScaleIndicator");
        }

        noResultLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_no_result_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.activity_reward_store_map_and_list_no_network_layout);

        Drawable divider;

        // From API 21 the themed getDrawable overload is used. Older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = getResources().getDrawable(R.drawable.divider, this.getTheme());
        } else {
            divider = getResources().getDrawable(R.drawable.divider);
        }

        recyclerView.addItemDecoration(new DividerDecoration(divider,true, true));

        adapter = new PromotionStoreAdapter(stores, PromotionStoresActivity.this);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The first load starts once the views are ready. Because the list is still empty,
        // showProgress also shows the full progress layout.
        presenter.onRequest(new PromotionStoreRequest(promotionId,userInfo.getAuth_key()));
    }

    @Override
    public void onPromotionStoreSuccess(List<PromotionStoreItem> data) {

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        // Clearing before addAll replaces the rows rather than appending, so a refresh does not
        // duplicate stores.
        if (!stores.isEmpty()) {
            stores.clear();
        }

        stores.addAll(data);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPromotionStoreFailure(ErrorInfo errorInfo) {

        // A FAIL status hides the list and shows the no-result layout. The text in errorInfo is
        // not displayed.
        swipeRefreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showProgress(ProgressKey progressKey) {

        swipeRefreshLayout.setRefreshing(true);

        // The full progress layout covers only an empty list. When rows are already present, the
        // swipe spinner alone shows activity.
        if (stores.isEmpty()) {
            progressLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {

        swipeRefreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.GONE);

    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {

        // Transport errors and non-2xx replies hide the list and show the no-network layout
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {

        // An unrecognised status only stops the spinners, leaving the list and layouts as they
        // were.
        swipeRefreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(true);
        presenter.onRequest(new PromotionStoreRequest(promotionId,userInfo.getAuth_key()));

        // The spinner is switched off after 3000 ms whether or not the reply has arrived. The
        // reply's callbacks also stop it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);

    }
}
