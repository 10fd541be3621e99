/*
 * Builds this fragment's screen from the tile_72_head_view layout and keeps no state between view
 * creations.
 */
package com.evvelin.geometryx.tile72;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;


public class Tile_72_Fragment_Head extends Fragment {



    /**
     * Container may be null when there is no parent view, and false means inflate never attaches
     * to it anyway.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tile_72_head_view, container, false);
    }


}
