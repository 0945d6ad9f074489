// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the fragment that shows a map,
// here the shared plain map in WGS-84.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import standin.map.Async;
import standin.map.MapSurface;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        MapSurface surface = new MapSurface(inflater.getContext(), null, false);
        map = new GoogleMap(surface);
        return surface;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);
        Async.post(this::deliver);
    }

    /** Answers on the main thread once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // This stub does not check the thread, whereas the SDK's getMapAsync throws
        // IllegalStateException when called off the main thread.
        waiting.add(callback);
        Async.post(this::deliver);
    }

    private void deliver() {
        if (map == null) {
            return;
        }
        List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.setMyLocationEnabled(false);
        map = null;
    }
}
