/*
 * Shows one brand's settings screen as a two-tab pager. onCreate sets the title from the intent,
 * builds the tab titles and their fragments in matching order, and hands both lists to a
 * TabsPagerAdapter. The TabLayout then takes its tabs from that adapter. The fragments are created
 * with null arguments and get the brand from the activity's intent instead.
 */
package com.zaldalor.punchorello.staging.Interest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaldalor.adapter.TabsPagerAdapter;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand's interests and communication settings as two tabs. Started with the extras
 * "brand_name" (shown as the title) and "brand_id", which both tabs read from this intent.
 */
public class BrandInterestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_interest);
        TextView title = (TextView) findViewById(R.id.activity_brand_interest_title);
        // The title shows whatever text the caller put under "brand_name".
        title.setText(getIntent().getStringExtra("brand_name"));

        List<String> titles = new ArrayList<>();
        titles.add("INTERESTS");
        titles.add("PREFERENCES");
        List<Fragment> fragments = new ArrayList<>();
        // The order of fragments must match the titles: the first tab holds the interests and the
        // second holds the communication settings.
        fragments.add(BrandInterestFragment.newInstance(null, null));
        fragments.add(BrandCommunicationFragment.newInstance(null, null));

        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_brand_interest_view_pager);
        viewPager.setAdapter(new TabsPagerAdapter(this, getSupportFragmentManager(), titles, fragments));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_brand_interest_tab_layout);
        // Tabs are built from the adapter's titles, so the tab count follows the lists above.
        tabLayout.setupWithViewPager(viewPager);
    }
}
