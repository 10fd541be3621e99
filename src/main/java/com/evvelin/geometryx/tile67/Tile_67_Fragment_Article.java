/*
 * Shows the article part of the screen as a fragment. The layout is inflated without attaching it,
 * because the fragment manager adds the returned view to the container itself.
 */
package com.evvelin.geometryx.tile67;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_67_Fragment_Article extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_67_article_view, container, false);
    }
}
