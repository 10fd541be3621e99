/*
 * Fragment whose whole view is the inflated tile 25 article layout; it holds no state or logic of
 * its own.
 */
package com.evvelin.geometryx.tile25;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

/**
 * Displays the article view for the tile 25 fragment.
 */
public class Tile_25_Fragment_Article extends Fragment
{
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Passing false leaves the attaching of the view to container to the fragment framework.
        return inflater.inflate(R.layout.tile_25_article_view, container, false);
    }
}
