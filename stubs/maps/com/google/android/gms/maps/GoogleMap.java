/*
 * Stand-in for Google Maps (a renderer and a Google Play service, which can't be had here): only
 * the members that MyMaps calls. It draws nothing and keeps what it is handed.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers added and the last camera update, for a test to read back. */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public final List<Marker> markers = new ArrayList<>();
    public CameraUpdate camera;
    private final UiSettings uiSettings = new UiSettings();

    public void setMyLocationEnabled(boolean enabled) {}

    public void setMapType(int type) {}

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }
}
