/*
 * Fragment whose whole view is the tile_6_head_view layout; it holds no state or logic of its own.
 */
package com.evvelin.geometryx.tile6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_6_Fragment_Head extends Fragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {

        // Passing false leaves attaching the view to container to the fragment host.
        return inflater.inflate(R.layout.tile_6_head_view, container, false);
    }
}
