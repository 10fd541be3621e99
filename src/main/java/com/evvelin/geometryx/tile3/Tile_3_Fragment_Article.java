/*
 * Fragment that shows the tile_3_article_view layout, inflated with attachToRoot false because the
 * fragment manager adds the returned view to the container itself.
 */
package com.evvelin.geometryx.tile3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_3_Fragment_Article extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_3_article_view, container, false);
    }
}
