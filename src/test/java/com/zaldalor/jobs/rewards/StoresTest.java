/*
 * Tests the program's other stores and the nearby store search, both started from the card Home
 * page that openHome opens. markers finds stores on the map by walking the view tree for MapCanvas
 * children that carry a content description. otherStores opens the map and waits for five of them,
 * and storeAction taps a marker, its info window and then an entry in the store action list. The
 * search tests give home a location and check through listedNearestFirst that Hawthorne is listed
 * before Alder St, once directly and once after a retry with the network cut and restored.
 */
package com.zaldalor.jobs.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.OtherStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.support.Member;
import com.zaldalor.support.Screens;
import com.zaldalor.support.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The program's other stores on the map, their actions, and the search for stores near the member. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Rule
    public StandIn standIn = new StandIn();

    private RewardCardActivity home;

    @Before
    public void openHome() {
        // Registers a package with this name in Robolectric's package manager so that the app
        // finds it installed.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        Member.signIn();
        home = CardScreen.awaitHome(CardScreen.open("CurrentTransaction"));
    }

    /** The store markers of the map: the map's views whose content description is a store's name. */
    private static List<View> markers(View view, List<View> found) {
        // A view counts when it has a content description and its parent's class is named
        // MapCanvas; the class name is compared as a string.
        if (view.getContentDescription() != null && view.getParent().getClass().getSimpleName().equals("MapCanvas")) {
            found.add(view);
        }
        // Recursion goes into every child of each ViewGroup and appends to the same found list,
        // which is returned so calls can be chained.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                markers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private Activity otherStores() {
        home.findViewById(R.id.activity_reward_card_map_button).performClick();
        Activity stores = Screens.follow(home, 5000);
        assertTrue(stores instanceof OtherStoreMapAndListActivity);
        // Waits until exactly five markers are on the map; the list is rebuilt on every check.
        Screens.idleUntil(() -> markers(stores.getWindow().getDecorView(), new ArrayList<>()).size() == 5, 15000);
        return stores;
    }

    /** Taps the store's marker, then its info window, then the action of the store action dialog. */
    private void storeAction(Activity stores, String storeName, int action) {
        View marker = null;
        // With no break, the last marker with that name is used.
        for (View m : markers(stores.getWindow().getDecorView(), new ArrayList<>())) {
            if (m.getContentDescription().toString().equals(storeName)) {
                marker = m;
            }
        }
        marker.performClick();
        ViewGroup canvas = (ViewGroup) marker.getParent();
        // The canvas's last child is clicked as the info window that the marker tap added.
        canvas.getChildAt(canvas.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView actions = dialog.findViewById(R.id.list_choose_direction);
        // The item view is taken from the adapter so performItemClick gets a view, position and id
        // for the action index.
        actions.performItemClick(actions.getAdapter().getView(action, null, actions), action, action);
    }

    @Test
    public void otherStoresMapShowsTheProgramsStores() {
        List<String> names = new ArrayList<>();
        for (View m : markers(otherStores().getWindow().getDecorView(), new ArrayList<>())) {
            names.add(m.getContentDescription().toString());
        }
        assertTrue(names.toString(), names.contains("Wardrobe Swap Hawthorne") && names.contains("Wardrobe Swap Beaverton"));
    }

    @Test
    public void viewStoreDetailsMakesItThePreferredStore() {
        Activity stores = otherStores();
        // Action 0 opens the store's details, which starts RewardCardActivity showing Hawthorne's
        // address.
        storeAction(stores, "Wardrobe Swap Hawthorne", 0);
        Activity next = Screens.follow(stores, 15000);
        assertTrue(next instanceof RewardCardActivity);
        CardScreen.awaitHome((RewardCardActivity) next);
        assertTrue(CardScreen.text(next, R.id.activity_reward_card_address).contains("3520 SE Hawthorne Blvd"));
    }

    @Test
    public void subscribeShowsTheServersAnswer() {
        // Action 2 subscribes, and the server's answer comes back as a toast.
        storeAction(otherStores(), "Wardrobe Swap Hawthorne", 2);
        Screens.idleUntil(() -> "You are now subscribed to Wardrobe Swap Hawthorne".equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    @Test
    public void unknownProgramsStoresAreToldAndTheScreenCloses() {
        // Store 999 and program 99 are expected to be unknown, so the screen shows Record not
        // found and finishes on its own.
        Intent intent = new Intent(home, OtherStoreMapAndListActivity.class)
                .putExtra("store_id", "999").putExtra("reward_program_id", "99").putExtra("open", "1");
        Activity stores = Robolectric.buildActivity(OtherStoreMapAndListActivity.class, intent).setup().get();
        Screens.idleUntil(() -> "Record not found".equals(ShadowToast.getTextOfLatestToast()), 15000);
        Screens.idleUntil(stores::isFinishing, 5000);
    }

    /** Waits for the searched stores, turns to their list and checks that the nearest comes first. */
    private static void listedNearestFirst(Activity search) {
        BottomNavigationView navigation = search.findViewById(R.id.activity_reward_store_map_and_list_bottom_navigation);
        // The list page is waited for before the List item in the bottom navigation is clicked.
        Screens.idleUntil(() -> search.findViewById(R.id.fragment_reward_store_list_recyclerview) != null, 15000);
        navigation.findViewById(R.id.action_list).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(search.findViewById(R.id.activity_reward_store_map_and_list_legend_relative_layout).isShown());
        RecyclerView list = search.findViewById(R.id.fragment_reward_store_list_recyclerview);
        // More than one child is needed so both addresses can be compared.
        Screens.idleUntil(() -> list.isShown() && list.getChildCount() > 1, 5000);
        String first = Screens.visibleTexts(search).toString();
        // Order is read from positions in the joined visible texts: Hawthorne's address must come
        // first.
        assertTrue(first, first.indexOf("3520 SE Hawthorne Blvd") < first.indexOf("812 SW Alder St"));
        // The no-network message must be gone, which matters after a retry.
        assertFalse(first, first.contains("No network connection."));
    }

    @Test
    public void storesNearTheMemberAreListedNearestFirst() {
        // Both search tests use the same coordinates, and these decide which store is nearest.
        Screens.locate(home, 45.5125, -122.6265);
        home.findViewById(R.id.activity_reward_card_location_tab_button).performClick();
        Activity search = Screens.follow(home, 15000);
        assertTrue(search instanceof RewardStoreMapAndListActivity);
        listedNearestFirst(search);
    }

    @Test
    public void retryOnceTheNetworkIsBackListsTheStoresNearMe() {
        Screens.locate(home, 45.5125, -122.6265);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original NetworkInfo is kept so the same object can be restored; null leaves no
        // network active.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.activity_reward_card_location_tab_button).performClick();
        Activity search = Screens.follow(home, 15000);
        // With no network the search screen shows the no-network text instead of stores.
        assertTrue(Screens.visibleTexts(search).contains("No network connection."));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry runs only after the network is restored.
        search.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        listedNearestFirst(search);
    }
}
