/*
 * Drives the referral screen from drawer item 14 as a signed-in member. It waits for the main
 * layout, checks that both offer texts are filled and that the not-available text is GONE, then
 * tries an empty address, a malformed one and a valid one. The valid address is sent a second
 * time, so that send must be answered as a repeat; the order of the two sends matters.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Referrals (side menu 14): the merchant's offer, and inviting a friend by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Fills the screen's text field and clicks its button, so each call is one full attempt whose
     * answer is read through Drawer.warning or a toast.
     */
    private static void invite(RewardCardActivity home, String email) {
        ((EditText) home.findViewById(R.id.activity_referral_referral_code)).setText(email);
        home.findViewById(R.id.activity_referral_button).performClick();
    }

    @Test
    public void friendIsInvitedOnceByAValidAddress() {
        Member.signIn();
        RewardCardActivity home = Drawer.open(14);
        Screens.idleUntil(() -> home.findViewById(R.id.activity_referral_main_layout).getVisibility() == View.VISIBLE, 10000);
        assertFalse(Drawer.text(home, R.id.referral_text_header).isEmpty());
        assertFalse(Drawer.text(home, R.id.activity_referral_text).isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.activity_referral_not_available_text_view).getVisibility());

        invite(home, "");
        assertEquals("Email Address is required", Drawer.warning());
        // An address with no dot after the @ gets a different warning from an empty one.
        invite(home, "friend@mail");
        assertEquals("Invalid email address", Drawer.warning());

        invite(home, "friend@mail.example");
        Drawer.awaitToast("Your invitation is sent to friend@mail.example");
        // A successful send empties the field, and the next call fills it again.
        assertEquals("", Drawer.text(home, R.id.activity_referral_referral_code));

        invite(home, "friend@mail.example");
        Drawer.awaitToast("You have already invited friend@mail.example");
    }
}
