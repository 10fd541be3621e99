/*
 * Supplies the tile 28 head panel as a fragment whose only job is to inflate its layout.
 */
package com.evvelin.geometryx.tile28;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_28_Fragment_Head extends Fragment {

    public Tile_28_Fragment_Head() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tile_28_head_view, container, false);
    }
}
