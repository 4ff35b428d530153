package com.zaldalor.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;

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

/** Store Finder (side menu 2): a city found by its first letters, then the store search it opens. */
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
        assertEquals("Port", city.getText().toString());
        Screens.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0, 10000);
        // a tap on the first suggestion, as the drop-down passes it on
        android.widget.ListView dropDown = new android.widget.ListView(home);
        dropDown.setAdapter(city.getAdapter());
        city.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Portland, OR, United States", city.getText().toString());

        home.findViewById(R.id.fragment_search_search_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RewardStoreMapAndListActivity.class.getName(), next.getComponent().getClassName());
        SearchRewardStoreRequest search = (SearchRewardStoreRequest) next.getSerializableExtra("searchRewardStoreRequest");
        assertEquals("RPSC", search.getFilter_by());
        assertEquals("Portland, OR, United States", search.getCity_name());
        assertTrue(next.hasExtra("is_first_time"));
    }
}
