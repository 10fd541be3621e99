/*
 * Fragment whose onCreateView inflates tile_2_head_view and returns it unattached; the false flag
 * leaves it to the fragment manager to add the view to the container.
 */
package com.evvelin.geometryx.tile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_2_Fragment_Head extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_2_head_view, container, false);
    }
}
