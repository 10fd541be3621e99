/*
 * Fragment whose whole view is the tile_16_head_view layout, inflated with no state or logic of
 * its own.
 */
package com.evvelin.geometryx.tile16;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_16_Fragment_Head extends Fragment {
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Passing false for attachToRoot leaves adding the returned view to the container to the
    // fragment manager.
    return inflater.inflate(R.layout.tile_16_head_view,container,false);
  }
}
