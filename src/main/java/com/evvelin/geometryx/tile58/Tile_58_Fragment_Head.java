/*
 * Fragment that inflates the tile_58_head_view layout and returns it unattached (attachToRoot
 * false), leaving the fragment system to add it to its container.
 */
package com.evvelin.geometryx.tile58;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_58_Fragment_Head extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_58_head_view, container, false);
    }
}
