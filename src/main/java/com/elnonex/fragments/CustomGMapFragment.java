/*
 * Wraps the map view that SupportMapFragment creates in a MapWrapperLayout, so callers can
 * register a drag listener on the map.
 */
package com.elnonex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnonex.helpers.MapWrapperLayout;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment of the map screen, whose view reports drags of the map.
 */
public class CustomGMapFragment extends SupportMapFragment {
    /**
     * Set in onCreateView, so setOnDragListener works only after the view exists.
     */
    private MapWrapperLayout mapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapWrapperLayout = new MapWrapperLayout(inflater.getContext());
        // The map view becomes the wrapper's child, and the wrapper is the view the fragment
        // returns.
        mapWrapperLayout.addView(super.onCreateView(inflater, container, savedInstanceState));
        return mapWrapperLayout;
    }

    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mapWrapperLayout.setOnDragListener(onDragListener);
    }
}
