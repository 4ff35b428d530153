/*
 * Covers the member's gift cards at the store: the Gift Card tab opened through
 * StorePromotionTabTest.openTab, the default-card screen it leads to, and the three validators for
 * connecting, paying with and transferring between cards. Screen checks read row texts through
 * Screens.visibleTexts and dialog contents through ShadowDialog. The validator test builds every
 * request object from JSON with the shared Gson and reads each refusal from the latest alert.
 * CARDS gives one live card and one expired card for the amount and transfer checks.
 */
package com.zaldalor.jobs.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldalor.model.GiftCard;
import com.zaldalor.model.GiftCard2;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.GiftCard.ManageCardsActivity;
import com.zaldalor.punchorello.staging.GiftCard.connect.model.GiftCardRequest;
import com.zaldalor.punchorello.staging.GiftCard.connect.validator.GiftCardValidator;
import com.zaldalor.punchorello.staging.GiftCard.payment.validation.GiftCardAmountValidator;
import com.zaldalor.punchorello.staging.GiftCard.transfer.model.GiftCardTransferRequest;
import com.zaldalor.punchorello.staging.GiftCard.transfer.validation.GiftCardTransferValidator;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.AmountTipRequest;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The store's "Gift Card" tab, setting the default gift card, and the gift card validators. */
@RunWith(RobolectricTestRunner.class)
// A phone's screen, as the Launcher's: on the default test screen the button leaves the cards no room.
@Config(qualifiers = "w411dp-h891dp")
public class GiftCardTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static final Gson GSON = new Gson();
    /**
     * The first card is live with a balance of 25.5. The second is marked expired and holds 10.
     * is_expired is given as a string.
     */
    private static final String CARDS = "{\"cards\":["
            + "{\"gift_card_no\":\"600011112222\",\"currency_symbol\":\"$\",\"balance\":25.5,\"is_expired\":\"false\"},"
            + "{\"gift_card_no\":\"600033334444\",\"currency_symbol\":\"$\",\"balance\":10,\"is_expired\":\"true\"}]}";

    /**
     * Reads the standard android.R.id.message text of the latest dialog. Returns null when that
     * dialog is no longer showing.
     */
    private static String latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** The set-default screen as the Gift Card tab opens it; its card field. */
    private static EditText setDefault() {
        RewardCardActivity home = StorePromotionTabTest.openTab("Gift Card");
        View button = home.findViewById(R.id.fragment_gift_card_set_default_button);
        assertTrue(button.isShown());
        button.performClick();
        // The click starts ManageCardsActivity, and the returned field belongs to that new
        // activity, not to home.
        Activity manage = Screens.follow(home, 10000);
        assertTrue(manage instanceof ManageCardsActivity);
        return manage.findViewById(R.id.fragment_set_default_gift_card_edittext);
    }

    @Test
    public void giftCardTabShowsTheMembersCardsAtTheStore() {
        RewardCardActivity home = StorePromotionTabTest.openTab("Gift Card");
        RecyclerView cards = home.findViewById(R.id.fragment_gift_card_recyclerview);
        assertEquals(2, cards.getAdapter().getItemCount());
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("600011112222", "$25.50", "600033334444", "$10.00")));
        assertFalse(home.findViewById(R.id.fragment_gift_card_no_card_text).isShown());
    }

    @Test
    public void setDefaultChangesTheDefaultCardOfTheNextLoad() throws Exception {
        EditText card = setDefault();
        // The field shows the card number and its formatted balance, two spaces apart. It starts
        // at the first card, the current default.
        assertEquals("600011112222  $25.50", card.getText().toString());
        card.performClick();
        // Clicking the field opens a dialog. Its card list is the first RecyclerView found by the
        // depth-first search of the dialog's decor view.
        RecyclerView list = recycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Screens.idleUntil(() -> list.getChildCount() == 2, 2000);
        // Child 1 is the second card, the expired one, and it can still be picked as the default.
        list.getChildAt(1).performClick();
        assertEquals("600033334444  $10.00", card.getText().toString());
        card.getRootView().findViewById(R.id.fragment_set_default_gift_card_submit_button).performClick();
        Screens.idleUntil(() -> "Gift card 600033334444 is now your default card".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Opening the screen again through the tab shows the new default, so the choice was stored
        // and not only displayed.
        card = setDefault();
        assertEquals("600033334444  $10.00", card.getText().toString());
        // Cancel leaves the screen, and so does one press of Back.
        Activity manage = (Activity) card.getContext();
        card.getRootView().findViewById(R.id.fragment_set_default_gift_card_cancel_button).performClick();
        Screens.idleUntil(manage::isFinishing, 2000);
        manage = (Activity) setDefault().getContext();
        manage.onBackPressed();
        Screens.idleUntil(manage::isFinishing, 2000);

        // Without the merchant setting the tab shows the cards and no way to the set-default screen.
        standIn.reseed(seed -> seed.getAsJsonObject("merchant").getAsJsonObject("merchant_settings")
                .addProperty("set_default_gift_card", "false"));
        RewardCardActivity home = StorePromotionTabTest.openTab("Gift Card");
        assertTrue(home.findViewById(R.id.fragment_gift_card_recyclerview).isShown());
        assertFalse(home.findViewById(R.id.fragment_gift_card_set_default_button).isShown());
    }

    @Test
    public void validatorsRefuseWithTheirMessages() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftCardValidator connect = new GiftCardValidator(activity);
        // For card numbers, an empty one is missing, 11 digits is invalid, 12 is accepted and 21
        // is refused again. Valid lengths therefore start at 12 and stop short of 21.
        assertFalse(connect.validate(GSON.fromJson("{\"gift_card_no\":\"\"}", GiftCardRequest.class)));
        assertEquals("Gift card No. is missing", latestAlert());
        assertFalse(connect.validate(GSON.fromJson("{\"gift_card_no\":\"12345678901\"}", GiftCardRequest.class)));
        assertEquals("Invalid Gift Card Number", latestAlert());
        assertTrue(connect.validate(GSON.fromJson("{\"gift_card_no\":\"123456789012\"}", GiftCardRequest.class)));
        assertFalse(connect.validate(GSON.fromJson("{\"gift_card_no\":\"123456789012345678901\"}", GiftCardRequest.class)));

        // CARDS is parsed twice, so live and expired come from separate parses of the same JSON.
        GiftCard2 live = GSON.fromJson(CARDS, GiftCard.class).getCards().get(0);
        GiftCard2 expired = GSON.fromJson(CARDS, GiftCard.class).getCards().get(1);
        GiftCardAmountValidator pay = new GiftCardAmountValidator(activity);
        // Amount plus tip is weighed against the 25.5 balance. 20.5 + 5 = 25.5 passes, while 20.5
        // + 5.01 = 25.51 is one cent over and is refused.
        assertTrue(pay.validateRequest(amount("20.5", "5"), live));
        assertFalse(pay.validateRequest(amount("20.5", "5.01"), live));
        assertEquals("Insufficient Balance", latestAlert());
        assertFalse(pay.validateRequest(amount("", "0"), live));
        assertEquals("Amount is missing", latestAlert());
        // The expired card is refused even though an amount of 1 fits within its balance of 10.
        assertFalse(pay.validateRequest(amount("1", "0"), expired));
        assertEquals("This gift card has expired", latestAlert());

        GiftCardTransferValidator transfer = new GiftCardTransferValidator(activity);
        // The card objects are passed apart from the numbers in the request. The last case pairs a
        // new recipient number with the live card on both sides and passes.
        assertFalse(transfer.validate(move("600011112222", "600011112222"), live, live));
        assertEquals("Cannot transfer balance between same gift cards", latestAlert());
        assertFalse(transfer.validate(move("600011112222", "600033334444"), live, expired));
        assertEquals("This Recipient gift card has expired", latestAlert());
        assertFalse(transfer.validate(move("600033334444", "600011112222"), expired, live));
        assertEquals("This Sender gift card has expired", latestAlert());
        assertTrue(transfer.validate(move("600011112222", "600055556666"), live, live));
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * holds none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Goes through Gson so both values are set as JSON strings, exactly as given.
     */
    private static AmountTipRequest amount(String amount, String tips) {
        return GSON.fromJson("{\"amount\":\"" + amount + "\",\"tips\":\"" + tips + "\"}", AmountTipRequest.class);
    }

    private static GiftCardTransferRequest move(String from, String to) {
        return GSON.fromJson("{\"from_gift_card_no\":\"" + from + "\",\"to_gift_card_no\":\"" + to + "\"}", GiftCardTransferRequest.class);
    }
}
