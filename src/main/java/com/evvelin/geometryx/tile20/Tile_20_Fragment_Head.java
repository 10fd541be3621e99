/*
 * Inflates the tile 20 head layout as this fragment's view, passing the container for layout
 * parameters but leaving attachment to the fragment manager.
 */
package com.evvelin.geometryx.tile20;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_20_Fragment_Head extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_20_head_view, container, false);
    }
}
