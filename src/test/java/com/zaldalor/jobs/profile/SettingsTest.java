/*
 * Checks that each tap on a push notification switch of drawer item 10 gets exactly one toast, and
 * that the new value reaches the push settings JSON held in GlobalState. tap finds the switch's
 * row in the settings ListView and clicks it there. toggle adds a wait for the expected toast and
 * a check of the toast count. cached reads one code's enable string back from the cached JSON.
 * After the toggles, the screen is opened again and the switches must show the stored values.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.PushSetting;
import com.zaldalor.punchorello.staging.settings.SettingsFragment;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;
import com.zaldalor.util.PushSettingJsonConverter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings (side menu 10): the push switches are sent to the server and kept in the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** A tap on the row of the switch, as the settings list passes it on. */
    private static void tap(SettingsFragment settings, String key) {
        // The row index is found by comparing each adapter item with the preference object by
        // reference. If no row holds it, the loop ends and the helper fails with an AssertionError
        // naming the key.
        ListView list = settings.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        Preference wanted = settings.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == wanted) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /**
     * Parses the cached JSON on every call, so it reflects the latest write. It returns null when
     * no setting carries the code.
     */
    private static String cached(String code) {
        for (PushSetting s : new PushSettingJsonConverter().getPushSettingList(GlobalState.instance.getUserPushNotificationSettings())) {
            if (s.getCode().equals(code)) {
                return s.getEnable();
            }
        }
        return null;
    }

    private static void toggle(SettingsFragment settings, String key, String toast) {
        // The count is taken before the tap, so a second toast answering the same tap makes the
        // final equality fail.
        int shown = ShadowToast.shownToastCount();
        tap(settings, key);
        Drawer.awaitToast(toast);
        Screens.idleUntil(() -> true, 0);
        assertEquals("one answer per tap", shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void pushSwitchesAreSentAndRemembered() {
        Member.signIn();
        SettingsFragment settings = (SettingsFragment) Drawer.shown(Drawer.open(10));
        SwitchPreference promotion = (SwitchPreference) settings.findPreference("promotion");
        assertTrue(promotion.isChecked());

        toggle(settings, "promotion", "Promotions notifications are off");
        assertFalse(promotion.isChecked());
        assertEquals("false", cached("promotion"));
        toggle(settings, "promotion", "Promotions notifications are on");
        assertEquals("true", cached("promotion"));

        toggle(settings, "reward_card_notification", "Rewards notifications are off");
        toggle(settings, "gift_card", "Gift Cards notifications are off");
        assertEquals("false", cached("gift_card"));

        // A second SettingsFragment, got by reopening item 10, must show rewards and gift cards
        // off and promotions back on. That is the state the toggles above left, not what the first
        // screen showed at the start.
        SettingsFragment again = (SettingsFragment) Drawer.shown(Drawer.open(10));
        assertFalse(((SwitchPreference) again.findPreference("reward_card_notification")).isChecked());
        assertTrue(((SwitchPreference) again.findPreference("promotion")).isChecked());
        assertFalse(((SwitchPreference) again.findPreference("gift_card")).isChecked());
    }
}
