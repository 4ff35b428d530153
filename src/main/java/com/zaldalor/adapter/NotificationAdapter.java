/*
 * Shows a list of notifications followed by one footer row, and turns a tap on a notification into
 * navigation. Each row's holder forwards its adapter position to a listener built in
 * onCreateViewHolder. That listener marks the item viewed, rebinds the row so its background
 * changes, then maps the item's source type to an activity launch. The logged-in user info is
 * parsed once in the constructor and reused for promotion requests. The list is the caller's own,
 * held by reference, so clearData and getData act on the same object the caller holds.
 */
package com.zaldalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.NotificationItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Notification.MessageActivity;
import com.zaldalor.punchorello.staging.Notification.NotificationFragment;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; the footer
     * row gets 0 and every notification row gets 1.
     */
    private final int itemType = 1, footerType = 0;
    Context context;
    LayoutInflater inflater;
    private List<NotificationItem> notifications = new ArrayList<>();
    private View footerView;
    private NotificationFragment listener;
    /**
     * Parsed from the JSON held by GlobalState when the adapter is built, so a later change to the
     * stored user is not seen by this adapter.
     */
    private UserInfo userInfo;

    public NotificationAdapter(Context context, List<NotificationItem> notifications, NotificationFragment listener) {
        this.context = context;
        this.notifications = notifications;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        Gson gson = new Gson();
        this.userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == itemType) {
            View view = inflater.inflate(R.layout.recyclerview_user_notification, parent, false);
            viewHolder = new NotificationViewHolder(view, new NotificationViewHolder.NotificationClickListener() {
                @Override
                public void onNotificationItemClicked(int position) {
                    // getAdapterPosition yields NO_POSITION while the row is being removed or laid
                    // out again; such taps are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    final NotificationItem notificationItem = notifications.get(position);
                    // Marking the item viewed before launching, then calling notifyItemChanged,
                    // makes onBindViewHolder repaint the row in the read style, from grey to faded
                    // white.
                    notificationItem.setViewed("true");
                    notifyItemChanged(position);

                    // Two-step dispatch: the string source type is first mapped to a numeric tag,
                    // then the tag picks the launch. A source type that matches no case leaves -1,
                    // so the row is only marked viewed and nothing opens.
                    int switchTag = -1;

                    switch (notificationItem.getSource_type()) {

                        case "NTMSG":       //message
                            switchTag = 5;
                            break;

                        case "NTCT":        //reward card
                            switchTag = 0;
                            break;

                        case "NTP":         //reward promotion (and business promotion)
                            switchTag = 3;
                            break;

                        case "NTGC":        //gift card
                            switchTag = 1;
                            break;

                        case "NTSC":        //store customer
                            switchTag = 2;
                            break;

                        case "NTSCQ":       //store customer for reward card
                            switchTag = 4;
                            break;
                    }

                    switch (switchTag) {
                        case 0: {           //reward card
                            //if the notification is about a reward card, go to that reward card

                            Intent intent;
                            intent = new Intent(context, RewardCardActivity.class);
                            intent.putExtra("reward_card_id", notificationItem.getRelative_id());
                            intent.putExtra("notification_id", notificationItem.getNotification_id());
                            intent.putExtra("ServiceCase", "RewardCard");
                            // When the list is already shown inside a RewardCardActivity, that
                            // instance is finished so the new one replaces it instead of stacking
                            // on top.
                            if (context instanceof RewardCardActivity) {

                                ((Activity) context).finish();
                            }
                            context.startActivity(intent);
                            break;
                        }

                        case 4: {           //store customer
                            //if the notification is about a store customer, go to the reward card of that store
                            Intent intent = new Intent(context, RewardCardActivity.class);
                            // Unlike the reward card case, this launch is keyed by store rather
                            // than by reward card, and no notification id is passed.
                            intent.putExtra("store_id", notificationItem.getRelative_id());
                            intent.putExtra("ServiceCase", "RewardCardForStoreCustomer");
                            if (context instanceof RewardCardActivity) {

                                ((Activity) context).finish();
                            }
                            context.startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(context, RewardCardActivity.class);

                            intent.putExtra("store_id", notificationItem.getRelative_id());
                            intent.putExtra("ServiceCase", "RewardCardForStoreCustomer");

                            // Here the current RewardCardActivity is kept open; only its base
                            // content view is invalidated before the new instance starts.
                            if (context instanceof RewardCardActivity) {
                                View view = ((Activity) context).findViewById(R.id.activity_base_content_layout);
                                view.invalidate();
                            }
                            context.startActivity(intent);
                            break;

                        }

                        case 1:     //gift card
                        {
                            Intent intent = new Intent(context, RewardCardActivity.class);
                            // Gift cards open the store's reward card screen, keyed by the item's
                            // store id rather than its relative id.
                            intent.putExtra("store_id", notificationItem.getStore_id());
                            intent.putExtra("notification_id", notificationItem.getNotification_id());
                            intent.putExtra("ServiceCase", "RewardCardForStoreCustomer");
                             if (context instanceof RewardCardActivity) {

                                ((Activity) context).finish();
                            }
                            context.startActivity(intent);
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent(context, BusinessPromotionDetailActivity.class);
                            // The request carries the stored user's auth key and contact id,
                            // together with the notification id and the promotion id taken from
                            // the relative id.
                            intent.putExtra("GetPromotionRequest", new PromotionRequest(userInfo.getAuth_key(), userInfo.getContact_id(), notificationItem.getNotification_id(), notificationItem.getRelative_id()));
                            context.startActivity(intent);
                            break;
                        }

                        case 5://message
                        {

                            // Opened for a result with request code 1. The cast below requires the
                            // context to be an Activity.
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.putExtra("message", notificationItem.getMessage());
                            intent.putExtra("isViewed", notificationItem.getViewed());
                            intent.putExtra("notification_id", notificationItem.getNotification_id());

                            Log.d("notificationId", notificationItem.getNotification_id());

                            ((Activity) context).startActivityForResult(intent, 1);
                        }


                    }

                }
            });
        } else {
            // Only the most recently created footer view is kept, and the show and hide methods
            // below act on that one.
            footerView = inflater.inflate(R.layout.common_footer, parent, false);
            viewHolder = new FooterViewHolder(footerView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationViewHolder) {
            final NotificationItem notification = notifications.get(position);
            String viewedTag = notification.getViewed();
            // parseBoolean is true only for "true" in any letter case, so a null or any other
            // viewed value draws the row as unread on grey.
            if (!Boolean.parseBoolean(viewedTag)) {
                ((NotificationViewHolder) holder).parentLayout.setBackgroundColor(context.getResources().getColor(R.color.grey));
            } else {
                ((NotificationViewHolder) holder).parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                ((NotificationViewHolder) holder).parentLayout.getBackground().setAlpha(65);
            }
            NotificationViewHolder tempViewHolder = ((NotificationViewHolder) holder);
            tempViewHolder.vendorNameView.setText(notification.getBrand_name());
            tempViewHolder.messageView.setText(notification.getMessage().length() > 30 ? notification.getMessage() : notification.getMessage());
            // The relative publish time is built from the item's creation date and the current UTC
            // time, both carried on the item.
            tempViewHolder.dateView.setText(new DateUtils().publishedTime(notification.getCreated_date(), notification.getCurrent_utc()));
            holder.itemView.setTag(notification);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: with 3 notifications the count is 4, positions 0 to 2 are
        // items and position 3 is the footer.
        return notifications.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position < notifications.size()) ? itemType : footerType;
    }

    public void clearData() {
        // Empties the caller's list without notifying, so the caller must refresh the view
        // afterwards.
        notifications.clear();
    }

    public List<NotificationItem> getData() {
        return notifications;
    }

    /**
     * Needs the footer row to have been created first, since footerView is only assigned in
     * onCreateViewHolder.
     */
    public void showViewHolderFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideViewHolderFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * Holds the row's views and passes clicks up with the current adapter position, so the
     * position is read at tap time rather than at bind time.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vendorNameView, messageView, dateView;
        CardView cardView;
        LinearLayout parentLayout;
        NotificationClickListener clickListener;

        public NotificationViewHolder(View itemView, NotificationClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            parentLayout = (LinearLayout) itemView.findViewById(R.id.recyclerview_user_notification_parent);
            vendorNameView = (TextView) itemView.findViewById(R.id.recyclerview_user_notification_vendor_name);
            messageView = (TextView) itemView.findViewById(R.id.recyclerview_user_notification_message);
            dateView = (TextView) itemView.findViewById(R.id.recyclerview_user_notification_created_date);
            cardView = (CardView) itemView.findViewById(R.id.card_view_notification_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onNotificationItemClicked(getAdapterPosition());
        }

        interface NotificationClickListener {
            void onNotificationItemClicked(int position);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        FooterViewHolder(View footerView) {
            super(footerView);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.footer);
        }
    }
}
