/*
 * Shows one row per BrandSetting with its name and a switch for the enabled flag, and writes
 * changes straight into the list given to the constructor. A setting can also be locked through
 * its disabled flag; locked rows show a dimmed, inactive switch and ignore row taps. Each view
 * holder forwards row taps and switch changes, with its adapter position, to an anonymous listener
 * from onCreateViewHolder, which edits the model. Only the row-tap path asks for a rebind.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaldalor.model.BrandSetting;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.NotificationViewHolder> {
    List<BrandSetting> settings= new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public NotificationSettingAdapter(Context context, List<BrandSetting> settings) {
        this.settings = settings;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_brand_notification, parent, false);
        final NotificationViewHolder holder = new NotificationViewHolder(view, new NotificationSettingListener() {
            @Override
            public void onCommunicationSettingItemClicked(boolean isSelected, int position) {
                // Logs the first setting's enabled state, whatever row was tapped.
                Log.e("enabled", String.valueOf(settings.get(0).isEnabled()));
                // Locked settings cannot be toggled
                if(!settings.get(position).isDisabled()) {
                    // isSelected carries the stored enabled flag, so the tap flips it. For
                    // example, enabled true becomes false, and notifyItemChanged then rebinds the
                    // row so the switch shows the new value.
                    if(isSelected){
                        settings.get(position).setEnabled(false);
                    }
                    else{
                        settings.get(position).setEnabled(true);
                    }

                    notifyItemChanged(position);
                }
            }

            @Override
            public void onCommunicationSettingCheckBoxClicked(boolean isChecked, int position) {
                // Both branches store isChecked. No rebind is made because the switch already
                // shows the value.
                if(isChecked){
                    settings.get(position).setEnabled(isChecked);
                }
                else{
                    settings.get(position).setEnabled(isChecked);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        BrandSetting setting = settings.get(position);
        holder.nameView.setText(setting.getName());
        holder.enableSwitch.setChecked(setting.isEnabled());
        // The else branch must reset alpha and enabled because holders are recycled. A holder last
        // bound to a locked row would otherwise keep its dimmed, inactive switch on an unlocked
        // row.
        if(setting.isDisabled()) {
            // Alpha is changed only above API level 22. On older levels a locked switch is
            // inactive but not dimmed.
            if(Build.VERSION.SDK_INT> 22) {
                holder.enableSwitch.setAlpha(.6f);
            }

            holder.enableSwitch.setEnabled(false);
        }
        else {
            holder.enableSwitch.setAlpha(1f);
            holder.enableSwitch.setEnabled(true);
        }
        holder.itemView.setTag(setting);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }


    public interface NotificationSettingListener{
        void onCommunicationSettingItemClicked(boolean isSelected, int position);
        void onCommunicationSettingCheckBoxClicked(boolean isChecked, int position);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

        NotificationSettingListener listener;
        TextView nameView;
        SwitchCompat enableSwitch;

        public NotificationViewHolder(View view, NotificationSettingListener listener) {
            super(view);

            this.listener = listener;

            view.setOnClickListener(this);
            nameView = view.findViewById(R.id.recyclerview_brand_notification_name);
            enableSwitch = view.findViewById(R.id.recyclerview_brand_notification_enable_check_box);

            enableSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the stored flag rather than the switch state, so the toggle in the listener
            // starts from the model.
            listener.onCommunicationSettingItemClicked(settings.get(getAdapterPosition()).isEnabled(), getAdapterPosition());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            listener.onCommunicationSettingCheckBoxClicked(isChecked, getAdapterPosition());
        }
    }
}
