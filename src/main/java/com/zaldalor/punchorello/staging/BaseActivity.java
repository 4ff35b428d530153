/*
 * Wraps each subclass's layout in a navigation drawer with a side-menu list and one of two
 * toolbars, and sends drawer rows, toolbar actions and profile callbacks through selectItem.
 * selectItem either swaps a fragment into the content frame, restarts RewardCardActivity in a new
 * task, or shows the logout dialog. The static fields instance, menuItems and adapter are shared
 * by all instances so that updateNotification can refresh the notification counter without an
 * activity; onResume hands them back to the resumed activity and onDestroy clears them only while
 * they still belong to it. Subclasses must call setContentView during onCreate, because that
 * builds drawerToggle, which onPostCreate and later callbacks use. Back presses close the drawer,
 * go back when a back arrow is shown, or lead to an exit dialog.
 */
package com.zaldalor.punchorello.staging;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.adapter.DrawerAdapter;
import com.zaldalor.callback.MenuClickListener;
import com.zaldalor.callback.ProfileActionListener;
import com.zaldalor.callback.ProfileEditListener;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.ProfileImageDisplayer;
import com.zaldalor.dialog.ExitDialog;
import com.zaldalor.dialog.LogoutDialog;
import com.zaldalor.helper.SideMenuBuilder;
import com.zaldalor.model.SideMenuItem;
import com.zaldalor.model.NavigationItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.GiftCard.GiftCardFragment;
import com.zaldalor.punchorello.staging.History.shopping.ShoppingHistoryFragment;
import com.zaldalor.punchorello.staging.Interest.BrandCommunicationFragment;
import com.zaldalor.punchorello.staging.Interest.BrandInterestFragment;
import com.zaldalor.punchorello.staging.Notification.NotificationFragment;
import com.zaldalor.punchorello.staging.Profile.EditProfile.EditProfileFragment;
import com.zaldalor.punchorello.staging.Profile.EditProfile.EditUserProfileActivity;
import com.zaldalor.punchorello.staging.Profile.view.ProfileFragment;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionFragment;
import com.zaldalor.punchorello.staging.Reward.RewardCard.detail.RewardCardDetailFragment;
import com.zaldalor.punchorello.staging.Reward.RewardCard.list.RewardCardsFragment;
import com.zaldalor.punchorello.staging.badge.BadgeFragment;
import com.zaldalor.punchorello.staging.referral.ReferralFragment;
import com.zaldalor.punchorello.staging.search.SearchFragment;
import com.zaldalor.punchorello.staging.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseThemeActivity implements MenuClickListener, ProfileActionListener, ProfileEditListener, EditProfileFragment.ProfileImageListener {
    /**
     * Root view built in setContentView; the subclass layout is inflated into its content frame
     * rather than set directly.
     */
    private DrawerLayout drawerLayout;

    /**
     * Only one of these two app bars is made visible, chosen by applicationId in setContentView.
     */
    private AppBarLayout devicePitstopAppBar;
    private AppBarLayout freshsliceAppBar;

    private Toolbar toolbar;
    private RecyclerView drawerRecyclerView;
    private FrameLayout contentLayout;
    /**
     * Created in setContentView; onPostCreate, onConfigurationChanged, onOptionsItemSelected and
     * showBackArrow use it without a null check.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Static handle to the BaseActivity in front: set in onCreate and onResume, cleared in
     * onDestroy while it still points at the destroyed activity.
     */
    private static Context instance;

    private Menu optionsMenu;
    /**
     * Shared by all instances: set by setContentView, put back to the resumed activity's list in
     * onResume, cleared when that activity is destroyed; updateNotification reads it without an
     * activity reference.
     */
    private static List<SideMenuItem> menuItems;

    /**
     * Set only by showBackArrow; while true, onBackPressed uses the default back behaviour instead
     * of the exit logic.
     */
    private boolean showingBackArrow = false;

    /**
     * The drawer adapter shows a header row at position 0 (onResume reads it as
     * DrawerHeaderViewHolder), so menu item i sits at adapter position i + 1.
     */
    static DrawerAdapter adapter;
    /** This activity's own drawer list and adapter; put back into the shared fields on resume. */
    private List<SideMenuItem> ownMenuItems;
    private DrawerAdapter ownAdapter;

    /**
     * Armed by the first back press and cleared by a runnable 2000 ms later; the exit dialog
     * appears only while it is armed.
     */
    private boolean backPressedOnce = false;
    /**
     * When set to true through setPointCardNull, the next selectItem(2) clears it and goes through
     * showPointCardFragment instead of the inline replace.
     */
    private boolean pointCardNull = false;
    private SearchFragment pointCardFragment;

    /**
     * Last position passed to selectItem; onResume checks for 8 and onPrepareOptionsMenu for 1.
     */
    private int selectedMenuId;

    /**
     * Parsed from the JSON in GlobalState by setContentView and again by onResume; header clicks
     * navigate only when it is non-null, and editProfileButtonClicked passes it to
     * EditUserProfileActivity.
     */
    UserInfo userInfo;

    /**
     * Read from AppContextWrapper in setContentView. A value of 1 picks one app bar, 2 or 3 picks
     * the other, and any other value assigns no toolbar and is the only case in which
     * onCreateOptionsMenu inflates menu_grandstay.
     */
    private static int applicationId;

    /**
     * Pushes the current notification counter into the drawer entry with menu id 9. Does nothing
     * until some BaseActivity has called setContentView, because menuItems is null before then,
     * or after the activity owning the drawer was destroyed.
     */
    public static void updateNotification() {
        if (menuItems != null) {
            GlobalState globalState = GlobalState.instance;
            for (int i = 0; i < menuItems.size(); i++) {
                if (menuItems.get(i).getMenuId() == 9) {
                    menuItems.get(i).setCounter(globalState.getValidNotificationCounter());
                    // Shifts past the header row: an entry with menu id 9 at list index 4 is
                    // redrawn at adapter position 5.
                    int adapterPosition = i + 1;
                    adapter.notifyItemChanged(adapterPosition);
                }
            }
        }
    }

    /**
     * Returns the most recently created or resumed BaseActivity, or null once that one is
     * destroyed and no other has resumed since.
     */
    public static Context getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Here", "onCreate");

        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Clears the shared drawer only if the shared adapter is the one attached to this
        // activity's list, so destroying a background activity leaves the drawer of the activity
        // in front intact.
        if (drawerRecyclerView != null && adapter != null && adapter == drawerRecyclerView.getAdapter()) {
            adapter = null;
            menuItems = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resumed activity takes the shared handle and drawer back; a child finishing on top
        // of it is destroyed only after this, so its onDestroy no longer matches and clears nothing.
        instance = this;
        // ownAdapter stays null until setContentView has run, so an activity that never built a
        // drawer does not overwrite the shared fields.
        if (ownAdapter != null) {
            menuItems = ownMenuItems;
            adapter = ownAdapter;
        }
        // The drawer header is refreshed only when ProfileFragment fills the content frame and the
        // last selection was 8. Position 0 yields null when the header row is not laid out, and
        // then nothing is updated.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_base_content_layout) instanceof ProfileFragment
                && selectedMenuId == 8 && adapter != null) {
            DrawerAdapter.DrawerHeaderViewHolder vh = (DrawerAdapter.DrawerHeaderViewHolder) drawerRecyclerView.findViewHolderForAdapterPosition(0);
            if (vh != null) {
                Gson gson = new Gson();
                GlobalState globalState = GlobalState.instance;
                userInfo = gson.fromJson(globalState.getValidUserInfo(), UserInfo.class);
                // setup image loader
                ImageLoader imageLoader = ImageLoader.getInstance();
                // destroy runs only on an already initialized loader, so init then applies this
                // activity's default configuration.
                if (imageLoader.isInited()) {
                    imageLoader.destroy();
                }
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new ProfileImageDisplayer())
                        .build();
                String profileImagePath = "";
                // With the login flag set, a stored image value that already starts with the graph
                // URL prefix is used as is; in every other case the stored value is appended to
                // the uploads base URL.
                if (globalState.getValidFacebookLogin()) {
                    if (userInfo.getProfile_image().startsWith("https://graph.facebook.com/")) {
                        profileImagePath = userInfo.getProfile_image();
                    } else {
                        profileImagePath = "https://rewards.example/Merchant/uploads" + userInfo.getProfile_image();
                    }
                } else {
                    profileImagePath = "https://rewards.example/Merchant/uploads" + userInfo.getProfile_image();

                }
                imageLoader.displayImage(profileImagePath, vh.profileImage, options);
                // Builds "Hi  <first> <last>", with two spaces after the greeting.
                String fullName = "Hi  " + userInfo.getFirst_name() + " " + userInfo.getLast_name();
                vh.usernameText.setText(fullName);

                Log.d("Here", "onResume");
            }
        }
    }

    /**
     * Overrides the layout-id variant, so every subclass that calls setContentView(int) gets the
     * drawer, menu, toolbar and toggle built around its own layout before the drawer root is
     * handed to the framework.
     */
    @Override
    public void setContentView(int layoutResID) {
        Gson gson = new Gson();
        GlobalState globalState = GlobalState.instance;
        userInfo = gson.fromJson(globalState.getValidUserInfo(), UserInfo.class);
        // Inflated without a parent because it becomes the window content itself at the end of
        // this method.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.drawer_layout, null);
        contentLayout = (FrameLayout) drawerLayout.findViewById(R.id.activity_base_content_layout);
        getLayoutInflater().inflate(layoutResID, contentLayout, true);

        drawerRecyclerView = (RecyclerView) drawerLayout.findViewById(R.id.activity_base_drawer_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        drawerRecyclerView.setHasFixedSize(true);
        drawerRecyclerView.setLayoutManager(layoutManager);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        menuItems = new ArrayList<SideMenuItem>();
        // The built list goes into both the shared and the per-activity fields, so onResume can
        // restore this activity's drawer after another BaseActivity has replaced the shared one.
        menuItems = new SideMenuBuilder(this).generateMenu();
        adapter = new DrawerAdapter(this, menuItems, DrawerAdapter.menuType);
        drawerRecyclerView.setAdapter(adapter);
        ownMenuItems = menuItems;
        ownAdapter = adapter;

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) drawerLayout.findViewById(R.id.activity_base_collapsingToolbarLayout);

        devicePitstopAppBar = (AppBarLayout) drawerLayout.findViewById(R.id.activity_base_toolbar_device_pitstop);
        freshsliceAppBar = (AppBarLayout) drawerLayout.findViewById(R.id.activity_base_toolbar_freshslice);
        AppContextWrapper appContextWrapper = new AppContextWrapper(this);
        applicationId = appContextWrapper.getApplicationId();
        Log.e("class name", this.getClass().getName());
        // Both header click listeners open position 0 only when userInfo was parsed to a non-null
        // value.
        if (applicationId == 1) {
            devicePitstopAppBar.setVisibility(View.VISIBLE);
            freshsliceAppBar.setVisibility(View.GONE);
            toolbar = (Toolbar) drawerLayout.findViewById(R.id.toolbar_device_pitstop_toolbar);
            LinearLayout devicePitstopToolbar = (LinearLayout) drawerLayout.findViewById(R.id.toolbar_device_pitstop_header);
            devicePitstopToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        selectItem(0);
                    }
                }
            });
        } else if (applicationId == 2 || applicationId == 3) {
            devicePitstopAppBar.setVisibility(View.GONE);
            freshsliceAppBar.setVisibility(View.VISIBLE);
            toolbar = (Toolbar) drawerLayout.findViewById(R.id.toolbar_freshslice_toolbar);
            LinearLayout freshslice_header = (LinearLayout) drawerLayout.findViewById(R.id.toolbar_freshslice_header);
            freshslice_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        selectItem(0);
                    }
                }
            });
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Runs after home-as-up is enabled and turns it off again, so the drawer starts locked
        // closed until a subclass calls unlockDrawer.
        lockDrawer();
        // Closing the drawer only rebuilds the options menu. Opening it refreshes the counter of
        // menu id 9 through the shared menuItems and adapter, as updateNotification does, hides
        // the soft keyboard of the focused view, rebuilds the menu and redraws every row.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                GlobalState globalState = GlobalState.instance;
                for (int i = 0; i < menuItems.size(); i++) {
                    if (menuItems.get(i).getMenuId() == 9) {
                        menuItems.get(i).setCounter(globalState.getValidNotificationCounter());
                        int adapterPosition = i + 1;
                        adapter.notifyItemChanged(adapterPosition);
                    }
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                invalidateOptionsMenu();
                adapter.notifyDataSetChanged();

            }
        };
        drawerLayout.setDrawerListener(drawerToggle);

        // Passing the drawer root puts the subclass layout, already inflated into the content
        // frame, inside the drawer.
        super.setContentView(drawerLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // For application ids 1, 2 and 3 this method adds no menu items.
        if (applicationId != 1 && applicationId != 2 && applicationId != 3) {
            inflater.inflate(R.menu.menu_grandstay, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // Matches the runtime subclass by full class name, ignoring case; in
                // RewardCardActivity the home button does not go back here.
                if (!getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.RewardCardActivity")) {
                    super.onBackPressed();
                }
                break;
            case R.id.action_qrcode:
                // In the listed activities the QR action does nothing; everywhere else it opens
                // position 1.
                if (getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity") || getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.History.HistoryActivity") || getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.GiftCard.ManageCardsActivity") || getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity") || getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.Notification.MessageActivity") || getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.Reward.RewardCard.AddReward.RegisterPhysicalRewardCardActivity")) {
                } else {
                    selectItem(1);
                }
                break;
            case R.id.action_search:
                // In these two activities search swaps the visible action and restarts
                // MainActivity with NavigationItem(2, true), using CLEAR_TOP to drop the
                // activities above it; elsewhere it opens position 2 in place. optionsMenu was
                // stored by onPrepareOptionsMenu before the menu was shown.
                if (getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity") || getClass().getName().equalsIgnoreCase("com.zaldalor.punchorello.staging.History.HistoryActivity")) {

                    optionsMenu.findItem(R.id.action_search).setVisible(false);
                    optionsMenu.findItem(R.id.action_qrcode).setVisible(true);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("navigation", new NavigationItem(2, true));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                } else {
                    optionsMenu.findItem(R.id.action_search).setVisible(false);
                    optionsMenu.findItem(R.id.action_qrcode).setVisible(true);
                    selectItem(2);
                }
                break;
        }
        // The toggle is consulted for every item after the switch; it handles home and toggles the
        // drawer only while its drawer indicator is enabled.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu so that onOptionsItemSelected can switch item visibility; selectedMenuId
        // 1 only logs.
        optionsMenu = menu;
        switch (selectedMenuId) {
            case 1:

                if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                    Log.e("BaseDrawerActivity", "is invisible");
                }
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Positions match the menu ids used by onMenuItemClicked. A transaction is begun on every
     * call, but only the fragment cases commit it; 0, 13 and unknown positions leave it
     * uncommitted, and unknown positions change only selectedMenuId.
     */
    public void selectItem(int position) {

        selectedMenuId = position;
        Log.d("menu_id", position + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent myIntent;
        switch (position) {
            case 0:
                // Starts RewardCardActivity with ServiceCase "CurrentTransaction" in a new task
                // that clears the whole back stack, finishes this activity and suppresses the
                // transition animation.
                drawerLayout.closeDrawer(drawerRecyclerView);
                myIntent = new Intent(BaseActivity.this, RewardCardActivity.class);
                myIntent.removeExtra("ServiceCase");
                myIntent.putExtra("ServiceCase", "CurrentTransaction");

                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                this.finish();
                this.overridePendingTransition(0, 0);
                break;
            case 1:

                if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                    Log.e("BaseDrawerActivity", "is invisible");
                }
                Log.e("BaseDrawerActivity", "my badge");
                // replace removes only fragments already in the container, so the subclass views
                // inflated into this frame by setContentView are cleared first.
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, BadgeFragment.newInstance());
                transaction.commit();
                break;
            case 2:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                // A pending pointCardNull flag is consumed here; both branches show a new
                // SearchFragment(true) and keep it in pointCardFragment.
                if (isPointCardNull()) {
                    pointCardNull = false;
                    showPointCardFragment();
                } else {
                    pointCardFragment = SearchFragment.newInstance(true);
                    transaction.replace(R.id.activity_base_content_layout, pointCardFragment).commit();
                }
                break;
            case 3:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, RewardCardsFragment.newInstance()).commit();
                break;
            case 4:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, RewardCardDetailFragment.newInstance()).commit();
                break;
            case 5:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, com.zaldalor.punchorello.staging.Reward.RewardCard.host.RewardCardHost.newInstance()).commit();
                break;
            case 6:
                Log.e("promotion", "promotion");
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, BusinessPromotionFragment.newInstance()).commit();
                break;
            case 7:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, GiftCardFragment.newInstance("", "")).commit();
                break;
            case 8:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                // Redraws the drawer before EditProfileFragment takes the content frame.
                adapter.notifyDataSetChanged();
                transaction.replace(R.id.activity_base_content_layout, EditProfileFragment.newInstance()).commit();
                break;
            case 9:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                NotificationFragment fragment = NotificationFragment.newInstance();
                GlobalState globalState = GlobalState.instance;
                // Opening notifications resets the counter of the entry with menu id 9, found by id
                // as in updateNotification.
                globalState.setValidNotificationCounter(false);
                // All entries with menu id 9 get the reset counter, then the whole list is
                // redrawn.
                for (SideMenuItem menuItem : menuItems) {
                    if (menuItem.getMenuId() == 9) {
                        menuItem.setCounter(globalState.getValidNotificationCounter());
                    }
                }
                adapter.notifyDataSetChanged();
                transaction.replace(R.id.activity_base_content_layout, fragment).commit();
                break;
            case 10:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, SettingsFragment.newInstance()).commit();
                break;
            case 11:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, BrandCommunicationFragment.newInstance(null, null)).commit();
                break;
            case 12:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, BrandInterestFragment.newInstance(null, null)).commit();
                break;
            case 13:
                // Shows the logout dialog without closing the drawer or touching the content
                // frame.
                LogoutDialog logoutDialog = new LogoutDialog(this);
                logoutDialog.setupDialog().show();
                break;
            case 14:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, ReferralFragment.newInstance()).commit();
                break;
            case 15:
                if (contentLayout != null)
                    contentLayout.removeAllViews();
                drawerLayout.closeDrawer(drawerRecyclerView);
                transaction.replace(R.id.activity_base_content_layout, ShoppingHistoryFragment.newInstance()).commit();
                break;
        }
    }

    public boolean isPointCardNull() {
        return pointCardNull;
    }

    public void setPointCardNull(boolean pointCardNull) {
        this.pointCardNull = pointCardNull;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle indicator with the restored drawer state; this requires setContentView
        // to have run during onCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the toggle so its indicator matches the new
        // configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMenuItemClicked(int menuId) {
        // Passes the menu id unchanged as the selectItem position.
        selectItem(menuId);
    }

    @Override
    public void profilePictureClicked() {
        // Opens position 8 and rebuilds the options menu for the new selection.
        selectItem(8);
        invalidateOptionsMenu();
    }

    @Override
    public void editProfileButtonClicked() {

        Intent intent = new Intent(this, EditUserProfileActivity.class);
        intent.putExtra("userInfo", userInfo);
        // Request code 1 pairs with onActivityResult, which opens position 1 when the result code
        // is 3.
        startActivityForResult(intent, 1);
    }

    @Override
    public void profileImageChange() {
        // Redraws only the header row at adapter position 0.
        adapter.notifyItemChanged(0);
    }

    void showPointCardFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Does the same as the inline branch of selectItem(2), but uses contentLayout without a
        // null check, so setContentView must have run.
        contentLayout.removeAllViews();
        drawerLayout.closeDrawer(drawerRecyclerView);
        pointCardFragment = SearchFragment.newInstance(true);
        transaction.replace(R.id.activity_base_content_layout, pointCardFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Checked in this order: an open drawer is closed first, then a shown back arrow means
        // normal back, and only then does the exit logic run.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(drawerRecyclerView);

        } else if (showingBackArrow) {
            super.onBackPressed();
        } else {
            // For ids 1 to 3 a second press within 2000 ms shows the exit dialog. For example,
            // presses at 0 s and 1.5 s show it, while presses at 0 s and 2.5 s only re-arm the
            // flag. Other ids show the dialog on the first press.
            if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                // a second back press within two seconds shows the exit dialog
                if (backPressedOnce) {
                    ExitDialog exitDialog = new ExitDialog(this);
                    exitDialog.setupDialog().show();
                    return;
                }
                backPressedOnce = true;
                // The Handler is created on the calling thread's looper, so the flag is reset on
                // the same thread that reads it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            } else {
                ExitDialog exitDialog = new ExitDialog(this);
                exitDialog.setupDialog().show();
            }
        }
    }

    /**
     * Hides the home indicator and locks the drawer closed, so a swipe cannot open it either.
     */
    void lockDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Restores the home indicator and lets the drawer open by swipe or by the toggle again.
     */
    void unlockDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Turning off the drawer indicator makes the home button show an up arrow and stops the toggle
     * from handling home, so the home case goes back. Nothing changes, and showingBackArrow stays
     * false, when there is no action bar.
     */
    public void showBackArrow() {
        if (getSupportActionBar() != null) {
            showingBackArrow = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from the request-code-1 launch in editProfileButtonClicked opens the badge
        // screen at position 1.
        if (requestCode == 1 && resultCode == 3) {
            Log.e("BaseDrawerActivity", " my badge id");
            selectItem(1);
        }
    }
}
