/*
 * Loads the member's favourite cards with a FavoriteRewardTask and shows them through
 * FavoriteRewardsAdapter in the shared reward-cards layout, with the filter and sort bar hidden.
 * Each load creates a new task from the current GlobalState user info. The task reports back
 * through the FavoriteRewardView methods, and onPause passes onScreenPause to the current task.
 * The page also implements EmptyRewardListener, and it is handed to the adapter so the adapter can
 * turn on the empty text through noRewardCard. A card opened with request code 1 reloads the list
 * on return.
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

import com.zaldalor.adapter.FavoriteRewardsAdapter;
import com.zaldalor.callback.EmptyRewardListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model.FavoriteRewardRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.presenter.FavoriteRewardPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.presenter.FavoriteRewardTask;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.view.FavoriteRewardView;

import java.util.List;

/**
 * "My Favorites": the member's favourite reward cards. Tapping a heart takes the card off the
 * list, tapping a row opens the card.
 */
public class FavoriteRewardsPage extends Fragment implements FavoriteRewardView, EmptyRewardListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private FavoriteRewardPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_cards, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_cards_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_reward_cards_progress);
        emptyText = (TextView) view.findViewById(R.id.fragment_reward_cards_empty_text);
        // The option bar holding the filter and sort buttons is hidden, so favourites are neither
        // filtered nor sorted here.
        view.findViewById(R.id.fragment_reward_cards_option_layout).setVisibility(View.GONE);
        loadFavorites();
        return view;
    }

    private void loadFavorites() {
        UserInfo userInfo = GlobalState.instance.getUserInfo();
        // Replaces the stored task, which is the one onPause will pause. The previous task is not
        // paused here.
        presenter = new FavoriteRewardTask(this);
        presenter.request(new FavoriteRewardRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
    }

    /**
     * A card opened from the list may have changed, so the list is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the view is already destroyed, getView() is null and no load is started.
        if (requestCode == 1 && getView() != null) {
            loadFavorites();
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
    public void onFavRewardCardsSuccess(List<FavRewardCard> cards) {
        // The empty text shows for an empty list. A new adapter is set on every success instead of
        // updating the previous one.
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        // The page goes to the adapter as both listener arguments.
        recyclerView.setAdapter(new FavoriteRewardsAdapter(getActivity(), cards, this, this));
    }

    @Override
    public void onNoFavRewardCards(ErrorInfo errorInfo) {
        // A no-favourites reply only shows the empty text. The adapter already set stays in place.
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
        // The error's message is toasted. The current list stays on screen.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        // An invalid reply is not toasted here. It hides the spinner and shows the empty text,
        // like a page with no favourites.
        progressBar.setVisibility(View.GONE);
        noRewardCard();
    }
}
