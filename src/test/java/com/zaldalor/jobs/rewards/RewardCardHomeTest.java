/*
 * Exercises RewardCardActivity for each ServiceCase it is opened with, through CardScreen.
 * CurrentTransaction shows the preferred store's point program, and RewardCard with reward_card_id
 * opens a punch card. RewardCardForStoreCustomer opens a store's card from a notice, and
 * RewardForMerchant offers a program to join. A member is signed in before each test, and every
 * test but the failure case waits on CardScreen.awaitHome before reading views.
 */
package com.zaldalor.jobs.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reward card screen's Home page and tabs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardCardHomeTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void signIn() {
        // Every test needs a signed-in member before the screen is opened.
        Member.signIn();
    }

    @Test
    public void homeShowsThePointBalanceOfThePreferredStoresProgram() {
        RewardCardActivity home = CardScreen.awaitHome(CardScreen.open("CurrentTransaction"));
        assertEquals("Wardrobe Swap Rewards", CardScreen.text(home, R.id.fragment_reward_home_program_name));
        assertEquals("Point balance: 140", CardScreen.text(home, R.id.fragment_reward_home_balance_points));
        // The figures 140 and 100 are the ones RedeemPointsTest starts from.
        assertEquals("Redeemed points: 100", CardScreen.text(home, R.id.fragment_reward_home_redeemed_points));
        assertTrue(home.findViewById(R.id.fragment_reward_home_redeem_button).isShown());
        assertTrue(CardScreen.text(home, R.id.activity_reward_card_address).contains("812 SW Alder St"));
    }

    @Test
    public void punchCardShowsItsPunchGrid() {
        RewardCardActivity card = CardScreen.awaitHome(CardScreen.open("RewardCard", "reward_card_id", "5002"));
        assertEquals("Salem Swap Punch Card", CardScreen.text(card, R.id.fragment_reward_home_program_name));
        // With 8 holes the grid is two rows of four; PunchCardRendererTest covers other sizes.
        assertEquals("5 of 8 punched", CardScreen.text(card, R.id.fragment_reward_home_punch_count));
        LinearLayout grid = card.findViewById(R.id.fragment_reward_home_punch_container);
        assertTrue(grid.isShown());
        assertEquals(4, ((LinearLayout) grid.getChildAt(0)).getChildCount());
        assertEquals(4, ((LinearLayout) grid.getChildAt(1)).getChildCount());
        // Each hole in a row is an ImageView.
        assertTrue(((LinearLayout) grid.getChildAt(0)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void storeCustomerNoticeOpensThatStoresCard() {
        RewardCardActivity card = CardScreen.awaitHome(CardScreen.open("RewardCardForStoreCustomer",
                "store_id", "201", "notification_id", "702"));
        assertEquals("Salem Swap Punch Card", CardScreen.text(card, R.id.fragment_reward_home_program_name));
        // A card opened from a store customer notice is expected to show no join layout.
        assertEquals(View.GONE, card.findViewById(R.id.fragment_reward_home_join_layout).getVisibility());
    }

    @Test
    public void joiningAProgramReloadsItAsAJoinedCard() {
        RewardCardActivity card = CardScreen.awaitHome(CardScreen.open("RewardForMerchant", "store_id", "301"));
        assertEquals("Capitol Hill Visit Club", CardScreen.text(card, R.id.fragment_reward_home_program_name));
        View join = card.findViewById(R.id.fragment_reward_home_join_button);
        assertTrue(join.isShown());

        join.performClick();
        // The wait needs both the join layout gone and the balance shown, because the card reloads
        // as joined.
        Screens.idleUntil(() -> {
            View layout = card.findViewById(R.id.fragment_reward_home_join_layout);
            return layout != null && layout.getVisibility() == View.GONE
                    && card.findViewById(R.id.fragment_reward_home_balance_points).isShown();
        }, 15000);
        // A newly joined card starts at 0 points and offers Redeem.
        assertEquals("Point balance: 0", CardScreen.text(card, R.id.fragment_reward_home_balance_points));
        assertTrue(card.findViewById(R.id.fragment_reward_home_redeem_button).isShown());
    }

    @Test
    public void rewardTabListsTheRewardsAvailable() {
        RewardCardActivity home = CardScreen.awaitHome(CardScreen.open("CurrentTransaction"));
        ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
        assertEquals("Reward", pager.getAdapter().getPageTitle(1).toString());
        // Page 1 is the Reward tab; false skips the smooth scroll.
        pager.setCurrentItem(1, false);
        Screens.idleUntil(() -> Screens.visibleTexts(home).toString().contains("Rewards Available : "), 15000);
    }

    @Test
    public void shareSendsTheShareMessageWithTheMembersLink() {
        RewardCardActivity home = CardScreen.awaitHome(CardScreen.open("CurrentTransaction"));
        View share = home.findViewById(R.id.activity_reward_card_share_button);
        // The click is repeated on every check until an activity start is recorded; peek leaves
        // that start for getNextStartedActivity to take below.
        Screens.idleUntil(() -> {
            share.performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        }, 15000);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the member's referral code.
        assertTrue(text, text.contains("referralCode=JAMIE5"));
    }

    @Test
    public void failAnswerIsShownAndTheProgressGoes() {
        // awaitHome is not used: card id 9999 is expected to be unknown, so the test waits on the
        // failure toast instead.
        RewardCardActivity card = CardScreen.open("RewardCard", "reward_card_id", "9999");
        Screens.idleUntil(() -> "Reward card not found".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // After the failure toast the progress layout must be hidden.
        Screens.idleUntil(() -> !card.findViewById(R.id.activity_reward_card_progress_layout).isShown(), 3000);
    }

    @Test
    public void expiredSessionIsExtendedAndTheCardAskedAgain() {
        // Keys expire before the screen opens, so its first card request meets them expired, yet
        // the balance still loads.
        standIn.server.expireAuthKeys();
        RewardCardActivity home = CardScreen.awaitHome(CardScreen.open("CurrentTransaction"));
        assertEquals("Point balance: 140", CardScreen.text(home, R.id.fragment_reward_home_balance_points));
    }
}
