/*
 * Checks ExitDialog against a bare AppCompatActivity: setupDialog returns an AlertDialog whose
 * negative button only closes it and whose positive button finishes the activity.
 */
package com.zaldalor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The exit question (job: leave the app from a screen without a back arrow). */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void yesFinishesTheScreenAndNoKeepsIt() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AlertDialog dialog = new ExitDialog(activity).setupDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Exit Wardrobe Swap?", message.getText().toString());

        // Idling the main looper runs the work the click posted before the dialog and activity
        // states are read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The first dialog is already dismissed, so a new one is built to try the positive button
        // on the same, still running activity.
        dialog = new ExitDialog(activity).setupDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
