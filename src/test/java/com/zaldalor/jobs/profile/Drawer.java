package com.zaldalor.jobs.profile;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Screens;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The signed-in home screen, and the side-menu screens it shows through BaseActivity.selectItem. */
final class Drawer {

    private Drawer() {
    }

    /** RewardCardActivity as every sign-in opens it, once its card loaded and the drawer unlocked. */
    static RewardCardActivity home() {
        Intent intent = new Intent().putExtra("ServiceCase", "CurrentTransaction");
        RewardCardActivity home = Robolectric.buildActivity(RewardCardActivity.class, intent).setup().get();
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        Screens.idleUntil(() -> drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED, 15000);
        return home;
    }

    /** Picks the menu entry and returns the home screen showing its fragment. */
    static RewardCardActivity open(int menuId) {
        RewardCardActivity home = home();
        home.selectItem(menuId);
        ShadowLooper.idleMainLooper();
        return home;
    }

    static Fragment shown(RewardCardActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_base_content_layout);
    }

    /** Waits for a toast with exactly that text. */
    static void awaitToast(String text) {
        Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The message of the latest warning dialog, "" when none shows. */
    static String warning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /** The row views the list shows once laid out on a tall screen. */
    static android.support.v7.widget.RecyclerView laidOut(android.app.Activity activity, int id) {
        android.support.v7.widget.RecyclerView list = activity.findViewById(id);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
