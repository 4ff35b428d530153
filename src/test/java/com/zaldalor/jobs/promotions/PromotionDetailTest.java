/*
 * Checks the promotion detail screen, both reached from the lists and built directly by open with
 * the intent extras those lists put. open waits until either the body or the no-result layout
 * shows, so callers get a finished screen either way. The add and redeem tests open two screens of
 * the same promotion before acting on the first. The second therefore acts on old state and must
 * get an already-added or already-redeemed answer. Other tests cover accept and reject for a
 * promotion joined from the store's Promotion tab, the removed message for an unknown id, and the
 * store list behind the location button.
 */
package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.PromotionStoresActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.PromotionRequest;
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

/** Promotion detail, add (twice), redeem (twice), and the stores of a promotion. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDetailTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The detail screen with the extras the store tab and the lists put. */
    private static BusinessPromotionDetailActivity open(UserInfo member, String promotionId) {
        // The PromotionRequest carries the member's auth key and contact id, so open needs the
        // UserInfo that Member.signIn returns.
        Intent intent = new Intent().putExtra("promotionType", "RPSA").putExtra("GetPromotionRequest",
                new PromotionRequest(member.getAuth_key(), member.getContact_id(), null, promotionId));
        BusinessPromotionDetailActivity detail =
                Robolectric.buildActivity(BusinessPromotionDetailActivity.class, intent).setup().get();
        // Either layout counts as loaded, so an unknown promotion returns as well instead of
        // waiting out the 10 s.
        Screens.idleUntil(() -> detail.findViewById(R.id.activity_business_promotion_details_body_layout).isShown()
                || detail.findViewById(R.id.activity_business_promotion_details_no_result_layout).isShown(), 10000);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String message) {
        // Only the latest toast is compared, so each wait must directly follow the action whose
        // answer it expects.
        Screens.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void rowOfMyPromotionsOpensItsDetail() {
        RewardCardActivity home = MyPromotionsTest.openMyPromotions();
        // The list view is checked for null before its rows are counted, because it may not be
        // found yet when the wait starts.
        Screens.idleUntil(() -> home.findViewById(R.id.fragment_business_promotion_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.fragment_business_promotion_recyclerview)).getChildCount() > 0, 10000);
        RecyclerView list = home.findViewById(R.id.fragment_business_promotion_recyclerview);
        list.getChildAt(0).performClick();
        Activity detail = Screens.follow(home, 10000);
        assertTrue(detail instanceof BusinessPromotionDetailActivity);
        Screens.idleUntil(() -> detail.findViewById(R.id.activity_business_promotion_details_body_layout).isShown(), 10000);
        // The spacing differs between labels: the name has a space after the colon and the code
        // has none.
        assertEquals("Coupon Name : Spring Refresh: 20% off", text(detail, R.id.activity_business_promotion_details_promotion_name));
        assertEquals("Coupon Code :SPRING20", text(detail, R.id.activity_business_promotion_details_coupon_code));
        assertTrue(text(detail, R.id.activity_business_promotion_details_promotion_good_thru_date).startsWith("Expires on "));
        assertTrue(detail.findViewById(R.id.activity_business_promotion_details_redeem_button).isShown());
    }

    @Test
    public void rejectFromMyPromotionsAnswersOnceAndTheEntryLeaves() {
        // The promotion-only "Tell us how we did" joins My Promotions from the store's Promotion tab.
        String name = "Tell us how we did: 25 bonus points";
        RewardCardActivity home = StorePromotionTabTest.openTab("Promotion");
        StorePromotionTabTest.row(home, name).findViewById(R.id.recyclerview_promotion_add_to_promotion_button).performClick();
        toast("Added to My Promotions");
        // Item 6 is selected again so the list loads with the newly added promotion.
        home.selectItem(6);
        Screens.idleUntil(() -> Screens.visibleTexts(home).contains(name), 10000);
        RecyclerView list = home.findViewById(R.id.fragment_business_promotion_recyclerview);
        list.getChildAt(0).performClick();
        Activity detail = Screens.follow(home, 10000);
        Screens.idleUntil(() -> detail.findViewById(R.id.activity_business_promotion_details_body_layout).isShown(), 10000);
        View accept = detail.findViewById(R.id.activity_business_promotion_details_accept_button);
        View reject = detail.findViewById(R.id.activity_business_promotion_details_reject_button);
        assertTrue(accept.isShown() && reject.isShown());

        // Both buttons go once the stand-in has taken the answer.
        reject.performClick();
        Screens.idleUntil(() -> reject.getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, accept.getVisibility());

        // The list gave the detail no position, so back removes no row; the next load leaves it out.
        detail.onBackPressed();
        home.selectItem(6);
        Screens.idleUntil(() -> Screens.visibleTexts(home).contains("Spring Refresh: 20% off")
                && !Screens.visibleTexts(home).contains(name), 10000);
    }

    @Test
    public void unknownPromotionShowsItHasBeenRemoved() {
        // Id 999 is not a known promotion, so the no-result layout shows the removed message.
        BusinessPromotionDetailActivity detail = open(Member.signIn(), "999");
        assertEquals("This Promotion has been removed", text(detail, R.id.common_no_result_response));
    }

    @Test
    public void addTwiceCountsTheSecondAsAlreadyAdded() {
        UserInfo member = Member.signIn();
        // Both screens load before the add, so the second one still shows its add button when it
        // is pressed.
        BusinessPromotionDetailActivity first = open(member, "25");
        BusinessPromotionDetailActivity second = open(member, "25");
        View add = first.findViewById(R.id.activity_business_promotion_details_add_to_promotion_button);
        assertTrue(add.isShown());
        add.performClick();
        toast("Added to your promotions");
        // After the add, the button hides and Redeem appears on the same screen.
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(first.findViewById(R.id.activity_business_promotion_details_redeem_button).isShown());

        second.findViewById(R.id.activity_business_promotion_details_add_to_promotion_button).performClick();
        toast("Already added to your promotions");
        // The refused add hides the button on the second screen too.
        assertEquals(View.GONE, second.findViewById(R.id.activity_business_promotion_details_add_to_promotion_button).getVisibility());
    }

    @Test
    public void redeemOnceThenTheSecondIsRefused() {
        UserInfo member = Member.signIn();
        BusinessPromotionDetailActivity first = open(member, "21");
        BusinessPromotionDetailActivity second = open(member, "21");
        redeem(first);
        toast("Promotion redeemed");
        assertTrue(first.findViewById(R.id.activity_business_promotion_details_promotion_redeemed_thru_date_layout).isShown());
        assertEquals(View.GONE, first.findViewById(R.id.activity_business_promotion_details_redeem_button).getVisibility());
        // The redeemed time comes as "/Date(ms)/" and shows as the day of redeeming.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MMM dd, yyyy");
        // Today is formatted in GMT, and the label only has to start with that day, so any text
        // after it is ignored.
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        assertTrue(text(first, R.id.activity_business_promotion_details_promotion_redeemed_date).startsWith(day.format(new java.util.Date())));

        redeem(second);
        toast("You have already redeemed this promotion");
        // Opened again, the promotion shows as redeemed and offers no Redeem.
        BusinessPromotionDetailActivity third = open(member, "21");
        assertTrue(third.findViewById(R.id.activity_business_promotion_details_promotion_redeemed_thru_date_layout).isShown());
        assertEquals(View.GONE, third.findViewById(R.id.activity_business_promotion_details_redeem_button).getVisibility());
    }

    private static void redeem(BusinessPromotionDetailActivity detail) {
        detail.findViewById(R.id.activity_business_promotion_details_redeem_button).performClick();
        // The confirmation is taken as the latest dialog, so this must run right after the Redeem
        // click.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void locationButtonListsTheStoresOfThePromotion() {
        BusinessPromotionDetailActivity detail = open(Member.signIn(), "25");
        // The location button starts PromotionStoresActivity, and three rows are expected for
        // promotion 25.
        detail.findViewById(R.id.activity_business_promotion_details_location_button).performClick();
        Activity stores = Screens.follow(detail, 10000);
        assertTrue(stores instanceof PromotionStoresActivity);
        RecyclerView list = stores.findViewById(R.id.activity_promotion_stores_recycle_view);
        Screens.idleUntil(() -> list.getChildCount() == 3, 10000);
        String texts = Screens.visibleTexts(stores).toString();
        assertTrue(texts, texts.contains("Wardrobe Swap Downtown"));
        // The progress layout must be GONE once the rows are in.
        assertEquals(View.GONE, stores.findViewById(R.id.activity_reward_store_map_and_list_progress_layout).getVisibility());
    }
}
