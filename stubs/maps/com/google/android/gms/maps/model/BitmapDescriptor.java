/*
 * Stand-in for Google Maps (a renderer and a Google Play service, which can't be had here): only
 * the members that MyMaps calls. It draws nothing and keeps what it is handed.
 */
package com.google.android.gms.maps.model;

/** A default marker picture of one hue (degrees, 0 to 360). */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
