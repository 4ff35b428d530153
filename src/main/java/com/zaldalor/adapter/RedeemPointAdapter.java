/*
 * Lists redeem point rules beneath one header row. Position 0 is the header and each later
 * position n shows rule n-1, so the row count is the rule count plus one. getItemViewType returns
 * 0 for the header and 1 for rules; onCreateViewHolder inflates by that type and onBindViewHolder
 * binds by holder class. The two constructors differ in whether a merchant and a selection
 * listener are stored.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.model.RedeemPointsRule;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class RedeemPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<RedeemPointsRule> redeemPoints = new ArrayList<>();
    private int applicationId;
    /**
     * Set only by the four-argument constructor; the two-argument one leaves it and merchant null.
     */
    OnHallmarkSelectedListener listener;
    private Vendor merchant;

    public RedeemPointAdapter(Context context, List<RedeemPointsRule> redeemPoints){
        this.context=context;
        this.redeemPoints=redeemPoints;
        inflater = LayoutInflater.from(context);
        applicationId = new AppContextWrapper(context).getApplicationId();
    }

    public RedeemPointAdapter(Context context, List<RedeemPointsRule> redeemPoints, Vendor merchant, OnHallmarkSelectedListener listener) {
        this.context = context;
        this.redeemPoints = redeemPoints;
        this.merchant = merchant;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        applicationId = new AppContextWrapper(context).getApplicationId();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Type 0 is the header layout. For rule rows, ids 1, 2 and 3 all inflate the same rule
        // layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.recyclerview_redeemed_point_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            switch (applicationId) {
                case 1:
                case 2:
                    view = inflater.inflate(R.layout.recyclerview_redeem_point_rule, parent, false);
                    holder = new RedeemRuleViewHolder(view);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.recyclerview_redeem_point_rule, parent, false);
                    holder = new RedeemRuleViewHolder(view);
                    break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header holder matches neither branch and binds nothing. Rule rows subtract one for
        // the header: position 1 reads index 0 and position 5 reads index 4.
        RedeemPointsRule tempRedeemPoint = null;

        if (holder instanceof RedeemRuleViewHolder) {
            tempRedeemPoint = redeemPoints.get(position - 1);
            set((RedeemRuleViewHolder) holder, tempRedeemPoint);
            holder.itemView.setTag(tempRedeemPoint);
        } else if (holder instanceof RedeemAmountViewHolder) {
            tempRedeemPoint = redeemPoints.get(position - 1);
            set((RedeemAmountViewHolder) holder, tempRedeemPoint);
            holder.itemView.setTag(tempRedeemPoint);

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return redeemPoints.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        return 1;
    }

    /**
     * Writes the rule's points and description as the model returns them, with no added wording.
     */
    private void set(RedeemRuleViewHolder holder, RedeemPointsRule item) {
        holder.pointsText.setText(item.getPoints());
        holder.descriptionText.setText(item.getRedeem_description());
    }

    /**
     * Builds the amount line from the merchant's currency symbol; for example "$", 5 and 20 give
     * "$5 for " and "20 points". It reads merchant, which only the four-argument constructor sets.
     */
    private void set(RedeemAmountViewHolder holder, RedeemPointsRule item) {
        holder.amountText.setText(merchant.getCurrency_symbol() + item.getAmount() + " for ");
        holder.pointsText.setText(item.getPoints() + " points");
    }

    public interface OnHallmarkSelectedListener {
        void onHallmarkSelected(RedeemPointsRule redeemPoint);
    }

    /**
     * No fields, since the header layout shows no per-item data.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder
    {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    private class RedeemRuleViewHolder extends RecyclerView.ViewHolder {
        TextView pointsText, descriptionText;

        public RedeemRuleViewHolder(View itemView) {
            super(itemView);

            pointsText = (TextView) itemView.findViewById(R.id.recyclerview_redeem_point_rule_points);
            descriptionText = (TextView) itemView.findViewById(R.id.recyclerview_redeem_point_rule_redeem_description);
        }
    }

    private class RedeemAmountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView pointsText, amountText;
        RedeemPointAdapter adapter;
        OnHallmarkSelectedListener listener;

        protected RedeemAmountViewHolder() {
            super(null);
        }

        /**
         * Shifts the position by one for the header, as onBindViewHolder does, before handing the
         * rule to the listener.
         */
        @Override
        public void onClick(View view) {
            listener.onHallmarkSelected(adapter.redeemPoints.get(getAdapterPosition() - 1));
        }
    }
}
