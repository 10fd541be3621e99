/*
 * Supplies a fragment that shows the tile_45_head_view layout; onCreateView inflates it with
 * attachToRoot false and returns it to the host.
 */
package com.evvelin.geometryx.tile45;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_45_Fragment_Head extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.tile_45_head_view, container, false);
        return rootView;
    }
}
