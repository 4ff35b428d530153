/*
 * Shows archived reward cards in a swipeable RecyclerView, with one footer row after the last
 * card, and sends restore and favorite requests for them. Each card row is a swipe layout. Tapping
 * its foreground opens the reward card screen, its heart icon toggles the favorite flag, and its
 * revealed background restores the card. The adapter is the listener for both request tasks. It
 * stores the pending restore row in removalPosition and the pending favorite row in
 * favoritePosition, so each callback acts on the right entry. Restore success removes the row and
 * reports an empty list to EmptyRewardListener, and a failed favorite request flips the flag back.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.callback.EmptyRewardListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.ui.RewardCardHost;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.RestoreRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.presenter.RestoreRewardTask;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.view.RestoreRewardListener;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.presenter.SetFavoriteRewardTask;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.view.FavoriteRewardListener;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.DateUtils;
import com.zaldalor.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class RewardArchiveAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements RestoreRewardListener, FavoriteRewardListener {

    /**
     * Picks the caption and date each row shows during binding; the switch handles 0 to 5, and any
     * other value leaves both captions hidden.
     */
    private int filterType;
    /**
     * The constructor replaces this with the caller's list reference, so clearData and a
     * successful restore change the caller's list too.
     */
    private List<FavRewardCard> rewards = new ArrayList<>();
    Context context;
    EmptyRewardListener rewardListener;
    DisplayImageOptions displayOptions;
    LayoutInflater inflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private RecyclerView recyclerView;
    /**
     * Position of the row whose restore request is pending, kept as a string and parsed back on
     * success; null until the first restore tap.
     */
    private String removalPosition = null;
    /**
     * Positions the swipe listener has reported as opened, used to close the other rows when a new
     * one starts opening.
     */
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    /**
     * Tracks the open swipe layouts of this adapter, found by the id from
     * getSwipeLayoutResourceId.
     */
    private SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);
    /**
     * Position of the last favorite toggle sent; revertFavorite and onSetFavRewardSuccess both
     * read it.
     */
    private int favoritePosition;
    private RewardCardHost host;
    private LoadingDialog progressDialog;
    private UserInfo userInfo;
    /**
     * Most recently inflated footer, kept so showViewHolderFooter and hideViewHolderFooter can
     * change it without a rebind.
     */
    private View footerView;
    /**
     * Remembered so a footer inflated later starts in the current state.
     */
    private boolean footerVisible = true;
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 0;

    public RewardArchiveAdapter(Context context, List<FavRewardCard> rewardsList, int filterType, RecyclerView recyclerView, RewardCardHost host, EmptyRewardListener rewardListener) {
        super();
        // The user info comes from the JSON held in GlobalState; its auth key and contact id go
        // into each request, and the whole object is passed to RewardCardActivity.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        this.context = context;
        this.host = host;
        this.rewards = rewardsList;
        this.filterType = filterType;
        this.recyclerView = recyclerView;
        this.rewardListener = rewardListener;

        //Initialize for Image Loader
        if (imageLoader.isInited())
            imageLoader.destroy();
        // ImageLoader is a process-wide singleton; any earlier setup is destroyed above so this
        // default configuration, built from this context, takes effect.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher)
                .build();

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Positions below the list size are cards, and the one extra position that getItemCount
        // adds is the footer; with 3 rewards, positions 0 to 2 are items and 3 is the footer.
        if (position < rewards.size())
            return viewTypeItem;

        return viewTypeFooter;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * No notify call is made here, so the caller must refresh the view after clearing.
     */
    public void clearData() {
        if (!rewards.isEmpty())
            this.rewards.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == viewTypeItem) {
            // This local view is the card row; it does not touch the footerView field.
            View footerView = inflater.inflate(R.layout.recyclerview_archive, parent, false);
            return new ArchiveViewHolder(footerView, new ArchiveItemListener() {
                @Override
                public void onArchiveItemClicked(int position) {
                    // The position comes from getAdapterPosition and indexes rewards directly; the
                    // result returns to the host's onActivityResult with request code 1.
                    FavRewardCard selected_item = rewards.get(position);
                    Intent intent = new Intent(context, RewardCardActivity.class);
                    intent.putExtra("reward_position", position);
                    intent.putExtra("userInfo", userInfo);
                    intent.putExtra("ServiceCase", "RewardCard");
                    intent.putExtra("reward_card_id", selected_item.getReward_card_id());
                    host.startActivityForResult(intent, 1);
                }

                @Override
                public void onFavoriteIconClicked(int position) {
                    FavRewardCard selected_item = rewards.get(position);

                    NetworkChecker networkChecker = new NetworkChecker(context);
                    if (networkChecker.isNetworkAvailable()) {
                        // The flag is flipped before the request is sent, and revertFavorite
                        // undoes the flip on failure; any value other than "true" (ignoring case)
                        // counts as not favorite and becomes "true".
                        if (selected_item.getIs_favorite().equalsIgnoreCase("true"))
                            selected_item.setIs_favorite("false");
                        else
                            selected_item.setIs_favorite("true");

                        favoritePosition = position;

                        // The request carries the new flag value, not the old one.
                        new SetFavoriteRewardTask(RewardArchiveAdapter.this).request(new SetFavoriteRewardParams(userInfo.getAuth_key(), userInfo.getContact_id(), selected_item.getIs_favorite(), selected_item.getReward_program_id()));

                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRestoreRewardItemClicked(int position) {
                    // The position is saved before the request so onRestoreRewardSuccess knows
                    // which entry to remove; no network check is done on this path.
                    removalPosition = String.valueOf(position);
                    new RestoreRewardTask(RewardArchiveAdapter.this).request(new RestoreRewardParams(userInfo.getAuth_key(), rewards.get(position).getReward_card_id()));
                }
            });
        } else {
            // The field is overwritten each time a footer holder is made, and the new footer takes
            // its visibility from footerVisible.
            footerView = inflater.inflate(R.layout.common_footer, parent, false);
            if (footerVisible) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            return new FooterViewHolder(footerView);
        }
    }

    public List<FavRewardCard> getData() {
        return rewards;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        // Footer holders need no binding, so only card holders are handled.
        if (holder instanceof ArchiveViewHolder) {

            final FavRewardCard item = rewards.get(position);
            final ArchiveViewHolder archiveHolder = (ArchiveViewHolder) holder;

            final int currentPosition = position;
            // Holders are recycled, so the old listener, which captured an earlier position, is
            // removed before a new one with this position is added; without this, listeners would
            // pile up.
            archiveHolder.swipeLayout.removeAllSwipeListener();
            archiveHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Every other open layout is closed. The stored positions are then scanned
                    // backwards so that remove(i) does not shift entries not yet visited. For
                    // example, with [2, 5] stored and row 5 opening, i=1 keeps 5 and i=0 closes 2,
                    // leaving [5].
                    swipeManager.closeAllExcept(layout);

                    super.onStartOpen(layout);

                    if (expandedPositions.size() > 0) {

                        for (int i = expandedPositions.size() - 1; i >= 0; i--)
                            if (expandedPositions.get(i) != currentPosition) {
                                swipeManager.closeItem(expandedPositions.get(i));
                                expandedPositions.remove(i);
                            }
                    }

                    layout.open();
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    super.onOpen(layout);

                    // Opening the same row again adds its position once more, because the loop
                    // above keeps every entry equal to the current position.
                    expandedPositions.add(currentPosition);
                }
            });


            if (item.getReward_logo_img() != null && !item.getReward_logo_img().equalsIgnoreCase(""))
                imageLoader.displayImage("https://images.example/Merchant/uploads" + item.getBrand_logo(), archiveHolder.vendorLogo, displayOptions);
            else
                imageLoader.displayImage(null, archiveHolder.vendorLogo, displayOptions);

            archiveHolder.vendorName.setText(item.getBrand_name());
            archiveHolder.rewardProgramName.setText(item.getReward_program_name());
            archiveHolder.redeemableNo.setText(item.getRedeemable_value());

            // Recycled holders may carry text from another filter, since case 5 changes this
            // caption, so the default text and hidden captions are reset before the switch applies
            // this row's values.
            archiveHolder.redeemableCardText.setText(archiveHolder.redeemableCardDefaultText);
            archiveHolder.filterTypeText.setVisibility(View.GONE);
            archiveHolder.expiryDateText.setVisibility(View.GONE);
            // Cases 0, 1 and 3 show the formatted end date, 2 shows the expiring_in count, and 5
            // shows the redeemed count plus the end date; each of these shows nothing when the end
            // date is null. Case 4 always shows the redeem-through date or "Always". For example,
            // filter 2 with expiring_in "3" shows "3 day(s)".
            switch (filterType) {
                case 0:
                    if (item.getEnd_date() != null) {
                        archiveHolder.filterTypeText.setVisibility(View.VISIBLE);
                        archiveHolder.filterTypeText.setText(R.string.expiry_date_text);
                        archiveHolder.expiryDateText.setVisibility(View.VISIBLE);
                        archiveHolder.expiryDateText.setText(new DateUtils().convertToDate(item.getEnd_date()));
                    }
                    break;
                case 1:
                    if (item.getEnd_date() != null) {
                        archiveHolder.filterTypeText.setVisibility(View.VISIBLE);
                        archiveHolder.filterTypeText.setText(R.string.expiry_date_text);
                        archiveHolder.expiryDateText.setVisibility(View.VISIBLE);
                        archiveHolder.expiryDateText.setText(new DateUtils().convertToDate(item.getEnd_date()));
                    }
                    break;
                case 2:
                    if (item.getEnd_date() != null) {
                        archiveHolder.filterTypeText.setVisibility(View.VISIBLE);
                        archiveHolder.filterTypeText.setText(R.string.expiring_in_date_text);
                        archiveHolder.expiryDateText.setVisibility(View.VISIBLE);
                        archiveHolder.expiryDateText.setText(item.getExpiring_in() + " day(s)");
                    }
                    break;
                case 3:
                    if (item.getEnd_date() != null) {
                        archiveHolder.filterTypeText.setVisibility(View.VISIBLE);
                        archiveHolder.filterTypeText.setText(R.string.expired_date_text);
                        archiveHolder.expiryDateText.setVisibility(View.VISIBLE);
                        archiveHolder.expiryDateText.setText(new DateUtils().convertToDate(item.getEnd_date()));
                    }
                    break;
                case 4:
                    archiveHolder.filterTypeText.setVisibility(View.VISIBLE);
                    archiveHolder.expiryDateText.setVisibility(View.VISIBLE);
                    archiveHolder.filterTypeText.setText(R.string.fragment_reward_card_only_redeem_thru_date_text);
                    if (item.getRedeemable_thru() != null)
                        archiveHolder.expiryDateText.setText(new DateUtils().convertToDate(item.getRedeemable_thru()));
                    else
                        archiveHolder.expiryDateText.setText("Always");
                    break;
                case 5:
                    archiveHolder.redeemableCardText.setText(R.string.redeemed_cards_text);
                    archiveHolder.redeemableNo.setText(item.getRedeemed_count());
                    if (item.getEnd_date() != null) {
                        archiveHolder.filterTypeText.setVisibility(View.VISIBLE);
                        archiveHolder.filterTypeText.setText(R.string.expiry_date_text);
                        archiveHolder.expiryDateText.setVisibility(View.VISIBLE);
                        archiveHolder.expiryDateText.setText(new DateUtils().convertToDate(item.getEnd_date()));
                    }
                    break;
            }

            // As in the toggle handler, only "true" (ignoring case) shows the filled icon.
            if (item.getIs_favorite().equalsIgnoreCase("true"))
                archiveHolder.favIcon.setImageResource(R.drawable.ic_favorite_orange_24dp);
            else
                archiveHolder.favIcon.setImageResource(R.drawable.ic_favorite_border_gray_24dp);

            // The bound card is attached to the row view as its tag.
            holder.itemView.setTag(item);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still has a count of 1.
        return rewards.size() + 1;
    }

    /**
     * Looks up its views once and routes each click, by view id, to the listener with the current
     * adapter position.
     */
    public class ArchiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView vendorLogo;
        TextView vendorName;
        TextView rewardProgramName;
        TextView redeemableCardText;
        CharSequence redeemableCardDefaultText;
        TextView redeemableNo;
        TextView filterTypeText;
        TextView expiryDateText;
        ImageView favIcon;
        LinearLayout backgroundView, foregroundView;
        TextView removeFromWalletText;
        SwipeLayout swipeLayout;
        ArchiveItemListener archiveListener;

        public ArchiveViewHolder(View view, ArchiveItemListener listener) {
            super(view);

            this.archiveListener = listener;

            swipeLayout = (SwipeLayout) view.findViewById(R.id.recyclerview_archive_swipelayout);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.setDragDistance(500);

            foregroundView = (LinearLayout) view.findViewById(R.id.recyclerview_archive_foreground_view);
            foregroundView.setOnClickListener(this);

            vendorLogo = (ImageView) view.findViewById(R.id.recyclerview_archive_vendor_logo);
            vendorName = (TextView) view.findViewById(R.id.recyclerview_archive_vendor_name);
            rewardProgramName = (TextView) view.findViewById(R.id.recyclerview_archive_reward_program_name);
            redeemableCardText = (TextView) view.findViewById(R.id.recyclerview_archive_redeemable_card_text);
            // The layout's own caption text is kept so binding can restore it after case 5 has
            // replaced it.
            redeemableCardDefaultText = redeemableCardText.getText();
            redeemableNo = (TextView) view.findViewById(R.id.recyclerview_archive_redeemable_no);
            filterTypeText = (TextView) view.findViewById(R.id.recyclerview_archive_filter_type);
            expiryDateText = (TextView) view.findViewById(R.id.recyclerview_archive_expiry_date);
            favIcon = (ImageView) view.findViewById(R.id.recyclerview_archive_fav_icon);
            favIcon.setOnClickListener(this);
            backgroundView = (LinearLayout) view.findViewById(R.id.recyclerview_archive_background_view);
            backgroundView.setOnClickListener(this);
            removeFromWalletText = (TextView) view.findViewById(R.id.recyclerview_archive_remove_from_wallet_text);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is not bound to a current item, for example during
            // removal, so the click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            switch (view.getId()) {
                case R.id.recyclerview_archive_fav_icon:
                    archiveListener.onFavoriteIconClicked(getAdapterPosition());
                    break;
                case R.id.recyclerview_archive_foreground_view:
                    // While the background is showing, tapping the foreground closes the swipe
                    // instead of opening the card.
                    if (backgroundView.getVisibility() == View.VISIBLE) {
                        swipeLayout.close();
                    } else {
                        archiveListener.onArchiveItemClicked(getAdapterPosition());
                    }
                    break;
                case R.id.recyclerview_archive_background_view:
                    archiveListener.onRestoreRewardItemClicked(getAdapterPosition());
                    break;
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        FooterViewHolder(View footerView) {
            super(footerView);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.footer);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the swipe manager uses to find the
        // layout.
        return R.id.recyclerview_archive_swipelayout;
    }

    /**
     * Row actions, each given the adapter position at the moment of the click.
     */
    interface ArchiveItemListener {
        void onArchiveItemClicked(int position);

        void onFavoriteIconClicked(int position);

        void onRestoreRewardItemClicked(int position);
    }

    @Override
    public void onRestoreRewardSuccess(ErrorInfo errorInfo) {
        // notifyDataSetChanged rebinds every row, so the positions captured by the swipe listeners
        // match the shortened list. The footer is hidden after each successful restore.
        rewards.remove(Integer.parseInt(removalPosition));
        notifyDataSetChanged();
        if (rewards.size() == 0) {
            rewardListener.noRewardCard();
        }
        Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        hideViewHolderFooter();
    }

    /**
     * The progress key is not consulted, so restore and favorite requests share one dialog field.
     */
    @Override
    public void showProgress(ProgressKey progressKey) {
        // A new dialog is made for each request; any earlier one is closed first.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo error) {
        // revertFavorite only acts for favorite requests, so a failed restore leaves the list
        // unchanged.
        revertFavorite(progressKey);
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        revertFavorite(progressKey);
        Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips the flag at favoritePosition back to its value before the tap; no notify is issued, so
     * the icon changes only at that row's next bind.
     */
    private void revertFavorite(ProgressKey progressKey) {
        if (progressKey != ProgressKey.SET_FAV_REWARD)
            return;
        FavRewardCard item = rewards.get(favoritePosition);
        item.setIs_favorite(item.getIs_favorite().equalsIgnoreCase("true") ? "false" : "true");
    }

    @Override
    public void onSetFavRewardSuccess(String s, ErrorInfo errorInfo) {
        Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        // Only the toggled row is rebound, so its icon shows the new flag.
        notifyItemChanged(favoritePosition);
    }

    /**
     * Stores the flag for footers inflated later and updates the current footer if one exists.
     */
    public void showViewHolderFooter() {
        footerVisible = true;
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            Log.e("footer", "is visible");
        }
    }

    public void hideViewHolderFooter() {
        footerVisible = false;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
            Log.e("footer", "is gone");
        }
    }

}
