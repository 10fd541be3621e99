/*
 * Fragment that inflates the tile_17_head_view layout into its container without attaching it,
 * leaving attachment to the fragment manager; it adds no other behaviour.
 */
package com.evvelin.geometryx.tile17;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_17_Fragment_Head extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_17_head_view, container, false);
    }

}
