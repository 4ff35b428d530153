/*
 * Drives the app from its launcher screen under Robolectric: launch builds SplashActivity around a
 * given intent, signInForm follows it to PreLoginActivity and moves past the intro slides, and
 * enterPhone types a number and follows to the screen the phone check opens. Each test chains
 * these helpers in that order and then checks the screen it lands on. The StandIn rule supplies
 * the server that the last test switches off before launching.
 */
package com.zaldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.PhoneLoginActivity;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.punchorello.staging.Register.RegisterUserActivityV3;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.SplashActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start, from SplashActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutesTest {

    /**
     * JUnit applies this rule around each test; the failure case reaches its server field to set
     * it down before the splash starts.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * setup() takes the activity through create, start and resume, so the splash has already begun
     * its work when this returns; the intent is either the plain main action or a link.
     */
    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** A new user passes the intro slides of PreLoginActivity to its sign-in form. */
    private static PreLoginActivity signInForm(Intent launchIntent) {
        // The splash must hand over to PreLoginActivity, or the cast fails the test; the slider
        // must still be visible at that point, before the slides are passed.
        PreLoginActivity preLogin = (PreLoginActivity) Screens.follow(launch(launchIntent), 10000);
        assertEquals(View.VISIBLE, preLogin.findViewById(R.id.activity_pre_login_slider_view).getVisibility());
        ViewPager slides = preLogin.findViewById(R.id.viewPagerslider);
        // Jumping to page 3 without animation and then tapping the pager is what hides the slider,
        // which newUserReachesTheSignInForm checks by expecting it GONE.
        slides.setCurrentItem(3, false);
        Screens.tap(slides);
        return preLogin;
    }

    /**
     * Clicking go sends the typed number to the phone check; the returned screen depends on the
     * number, PhoneLoginActivity for Member.PHONE and RegisterUserActivityV3 for the unknown
     * number used below.
     */
    private static Activity enterPhone(PreLoginActivity preLogin, String phone) {
        ((EditText) preLogin.findViewById(R.id.activity_pre_login_email_edittext)).setText(phone);
        preLogin.findViewById(R.id.activity_pre_login_go_button).performClick();
        return Screens.follow(preLogin, 10000);
    }

    @Test
    public void newUserReachesTheSignInForm() {
        PreLoginActivity preLogin = signInForm(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.GONE, preLogin.findViewById(R.id.activity_pre_login_slider_view).getVisibility());
        assertTrue(preLogin.findViewById(R.id.layout_login_main_view).isShown());
        assertTrue(preLogin.findViewById(R.id.activity_pre_login_email_edittext).isShown());
        assertTrue(preLogin.findViewById(R.id.activity_pre_login_go_button).isShown());
    }

    @Test
    public void memberSignsInToTheRewardCard() {
        Activity phoneLogin = enterPhone(signInForm(new Intent(Intent.ACTION_MAIN)), Member.PHONE);
        assertTrue(phoneLogin instanceof PhoneLoginActivity);
        ((EditText) phoneLogin.findViewById(R.id.activity_phone_login_password_edittext)).setText(Member.PASSWORD);
        phoneLogin.findViewById(R.id.activity_phone_login_next_button).performClick();

        // Only after the password is submitted does the flow reach the reward card; following the
        // login screen yields it.
        Activity home = Screens.follow(phoneLogin, 10000);
        assertTrue(home instanceof RewardCardActivity);
        // The drawer is taken as the first child of the content frame, and waiting until its start
        // edge is unlocked lets the home screen finish loading before its texts are read.
        DrawerLayout drawer = (DrawerLayout) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        Screens.idleUntil(() -> drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED, 15000);
        String texts = Screens.visibleTexts(home).toString();
        assertTrue(texts, texts.contains("Home"));
    }

    @Test
    public void referralLinkFillsTheRegistrationForm() {
        // A view intent whose referralCode query value must survive the splash, the pre-login
        // screen and the phone check to appear on the registration form.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wardrobeswap.example/?referralCode=JAMIE5"));
        // This number differs from Member.PHONE, so the phone check opens registration rather than
        // the password screen.
        Activity register = enterPhone(signInForm(link), "5559876543");
        assertTrue(register instanceof RegisterUserActivityV3);
        assertEquals("JAMIE5", ((EditText) register.findViewById(R.id.activity_register_user_pre_login_code_edittext))
                .getText().toString());
    }

    @Test
    public void splashClosesWithTheServersMessageWhenTheSettingsCannotBeFetched() {
        // Setting the server down before launch makes the settings request fail from the first
        // call.
        standIn.server.setDown(true);
        Activity splash = launch(new Intent(Intent.ACTION_MAIN));
        // The splash finishes itself on that failure, and the toast it leaves is the only trace
        // checked.
        Screens.idleUntil(splash::isFinishing, 10000);
        assertEquals("Server/Network Issue", ShadowToast.getTextOfLatestToast());
    }
}
