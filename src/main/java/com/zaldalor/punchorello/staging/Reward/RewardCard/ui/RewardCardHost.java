/*
 * Loads the member's archived cards with a MyArchiveTask and shows them through
 * RewardArchiveAdapter in the shared reward-cards layout, with the filter and sort bar hidden.
 * Results arrive through the MyArchiveView methods. A received list replaces cards and gets a new
 * adapter, while a FAIL reply, or a noRewardCard call from the adapter, shows the empty text.
 * onPause pauses the current task, and a card opened with request code 1 reloads the archive on
 * return. host.RewardCardHost extends this class and reuses all of this behaviour, adding only a
 * newInstance factory.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldalor.adapter.RewardArchiveAdapter;
import com.zaldalor.callback.EmptyRewardListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.MyArchiveRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.presenter.MyArchiveTask;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.view.MyArchiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * "My Archives": the cards the member took out of the wallet. A row swipes open to restore the
 * card; tapping a row opens it.
 */
public class RewardCardHost extends Fragment implements MyArchiveView, EmptyRewardListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    /**
     * The task of the latest load. onPause pauses this one, and each loadArchive replaces it.
     */
    private MyArchiveTask presenter;
    private List<FavRewardCard> cards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_cards, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_cards_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_reward_cards_progress);
        emptyText = (TextView) view.findViewById(R.id.fragment_reward_cards_empty_text);
        // The option bar with filter and sort is hidden, because the archive request carries no
        // filter or sort codes.
        view.findViewById(R.id.fragment_reward_cards_option_layout).setVisibility(View.GONE);
        loadArchive();
        return view;
    }

    private void loadArchive() {
        UserInfo userInfo = GlobalState.instance.getUserInfo();
        presenter = new MyArchiveTask(this);
        // User info is read again from GlobalState on each load. No later page is requested
        // anywhere in this class.
        presenter.request(new MyArchiveRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "1", "50"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the view is already destroyed, getView() is null and no load is started.
        if (requestCode == 1 && getView() != null) {
            loadArchive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onScreenPause();
        }
    }

    @Override
    public void onArchiveSuccess(List<FavRewardCard> archivedCards) {
        cards = archivedCards;
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter over the received list is built on every success. The page is passed as
        // both listener arguments, so the adapter can reach noRewardCard.
        RewardArchiveAdapter adapter = new RewardArchiveAdapter(getActivity(), cards, 0, recyclerView, this, this);
        // the whole archive comes in one page
        adapter.hideViewHolderFooter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNoArchivedCards(ErrorInfo errorInfo) {
        // An empty archive only shows the empty text. The adapter set by an earlier success stays
        // in place.
        noRewardCard();
    }

    @Override
    public void noRewardCard() {
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(ProgressKey key) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        progressBar.setVisibility(View.GONE);
        // The spinner is hidden and the message toasted. The list already shown is left unchanged.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        progressBar.setVisibility(View.GONE);
        // Handled the same way as a server or network issue: the spinner hides and the message is
        // toasted.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
