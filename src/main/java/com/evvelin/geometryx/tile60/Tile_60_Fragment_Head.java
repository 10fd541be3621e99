/*
 * Fragment that builds the head panel by inflating tile_60_head_view against the given container
 * without attaching it, returning the view for the fragment host to place.
 */
package com.evvelin.geometryx.tile60;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_60_Fragment_Head extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tile_60_head_view, container, false);
        return v;
    }
}
