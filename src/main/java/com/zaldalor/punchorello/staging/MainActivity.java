/*
 * Hosts the app's main screen. It picks the item to show from the launch intent, switches items on
 * list clicks and profile callbacks, and finishes when a "PreLoginActivity" broadcast arrives.
 * onCreate parses the stored user JSON into userInfo. editProfileButtonClicked passes userInfo to
 * EditUserProfileActivity under request code 1, and onActivityResult handles the outcome. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.zaldalor.punchorello.staging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.callback.ProfileActionListener;
import com.zaldalor.listener.ProfileImageListener;
import com.zaldalor.listener.ProfileListener;
import com.zaldalor.model.NavigationItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Profile.EditProfile.EditUserProfileActivity;
import com.zaldalor.punchorello.staging.Profile.view.ProfileFragment;

public class MainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,ProfileImageListener,
        ProfileActionListener, ProfileListener{


    /**
     * Holds the most recently created instance. onDestroy clears it only while it still points at
     * the instance being destroyed, so an older instance dying after a newer one was created
     * leaves the newer reference in place.
     */
    static Context context;
    UserInfo userInfo;
    private Fragment currentFragment = null;
    private BroadcastReceiver logoutReceiver;

    private ProfileFragment profileBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gson gson = new Gson();

        context = this;

        userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(),
                UserInfo.class);

        setContentView(R.layout.activity_main);

        // Opens the navigation id from the "navigation" extra, or the screen the "fragment" extra
        // names (profile 8, promotion 6, search 2), else item 1.
        handleIntent(getIntent());

        profileBinder = new ProfileFragment();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PreLoginActivity");
        // Any broadcast with action "PreLoginActivity" finishes this screen. The receiver is kept
        // in a field so that onDestroy can unregister the same object.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(logoutReceiver, intentFilter);

    }

    private void handleIntent(Intent intent) {
        NavigationItem navigationItem = null;
        // When both extras are present, the "navigation" extra wins over "fragment", and its id
        // goes to selectItem unchanged.
        if (intent.getSerializableExtra("navigation") != null) {
            navigationItem = (NavigationItem) intent.getSerializableExtra("navigation");
            selectItem(navigationItem.getNavigation_id());
        } else if ("profile".equals(intent.getStringExtra("fragment"))) {
            selectItem(8);
        } else if ("promotion".equals(intent.getStringExtra("fragment"))) {
            selectItem(6);
        } else if ("search".equals(intent.getStringExtra("fragment"))) {
            selectItem(2);
        } else {
            selectItem(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked list position is passed directly to selectItem as the item to open.
        selectItem(position);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate. Leaving it out would leak the receiver
        // registration when the activity is destroyed.
        unregisterReceiver(logoutReceiver);
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:

                // Example: on a successful edit (RESULT_OK, which is -1) the adapter is refreshed
                // and the profile item 8 is selected again.
                if (resultCode == RESULT_OK) {
                    Gson gson = new Gson();
                    GlobalState globalState = GlobalState.instance;
                    adapter.notifyDataSetChanged();
                    super.selectItem(8);
                }

                // Result code 3 from the edit screen sends the user to item 1. Both checks run,
                // but -1 and 3 can never both hold, so at most one branch acts.
                if (resultCode == 3) {
                    selectItem(1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void profilePictureClicked() {
        selectItem(8);
        // Makes the system rebuild the options menu for the newly selected profile item.
        invalidateOptionsMenu();
    }

    @Override
    public void editProfileButtonClicked() {
        Intent intent = new Intent(this, EditUserProfileActivity.class);
        // putExtra accepts userInfo only because UserInfo is Serializable or Parcelable. Request
        // code 1 ties the answer to the case 1 branch of onActivityResult.
        intent.putExtra("userInfo", userInfo);
        startActivityForResult(intent, 1);
    }
}
