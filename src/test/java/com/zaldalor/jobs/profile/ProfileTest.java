/*
 * Tests the My Profile screen, side-menu entry 8: loading the member's profile into the form,
 * saving edits, the rule checks that block a save or a password change, and the photo upload.
 * profile opens the entry on a fresh home screen and waits until the first name is filled, so
 * every test starts from loaded data. stored reads the user info the app keeps in GlobalState as
 * JSON, which shows what a save or upload wrote on the device. Failed rule checks are read from
 * the warning dialog, and a missing toast afterwards shows that no request went out.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Profile.EditProfile.EditProfileFragment;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My Profile (side menu 8): the form, saving it, the password change and the photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Held as a JUnit rule; tests use its server field to expire the session keys.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** The profile screen once the member's profile has filled the form. */
    private static RewardCardActivity profile() {
        // Each call builds a new home screen, so a second call shows what the server now returns
        // rather than the edited form.
        RewardCardActivity home = Drawer.open(8);
        Screens.idleUntil(() -> Drawer.text(home, R.id.activity_edit_user_profile_firstname).length() > 0, 10000);
        return home;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static UserInfo stored() {
        // Gson turns the stored JSON string into a UserInfo, so the test reads the same fields the
        // app saved.
        return new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
    }

    @Test
    public void savedProfileIsWhatTheScreenShowsNextTime() {
        Member.signIn();
        RewardCardActivity home = profile();
        // These checks cover each kind of input the form fills: text fields, the state, the date
        // of birth and the gender radio button.
        assertEquals("Jamie", Drawer.text(home, R.id.activity_edit_user_profile_firstname));
        assertEquals("jamie.rivera@mail.example", Drawer.text(home, R.id.activity_edit_user_profile_email));
        assertEquals("Oregon", Drawer.text(home, R.id.activity_edit_user_profile_states));
        assertEquals("June", Drawer.text(home, R.id.activity_edit_user_profile_dob));
        assertTrue(((RadioButton) home.findViewById(R.id.activity_edit_user_profile_female_radiobutton)).isChecked());

        // Three fields are changed before a single save.
        type(home, R.id.activity_edit_user_profile_firstname, "Jo");
        type(home, R.id.activity_edit_user_profile_lastname, "Rivers");
        type(home, R.id.activity_edit_user_profile_address1, "1 Main St");
        home.findViewById(R.id.activity_edit_user_profile_update_info_button).performClick();
        Drawer.awaitToast("Profile Saved");
        assertEquals("Jo", stored().getFirst_name());

        // The reloaded form shows the three edits, and the city, which was not edited, keeps its
        // old value.
        RewardCardActivity again = profile();
        assertEquals("Jo", Drawer.text(again, R.id.activity_edit_user_profile_firstname));
        assertEquals("Rivers", Drawer.text(again, R.id.activity_edit_user_profile_lastname));
        assertEquals("1 Main St", Drawer.text(again, R.id.activity_edit_user_profile_address1));
        assertEquals("Portland", Drawer.text(again, R.id.activity_edit_user_profile_city));
    }

    @Test
    public void profileRulesStopTheSave() {
        Member.signIn();
        RewardCardActivity home = profile();
        // Each case gives a first name, an email and the warning expected; each case breaks
        // exactly one rule while the other field is valid.
        String[][] cases = {
                {"Jo Ann", "jamie.rivera@mail.example", "First Name cannot have blank space"},
                {"", "jamie.rivera@mail.example", "First name is required"},
                {"Jamie", "jamie.rivera@", "Email address not valid."},
                {"Jamie", "jamie @mail.example", "Email contains blank space"},
        };
        for (String[] c : cases) {
            type(home, R.id.activity_edit_user_profile_firstname, c[0]);
            type(home, R.id.activity_edit_user_profile_email, c[1]);
            home.findViewById(R.id.activity_edit_user_profile_update_info_button).performClick();
            // warning dismisses the dialog it reads, so the next case's dialog becomes the latest
            // one.
            assertEquals(c[2], Drawer.warning());
        }
        Screens.idleUntil(() -> true, 0);
        // No toast at all means no case got as far as sending a save.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionIsExtendedAndTheSaveSentAgain() {
        Member.signIn();
        RewardCardActivity home = profile();
        // The session keys are expired just before the save, yet the save still ends in success,
        // so the app must renew the session and send the save again.
        standIn.server.expireAuthKeys();
        type(home, R.id.activity_edit_user_profile_lastname, "Rivers");
        home.findViewById(R.id.activity_edit_user_profile_update_info_button).performClick();
        Drawer.awaitToast("Profile Saved");
        // A fresh screen shows the new last name, so the save that was sent again reached the
        // server.
        assertEquals("Rivers", Drawer.text(profile(), R.id.activity_edit_user_profile_lastname));
    }

    /**
     * Fills all three password fields before pressing the button, so each call fully replaces the
     * previous attempt.
     */
    private static void changePassword(Activity home, String old, String fresh, String confirm) {
        type(home, R.id.activity_edit_user_profile_old_password, old);
        type(home, R.id.activity_edit_user_profile_new_password, fresh);
        type(home, R.id.activity_edit_user_profile_confirm_password, confirm);
        home.findViewById(R.id.activity_edit_user_profile_change_password_button).performClick();
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        Member.signIn();
        RewardCardActivity home = profile();
        // The first change uses the member's real password; afterwards the old and new fields are
        // cleared.
        changePassword(home, Member.PASSWORD, "newpass1", "newpass1");
        Drawer.awaitToast("Password changed successfully");
        assertEquals("", Drawer.text(home, R.id.activity_edit_user_profile_old_password));
        assertEquals("", Drawer.text(home, R.id.activity_edit_user_profile_new_password));

        // The original password is sent again as the old one, but it was just replaced by
        // newpass1, so the server rejects it.
        changePassword(home, Member.PASSWORD, "other123", "other123");
        Drawer.awaitToast("The old password is incorrect");
    }

    @Test
    public void passwordRulesStopTheChange() {
        Member.signIn();
        RewardCardActivity home = profile();
        // Each case gives the old, new and confirm passwords and the warning expected, one rule
        // per case: all empty, old missing, a new password of 5 characters against the minimum of
        // 6, a space, a mismatch, and new equal to old.
        String[][] cases = {
                {"", "", "", "Password field(s) cannot be empty"},
                {"", "newpass1", "newpass1", "Old password is missing"},
                {"secret12", "abc12", "abc12", "Password must be at least 6 Characters"},
                {"secret12", "new pass1", "new pass1", "New password contains blank space"},
                {"secret12", "newpass1", "newpass2", "New password and confirm password mismatch"},
                {"secret12", "secret12", "secret12", "Old password and New password cannot be same"},
        };
        for (String[] c : cases) {
            changePassword(home, c[0], c[1], c[2]);
            assertEquals(c[3], Drawer.warning());
        }
        // No toast means none of these attempts was sent to the server.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsUploadedAndBecomesTheProfileImage() {
        Member.signIn();
        RewardCardActivity home = profile();
        EditProfileFragment fragment = (EditProfileFragment) Drawer.shown(home);
        // A 64 by 64 bitmap under the extra "data" is the shape a camera capture result returns a
        // thumbnail in, and request code 2 is passed straight to the fragment's result handler.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        fragment.onActivityResult(2, Activity.RESULT_OK, photo);
        Drawer.awaitToast("Image Uploaded successfully.");
        String image = stored().getProfile_image();
        // The stored image path starts with the member's number 1001 followed by a dash.
        assertTrue(image, image.startsWith("/profile/1001-"));

        // Reopening the profile must leave the stored image path as the upload set it.
        profile();
        assertEquals(image, stored().getProfile_image());
    }
}
