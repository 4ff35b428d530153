package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.StoreCreditDetailActivity;
import com.zaldalor.punchorello.staging.storecredit.ui.StoreCreditAdapter;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J12 the store's "Credit" tab, J13 store credit detail and its yes/no question. */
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
        assertEquals("Gift Card", String.valueOf(pager.getAdapter().getPageTitle(count - 2)));
        assertEquals("Credit", String.valueOf(pager.getAdapter().getPageTitle(count - 1)));
        RecyclerView list = home.findViewById(R.id.recycle_view_store_credit_list);
        Screens.idleUntil(() -> list.isShown() && list.getAdapter() != null, 10000);
        assertEquals(2, ((StoreCreditAdapter) list.getAdapter()).getData().size());
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Wardrobe Swap Downtown"));
        assertTrue(texts.toString(), texts.contains("$12.50"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Balance as of ")));
    }

    @Test
    public void expiredSessionIsExtendedAndTheCreditLoads() {
        RewardCardActivity home = StorePromotionTabTest.openTab("Feedback");
        standIn.server.expireAuthKeys();
        ViewPager pager = home.findViewById(R.id.activity_reward_card_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        RecyclerView list = home.findViewById(R.id.recycle_view_store_credit_list);
        Screens.idleUntil(() -> list.isShown() && list.getAdapter() != null, 10000);
        assertEquals(2, ((StoreCreditAdapter) list.getAdapter()).getData().size());
        assertFalse(home.findViewById(R.id.fragment_itemstorecredit_list_server_ntk_issue_layout).isShown());
    }

    @Test
    public void yesToTheQuestionAddsItsCreditToTheBalance() {
        Member.signIn();
        Intent intent = new Intent().putExtra("vendor_id", "1").putExtra("question_id", "31")
                .putExtra("alert", "Did you bring 5 or more items to trade on your last visit?");
        Activity detail = Robolectric.buildActivity(StoreCreditDetailActivity.class, intent).setup().get();
        TextView balance = detail.findViewById(R.id.activity_store_credit_detail_balance);
        Screens.idleUntil(() -> "16.50".equals(balance.getText().toString()), 10000);
        assertEquals("Wardrobe Swap", ((TextView) detail.findViewById(R.id.activity_store_credit_detail_vendor_name)).getText().toString());

        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> "You received $5.00 store credit".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Shown beside the screen's own "$" sign.
        assertEquals("21.50", balance.getText().toString());
    }

    @Test
    public void answeredQuestionIsNotAskedAgainAndNoKeepsTheBalance() {
        Member.signIn();
        Intent intent = new Intent().putExtra("vendor_id", "1").putExtra("question_id", "31").putExtra("alert", "?");
        Activity detail = Robolectric.buildActivity(StoreCreditDetailActivity.class, intent).setup().get();
        TextView balance = detail.findViewById(R.id.activity_store_credit_detail_balance);
        Screens.idleUntil(() -> "16.50".equals(balance.getText().toString()), 10000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idleUntil(() -> "Thanks for your answer".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("16.50", balance.getText().toString());

        Dialog before = ShadowDialog.getLatestDialog();
        Activity again = Robolectric.buildActivity(StoreCreditDetailActivity.class, intent).setup().get();
        TextView balanceAgain = again.findViewById(R.id.activity_store_credit_detail_balance);
        Screens.idleUntil(() -> "16.50".equals(balanceAgain.getText().toString()), 10000);
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
