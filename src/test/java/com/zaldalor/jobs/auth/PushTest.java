package com.zaldalor.jobs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.FCM.MyFCMMessagingService;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.presenter.RetrofitTokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.view.RegistrationListener;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Notification.MessageActivity;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.SplashActivity;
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
import org.robolectric.shadows.ShadowNotification;

/** Push token registration, push display and the routing of a push to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static Intent route(String json) throws Exception {
        return new NotificationRouter(RuntimeEnvironment.application).handleNotification(new JSONObject(json));
    }

    @Test
    public void deviceTokenIsRegisteredForTheMember() {
        UserInfo member = Member.signIn();
        final String[] answer = new String[1];
        new RetrofitTokenRegistrar(new RegistrationListener() {
            @Override public void onFirebaseSuccess(ErrorInfo e) { answer[0] = "success: " + e.getMessage(); }
            @Override public void onFirebaseFailure(ErrorInfo e) { answer[0] = "failure: " + e.getMessage(); }
            @Override public void showProgress(ProgressKey key) { }
            @Override public void dismissProgress(ProgressKey key) { }
            @Override public void onServerNetworkIssue(ProgressKey key, ErrorInfo e) { answer[0] = "network: " + e.getMessage(); }
            @Override public void onInvalidResponse(ProgressKey key, ErrorInfo e) { answer[0] = "invalid: " + e.getMessage(); }
        }).registerToken(new TokenRequest(member.getAuth_key(), member.getContact_id(), "device-token-1", "Android"));
        Screens.idleUntil(() -> answer[0] != null, 10000);
        assertEquals("success: Device registered", answer[0]);
    }

    @Test
    public void dataPushPostsANotificationOpeningItsTargetAndCountsIt() {
        Member.signIn();
        int before = GlobalState.instance.getValidNotificationCounter();
        Bundle extras = new Bundle();
        extras.putString("type", "NTMSG");
        extras.putString("id", "705");
        extras.putString("alert", "Your trade-in was priced");
        Robolectric.buildService(MyFCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(extras));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        ShadowNotification shadow = shadowOf(shown);
        assertEquals("Apparel Swap", shadow.getContentTitle().toString());
        assertEquals("Your trade-in was priced", shadow.getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Your trade-in was priced", opens.getStringExtra("message"));
        assertEquals(before + 1, GlobalState.instance.getValidNotificationCounter());
    }

    @Test
    public void storeCreditPushOpenedFromTheTrayReachesTheRewardCard() {
        Member.signIn();
        Intent tapped = new Intent(Intent.ACTION_MAIN).putExtra("id", "702").putExtra("type", "NTSC")
                .putExtra("alert", "You received $12.50 store credit").putExtra("vendor_id", "1").putExtra("store_id", "101");
        Activity target = Screens.follow(Robolectric.buildActivity(SplashActivity.class, tapped).setup().get(), 10000);
        assertTrue(target instanceof RewardCardActivity);
        assertEquals("RewardCardForStoreCustomer", target.getIntent().getStringExtra("ServiceCase"));
        assertEquals("101", target.getIntent().getStringExtra("store_id"));
    }

    @Test
    public void pushesRouteToTheirScreens() throws Exception {
        Member.signIn();
        Intent promotion = route("{\"id\":\"1\",\"type\":\"NTP\",\"alert\":\"New offer\"}");
        assertEquals(BusinessPromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertTrue(promotion.getBooleanExtra("received_from_push", false));
        assertTrue(promotion.getSerializableExtra("GetPromotionRequest") instanceof PromotionRequest);

        Intent card = route("{\"id\":\"5001\",\"type\":\"ntct\",\"alert\":\"40 points\"}");
        assertEquals(RewardCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("5001", card.getStringExtra("reward_card_id"));
        assertEquals("RewardCard", card.getStringExtra("ServiceCase"));

        Intent question = route("{\"id\":\"9\",\"type\":\"NTSCQ\",\"alert\":\"How was it?\",\"vendor_id\":\"1\",\"store_id\":\"101\"}");
        assertEquals("RewardCardForStoreCustomer", question.getStringExtra("ServiceCase"));
        assertEquals("9", question.getStringExtra("question_id"));
        assertEquals("101", question.getStringExtra("store_id"));
        assertEquals("How was it?", question.getStringExtra("alert"));

        Intent other = route("{\"id\":\"1\",\"type\":\"NTXX\",\"alert\":\"?\"}");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());

        GlobalState.instance.setValidUserInfo("", 0);
        Intent signedOut = route("{\"id\":\"21\",\"type\":\"NTP\",\"alert\":\"New offer\"}");
        assertEquals(PreLoginActivity.class.getName(), signedOut.getComponent().getClassName());
    }
}
