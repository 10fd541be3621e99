/*
 * Fragment whose whole UI is the tile_65_head_view layout; onCreateView uses the container only
 * for layout parameters and leaves attaching the view to the fragment manager.
 */
package com.evvelin.geometryx.tile65;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_65_Fragment_Head extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tile_65_head_view, container, false);

	}

}
