/*
 * Inflates the tile_70_head_view layout as this fragment's view, without attaching it to the
 * container. The fragment has no other behaviour or state.
 */
package com.evvelin.geometryx.tile70;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

/**
 * Fragment wyświetlający widok nagłówka.
 */
public class Tile_70_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_70_head_view, container, false);
    }
}
