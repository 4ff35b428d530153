/*
 * Lists connected reward cards, each with its number and a localised connection date, followed by
 * one footer row whose visibility the owning screen switches. Positions below the card count are
 * cards and the last one is the footer. showFooter and the most recently built footerView are
 * shared by onCreateViewHolder, FooterViewHolder and the show and hide methods, so visibility can
 * be set before or after the footer exists.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.model.ConnectedCard;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.RewardCardListActivity;
import com.zaldalor.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    Context context;
    LayoutInflater inflater;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_FOOTER = 0;
    private List<ConnectedCard> rewardCards = new ArrayList<>();
    private View footerView;
    private boolean showFooter = true;

    public RewardCardListAdapter(Context context, List<ConnectedCard> rewardCards, RewardCardListActivity listener)
    {
        this.context = context;

        this.rewardCards = rewardCards;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        View LItemView = null;
        if (viewType == VIEW_TYPE_ITEM)
        {
            LItemView = inflater.inflate(R.layout.recyclerview_rewardcard_list, parent, false);
            holder = new RewardCardViewHolder(LItemView);
        }
        else
        {
            // Keeps the newest footer view so the show and hide methods can reach it; its starting
            // visibility follows showFooter at creation time.
            footerView = inflater.inflate(R.layout.common_footer , parent, false);
            holder = new FooterViewHolder(footerView);

            if (showFooter)
            {
                footerView.setVisibility(View.VISIBLE);
            }
            else
            {

                footerView.setVisibility(View.GONE);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Footer rows bind nothing. Card rows read the list at their own position because the
        // footer comes last.
        DateUtils dateUtils = new DateUtils();
        if (holder instanceof RewardCardViewHolder)
        {

            ConnectedCard tempRewardCard = rewardCards.get(position);

            RewardCardViewHolder viewHolder = (RewardCardViewHolder) holder;
            viewHolder.cardNumberText.setText(tempRewardCard.getReward_card_number());
            viewHolder.dateText.setText(dateUtils.convertToDateWithTimeLocalised(tempRewardCard.getConnected_date()));
        }
    }

    @Override
    public int getItemCount()
    {
        // One more than the cards: with 3 cards, positions 0 to 2 are cards and 3 is the footer;
        // with none, only the footer shows.
        return rewardCards.size() + 1;
    }
    /**
     * Empties the shared list in place without notifying, so the caller must notify for the rows
     * to update.
     */
    public void clearData(){rewardCards.clear();}
    @Override
    public int getItemViewType(int position)
    {
        if (position < rewardCards.size())
        {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_FOOTER;
    }

    public List<ConnectedCard> getData(){
        return rewardCards;
    }

    public class RewardCardViewHolder extends RecyclerView.ViewHolder {
        TextView cardNumberText,dateText;

        public RewardCardViewHolder(View itemView) {
            super(itemView);

            cardNumberText = (TextView) itemView.findViewById(R.id.tv_reward_card_list_card_no);
            dateText = (TextView) itemView.findViewById(R.id.tv_reward_card_list_card_date);

        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout footerLayout;

        FooterViewHolder(View itemView)
        {
            super(itemView);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.footer );
            // A footer created while showFooter is false also has its inner layout hidden.
            if(!showFooter)
            {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting the flag as well as the view covers a footer that has not been built yet, since
     * creation reads showFooter.
     */
    public void showViewHolderFooter(){
        showFooter= true;
            if(footerView!=null){
                footerView.setVisibility(View.VISIBLE);
            }

    }
    /**
     * Uses INVISIBLE, so the footer keeps its space, unlike the GONE applied when a footer is
     * created hidden.
     */
    public void hideViewHolderFooter(){
        showFooter= false;
            if(footerView!=null){
                footerView.setVisibility(View.INVISIBLE);
            }


    }
}
