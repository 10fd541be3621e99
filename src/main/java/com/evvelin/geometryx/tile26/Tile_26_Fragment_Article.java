/*
 * Fragment that supplies the tile 26 article layout as its whole view, without holding any state
 * or logic.
 */
package com.evvelin.geometryx.tile26;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_26_Fragment_Article extends Fragment
{

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // With false, the fragment framework attaches the view to container.
        return inflater.inflate(R.layout.tile_26_article_view, container, false);
    }
}
