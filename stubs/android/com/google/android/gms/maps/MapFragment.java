/*
 * Its view is a blank View, and getMap builds a bare GoogleMap once that view exists.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' fragment, a renderer that is not rebuilt here: its view is a plain
 * empty view, and its map keeps what it is handed and draws nothing.
 */
public class MapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    /** Null until the fragment has its view. */
    public GoogleMap getMap() {
        if (mMap == null && getView() != null) {
            mMap = new GoogleMap();
        }
        return mMap;
    }
}
