/*
 * Inflates the tile_24_head_view layout as this fragment's view, without attaching it to the
 * container, so the fragment manager can add it itself.
 */
package com.evvelin.geometryx.tile24;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_24_Fragment_Head extends Fragment {
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tile_24_head_view, container, false);
    return view;
  }
}
