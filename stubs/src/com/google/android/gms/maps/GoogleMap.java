// Stand-in for the Google Maps SDK (its renderer needs Google Play services): keeps the markers, shapes and
// camera the app sets, shows the markers as tappable icons on a plain surface, and calls the app's listeners as
// the map would: camera move and idle after each camera change, marker and map taps, the my-location button.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }

    private final Surface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationButtonClickListener myLocationListener;

    GoogleMap(Context context) {
        surface = new Surface(context);
    }

    View getView() {
        return surface;
    }

    void ready() {
        handler.post(this::idle);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        surface.requestLayout();
        surface.invalidate();
        handler.post(() -> {
            if (moveListener != null) moveListener.onCameraMove();
            idle();
        });
    }

    /**
     * This stub applies the change at once, with none of the animation Google Maps runs.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * This stub applies the change at once and ignores durationMs; Google Maps animates over that
     * time and calls onFinish at the end, or onCancel if it is interrupted, which this stub never
     * calls.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) handler.post(callback::onFinish);
    }

    private void idle() {
        if (idleListener != null) idleListener.onCameraIdle();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        ImageView icon = new ImageView(surface.getContext());
        // A marker with no icon gets a plain red square here; Google Maps draws its default pin.
        if (marker.getIcon() != null) icon.setImageResource(marker.getIcon().getResourceId());
        else icon.setBackgroundColor(Color.RED);
        icon.setContentDescription(marker.getTitle());
        icon.setTag(marker);
        icon.setOnClickListener(v -> {
            // When there is no listener, or the listener returns false, this stub only recentres
            // the camera; Google Maps also opens the marker's info window.
            if (markerListener == null || !markerListener.onMarkerClick(marker)) {
                moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        });
        surface.addView(icon, new FrameLayout.LayoutParams(48, 48));
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon[] polygon = new Polygon[1];
        polygon[0] = new Polygon(options, () -> polygons.remove(polygon[0]));
        polygons.add(polygon[0]);
        surface.invalidate();
        return polygon[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        surface.invalidate();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle[] circle = new Circle[1];
        circle[0] = new Circle(options, () -> circles.remove(circle[0]));
        circles.add(circle[0]);
        surface.invalidate();
        return circle[0];
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        circles.clear();
        for (int i = surface.getChildCount() - 1; i >= 0; i--) {
            if (surface.getChildAt(i).getTag() instanceof Marker) surface.removeViewAt(i);
        }
        surface.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (surface.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && surface.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        surface.myLocation.setVisibility(enabled && uiSettings.myLocationButton ? View.VISIBLE : View.GONE);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    private void onMyLocationButton() {
        if (myLocationListener != null && myLocationListener.onMyLocationButtonClick()) return;
        LocationManager manager = (LocationManager) surface.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ignored) {
        }
        if (location != null) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    /** The map's surface: the camera's square of a Mercator-like projection, without tiles. */
    private final class Surface extends FrameLayout {
        final ImageButton myLocation;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(232, 234, 237));
            setContentDescription("map");
            setOnClickListener(v -> {
                // This stub always reports the camera's target, whatever spot is tapped; Google
                // Maps reports the tapped point.
                if (mapClickListener != null) mapClickListener.onMapClick(camera.target);
            });
            myLocation = new ImageButton(context);
            myLocation.setImageResource(android.R.drawable.ic_menu_mylocation);
            myLocation.setContentDescription("my location");
            myLocation.setVisibility(GONE);
            myLocation.setOnClickListener(v -> onMyLocationButton());
            addView(myLocation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        float x(LatLng p) {
            return (float) (getWidth() / 2.0 + (p.longitude - camera.target.longitude) * scale());
        }

        float y(LatLng p) {
            // This stub maps latitude linearly; Google Maps' Mercator projection stretches it
            // toward the poles.
            return (float) (getHeight() / 2.0 - (p.latitude - camera.target.latitude) * scale());
        }

        private double scale() {
            return 256 * Math.pow(2, camera.zoom) / 360 * getResources().getDisplayMetrics().density / 4;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getTag() instanceof Marker) {
                    LatLng p = ((Marker) child.getTag()).getPosition();
                    int cx = (int) x(p) - child.getMeasuredWidth() / 2;
                    int cy = (int) y(p) - child.getMeasuredHeight();
                    child.layout(cx, cy, cx + child.getMeasuredWidth(), cy + child.getMeasuredHeight());
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // This stub draws shapes in fixed colours and widths; Google Maps uses the colours and
            // width set on each shape.
            for (Polygon polygon : polygons) drawPath(canvas, polygon.getPoints(), Color.argb(90, 33, 150, 243), true);
            for (Polyline line : polylines) drawPath(canvas, line.getPoints(), Color.rgb(33, 150, 243), false);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(120, 0, 0, 0));
            for (Circle circle : circles) {
                // Each circle is a 12-pixel dot of one colour in this stub; Google Maps draws it
                // at its radius in metres with its own stroke and fill.
                if (circle.getCenter() != null) canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), 12, paint);
            }
        }

        private void drawPath(Canvas canvas, List<LatLng> points, int color, boolean fill) {
            if (points.isEmpty()) return;
            Path path = new Path();
            path.moveTo(x(points.get(0)), y(points.get(0)));
            for (LatLng p : points) path.lineTo(x(p), y(p));
            if (fill) path.close();
            paint.setColor(color);
            paint.setStrokeWidth(5);
            paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
