/*
 * Exercises three stages of push handling against the StandIn server: RetrofitTokenRegistrar sends
 * a device token, MyFCMMessagingService turns a data message into a posted notification, and
 * NotificationRouter maps a push's type and id to the intent that opens its screen. openFromTray
 * joins the last two by feeding a message to the service and launching the activity its newest
 * notification would open. Most tests sign in first through Member, since routing depends on
 * whether GlobalState holds a member; the signed-out cases land on PreLoginActivity instead.
 */
package com.zaldalor.jobs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.FCM.MyFCMMessagingService;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.presenter.RetrofitTokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.view.RegistrationListener;
import com.zaldalor.punchorello.staging.History.HistoryActivity;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Notification.MessageActivity;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.SplashActivity;
import com.zaldalor.punchorello.staging.StoreCreditDetailActivity;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;
import com.zaldalor.util.NotificationRouter;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push token registration, push display and the routing of a push to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Uses the application context, so routing runs with no activity open; the text must be valid
     * JSON or JSONException reaches the caller, which is why pushesRouteToTheirScreens declares
     * throws Exception.
     */
    private static Intent route(String json) throws Exception {
        return new NotificationRouter(RuntimeEnvironment.application).handleNotification(new JSONObject(json));
    }

    @Test
    public void deviceTokenIsRegisteredForTheMember() {
        UserInfo member = Member.signIn();
        // A one-slot array lets the anonymous listener hand its result back to the test method; it
        // stays null until an answering callback runs.
        final String[] answer = new String[1];
        new RetrofitTokenRegistrar(new RegistrationListener() {
            // Each callback tags the message with its kind, so a failed assertion shows which path
            // the registrar took and not only its text.
            @Override public void onFirebaseSuccess(ErrorInfo e) { answer[0] = "success: " + e.getMessage(); }
            @Override public void onFirebaseFailure(ErrorInfo e) { answer[0] = "failure: " + e.getMessage(); }
            @Override public void showProgress(ProgressKey key) { }
            @Override public void dismissProgress(ProgressKey key) { }
            @Override public void onServerNetworkIssue(ProgressKey key, ErrorInfo e) { answer[0] = "network: " + e.getMessage(); }
            @Override public void onInvalidResponse(ProgressKey key, ErrorInfo e) { answer[0] = "invalid: " + e.getMessage(); }
        }).registerToken(new TokenRequest(member.getAuth_key(), member.getContact_id(), "device-token-1", "Android"));
        // Waits for any of the four answering callbacks; the progress callbacks leave the slot
        // empty and do not end the wait.
        Screens.idleUntil(() -> answer[0] != null, 10000);
        assertEquals("success: Device registered", answer[0]);
    }

    @Test
    public void dataPushPostsANotificationOpeningItsTargetAndCountsIt() {
        Member.signIn();
        // Read before the push so the check is relative: one valid push must raise the counter by
        // exactly one, whatever value GlobalState already held.
        int before = GlobalState.instance.getValidNotificationCounter();
        Bundle extras = new Bundle();
        extras.putString("type", "NTMSG");
        extras.putString("id", "705");
        extras.putString("alert", "Your trade-in was priced");
        // The bundle plays the data payload of an FCM message; type NTMSG must become a
        // notification that opens MessageActivity with the alert as its message extra.
        Robolectric.buildService(MyFCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(extras));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one posted notification shows the service posted once for this message.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        ShadowNotification shadow = shadowOf(shown);
        assertEquals("Apparel Swap", shadow.getContentTitle().toString());
        assertEquals("Your trade-in was priced", shadow.getContentText().toString());
        // The saved intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap in the tray would start.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Your trade-in was priced", opens.getStringExtra("message"));
        assertEquals(before + 1, GlobalState.instance.getValidNotificationCounter());
    }

    /** Hands the data push to the app's messaging service and opens its notification from the tray. */
    private static Activity openFromTray(String... keysAndValues) {
        Bundle data = new Bundle();
        // Arguments are read as key, value pairs; with an odd count the last key has no value and
        // k + 1 runs past the array.
        for (int k = 0; k < keysAndValues.length; k += 2) {
            data.putString(keysAndValues[k], keysAndValues[k + 1]);
        }
        Robolectric.buildService(MyFCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Earlier pushes in the same test stay in the manager, so the newest notification, last in
        // the list, is the one this call posted.
        Intent opens = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        try {
            // The class named in the intent is built with that same intent, so the screen receives
            // the extras as a tap would deliver them; an unknown class becomes an assertion
            // failure.
            return Robolectric.buildActivity(Class.forName(opens.getComponent().getClassName()).asSubclass(Activity.class), opens).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void storeCreditPushesShowTheBalanceAndAskTheQuestionOnce() {
        Member.signIn();
        // A notification message tapped while the app is in the background hands its data to the launcher.
        Intent tapped = new Intent(Intent.ACTION_MAIN).putExtra("id", "101").putExtra("type", "NTSC")
                .putExtra("alert", "You received $12.50 store credit").putExtra("vendor_id", "1").putExtra("store_id", "101");
        // The launch goes through the splash, which must pass the extras on until
        // StoreCreditDetailActivity opens.
        Activity credit = Screens.follow(Robolectric.buildActivity(SplashActivity.class, tapped).setup().get(), 10000);
        assertTrue(credit instanceof StoreCreditDetailActivity);
        TextView creditBalance = credit.findViewById(R.id.activity_store_credit_detail_balance);
        // The balance loads after the screen opens, so its text is waited for rather than read at
        // once.
        Screens.idleUntil(() -> "16.50".equals(creditBalance.getText().toString()), 10000);
        // An NTSC push only shows the balance; no dialog may have appeared.
        assertNull(ShadowDialog.getLatestDialog());

        String ask = "Did you bring 5 or more items to trade on your last visit?";
        // NTSCQ carries a question as its alert, and the detail screen asks it in a dialog after
        // opening.
        Activity question = openFromTray("type", "NTSCQ", "id", "31", "alert", ask, "vendor_id", "1", "store_id", "101");
        TextView balance = question.findViewById(R.id.activity_store_credit_detail_balance);
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("16.50", balance.getText().toString());
        assertEquals(ask, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering yes credits the account: 16.50 plus the 5.00 named in the toast gives the
        // 21.50 checked next.
        Screens.idleUntil(() -> "You received $5.00 store credit".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("21.50", balance.getText().toString());

        // Holding the last dialog before the repeated push lets assertSame prove no new dialog was
        // created for question 31.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity again = openFromTray("type", "NTSCQ", "id", "31", "alert", ask, "vendor_id", "1", "store_id", "101");
        TextView balanceAgain = again.findViewById(R.id.activity_store_credit_detail_balance);
        // Waiting on the balance confirms the second screen has loaded before the latest dialog is
        // compared.
        Screens.idleUntil(() -> "21.50".equals(balanceAgain.getText().toString()), 10000);
        assertSame(before, ShadowDialog.getLatestDialog());

        again.findViewById(R.id.activity_store_credit_detail_history_button).performClick();
        Activity history = Screens.follow(again, 10000);
        assertTrue(history instanceof HistoryActivity);
        // The history list must hold the new 5.00 credit with its store, alongside a 4.00 line at
        // another store.
        Screens.idleUntil(() -> Screens.visibleTexts(history).contains("Store credit of $5.00 at Wardrobe Swap Downtown"), 10000);
        assertTrue(Screens.visibleTexts(history).contains("Store credit of $4.00 at Wardrobe Swap Pearl District"));
    }

    @Test
    public void promotionPushOpenedSignedOutShowsThePromotionAfterSignIn() {
        // No sign-in here, so the promotion push opens PreLoginActivity, and its target has to be
        // kept through the sign-in that follows.
        Activity preLogin = openFromTray("type", "NTP", "id", "21", "alert", "New offer");
        assertTrue(preLogin instanceof PreLoginActivity);
        // Reuses SignInTest's package-visible helper to pass the slides and enter the member's
        // phone.
        Activity phoneLogin = SignInTest.enterPhone((PreLoginActivity) preLogin, Member.PHONE);
        ((EditText) phoneLogin.findViewById(R.id.activity_phone_login_password_edittext)).setText(Member.PASSWORD);
        phoneLogin.findViewById(R.id.activity_phone_login_next_button).performClick();
        Activity detail = Screens.follow(phoneLogin, 10000);
        assertTrue(detail instanceof BusinessPromotionDetailActivity);
        TextView name = detail.findViewById(R.id.activity_business_promotion_details_promotion_name);
        // The name is filled after the promotion's details arrive, so the wait is for the view to
        // be shown.
        Screens.idleUntil(() -> name.isShown(), 10000);
        assertEquals("Coupon Name : Spring Refresh: 20% off", name.getText().toString());
    }

    @Test
    public void pushesRouteToTheirScreens() throws Exception {
        Member.signIn();
        Intent promotion = route("{\"id\":\"1\",\"type\":\"NTP\",\"alert\":\"New offer\"}");
        assertEquals(BusinessPromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertTrue(promotion.getBooleanExtra("received_from_push", false));
        assertTrue(promotion.getSerializableExtra("GetPromotionRequest") instanceof PromotionRequest);

        // The lowercase type still routes to the reward card, so type matching ignores case; the
        // push id becomes the reward_card_id extra.
        Intent card = route("{\"id\":\"5001\",\"type\":\"ntct\",\"alert\":\"40 points\"}");
        assertEquals(RewardCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("5001", card.getStringExtra("reward_card_id"));
        assertEquals("RewardCard", card.getStringExtra("ServiceCase"));

        // A type the router does not know falls back to MainActivity.
        Intent other = route("{\"id\":\"1\",\"type\":\"NTXX\",\"alert\":\"?\"}");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());

        // Clearing the stored user info signs the member out for routing, which then sends even a
        // known type to PreLoginActivity.
        GlobalState.instance.setValidUserInfo("", 0);
        Intent signedOut = route("{\"id\":\"21\",\"type\":\"NTP\",\"alert\":\"New offer\"}");
        assertEquals(PreLoginActivity.class.getName(), signedOut.getComponent().getClassName());
    }
}
