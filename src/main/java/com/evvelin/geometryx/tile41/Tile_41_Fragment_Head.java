/*
 * Fragment for the tile 41 head view that inflates a layout resource and holds no state.
 */
package com.evvelin.geometryx.tile41;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_41_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the fragment framework.
        return inflater.inflate(R.layout.tile_41_head_view, container, false);
    }

}
