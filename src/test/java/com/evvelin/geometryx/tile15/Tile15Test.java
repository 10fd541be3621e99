/*
 * Checks screen 15, an ellipse: a = 5 and b = 3 give area 15π = 47.1239 and perimeter π(3·8 −
 * √(18·14)) = 25.527, which is Ramanujan's approximation.
 */
package com.evvelin.geometryx.tile15;

import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tile15Test {

    @Test
    public void semiAxesGiveAreaAndPerimeter() {
        Activity screen = open(15);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "3");
        assertEquals("47.1239", text(screen, R.id.equals_a));
        assertEquals("25.527", text(screen, R.id.equals_u));
    }
}
