/*
 * Fragment that only inflates the tile_22_head_view layout, passing false for attachToRoot so the
 * fragment framework attaches the returned view to its container.
 */
package com.evvelin.geometryx.tile22;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_22_Fragment_Head extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tile_22_head_view, container, false);

    }

}
