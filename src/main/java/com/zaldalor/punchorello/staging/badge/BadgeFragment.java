/*
 * Inflates the badge layout and fills three text views once, at view creation, from the member
 * held in GlobalState. When no member is stored, the views keep their layout text.
 */
package com.zaldalor.punchorello.staging.badge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;

/**
 * "My Badge": the signed-in member's card to show at the till, built from the stored member
 * (name, e-mail and the member code, which is the QR code prefix followed by the contact id).
 */
public class BadgeFragment extends Fragment {

    /**
     * Takes no arguments; everything shown comes from GlobalState when the view is created.
     */
    public static BadgeFragment newInstance() {
        return new BadgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_badge, container, false);
        TextView nameText = (TextView) view.findViewById(R.id.fragment_badge_name);
        TextView emailText = (TextView) view.findViewById(R.id.fragment_badge_email);
        TextView memberCodeText = (TextView) view.findViewById(R.id.fragment_badge_member_code);

        UserInfo userInfo = GlobalState.instance.getUserInfo();
        if (userInfo != null) {
            // Null parts become empty before joining and trimming: first null and last "Lee" gives
            // "Lee", and both null gives "", which falls back to the generic member string.
            String name = ((userInfo.getFirst_name() == null ? "" : userInfo.getFirst_name()) + " "
                    + (userInfo.getLast_name() == null ? "" : userInfo.getLast_name())).trim();
            nameText.setText(TextUtils.isEmpty(name) ? getString(R.string.fragment_badge_member) : name);
            emailText.setText(userInfo.getEmail());
            // A null prefix leaves just the contact id; prefix "AB" with id "42" shows "AB42".
            String prefix = userInfo.getQrcode_prefix_text() == null ? "" : userInfo.getQrcode_prefix_text();
            memberCodeText.setText(prefix + userInfo.getContact_id());
        }
        return view;
    }
}
