/*
 * Shows the searched stores as markers on a Google map, opens the store action dialog from a
 * store's info window, and draws the driving route from the member's last fix to a chosen store.
 * onCreateView reads the store list and starts the asynchronous map load. onMapReady wires the
 * info window handlers, and markers wait for the map-loaded callback. Routes come from the
 * Directions web service; the overview polyline is decoded here and drawn, replacing any earlier
 * route. Location detours through the permission prompt or the settings screen come back through
 * onRequestPermissionsResult and onActivityResult, which retry requestLocation.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore;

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
import com.zaldalor.dialog.StoreActionDialog;
import com.zaldalor.directions.DirectionsResult;
import com.zaldalor.model.StoreListHolder;
import com.zaldalor.model.StoreSummary;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.LocationTracker;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.wiring.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Map page of the store search screen: a marker per store found, an info window with the brand
 * and address whose tap opens the store action dialog, and the route from the member's position
 * to a chosen store. The StoreSummary twin of OtherStoreMapFragment.
 */
public class RewardStoreMapFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private List<StoreSummary> storeList;
    private LinearLayout noMapLayout;
    /**
     * Set in onAttach and cleared in onDetach; newInstanceWithDirection fills it from the host
     * when the instance was never attached.
     */
    private Activity activity;
    NetworkChecker networkHelper;
    LocationTracker locationHelper;
    /**
     * The latest fix of this process, shared by every instance like OtherStoreMapFragment's.
     */
    private static Location currentLocation;
    /**
     * Links each store marker to its store; the info window adapter and click listener look stores
     * up here, and a marker with no entry counts as the member's own position.
     */
    private HashMap<Marker, StoreSummary> markerStoreMap = new HashMap<>();
    /**
     * Created once and never moved, because addMyLocationMarker adds a marker only while this is
     * null; later fixes do not update it.
     */
    Marker myLocationMarker;
    /**
     * Kept so that drawing a new route can remove the previous line first.
     */
    Polyline routePolyline;
    /**
     * Replaced at each addStoreMarkers call, so the bounds cover only the stores of that call.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    public static RewardStoreMapFragment newInstance(StoreListHolder storeListHolder) {
        RewardStoreMapFragment fragment = new RewardStoreMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardStoreList", storeListHolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be an Activity; any other context makes this cast throw.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because onCreateView already calls locationHelper for the status
        // check.
        networkHelper = new NetworkChecker(getActivity());
        locationHelper = new LocationTracker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here rather than in onCreate; storeList stays null when the holder is missing,
        // which addStoreMarkers checks before drawing.
        StoreListHolder holder = (StoreListHolder) getArguments().getSerializable("rewardStoreList");
        if (holder != null) {
            storeList = holder.getRewardStoreList();
        }
        View view = inflater.inflate(R.layout.fragment_reward_store_map, container, false);
        // The map is a child fragment declared in the inflated layout, so it is looked up through
        // the child fragment manager.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_reward_store_map_fragment);
        mapFragment.getMapAsync(this);
        noMapLayout = (LinearLayout) view.findViewById(R.id.fragment_reward_store_map_no_map_layout);
        Button installButton = (Button) view.findViewById(R.id.common_no_map_layout_install_button);
        installButton.setOnClickListener(this);
        // A fix is sought quietly when location is on and allowed; asking the member waits until
        // a route is wanted.
        if (locationHelper.statusCheck() && hasLocationPermission()) {
            requestLocation();
        }
        return view;
    }

    private boolean isGoogleMapsInstalled() {
        try {
            // Probes for the Maps app by package name; only a NameNotFoundException counts as not
            // installed.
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
                // Opens the app's store page through the market scheme, then closes the hosting
                // activity.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
                activity.finish();
                break;
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        // Stored before the install check, so newInstanceWithDirection finds a map even while the
        // no-map panel is shown.
        googleMap = map;
        if (!isGoogleMapsInstalled()) {
            noMapLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Markers wait for onMapLoaded, when the camera can fit them.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addStoreMarkers();
            }
        });
        // Returning null from getInfoWindow keeps the default frame and makes the map ask
        // getInfoContents for the inner view.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = View.inflate(activity, R.layout.infowindow_layout, null);
                TextView name = (TextView) view.findViewById(R.id.infowindow_store_name);
                TextView address = (TextView) view.findViewById(R.id.infowindow_store_address);
                StoreSummary store = markerStoreMap.get(marker);
                if (store == null) {
                    // the member's own position
                    name.setText("my current location");
                    address.setText("");
                    // The arrow is hidden because tapping this window does nothing; the click
                    // listener returns for markers with no store.
                    view.findViewById(R.id.activity_map_arrow).setVisibility(View.GONE);
                } else {
                    name.setText(store.getBrand_name());
                    address.setText(store.getAddress_block());
                    view.findViewById(R.id.activity_map_arrow).setVisibility(View.VISIBLE);
                }
                return view;
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                StoreSummary store = markerStoreMap.get(marker);
                if (store == null) {
                    return;
                }
                // The dialog opens only when NetworkChecker reports a connection; otherwise a
                // toast says there is no network.
                if (networkHelper.isNetworkAvailable()) {
                    new StoreActionDialog(activity, store).setUpDialog(2);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addStoreMarkers() {
        // Returning early when there is no map or no store also guarantees that the single-store
        // branch below can read index 0.
        if (googleMap == null || storeList == null || storeList.isEmpty()) {
            return;
        }
        boundsBuilder = new LatLngBounds.Builder();
        for (StoreSummary store : storeList) {
            // Coordinates arrive as strings and are parsed here; a value that is not a number
            // throws NumberFormatException.
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
                    .position(new LatLng(Double.parseDouble(store.getLatitude()), Double.parseDouble(store.getLongitude())))
                    .title(store.getBrand_name())
                    .snippet(store.getAddress_block()));
            markerStoreMap.put(marker, store);
            boundsBuilder.include(marker.getPosition());
        }
        // The own-position marker is added here only if a fix came before the map loaded; a later
        // fix adds it in requestLocation's listener instead.
        if (currentLocation != null) {
            addMyLocationMarker();
        }
        // With two or more stores the camera fits all store markers with 100 px padding; the
        // own-position marker is not in the bounds. A single store is centred at zoom 14, because
        // bounds around one point give no useful zoom.
        if (storeList.size() > 1) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(storeList.get(0).getLatitude()),
                    Double.parseDouble(storeList.get(0).getLongitude())), 14.0f));
        }
    }

    private void addMyLocationMarker() {
        if (myLocationMarker == null) {
            myLocationMarker = googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location_white_2x))
                    .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                    .title("my location"));
        }
    }

    /**
     * Draws the driving route from the member's position to the store. Without a fix it asks for
     * one, and the member has to choose the route again.
     */
    public void newInstanceWithDirection(StoreSummary destination, RewardStoreMapAndListActivity host) {
        // On an instance that was never attached, the given host provides the context that the
        // toast and the location checks below need.
        if (this.activity == null) {
            this.activity = host;
        }
        // Without a ready map nothing is drawn and no location is asked for.
        if (googleMap == null) {
            return;
        }
        // A route needs a fix: when one exists, the own-position marker is ensured and the route
        // is drawn from the fix to the store.
        if (currentLocation != null) {
            addMyLocationMarker();
            LatLng destLatLng = new LatLng(Double.parseDouble(destination.getLatitude()), Double.parseDouble(destination.getLongitude()));
            drawRoute("driving", new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), destLatLng);
        } else {
            Toast.makeText(activity, "Finding your location...", Toast.LENGTH_SHORT).show();
            requestLocation();
        }
    }

    // Decodes an encoded polyline string into its list of coordinates.
    private List<LatLng> decodePolyline(String encoded) {
        // Reads the standard encoded polyline format: each coordinate is a delta in units of 1e-5
        // degrees, zigzag-signed and written low bits first in 5-bit chunks. Each character is a
        // chunk plus 63, with 0x20 set when more chunks follow.
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // For example, 'A' (65) gives b = 2; that is below 0x20, so the value ends here
                // with result 2.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative value: result 2 gives +1, and result 3 gives ~1 = -2.
            // The delta is added to the running latitude.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // The running totals are in units of 1e-5 degrees, so a total of 3 becomes 0.00003.
            poly.add(new LatLng((double) lat / 1E5, (double) lng / 1E5));
        }
        return poly;
    }

    /**
     * Builds a one-off Retrofit client for the Maps base URL for each route; Retrofit delivers the
     * callback on the Android main thread, so the map can be changed there.
     */
    private void drawRoute(String mode, final LatLng origin, final LatLng dest) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com/maps/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiService service = retrofit.create(ApiService.class);
        // Origin and destination are sent as "lat,lng" strings together with the travel mode.
        Call<DirectionsResult> call = service.getDistanceDurationWithTwoPoint("metric", origin.latitude + "," + origin.longitude,
                dest.latitude + "," + dest.longitude, "false", mode);
        call.enqueue(new Callback<DirectionsResult>() {
            @Override
            public void onResponse(Call<DirectionsResult> call, Response<DirectionsResult> response) {
                // Does nothing when the map is gone or no route came back, so any earlier route
                // stays on the map.
                if (googleMap == null || response.body() == null || response.body().getRoutes() == null
                        || response.body().getRoutes().isEmpty()) {
                    return;
                }
                try {
                    // The earlier route is removed only once a reply with at least one route has
                    // arrived.
                    if (routePolyline != null) {
                        routePolyline.remove();
                    }
                    // Only the first route's overview polyline is drawn.
                    List<LatLng> points = decodePolyline(response.body().getRoutes().get(0).getOverviewPolyline().getPoints());
                    PolylineOptions options = new PolylineOptions().width(20).color(Color.BLUE).geodesic(true);
                    // The camera fits the origin, the destination and every decoded point, with
                    // 100 px padding.
                    LatLngBounds.Builder routeBounds = new LatLngBounds.Builder();
                    routeBounds.include(origin);
                    routeBounds.include(dest);
                    for (LatLng point : points) {
                        options.add(point);
                        routeBounds.include(point);
                    }
                    routePolyline = googleMap.addPolyline(options);
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(routeBounds.build(), 100);
                    googleMap.animateCamera(update);
                } catch (Exception e) {
                    // A drawing error is only logged; the member sees nothing.
                    Log.d("exception", e.toString());
                }
            }

            @Override
            public void onFailure(Call<DirectionsResult> call, Throwable t) {
                // Transport failures are only logged; the member gets no message.
                Log.d("onFailure", t.toString());
            }
        });
    }

    private void requestLocation() {
        // There are three outcomes: location off shows the GPS prompt, missing permission asks for
        // it with request code 3, and otherwise tracking starts.
        if (locationHelper.statusCheck()) {
            if (hasLocationPermission()) {
                locationHelper.startLocationTracking(new LocationTracker.LastLocationListener() {
                    @Override
                    public void getLastLocation(Location location) {
                        if (location != null) {
                            // The fix goes into the static field even before the map is ready;
                            // addStoreMarkers and newInstanceWithDirection read it later.
                            currentLocation = location;
                            // The marker is added here only once store markers exist; before that,
                            // addStoreMarkers adds it when the map loads.
                            if (googleMap != null && !markerStoreMap.isEmpty()) {
                                addMyLocationMarker();
                            }
                        }
                    }
                });
            } else {
                // Asking through the fragment sends the answer to this fragment's
                // onRequestPermissionsResult, which matches code 3.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        } else {
            buildAlertMessageNoGps();
        }
    }

    private boolean hasLocationPermission() {
        // Fine and coarse location must both be granted; if either is missing the result is false.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void buildAlertMessageNoGps() {
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("GPS Alert")
                .setMessage("Do you wish to enable GPS?").create();
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Request code 1000 brings the return from the settings screen to
                // onActivityResult, which retries.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location, the first permission in the
        // array that was asked for.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored because requestLocation checks the location setting again
        // itself.
        if (requestCode == 1000) {
            requestLocation();
        }
    }

    @Override
    public void onPause() {
        if (locationHelper != null) {
            // Tracking stops on pause, and no method here restarts it on resume; it starts again
            // only through requestLocation or onCreateView.
            locationHelper.removeLocation();
        }
        super.onPause();
    }
}
