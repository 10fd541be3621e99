/*
 * Supplies the tile 27 head panel as a fragment whose only job is to inflate its layout.
 */
package com.evvelin.geometryx.tile27;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_27_Fragment_Head extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public Tile_27_Fragment_Head() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tile_27_head_view, container, false);
    }
}
