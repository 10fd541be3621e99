/*
 * Fragment that only inflates the tile_12_article_view layout with attachToRoot false, so the
 * fragment manager attaches it; it has no logic or state of its own.
 */
package com.evvelin.geometryx.tile12;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_12_Fragment_Article extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.tile_12_article_view, container, false);
		
		return view;
	}
	
	
}
