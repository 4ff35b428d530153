/*
 * Checks the store screen's Credit tab in two tests that both reach RewardCardActivity through
 * StorePromotionTabTest.openTab. One reads the tab order and the listed balances. The other
 * expires the server's auth keys before turning to the Credit tab and expects the list to load
 * anyway.
 */
package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.storecredit.ui.StoreCreditAdapter;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store's "Credit" tab (the store credit detail is reached from its pushes: PushTest). */
@RunWith(RobolectricTestRunner.class)
public class StoreCreditTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void creditTabListsTheBalancePerStore() {
        RewardCardActivity home = StorePromotionTabTest.openTab("Credit");
        ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
        // The merchant allows gift cards too: Credit is still the last tab, after Gift Card.
        int count = pager.getAdapter().getCount();
        // Titles are read from the end, so the check holds however many tabs come first: with N
        // pages, page N-2 must be Gift Card and page N-1 Credit.
        assertEquals("Gift Card", String.valueOf(pager.getAdapter().getPageTitle(count - 2)));
        assertEquals("Credit", String.valueOf(pager.getAdapter().getPageTitle(count - 1)));
        RecyclerView list = home.findViewById(R.id.recycle_view_store_credit_list);
        Screens.idleUntil(() -> list.isShown() && list.getAdapter() != null, 10000);
        // Both tests expect exactly two credit entries in the adapter's data, whichever rows are
        // laid out.
        assertEquals(2, ((StoreCreditAdapter) list.getAdapter()).getData().size());
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Wardrobe Swap Downtown"));
        assertTrue(texts.toString(), texts.contains("$12.50"));
        // Only the prefix is fixed by the test; the text after it is not checked.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Balance as of ")));
    }

    @Test
    public void expiredSessionIsExtendedAndTheCreditLoads() {
        RewardCardActivity home = StorePromotionTabTest.openTab("Feedback");
        // The keys are expired after the screen has loaded on Feedback and before the Credit tab
        // is turned to.
        standIn.server.expireAuthKeys();
        ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
        // The last page is Credit, as the first test asserts; false selects it without the smooth
        // scroll.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        RecyclerView list = home.findViewById(R.id.recycle_view_store_credit_list);
        Screens.idleUntil(() -> list.isShown() && list.getAdapter() != null, 10000);
        assertEquals(2, ((StoreCreditAdapter) list.getAdapter()).getData().size());
        // The server-issue layout must stay hidden, so the credit loaded instead of showing its
        // failure state.
        assertFalse(home.findViewById(R.id.fragment_itemstorecredit_list_server_ntk_issue_layout).isShown());
    }
}
