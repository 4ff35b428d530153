/*
 * Shows the promotions that can be redeemed on one reward card, which newInstance puts into the
 * fragment's arguments. Loading starts only once the fragment has its view and is visible to the
 * user. onViewCreated handles a visible fragment whose view is new, and setUserVisibleHint handles
 * one that becomes visible while resumed. loadRewards gives the card's store id and the stored
 * user's contact id and auth key to a RewardAvailableTask, which answers through the
 * RewardAvailableView callbacks below. Those callbacks switch between the promotion list, the
 * no-result layout and the background image, and show the card's program terms when it has any.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.available;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.adapter.RewardPromotionAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.PromotionSummary;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class RewardAvailableFragment extends Fragment implements RewardAvailableView {
    LinearLayout progressLayout;
    LinearLayout termLayout;
    LinearLayout noResultLayout;
    LinearLayout noNetworkLayout;
    LinearLayout connectionIssueLayout;
    RewardPromotionAdapter adapter;
    RewardAvailablePresenter presenter;
    private ImageView backgroundImage;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView rewardsAvailableText;
    /**
     * Set from the arguments in loadRewards. The success and finished callbacks read its program
     * terms, so they rely on loadRewards having run first.
     */
    private RewardProgramBase rewardCard;
    private TextView noResultText;
    private TextView termsText;
    private RelativeLayout contentLayout;
    private UserInfo userInfo;
    private NetworkChecker networkHelper;
    /**
     * Read in bindViews. A value of 1 switches the loading indicator to LineScaleIndicator; any
     * other value leaves the indicator the layout defines.
     */
    int applicationId;

    /**
     * The card travels in the arguments bundle under the key "rewardCard", which loadRewards reads
     * back. Keeping it in the arguments rather than a field lets the framework hand it back when
     * it recreates the fragment.
     */
    public static RewardAvailableFragment newInstance(RewardProgramBase rewardCard) {

        RewardAvailableFragment rewardAvailableFragment = new RewardAvailableFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("rewardCard", rewardCard);

        rewardAvailableFragment.setArguments(arguments);

        return rewardAvailableFragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reward_available, container, false);

        bindViews(view);

        return view;
    }

    /**
     * A pager calls this when the page gains or loses focus, possibly before the view exists.
     * Becoming visible while resumed reloads the rewards. Losing visibility, or a hint that
     * arrives before resume, hides the panels so the page starts blank the next time it is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {

            termLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            loadRewards();
        } else {
            // The layout fields are bound in onCreateView, so they are still null when the hint
            // arrives before the view is created.
            if (getView() != null) {
                termLayout.setVisibility(View.GONE);
                termLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Each call parses the user from GlobalState, builds a new RewardAvailableTask and starts a
     * request when a network is available. With no network only a toast is shown, so no progress
     * or result callback follows. The rewards-available label is set in both cases.
     */
    private void loadRewards() {

        networkHelper = new NetworkChecker(getActivity());
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Precondition: the fragment must come from newInstance, because only newInstance sets the
        // arguments read here.
        rewardCard = (RewardProgramBase) getArguments().getSerializable("rewardCard");
        presenter = new RewardAvailableTask(this);
        if (networkHelper.isNetworkAvailable()) {
            presenter.request(new RewardAvailableRequest(rewardCard.getStore_id(), userInfo.getContact_id(), userInfo.getAuth_key()));
        } else
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        // Only a PointRewardCard carries an available-reward count. A null count, or another card
        // type, shows as "Rewards Available : 0".
        String points = rewardCard instanceof PointRewardCard ? ((PointRewardCard) rewardCard).getAvailable_reward() : null;
        if (points != null) {
            rewardsAvailableText.setText("Rewards Available : " + points);
        } else {
            rewardsAvailableText.setText("Rewards Available : " + "0");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The hint is true by default, so a fragment shown outside a pager loads as soon as its
        // view exists. A pager sets it false for off-screen pages, which leaves their loading to
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadRewards();
        }
    }

    /**
     * Assigns every view field that the callbacks touch, so it must run before loadRewards or any
     * presenter callback.
     */
    private void bindViews(View view) {

        contentLayout = (RelativeLayout) view.findViewById(R.id.fragment_reward_available_content_layout);
        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_available_progress_layout);
        noResultLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_available_no_result_layout);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.fragment_archive_no_network_layout);
        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_available_connection_issue_layout);
        termLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_available_term);
        noResultText = (TextView) view.findViewById(R.id.common_no_result_response);
        termsText = (TextView) view.findViewById(R.id.fragment_reward_available_terms_and_details_program_terms_text);
        noResultText.setText("No Rewards Available");
        noResultText.setTextColor(getResources().getColor(R.color.white));
        AppContextWrapper appContextWrapper = new AppContextWrapper(RewardCardActivity.getInstance());
        applicationId = appContextWrapper.getApplicationId();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        if(applicationId==1){
            avi.setIndicator("LineScaleIndicator");
        }
        backgroundImage = (ImageView) view.findViewById(R.id.fragment_reward_available_background);
        rewardsAvailableText = (TextView) view.findViewById(R.id.fragment_reward_available_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_available_recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * A non-empty result replaces any earlier adapter and shows the list. An empty list shows the
     * no-result layout over the background image instead. In both cases the terms panel is shown
     * only when getProgram_terms() has length above zero, and that value must not be null because
     * length() is called on it.
     */
    @Override
    public void onRewardAvailableSuccess(List<PromotionSummary> availablePromotion) {

        if (!availablePromotion.isEmpty()) {
            contentLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            adapter = new RewardPromotionAdapter(getContext(), availablePromotion);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            contentLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
        }
        if (rewardCard.getProgram_terms().length() > 0) {
            termLayout.setVisibility(View.VISIBLE);
            termsText.setText(rewardCard.getProgram_terms());
        } else
            termLayout.setVisibility(View.GONE);

    }

    /**
     * RewardAvailableTask calls this for any status other than OK or AUTH_FAIL, right before
     * onInvalidResponse. The no-result layout set here therefore stays visible under that call's
     * toast.
     */
    @Override
    public void onRewardAvailableFinished(ErrorInfo errorInfo) {
        contentLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        if (rewardCard.getProgram_terms().length() > 0) {
            termLayout.setVisibility(View.VISIBLE);
            termsText.setText(rewardCard.getProgram_terms());
        } else
            termLayout.setVisibility(View.GONE);


    }

    /**
     * The key is ignored, because this fragment has one progress layout for its one request.
     */
    @Override
    public void showProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list, shows the background and toasts the message. The no-result layout keeps
     * whatever visibility it already had.
     */
    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        contentLayout.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        contentLayout.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();

    }

}
