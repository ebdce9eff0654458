/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.mapping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.common.OnEngineInitListener;
import com.nokia.maps.MapsEngine;

/** The map's fragment: an empty view whose size the map projects into. */
public class AndroidXMapFragment extends Fragment {

    private Map map;
    private final MapGesture mapGesture = new MapGesture();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (map != null && (r - l != or - ol || b - t != ob - ot)) {
                map.setViewSize(r - l, b - t);
            }
        });
        return view;
    }

    /** Creates the map and reports it ready on the main thread, as the engine does once loaded. */
    public void init(OnEngineInitListener listener) {
        // Init cannot fail in this stub: NONE is always posted, and a second call keeps the same
        // map.
        if (map == null) {
            map = new Map(requireContext().getApplicationContext());
            MapsEngine.init(requireContext().getApplicationContext());
            View view = getView();
            if (view != null && view.getWidth() > 0) {
                map.setViewSize(view.getWidth(), view.getHeight());
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE));
    }

    public Map getMap() {
        return map;
    }

    public MapGesture getMapGesture() {
        return map == null ? null : mapGesture;
    }
}
