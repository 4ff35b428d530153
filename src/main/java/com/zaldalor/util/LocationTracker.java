/*
 * Wraps a Context to get a fused location client, starts high-accuracy location updates and passes
 * the newest fix of each batch to a listener. startLocationTracking must run first: it stores the
 * listener that the callback calls and registers that callback on the calling thread's looper.
 * removeLocation unregisters the same callback instance. statusCheck is separate and only reports
 * whether the GPS or network provider is switched on.
 */
package com.zaldalor.util;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class LocationTracker extends ContextWrapper {


    LastLocationListener listener;
    Context context;
    private FusedLocationProviderClient fusedLocationClient;
    LocationRequest locationRequest;

    private Location lastLocation;
    public LocationTracker(Context base) {
        super(base);
        this.context = base;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

    }

    public void  startLocationTracking(LastLocationListener listener){
        this.listener = listener;
        locationRequest = new LocationRequest();
        // 120000 ms is the normal two-minute interval, while the 2000 ms fastest interval lets
        // fixes produced for other requests arrive as often as every two seconds.
        locationRequest.setInterval(120000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        // Registration is skipped only when both permissions are missing; either fine or coarse
        // alone is enough to continue.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED){
            return;
        }
        // Looper.myLooper() delivers callbacks on the thread that called this method, so that
        // thread needs a looper, as the main thread has.
        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.myLooper());
    }

    /**
     * A single field instance is used both to register and to remove updates, so
     * removeLocationUpdates matches the earlier request.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // A batch can hold several fixes; an empty one is ignored and the listener is not
            // called.
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                Log.i("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());
                Location mLastLocation = location;
                lastLocation = mLastLocation;
                // listener is set in startLocationTracking before the callback is registered, so
                // it is already set when this runs.
                listener.getLastLocation(mLastLocation);
            }
        }
    };



    /**
     * True when at least one of the GPS or network providers is enabled, false only when both are
     * off.
     */
    public boolean statusCheck() {
        LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER )|| manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
            return true;
        }
        return false;
    }

    public void removeLocation() {
        if (fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    public interface LastLocationListener {
        void getLastLocation(Location lastLocation);
    }


}
