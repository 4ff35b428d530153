/*
 * Shows a list of reward stores as markers on a Google map held in a child SupportMapFragment, and
 * lets the user act on a store from its info window. The store list comes from the fragment
 * arguments. onCreateView starts the async map load, and onMapReady waits for the map to finish
 * loading before addStoreMarkers places the markers and moves the camera. Tapping an info window
 * opens a StoreActionDialog with this fragment as its StoreActionListener; its getMyDirection,
 * usePreferredLocation and subscribe callbacks draw a driving route or send presenter requests.
 * The static currentLocation links marker placement, route drawing and the location-request flow,
 * which may first pass through a permission prompt and the system location settings screen.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.zaldalor.FreshSliceOnly.StoreActionListener;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.directions.DirectionsResult;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.dialog.StoreActionDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.RewardStoreListHolder;
import com.zaldalor.model.StoreLocation;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreMapAndListActivity;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.presenter.PreferredLocationPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.view.PreferredLocationListener;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter.SubscribePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter.SubscribePresenterImpl;
import com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.view.SubscribeListener;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.LocationTracker;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.wiring.ApiService;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OtherStoreMapFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback, StoreActionListener,
        PreferredLocationListener,SubscribeListener
{

    /**
     * Found by id in the inflated layout through the child fragment manager, since the map
     * fragment is nested inside this one.
     */
    SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs; addStoreMarkers checks it before adding anything.
     */
    private GoogleMap googleMap;
    private List<StoreLocation> storeList;
    /**
     * Made visible only when the Maps app is not installed, offering the install button instead of
     * a map.
     */
    private LinearLayout noMapLayout;
    private Activity activity;
    NetworkChecker networkHelper;
    private Button installButton;
    LocationTracker locationHelper;
    /**
     * Copied again from the activity's field in onCreateView, so each screen starts with the
     * location its activity brings. Being static, it is shared by every instance, and each fix
     * from requestLocation replaces it.
     */
    private static Location currentLocation = OtherStoreMapAndListActivity.currentLocation;
    LoadingDialog progressDialog;
    private SubscribePresenter subscribeRequest;
    private PreferredLocationPresenter preferredLocationRequest;
    /**
     * Links each store marker to its store so the info window can fetch the store name and pass
     * the store to the action dialog; the own-location marker is never put here.
     */
    private HashMap<Marker, StoreLocation> markerStoreMap = new HashMap<>();
    /**
     * Tagged 100000 so the info window adapter can tell it apart from store markers, whose tags
     * are list indexes.
     */
    Marker myLocationMarker;
    /**
     * Kept so that the previous route can be removed before a new one is drawn, leaving at most
     * one route on the map.
     */
    Polyline routePolyline;
    /**
     * Recreated on each addStoreMarkers call with every store position; drawRoute later extends it
     * with route points to fit the camera.
     */
    LatLngBounds.Builder boundsBuilder;
    /**
     * Read in onCreateView; the values 2 and 3 turn on the own-location marker and the location
     * request.
     */
    int applicationId;

    /**
     * The holder is put in the arguments under "rewardStoreList", the same key onCreateView reads,
     * so the list is kept if the fragment is recreated.
     */
    public static OtherStoreMapFragment newInstance(RewardStoreListHolder storeList) {
        OtherStoreMapFragment mapFragment = new OtherStoreMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardStoreList", storeList);
        mapFragment.setArguments(args);
        return mapFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers need the host activity, which is attached by the time onCreate runs.
        networkHelper = new NetworkChecker(getActivity());
        locationHelper = new LocationTracker(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If the holder is missing, storeList stays null and addStoreMarkers later adds no
        // markers.
        RewardStoreListHolder mHolder = (RewardStoreListHolder) getArguments().getSerializable("rewardStoreList");
        if (mHolder != null) {
            storeList = mHolder.getRewardStoreList();
        }

        View view = inflater.inflate(R.layout.fragment_reward_store_map, container, false);
        mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                R.id.fragment_reward_store_map_fragment));
        // onMapReady is called back later, once the map object is ready; no marker work can happen
        // before that.
        mapFragment.getMapAsync(this);
        view.findViewById(R.id.fragment_reward_store_map_fragment).setVisibility(View.VISIBLE);
        noMapLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_store_map_no_map_layout);
        installButton = (Button) view.findViewById(R.id.common_no_map_layout_install_button);
        installButton.setOnClickListener(this);
        // Uses the activity field, which onAttach sets before onCreateView runs.
        applicationId = new AppContextWrapper(activity).getApplicationId();
        // The location fix is only requested for application ids 2 and 3, and only if the activity
        // brought none.
        currentLocation = OtherStoreMapAndListActivity.currentLocation;
        if ((applicationId == 2 || applicationId == 3)) {
            if (currentLocation == null) {
                requestLocation();
            }
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to casting the context when getActivity is not yet available during attach.
        if (getActivity() == null) {
            activity = (FragmentActivity) context;
        } else {
            activity = getActivity();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The activity reference is dropped on detach and again in onDestroy;
        // newInstanceWithDirection can put one back from its argument.
        activity = null;
    }


    /**
     * Latitude and longitude come as strings and go through Double.parseDouble, so a non-numeric
     * value throws NumberFormatException and stops the loop.
     */
    private void addStoreMarkers(List<StoreLocation> storeList) {
        boundsBuilder = new LatLngBounds.Builder();
        if (this.googleMap != null && storeList != null) {
            for (int i = 0; i < storeList.size(); i++) {
                Marker m = googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
                        .position(
                                new LatLng(Double.parseDouble(storeList
                                        .get(i).getLatitude()), Double
                                        .parseDouble(storeList.get(i)
                                                .getLongitude())))
                        .title(storeList.get(i).getStore_name())
                        .snippet(storeList.get(i).getAddress_block()));
                // The tag is the store's index in the list. This keeps store markers apart from
                // the own-location marker's 100000 tag.
                m.setTag(i);
                markerStoreMap.put(m, storeList.get(i));
                boundsBuilder.include(m.getPosition());
            }
            if ((applicationId == 2 || applicationId == 3)) {
                if (currentLocation != null) {
                    // Added only when a location fix already exists; otherwise
                    // newInstanceWithDirection can add it later.
                    myLocationMarker = googleMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location_white_2x))
                            .position(
                                    new LatLng(currentLocation
                                            .getLatitude(), currentLocation
                                            .getLongitude())).title("my location"));
                    myLocationMarker.setTag(100000);
                }
            }
            // With several stores the camera fits all of them with 100 px padding. A single store
            // is centred at zoom 14 instead. An empty list leaves the camera where it is.
            if (storeList.size() > 1) {
                // Reached only with two or more stores, so the builder always holds at least one
                // point when build is called.
                LatLngBounds bounds = boundsBuilder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                googleMap.animateCamera(cu);
            } else if (storeList.size() == 1) {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(storeList.get(0).getLatitude()),
                        Double.parseDouble(storeList.get(0).getLongitude())), 14.0f);
                googleMap.animateCamera(center);
            }

        }
    }

    private boolean isGoogleMapsInstalled() {
        try {
            // A NameNotFoundException from the package manager means the Maps package is absent.
            activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_no_map_layout_install_button:
                // The market URI opens the store listing for Maps, and the host activity is then
                // finished so the user returns after installing.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.maps"));
                startActivity(intent);
                activity.finish();
                break;
        }
    }


    @Override
    public void onMapReady(final GoogleMap map) {
        // Stored even when Maps is missing, but markers and adapters are set up only in the
        // installed branch.
        googleMap = map;
        if (isGoogleMapsInstalled()) {
            // Markers and the bounds camera update wait until the map has loaded, because a bounds
            // update needs the map view to have its size.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    addStoreMarkers(storeList);
                }
            });
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


                @Override
                public View getInfoWindow(final Marker marker) {
                    // Returning null keeps the default window frame and asks getInfoContents for
                    // the body.
                    return null;
                }

                @Override
                public View getInfoContents(final Marker marker) {
                    View view = View.inflate(activity, R.layout.infowindow_layout, null);
                    TextView name = ((TextView) view.findViewById(R.id.infowindow_store_name));
                    TextView address = ((TextView) view.findViewById(R.id.infowindow_store_address));
                    // getTag returns an Object, so equals(100000) compares against a boxed
                    // Integer; store markers carry their list index and fall to the else branch.
                    if (marker.getTag().equals(100000)) {
                        name.setText("my current location");
                        address.setText("");
                        view.findViewById(R.id.activity_map_arrow).setVisibility(View.GONE);
                    } else {
                        name.setText((markerStoreMap.get(marker)).getStore_name());
                        address.setText(marker.getSnippet());
                        view.findViewById(R.id.activity_map_arrow).setVisibility(View.VISIBLE);
                    }
                    // The click listener is re-registered each time a window's contents are built,
                    // capturing that marker, so the dialog receives the store of the marker whose
                    // window was last built.
                    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker clickedMarker) {
                            // Store actions need the network; without it only a toast is shown.
                            if (networkHelper.isNetworkAvailable()) {
                                StoreActionDialog actionDialog = new StoreActionDialog(activity, markerStoreMap.get(marker), null, OtherStoreMapFragment.this);
                                actionDialog.setUpDialog(1);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    return view;
                }
            });
        } else {
            noMapLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a route from the current location to destLocation. If there is no fix yet, it only
     * asks for one, and the route appears only when this is called again after a fix arrives.
     */
    public void newInstanceWithDirection(StoreLocation destLocation, List<StoreLocation> storeList, Activity activity) {
        if (this.activity == null)
            this.activity = activity;
        if (currentLocation != null) {
            // The own-location marker is created here only if addStoreMarkers did not already
            // create it.
            if (myLocationMarker == null) {
                myLocationMarker = googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location_white_2x))
                        .position(
                                new LatLng(currentLocation
                                        .getLatitude(), currentLocation
                                        .getLongitude())).title("my location"));
                myLocationMarker.setTag(100000);
            }
            LatLng destLatLng = new LatLng(Double.parseDouble(destLocation.getLatitude()), Double.parseDouble(destLocation.getLongitude()));
            // Routes are always asked for in "driving" mode.
            OtherStoreMapFragment.this.drawRoute("driving", new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude()), destLatLng);
        } else {
            requestLocation();
        }
    }

    // Decodes an encoded polyline string into its list of coordinates.
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each point is two variable-length numbers, a latitude delta then a longitude delta, each
        // stored as 5-bit chunks, least significant first.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character carries 63 added to its chunk value, so '?' (63) decodes to 0.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign: result 4 gives 4>>1 = 2, while result 3 is odd and
            // gives ~(3>>1) = ~1 = -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Values are deltas from the previous point, so they are summed into running totals.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Totals are degrees scaled by 100000; for example a latitude total of 3850000 becomes
            // 38.5.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(position);
        }
        return poly;

    }


    private void drawRoute(String mode, final LatLng origin, LatLng dest) {
        // A new Retrofit client is built on each call, using the Gson converter to parse the
        // Directions JSON into DirectionsResult.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com/maps/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiService service = retrofit.create(ApiService.class);
        Call<DirectionsResult> call;
        // Origin and destination are sent as "lat,lng" strings, with metric units and the given
        // travel mode.
        call = service.getDistanceDurationWithTwoPoint("metric", origin.latitude + "," + origin.longitude, dest.latitude + "," + dest.longitude, "false", mode);
        Log.d("apicalled", "https://maps.googleapis.com/maps/api/directions/json?key=YOUR_API_KEY&unit=metric&origin=" + origin.latitude + "," + origin.longitude + "&destination=" + dest.latitude + "," + dest.longitude + "&sensor=false&mode=" + mode);

        // enqueue runs the request in the background, and Retrofit delivers the callback on the
        // Android main thread, which allows the map calls inside.
        call.enqueue(new Callback<DirectionsResult>() {

            @Override
            public void onResponse(
                    Call<DirectionsResult> call,
                    Response<DirectionsResult> response) {
                Log.d("apicalled", response.message() + response.errorBody() + response.body());

                try {
                    // Removing the previous route first keeps only the latest route on the map.
                    if (routePolyline != null)
                        routePolyline.remove();
                    List<LatLng> lsStep = new ArrayList<LatLng>();
                    // lsStep ends up holding the decoded overview points of the first route, and
                    // stays empty when no route is returned.
                    for (int i = 0; i < response.body().getRoutes().size(); i++) {
                        String encodedPolyline = response.body().getRoutes().get(0).getOverviewPolyline().getPoints();
                        lsStep = decodePolyline(encodedPolyline);
                        Log.d("list_ployline", lsStep.size() + "");
                    }
                    final PolylineOptions options = new PolylineOptions()
                            .width(20).color(Color.BLUE).geodesic(true);
                    // Each point is added to the polyline and to the bounds, and the camera is
                    // re-animated each time, so the last animation sets the final view.
                    for (int i = 0; i < lsStep.size(); i++) {
                        LatLng latLng = lsStep.get(i);
                        options.add(latLng);
                        LatLngBounds bounds = boundsBuilder.build();
                        boundsBuilder.include(latLng);
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                        googleMap.animateCamera(cu);
                    }
                    routePolyline = googleMap.addPolyline(options);
                } catch (Exception e) {
                    Log.d("exception", e.toString());
                }

            }

            @Override
            public void onFailure(Call<DirectionsResult> call, Throwable t) {
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * Three outcomes: location services off shows the GPS dialog, both permissions granted starts
     * tracking, and otherwise permissions are requested.
     */
    private void requestLocation() {
        if (locationHelper.statusCheck()) {
            if ((ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {

                locationHelper.startLocationTracking(new LocationTracker.LastLocationListener() {
                    @Override
                    public void getLastLocation(Location location) {
                        // Each fix replaces currentLocation.
                        if (location != null) {
                            // A null fix is ignored so an earlier location is not lost.
                            currentLocation = location;
                        }
                    }
                });

            } else {
                // Requested through the fragment with request code 3, so the answer reaches
                // onRequestPermissionsResult here.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        } else {
            buildAlertMessageNoGps();
        }
    }

    /**
     * "Yes" opens the system location settings for result code 1000. onActivityResult then retries
     * requestLocation whatever the user changed, and "No" only closes the dialog.
     */
    public void buildAlertMessageNoGps() {
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("GPS Alert")
                .setMessage(
                        "Do you wish to enable GPS?").create();
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                final int id) {
                dialog.dismiss();
                Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, 1000);
            }
        });

        alertDialog.show();
    }

    @Override
    public void onPreferredLocationSuccess(ErrorInfo errorInfo) {
        ((OtherStoreNavigator) OtherStoreMapAndListActivity.getInstance()).navigateToHome();
    }

    @Override
    public void showProgress(ProgressKey key) {
        // A new LoadingDialog is made on each call, and the dismiss callbacks close whichever
        // dialog was made last.
        progressDialog = new LoadingDialog(OtherStoreMapAndListActivity.getInstance());
        progressDialog.show();
        showLoading();
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        progressDialog.dismiss();
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo) {
        // Network and invalid-response errors only close the progress dialog; no message is shown.
        progressDialog.dismiss();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo) {
        progressDialog.dismiss();
    }

    @Override
    public void onSubscribeSuccess(ErrorInfo errorInfo) {
        // Shows the server's message from the ErrorInfo after a successful subscription.
        Toast.makeText(RewardStoreMapAndListActivity.getInstance(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getMyDirection(StoreLocation destination, List<StoreLocation> storeList) {
        // Passes this fragment's own activity, so newInstanceWithDirection keeps the current
        // reference when one exists.
        newInstanceWithDirection(destination, storeList, activity);
    }

    @Override
    public void usePreferredLocation(StoreLocation storeLocation) {
        // The user info is stored as JSON in GlobalState; its auth key and contact id, together
        // with the store id, form the request.
        UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        preferredLocationRequest = new PreferredLocationPresenter(this);
        preferredLocationRequest.request(new StoreRequest(userInfo.getAuth_key(), userInfo.getContact_id(), storeLocation.getStore_id()));
    }

    @Override
    public void subscribe(StoreLocation storeLocation) {
        UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        subscribeRequest = new SubscribePresenterImpl(this);
        subscribeRequest.request(new StoreRequest(userInfo.getAuth_key(), userInfo.getContact_id(), storeLocation.getStore_id()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3) {
            // Only the first result, fine location, is checked before retrying the location
            // request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1000 comes from the GPS settings screen opened by buildAlertMessageNoGps.
            case 1000:
                requestLocation();
                break;
        }
    }

    @Override
    public void onPause() {
        // Tracking stops whenever the fragment pauses, and only another requestLocation call
        // starts it again.
        if (locationHelper != null)
            locationHelper.removeLocation();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (locationHelper != null)
            locationHelper.removeLocation();
        this.activity = null;
        super.onDestroy();
    }

    private void showLoading() {
        // This local value, read through getActivity, shadows the field of the same name.
        int applicationId = new AppContextWrapper(getActivity()).getApplicationId();
        AVLoadingIndicatorView avi = new AVLoadingIndicatorView(OtherStoreMapAndListActivity.getInstance(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        // Id 1 gets a green line-scale indicator, id 3 a blue spinning-ball indicator, and any
        // other id a green spinning-ball indicator.
        switch (applicationId) {
            case 1:
                avi.setIndicator("LineScaleIndicator");
                avi.setIndicatorColor(OtherStoreMapAndListActivity.getInstance().getResources().getColor(R.color.freshslice_green));
                break;

            case 3:
                avi.setIndicator("BallSpinFadeLoaderIndicator");
                avi.setIndicatorColor(OtherStoreMapAndListActivity.getInstance().getResources().getColor(R.color.nty_clothing_blue));
                break;

            default:
                avi.setIndicator("BallSpinFadeLoaderIndicator");
                avi.setIndicatorColor(OtherStoreMapAndListActivity.getInstance().getResources().getColor(R.color.freshslice_green));
        }
        // Replaces the content of the dialog that showProgress just showed with the styled
        // indicator.
        progressDialog.setContentView(avi);
    }
}
