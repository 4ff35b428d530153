/*
 * Shows a customer's shopping transactions, each row with a formatted total, the location and the
 * transaction date, and hands taps to a ShoppingHistoryListener by transaction id. A footer view
 * type exists alongside the item type, and its visibility is driven by the showFooter flag. The
 * item list is the caller's own, held by reference.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.History.shopping.ShoppingHistoryListener;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryItem;
import com.zaldalor.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int footerType = 0, itemType = 1;
    private List<ShoppingHistoryItem> items = new ArrayList<>();
    private View footerView;
    /**
     * Read whenever a footer view or footer holder is created; both hide the footer when the flag
     * is false.
     */
    private boolean showFooter = true;
    ShoppingHistoryListener listener;

    public ShoppingHistoryAdapter(Context context, List<ShoppingHistoryItem> items, ShoppingHistoryListener shoppingHistoryListener) {
        this.context = context;
        this.items = items;
        listener = shoppingHistoryListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == itemType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_shopping_history, viewGroup, false);
            viewHolder = new ShoppingHistoryViewHolder(view);
        } else {
            footerView = LayoutInflater.from(context).inflate(R.layout.common_footer, viewGroup, false);
            if (showFooter){
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            viewHolder = new FooterViewHolder(footerView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder instanceof ShoppingHistoryViewHolder) {
            GlobalState global = GlobalState.instance;
            DateUtils dateUtils = new DateUtils();
            final ShoppingHistoryItem item = items.get(position);

            String amount;
            // isEmpty covers both null and "", which show "N/A"; any other value must parse as a
            // number.
            if (!TextUtils.isEmpty(item.getTotal_amount())) {
                Double total_amount = Double.parseDouble(item.getTotal_amount());
                // "#0.00" always prints two decimals and at least one integer digit, so "5"
                // becomes "5.00" and "0.5" becomes "0.50", shown after the merchant's currency
                // symbol.
                DecimalFormat formatter = new DecimalFormat("#0.00");
                amount = global.getMerchantSetting().getCurrency_symbol() + formatter.format(total_amount);
            } else {
                amount = "N/A";
            }
            ShoppingHistoryViewHolder shoppingHistoryViewHolder = (ShoppingHistoryViewHolder) viewHolder;
            shoppingHistoryViewHolder.totalAmountView.setText(amount);
            shoppingHistoryViewHolder.locationView.setText(item.getLocation_name());
            shoppingHistoryViewHolder.timeStampView.setText("Transaction Date: " + dateUtils.convertToDateWithoutTimeLocalised(item.getTransaction_time()));


            //what happens when you click any item
            shoppingHistoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The listener gets only the transaction id, not the item itself.
                     listener.onHistoryItemClicked(item.getInventory_transaction_id());
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are item rows, and any position at or beyond it is a footer
        // row.
        return position < items.size() ? itemType : footerType;
    }

    public void clearData() {
        // Clears the caller's list without notifying, so the view needs a refresh from the caller.
        if (!items.isEmpty()) items.clear();
    }


    private class ShoppingHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView totalAmountView, timeStampView, locationView;

        public ShoppingHistoryViewHolder(View itemView) {
            super(itemView);

            totalAmountView = (TextView) itemView.findViewById(R.id.recyclerview_shopping_history_history_total_amount);
            timeStampView = (TextView) itemView.findViewById(R.id.recyclerview_shopping_history_time_stamp);
            locationView = (TextView) itemView.findViewById(R.id.recycle_view_location_name);

        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        FooterViewHolder(View footerView) {
            super(footerView);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.footer);
            // Hides the inner footer layout as well as the outer view when showFooter is false.
            if (!showFooter){
                footerLayout.setVisibility(View.GONE);
            }
        }
    }




}
