package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldalor.model.GiftCard;
import com.zaldalor.model.GiftCard2;
import com.zaldalor.model.LoyaltyProgram;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.GiftCard.GiftCardFragment;
import com.zaldalor.punchorello.staging.GiftCard.connect.model.GiftCardRequest;
import com.zaldalor.punchorello.staging.GiftCard.connect.validator.GiftCardValidator;
import com.zaldalor.punchorello.staging.GiftCard.payment.validation.GiftCardAmountValidator;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.SetDefaultGiftCardFragment;
import com.zaldalor.punchorello.staging.GiftCard.transfer.model.GiftCardTransferRequest;
import com.zaldalor.punchorello.staging.GiftCard.transfer.validation.GiftCardTransferValidator;
import com.zaldalor.request.AmountTipRequest;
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

/** J15 the gift card tab, J16 set default gift card, and the gift card validators (J17). */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static final Gson GSON = new Gson();
    private static final String CARDS = "{\"cards\":["
            + "{\"gift_card_no\":\"600011112222\",\"currency_symbol\":\"$\",\"balance\":25.5,\"vendor_name\":\"Wardrobe Swap\","
            + "\"vendor_logo\":\"/logo.png\",\"is_expired\":\"false\",\"is_default\":\"false\"},"
            + "{\"gift_card_no\":\"600033334444\",\"currency_symbol\":\"$\",\"balance\":10,\"vendor_name\":\"Wardrobe Swap\","
            + "\"vendor_logo\":\"/logo.png\",\"is_expired\":\"true\",\"is_default\":\"true\"}]}";

    private static AppCompatActivity host(Intent intent, Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.idleUntil(() -> true, 500);
        return activity;
    }

    private static String latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void giftCardTabShowsTheMembersCards() {
        LoyaltyProgram program = GSON.fromJson("{\"has_gift_card\":true,\"gift_card\":" + CARDS + "}", LoyaltyProgram.class);
        AppCompatActivity activity = host(new Intent(), GiftCardFragment.newInstance(program));
        RecyclerView cards = activity.findViewById(R.id.fragment_gift_card_recyclerview);
        assertEquals(2, cards.getChildCount());
        assertTrue(Screens.visibleTexts(activity).containsAll(java.util.Arrays.asList("600011112222", "$25.50", "$10.00")));
        assertFalse(activity.findViewById(R.id.fragment_gift_card_no_card_text).isShown());

        AppCompatActivity none = host(new Intent(), GiftCardFragment.newInstance(new LoyaltyProgram()));
        assertTrue(none.findViewById(R.id.fragment_gift_card_no_card_text).isShown());
    }

    @Test
    public void setDefaultPicksACardAndSendsIt() {
        Member.signIn();
        Intent intent = new Intent().putExtra("gift_card", GSON.fromJson(CARDS, GiftCard.class))
                .putExtra("vendor", GSON.fromJson("{\"vendor_id\":\"1\"}", Vendor.class));
        AppCompatActivity activity = host(intent, new SetDefaultGiftCardFragment());
        EditText card = activity.findViewById(R.id.fragment_set_default_gift_card_edittext);
        assertEquals("600033334444  $10.00", card.getText().toString());

        // The default card has expired: refused before any call.
        activity.findViewById(R.id.fragment_set_default_gift_card_submit_button).performClick();
        assertEquals("This gift card has expired", latestAlert());

        card.performClick();
        RecyclerView list = recycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Screens.idleUntil(() -> list.getChildCount() == 2, 2000);
        list.getChildAt(0).performClick();
        assertEquals("600011112222  $25.50", card.getText().toString());
        activity.findViewById(R.id.fragment_set_default_gift_card_submit_button).performClick();
        // The seeded member holds no gift card, so the server's refusal is what shows.
        Screens.idleUntil(() -> "Gift card not found".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void validatorsRefuseWithTheirMessages() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftCardValidator connect = new GiftCardValidator(activity);
        assertFalse(connect.validate(GSON.fromJson("{\"gift_card_no\":\"\"}", GiftCardRequest.class)));
        assertEquals("Gift card No. is missing", latestAlert());
        assertFalse(connect.validate(GSON.fromJson("{\"gift_card_no\":\"12345678901\"}", GiftCardRequest.class)));
        assertEquals("Invalid Gift Card Number", latestAlert());
        assertTrue(connect.validate(GSON.fromJson("{\"gift_card_no\":\"123456789012\"}", GiftCardRequest.class)));
        assertFalse(connect.validate(GSON.fromJson("{\"gift_card_no\":\"123456789012345678901\"}", GiftCardRequest.class)));

        GiftCard2 live = GSON.fromJson(CARDS, GiftCard.class).getCards().get(0);
        GiftCard2 expired = GSON.fromJson(CARDS, GiftCard.class).getCards().get(1);
        GiftCardAmountValidator pay = new GiftCardAmountValidator(activity);
        assertTrue(pay.validateRequest(amount("20.5", "5"), live));
        assertFalse(pay.validateRequest(amount("20.5", "5.01"), live));
        assertEquals("Insufficient Balance", latestAlert());
        assertFalse(pay.validateRequest(amount("", "0"), live));
        assertEquals("Amount is missing", latestAlert());
        assertFalse(pay.validateRequest(amount("1", "0"), expired));
        assertEquals("This gift card has expired", latestAlert());

        GiftCardTransferValidator transfer = new GiftCardTransferValidator(activity);
        assertFalse(transfer.validate(move("600011112222", "600011112222"), live, live));
        assertEquals("Cannot transfer balance between same gift cards", latestAlert());
        assertFalse(transfer.validate(move("600011112222", "600033334444"), live, expired));
        assertEquals("This Recipient gift card has expired", latestAlert());
        assertFalse(transfer.validate(move("600033334444", "600011112222"), expired, live));
        assertEquals("This Sender gift card has expired", latestAlert());
        assertTrue(transfer.validate(move("600011112222", "600055556666"), live, live));
    }

    private static RecyclerView recycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AmountTipRequest amount(String amount, String tips) {
        return GSON.fromJson("{\"amount\":\"" + amount + "\",\"tips\":\"" + tips + "\"}", AmountTipRequest.class);
    }

    private static GiftCardTransferRequest move(String from, String to) {
        return GSON.fromJson("{\"from_gift_card_no\":\"" + from + "\",\"to_gift_card_no\":\"" + to + "\"}", GiftCardTransferRequest.class);
    }
}
