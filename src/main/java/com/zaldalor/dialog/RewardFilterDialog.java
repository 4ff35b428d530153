/*
 * Builds, but does not show, an alert listing six fixed reward filters in a RecyclerView, each
 * pairing a label with a code and an index. The adapter is given the FilterSelectionListener to
 * report the user's pick. build returns the AlertDialog and also stores it, so it must be called
 * before show or dismiss.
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

import com.zaldalor.adapter.RewardFilterAdapter;
import com.zaldalor.custom.CustomLinearLayoutManager2;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.callback.FilterSelectionListener;
import com.zaldalor.model.FilterOption;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class RewardFilterDialog extends ContextWrapper {

    AlertDialog dialog;
    List<FilterOption> filterOptions = new ArrayList<>();

    public RewardFilterDialog(Context base) {
        super(base);
    }

    /**
     * Options are appended to the field without clearing it first, so a second build on the same
     * instance lists each one twice.
     */
    public AlertDialog build(FilterSelectionListener listener) {
        filterOptions.add(new FilterOption("All", "RPSALL", 0));
        filterOptions.add(new FilterOption("Active", "RPSA", 1));
        filterOptions.add(new FilterOption("Expiring", "RPSEG", 2));
        filterOptions.add(new FilterOption("Expired", "RPSED", 3));
        filterOptions.add(new FilterOption("Ready Rewards", "RPSR", 4));
        filterOptions.add(new FilterOption("Redeemed", "RPSRD", 5));

        dialog = new AlertDialog.Builder(this)
                .setTitle("Filter By").create();
        View view = View.inflate(this, R.layout.dialog_reward_filter, null);

        RecyclerView filterList = (RecyclerView) view.findViewById(R.id.dialog_reward_filter_recyclerview);
        filterList.setLayoutManager(new CustomLinearLayoutManager2(this));
        filterList.setHasFixedSize(true);
        filterList.setItemAnimator(new DefaultItemAnimator());

        // The theme-aware getDrawable exists from API 21 (Lollipop); older devices use the
        // one-argument form.
        Drawable dividerDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerDrawable = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            dividerDrawable = getResources().getDrawable(R.drawable.divider);
        }
        filterList.addItemDecoration(new DividerDecoration(dividerDrawable, false, true));

        RewardFilterAdapter adapter = new RewardFilterAdapter(this, filterOptions, listener);
        filterList.setAdapter(adapter);

        // The view is set after create(), which AlertDialog accepts as long as it happens before
        // the dialog is shown.
        dialog.setView(view);
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
