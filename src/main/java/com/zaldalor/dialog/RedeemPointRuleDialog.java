/*
 * Shows a points card's redeem rules in a list dialog. setupDialog pulls the rules from the card,
 * then builds and shows an AlertDialog holding a RecyclerView driven by RedeemPointsAdapter. It
 * keeps the dialog in a field so that dismiss, typically called from the listener after a tap, can
 * close it later. dismiss needs a prior setupDialog, since dialog is null until then. The wrapped
 * context supplies the theme, the inflater and the resources.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldalor.adapter.RedeemPointsAdapter;
import com.zaldalor.custom.CustomLinearLayoutManager2;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.RedeemPointsRule;
import com.zaldalor.model.RewardPointsAccount;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the redeem rules of a points card (a PointRewardCard or a RewardPointsAccount). Tapping a
 * rule hands it to the listener, which dismisses the dialog.
 */
public class RedeemPointRuleDialog extends ContextWrapper {

    /**
     * Set by each setupDialog call; a second call replaces it, after which dismiss closes only the
     * newest dialog.
     */
    AlertDialog dialog;
    RedeemPointsAdapter adapter;

    public RedeemPointRuleDialog(Context base) {
        super(base);
    }

    public void setupDialog(RewardProgramBase card, Vendor vendor, RedeemPointsAdapter.OnRedeemSelectedListener listener) {
        // Only these two card types carry rules. Any other RewardProgramBase subtype, or a null
        // card (instanceof is false for null), leaves rules null.
        List<RedeemPointsRule> rules = null;
        if (card instanceof PointRewardCard) {
            rules = ((PointRewardCard) card).getRedeem_points_rule();
        } else if (card instanceof RewardPointsAccount) {
            rules = ((RewardPointsAccount) card).getRedeem_points_rule();
        }
        // A missing or null rule list becomes an empty one, so the adapter always gets a list and
        // the dialog opens with no rows instead of failing.
        if (rules == null) {
            rules = new ArrayList<>();
        }

        dialog = new AlertDialog.Builder(this).setTitle(getResources().
                getString(R.string.dialog_redeem_point_rule_title_text)).create();
        View view = View.inflate(this, R.layout.dialog_redeem_point_rule, null);

        RecyclerView ruleList = (RecyclerView) view.findViewById(R.id.dialog_redeem_point_rule_recyclerview);
        // The list's own size does not depend on its item count, which lets RecyclerView skip
        // relayout when items change.
        ruleList.setHasFixedSize(true);
        ruleList.setLayoutManager(new CustomLinearLayoutManager2(this));
        ruleList.setItemAnimator(new DefaultItemAnimator());

        Drawable dividerDrawable;
        // getDrawable with a Theme argument exists from API 21; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerDrawable = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            dividerDrawable = getResources().getDrawable(R.drawable.divider);
        }
        ruleList.addItemDecoration(new DividerDecoration(dividerDrawable, false, true));

        adapter = new RedeemPointsAdapter(this, rules, vendor, listener);
        ruleList.setAdapter(adapter);

        // The inflated view is attached after create but before show, so it is in place when the
        // dialog first appears.
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Closes the dialog built by the last setupDialog; calling it first throws
     * NullPointerException.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
