/*
 * Calls the validators behind the sign-in, setup-password and registration forms directly, each
 * handed a plain AppCompatActivity to show its error dialog in. A validator returns false and
 * shows a dialog on a failed rule; shown() reads and dismisses that dialog so each assertion sees
 * only the latest check's message. The last test builds the terms text with TermsSpanBuilder and
 * follows its privacy link into the license dialog.
 */
package com.zaldalor.jobs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.validation.PasswordValidator;
import com.zaldalor.punchorello.staging.Register.model.RegisterRequest;
import com.zaldalor.punchorello.staging.Register.validator.RegisterValidator;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupPasswordData;
import com.zaldalor.punchorello.staging.SetupPassword.validation.SetupPasswordValidator;
import com.zaldalor.punchorello.staging.auth.validator.PhoneValidator;
import com.zaldalor.util.TermsSpanBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rules the sign-in forms check before anything is sent, each failure told in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Activity screen;

    /**
     * Rebuilt before each test, so every test's validators show their dialogs on a new activity.
     */
    @Before
    public void screen() {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The message of the dialog the last failed check showed, or "" when none was shown since. */
    private static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning a dialog after it is dismissed, so the isShowing check
        // is what makes a passing validation read as an empty string.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // Dismissing here makes the next call return "" unless a new failure shows another dialog.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private boolean phone(String number) {
        // The first two request arguments are left null, so only the number changes between these
        // cases.
        return new PhoneValidator(screen).requestValidate(new PhoneLoginRequest(null, null, number));
    }

    @Test
    public void phoneNumberRules() {
        // Worked cases: blanks count as missing, a letter breaks the digits-only rule, 555-123
        // keeps 6 digits and 1234567890123456 has 16, both outside 7 to 15, while +1 (555)
        // 123-4567 passes with 11 digits, so spaces, dashes, brackets and a plus are ignored.
        assertFalse(phone("  "));
        assertEquals("Phone no is missing", shown());
        assertFalse(phone("555-12a4567"));
        assertEquals("Phone no must be numbers only", shown());
        assertFalse(phone("555-123"));
        assertEquals("Phone no must be 7 to 15 digits", shown());
        assertFalse(phone("1234567890123456"));
        assertEquals("Phone no must be 7 to 15 digits", shown());
        assertTrue(phone("+1 (555) 123-4567"));
        assertEquals("", shown());
    }

    private boolean login(String password) {
        // The second argument is fixed at 1001, leaving the password as the only input that
        // varies.
        return new PasswordValidator(screen).requestValidation(new EmailLoginRequest(password, "1001"));
    }

    @Test
    public void loginPasswordRules() {
        assertFalse(login(""));
        assertEquals("Password is missing", shown());
        // abc12 has 5 characters and abcdefgh12345678 has 16; both are rejected with the same
        // at-least message, so an upper bound is also applied.
        assertFalse(login("abc12"));
        assertEquals("Password must be at least 6 Characters", shown());
        assertFalse(login("abcdefgh12345678"));
        assertEquals("Password must be at least 6 Characters", shown());
        assertFalse(login("abc 1234"));
        assertEquals("Password cannot have blank space", shown());
        assertTrue(login("secret12"));
    }

    private boolean setup(String password, String retype, boolean agreed) {
        // The expected texts come from string resources, not literals, so these cases hold
        // whatever those resources contain.
        return new SetupPasswordValidator(screen).validate(new SetupPasswordData(password, null, "1001", true), retype, agreed);
    }

    @Test
    public void setupPasswordRulesMatchTheLoginsLimits() {
        assertFalse(setup("", "", true));
        assertEquals(screen.getString(R.string.validator_password_missing), shown());
        assertFalse(setup("abcdefgh12345678", "abcdefgh12345678", true));
        assertEquals(screen.getString(R.string.validator_password_invalid_length), shown());
        assertFalse(setup("abc 1234", "abc 1234", true));
        assertEquals(screen.getString(R.string.validator_password_invalid_white_space), shown());
        // Secret12 and secret12 differ only in case, and that counts as a mismatch.
        assertFalse(setup("Secret12", "secret12", true));
        assertEquals(screen.getString(R.string.validator_retype_password_mismatch), shown());
        // Even matching valid passwords fail while the agreement box is unchecked.
        assertFalse(setup("secret12", "secret12", false));
        assertEquals(screen.getString(R.string.validator_agreement_invalid), shown());
        assertTrue(setup("secret12", "secret12", true));
    }

    private boolean register(String email, String password, String retype, String country, boolean agreed) {
        // Only email, password and country vary; the phone and the other fields are fixed, and the
        // retyped password and agreement go in separately.
        RegisterRequest request = new RegisterRequest(country, null, "6", null, email, "Sam", "", "Lee", password,
                "5559876543", true, "6", "");
        // The first argument, 2, is passed unchanged in every case.
        return new RegisterValidator(screen).requestValidation(2, request, retype, agreed);
    }

    @Test
    public void registrationRules() {
        assertFalse(register("", "swap2024", "swap2024", "US", true));
        assertEquals("Email Address is required", shown());
        assertFalse(register("sam.lee@", "swap2024", "swap2024", "US", true));
        assertEquals("Invalid email address", shown());
        assertFalse(register("sam@mail.example", "swap", "swap", "US", true));
        assertEquals("Password must be at least 6 Characters", shown());
        assertFalse(register("sam@mail.example", "swap2024", "Swap2024", "US", true));
        assertEquals("Password and retyped password mis-match", shown());
        // An empty country fails too; its dialog is not read here, and the next failure's dialog
        // becomes the latest.
        assertFalse(register("sam@mail.example", "swap2024", "swap2024", "", true));
        assertFalse(register("sam@mail.example", "swap2024", "swap2024", "US", false));
        assertEquals("Please accept our Terms and Conditions", shown());
        assertTrue(register("sam@mail.example", "swap2024", "swap2024", "US", true));
    }

    @Test
    public void termsTextLinksTermsAndPrivacyToTheirPages() {
        SpannableString text = new TermsSpanBuilder().clickableSpannableText(screen,
                R.string.activity_register_user_agreement_text, "Apparel Swap Rewards", "Apparel Swap", R.color.nty_clothing_blue);
        // The assertions rely on spans[0] covering the terms phrase and spans[1] the privacy
        // phrase.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String all = text.toString();
        assertEquals("Terms and Conditions", all.substring(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])));
        assertEquals("Global Privacy Statement", all.substring(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])));

        // Clicking the privacy span opens the license dialog, whose web view is then asked for the
        // last URL it loaded.
        spans[1].onClick(new TextView(screen));
        ShadowLooper.idleMainLooper();
        Dialog license = ShadowDialog.getLatestDialog();
        assertTrue(license.isShowing());
        android.webkit.WebView page = license.findViewById(R.id.dialog_license_webview);
        assertEquals("https://loyalty.example/Home/Privacy?forApp=1",
                org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
