/*
 * Shows the rules for redeeming points under a fixed header row and reports which rule the user
 * taps. Position 0 is an empty header, and positions 1 to n bind items[pos-1] with points and
 * description. Tapping a rule row passes that rule to OnRedeemSelectedListener.onHallmarkSelected.
 * getItemCount, getItemViewType, binding and the click handler all apply the same one-row header
 * offset.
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

public class RedeemPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<RedeemPointsRule> items = new ArrayList<RedeemPointsRule>();

    private Vendor merchantInfo;
    private  int appId;

    /**
     * Receives the tapped rule object itself, not its position.
     */
    public interface OnRedeemSelectedListener
    {
        public void onHallmarkSelected(RedeemPointsRule hallmark);
    }

    LayoutInflater inflater;
    Context context;

    OnRedeemSelectedListener listener;

    public RedeemPointsAdapter(Context context, List<RedeemPointsRule> items,Vendor merchantInfo, OnRedeemSelectedListener listener)
    {
        this.context = context;
        this.items = items;
        this.merchantInfo =merchantInfo;

        this.listener = listener;

        inflater = LayoutInflater.from(context);
        appId = new AppContextWrapper(context).getApplicationId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        RecyclerView.ViewHolder holder = null;

        // Type 0 occurs only at position 0 and uses the header layout. Every other row uses the
        // rule layout and is given the listener.
        if (type == 0)
        {
            View view = inflater.inflate(R.layout.recyclerview_redeemed_point_header, viewGroup, false);

            holder = new HeaderViewHolder(view);
        }
        else
        {
            View view = inflater.inflate(R.layout.recyclerview_dialog_redeem_point_rule, viewGroup, false);
            holder = new RuleViewHolder(view, listener);
        }

        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int pos)
    {
        if (vHolder instanceof RuleViewHolder)
        {
            // Position 1 binds items[0]. The rule object is also set as the row view's tag.
            RedeemPointsRule item = items.get(pos -1);
            RuleViewHolder holder = (RuleViewHolder) vHolder;
            holder.pointsText.setText(item.getPoints());
            holder.descriptionText.setText(item.getRedeem_description());
            holder.itemView.setTag(item);
        }
        else if (vHolder instanceof AmountViewHolder)
        {
            RedeemPointsRule item = items.get(pos -1);
            AmountViewHolder holder = (AmountViewHolder) vHolder;
            holder.amountText.setText(merchantInfo.getCurrency_symbol() + item.getAmount() + " for ");
            holder.descriptionText.setText(item.getPoints() + " points");
            holder.itemView.setTag(item);
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the header, so with no rules only the header shows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;

        return 1;
    }

    private class AmountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView amountText, descriptionText;
        RedeemPointsAdapter adapter;
        OnRedeemSelectedListener listener;
        protected AmountViewHolder() {
            super(null);
        }

        @Override
        public void onClick(View view)
        {
            listener.onHallmarkSelected(adapter.items.get(getAdapterPosition()-1));

        }
    }

    /**
     * Rule row holder. Each row is its own click listener and forwards the tap to the adapter's
     * listener.
     */
    private class RuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView pointsText, descriptionText;

        OnRedeemSelectedListener listener;
        public RuleViewHolder(View view, OnRedeemSelectedListener listener)
        {
            super(view);

            this.listener = listener;

            pointsText = (TextView) view.findViewById(R.id.recyclerview_redeem_point_rule_points);
            descriptionText = (TextView) view.findViewById(R.id.recyclerview_redeem_point_rule_redeem_description);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {
            // Converts the current adapter position to a list index: tapping position 2 selects
            // items[1].
            listener.onHallmarkSelected(items.get(getAdapterPosition()-1));
        }
    }

    /**
     * The header holder binds nothing; the layout is shown as inflated.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        HeaderViewHolder(View view)
        {
            super(view);
        }
    }
}
