// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; written from this app's calls: setOnMapLoadedCallback,
// setInfoWindowAdapter, setOnInfoWindowClickListener, addMarker, animateCamera, addPolyline.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map shown by a SupportMapFragment. It keeps the markers, the camera and the lines, and
 * draws them on a plain background (MapCanvas) without map tiles. Tapping a marker shows its info
 * window; tapping the window tells the OnInfoWindowClickListener; tapping the map hides it.
 */
public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The inside of the default frame, or null for the marker's title and snippet. */
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final MapCanvas canvas;
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final Map<Marker, View> markerViews = new LinkedHashMap<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    CameraUpdate camera;
    Marker infoWindowMarker;
    View infoWindow;
    private OnMapLoadedCallback mapLoadedCallback;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(Context context) {
        canvas = new MapCanvas(context, this);
        canvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInfoWindow();
            }
        });
    }

    /** The callback runs once, on the main thread, after the map has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            mapLoaded();
        }
    }

    /** Called by MapCanvas when it gets a size. */
    void mapLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            canvas.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        markers.put(marker, options);
        View view = canvas.addMarkerView(options);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(marker);
            }
        });
        markerViews.put(marker, view);
        return marker;
    }

    /** Moves the camera at once. */
    public void animateCamera(CameraUpdate update) {
        camera = update;
        canvas.placeViews();
        canvas.invalidate();
    }

    public Polyline addPolyline(final PolylineOptions options) {
        polylines.add(options);
        canvas.invalidate();
        return new Polyline(new Runnable() {
            @Override
            public void run() {
                polylines.remove(options);
                canvas.invalidate();
            }
        });
    }

    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (contents == null) {
                MarkerOptions options = markers.get(marker);
                TextView text = new TextView(canvas.getContext());
                text.setText(options.getSnippet() == null ? options.getTitle()
                        : options.getTitle() + "\n" + options.getSnippet());
                contents = text;
            }
            FrameLayout frame = new FrameLayout(canvas.getContext());
            frame.setBackgroundColor(Color.WHITE);
            int padding = Math.round(8 * canvas.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the listener is read at the tap: the app sets a new one each time it renders
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindowMarker = marker;
        infoWindow = window;
        canvas.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            canvas.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }
}
