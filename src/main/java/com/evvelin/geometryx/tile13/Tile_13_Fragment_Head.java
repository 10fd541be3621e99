/*
 * Fragment that only inflates the tile 13 head layout and returns it, with no view wiring or
 * state.
 */
package com.evvelin.geometryx.tile13;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_13_Fragment_Head extends Fragment {

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public Tile_13_Fragment_Head() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tile_13_head_view, container, false);
        return view;
    }
}
