/*
 * Fragment that inflates the tile_64_head_view layout without attaching it to the container; the
 * empty public constructor lets the framework recreate the fragment.
 */
package com.evvelin.geometryx.tile64;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_64_Fragment_Head extends Fragment {


    public Tile_64_Fragment_Head() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tile_64_head_view, container, false);
    }
}
