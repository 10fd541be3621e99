/*
 * Drives the segment screen from open(46), whose expected values agree with AD:DB = AE:EC and
 * ED:CB = AD:AB. Four entered segments fill in the other four. Part-versus-whole checks set error
 * texts. Derived segments are blanked and then restored as an input changes.
 */
package com.evvelin.geometryx.tile46;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.press;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tile46Test {

    @Test
    public void fourSegmentsGiveTheOtherFour() {
        Activity screen = open(46);
        type(screen, R.id.et_ad, "2");
        type(screen, R.id.et_ae, "3");
        type(screen, R.id.et_db, "4");
        type(screen, R.id.et_ed, "5");
        // AB = AD + DB = 6, EC = AE·DB/AD = 3·4/2 = 6, AC = AE + EC = 9, and CB = ED·AB/AD = 5·6/2
        // = 15.
        assertEquals("6", text(screen, R.id.et_ab));
        assertEquals("6", text(screen, R.id.et_ec));
        assertEquals("9", text(screen, R.id.et_ac));
        assertEquals("15", text(screen, R.id.et_cb));
    }

    @Test
    public void wholeSegmentMustExceedItsParts() {
        Activity screen = open(46);
        type(screen, R.id.et_ad, "5");
        type(screen, R.id.et_ab, "4");
        assertEquals("Segment AB must be greater than 5", error(screen, R.id.et_ab));
        // A fresh screen keeps the AD and AB entries out of the ED check.
        screen = open(46);
        type(screen, R.id.et_cb, "3");
        type(screen, R.id.et_ed, "3");
        assertEquals("Segment ED must be less than 3", error(screen, R.id.et_ed));
    }

    @Test
    public void derivedSegmentsThatTurnNegativeAreBlanked() {
        Activity screen = open(46);
        type(screen, R.id.et_ab, "4");
        type(screen, R.id.et_ed, "1");
        type(screen, R.id.et_cb, "2");
        type(screen, R.id.et_ec, "1");
        // ED:CB = 1:2 gives AD = AB/2 = 2, so DB = 2 and AC = 2·EC = 2. With ED = 10 the same
        // ratio would give AD = 20 and DB = −16.
        assertEquals("2", text(screen, R.id.et_db));
        assertEquals("2", text(screen, R.id.et_ac));
        screen.findViewById(R.id.et_ed).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_db));
        assertEquals("", text(screen, R.id.et_ac));
        press(screen, -5);
        assertEquals("2", text(screen, R.id.et_db));
        assertEquals("2", text(screen, R.id.et_ac));
    }
}
