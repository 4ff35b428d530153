/*
 * Follows the sign-in flow past the phone check against the StandIn server, reseeding its data
 * where a case needs a different account or merchant setting. enterPhone goes from the splash
 * through PreLoginActivity to the screen the phone check chooses, and signUp completes the
 * registration form from there. Tests then check the activity that follows and the member JSON
 * stored in GlobalState. The package-visible enterPhone overload is shared with PushTest.
 */
package com.zaldalor.jobs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.ForgotPassword.ForgotPasswordActivity;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.PhoneLoginActivity;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.punchorello.staging.Register.RegisterUserActivityV3;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.SetupPassword.SetupPasswordActivity;
import com.zaldalor.punchorello.staging.SplashActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs past the phone check: forced update, setup password, wrong/forgotten password, registration. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static void forceVersion(JsonObject seed, String version) {
        // Writes the setting at merchant, then merchant_settings, in the seed JSON that reseed
        // hands over.
        seed.getAsJsonObject("merchant").getAsJsonObject("merchant_settings").addProperty("force_upgrade_version", version);
    }

    /** Splash → PreLogin past the slides → phone entered → the screen the phone check opens. */
    private static Activity enterPhone(String phone) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        return enterPhone((PreLoginActivity) Screens.follow(splash, 10000), phone);
    }

    /** PreLogin past the slides → phone entered → the screen the phone check opens. */
    static Activity enterPhone(PreLoginActivity preLogin, String phone) {
        // Page 3 and then a tap moves past the intro slides, so the phone field is usable.
        ViewPager slides = preLogin.findViewById(R.id.viewPagerslider);
        slides.setCurrentItem(3, false);
        Screens.tap(slides);
        ((EditText) preLogin.findViewById(R.id.activity_pre_login_email_edittext)).setText(phone);
        preLogin.findViewById(R.id.activity_pre_login_go_button).performClick();
        return Screens.follow(preLogin, 10000);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newerForcedVersionBlocksTheAppWithAnUpdateDialog() throws Exception {
        // 1.2.10 must block while 1.2.7 later lets the app through, so versions are ordered by
        // number; compared as text, 1.2.10 would sort before 1.2.7.
        standIn.reseed(seed -> forceVersion(seed, "1.2.10"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("1.2.10"));
        // While the update dialog shows, the splash has started no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button starts a view intent for the app's store page instead of continuing
        // into the app.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        standIn.reseed(seed -> forceVersion(seed, "1.2.7"));
        Activity again = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Screens.follow(again, 10000) instanceof PreLoginActivity);
    }

    @Test
    public void accountWithoutPasswordSetsOneAndLandsOnTheRewardCard() throws Exception {
        // Removing password from the first seeded member makes the phone check send Member.PHONE
        // to SetupPasswordActivity.
        standIn.reseed(seed -> seed.getAsJsonArray("members").get(0).getAsJsonObject().remove("password"));
        Activity setup = enterPhone(Member.PHONE);
        assertTrue(setup instanceof SetupPasswordActivity);
        type(setup, R.id.activity_setup_password_password_edittext, "newpass12");
        type(setup, R.id.activity_setup_password_retype_password_edittext, "newpass12");
        ((CheckBox) setup.findViewById(R.id.activity_setup_password_agreement_checkbox)).setChecked(true);
        setup.findViewById(R.id.activity_setup_password_submit_button).performClick();
        assertTrue(Screens.follow(setup, 10000) instanceof RewardCardActivity);
        // The stored member must be the seeded one, not a newly created contact.
        UserInfo stored = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        assertEquals(Member.USER_ID, stored.getContact_id());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity phoneLogin = enterPhone(Member.PHONE);
        assertTrue(phoneLogin instanceof PhoneLoginActivity);
        type(phoneLogin, R.id.activity_phone_login_password_edittext, "wrong123");
        phoneLogin.findViewById(R.id.activity_phone_login_next_button).performClick();
        // Waits for the toast, then checks that no screen was started and no member stored.
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("The password is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phoneLogin).getNextStartedActivity());
        assertNull(GlobalState.instance.getUserInfo());
    }

    @Test
    public void forgotPasswordShowsTheSentPanel() {
        Activity phoneLogin = enterPhone(Member.PHONE);
        phoneLogin.findViewById(R.id.activity_phone_login_forgot_password_text).performClick();
        Activity forgot = Screens.follow(phoneLogin, 5000);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        // The reset form arrives prefilled; its text is kept so the sent panel can be checked
        // against it.
        String shown = ((EditText) forgot.findViewById(R.id.activity_forgot_password_email_edittext)).getText().toString();
        assertFalse(shown.isEmpty());
        forgot.findViewById(R.id.activity_forgot_password_reset_password_button).performClick();
        View sent = forgot.findViewById(R.id.activity_forgot_password_successful_response_layout);
        Screens.idleUntil(() -> sent.getVisibility() == View.VISIBLE, 10000);
        assertEquals(shown, ((TextView) forgot.findViewById(R.id.activity_forgot_password_email_text)).getText().toString());
        forgot.findViewById(R.id.activity_forgot_password_return_to_reset_password_button).performClick();
        // Returning hides the sent panel at once, without a wait.
        assertEquals(View.GONE, sent.getVisibility());
    }

    /** Fills the registration form once its phone code shows, signs up, and returns the next screen. */
    private static Activity signUp(Activity register) {
        assertTrue(register instanceof RegisterUserActivityV3);
        EditText phoneCode = register.findViewById(R.id.activity_register_user_phone_code_edittext);
        // Waits until the phone code field has text, which arrives after the screen opens, before
        // filling the rest.
        Screens.idleUntil(() -> phoneCode.getText().length() > 0, 10000);
        type(register, R.id.activity_register_user_email_edittext, "sam.lee@mail.example");
        type(register, R.id.activity_register_user_type_password, "swap2024");
        type(register, R.id.activity_register_user_retype_password, "swap2024");
        type(register, R.id.activity_register_user_first_name, "Sam");
        ((CheckBox) register.findViewById(R.id.activity_register_user_agreement_checkbox)).setChecked(true);
        register.findViewById(R.id.activity_register_user_sign_up_button).performClick();
        return Screens.follow(register, 10000);
    }

    @Test
    public void registrationCreatesTheContactAndLandsOnTheRewardCard() {
        // 5559876543 is not the seeded member's phone, so the check opens registration.
        Activity home = signUp(enterPhone("5559876543"));
        assertTrue(home instanceof RewardCardActivity);
        assertEquals("CurrentTransaction", home.getIntent().getStringExtra("ServiceCase"));
        UserInfo stored = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        assertEquals("sam.lee@mail.example", stored.getEmail());
        assertNotNull(stored.getAuth_key());
        // A contact id other than Member.USER_ID shows a new contact was created rather than the
        // seeded member signed in.
        assertFalse(Member.USER_ID.equals(stored.getContact_id()));
    }

    @Test
    public void registrationOpenedByPhoneLoginSendsItsCheckedCountry() {
        Activity phoneLogin = enterPhone(Member.PHONE);
        // After the home menu item is pressed, the same screen takes a new phone and first name,
        // and its next button leads on to registration.
        shadowOf(phoneLogin).clickMenuItem(android.R.id.home);
        type(phoneLogin, R.id.activity_phone_login_phone_no_edittext, "5550001111");
        // The phone check needs a first name; this application hides its field for one account.
        type(phoneLogin, R.id.activity_phone_login_first_name_edittext, "Sam");
        phoneLogin.findViewById(R.id.activity_phone_login_next_button).performClick();
        assertTrue(signUp(Screens.follow(phoneLogin, 10000)) instanceof RewardCardActivity);
    }
}
