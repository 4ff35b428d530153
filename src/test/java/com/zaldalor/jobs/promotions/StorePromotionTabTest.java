/*
 * Drives the Promotion tab of RewardCardActivity end to end. openTab signs the member in, opens
 * the screen with ServiceCase CurrentTransaction and selects a page by its title, and
 * StoreCreditTest reuses it. row finds a promotion's list row by name. The test adds a promotion,
 * expands its row, opens the coupon detail and votes, checking each toast.
 */
package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.adapter.PromotionAdapter2;
import com.zaldalor.model.PromotionItem;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store's "Promotion" tab: Add, Open coupon, then "did it work?". */
@RunWith(RobolectricTestRunner.class)
public class StorePromotionTabTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The store screen as SplashActivity opens it, on the tab with the given title. */
    static RewardCardActivity openTab(String title) {
        Member.signIn();
        android.content.Intent intent = new android.content.Intent().putExtra("ServiceCase", "CurrentTransaction");
        RewardCardActivity home = Robolectric.buildActivity(RewardCardActivity.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
        // Waits for an adapter with at least two pages before the titles are searched; with a null
        // adapter the loop below could not run.
        Screens.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1, 15000);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Titles are compared as strings because getPageTitle returns a CharSequence; the
            // first page whose title matches is chosen.
            if (title.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i, false);
                // Called with an always-true condition only for whatever idling Screens.idleUntil
                // does before it checks, so the chosen page can settle.
                Screens.idleUntil(() -> true, 1000);
                return home;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The row of the named promotion, scrolled into view. */
    static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.fragment_promotion_only_recyclerview);
        java.util.List<PromotionItem> items = ((PromotionAdapter2) list.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                // Scrolling comes first because findViewHolderForAdapterPosition returns null for
                // a position that is not laid out.
                list.scrollToPosition(i);
                Screens.idleUntil(() -> true, 200);
                // The first item with that name is used, and the view returned is the holder's
                // current itemView, so callers look it up again after the list changes.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void addFromTheTabThenOpenTheCouponAndVote() {
        RewardCardActivity home = openTab("Promotion");
        String name = "Tell us how we did: 25 bonus points";
        View added = row(home, "Spring Refresh: 20% off");
        // Spring Refresh is expected to be in My Promotions already, before anything is added.
        assertEquals(View.VISIBLE, added.findViewById(R.id.recyclerview_promotion_in_my_promotion_layout).getVisibility());

        row(home, name).findViewById(R.id.recyclerview_promotion_add_to_promotion_button).performClick();
        Screens.idleUntil(() -> "Added to My Promotions".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The row is looked up anew on every check because the holder bound to that position can
        // change once the data updates.
        Screens.idleUntil(() -> row(home, name).findViewById(R.id.recyclerview_promotion_in_my_promotion_layout).getVisibility() == View.VISIBLE, 5000);
        // Once added, the Add button is gone while the in-my-promotion layout shows.
        assertEquals(View.GONE, row(home, name).findViewById(R.id.recyclerview_promotion_add_to_promotion_button).getVisibility());

        View row = row(home, name);
        row.findViewById(R.id.recyclerview_promotion_expand_image).performClick();
        assertTrue(row.findViewById(R.id.recyclerview_promotion_button_layout).isShown());
        row.findViewById(R.id.recyclerview_promotion_open_coupon_button).performClick();
        // The activity started from home is expected to be the coupon detail.
        Activity detail = Screens.follow(home, 10000);
        assertTrue(detail instanceof BusinessPromotionDetailActivity);
        View thumbUp = detail.findViewById(R.id.activity_business_promotion_details_thumb_up_image);
        Screens.idleUntil(thumbUp::isShown, 10000);

        thumbUp.performClick();
        Screens.idleUntil(() -> "Thanks! We are glad it worked for you.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Voting down right after voting up gets its own toast, so both votes are taken in a row.
        detail.findViewById(R.id.activity_business_promotion_details_thumb_down_image).performClick();
        Screens.idleUntil(() -> "Thanks for telling us. We will do better.".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
