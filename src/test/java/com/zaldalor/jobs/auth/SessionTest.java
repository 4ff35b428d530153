/*
 * Drives RewardCardActivity's side menu after Member.signIn: home() opens the screen once its
 * drawer unlocks, row() finds a menu row by its label, and shownIn() reports which fragment the
 * content area holds after a tap. Log out is checked through its confirm dialog. The last test
 * calls NotificationPresenterImpl directly with the auth key GlobalState holds, to see an expired
 * key extended and an unknown one refused with a message.
 */
package com.zaldalor.jobs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.NotificationItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Notification.NotificationFragment;
import com.zaldalor.punchorello.staging.Notification.model.NotificationRequest;
import com.zaldalor.punchorello.staging.Notification.presenter.NotificationPresenterImpl;
import com.zaldalor.punchorello.staging.Notification.view.NotificationView;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionFragment;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.settings.SettingsFragment;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The signed-in member's side menu, its notifications badge, log out, and session extension. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The home screen every sign-in lands on, once its card has loaded and the drawer is open. */
    private static RewardCardActivity home() {
        // CurrentTransaction is the same ServiceCase that registration lands with, as SignInTest
        // checks; here it opens the home screen directly.
        Intent intent = new Intent().putExtra("ServiceCase", "CurrentTransaction");
        RewardCardActivity home = Robolectric.buildActivity(RewardCardActivity.class, intent).setup().get();
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // The drawer is opened only once unlocked, and idling the looper lets the open complete
        // before any row is read.
        Screens.idleUntil(() -> drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED, 15000);
        drawer.openDrawer(Gravity.START);
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The drawer row showing that label. */
    private static View row(RewardCardActivity home, String label) {
        RecyclerView menu = home.findViewById(R.id.activity_base_drawer_recyclerview);
        // RecyclerView creates its row views during layout, so it is measured and laid out at 480
        // by 2000 before its children are searched; rows below that height would not be found.
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 2000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // Each row's visible texts are joined as |text, so a label matches any text that
            // begins with it; the Notifications row with a badge of 2 reads |Notifications|2.
            if (texts(child).contains("|" + label)) {
                return child;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Invisible and gone TextViews are skipped, which is how a cleared badge drops out of the
        // row's text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static Fragment shownIn(RewardCardActivity home) {
        // Idling first lets the fragment change a menu tap posted take effect before the content
        // area is read.
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_base_content_layout);
    }

    @Test
    public void sideMenuOpensItsScreensAndNotificationsClearsTheBadge() {
        Member.signIn();
        // Two calls, and the badge is then expected to read 2.
        GlobalState.instance.setValidNotificationCounter(true);
        GlobalState.instance.setValidNotificationCounter(true);
        RewardCardActivity home = home();
        assertTrue(texts(row(home, "Notifications")), texts(row(home, "Notifications")).contains("|2"));

        row(home, "My Promotions").performClick();
        assertTrue(shownIn(home) instanceof BusinessPromotionFragment);
        row(home, "Settings").performClick();
        assertTrue(shownIn(home) instanceof SettingsFragment);
        row(home, "Notifications").performClick();
        assertTrue(shownIn(home) instanceof NotificationFragment);
        // Opening Notifications resets the counter to 0, and the badge text must be gone from its
        // row.
        assertEquals(0, GlobalState.instance.getValidNotificationCounter());
        assertTrue(texts(row(home, "Notifications")), !texts(row(home, "Notifications")).contains("|2"));
    }

    @Test
    public void logOutForgetsTheMemberAndOpensPreLogin() {
        Member.signIn();
        RewardCardActivity home = home();
        row(home, "Log Out").performClick();
        // Log Out asks first; nothing is cleared until the positive button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(GlobalState.instance.getUserInfo());
        // After confirming, the home screen starts PreLoginActivity and finishes itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** Answers of the notifications presenter, as NotificationFragment gets them. */
    private static String notifications() {
        // Reads the member from the JSON GlobalState keeps, so a key swapped in by the caller is
        // the one the request sends.
        UserInfo member = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        final String[] answer = new String[1];
        new NotificationPresenterImpl(new NotificationView() {
            // Each answering callback fills the one-slot array, which the wait below watches; the
            // progress callbacks leave it null.
            @Override public void onGetMyNotificationsSuccess(List<NotificationItem> items) { answer[0] = "items " + items.size(); }
            @Override public void noNotificationFound(ErrorInfo e) { answer[0] = "none"; }
            @Override public void showProgress(ProgressKey key) { }
            @Override public void dismissProgress(ProgressKey key) { }
            @Override public void onServerNetworkIssue(ProgressKey key, ErrorInfo e) { answer[0] = e.getMessage(); }
            @Override public void onInvalidResponse(ProgressKey key, ErrorInfo e) { answer[0] = e.getMessage(); }
        }).requestToGetMyNotifications(new NotificationRequest(member.getAuth_key(), member.getContact_id(), "1", "10"));
        Screens.idleUntil(() -> answer[0] != null, 10000);
        return answer[0];
    }

    @Test
    public void expiredSessionIsExtendedAndTheCallSentAgain() {
        UserInfo member = Member.signIn();
        // With keys expired on the server, the notifications call must still end with items, the
        // name saying the session is extended and the call sent again.
        standIn.server.expireAuthKeys();
        String renewed = notifications();
        assertTrue(renewed, renewed.startsWith("items "));

        // Replacing the key inside the serialized member gives a key the server never issued, and
        // the presenter then reports the message to log out and in again.
        String stale = new Gson().toJson(member).replace(member.getAuth_key(), "0000stale0000");
        GlobalState.instance.setValidUserInfo(stale, 1);
        assertEquals("Please Logout and login again", notifications());
    }
}
