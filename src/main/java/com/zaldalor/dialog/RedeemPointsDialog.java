/*
 * Turns a point-reward card's balance into a list of redemption tiers and shows them in a
 * RecyclerView inside an alert. setupDialog reads the card's first redeem rule, builds multiples
 * of it up to the balance, and hands the list, vendor and selection listener to
 * RedeemPointAdapter. The caller closes the dialog later with dismiss.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zaldalor.adapter.RedeemPointAdapter;
import com.zaldalor.custom.CustomLinearLayoutManager2;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.RedeemPointsRule;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class RedeemPointsDialog extends ContextWrapper {

    AlertDialog dialog;
    RedeemPointAdapter adapter;
    /**
     * Kept across setupDialog calls and cleared before each rebuild, so tiers from an earlier card
     * do not remain.
     */
    private List<RedeemPointsRule> pointRules = new ArrayList<>();

    public RedeemPointsDialog(Context base) {
        super(base);
    }

    public void setupDialog(RewardProgramBase base, Vendor v, RedeemPointAdapter.OnHallmarkSelectedListener listener) {

        // The cast throws ClassCastException unless base is a PointRewardCard; only the first
        // entry of its redeem rules is read.
        PointRewardCard card = (PointRewardCard) base;

        Double points = Double.parseDouble(card.getRedeem_points_rule().get(0).getPoints());
        Double amount = Double.parseDouble(card.getRedeem_points_rule().get(0).getAmount());

        if (pointRules != null && !pointRules.isEmpty()) pointRules.clear();

        // intValue truncates, so an amount of "2.5" counts as 2 per tier.
        int amountInt = amount.intValue();
        int pointInt = points.intValue();

        // Integer division gives the number of whole tiers the balance covers: balance "350" with
        // 100 points per tier gives 3, and with an amount of 5 the tiers become (5, 100), (10,
        // 200), (15, 300). A balance below one tier gives 0 and an empty list.
        int loop = Integer.parseInt(card.getBalance_points()) / pointInt;
        Log.e("balance Point", card.getBalance_points());

        for (int xx = 1; xx <= loop; xx++) {
            // Each tier holds its amount and points as strings, with an empty third argument.
            pointRules.add(new RedeemPointsRule("" + (amountInt * xx), "" + (pointInt * xx), ""));
        }

        dialog = new AlertDialog.Builder(this).setTitle(getResources().
                getString(R.string.dialog_redeem_point_rule_title_text)).create();
        View view = View.inflate(this, R.layout.dialog_redeem_point_rule, null);

        RecyclerView rule_list = (RecyclerView) view.findViewById(R.id.dialog_redeem_point_rule_recyclerview);

        final CustomLinearLayoutManager2 manager = new CustomLinearLayoutManager2(this);
        rule_list.setHasFixedSize(true);
        rule_list.setLayoutManager(manager);
        rule_list.setItemAnimator(new DefaultItemAnimator());

        Drawable dividerDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerDrawable = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            dividerDrawable = getResources().getDrawable(R.drawable.divider);
        }

        rule_list.addItemDecoration(new DividerDecoration(dividerDrawable, false, true));

        adapter = new RedeemPointAdapter(this, pointRules, v, listener);
        rule_list.setAdapter(adapter);

        dialog.setView(view);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
