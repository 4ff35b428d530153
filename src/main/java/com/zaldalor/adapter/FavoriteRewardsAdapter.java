/*
 * Shows the user's favourite reward cards, one row per card with no header, and lets the user open
 * a card or toggle its favourite flag. A toggle sends a SetFavoriteRewardTask with this adapter as
 * its FavoriteRewardListener, so the callbacks below complete the change. On success the card is
 * removed from the list; on a network or invalid-response result the flag is flipped back.
 * clickedPosition and requestInFlight carry the pending toggle from the click to its callback, so
 * at most one toggle is pending at a time. User info is read once from GlobalState in the
 * constructor and supplies the auth key and contact id for each request.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.callback.EmptyRewardListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.presenter.SetFavoriteRewardTask;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.view.FavoriteRewardListener;
import com.zaldalor.punchorello.staging.Reward.RewardCard.ui.FavoriteRewardsPage;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.DateUtils;
import com.zaldalor.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRewardsAdapter extends RecyclerView.Adapter<FavoriteRewardsAdapter.FavoriteViewHolder>
    implements FavoriteRewardListener
{

    LayoutInflater inflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;

    private UserInfo userInfo;
    private LoadingDialog progressDialog;

    private List<FavRewardCard> rewards = new ArrayList<FavRewardCard>();
    /**
     * Index of the card whose toggle is pending; the success and failure callbacks read it.
     */
    private int clickedPosition;
    /**
     * Set when a toggle request starts and cleared by each callback, so later icon taps are
     * ignored until the result arrives.
     */
    private boolean requestInFlight;
    Context context;
    private FavoriteRewardsPage favoriteRewardsPage;

    EmptyRewardListener emptyListener;

    public FavoriteRewardsAdapter(Context context,
                                  List<FavRewardCard> rewards,
                                  FavoriteRewardsPage favoriteRewardsPage,
                                  EmptyRewardListener emptyListener)
    {
        this.context = context;
        this.rewards = rewards;
        this.favoriteRewardsPage = favoriteRewardsPage;
        inflater = LayoutInflater.from(context);

        this.emptyListener = emptyListener;

        GlobalState globalState = GlobalState.instance;
        // Parsed once here; the adapter uses this copy for all intents and requests.
        userInfo = new Gson().fromJson(globalState.getValidUserInfo(), UserInfo.class);

        // Any earlier configuration of the shared loader is discarded before it is set up again
        // for this context. Cards show the launcher icon while their logo loads.
        if(imageLoader.isInited())
            imageLoader.destroy();


        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher)
                .build();

    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // One checker per created holder, captured by the click callbacks below.
        final NetworkChecker networkChecker = new NetworkChecker(context);

        View view = inflater.inflate(R.layout.recyclerview_user_favorite, viewGroup, false);

        return new FavoriteViewHolder(view, new FavoriteViewHolder.OnFavoriteActionListener()
        {
            @Override
            public void onRewardItemClicked(View view, int pos)
            {
                // With no header, the adapter position indexes rewards directly; it is also passed
                // on as reward_position.
                FavRewardCard item = rewards.get(pos);

                Intent intent = new Intent(context, RewardCardActivity.class);
                intent.putExtra("reward_position", pos);
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("reward_card_id", item.getReward_card_id());
                intent.putExtra("ServiceCase", "RewardCard");

                // Request code 1. The result is delivered to favoriteRewardsPage.
                favoriteRewardsPage.startActivityForResult(intent, 1);
            }

            @Override
            public void onRewardFavoriteIconClicked(int pos) {

                FavRewardCard item = rewards.get(pos);

                // Drops taps while a toggle is pending, so clickedPosition is not overwritten
                // before the callback reads it.
                if (requestInFlight)
                    return;

                if (networkChecker.isNetworkAvailable() == true)
                {
                    // Any value other than "true" (in any case) becomes "true". The flag is
                    // flipped before the request so the request carries the new value. The icon is
                    // not redrawn here.
                    if (item.getIs_favorite().equalsIgnoreCase("true"))
                        item.setIs_favorite("false");
                    else
                        item.setIs_favorite("true");

                    clickedPosition = pos;
                    requestInFlight = true;

                    SetFavoriteRewardTask task = new SetFavoriteRewardTask(FavoriteRewardsAdapter.this);
                    // The request sends the new favourite value together with the card's program
                    // id.
                    task.request(new SetFavoriteRewardParams(userInfo.getAuth_key(),userInfo.getContact_id(), item.getIs_favorite(), item.getReward_program_id()));
                }
                else
                    Toast.makeText(context, context.getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();

            }

        });
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder vHolder, int pos) {

        DateUtils dateUtils = new DateUtils();
        // Positions map straight to rewards.
        FavRewardCard item = rewards.get(pos);

        // A non-empty logo path starts a load. Otherwise any pending load is cancelled and the
        // image cleared, so a recycled row does not show another card's logo.
        if(!item.getReward_logo_img().equalsIgnoreCase(""))
        {
            imageLoader.displayImage("https://media.example/Merchant/uploads" + item.getBrand_logo(), vHolder.logoView, imageOptions);
        }
        else
        {
            imageLoader.cancelDisplayTask(vHolder.logoView);
            vHolder.logoView.setImageDrawable(null);
        }

        vHolder.vendorNameText.setText(item.getBrand_name());
        vHolder.programNameText.setText(item.getReward_program_name());
        vHolder.redeemableText.setText(item.getRedeemable_value());

        // Expiry views are made visible here. Without an end date they are hidden.
        if(item.getEnd_date()   != null)
        {
            vHolder.filterTypeText.setVisibility(View.VISIBLE);
            vHolder.expiryText.setVisibility(View.VISIBLE);

            String formatedDate = dateUtils.convertToDate(item.getEnd_date());
            vHolder.expiryText.setText(formatedDate);
        }
        else
        {
            vHolder.filterTypeText.setVisibility(View.GONE);
            vHolder.expiryText.setVisibility(View.GONE);
        }

        // A filled orange heart for "true" in any case, a grey outline otherwise.
        if(item.getIs_favorite().equalsIgnoreCase("true"))
            vHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_orange_24dp);
        else
            vHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_gray_24dp);

        // Stores the card as the row's tag.
        vHolder.itemView.setTag(item);

    }

    @Override
    public int getItemCount()
    {
        return rewards.size();
    }

    @Override
    public void showProgress(ProgressKey key)
    {
        // Creates a new dialog for each request; dismissProgress closes the most recent one. The
        // progress key is ignored.
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onSetFavRewardSuccess(String message,ErrorInfo errorInfo)
    {
        requestInFlight = false;
        // Removes the toggled card and rebinds every row. With 2 cards and clickedPosition 1, the
        // second card is removed and 1 row remains. If the list becomes empty, the empty listener
        // (when set) is told there are no cards.
        rewards.remove(clickedPosition);
        notifyDataSetChanged();

        if(rewards.size() ==0 && emptyListener !=null)
            emptyListener.noRewardCard();

        // The success toast shows the message carried in errorInfo.
        Toast.makeText(context,errorInfo.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo)
    {
        // Undoes the flip made at click time, so the model again holds the value from before the
        // tap.
        revertClickedFavorite();
        Toast.makeText(context, "Server/Network Issue", Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips the pending card's flag back and clears the in-flight flag. The icon was never redrawn
     * at click time, so restoring the model alone keeps the row consistent.
     */
    private void revertClickedFavorite()
    {
        requestInFlight = false;
        FavRewardCard item = rewards.get(clickedPosition);
        item.setIs_favorite(item.getIs_favorite().equalsIgnoreCase("true") ? "false" : "true");
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey,ErrorInfo errorInfo)
    {
        revertClickedFavorite();
        Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Static holder: clicks on the whole row and on the favourite icon both arrive at onClick.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        OnFavoriteActionListener listener;

        ImageView logoView , favoriteIcon;
        TextView vendorNameText, programNameText, redeemableText, filterTypeText, expiryText;

        interface  OnFavoriteActionListener
        {
            void onRewardItemClicked(View view, int pos);
            void onRewardFavoriteIconClicked(int pos);
        }

        public FavoriteViewHolder(View view, OnFavoriteActionListener listener)
        {
            super(view);
            this.listener = listener;

            logoView = (ImageView) view.findViewById(R.id.recyclerview_user_favorite_vendor_logo);

            vendorNameText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_vendor_name);
            programNameText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_reward_program_name);
            redeemableText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_redeemable_no);
            filterTypeText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_filter_type);
            expiryText = (TextView) view.findViewById(R.id.recyclerview_user_favorite_expiry_date);
            favoriteIcon = (ImageView) view.findViewById(R.id.recyclerview_user_favorite_fav_icon);

            view.setOnClickListener(this);
            favoriteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // Ignores clicks on rows that are being removed or are not yet laid out.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Only the row root and the favourite icon register this listener, so an ImageView
            // source can only be the icon; anything else opens the card.
            if(view instanceof  ImageView)
                listener.onRewardFavoriteIconClicked(getAdapterPosition());
            else
                listener.onRewardItemClicked(view, getAdapterPosition());

        }
    }


}
