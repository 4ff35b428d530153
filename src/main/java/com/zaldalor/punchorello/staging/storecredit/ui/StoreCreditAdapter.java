/*
 * RecyclerView adapter that shows one row per store credit plus a single footer row after the last
 * item. getItemCount adds one for the footer, and getItemViewType marks position items.size() as
 * the footer. The footer's visibility comes from the footerVisible flag when the footer is
 * created, and show/hideViewHolderFooter update both the flag and the last inflated footer view.
 * The adapter keeps the list object it was given, and getData returns that same object, so the
 * list fragment's additions appear after notifyDataSetChanged.
 */
package com.zaldalor.punchorello.staging.storecredit.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.storecredit.model.StoreCredit;
import com.zaldalor.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreCreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item rows use view type 1 and the footer uses 0. onCreateViewHolder treats any type other
     * than 1 as the footer.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_FOOTER = 0;
    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private List<StoreCredit> items = new ArrayList();
    /**
     * Only the most recently inflated footer view is kept, and the show/hide methods act on it.
     */
    View footerView;
    Context context;
    boolean footerVisible;

    public StoreCreditAdapter(Context context, List<StoreCredit> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_itemstorecredit, parent, false);
            viewHolder = new StoreCreditViewHolder(view);
        } else {
            // The footer is inflated with the adapter's stored context, while item rows use the
            // parent's context.
            footerView = LayoutInflater.from(context).inflate(R.layout.common_footer, parent, false);
            // Applies the current flag at creation, so a footer created after hideViewHolderFooter
            // starts out hidden.
            if (footerVisible) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            viewHolder = new FooterViewHolder(footerView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception while binding is printed, and the holder keeps whatever it showed before.
        try {
            // Footer holders need no binding, since their visibility is handled at creation and by
            // the show/hide methods.
            if (viewHolder instanceof StoreCreditViewHolder) {
                StoreCredit storeCredit = items.get(position);
                String amount;
                // A null, empty or non-numeric balance shows N/A.
                if (!TextUtils.isEmpty(storeCredit.getBalance())) {
                    try {
                        Double amnt = Double.parseDouble(storeCredit.getBalance());
                        // With symbol "$", the pattern #0.00 turns "12.5" into "$12.50" and "0.5"
                        // into "$0.50". It always keeps two decimals and at least one integer
                        // digit, and it uses no grouping, so "1234.5" becomes "$1234.50".
                        DecimalFormat formatter = new DecimalFormat("#0.00");
                        amount = storeCredit.getCurrencySymbol() + formatter.format(amnt);
                    } catch (NumberFormatException e) {
                        amount = "N/A";
                    }
                } else {
                    amount = "N/A";
                }
                ((StoreCreditViewHolder) viewHolder).storeName.setText(storeCredit.getStoreName());
                ((StoreCreditViewHolder) viewHolder).addressBlock.setText(storeCredit.getAddressBlock());
                ((StoreCreditViewHolder) viewHolder).amount.setText(amount);
                // With no valid date, the date view is not set and keeps its earlier text.
                if (storeCredit.getValidDate() != null)
                    ((StoreCreditViewHolder) viewHolder).date.setText("Balance as of " + new DateUtils().convertToDateWithTimeLocalised(storeCredit.getValidDate()));
                ((StoreCreditViewHolder) viewHolder).itemView.setTag(storeCredit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        FooterViewHolder(View view) {
            super(view);
            // The inner footer layout is hidden when the flag is false. showViewHolderFooter
            // changes only the outer footerView, not this layout.
            footerLayout = (LinearLayout) view.findViewById(R.id.footer);
            if (!footerVisible) {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }


    public class StoreCreditViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView storeName;
        public final TextView addressBlock;
        public final TextView amount;
        public final TextView date;

        public StoreCreditViewHolder(View view) {
            super(view);
            root = view;
            storeName = (TextView) view.findViewById(R.id.name);
            addressBlock = (TextView) view.findViewById(R.id.description);
            amount = (TextView) view.findViewById(R.id.amount);
            date = (TextView) view.findViewById(R.id.date);
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row. An empty list gives a count of 1, which is just the
        // footer.
        return items.size() + 1;
    }

    public void showViewHolderFooter() {
        footerVisible = true;
        // If no footer exists yet, only the flag changes. onCreateViewHolder then applies it when
        // the footer is inflated.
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


    @Override
    public int getItemViewType(int position) {
        // With 4 items, positions 0 to 3 are items and position 4 is the footer.
        return position == items.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    public List<StoreCredit> getData() {
        // Returns the same list object the adapter renders, so callers that add to it must call a
        // notify method afterwards.
        return items;
    }
}
