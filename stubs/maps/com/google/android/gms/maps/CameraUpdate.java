/*
 * Stand-in for Google Maps (a renderer and a Google Play service, which can't be had here): only
 * the members that MyMaps calls. It draws nothing and keeps what it is handed.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** A move of the camera to show bounds, with padding in pixels. */
public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
