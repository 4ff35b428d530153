/*
 * Builds a store search screen with two modes, chosen by tab: nearby stores within a seek-bar
 * distance, or stores in a city picked from an autocomplete field, plus optional merchant and
 * category filters. onCreate starts location tracking, which stores each fix in the shared static
 * currentLocation. As the user types, the city and merchant fields ask their presenters for
 * suggestions, and the results come back through onSuccessMatchingCities and
 * onMatchingMerchantsSuccess, which swap in new adapters. performSearch picks the mode from
 * whichever layout is visible and starts RewardStoreMapAndListActivity with a
 * SearchRewardStoreRequest extra. Numeric application ids 1 to 3 change the background, the seek
 * bar colour and which fields are shown.
 */
package com.zaldalor.punchorello.staging.search;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.CityAdapter2;
import com.zaldalor.adapter.MerchantAdapter;
import com.zaldalor.callback.BusinessCategoryListener;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.dialog.BusinessCategoryDialog;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.BusinessCategory;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.LocationInfo;
import com.zaldalor.model.Merchant;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.request.MatchingBrandsRequest;
import com.zaldalor.remote.MatchingBrandsPresenter;
import com.zaldalor.requester.RewardRequester;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.cities.model.MatchingCitiesRequest;
import com.zaldalor.punchorello.staging.cities.service.CityPresenter;
import com.zaldalor.punchorello.staging.cities.service.MatchingCitiesPresenter;
import com.zaldalor.punchorello.staging.search.cities.callback.SearchPresenterView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.LocationTracker;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.ThemeManager;
import com.zaldalor.view.MatchingBrandsView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

/**
 * One object acts as the listener for tabs, the city text field, clicks, touches, editor actions,
 * category picks, presenter callbacks and the seek bar, so each callback tells its source apart by
 * view id, tab text or ProgressKey.
 */
public class SearchFragment extends Fragment implements TabLayout.OnTabSelectedListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, BusinessCategoryListener, SearchPresenterView, MatchingBrandsView, OnSeekChangeListener {

    /**
     * Shown by showProgress and hidden by dismissProgress, whatever key the presenter passes.
     */
    LinearLayout progressLayout;
    LinearLayout noNetworkLayout;
    int searchMode = 1;
    /**
     * performSearch overwrites this with the selected category's tag id or null before each
     * search, so the initial "0" is never sent.
     */
    private String categoryId = "0";
    /**
     * Recomputed on every search: the picked merchant's brand name first, then the typed text,
     * then null.
     */
    private String merchantName;
    /**
     * Set by onBusinessCategorySelected and cleared only by the category clear button.
     */
    private BusinessCategory selectedCategory = null;
    /**
     * Created lazily on the first category tap and reused while it still has a business list.
     */
    private BusinessCategoryDialog categoryDialog;
    /**
     * Distance bounds are kept as text and parsed with Integer.parseInt for the seek bar, so the
     * settings must hold plain integers or onCreateView throws NumberFormatException.
     */
    private String maxDistance;
    private String minDistance;
    private Context themedContext;
    /**
     * Holds the last seek bar progress as text; onStopTrackingTouch updates it and performSearch
     * reads it again from the bar.
     */
    private String distanceValue = "5";
    private boolean useCityFilter = false;
    /**
     * Read from the arguments in onCreate. It decides whether the header shows for ids 1 to 3 and
     * is forwarded in both the intent and the request.
     */
    private boolean isFirstTime = false;


    /**
     * The flag goes into the arguments Bundle so that it survives fragment recreation, and
     * onCreate reads it back under the same "is_first_time" key. putBoolean unboxes the Boolean,
     * so a null argument throws.
     */
    public static SearchFragment newInstance(Boolean isFirstTime) {

        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_first_time", isFirstTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker must exist before checkLocationPermission, which calls statusCheck on it
        // right away.
        locationHelper = new LocationTracker(getActivity());
        checkLocationPermission();
        networkChecker = new NetworkChecker(getActivity());
        if (getArguments() != null) {
            isFirstTime = getArguments().getBoolean("is_first_time");
            Log.d("is_first_time2", "" + isFirstTime);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Gson gson = new Gson();
        GlobalState globalState = GlobalState.instance;

        // Each setting falls back to a default when empty: "miles" for the unit, "50" for the max
        // and "5" for the min distance.
        String distanceUnit = TextUtils.isEmpty(globalState.getMerchantSetting().getDistance_unit()) ? "miles" : globalState.getMerchantSetting().getDistance_unit();

        maxDistance = TextUtils.isEmpty(globalState.getMerchantSetting().getMax_distance()) ? "50" : globalState.getMerchantSetting().getMax_distance();
        minDistance = TextUtils.isEmpty(globalState.getMerchantSetting().getMin_distance()) ? "5" : globalState.getMerchantSetting().getMin_distance();

        // The user record is parsed from the JSON held in GlobalState. It later supplies the auth
        // key for suggestion requests and the contact id for searches.
        userInfo = gson.fromJson(globalState.getValidUserInfo(), UserInfo.class);
        themedContext = new ContextThemeWrapper(getActivity(), new ThemeManager().getTheme());
        // Cloning the inflater into the themed context makes the layout inflate with the theme
        // from ThemeManager, not the activity's own theme.
        inflater = inflater.cloneInContext(themedContext);
        View view = inflater.inflate(R.layout.fragment_search_v3, container, false);
        LinearLayout parent = view.findViewById(R.id.fragment_search_parent_layout);
        // onTouch hides the soft keyboard and consumes the event, so touching the background
        // dismisses the keyboard.
        parent.setOnTouchListener(this);
        TextView textView = view.findViewById(R.id.fragment_search_header);

        applicationId = new AppContextWrapper(getActivity()).getApplicationId();

        // Only ids 1 to 3 get a specific background; any other id keeps the one set in the layout.
        switch (applicationId) {
            case 1:
                parent.setBackground(getResources().getDrawable(R.drawable.search_backgr_dp));
                break;
            case 2:
                parent.setBackground(getResources().getDrawable(R.drawable.search_backgr_co));
                break;
            case 3:
                parent.setBackground(getResources().getDrawable(R.drawable.search_backgr_ce));
                break;
            default:
                break;
        }

        mainLayout = (LinearLayout) view.findViewById(R.id.fragment_search_main_layout);

        nearMeLayout = (RelativeLayout) view.findViewById(R.id.fragment_search_near_me_layout);

        TabLayout tabLayout = view.findViewById(R.id.fragment_search_tab_layout);

        // onTabSelected matches the text "STORES NEAR ME" to pick the near-me mode, so renaming
        // this tab also means changing that check.
        tabLayout.addTab(tabLayout.newTab().setText("STORES NEAR ME"));
        tabLayout.addTab(tabLayout.newTab().setText("SEARCH BY CITY"));

        tabLayout.setOnTabSelectedListener(this);

        cityLayout = view.findViewById(R.id.fragment_search_search_by_city_layout);
        seekBarLayout = view.findViewById(R.id.fragment_search_seek_bar_layout);
        seekBarContainer = view.findViewById(R.id.fragment_search_seek_bar_container);

        // Both builders produce the same bar except for the track progress colour. With the
        // default settings the range is 5 to 50.
        if (applicationId == 3) {

            distanceSeekBar = IndicatorSeekBar.with(getContext())
                    .max(Integer.parseInt(maxDistance))
                    .min(Integer.parseInt(minDistance))
                    .showIndicatorType(2)
                    .indicatorColor(Color.TRANSPARENT)
                    .indicatorTextSize(20)
                    .thumbColor(Color.WHITE)
                    .thumbSize(22)
                    .trackProgressColor(ContextCompat.getColor(getActivity(), R.color.nty_clothing_blue))
                    .trackProgressSize(4)
                    .build();

        } else {

            distanceSeekBar = IndicatorSeekBar.with(getContext())
                    .max(Integer.parseInt(maxDistance))
                    .min(Integer.parseInt(minDistance))
                    .showIndicatorType(2)
                    .indicatorColor(Color.TRANSPARENT)
                    .indicatorTextSize(20)
                    .thumbColor(Color.WHITE)
                    .thumbSize(22)
                    .trackProgressColor(ContextCompat.getColor(getActivity(), R.color.freshslice_green))
                    .trackProgressSize(4)
                    .build();

        }

        distanceSeekBar.setOnSeekChangeListener(this);
        // String.format fills only the %s with the unit and leaves the library's ${PROGRESS}
        // placeholder alone; with "miles" and progress 12 the indicator reads "12 miles".
        distanceSeekBar.setIndicatorTextFormat(String.format("${PROGRESS} %s", distanceUnit));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        distanceSeekBar.setLayoutParams(params);
        // The bar is wrapped in an IndicatorStayLayout, and the wrapper, not the bar itself, goes
        // into the container.
        IndicatorStayLayout indicatorStayLayout = new IndicatorStayLayout(getContext());
        indicatorStayLayout.attachTo(distanceSeekBar);
        indicatorStayLayout.setLayoutParams(params);
        seekBarContainer.addView(indicatorStayLayout);

        focusLayout = (LinearLayout) view.findViewById(R.id.fragment_search_focus);
        focusLayout.setOnFocusChangeListener(this);

        cityEditText = (AutoCompleteTextView) view.findViewById(R.id.fragment_search_city_edittext);
        cityEditText.setPadding(20, 0, 80, 0);
        cityEditText.setOnItemClickListener(this);

        // The adapter starts with one blank LocationInfo and is replaced once server matches
        // arrive in onSuccessMatchingCities.
        List<LocationInfo> suggestions = new ArrayList<>();
        suggestions.add(new LocationInfo("", "", "", ""));
        cityAdapter = new CityAdapter2(getActivity(), suggestions);

        cityEditText.setAdapter(cityAdapter);
        // The saved city is pre-filled only for ids other than 1 to 3, and only when city, state
        // and country are all non-empty; it is written as "city,state,countryName".
        if (applicationId != 1 && applicationId != 2 && applicationId != 3) {
            if (userInfo.getCity() != null && !userInfo.getCity().equalsIgnoreCase("") && !userInfo.getCity().equalsIgnoreCase(null) && userInfo.getState() != null && !userInfo.getState().equalsIgnoreCase("") && !userInfo.getState().equalsIgnoreCase(null)
                    && userInfo.getCountry() != null && !userInfo.getCountry().equalsIgnoreCase("") && !userInfo.getCountry().equalsIgnoreCase(null)) {
                cityEditText.append(userInfo.getCity() + ",");
                cityEditText.append(userInfo.getState() + ",");
                cityEditText.append(userInfo.getCountry_name());
            }
        }

        cityPresenter = new MatchingCitiesPresenter(this);
        merchantPresenter = new MatchingBrandsPresenter(this);

        // The text watcher is attached only after the pre-fill above, so the appended text does
        // not set off a city request.
        cityEditText.addTextChangedListener(this);
        cityEditText.setOnEditorActionListener(this);


        cityClearButton = (ImageView) view.findViewById(R.id.fragment_search_clear_button);
        cityClearButton.setOnClickListener(this);
        // A pre-filled field needs its clear button shown at once, since no text change has fired
        // yet.
        if (cityEditText.getText().toString().length() > 0)
            cityClearButton.setVisibility(View.VISIBLE);


        nearMeEditText = (EditText) view.findViewById(R.id.fragment_search_near_me_edittext);
        nearMeEditText.setVisibility(View.INVISIBLE);

        // For ids 1 and 2 the near-me field gets its text, but it stays invisible like it does for
        // every id.
        if (applicationId == 2) {
            nearMeEditText.setText("1 Km near Me");
            nearMeEditText.setVisibility(View.INVISIBLE);
        }

        if (applicationId == 1) {
            nearMeEditText.setText("1 Km near Me");
            nearMeEditText.setVisibility(View.INVISIBLE);
        }

        nearMeEditText.setOnFocusChangeListener(this);
        nearMeEditText.setOnClickListener(this);
        nearMeEditText.setOnKeyListener(null);

        merchantLayout = (RelativeLayout) view.findViewById(R.id.fragment_search_merchant_edittext_layout);

        merchantEditText = view.findViewById(R.id.fragment_search_merchant_edittext);

        merchantEditText.setOnEditorActionListener(this);

        merchantClearButton = (ImageView) view.findViewById(R.id.fragment_search_merchant_edittext_clear_button);
        merchantClearButton.setOnClickListener(this);

        // Seeded with one blank Merchant, like the city adapter; onMatchingMerchantsSuccess
        // replaces it.
        List<Merchant> merchantStarterList = new ArrayList<>();
        merchantStarterList.add(new Merchant("", "", ""));
        merchantAdapter = new MerchantAdapter(getActivity(), merchantStarterList);

        merchantEditText.setAdapter(merchantAdapter);

        merchantEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count smaller than before means characters were removed, so the adapter goes
                // back to its full data before filtering the shorter text.
                if (count < before) {
                    merchantAdapter.resetData();
                    merchantAdapter.notifyDataSetChanged();
                }
                merchantAdapter.getFilter().filter(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (s.length() == 0 || s.length() == 1) {
                    merchantEditText.invalidate();
                }
                // The check looks at the text before the change, so a request goes out when a
                // change starts from exactly three characters. Typing "abcd" sends "abc" when the
                // fourth letter is typed, with page "1" and size "20". Changes made by picking a
                // suggestion are skipped.
                if (s.length() == 3) {
                    if (merchantEditText.isPerformingCompletion()) {

                        return;
                    } else {
                        merchantAdapter.resetData();
                        merchantAdapter.notifyDataSetChanged();
                        if (networkChecker.isNetworkAvailable()) {
                            merchantPresenter.request(new MatchingBrandsRequest(s + "", userInfo.getAuth_key(), "1", "20"));
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the latest merchant text and filters the current adapter again. The clear
                // button is shown for any non-empty text.
                merchantQuery = s.toString();
                merchantAdapter.getFilter().filter(s.toString());

                if (s.length() >= 1) {
                    merchantClearButton.setVisibility(View.VISIBLE);
                } else {
                    merchantClearButton.setVisibility(View.INVISIBLE);
                }

            }
        });

        merchantEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked merchant stays selected until the merchant clear button resets it, and
                // performSearch uses its brand name ahead of the typed text.
                selectedMerchant = (Merchant) parent.getItemAtPosition(position);
                merchantEditText.setText(selectedMerchant.getBrand_name());
            }
        });

        categoryLayout = (RelativeLayout) view.findViewById(R.id.fragment_search_category_edittext_layout);

        categoryEditText = (EditText) view.findViewById(R.id.fragment_search_category);
        categoryEditText.setOnClickListener(this);


        categoryDropDownButton = (ImageView) view.findViewById(R.id.fragment_search_category_drop_down_button);
        categoryDropDownButton.setOnClickListener(this);

        categoryClearButton = (ImageView) view.findViewById(R.id.fragment_search_category_edittext_clear_button);
        categoryClearButton.setOnClickListener(this);

        categoryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count is the number of characters just inserted: a category name set by the
                // dialog shows the clear button, and setText("") hides it.
                if (count >= 1) {
                    categoryClearButton.setVisibility(View.VISIBLE);
                } else {
                    categoryClearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchButton = (Button) view.findViewById(R.id.fragment_search_search_button);
        searchButton.setOnClickListener(this);

        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_search_v3_progress_layout);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.fragment_search_no_network_layout);

        retryImage = (ImageView) view.findViewById(R.id.common_no_network_layout_retry_image);
        retryImage.setOnClickListener(this);

        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.fragment_search_connection_issue_layout);
        retryButton = (Button) view.findViewById(R.id.common_connection_issue_layout_retry_button);
        retryButton.setOnClickListener(this);


        // Cases 1 and 2 fall through to 3, so all three ids share this setup: the header shows
        // only on the first visit, the merchant and category rows are hidden, and the city field
        // is limited to four characters.
        switch (applicationId) {
            case 1:

            case 2:

            case 3:

                if (isFirstTime) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    textView.setVisibility(View.GONE);
                }


                merchantLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);

                // The dropdown filters from three characters, while onTextChanged asks the server
                // only at exactly four, which is also the most this filter lets the user type.
                cityEditText.setThreshold(3);

                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(4);
                cityEditText.setFilters(filters);

                cityEditText.setHint(getActivity().getResources().getString(R.string.fragment_search_city_hint_text_nexus));

                break;


            default:
                break;
        }

        // City focus is cleared and focus is then requested for the near-me field, in that order.
        cityEditText.setOnFocusChangeListener(this);
        cityEditText.setFocusable(true);
        cityEditText.setFocusableInTouchMode(true);
        cityEditText.clearFocus();
        nearMeEditText.requestFocus();


        return view;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Redraws the field when a change starts from empty or one character.
        if (s.length() == 0 || s.length() == 1) {
            cityEditText.invalidate();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 1) {
            cityClearButton.setVisibility(View.VISIBLE);
        } else {
            cityClearButton.setVisibility(View.INVISIBLE);
        }

        // At exactly four characters, unless a suggestion pick made the change, the adapter is
        // reset and the four-character text is sent with the auth key; typing "9021" sends "9021".
        // Without a network only a toast is shown.
        if (s.length() == 4) {
            if (cityEditText.isPerformingCompletion()) {
                return;
            } else {
                cityAdapter.resetData();
                cityAdapter.notifyDataSetChanged();

                if (networkChecker.isNetworkAvailable()) {
                    cityPresenter.request(new MatchingCitiesRequest(userInfo.getAuth_key(), s + ""));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // A deletion resets the adapter to its full data before the filter below runs on the
        // shorter text.
        if (count < before) {
            cityAdapter.resetData();
            cityAdapter.notifyDataSetChanged();
        }
        cityAdapter.getFilter().filter(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs in the same change as onTextChanged, so cityQuery is already set before any
        // city response arrives and filters it.
        cityQuery = s.toString();
        cityAdapter.getFilter().filter(s.toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int id = v.getId();
        // Only the search action from the city or merchant field starts a search; other actions
        // and fields return false and keep the default IME handling.
        switch (id) {
            case R.id.fragment_search_city_edittext:
            case R.id.fragment_search_merchant_edittext:
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
        }

        return false;
    }

    @Override
    public void onBusinessCategorySelected(BusinessCategory input) {
        // The drop-down button is hidden while a category is set; the category clear button
        // restores it. Setting the text also shows the clear button through the category watcher.
        categoryDropDownButton.setVisibility(View.GONE);
        selectedCategory = input;
        categoryEditText.setText(selectedCategory.getTag_name());
        categoryDialog.dismiss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The near-me tab hides the city layout and shows the seek bar, and the other tab does the
        // reverse. performSearch chooses its mode from these visibilities.
        if (tab.getText() != null && tab.getText().toString().equalsIgnoreCase("STORES NEAR ME")) {
            nearMeLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            nearMeLayout.setVisibility(View.INVISIBLE);
            cityLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * There are three outcomes: location services off opens the GPS dialog; fine and coarse both
     * granted starts tracking; otherwise permissions are requested with code 3, and
     * onRequestPermissionsResult comes back here on a grant.
     */
    private void checkLocationPermission() {
        if (locationHelper.statusCheck()) {

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // We can access GPS
                locationHelper.startLocationTracking(new LocationTracker.LastLocationListener() {
                    @Override
                    public void getLastLocation(Location location) {
                        // The latest fix is kept. currentLocation is static, so that fix is
                        // shared by every instance and outlives this fragment; each later fix
                        // replaces it.
                        if (location != null) {
                            currentLocation = location;
                        }
                    }
                });
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }

        } else {
            buildAlertMessageNoGps();
        }
    }

    /**
     * "Yes" opens the system location settings with request code 1000, so returning from there
     * runs the permission check again in onActivityResult. "No" only closes the dialog.
     */
    public void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final AlertDialog dialog = builder.setTitle("GPS Alert").setMessage("Do you wish to enable GPS?")
                .create();

        dialog.setButton(Dialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });

        dialog.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, 1000);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1000 re-checks location whatever resultCode the settings screen returns.
        switch (requestCode) {
            case 1000:
                checkLocationPermission();
                break;
        }
    }

    private void performSearch() {

        // The button is disabled for the run and enabled again at the end, whichever branch was
        // taken.
        searchButton.setEnabled(false);
        if (networkChecker.isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(), RewardStoreMapAndListActivity.class);
            intent.putExtra("is_first_time", isFirstTime);
            Log.d("is_first_time3", "" + isFirstTime);
            // A null category or merchant is sent as null, which leaves that filter empty in the
            // request.
            if (selectedCategory != null) {
                categoryId = selectedCategory.getTag_id();
            } else {
                categoryId = null;
            }

            if (selectedMerchant != null) {
                merchantName = selectedMerchant.getBrand_name();
            } else {
                if (!merchantEditText.getText().toString().equalsIgnoreCase("")) {
                    merchantName = merchantEditText.getText().toString();
                } else {
                    merchantName = null;
                }
            }

            // City mode is used when the city layout is visible. If neither the city layout nor
            // the seek bar layout is visible, no activity is started.
            if (cityLayout.getVisibility() == View.VISIBLE) {
                useCityFilter = false;

                // The two requests differ only in the latitude and longitude arguments, which are
                // null when no fix has arrived yet. The city text is passed both as the first and
                // the eleventh argument.
                intent.putExtra("searchRewardStoreRequest", currentLocation != null ?
                        new SearchRewardStoreRequest(
                                cityEditText.getText().toString(),
                                "RPSC",
                                null,
                                null,
                                "80.46720000000001",
                                userInfo.getContact_id(),
                                categoryId,
                                merchantName,
                                null,
                                null,
                                cityEditText.getText().toString(),
                                currentLocation.getLatitude() + "",
                                currentLocation.getLongitude() + "",
                                isFirstTime) : new SearchRewardStoreRequest(
                        cityEditText.getText().toString(),
                        "RPSC",
                        null,
                        null,
                        "80.46720000000001",
                        userInfo.getContact_id(),
                        categoryId,
                        merchantName,
                        null,
                        null,
                        cityEditText.getText().toString(),
                        null,
                        null,
                        isFirstTime));

                // The activity's own startActivityForResult is used, so the result with code 1
                // goes to the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 1);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } else if (seekBarLayout.getVisibility() == View.VISIBLE) {

                // Near-me mode needs a location fix. Without one it shows a toast and runs the
                // permission check again, which restarts tracking, so a later tap can succeed.
                if (currentLocation != null) {
                    String nexusMaxValue = null;
                    String nexusMinValue = null;

                    // The min and max values "1" and "5" are set only for ids 1 to 3; other ids
                    // send null.
                    if (applicationId == 1 || applicationId == 2 || applicationId == 3) {

                        nexusMinValue = "1";
                        nexusMaxValue = "5";

                    }

                    // distanceValue is read from the seek bar's current position, and a value of
                    // 0 is sent as "5".
                    distanceValue = String.valueOf(distanceSeekBar.getProgress());
                    if (distanceValue.equals("0")) {
                        distanceValue = "5";
                    }

                    // The near-me request passes an empty string where the city request passes the
                    // city text, and sends coordinates from the fix.
                    intent.putExtra("searchRewardStoreRequest", new SearchRewardStoreRequest(
                            null,
                            "RPSN",
                            currentLocation.getLatitude() + "",
                            currentLocation.getLongitude() + "",
                            distanceValue,
                            userInfo.getContact_id(),
                            categoryId,
                            merchantName,
                            nexusMinValue,
                            nexusMaxValue,
                            "",
                            null,
                            null,
                            isFirstTime));

                    getActivity().startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getActivity(), "Tracking stores...", Toast.LENGTH_SHORT).show();
                    checkLocationPermission();
                }
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
        searchButton.setEnabled(true);


    }

    @Override
    public void onClick(View v) {

        // Clicks are routed by view id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.fragment_search_search_near_me_button:
                nearMeLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.GONE);
                break;
            // Tapping the near-me field hides the keyboard and checks location again.
            case R.id.fragment_search_near_me_edittext:


                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getActivity().getCurrentFocus() != null && imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                checkLocationPermission();

                break;
            case R.id.fragment_search_search_by_city_button:
                cityLayout.setVisibility(View.VISIBLE);
                nearMeLayout.setVisibility(View.GONE);
                break;
            case R.id.fragment_search_clear_button:


                // Restores the 4-character limit that onItemClick removed (ids 1 to 3 only), and
                // makes the field editable again after a suggestion locked it.
                if (applicationId == 1 || applicationId == 2 || applicationId == 3) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(4);
                    cityEditText.setFilters(filters);
                }

                // setText("") runs onTextChanged, which hides the clear button as INVISIBLE, and
                // the line below then sets it to GONE.
                cityEditText.setText("");
                cityEditText.setFocusable(true);
                cityEditText.setFocusableInTouchMode(true);
                cityClearButton.setVisibility(View.GONE);
                break;
            // Clearing the category makes performSearch send a null category and brings back the
            // drop-down button.
            case R.id.fragment_search_category_edittext_clear_button:
                selectedCategory = null;
                categoryEditText.setText("");
                categoryClearButton.setVisibility(View.GONE);
                categoryDropDownButton.setVisibility(View.VISIBLE);
                break;


            case R.id.fragment_search_category_drop_down_button:

            case R.id.fragment_search_category:
                // A new dialog is built when none exists or the current one has no business list,
                // so a list that failed to load is fetched again on the next tap.
                if (categoryDialog == null || !categoryDialog.hasBusinessList()) {
                    categoryDialog = new BusinessCategoryDialog(getActivity(), this);
                    categoryDialog.setUpDialog();
                }

                categoryDialog.show();
                break;
            // This is the only place that clears selectedMerchant, so after it performSearch falls
            // back to the typed text.
            case R.id.fragment_search_merchant_edittext_clear_button:
                selectedMerchant = null;
                merchantEditText.setText("");
                merchantClearButton.setVisibility(View.GONE);
                break;

            case R.id.fragment_search_search_button:
                performSearch();
                break;

            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Returning true consumes the touch on the background, so it does not reach the parent view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationInfo item = (LocationInfo) parent.getItemAtPosition(position);

        // All filters are removed first, because the four-character limit would cut off the full
        // "City, ST, Country" text set next. The clear button puts the limit back.
        cityEditText.setFilters(new InputFilter[0]);

        cityEditText.setText(item.getCity_name() + ", " + item.getState_code() + ", " + item.getCountry_name());
        // The field is made non-focusable so the chosen city cannot be edited until the clear
        // button makes it focusable again.
        cityEditText.setFocusable(false);

        hideKeyboard();

    }

    /**
     * Hides the soft keyboard for whichever view has focus; nothing happens when no view has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    @Override
    public void onPause() {
        // Location updates stop whenever the fragment pauses, and the city presenter is told that
        // the screen is paused.
        if (locationHelper != null)
            locationHelper.removeLocation();
        super.onPause();
        screenPaused = true;
        cityPresenter.onScreenPause();
    }


    @Override
    public void onDestroy() {
        // Repeats the pause cleanup when the fragment is destroyed.
        if (locationHelper != null)
            locationHelper.removeLocation();
        super.onDestroy();
        screenPaused = true;
        cityPresenter.onScreenPause();
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Only a GET_BUSINESS_CATEGORY failure shows the connection issue layout; issues under
        // other keys are ignored.
        switch (progressKey) {
            case GET_BUSINESS_CATEGORY:
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {

    }

    @Override
    public void onSuccessMatchingCities(List<LocationInfo> cities) {
        // A new adapter holding the server's cities replaces the previous one and is filtered with
        // the text typed when the request was made. Filter.filter runs asynchronously, so its
        // results are published after the resetData and notifyDataSetChanged calls below.
        matchingCities = cities;
        citiesLoaded = true;
        cityAdapter = new CityAdapter2(getActivity(), cities);
        cityEditText.setAdapter(cityAdapter);
        cityAdapter.getFilter().filter(cityQuery.toString());
        cityAdapter.resetData();
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoCityFound() {
        Log.d("asadasd", "asdasdsad");
        // The toast uses the context from RewardCardActivity.getInstance(), not this fragment's
        // activity.
        Toast.makeText(RewardCardActivity.getInstance(), "City not found", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onMatchingMerchantsSuccess(List<Merchant> merchants) {
        // The merchant list is kept, and a new adapter built from it replaces the one on the
        // field.
        merchantList = merchants;
        merchantAdapter = new MerchantAdapter(getActivity(), merchants);
        merchantEditText.setAdapter(merchantAdapter);
        merchantAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0], the fine location result, is checked; checkLocationPermission then
        // checks both permissions again. A denial does nothing.
        switch (requestCode) {
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();

                }
                return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Stores the progress when the user lifts the finger; intermediate seeking values are not
        // saved.
        distanceValue = String.valueOf(seekBar.getProgress());
    }

    @Override
    public void onSeeking(SeekParams seekParams) {

    }

    private List<LocationInfo> matchingCities;
    private CityAdapter2 cityAdapter;
    private LinearLayout mainLayout;
    private RelativeLayout nearMeLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout seekBarLayout;
    private RelativeLayout seekBarContainer;
    private LinearLayout focusLayout;
    private AutoCompleteTextView cityEditText;
    private ImageView cityClearButton;
    private EditText nearMeEditText;
    private RelativeLayout merchantLayout;
    private AutoCompleteTextView merchantEditText;
    private ImageView merchantClearButton;
    private RelativeLayout categoryLayout;
    private EditText categoryEditText;
    private ImageView categoryDropDownButton;
    private ImageView categoryClearButton;
    private Button searchButton;
    private ImageView retryImage;
    private LinearLayout connectionIssueLayout;
    private Button retryButton;
    /**
     * Declared as CityPresenter but built as MatchingCitiesPresenter; onPause and onDestroy call
     * onScreenPause on it.
     */
    private CityPresenter cityPresenter;
    private MerchantAdapter merchantAdapter;
    private Merchant selectedMerchant;
    private RewardRequester merchantPresenter;
    /**
     * Set in afterTextChanged and read by onSuccessMatchingCities to filter the new adapter.
     */
    private String cityQuery;
    private String merchantQuery;

    LocationTracker locationHelper;
    /**
     * Built in onCreateView with bounds from the merchant settings; performSearch reads its
     * progress directly.
     */
    private IndicatorSeekBar distanceSeekBar;

    private boolean citiesLoaded = false;

    private boolean screenPaused = true;
    private List<Merchant> merchantList = new ArrayList<>();
    private static Location currentLocation;
    private NetworkChecker networkChecker;
    /**
     * Read from AppContextWrapper in onCreateView. Values 1 to 3 get their own background, layout
     * and search extras; any other value uses the defaults.
     */
    private int applicationId;
    UserInfo userInfo;

}
