/*
 * Checks screen 10, a polygon: three point rows, a fourth row added with the plus button, then
 * area, perimeter, static moments and centroid, the check dialog for crossing sides, and a restore
 * from saved state. The helper fixes points 1 and 2 at (0,0) and (4,0) and takes the rest as
 * arguments.
 */
package com.evvelin.geometryx.tile10;

import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Tile10Test {

    /** Types points 1-3, adds a row with the + button and types point 4 into it. */
    private static Activity quadrilateral(String x3, String x4, String y4) {
        Activity screen = open(10);
        type(screen, R.id.et_x1, "0");
        type(screen, R.id.et_y1, "0");
        type(screen, R.id.et_x2, "4");
        type(screen, R.id.et_y2, "0");
        type(screen, R.id.et_x3, x3);
        type(screen, R.id.et_y3, "3");
        screen.findViewById(R.id.button_plus).performClick();
        type(screen, 1000, x4);
        type(screen, 5000, y4);
        return screen;
    }

    @Test
    public void rectangleFromFourPoints() {
        // Points (0,0), (4,0), (4,3), (0,3) form a 4×3 rectangle: area 12, perimeter 14, centroid
        // (2, 1.5), Mx = 12·1.5 = 18 and My = 12·2 = 24.
        Activity screen = quadrilateral("4", "0", "3");
        assertEquals("12", text(screen, R.id.equals_a));
        assertEquals("14", text(screen, R.id.equals_u));
        assertEquals("18", text(screen, R.id.equals_Mx));
        assertEquals("24", text(screen, R.id.equals_My));
        assertEquals("2", text(screen, R.id.equals_xs));
        assertEquals("1.5", text(screen, R.id.equals_ys));
    }

    @Test
    public void checkListsCrossingSides() {
        // The order (0,0), (4,0), (0,3), (4,3) makes side 2, (4,0)–(0,3), and side 4, (4,3)–(0,0),
        // the two diagonals, and they cross. No other pair does, so the list has one line.
        Activity screen = quadrilateral("0", "4", "3");
        screen.findViewById(R.id.button_check).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.uwaga_polygon_check),
                ((android.widget.TextView) dialog.findViewById(R.id.uwaga_polygon_check_dialog)).getText().toString());
        ListView list = dialog.findViewById(R.id.listViewPolygonCheck);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Side no. 2 crosses side no. 4", list.getAdapter().getItem(0));
    }

    @Test
    public void clearedRowValueStaysClearedAfterRotation() {
        Activity screen = quadrilateral("4", "5", "3");
        // Clearing the added row's x leaves the area at 12. Saving state and building a new
        // activity from the same intent and bundle must keep the cleared value blank and give the
        // same area.
        type(screen, 1000, "");
        assertEquals("12", text(screen, R.id.equals_a));
        Bundle state = new Bundle();
        ((Tile_10_Fragments) screen).onSaveInstanceState(state);
        Activity restored = Robolectric.buildActivity(Tile_10_Fragments.class, screen.getIntent()).setup(state).get();
        ShadowLooper.idleMainLooper();
        assertEquals("", text(restored, 2000));
        assertEquals("12", text(restored, R.id.equals_a));
    }
}
