/*
 * Inflates the tile_19_article_view layout as this fragment's view, without attaching it to the
 * container, so the fragment manager adds it.
 */
package com.evvelin.geometryx.tile19;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_19_Fragment_Article extends Fragment {
@Override public View onCreateView(LayoutInflater li, ViewGroup c, Bundle s)  {return li.inflate(R.layout.tile_19_article_view, c, false);}
}
