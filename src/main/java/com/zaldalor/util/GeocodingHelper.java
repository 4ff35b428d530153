/*
 * Looks up the first address for a place-name query with Android's Geocoder. The address is
 * returned to the caller and is also passed to the callback. The task's run method is called
 * directly, so the lookup blocks the calling thread. If the lookup throws for any reason,
 * including an empty result list, the trace is printed, the callback is not called and null is
 * returned.
 */
package com.zaldalor.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Address;
import android.location.Geocoder;

import java.util.Locale;

public class GeocodingHelper extends ContextWrapper {

    AddressCallback callback;

    public GeocodingHelper(Context base, AddressCallback callback) {
        super(base);
        this.callback = callback;
    }

    public Address getLatitudeAndLongitude(String query){
        GeocodeTask task = new GeocodeTask(query);
        task.run();
        return task.getAddress();
    }

    private class GeocodeTask implements Runnable {

        private String query;
        public Address address;

        GeocodeTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                address = geocoder.getFromLocationName(query, 1).get(0);
                callback.receivedAddress(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Address getAddress(){
            return address;
        }

    }

    public interface AddressCallback {

        void receivedAddress(android.location.Address address);

    }

}
