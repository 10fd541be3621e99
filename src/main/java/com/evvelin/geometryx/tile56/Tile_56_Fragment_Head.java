/*
 * Supplies the Tile 56 head layout as this fragment's entire view.
 */
package com.evvelin.geometryx.tile56;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_56_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup collection,Bundle savedInstanceState) {
        // The view is inflated without attaching it, since the fragment manager adds it to the
        // container.
        return inflater.inflate(
                R.layout.tile_56_head_view,collection, false);
    }
}
