/*
 * Supplies the article part of this tile as a fragment, inflating its fixed layout without
 * attaching it, since the fragment system adds the returned view.
 */
package com.evvelin.geometryx.tile36;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_36_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.tile_36_article_view,container,false);

        return rootView;

    }

}
