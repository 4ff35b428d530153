/*
 * Lists the rules for earning points between a fixed header row and a closing terms row. Position
 * 0 is the header, positions 1 to n show items[pos-1] as points and description, and position n+1
 * shows the offering, details and terms texts given to the constructor. getItemViewType picks the
 * row kind from the position, while onBindViewHolder picks the binding from the holder class, so
 * both must agree on this layout.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.model.EarnPointsRule;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class EarnedPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    List<EarnPointsRule> items = new ArrayList<EarnPointsRule>();
    LayoutInflater inflater;
    Context context;

    /**
     * Texts for the terms row. A null or empty value means that section is not touched.
     */
    String offeringText, detailsText, termsText;

    public EarnedPointsAdapter(Context context, List<EarnPointsRule> items, String offeringText, String detailsText, String termsText)
    {
        this.context = context;
        this.items = items;

        this.offeringText = offeringText;
        this.detailsText = detailsText;
        this.termsText = termsText;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        RecyclerView.ViewHolder holder = null;
        // 0 is the header, 1 a rule row, and anything else (type 2) the terms row.
        if(type == 0)
        {
            View view = inflater.inflate(R.layout.listview_header_earned_point, viewGroup, false);
            holder = new EarnedPointsHeaderViewHolder(view);
        }
        else if(type == 1)
        {
            View view = inflater.inflate(R.layout.recyclerview_dollar_ratio_earned_points, viewGroup, false);
            holder = new EarnedPointsViewHolder(view);
        }
        else
        {
            View view = inflater.inflate(R.layout.common_reward_card_program_terms_and_details_2, viewGroup, false);
            holder = new TermsViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int pos)
    {
        // The header layout is static and nothing is bound into it.
        if(vHolder instanceof EarnedPointsHeaderViewHolder)
        {

        }
        else if (vHolder instanceof EarnedPointsViewHolder)
        {
            // Header offset: position 1 binds items[0].
            EarnPointsRule item = items.get(pos-1);
            EarnedPointsViewHolder holder = (EarnedPointsViewHolder) vHolder;
            holder.pointsText.setText(item.getPoints());
            holder.dollarText.setText(item.getEarn_description());
            // The rule is stored as the row's tag so it can be read back from the view.
            holder.itemView.setTag(item);
        }
        else
        {
            // Each section is filled only when its text is non-empty. An empty section is never
            // touched, so its label keeps the visibility the layout gives it.
            if(offeringText != null && offeringText.length() > 0)
            {
                TermsViewHolder holder = (TermsViewHolder) vHolder;
                holder.offeringLabel.setVisibility(View.VISIBLE);
                holder.offeringText.setText(offeringText);
            }

            if(detailsText != null && detailsText.length() > 0)
            {
                TermsViewHolder holder = (TermsViewHolder) vHolder;
                holder.detailLabel.setVisibility(View.VISIBLE);
                holder.detailsText.setText(detailsText);
            }

            if(termsText != null && termsText.length() > 0)
            {
                TermsViewHolder holder = (TermsViewHolder) vHolder;
                holder.termsLabel.setVisibility(View.VISIBLE);
                holder.termsText.setText(termsText);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two rows beyond the rules, the header and the terms; with 3 rules the count is 5.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;

        // Positions past the last rule index get type 2. With 3 rules, positions 1 to 3 give type
        // 1 and position 4 gives type 2. With no rules, position 1 exceeds size 0 and becomes the
        // terms row.
        if(position > items.size())
            return 2;

        return 1;
    }

    /**
     * Looks up two text views that onBindViewHolder never fills.
     */
    private class EarnedPointsHeaderViewHolder extends RecyclerView.ViewHolder
    {
        TextView pointsText, dollarText;
        EarnedPointsHeaderViewHolder(View view)
        {
            super(view);
            pointsText = (TextView) view.findViewById(R.id.listview_dollar_ratio_points);
            dollarText = (TextView) view.findViewById(R.id.listview_dollar_ratio_dollar);
        }
    }

    public class EarnedPointsViewHolder extends RecyclerView.ViewHolder
    {
        TextView pointsText, dollarText;
        public EarnedPointsViewHolder(View view)
        {
            super(view);

            pointsText = (TextView) view.findViewById(R.id.recyclerview_dollar_ratio_earned_points_points);
            dollarText = (TextView) view.findViewById(R.id.recyclerview_dollar_ratio_earned_points_dollar);
        }
    }

    /**
     * Holds a label and a text view for each of the three terms sections.
     */
    private class TermsViewHolder extends RecyclerView.ViewHolder
    {

        TextView offeringLabel, offeringText,detailLabel,
                detailsText, termsLabel, termsText;

        TermsViewHolder(View view) {
            super(view);

            offeringLabel = (TextView) view.findViewById(R.id.common_reward_card_program_reward_offering_label);
            offeringText = (TextView) view.findViewById(R.id.common_program_terms_and_details_reward_offering_text);

            detailLabel = (TextView) view.findViewById(R.id.common_reward_card_program_program_detail_label);
            detailsText = (TextView) view.findViewById(R.id.common_program_terms_and_details_program_details_text);

            termsLabel = (TextView) view.findViewById(R.id.common_reward_card_program_program_terms_label);
            termsText = (TextView) view.findViewById(R.id.common_program_terms_and_details_program_terms_text);
        }
    }
}
