/*
 * Tests redeeming points through the redeem rule list. Each test signs in and opens the card Home
 * page, and redeem clicks Redeem, opens the rule dialog, picks a rule by its points and confirms
 * in the alert dialog. With a balance of 140, redeeming 100 must finish the rule list with result
 * code 1 and a card holding 40. Redeeming 200 must be refused, leaving 140.
 */
package com.zaldalor.jobs.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.model.PointRewardCard;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.RedeemRuleListActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Redeeming points from the card's Home page through the redeem rule list and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RedeemPointsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set fresh before each test by openHome, once the Home page shows.
     */
    private RewardCardActivity home;

    @Before
    public void openHome() {
        Member.signIn();
        home = CardScreen.awaitHome(CardScreen.open("CurrentTransaction"));
    }

    /** From the Home page's redeem button, picks the rule of the given points and confirms it. */
    private Activity redeem(String points) {
        home.findViewById(R.id.fragment_reward_home_redeem_button).performClick();
        Activity rules = Screens.follow(home, 5000);
        assertTrue(rules instanceof RedeemRuleListActivity);
        rules.findViewById(R.id.activity_redeem_rule_list_redeem_options).performClick();
        // Runs the queued main-thread work so the rule dialog exists before getLatestDialog is
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_redeem_point_rule_recyclerview);
        View row = null;
        // Only rows currently attached to the RecyclerView are searched; the match uses contains
        // and, with no break, the last matching row is the one clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView pointsText = list.getChildAt(i).findViewById(R.id.recyclerview_redeem_point_rule_points);
            if (pointsText != null && pointsText.getText().toString().contains(points)) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the rule opens a confirmation AlertDialog, which is now the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The rule list is returned even if it is already finishing, so callers can read its
        // result.
        return rules;
    }

    @Test
    public void redeemingTakesThePointsOffAndHandsBackTheCard() {
        Activity rules = redeem("100");
        Screens.idleUntil(rules::isFinishing, 15000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("You redeemed 100 points"));
        assertEquals(1, shadowOf(rules).getResultCode());
        PointRewardCard card = (PointRewardCard) shadowOf(rules).getResultIntent().getSerializableExtra("reward_card");
        // 140 before, minus the 100 redeemed, leaves 40 on the returned card.
        assertEquals("40", card.getBalance_points());

        // the Home page shows the card RedeemRuleListActivity hands back
        shadowOf(home).receiveResult(rules.getIntent(), 1, shadowOf(rules).getResultIntent());
        // Runs the Home page's handling of the result before its balance text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Point balance: 40", CardScreen.text(home, R.id.fragment_reward_home_balance_points));
    }

    @Test
    public void redeemIsRefusedWhenTheBalanceIsShort() {
        Activity rules = redeem("200");
        assertEquals("Insufficient Point", ShadowToast.getTextOfLatestToast());
        // A refused redeem leaves the rule list open.
        assertTrue(!rules.isFinishing());
        // nothing was taken off: the card as the server has it still holds 140
        home.findViewById(R.id.activity_reward_card_refresh_button).performClick();
        // awaitHome is called again to wait for the reloaded Home page.
        CardScreen.awaitHome(home);
        assertEquals("Point balance: 140", CardScreen.text(home, R.id.fragment_reward_home_balance_points));
    }
}
