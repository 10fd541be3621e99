/*
 * Fragment whose onCreateView inflates the tile_14_head_view layout without attaching it to the
 * container, so the fragment framework adds the view itself.
 */
package com.evvelin.geometryx.tile14;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_14_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.tile_14_head_view, container, false);
    }

}
