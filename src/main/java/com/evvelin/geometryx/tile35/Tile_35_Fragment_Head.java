/*
 * Fragment that inflates the tile 35 head layout with attachToRoot false, leaving the adding of
 * the view to the fragment manager, and returns it; it holds no state.
 */
package com.evvelin.geometryx.tile35;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_35_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.tile_35_head_view, container, false);
        return rootView;
    }
}
