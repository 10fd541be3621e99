/*
 * Supplies a fragment whose view is inflated from the tile_29_head_view layout. It reads no
 * arguments and keeps no state, and passing false leaves attaching the view to the container to
 * the fragment manager.
 */
package com.evvelin.geometryx.tile29;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_29_Fragment_Head extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_29_head_view,container, false);
    }
}
