/*
 * Builds a punch card from JSON with Gson for a given number of punches, lets PunchCardRenderer
 * fill a LinearLayout, and checks how many holes land in each row.
 */
package com.zaldalor.jobs.rewards;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldalor.helper.PunchCardRenderer;
import com.zaldalor.model.PunchRewardCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The punch grid's rows for the card sizes the renderer lays out. */
@RunWith(RobolectricTestRunner.class)
public class PunchCardRendererTest {

    private static List<Integer> rows(int punches) {
        // punches_per_card is given as a JSON string; holes_punched and both image paths stay the
        // same, so only the card size varies.
        PunchRewardCard card = new Gson().fromJson("{\"punches_per_card\":\"" + punches
                + "\",\"holes_punched\":\"2\",\"punched_img\":\"/p.png\",\"unpunched_img\":\"/u.png\"}",
                PunchRewardCard.class);
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        // The renderer is built only for its effect: each child it adds to container is a row
        // LinearLayout whose children are counted below.
        new PunchCardRenderer(RuntimeEnvironment.getApplication(), card, container, ImageLoader.getInstance());
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            sizes.add(((LinearLayout) container.getChildAt(i)).getChildCount());
        }
        return sizes;
    }

    @Test
    public void holesAreLaidOutInRowsThatFitTheCard() {
        // For example 11 holes give rows of 4, 4 and 3, while 13 give 5, 4 and 4; for 16 no rows
        // are expected at all.
        assertEquals("[3, 2]", rows(5).toString());
        assertEquals("[3, 3, 3]", rows(9).toString());
        assertEquals("[4, 4, 3]", rows(11).toString());
        assertEquals("[5, 5, 4]", rows(14).toString());
        assertEquals("[5, 4, 4]", rows(13).toString());
        assertEquals("[]", rows(16).toString());
    }
}
