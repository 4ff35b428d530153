/*
 * Tests the Notifications screen, side-menu entry 9, and what opening a notification does.
 * notifications opens the entry on a fresh home screen; messages and row read the list after
 * laying it out on a tall area; unread tells a row's state by its background colour, where grey
 * means unread. One test covers order, paging past the end and refresh. The other opens a card
 * notification and follows the intent by hand, checking that the read state then holds on a
 * reloaded list. It finally opens a message notification into MessageActivity.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Notification.MessageActivity;
import com.zaldalor.punchorello.staging.Notification.NotificationFragment;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Notifications (side menu 9): the paged list, newest first, and opening a notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Held as a JUnit rule, so it wraps every test.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The list's id, shared by every helper below.
     */
    private static final int LIST = R.id.fragment_user_notification_recycler_list;

    private static RewardCardActivity notifications() {
        RewardCardActivity home = Drawer.open(9);
        // Only the adapter is waited for, not rows; the helpers lay the list out and read it
        // later.
        Screens.idleUntil(() -> ((RecyclerView) home.findViewById(LIST)).getAdapter() != null, 10000);
        return home;
    }

    /** The shown rows' messages, top to bottom. */
    private static List<String> messages(RewardCardActivity home) {
        RecyclerView list = Drawer.laidOut(home, LIST);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.recyclerview_user_notification_message);
            if (message != null) {
                out.add(message.getText().toString());
            }
        }
        return out;
    }

    /**
     * Rows match on the start of their message, since full messages run longer than the prefixes
     * used; the first match from the top wins.
     */
    private static View row(RewardCardActivity home, String startOfMessage) {
        RecyclerView list = Drawer.laidOut(home, LIST);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.recyclerview_user_notification_message);
            if (message != null && message.getText().toString().startsWith(startOfMessage)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + startOfMessage);
    }

    private static boolean unread(RewardCardActivity home, String startOfMessage) {
        Drawer.laidOut(home, LIST);
        // Two seconds of main-looper time are run after layout, so posted work that sets row
        // backgrounds runs before the colour is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View parent = row(home, startOfMessage).findViewById(R.id.recyclerview_user_notification_parent);
        // The cast assumes a plain colour background; any other drawable would throw
        // ClassCastException instead of returning false.
        return ((ColorDrawable) parent.getBackground()).getColor() == home.getResources().getColor(R.color.grey);
    }

    @Test
    public void listIsNewestFirstPagesToItsEndAndRefreshStartsAgain() {
        Member.signIn();
        RewardCardActivity home = notifications();
        List<String> first = messages(home);
        // The first page holds four notifications, the newest starting with Spring Refresh and the
        // oldest with Welcome.
        assertEquals(4, first.size());
        assertTrue(first.get(0), first.get(0).startsWith("Spring Refresh"));
        assertTrue(first.get(3), first.get(3).startsWith("Welcome"));
        assertTrue(unread(home, "Spring Refresh"));
        assertFalse(unread(home, "Welcome"));

        // the end of the list is in view: the next page is asked for; it is empty, so paging ends
        Screens.idleUntil(() -> true, 0);
        // Twenty rounds of 100 ms of looper time, each with a new layout, keep the end of the list
        // in view for two seconds so the next page is asked for; the list must still show the same
        // four rows.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Drawer.laidOut(home, LIST);
        }
        assertEquals(first, messages(home));

        ((NotificationFragment) Drawer.shown(home)).onRefresh();
        // After a refresh the list must come back as the same four rows, with no duplicates from
        // the earlier load.
        Screens.idleUntil(() -> messages(home).size() == 4, 10000);
        assertEquals(first, messages(home));
    }

    @Test
    public void openingANotificationMarksItViewedAndOpensItsScreen() {
        Member.signIn();
        RewardCardActivity home = notifications();
        // The row must be unread before the click for the change after it to mean anything.
        assertTrue(unread(home, "You earned 40 points"));
        row(home, "You earned 40 points").performClick();
        // The click marks the row read at once on this screen, before any reload.
        assertFalse(unread(home, "You earned 40 points"));
        // The click started the card screen with the card and notification numbers as extras.
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(RewardCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("RewardCard", card.getStringExtra("ServiceCase"));
        assertEquals("5001", card.getStringExtra("reward_card_id"));
        assertEquals("703", card.getStringExtra("notification_id"));

        // the card screen tells the server, so a later list shows it read
        RewardCardActivity opened = (RewardCardActivity) org.robolectric.Robolectric.buildActivity(RewardCardActivity.class, card).setup().get();
        // The opened card must show its program name, so its load has run before the list is
        // checked again.
        Screens.idleUntil(() -> opened.findViewById(R.id.fragment_reward_home_program_name) != null
                && opened.findViewById(R.id.fragment_reward_home_program_name).isShown(), 15000);
        // Each notifications() call builds a fresh screen that reloads from the server, so the
        // opened one shows read while another card notification stays unread.
        assertFalse(unread(notifications(), "You earned 40 points"));
        assertTrue(unread(notifications(), "You received $12.50"));

        // This uses the first home screen, whose list is still laid out.
        row(home, "Welcome").performClick();
        Activity message = Screens.follow(home, 10000);
        assertTrue(message instanceof MessageActivity);
        // The message screen fills after it starts, so the test waits for text in the address
        // block before reading the message body.
        Screens.idleUntil(() -> Drawer.text(message, R.id.address_block).length() > 0, 10000);
        assertTrue(Drawer.text(message, R.id.activity_message_message_content).startsWith("Welcome to Wardrobe Swap"));
    }
}
