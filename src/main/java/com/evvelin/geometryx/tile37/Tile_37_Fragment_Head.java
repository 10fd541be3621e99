/*
 * Shows the header part of the tile 37 screen by inflating its layout into the container the host
 * supplies, without attaching it there directly.
 */
package com.evvelin.geometryx.tile37;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_37_Fragment_Head extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tile_37_head_view, container, false);
        return view;
    }
}
