/*
 * Builds the reward card page from the RewardProgramBase and Vendor passed in its arguments.
 * onCreateView binds the views and calls showCard, which hides every section and then shows only
 * the one matching the card's runtime type. onClick starts the join call, opens
 * RedeemRuleListActivity or zooms the promotion image. After a redemption, onActivityResult swaps
 * in the returned card, writes it back into the arguments, tells the HomeListener host and
 * redraws. The join presenter reports to the host activity cast to JoinRewardCardView, and onPause
 * forwards the pause to it.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.adapter.EarnedPointsAdapter;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.dialog.ZoomableImageDialog;
import com.zaldalor.helper.PunchCardRenderer;
import com.zaldalor.model.EarnPointsRule;
import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.PunchRewardCard;
import com.zaldalor.model.RedeemPointsRule;
import com.zaldalor.model.RewardPointsAccount;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.RedeemRuleListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardCard.join.AddToWalletPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.join.AddToWalletRequest;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.view.JoinRewardCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Home" page of the reward card screen: the card itself. A punch card shows its punch grid, a
 * points card its balance, earn rules and the way to redeem, and a program the member has not
 * joined (reward_card_id "0") a join button. The host is told of every card change.
 */
public class RewardHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Implemented by the host, which keeps the card its other buttons act on.
     */
    public interface HomeListener {
        /**
         * Called with the card returned by a redemption so the host can replace the copy its other
         * buttons act on.
         */
        void rewardCardUpdated(RewardProgramBase rewardCard);
    }

    /**
     * Starts as the argument copy and is replaced after each redemption; null means there is no
     * card, which showCard handles.
     */
    private RewardProgramBase rewardCard;
    /**
     * Read here only for its brand name, used as the title when there is no card, and passed on to
     * the redeem screen.
     */
    private Vendor vendor;
    /**
     * Null unless the host implements HomeListener, and null again after detach, so each use
     * checks it.
     */
    private HomeListener listener;

    private TextView programNameText, noCardText, termsText;
    private LinearLayout joinLayout, punchLayout, pointLayout, punchContainer;
    private TextView punchCountText, redeemedCardsText, balanceText, redeemedPointsText;
    private ImageView promotionImage;
    private Button joinButton, redeemButton;
    private RecyclerView rulesRecyclerView;
    /**
     * Created only on a join click, so onPause skips it while it is still null.
     */
    private AddToWalletPresenter joinPresenter;

    public static RewardHomeFragment newInstance(RewardProgramBase rewardCard, Vendor vendor) {
        RewardHomeFragment fragment = new RewardHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardCard", rewardCard);
        args.putSerializable("vendor", vendor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without HomeListener is accepted and simply gets no card updates.
        if (context instanceof HomeListener) {
            listener = (HomeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card is read from the arguments here, which is why onActivityResult writes the new
        // card back into them.
        rewardCard = (RewardProgramBase) getArguments().getSerializable("rewardCard");
        vendor = (Vendor) getArguments().getSerializable("vendor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_home, container, false);

        programNameText = (TextView) view.findViewById(R.id.fragment_reward_home_program_name);
        noCardText = (TextView) view.findViewById(R.id.fragment_reward_home_no_card_text);
        termsText = (TextView) view.findViewById(R.id.fragment_reward_home_terms_text);

        joinLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_home_join_layout);
        joinButton = (Button) view.findViewById(R.id.fragment_reward_home_join_button);
        joinButton.setOnClickListener(this);

        punchLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_home_punch_layout);
        punchContainer = (LinearLayout) view.findViewById(R.id.fragment_reward_home_punch_container);
        punchCountText = (TextView) view.findViewById(R.id.fragment_reward_home_punch_count);
        redeemedCardsText = (TextView) view.findViewById(R.id.fragment_reward_home_redeemed_cards);

        pointLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_home_point_layout);
        balanceText = (TextView) view.findViewById(R.id.fragment_reward_home_balance_points);
        redeemedPointsText = (TextView) view.findViewById(R.id.fragment_reward_home_redeemed_points);
        promotionImage = (ImageView) view.findViewById(R.id.fragment_reward_home_promotion_image);
        promotionImage.setOnClickListener(this);
        redeemButton = (Button) view.findViewById(R.id.fragment_reward_home_redeem_button);
        redeemButton.setOnClickListener(this);

        rulesRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_home_recyclerview);
        rulesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rulesRecyclerView.setNestedScrollingEnabled(false);

        // The views must exist before showCard runs; onActivityResult calls it again only when
        // getView is not null.
        showCard();
        return view;
    }

    /**
     * Fills the page from rewardCard. Each part starts hidden and only the one for this card type
     * is shown.
     */
    private void showCard() {
        // Every section is reset first because showCard also redraws after a redemption, so no
        // earlier section is left showing.
        joinLayout.setVisibility(View.GONE);
        punchLayout.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
        termsText.setVisibility(View.GONE);
        rulesRecyclerView.setVisibility(View.GONE);

        if (rewardCard == null) {
            // Without a card the title falls back to the vendor's brand name, or to blank when
            // there is no vendor.
            programNameText.setText(vendor != null ? vendor.getBrand_name() : "");
            noCardText.setVisibility(View.VISIBLE);
            return;
        }
        noCardText.setVisibility(View.GONE);
        programNameText.setText(rewardCard.getReward_program_name());
        // A reward_card_id of "0" means the program is not joined; a null id counts as joined,
        // because the literal is compared against it.
        boolean joined = !"0".equals(rewardCard.getReward_card_id());
        if (!joined) {
            joinLayout.setVisibility(View.VISIBLE);
        }

        if (rewardCard instanceof PunchRewardCard) {
            PunchRewardCard punchCard = (PunchRewardCard) rewardCard;
            punchLayout.setVisibility(View.VISIBLE);
            // Old punches are removed first so a redraw does not stack a second grid.
            punchContainer.removeAllViews();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The renderer is handed the container to fill, and the instance is not kept.
            new PunchCardRenderer(getActivity(), punchCard, punchContainer, imageLoader);
            // Missing counts show as 0, so holes null with 10 punches per card passes the strings
            // "0" and "10".
            punchCountText.setText(getString(R.string.fragment_reward_home_punch_count_text,
                    valueOrZero(punchCard.getHoles_punched()), valueOrZero(punchCard.getPunches_per_card())));
            redeemedCardsText.setText(getString(R.string.fragment_reward_home_redeemed_cards_text,
                    valueOrZero(punchCard.getRedeemed_card())));
            showTerms();
        } else if (rewardCard instanceof PointRewardCard || rewardCard instanceof RewardPointsAccount) {
            String balance;
            String redeemed;
            List<RedeemPointsRule> redeemRules;
            List<EarnPointsRule> earnRules = null;
            String promotionImagePath = null;
            // RewardPointsAccount has no earn rules or promotion image, so both stay null for it.
            if (rewardCard instanceof PointRewardCard) {
                PointRewardCard pointCard = (PointRewardCard) rewardCard;
                balance = pointCard.getBalance_points();
                redeemed = pointCard.getRedeemed_points();
                redeemRules = pointCard.getRedeem_points_rule();
                earnRules = pointCard.getEarn_points_rule();
                promotionImagePath = pointCard.getReward_promotion_image();
            } else {
                RewardPointsAccount account = (RewardPointsAccount) rewardCard;
                balance = account.getBalance_points();
                redeemed = account.getRedeemed_points();
                redeemRules = account.getRedeem_points_rule();
            }
            // An empty list means the rules adapter never receives null, for example for an
            // account.
            if (earnRules == null) {
                earnRules = new ArrayList<>();
            }
            pointLayout.setVisibility(View.VISIBLE);
            balanceText.setText(getString(R.string.fragment_reward_home_balance_text, valueOrZero(balance)));
            redeemedPointsText.setText(getString(R.string.fragment_reward_home_redeemed_points_text, valueOrZero(redeemed)));
            // Redeeming needs a joined card with at least one redeem rule.
            redeemButton.setVisibility(joined && redeemRules != null && !redeemRules.isEmpty() ? View.VISIBLE : View.GONE);
            // Without a path the image view is hidden and nothing is loaded.
            if (!TextUtils.isEmpty(promotionImagePath)) {
                promotionImage.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The loader is initialised with defaults here if nothing has set it up earlier.
                if (!imageLoader.isInited()) {
                    imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                }
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.nty_clothing_small_logo)
                        .build();
                // The stored path is appended as is to a fixed upload base.
                imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + promotionImagePath, promotionImage, options);
            } else {
                promotionImage.setVisibility(View.GONE);
            }
            rulesRecyclerView.setVisibility(View.VISIBLE);
            // The offering, details and terms go to the adapter with the earn rules, which is why
            // showTerms is not called for points cards.
            rulesRecyclerView.setAdapter(new EarnedPointsAdapter(getActivity(), earnRules,
                    rewardCard.getReward_offering(), rewardCard.getProgram_details(), rewardCard.getProgram_terms()));
        } else {
            // Any other card type shows only its terms text.
            showTerms();
        }
    }

    /**
     * Offering, details and terms of a program that has no points table to carry them.
     */
    private void showTerms() {
        StringBuilder text = new StringBuilder();
        // Parts are added as offering, details, then terms, and empty ones are skipped; with only
        // terms set, the text is just the terms label and its value.
        appendPart(text, getString(R.string.fragment_reward_home_offering_label), rewardCard.getReward_offering());
        appendPart(text, getString(R.string.fragment_reward_home_details_label), rewardCard.getProgram_details());
        appendPart(text, getString(R.string.fragment_reward_home_terms_label), rewardCard.getProgram_terms());
        // When all three parts are empty, termsText stays hidden from the reset.
        if (text.length() > 0) {
            termsText.setText(text.toString());
            termsText.setVisibility(View.VISIBLE);
        }
    }

    private static void appendPart(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            // The blank line goes only between parts, never before the first.
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(label).append('\n').append(value);
        }
    }

    private static String valueOrZero(String value) {
        // Null or empty becomes "0", so a count never shows blank.
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_reward_home_join_button:
                // A join is attempted only with a network; otherwise the member gets a toast and
                // no call is made.
                if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
                    // The host shows the progress and reloads the card once joined.
                    UserInfo userInfo = GlobalState.instance.getUserInfo();
                    // The host activity must implement JoinRewardCardView, or this cast throws.
                    joinPresenter = new AddToWalletPresenter((JoinRewardCardView) getActivity());
                    // The join sends the program and store ids, since an unjoined card has "0" as
                    // its card id.
                    joinPresenter.request(new AddToWalletRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                            rewardCard.getReward_program_id(), rewardCard.getStore_id()));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_reward_home_redeem_button:
                Intent intent = new Intent(getActivity(), RedeemRuleListActivity.class);
                // The card and vendor go along so the redeem screen works on this card.
                intent.putExtra("rewardCard", rewardCard);
                intent.putExtra("vendor", vendor);
                // Request code 1 is matched again in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.fragment_reward_home_promotion_image:
                // The zoom dialog gets the stored path as is, without the upload base used for the
                // thumbnail.
                ZoomableImageDialog.newInstance(((PointRewardCard) rewardCard).getReward_promotion_image())
                        .show(getChildFragmentManager(), "");
                break;
        }
    }

    /**
     * RedeemRuleListActivity answers 1 with the card as the server left it after a redemption.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts, so a redeem screen closed without redeeming leaves
        // the card unchanged.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            RewardProgramBase updatedCard = (RewardProgramBase) data.getSerializableExtra("reward_card");
            if (updatedCard != null) {
                rewardCard = updatedCard;
                // Writing the card back into the arguments keeps onCreate from restoring the old
                // card if the fragment is recreated.
                getArguments().putSerializable("rewardCard", updatedCard);
                if (listener != null) {
                    listener.rewardCardUpdated(updatedCard);
                }
                // The page is redrawn only if its view exists; otherwise onCreateView draws the
                // new card later.
                if (getView() != null) {
                    showCard();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (joinPresenter != null) {
            // Forwards the pause to the join presenter, but only once a join has been started.
            joinPresenter.onScreenPause();
        }
    }
}
