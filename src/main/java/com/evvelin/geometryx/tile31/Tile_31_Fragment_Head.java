/*
 * Inflates the tile_31_head_view layout as this fragment's view, passing false so the fragment
 * host attaches it to the container itself.
 */
package com.evvelin.geometryx.tile31;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_31_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_31_head_view, container, false);
    }

}
