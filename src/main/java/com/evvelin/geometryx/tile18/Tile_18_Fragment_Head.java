/*
 * Fragment that only inflates the tile_18_head_view layout for its container without attaching it,
 * leaving attachment to the fragment manager; it keeps no state and adds no behaviour.
 */
package com.evvelin.geometryx.tile18;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_18_Fragment_Head extends Fragment{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tile_18_head_view, container, false);
        return view;
    }
}
