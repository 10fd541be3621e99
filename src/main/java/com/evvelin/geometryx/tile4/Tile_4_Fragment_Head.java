/*
 * Fragment that only inflates the tile_4_head_view layout, passing false so the fragment manager,
 * not the inflater, attaches it to the container.
 */
package com.evvelin.geometryx.tile4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_4_Fragment_Head extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_4_head_view, container, false);

    }
}
