/*
 * Drives the card screen's Feedback tab through Robolectric. A signed-in home screen is built, the
 * card pager is moved to the page titled Feedback, and the one test presses send once for each
 * outcome in turn: no store, then no message, then success. The order matters, because each toast
 * can only show once the fields checked before it are filled. The store comes from a picker
 * dialog, and findList reaches that dialog's list by searching the dialog's view tree rather than
 * by id.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.feedbackonly.FeedbackOnlyFragment;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The card screen's Feedback tab: a store picked from the merchant's stores, then the feedback sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Held as a JUnit rule, so it wraps every test; other tests of this package reach its server
     * field to change what the backend answers.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** The Feedback page of the card pager, shown. */
    private static View feedbackPage(RewardCardActivity home) {
        // Polls for up to 15 seconds until the pager has an adapter holding more than one page;
        // with a null adapter the loop below would throw.
        Screens.idleUntil(() -> {
            ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
            return pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
        }, 15000);
        ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
        // Every title is compared, and the pager jumps without animation (false) so no scroll has
        // to settle; if several pages matched, the last one would win.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Feedback".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i, false);
            }
        }
        // Idling the main looper lets the pager create the page's fragment before the fragment
        // manager is searched.
        ShadowLooper.idleMainLooper();
        // A fragment that is attached but has no view yet is skipped, so only a page that has been
        // built is returned.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackOnlyFragment && f.getView() != null) {
                return f.getView();
            }
        }
        // Reached when no FeedbackOnlyFragment has a view, for example when no page title matched.
        throw new AssertionError("no Feedback tab");
    }

    @Test
    public void feedbackIsSentAboutThePickedStore() {
        Member.signIn();
        RewardCardActivity home = Drawer.home();
        View page = feedbackPage(home);
        EditText message = page.findViewById(R.id.fragment_feedback_only_message);
        View send = page.findViewById(R.id.fragment_feedback_only_send_button);

        message.setText("Great staff");
        send.performClick();
        // The message is filled but no store is picked, so this toast proves the store is checked
        // first.
        Drawer.awaitToast("Please choose a store");

        // The click is repeated on each poll, each time idling the looper so its work runs, until
        // an AlertDialog is the latest dialog and is showing.
        Screens.idleUntil(() -> {
            page.findViewById(R.id.fragment_feedback_only_store).performClick();
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView stores = findList(picker.getWindow().getDecorView());
        // A measure spec of 0 is UNSPECIFIED with size 0, and the layout over 480 by 2000 makes
        // the RecyclerView bind rows; without it getChildAt(0) would be null.
        stores.measure(0, 0);
        stores.layout(0, 0, 480, 2000);
        View first = stores.getChildAt(0);
        // The name is read from the first row, so the assertion does not depend on which store the
        // backend lists first.
        String storeName = ((TextView) first.findViewById(R.id.recyclerview_feedback_store_name)).getText().toString();
        first.performClick();
        assertEquals(storeName, ((EditText) page.findViewById(R.id.fragment_feedback_only_store)).getText().toString());

        // With a store now set, an empty message isolates the check that feedback text is
        // required.
        message.setText("");
        send.performClick();
        Drawer.awaitToast("Please write your feedback");

        message.setText("Great staff");
        send.performClick();
        Drawer.awaitToast("Thank you for your feedback");
        // A successful send clears the message field.
        assertEquals("", message.getText().toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView in pre-order, or null when the tree
     * has none; a null here would make the measure call in the test throw.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
