/*
 * A fragment whose whole view is the tile_38_article_view layout, inflated without attaching it to
 * the container, since the fragment manager adds the returned view itself.
 */
package com.evvelin.geometryx.tile38;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

/** @noinspection NullableProblems*/
public class Tile_38_Fragment_Article extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		return inflater.inflate(R.layout.tile_38_article_view, container, false);
	}
}
