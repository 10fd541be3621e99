/*
 * Supplies this fragment's screen by inflating the tile_10_head_view layout, using the container
 * only for layout parameters and leaving attachment to the fragment manager.
 */
package com.evvelin.geometryx.tile10;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_10_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater lf, @Nullable ViewGroup v, @Nullable Bundle bundle) {
        return lf.inflate(R.layout.tile_10_head_view, v, false);
    }
}
