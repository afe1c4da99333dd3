/*
 * Stand-in for Google Maps (a renderer and a Google Play service, which can't be had here): only
 * the members that MyMaps calls. It draws nothing and keeps what it is handed.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
