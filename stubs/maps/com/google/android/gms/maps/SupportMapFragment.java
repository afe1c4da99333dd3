/*
 * Stand-in for Google Maps (a renderer and a Google Play service, which can't be had here): only
 * the members that MyMaps calls. It draws nothing and keeps what it is handed.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A support Fragment showing a plain view, with one GoogleMap. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.rgb(232, 240, 224));
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
