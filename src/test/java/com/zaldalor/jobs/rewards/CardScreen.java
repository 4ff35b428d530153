package com.zaldalor.jobs.rewards;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the reward card screen as its callers do and waits for the card's pages. */
final class CardScreen {

    private CardScreen() {
    }

    /** RewardCardActivity with ServiceCase and extras given as name, value pairs. */
    static RewardCardActivity open(String serviceCase, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardCardActivity.class);
        intent.putExtra("ServiceCase", serviceCase);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(RewardCardActivity.class, intent).setup().get();
    }

    /** Waits until the Home page of the card shows. */
    static RewardCardActivity awaitHome(RewardCardActivity activity) {
        Screens.idleUntil(() -> {
            ViewPager pager = activity.findViewById(R.id.activity_reward_card_view_pager);
            View name = activity.findViewById(R.id.fragment_reward_home_program_name);
            return pager.getAdapter() != null && name != null && name.isShown();
        }, 15000);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
