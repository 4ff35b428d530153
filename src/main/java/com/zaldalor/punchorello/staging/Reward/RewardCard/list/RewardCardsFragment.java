/*
 * Shows the member's wallet cards in a RecyclerView and loads them again whenever the filter code,
 * the sort code or the screen's state changes. loadWallet pauses any earlier MyWalletPresenter and
 * creates a new one with the current filterBy and sortBy. It asks for page "1" of size "50".
 * Results come back through the MyWalletView methods, which replace the cards list that the inner
 * WalletAdapter reads by position. The filter and sort dialogs call onFilterSelected and
 * selectedSortType, which store the new code, relabel the button and reload. A card opened with
 * request code 1 triggers a reload on return, and a load interrupted by onPause is sent again in
 * onResume.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldalor.callback.FilterSelectionListener;
import com.zaldalor.callback.SortTypeListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.dialog.RewardFilterDialog;
import com.zaldalor.dialog.RewardSortDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;
import com.zaldalor.model.FilterOption;
import com.zaldalor.model.SortOption;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model.MyWalletRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.presenter.MyWalletInteractor;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.presenter.MyWalletPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.view.MyWalletView;
import com.zaldalor.punchorello.staging.RewardCardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "My Rewards": the member's wallet, filtered (all, active, expiring, expired, ready, redeemed)
 * and sorted (brand, recent activity). Tapping a card opens it.
 */
public class RewardCardsFragment extends Fragment implements MyWalletView, FilterSelectionListener, SortTypeListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private Button filterButton, sortButton;
    private RewardFilterDialog filterDialog;
    private RewardSortDialog sortDialog;
    private MyWalletInteractor presenter;
    /**
     * These are the codes sent before the member picks anything in the dialogs. They are replaced
     * by the codes of the chosen FilterOption and SortOption and keep their values across later
     * loads.
     */
    private String filterBy = "RPSALL";
    private String sortBy = "RPSN";
    /**
     * Shared with WalletAdapter, which reads it in onBindViewHolder and getItemCount. Every
     * replacement below is followed by notifyDataSetChanged so the rows match the new list.
     */
    private List<FavRewardCard> cards = new ArrayList<>();
    private WalletAdapter adapter;
    /**
     * Set in onPause only when the spinner was still visible, then cleared and acted on in
     * onResume.
     */
    private boolean reloadOnResume;

    public static RewardCardsFragment newInstance() {
        return new RewardCardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_cards, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_cards_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created once per view and kept. Later loads swap the cards list and
        // notify it instead of setting a new adapter.
        adapter = new WalletAdapter();
        recyclerView.setAdapter(adapter);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_reward_cards_progress);
        emptyText = (TextView) view.findViewById(R.id.fragment_reward_cards_empty_text);
        filterButton = (Button) view.findViewById(R.id.fragment_reward_cards_filter_button);
        filterButton.setOnClickListener(this);
        sortButton = (Button) view.findViewById(R.id.fragment_reward_cards_sort_button);
        sortButton.setOnClickListener(this);
        // The first load starts here, after the progress bar, empty text and adapter are looked
        // up, because the wallet callbacks use all three.
        loadWallet();
        return view;
    }

    private void loadWallet() {
        UserInfo userInfo = GlobalState.instance.getUserInfo();
        // Before a new presenter replaces the old one, the old one gets the same onScreenPause
        // call that onPause uses to stop a load.
        if (presenter != null) {
            presenter.onScreenPause();
        }
        presenter = new MyWalletPresenter(this);
        // User info is read again from GlobalState on each load. Only the filter and sort codes
        // vary; the page number and size are fixed.
        presenter.request(new MyWalletRequest(userInfo.getAuth_key(), userInfo.getContact_id(), filterBy, "1", "50", sortBy));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_reward_cards_filter_button:
                filterDialog = new RewardFilterDialog(getActivity());
                filterDialog.build(this);
                filterDialog.show();
                break;
            case R.id.fragment_reward_cards_sort_button:
                sortDialog = new RewardSortDialog(getActivity());
                sortDialog.build(this);
                sortDialog.show();
                break;
        }
    }

    @Override
    public void onFilterSelected(FilterOption selectedFilter) {
        // filterDialog is the dialog the last filter button tap created and built with this
        // fragment as listener.
        filterDialog.dismiss();
        filterBy = selectedFilter.getFilterCode();
        filterButton.setText(selectedFilter.getFilterName());
        loadWallet();
    }

    @Override
    public void selectedSortType(SortOption selectedSortType) {
        sortDialog.dismiss();
        // Example: choosing a sort option stores its code in sortBy and shows its name on the
        // button. The reload then keeps the filterBy code from earlier.
        sortBy = selectedSortType.getSortCode();
        sortButton.setText(selectedSortType.getSortName());
        loadWallet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the card screen started from a row. When the view is already
        // destroyed, getView() is null and no load is started.
        if (requestCode == 1 && getView() != null) {
            loadWallet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load cancelled by onPause is sent again.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadWallet();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // A load still showing its spinner is cancelled here and sent again in onResume.
            reloadOnResume = progressBar.getVisibility() == View.VISIBLE;
            presenter.onScreenPause();
        }
    }

    @Override
    public void onSuccess(List<FavRewardCard> cardList) {
        // The presenter's list object is kept as is and read through the shared field. The empty
        // text shows when that list has no cards.
        cards = cardList;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoRewardCardsFound(ErrorInfo errorInfo) {
        // A new empty list is assigned rather than clearing the old one, so the previous list
        // object is left unchanged.
        cards = new ArrayList<>();
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(ProgressKey key) {
        // One spinner serves every ProgressKey, so the key is not checked here or in
        // dismissProgress.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        progressBar.setVisibility(View.GONE);
        // The error's message is shown as a short toast. The current list stays on screen.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * One row per wallet card: brand, program and what can be redeemed.
     */
    private class WalletAdapter extends RecyclerView.Adapter<WalletViewHolder> {

        @Override
        public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WalletViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_user_favorite, parent, false));
        }

        @Override
        public void onBindViewHolder(WalletViewHolder holder, int position) {
            final FavRewardCard card = cards.get(position);
            holder.vendorNameText.setText(card.getBrand_name());
            holder.programNameText.setText(card.getReward_program_name());
            holder.redeemableText.setText(card.getRedeemable_value());
            // The heart is filled only when is_favorite equals "true" ignoring case. A null or any
            // other value shows the outline.
            holder.favoriteIcon.setImageResource("true".equalsIgnoreCase(card.getIs_favorite())
                    ? R.drawable.ic_favorite_orange_24dp : R.drawable.ic_favorite_border_gray_24dp);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RewardCardActivity.class);
                    intent.putExtra("reward_card_id", card.getReward_card_id());
                    intent.putExtra("ServiceCase", "RewardCard");
                    // Each row's listener captures its own card. The result returns to
                    // onActivityResult with request code 1, which reloads the wallet.
                    startActivityForResult(intent, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }

    /**
     * Static, so it holds only the row's four views and no reference to the fragment.
     */
    private static class WalletViewHolder extends RecyclerView.ViewHolder {
        TextView vendorNameText, programNameText, redeemableText;
        ImageView favoriteIcon;

        WalletViewHolder(View view) {
            super(view);
            vendorNameText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_vendor_name);
            programNameText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_reward_program_name);
            redeemableText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_redeemable_no);
            favoriteIcon = (ImageView) view.findViewById(R.id.recyclerview_user_favorite_fav_icon);
        }
    }
}
