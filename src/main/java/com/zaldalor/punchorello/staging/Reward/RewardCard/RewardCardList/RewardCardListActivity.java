/*
 * Shows the member's connected cards in a RecyclerView that grows page by page. onCreate wires the
 * adapter over the cards list and a scroll listener, then loadPage asks RewardCardListPresenter
 * for page 1. Each reply arrives through a RewardCardListView callback that clears the loading
 * flag. A full page is appended; a short page or a FAIL from the server sets lastPage and hides
 * the footer. The loading and lastPage flags keep the scroll listener from asking twice or past
 * the end.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldalor.adapter.RewardCardListAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ConnectedCard;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model.RewardCardListRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.presenter.RewardCardListPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.view.RewardCardListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The physical reward cards connected to the member, with their connection date. Pages of
 * PAGE_SIZE load as the list is scrolled to its footer; a short page ends the list.
 */
public class RewardCardListActivity extends BaseActivity implements RewardCardListView {

    /**
     * Rows asked for per page, and a page shorter than this is taken as the last; for example,
     * pages of 10, 10 and then 4 rows end the list at 24.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private TextView emptyText;
    private RewardCardListAdapter adapter;
    private RewardCardListPresenter presenter;
    private List<ConnectedCard> cards = new ArrayList<>();
    /**
     * Pages start at 1 and only move forward, one step per scroll-triggered load.
     */
    private int pageNo = 1;
    /**
     * True from loadPage until a reply callback clears it, so scrolling while a page is in flight
     * sends nothing more.
     */
    private boolean loading = false;
    /**
     * Set once a short or FAIL page arrives, and nothing here clears it, so no further pages are
     * requested after that.
     */
    private boolean lastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_card_list);
        showBackArrow();
        emptyText = (TextView) findViewById(R.id.activity_reward_card_list_empty_text);
        recyclerView = (RecyclerView) findViewById(R.id.activity_reward_card_list_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RewardCardListAdapter(this, cards, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The footer is the last row; reaching it asks for the next page.
                if (!loading && !lastPage && layoutManager.findLastVisibleItemPosition() >= adapter.getData().size()) {
                    // With 10 rows loaded the footer sits at position 10, so seeing position 10 or
                    // beyond requests page 2.
                    pageNo++;
                    loadPage();
                }
            }
        });
        presenter = new RewardCardListPresenter(this);
        // The first page is requested straight away; later pages come only from scrolling.
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // The user is read from GlobalState on each call rather than cached in a field.
        UserInfo userInfo = GlobalState.instance.getUserInfo();
        presenter.request(new RewardCardListRequest(userInfo.getAuth_key(), userInfo.getContact_id(), String.valueOf(pageNo), String.valueOf(PAGE_SIZE)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands the pause to the presenter, which dismisses progress and cancels any call in
        // flight.
        presenter.onScreenPause();
    }

    @Override
    public void onRewardCardListSuccess(List<ConnectedCard> page) {
        loading = false;
        // Rows are appended, never replaced, so pages accumulate in arrival order.
        adapter.getData().addAll(page);
        // A short page, including an empty one, ends paging and removes the footer row.
        if (page.size() < PAGE_SIZE) {
            lastPage = true;
            adapter.hideViewHolderFooter();
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when nothing at all has loaded, not when a later page adds
        // nothing.
        emptyText.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoRewardCards(ErrorInfo errorInfo) {
        loading = false;
        // For this list, FAIL from the server means the end of the list, so no toast is shown.
        lastPage = true;
        adapter.hideViewHolderFooter();
        emptyText.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(ProgressKey key) {
        // Progress is the footer row rather than a dialog, and dismissProgress is left empty.
        // After a full page the footer stays as the row whose visibility triggers the next load.
        adapter.showViewHolderFooter();
    }

    @Override
    public void dismissProgress(ProgressKey key) {
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        // Clearing loading lets a later scroll reach loadPage again; the toast text comes from the
        // presenter's ErrorInfo.
        loading = false;
        adapter.hideViewHolderFooter();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        loading = false;
        adapter.hideViewHolderFooter();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
