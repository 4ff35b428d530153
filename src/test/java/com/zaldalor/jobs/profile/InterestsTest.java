/*
 * Tests two side-menu screens that share one pattern: a list of named rows with check boxes,
 * loaded from the backend and saved with a button. loaded opens the menu entry on a fresh home
 * screen and waits for rows; row finds a row by its exact name after laying the list out; checked
 * reads that row's box. Each test saves once with no edits, then toggles two rows, lets one save
 * fail while the server is down, saves again, and reopens the screen to check what the server
 * kept.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interests (side menu 12) and Preferences (side menu 11): toggles loaded, changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest {

    /**
     * Held as a JUnit rule; failOnce uses its server field to take the backend down and bring it
     * back.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** The screen of that menu entry once its list has rows. */
    private static RewardCardActivity loaded(int menuId, int listId) {
        // Each call builds a new home screen, so a second call reloads the list instead of reusing
        // rows already in memory.
        RewardCardActivity home = Drawer.open(menuId);
        Screens.idleUntil(() -> {
            RecyclerView list = home.findViewById(listId);
            // The wait needs at least one row, since an adapter can be set before any data
            // arrives.
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10000);
        return home;
    }

    /** The row named so, after laying the list out. */
    private static View row(RewardCardActivity home, int listId, int nameId, String name) {
        RecyclerView list = Drawer.laidOut(home, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The name view is cast and read on every row, so a row lacking it would throw before
            // the search ends.
            if (name.equals(((TextView) child.findViewById(nameId)).getText().toString())) {
                return child;
            }
        }
        // The error names the missing row, which makes a changed label easy to spot.
        throw new AssertionError("no row " + name);
    }

    private static boolean checked(RewardCardActivity home, int listId, int nameId, int boxId, String name) {
        return ((CompoundButton) row(home, listId, nameId, name).findViewById(boxId)).isChecked();
    }

    /** A save tapped while the backend is down fails; the edits still count as changes after. */
    private void failOnce(RewardCardActivity home, int saveId) {
        // The backend is brought back up right after the failure toast, so the next save in the
        // test can succeed.
        standIn.server.setDown(true);
        home.findViewById(saveId).performClick();
        Drawer.awaitToast("Server/Network Issue");
        standIn.server.setDown(false);
    }

    @Test
    public void interestsAreSavedOnlyWhenChanged() {
        Member.signIn();
        int list = R.id.fragment_brand_interest_recyclerview;
        int name = R.id.recyclerview_brand_interest_name;
        int box = R.id.recyclerview_brand_interest_enable_check_box;
        RewardCardActivity home = loaded(12, list);
        // Starting state: Denim checked, Streetwear not.
        assertTrue(checked(home, list, name, box, "Denim"));
        assertFalse(checked(home, list, name, box, "Streetwear"));
        // Saving before any edit must report no changes, so the screen compares the boxes against
        // what it loaded.
        home.findViewById(R.id.fragment_brand_interest_save_button).performClick();
        Drawer.awaitToast("No changes made");

        // One row is toggled by clicking the row and the other by clicking its box, so both ways
        // of changing a value are covered.
        row(home, list, name, "Streetwear").performClick();
        row(home, list, name, "Denim").findViewById(box).performClick();
        failOnce(home, R.id.fragment_brand_interest_save_button);
        // This save succeeds only if the failed save left the edits counted as changes; otherwise
        // it would report no changes.
        home.findViewById(R.id.fragment_brand_interest_save_button).performClick();
        Drawer.awaitToast("Your interests are saved");

        // The reloaded list shows the two flipped values, and Vintage, which was never touched,
        // stays checked.
        RewardCardActivity again = loaded(12, list);
        assertTrue(checked(again, list, name, box, "Streetwear"));
        assertFalse(checked(again, list, name, box, "Denim"));
        assertTrue(checked(again, list, name, box, "Vintage"));
    }

    @Test
    public void communicationPreferencesAreSaved() {
        Member.signIn();
        int list = R.id.fragment_brand_notification_list_recyclerview;
        int name = R.id.recyclerview_brand_notification_name;
        int box = R.id.recyclerview_brand_notification_enable_check_box;
        RewardCardActivity home = loaded(11, list);
        // Starting state: text messages off, e-mail on.
        assertFalse(checked(home, list, name, box, "Text messages"));
        assertTrue(checked(home, list, name, box, "E-mail"));
        // The e-mail receipts box is shown but cannot be changed.
        assertFalse(row(home, list, name, "E-mail receipts").findViewById(box).isEnabled());
        home.findViewById(R.id.fragment_brand_notification_save_button).performClick();
        Drawer.awaitToast("No changes made");

        // Same two ways of toggling as for interests: the row for text messages and the box for
        // e-mail.
        row(home, list, name, "Text messages").performClick();
        row(home, list, name, "E-mail").findViewById(box).performClick();
        failOnce(home, R.id.fragment_brand_notification_save_button);
        home.findViewById(R.id.fragment_brand_notification_save_button).performClick();
        Drawer.awaitToast("Your communication preferences are saved");

        // A fresh screen reloads the preferences, so the flipped values come from what the save
        // sent.
        RewardCardActivity again = loaded(11, list);
        assertTrue(checked(again, list, name, box, "Text messages"));
        assertFalse(checked(again, list, name, box, "E-mail"));
    }
}
