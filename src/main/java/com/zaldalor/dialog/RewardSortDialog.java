/*
 * Builds an unshown alert offering two sort choices, by brand or by recent activity, in a
 * RecyclerView whose adapter is handed the SortTypeListener. build returns the dialog and stores
 * it for show and dismiss, so it must be called first.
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

import com.zaldalor.adapter.RewardSortAdapter;
import com.zaldalor.custom.CustomLinearLayoutManager2;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.callback.SortTypeListener;
import com.zaldalor.model.SortOption;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;

public class RewardSortDialog extends ContextWrapper {

    AlertDialog dialog;
    ArrayList<SortOption> sortOptions = new ArrayList<>();
    SortTypeListener sortListener;

    public RewardSortDialog(Context base) {
        super(base);
    }

    /**
     * As with the filter options, entries accumulate across calls: each build appends two more to
     * sortOptions.
     */
    public AlertDialog build(SortTypeListener listener) {

        sortListener = listener;

        sortOptions.add(new SortOption("RPSN", "Brand"));
        sortOptions.add(new SortOption("RPSLA", "Recent Activity"));

        dialog = new AlertDialog.Builder(this)
                .setTitle("Sort By").create();
        View view = View.inflate(this, R.layout.dialog_reward_sort, null);

        RecyclerView sortList = (RecyclerView) view.findViewById(R.id.dialog_reward_sort_recyclerview);
        // The adapter is created early but attached only at the end, after the layout manager,
        // animator and divider are in place.
        RewardSortAdapter adapter = new RewardSortAdapter(this, sortOptions, listener);

        sortList.setLayoutManager(new CustomLinearLayoutManager2(this));
        sortList.setHasFixedSize(true);
        sortList.setItemAnimator(new DefaultItemAnimator());

        // Theme-aware getDrawable needs API 21; earlier releases fall back to the one-argument
        // call.
        Drawable dividerDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerDrawable = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            dividerDrawable = getResources().getDrawable(R.drawable.divider);
        }
        sortList.addItemDecoration(new DividerDecoration(dividerDrawable, false, true));

        sortList.setAdapter(adapter);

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
