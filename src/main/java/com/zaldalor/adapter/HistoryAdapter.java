/*
 * Shows history entries in a recycler with one footer row after them. A single itemType given at
 * construction decides how every data row is built and bound. Type 1 shows the history message
 * with its time stamp, and type 2 shows the message with its issue date, both in the same row
 * layout. The footer's visibility is held in footerVisible. It is applied when a footer is created
 * and again when showViewHolderFooter or hideViewHolderFooter runs, acting on the last footer view
 * made.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryItem;
import com.zaldalor.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<HistoryItem> history = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * View type returned for every data row and compared against historyType and messageType in
     * onCreateViewHolder.
     */
    int itemType;
    private final int typeFooter = 0;
    private int historyType = 1;
    private int messageType = 2;
    /**
     * Holds only the most recently created footer view, so the show and hide calls act on that
     * one.
     */
    private View footerView;
    /**
     * Read when a footer is created, so a footer made after a hide call starts out hidden.
     */
    private boolean footerVisible = true;

    public HistoryAdapter(Context c, List<HistoryItem>history, int itemType) {
        this.context = c;
        this.history = history;
        this.itemType = itemType;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == historyType ){
            View view = inflater.inflate(R.layout.recyclerview_history, parent, false);
            viewHolder = new HistoryViewHolder(view);
        } else if (viewType == messageType){
            View view = inflater.inflate(R.layout.recyclerview_history, parent, false);
            viewHolder = new MessageViewHolder(view);
        } else {
            // Any view type other than 1 or 2, typeFooter included, builds the footer; one created
            // while hidden uses GONE, so it takes no space.
            footerView = inflater.inflate(R.layout.common_footer, parent, false);
            if (footerVisible){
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
        DateUtils dateUtils = new DateUtils();
        // The holder's class picks the binding, and a footer holder matches neither branch, so
        // nothing is bound for it.
        if (viewHolder instanceof HistoryViewHolder){
            HistoryItem historyItem = history.get(position);
            HistoryViewHolder holder = (HistoryViewHolder)viewHolder;
            holder.historyMessageText.setText(historyItem.getHistory_message());
            holder.timeStampText.setText(dateUtils.convertToDateWithTimeLocalised(historyItem.getTime_stamp()));
        }
        else if (viewHolder instanceof MessageViewHolder){
            HistoryItem historyItem = history.get(position);
            MessageViewHolder holder = (MessageViewHolder)viewHolder;
            holder.messageText.setText(historyItem.getMessage());
            holder.dateText.setText(dateUtils.convertToDateWithTimeLocalised(historyItem.getIssue_date()));
        }
    }

    // one extra row at the end for the footer
    @Override
    public int getItemCount() {
        return history.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 return itemType and position 3 returns typeFooter,
        // which matches the count of 4 from getItemCount.
        return position < history.size() ? itemType : typeFooter;
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView historyMessageText;
        TextView timeStampText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            historyMessageText = (TextView)itemView.findViewById(R.id.recyclerview_history_history_message);
            timeStampText = (TextView)itemView.findViewById(R.id.recyclerview_history_time_stamp);
        }

    }

    private class MessageViewHolder extends RecyclerView.ViewHolder{
        TextView messageText;
        TextView dateText;

        MessageViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView)itemView.findViewById(R.id.recyclerview_history_history_message);
            dateText = (TextView)itemView.findViewById(R.id.recyclerview_history_time_stamp);
        }
    }

    public void clearData(){
        // Empties the very list passed to the constructor, since only its reference was stored; no
        // change notification is sent here.
        if (!history.isEmpty()) {
            history.clear();
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        FooterViewHolder(View footerView) {
            super(footerView);
            footerLayout = footerView.findViewById(R.id.footer);
            // When the footer is created while hidden, the inner footer layout is hidden as well
            // as the outer view.
            if (!footerVisible){
                footerLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showViewHolderFooter(){
        footerVisible = true;
        if (footerView != null){
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewHolderFooter(){
        footerVisible = false;
        if (footerView != null){
            // Hiding here uses INVISIBLE, which keeps the footer's space, while a footer created
            // hidden uses GONE.
            footerView.setVisibility(View.INVISIBLE);
        }
    }
}
