/*
 * Supplies the header section of the torus tile screen by inflating its fixed layout into the
 * container without attaching it, and holds no state.
 */
package com.evvelin.geometryx.tile39;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_39_Fragment_Head extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
    {


        return inflater.inflate(R.layout.tile_39_head_view, container, false);
    }
}
