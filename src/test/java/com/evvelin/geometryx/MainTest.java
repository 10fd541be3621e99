/*
 * Builds Main through its whole lifecycle and checks the first page: title 2D, 30 tiles, with
 * Square first.
 */
package com.evvelin.geometryx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void firstPageShowsThe2dTiles() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("2D", ((TextView) main.findViewById(R.id.txt)).getText().toString());
        RecyclerView grid = Main.recyclerViews.get(0);
        assertEquals(30, grid.getAdapter().getItemCount());
        // The grid creates child views only when laid out, so it is measured and laid out before
        // getChildAt is read. The raw ints passed to measure carry no mode bits, so they act as
        // UNSPECIFIED specs.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        TextView first = grid.getChildAt(0).findViewById(R.id.textTile);
        assertEquals("Square", first.getText().toString());
        assertTrue(grid.getChildCount() > 0);
    }
}
