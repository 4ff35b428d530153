/*
 * Tests the drawer's promotions list, item 6, reached through openMyPromotions, which other test
 * classes also use. openMyPromotions builds RewardCardActivity with the intent extra it documents.
 * It waits for the drawer to unlock and then selects item 6. The tests switch between the redeemed
 * and expired status buttons, pick filter types by their position in the dialog's list, check the
 * empty layout, and open a row's detail. One test expires the server's auth keys before a reload
 * and expects the list to arrive without the connection-issue layout.
 */
package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's "My Promotions" list, its status buttons, type filter and retry. */
@RunWith(RobolectricTestRunner.class)
public class MyPromotionsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The store screen as SplashActivity opens it for a signed-in member, then drawer item 6. */
    static RewardCardActivity openMyPromotions() {
        Member.signIn();
        Intent intent = new Intent().putExtra("ServiceCase", "CurrentTransaction");
        RewardCardActivity home = Robolectric.buildActivity(RewardCardActivity.class, intent).setup().get();
        // The drawer is the first child of the content view. The wait ends once its start side is
        // unlocked, for up to 15 s, and only then is item 6 selected.
        DrawerLayout drawer = (DrawerLayout) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        Screens.idleUntil(() -> drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED, 15000);
        home.selectItem(6);
        return home;
    }

    private static boolean shows(RewardCardActivity home, String text) {
        // Matches substrings of any visible text, so a label such as "Redeemed on" matches rows
        // that carry a date after it.
        return Screens.visibleTexts(home).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void statusButtonsAndTypeFilterChooseTheRows() {
        RewardCardActivity home = openMyPromotions();
        Screens.idleUntil(() -> shows(home, "Spring Refresh: 20% off"), 10000);
        // The first load lists running promotions, and the redeemed one is not among them.
        assertFalse(shows(home, "Welcome back: double points"));

        home.findViewById(R.id.fragment_business_promotion_redeemed_button).performClick();
        Screens.idleUntil(() -> shows(home, "Welcome back: double points"), 10000);
        assertTrue(shows(home, "Redeemed on"));
        assertFalse(shows(home, "Spring Refresh: 20% off"));

        home.findViewById(R.id.fragment_business_promotion_expired_button).performClick();
        Screens.idleUntil(() -> shows(home, "Holiday Swap Week"), 10000);
        assertTrue(shows(home, "Expired on"));

        // Type filter "Comeback": a fresh list of that type, not appended to the expired rows.
        home.findViewById(R.id.fragment_business_promotion_filter_edittext).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView types = filter.findViewById(R.id.dialog_promotion_filter_listview);
        // Position 2 of the filter list is the Comeback type. The row view, position and id are
        // all passed so the click reaches the list's item listener.
        types.performItemClick(types.getChildAt(2), 2, 2);
        Screens.idleUntil(() -> shows(home, "Welcome back: double points"), 10000);
        // The expired row is gone, so the type replaced the list rather than adding to it. The
        // dialog closes itself once a type is picked.
        assertFalse(shows(home, "Holiday Swap Week"));
        assertFalse(filter.isShowing());
    }

    @Test
    public void typeAfterExpiredListsRunningPromotionsAsRunning() {
        RewardCardActivity home = openMyPromotions();
        Screens.idleUntil(() -> shows(home, "Spring Refresh: 20% off"), 10000);
        home.findViewById(R.id.fragment_business_promotion_expired_button).performClick();
        Screens.idleUntil(() -> shows(home, "Holiday Swap Week"), 10000);

        home.findViewById(R.id.fragment_business_promotion_filter_edittext).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_promotion_filter_listview);
        // Position 0, picked after the expired view, brings back running promotions. They carry no
        // "Expired on" label, and their detail still offers Redeem.
        types.performItemClick(types.getChildAt(0), 0, 0);
        Screens.idleUntil(() -> shows(home, "Spring Refresh: 20% off"), 10000);
        assertFalse(shows(home, "Expired on"));

        ((RecyclerView) home.findViewById(R.id.fragment_business_promotion_recyclerview)).getChildAt(0).performClick();
        Activity detail = Screens.follow(home, 10000);
        Screens.idleUntil(() -> detail.findViewById(R.id.activity_business_promotion_details_body_layout).isShown(), 10000);
        assertTrue(detail.findViewById(R.id.activity_business_promotion_details_redeem_button).isShown());
    }

    @Test
    public void noPromotionsOfATypeShowsTheEmptyLayout() {
        RewardCardActivity home = openMyPromotions();
        Screens.idleUntil(() -> shows(home, "Spring Refresh: 20% off"), 10000);
        home.findViewById(R.id.fragment_business_promotion_filter_edittext).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_promotion_filter_listview);
        // Position 3 is a type with no promotions, so the no-result layout shows and the list is
        // hidden.
        types.performItemClick(types.getChildAt(3), 3, 3);
        View noResult = home.findViewById(R.id.fragment_business_promotion_no_result_layout);
        Screens.idleUntil(noResult::isShown, 10000);
        assertFalse(home.findViewById(R.id.fragment_business_promotion_recyclerview).isShown());
    }

    @Test
    public void expiredSessionIsExtendedAndTheListLoads() {
        RewardCardActivity home = openMyPromotions();
        Screens.idleUntil(() -> shows(home, "Spring Refresh: 20% off"), 10000);
        // The auth keys expire between loads. The redeemed list must still arrive, with the
        // connection-issue layout GONE.
        standIn.server.expireAuthKeys();
        home.findViewById(R.id.fragment_business_promotion_redeemed_button).performClick();
        Screens.idleUntil(() -> shows(home, "Welcome back: double points"), 10000);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_business_promotion_connection_issue_layout).getVisibility());
    }
}
