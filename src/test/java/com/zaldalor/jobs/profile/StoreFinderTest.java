/*
 * Exercises the store finder screen of drawer item 2. The city search selects tab 1 and types a
 * name, which the field cuts to four letters. It then taps the first suggestion through the
 * field's own item listener and checks the Intent and SearchRewardStoreRequest handed to
 * RewardStoreMapAndListActivity. The two near-me tests place the device at a fixed point with
 * Screens.locate before selecting item 2. One then drags the distance slider and reads the store
 * list that comes back. The other leaves the slider alone and reads the distance written into the
 * request.
 */
package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SeekBar;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Store Finder (side menu 2): a city found by its first letters, then the store search it opens; stores near me. */
@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void searchByCityOpensTheStoreListForThatCity() {
        Member.signIn();
        RewardCardActivity home = Drawer.open(2);
        TabLayout tabs = home.findViewById(R.id.fragment_search_tab_layout);
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_search_search_by_city_layout).getVisibility());

        AutoCompleteTextView city = home.findViewById(R.id.fragment_search_city_edittext);
        city.requestFocus();
        city.setText("Portland");
        // Of the eight characters typed, only four remain, so the field holds at most four
        // characters.
        assertEquals("Port", city.getText().toString());
        Screens.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0, 10000);
        // a tap on the first suggestion, as the drop-down passes it on
        android.widget.ListView dropDown = new android.widget.ListView(home);
        dropDown.setAdapter(city.getAdapter());
        // The listener is called directly with a ListView that shares the field's adapter, so
        // position 0 picks the first suggestion without the popup being shown.
        city.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Idling the main looper lets the selection handling finish before the text is read. After
        // that the field holds the full city label rather than the prefix.
        ShadowLooper.idleMainLooper();
        assertEquals("Portland, OR, United States", city.getText().toString());

        home.findViewById(R.id.fragment_search_search_button).performClick();
        // The search button starts a new activity, so the request is read from the next started
        // Intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RewardStoreMapAndListActivity.class.getName(), next.getComponent().getClassName());
        SearchRewardStoreRequest search = (SearchRewardStoreRequest) next.getSerializableExtra("searchRewardStoreRequest");
        assertEquals("RPSC", search.getFilter_by());
        assertEquals("Portland, OR, United States", search.getCity_name());
        assertTrue(next.hasExtra("is_first_time"));
    }

    @Test
    public void nearMeListsTheStoresWithinTheChosenDistanceNearestFirst() {
        Member.signIn();
        RewardCardActivity home = Drawer.home();
        Screens.locate(home, 45.5125, -122.6265);
        home.selectItem(2);
        ShadowLooper.idleMainLooper();
        // the distance slider (1 to 50) touched at 7 and let go: Alberta (5.4 km away) is within it,
        // Beaverton (14.1 km) is not, be it km or mi
        ViewGroup slider = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_search_seek_bar_container)).getChildAt(0);
        // The SeekBar is taken as the last child of the container's first child.
        SeekBar distance = (SeekBar) slider.getChildAt(slider.getChildCount() - 1);
        // Places the touch at value 7 of a 1 to 50 range. The track spans 49 steps, so 7 lies 6/49
        // of the way across the padded width. For a 490 px bar with 10 px padding on each side, x
        // = 10 + 470 × 6 / 49 ≈ 67.6.
        float x = distance.getPaddingLeft() + (distance.getWidth() - distance.getPaddingLeft() - distance.getPaddingRight()) * 6f / 49;
        // A down and an up at the same x, 50 ms apart, make one complete touch, so the slider both
        // moves and ends its drag at that point.
        distance.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        distance.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(7, distance.getProgress());

        home.findViewById(R.id.fragment_search_search_button).performClick();
        // Waits up to 15 s for the activity the search starts.
        Activity search = Screens.follow(home, 15000);
        assertTrue(search instanceof RewardStoreMapAndListActivity);
        Screens.idleUntil(() -> search.findViewById(R.id.fragment_reward_store_list_recyclerview) != null, 15000);
        // The list is reached through the action_list control before any rows are read.
        search.findViewById(R.id.action_list).performClick();
        Screens.idleUntil(() -> Drawer.laidOut(search, R.id.fragment_reward_store_list_recyclerview).getChildCount() > 0, 5000);
        List<String> addresses = new ArrayList<>();
        // Address lines are picked out by the Oregon zip marker and cut at the first comma, so
        // only the street part is compared. The expected order is nearest first, with Alberta, at
        // 5.4 km, the last store within 7.
        for (String text : Screens.visibleTexts(search)) {
            if (text.contains(", OR 9")) {
                addresses.add(text.substring(0, text.indexOf(',')));
            }
        }
        assertEquals(Arrays.asList("3520 SE Hawthorne Blvd", "812 SW Alder St", "1134 NW Everett St", "1620 NE Alberta St"), addresses);
    }

    @Test
    public void nearMeUntouchedAsksForTheDistanceTheSliderShows() {
        Member.signIn();
        RewardCardActivity home = Drawer.home();
        Screens.locate(home, 45.5125, -122.6265);
        home.selectItem(2);
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.fragment_search_search_button).performClick();
        Object search = shadowOf(home).getNextStartedActivity().getSerializableExtra("searchRewardStoreRequest");
        // Gson turns the request into JSON so its distance field can be read. With the slider
        // untouched it must be 1, the slider's lowest value.
        assertEquals("1", new com.google.gson.Gson().toJsonTree(search).getAsJsonObject().get("distance").getAsString());
    }
}
