/*
 * Fragment that only inflates tile_66_head_view; passing false for attachToRoot leaves attaching
 * the returned view to the fragment framework, and it keeps no state.
 */
package com.evvelin.geometryx.tile66;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

 public class Tile_66_Fragment_Head extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

       return inflater.inflate(R.layout.tile_66_head_view, container, false);
   }
}
