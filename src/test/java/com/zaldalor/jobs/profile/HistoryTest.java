/*
 * Checks two history screens of a signed-in member. Card history is a separate HistoryActivity
 * started from the card's history button, while Shopping History is shown inside the home screen
 * after picking side-menu entry 15. Both are read through column, which lays the list out on a 480
 * by 4000 area so the rows the adapter holds are bound, then collects one text per row from top to
 * bottom. Because the expected texts are compared by index, the assertions also check the order
 * the screens sort rows in.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.History.HistoryActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Card history (history button of the card) and Shopping History (side menu 15). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Held as a JUnit rule, so it wraps every test.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** The texts of one view of each shown row, top to bottom. */
    private static List<String> column(Activity screen, int listId, int textId) {
        // The list is laid out again on every call, so rows that arrived since the last call get
        // bound; the polling waits below rely on this.
        RecyclerView list = Drawer.laidOut(screen, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without that view are skipped rather than failing the read.
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void cardHistoryListsTheCardsEntriesNewestFirst() {
        Member.signIn();
        RewardCardActivity home = Drawer.home();
        // The card's program name must be shown before the history button is pressed, so the card
        // has finished loading.
        Screens.idleUntil(() -> home.findViewById(R.id.fragment_reward_home_program_name) != null
                && home.findViewById(R.id.fragment_reward_home_program_name).isShown(), 15000);
        home.findViewById(R.id.activity_reward_card_history_button).performClick();
        Activity history = Screens.follow(home, 10000);
        assertTrue(history instanceof HistoryActivity);
        int list = R.id.activity_history_recycler_view;
        int message = R.id.recyclerview_history_history_message;
        // The list fills after the activity starts, so the test waits for at least one row before
        // reading it.
        Screens.idleUntil(() -> column(history, list, message).size() > 0, 10000);

        assertEquals("CARD HISTORY", Drawer.text(history, R.id.activity_history_card_history_text));
        List<String> rows = column(history, list, message);
        // Passing the row texts as the message shows every row when the count is off.
        assertEquals(rows.toString(), 5, rows.size());
        // Newest first: index 0 is the latest points entry and index 4, the last of five, is the
        // join entry.
        assertEquals("Earned 40 points at Wardrobe Swap Downtown", rows.get(0));
        assertEquals("Joined Wardrobe Swap Rewards", rows.get(4));
    }

    @Test
    public void shoppingHistoryShowsPurchasesAndSalesAndOpensADetail() {
        Member.signIn();
        RewardCardActivity home = Drawer.open(15);
        int list = R.id.activity_shopping_history_recycler_view;
        int total = R.id.recyclerview_shopping_history_history_total_amount;
        // Waits for exactly two rows; reading earlier could catch a partly filled list.
        Screens.idleUntil(() -> column(home, list, total).size() == 2, 10000);
        assertEquals("[$38.00, $54.50]", column(home, list, total).toString());
        assertEquals("Wardrobe Swap Downtown", column(home, list, R.id.recycle_view_location_name).get(0));

        TabLayout tabs = home.findViewById(R.id.fragment_shopping_history_tab_layout);
        // The second tab refills the same list, so the wait matches the exact new amounts rather
        // than a row count that both tabs share.
        tabs.getTabAt(1).select();
        Screens.idleUntil(() -> column(home, list, total).toString().equals("[$12.50, $4.00]"), 10000);

        // The list is laid out again so the first row is the first row of the second tab.
        View first = Drawer.laidOut(home, list).getChildAt(0);
        first.performClick();
        // Clicking a row shows the web view container inside the same screen, and the page loaded
        // is the detail of that row's transaction.
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_shopping_history_web_view_linear_layout).getVisibility());
        WebView page = home.findViewById(R.id.activity_shopping_history_web_view);
        assertEquals("https://transactions.example/InventoryTransaction/ShowTransactionDetails/9103",
                shadowOf(page).getLastLoadedUrl());
    }
}
