// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; the view that GoogleMap draws on.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.Map;

/**
 * A plain background with the map's lines drawn on it and one child view per marker (its icon,
 * described by its title), placed by the Web Mercator projection of the camera.
 */
final class MapCanvas extends FrameLayout {

    private static final double MAX_ZOOM = 21;

    private final GoogleMap map;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    MapCanvas(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        // A flat colour stands in for the map tiles that Google Maps draws, so no streets or land
        // are shown under the markers and lines.
        setBackgroundColor(0xffe8e4da);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    View addMarkerView(MarkerOptions options) {
        ImageView view = new ImageView(getContext());
        if (options.getIcon() != null) {
            view.setImageResource(options.getIcon().getResourceId());
        } else {
            // With no icon set, a plain red dot is drawn, where Google Maps shows its red pin
            // marker.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xffd32f2f);
            int size = Math.round(16 * density);
            dot.setSize(size, size);
            view.setImageDrawable(dot);
        }
        view.setContentDescription(options.getTitle());
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.mapLoaded();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeViews();
    }

    /** Puts each marker's icon with its bottom centre on its point, and the info window above. */
    void placeViews() {
        for (Map.Entry<Marker, View> entry : map.markerViews.entrySet()) {
            PointF p = project(entry.getKey().getPosition());
            View view = entry.getValue();
            view.setTranslationX(p.x - view.getWidth() / 2f);
            view.setTranslationY(p.y - view.getHeight());
        }
        if (map.infoWindow != null) {
            View markerView = map.markerViews.get(map.infoWindowMarker);
            PointF p = project(map.infoWindowMarker.getPosition());
            map.infoWindow.setTranslationX(p.x - map.infoWindow.getWidth() / 2f);
            map.infoWindow.setTranslationY(p.y - markerView.getHeight() - map.infoWindow.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PolylineOptions line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = project(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
    }

    /** Where the point is on this view, in pixels. */
    PointF project(LatLng point) {
        double tile = 256 * density;
        double centreX = 0.5;
        double centreY = 0.5;
        double scale = tile;
        CameraUpdate camera = map.camera;
        if (camera != null && camera.bounds != null) {
            double west = worldX(camera.bounds.southwest.longitude);
            double east = worldX(camera.bounds.northeast.longitude);
            double north = worldY(camera.bounds.northeast.latitude);
            double south = worldY(camera.bounds.southwest.latitude);
            centreX = (west + east) / 2;
            centreY = (north + south) / 2;
            double width = Math.max(1, getWidth() - 2 * camera.padding);
            double height = Math.max(1, getHeight() - 2 * camera.padding);
            scale = Math.min(width / Math.max(east - west, 1e-12), height / Math.max(south - north, 1e-12));
            scale = Math.min(scale, tile * Math.pow(2, MAX_ZOOM));
        } else if (camera != null && camera.target != null) {
            centreX = worldX(camera.target.longitude);
            centreY = worldY(camera.target.latitude);
            scale = tile * Math.pow(2, camera.zoom);
        }
        return new PointF((float) ((worldX(point.longitude) - centreX) * scale + getWidth() / 2.0),
                (float) ((worldY(point.latitude) - centreY) * scale + getHeight() / 2.0));
    }

    /** Web Mercator: 0 at longitude -180, 1 at 180. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator: 0 at the top (about 85 degrees north), 1 at the bottom. */
    private static double worldY(double latitude) {
        // Latitude is clamped at 85 degrees, a little short of the roughly 85.05 degrees where the
        // Web Mercator map used by Google Maps ends.
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
