/*
 * Fragment whose onCreateView inflates R.layout.tile_44_article_view into the container without
 * attaching it, so the fragment manager adds the view itself.
 */
package com.evvelin.geometryx.tile44;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_44_Fragment_Article extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tile_44_article_view, container,false);
	}

}
