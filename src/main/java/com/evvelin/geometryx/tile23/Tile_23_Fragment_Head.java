/*
 * Fragment that inflates tile_23_head_view into its container, passing false so the container, not
 * the inflater, attaches the returned view.
 */
package com.evvelin.geometryx.tile23;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_23_Fragment_Head extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_23_head_view, container, false);
    }
}
