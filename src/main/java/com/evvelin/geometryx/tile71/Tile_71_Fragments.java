/*
 * Calculator screen for a half-disk of radius r cut by two chords parallel to its diameter: chord
 * b lies s1 from the centre, chord c lies s1+s2 from it, and s3 is what is left of r above c.
 * Every edit in the six length fields runs one pipeline through the shared watcher: parseInputs
 * reads the typed values, validateInputs marks inconsistent ones, solveSides derives the missing
 * lengths and writes them back, and showResults fills in areas, perimeters, arcs and angles. The
 * pending flags mark fields whose text was written by the code and not typed, so parsing reads
 * them as zero. These flags and the field texts survive recreation through the saved instance
 * state, and a precision change in preferences re-runs the pipeline.
 */
package com.evvelin.geometryx.tile71;

import androidx.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvelin.geometryx.R;

import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.LocaleHelper;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.ToolbarController;

public class Tile_71_Fragments extends BaseActivity {
    /**
     * The six length fields. Each one is either typed by the user or, while it is empty or marked
     * computed, filled with a derived value by updateField.
     */
    EditText editC, editB, editR, editS1, editS2, editS3;
    /**
     * Output views for the three areas, three perimeters, three arc lengths and the two central
     * angles. Only showResults writes to them.
     */
    TextView resultA1, resultA2, resultA3, resultU1, resultU2, resultU3,
            resultL1, resultL2, resultL3, resultAlfa, resultBeta;

    /**
     * Results that showResults recomputes from the current lengths on every run. They are kept
     * only long enough to be checked and formatted.
     */
    double area1, area2, area3, perimeterU1, perimeterU2, perimeterU3,
            arcL1, arcL2, arcL3, angleAlfa, angleBeta;

    /**
     * Working copies of the six lengths. parseInputs sets all of them to 0 and then reads only
     * typed fields, and solveSides overwrites the missing ones. Between those two calls they
     * therefore hold a mix of typed and derived values.
     */
    double valueC, valueB, valueR, valueS1, valueS2, valueS3;

    /**
     * Formats every result and every bound shown in an error message. Its precision follows the
     * "myPrecision" preference through onPreferenceChanged.
     */
    GeometryFormatter formatter;
    KeyboardController keyboard;
    /**
     * precision mirrors the preference value. transitionPos is read from the intent or the saved
     * state, and its string form becomes the image's transition name.
     */
    int precision, transitionPos;

    SharedPreferences preferences;
    /**
     * The listener is held in a field because SharedPreferences keeps registered listeners only
     * weakly, so an unreferenced lambda could be collected and stop receiving changes. onDestroy
     * unregisters this same instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * True while a field's text was written by updateField as a derived value. Such a field parses
     * as 0, is skipped by every cross-field check, and the flag is saved and restored across
     * recreation.
     */
    boolean pendingC, pendingR, pendingS1, pendingS2, pendingB, pendingS3;

    /**
     * Set by refreshInputState from each field's current text. An empty field always parses as 0.
     */
    boolean emptyC, emptyR, emptyS1, emptyS2, emptyB, emptyS3;

    /**
     * Which field had focus at the last refresh. A focused field never receives a derived value,
     * and it is the only field that can show a cross-field error.
     */
    boolean focusedC, focusedR, focusedS1, focusedS2, focusedB, focusedS3;

    /**
     * Empty or computed, as set by refreshInputState. Only a locked field that is not focused may
     * be overwritten by updateField.
     */
    boolean lockedC, lockedR, lockedS1, lockedS2, lockedB, lockedS3;

    MainScreenController appHelper;
    /**
     * formulaHelper writes derived values into fields, applies the read-only style and builds the
     * label text. It receives the same watcher that drives the pipeline.
     */
    FieldStyler formulaHelper;

    //Text Watcher - Nasluchiwacz tekstu
    //Wywoła się po wprowadzeniu każdej cyfry
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The two callbacks above are empty, so the whole pipeline runs once per completed edit of
        // any attached field.
        @Override
        public void afterTextChanged(Editable s) {
            //To samo co onTextChanged ale po wykonaniu
            parseInputs();
            // validateInputs starts by clearing every field error, which removes any parse error
            // the first parseInputs has just set.
            validateInputs();
            // Runs after validation so that derived values are written even while a bound message
            // is shown. It reads and overwrites the value fields, so results must come after it.
            solveSides();
            // Uses the mix of typed and derived lengths that solveSides left in the value fields.
            showResults();
            // Runs a second time to put the value fields back to typed input only, with computed
            // fields at 0. It also sets the parse error again on an unparsable field, which the
            // validation step had cleared.
            parseInputs();
        }

    };

    /**
     * Reacts only to the two keys it knows, and ignores any other key.
     */
    private void onPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 decimals when the key has no stored value. The pipeline then re-runs
            // so that every field and result is reformatted with the new precision.
            precision = preferences.getInt(key, 3);
            formatter.setPrecision(precision);
            parseInputs();
            validateInputs();
            solveSides();
            showResults();
            parseInputs();
        }
        if (key.equals("isAngleMinSecOn")) {
            // The whole activity is rebuilt instead of reformatting in place. Saved pending flags
            // and texts carry the input across the rebuild.
            recreate();
        }
    }

    /**
     * Tries the three-input sets in a fixed order, and the first set with three typed positive
     * values wins. If more than three are typed, the values of an earlier set are used. A later
     * typed value is then replaced in memory for showResults, but its text stays, because
     * updateField writes only into locked fields. When no set matches, the else branch falls back
     * to two-value relations.
     */
    public void solveSides() {
        // Refreshes the empty, focused and locked flags so that updateField below decides against
        // the current texts and focus.
        refreshInputState();

        // Set s1, s2, s3. With 3, 1, 1: r = 5, c = 2·√(25−16) = 6 and b = 2·√(25−9) = 8. This
        // branch has no return, so b is written by the call at the end of the method.
        if (valueS1 > 0 && valueS2 > 0 && valueS3 > 0 && !emptyS1 && !emptyS2 && !emptyS3) {
            valueR = valueS1 + valueS2 + valueS3;
            // Half of chord c is the remaining leg of a right triangle with hypotenuse r and the
            // distance s1+s2 from the centre.
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            valueB = 2 * Math.sqrt(valueR * valueR - valueS1 * valueS1);
            updateField("r");
            updateField("c");
        } else if (valueS1 > 0 && valueS2 > 0 && valueR > 0 && !emptyS1 && !emptyS2 && !emptyR) {
            valueS3 = valueR - valueS1 - valueS2;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            valueB = 2 * Math.sqrt(valueR * valueR - valueS1 * valueS1);
            updateField("s3");
            updateField("c");
        } else if (valueS1 > 0 && valueS2 > 0 && valueB > 0 && !emptyS1 && !emptyS2 && !emptyB) {
            // r follows from chord b by Pythagoras: half of b and the distance s1 are the legs.
            // With s1=3 and b=8, r = √(9+16) = 5.
            valueR = Math.sqrt(valueS1 * valueS1 + valueB * valueB / 4);
            valueS3 = valueR - valueS1 - valueS2;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            updateField("s3");
            updateField("c");
            updateField("r");
            return;
        } else if (valueS1 > 0 && valueS2 > 0 && valueC > 0 && !emptyS1 && !emptyS2 && !emptyC) {
            // Same idea for chord c, whose distance from the centre is s1+s2. With c=6 and
            // s1+s2=4, r = √(9+16) = 5.
            valueR = Math.sqrt(valueC * valueC / 4 + (valueS1 + valueS2) * (valueS1 + valueS2));
            valueS3 = valueR - valueS1 - valueS2;
            valueB = 2 * Math.sqrt(valueR * valueR - valueS1 * valueS1);
            updateField("s3");
            updateField("b");
            updateField("r");
            return;
        } else if (valueS1 > 0 && valueS3 > 0 && valueR > 0 && !emptyS1 && !emptyS3 && !emptyR) {
            // Set s1, s3, r. s2 is what remains of r. Like the first two branches it falls through
            // to the final b update.
            valueS2 = valueR - valueS1 - valueS3;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            valueB = 2 * Math.sqrt(valueR * valueR - valueS1 * valueS1);
            updateField("s2");
            updateField("c");
        } else if (valueS1 > 0 && valueS3 > 0 && valueB > 0 && !emptyS1 && !emptyS3 && !emptyB) {
            valueR = Math.sqrt(valueS1 * valueS1 + valueB * valueB / 4);
            valueS2 = valueR - valueS1 - valueS3;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            updateField("s2");
            updateField("c");
            updateField("r");
            return;
        } else if (valueS1 > 0 && valueS3 > 0 && valueC > 0 && !emptyS1 && !emptyS3 && !emptyC) {
            // Chord c and its segment height s3 give the radius as c²/(8·s3) + s3/2. With c=6 and
            // s3=1, that is 4.5 + 0.5 = 5.
            valueR = valueC * valueC / (8 * valueS3) + valueS3 / 2;
            valueS2 = valueR - valueS1 - valueS3;
            valueB = 2 * Math.sqrt(valueR * valueR - (valueS1) * (valueS1));
            updateField("s2");
            updateField("b");
            updateField("r");
            return;
        } else if (valueS1 > 0 && valueR > 0 && valueC > 0 && !emptyS1 && !emptyR && !emptyC) {
            // The distance of chord c from the centre, √(4r²−c²)/2, minus s1 gives s2. With r=5
            // and c=6 that is 4 − 3 = 1.
            valueS2 = (Math.sqrt(4 * valueR * valueR - valueC * valueC) / 2) - valueS1;
            valueB = 2 * Math.sqrt(valueR * valueR - valueS1 * valueS1);
            valueS3 = valueR - valueS1 - valueS2;
            updateField("b");
            updateField("s2");
            updateField("s3");
            return;
        } else if (valueS1 > 0 && valueB > 0 && valueC > 0 && !emptyS1 && !emptyB && !emptyC) {
            // r comes from s1 and b, and then s2 follows from chord c exactly as in the previous
            // branch.
            valueR = Math.sqrt(valueS1 * valueS1 + valueB * valueB / 4);
            valueS2 = (Math.sqrt(4 * valueR * valueR - valueC * valueC) / 2) - valueS1;
            valueS3 = valueR - valueS1 - valueS2;
            updateField("r");
            updateField("s2");
            updateField("s3");
            return;
        } else if (valueS2 > 0 && valueS3 > 0 && valueR > 0 && !emptyS2 && !emptyS3 && !emptyR) {
            // Set s2, s3, r. s1 is the remainder of r, and both chords follow by Pythagoras.
            valueS1 = valueR - valueS2 - valueS3;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            valueB = 2 * Math.sqrt(valueR * valueR - (valueS1 * valueS1));
            updateField("s1");
            updateField("b");
            updateField("c");
            return;
        } else if (valueS2 > 0 && valueS3 > 0 && valueB > 0 && !emptyS2 && !emptyS3 && !emptyB) {
            // s2+s3 is the height h of the segment above chord b, so s1 = r − h = b²/(8h) − h/2.
            // With b=8 and h=2, s1 = 4 − 1 = 3.
            valueS1 = valueB * valueB / (8 * (valueS2 + valueS3)) - (valueS2 + valueS3) / 2;
            valueR = valueS1 + valueS2 + valueS3;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            updateField("s1");
            updateField("r");
            updateField("c");
            return;
        } else if (valueS2 > 0 && valueS3 > 0 && valueC > 0 && !emptyS2 && !emptyS3 && !emptyC) {
            // The radius from chord c and height s3 is c²/(8·s3) + s3/2, and s1 is that radius
            // minus s2 and s3. With c=6, s3=1 and s2=1: 4.5 − 1 − 0.5 = 3. This branch falls
            // through to the final b update.
            valueS1 = valueC * valueC / (8 * valueS3) - valueS2 - valueS3 / 2;
            valueR = valueS1 + valueS2 + valueS3;
            valueB = 2 * Math.sqrt(valueR * valueR - (valueS1 * valueS1));
            updateField("s1");
            updateField("r");
        } else if (valueS2 > 0 && valueR > 0 && valueB > 0 && !emptyS2 && !emptyR && !emptyB) {
            // Distance s1 from half of chord b and r. s3 and c follow.
            valueS1 = Math.sqrt(valueR * valueR - valueB * valueB / 4);
            valueS3 = valueR - valueS1 - valueS2;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            updateField("s1");
            updateField("s3");
            updateField("c");
            return;
        } else if (valueS2 > 0 && valueR > 0 && valueC > 0 && !emptyS2 && !emptyR && !emptyC) {
            // Distance of c from the centre minus s2. Like the s1, s2, s3 branch, this branch
            // reaches the trailing b update.
            valueS1 = (Math.sqrt(4 * valueR * valueR - valueC * valueC) / 2) - valueS2;
            valueS3 = valueR - valueS1 - valueS2;
            valueB = 2 * Math.sqrt(valueR * valueR - (valueS1 * valueS1));
            updateField("s1");
            updateField("s3");
        } else if (valueS2 > 0 && valueB > 0 && valueC > 0 && !emptyS2 && !emptyB && !emptyC) {
            // Setting r² = s1² + b²/4 equal to (s1+s2)² + c²/4 gives (b²−c²)/4 = 2·s1·s2 + s2².
            // With b=8, c=6 and s2=1: 28/8 − 0.5 = 3.
            valueS1 = (valueB * valueB - valueC * valueC) / (8 * (valueS2)) - (valueS2) / 2;
            valueR = Math.sqrt(valueB * valueB / 4 + valueS1 * valueS1);
            valueS3 = valueR - valueS1 - valueS2;
            updateField("s1");
            updateField("s3");
            updateField("r");
            return;
        } else if (valueS3 > 0 && valueB > 0 && valueR > 0 && !emptyS3 && !emptyB && !emptyR) {
            // Distance s1 from chord b and r. s2 is what is left once s3 is taken off.
            valueS1 = Math.sqrt(valueR * valueR - valueB * valueB / 4);
            valueS2 = valueR - valueS1 - valueS3;
            valueC = 2 * Math.sqrt(valueR * valueR - (valueS1 + valueS2) * (valueS1 + valueS2));
            updateField("s1");
            updateField("s2");
            updateField("c");
            return;
        } else if (valueS3 > 0 && valueB > 0 && valueC > 0 && !emptyS3 && !emptyB && !emptyC) {
            // The radius comes from chord c and its height s3, then s1 comes from chord b at that
            // radius.
            valueR = valueS3 / 2 + valueC * valueC / (8 * valueS3);
            valueS1 = Math.sqrt(valueR * valueR - valueB * valueB / 4);
            valueS2 = valueR - valueS1 - valueS3;
            updateField("s1");
            updateField("s2");
            updateField("r");
            return;
        } else if (valueR > 0 && valueB > 0 && valueC > 0 && !emptyR && !emptyB && !emptyC) {
            // Both chord distances come straight from r. With r=5, b=8 and c=6: s1 = 3, s3 = 5 −
            // √(25−9) = 1, so s2 = 1.
            valueS1 = Math.sqrt(valueR * valueR - valueB * valueB / 4);
            valueS3 = valueR - Math.sqrt(valueR * valueR - valueC * valueC / 4);
            valueS2 = valueR - valueS1 - valueS3;
            updateField("s1");
            updateField("s2");
            updateField("s3");
            return;
        } else {
            // No full set of three inputs: clear computed fields, then solve from pairs
            if (pendingC) {
                pendingC = false;
                formulaHelper.setValue(editC, valueC, false);
            }
            if (pendingB) {
                pendingB = false;
                formulaHelper.setValue(editB, valueB, false);
            }
            if (pendingR) {
                pendingR = false;
                formulaHelper.setValue(editR, valueR, false);
            }
            if (pendingS1) {
                pendingS1 = false;
                formulaHelper.setValue(editS1, valueS1, false);
            }
            if (pendingS2) {
                pendingS2 = false;
                formulaHelper.setValue(editS2, valueS2, false);
            }
            if (pendingS3) {
                pendingS3 = false;
                formulaHelper.setValue(editS3, valueS3, false);
            }
            // Relation among s1, b and r: any two give the third, and only the first matching pair
            // is used. With b=8 and r=5, s1 = √(25−16) = 3.
            if (valueB > 0 && valueR > 0 && !pendingB && !pendingR) {
                valueS1 = Math.sqrt(valueR * valueR - valueB * valueB / 4);
                updateField("s1");
            } else if (valueS1 > 0 && valueR > 0 && !pendingS1 && !pendingR) {
                valueB = 2 * Math.sqrt(valueR * valueR - valueS1 * valueS1);
                updateField("b");
            } else if (valueS1 > 0 && valueB > 0 && !pendingS1 && !pendingB) {
                valueR = Math.sqrt(valueS1 * valueS1 + valueB * valueB / 4);
                updateField("r");
            }

            // Relation among s3, c and r, checked separately from the group above. When that group
            // has just marked r computed, the pendingR checks keep a derived radius from being
            // reused here.
            if (valueC > 0 && valueR > 0 && !pendingC && !pendingR) {
                valueS3 = valueR - Math.sqrt(valueR * valueR - valueC * valueC / 4);
                updateField("s3");
            } else if (valueS3 > 0 && valueR > 0 && !pendingS3 && !pendingR) {
                // Chord from segment height and radius. With s3=1 and r=5, c = 2·√(1·9) = 6.
                valueC = 2 * Math.sqrt(valueS3 * (2 * valueR - valueS3));
                updateField("c");
            } else if (valueS3 > 0 && valueC > 0 && !pendingS3 && !pendingC) {
                valueR = valueS3 / 2 + valueC * valueC / (8 * valueS3);
                updateField("r");
            }
            // Leaves before the trailing b update, which would otherwise overwrite b in a
            // two-value case.
            return;
        }
        // Reached only by the five three-input branches without a return: s1,s2,s3; s1,s2,r;
        // s1,s3,r; s2,s3,c; and s2,r,c. Each of them computed b but did not write it.
        updateField("b");
    }

    /**
     * Derives all results from the lengths in the value fields. Each result is blanked with a
     * space when it, or a length it depends on, is not positive. The worked numbers below use r=5,
     * s1=3, s2=1, s3=1, b=8 and c=6.
     */
    public void showResults() {

        // Each central angle is twice the arccosine of its chord's distance over r. alfa spans
        // chord c: 2·acos(0.8) ≈ 73.74°. beta spans chord b: 2·acos(0.6) ≈ 106.26°.
        angleAlfa = Math.toDegrees(Math.acos((valueS1 + valueS2) / valueR)) * 2;
        angleBeta = Math.toDegrees(Math.acos((valueS1) / valueR)) * 2;

        // L1 is each arc piece between the diameter and b (≈3.22), L2 each piece between b and c
        // (≈1.42), and L3 the arc over c (≈6.44). Together 2·L1 + 2·L2 + L3 = π·r ≈ 15.71.
        arcL1 = Math.toRadians((180 - angleBeta) / 2) * valueR;
        arcL2 = Math.toRadians((angleBeta - angleAlfa) / 2) * valueR;
        arcL3 = Math.toRadians(angleAlfa) * valueR;

        // Segment over c: the sector area L3·r/2 minus the triangle c·(r−s3)/2, where r−s3 is c's
        // distance from the centre. (32.17 − 24)/2 ≈ 4.09.
        area3 = (arcL3 * valueR - valueC * (valueR - valueS3)) * 0.5;

        // Segment over b, with arc L3+2·L2 and triangle height r−s2−s3, minus area3. This leaves
        // the band between the chords: 11.18 − 4.09 ≈ 7.10.
        area2 = ((arcL3 + 2 * arcL2) * valueR - valueB * (valueR - valueS2 - valueS3)) * 0.5 - area3;

        // Whatever the two upper regions leave of the half-disk: 39.27 − 4.09 − 7.10 ≈ 28.09.
        area1 = Math.PI * valueR * valueR * 0.5 - area3 - area2;

        // P3 ≈ 6.44 + 6 = 12.44. P2 ≈ 8 + 6 + 2.84 = 16.84. P1 is the diameter plus b plus both L1
        // pieces: 10 + 8 + 6.44 ≈ 24.44.
        perimeterU3 = arcL3 + valueC;

        perimeterU2 = valueB + valueC + 2 * arcL2;

        perimeterU1 = valueB + 2 * (valueR + arcL1);

        // A single space is written instead of an empty string for every blank result.
        if (area1 <= 0 || valueR <= 0) {
            resultA1.setText(" ");
        } else {
            resultA1.setText(formatter.formatDecimal(area1));
        }

        if (area2 <= 0 || valueR <= 0) {
            resultA2.setText(" ");
        } else {
            resultA2.setText(formatter.formatDecimal(area2));
        }

        if (area3 <= 0 || arcL3 <= 0 || valueR <= 0 || valueC <= 0 || valueS3 <= 0) {
            resultA3.setText(" ");
        } else {
            resultA3.setText(formatter.formatDecimal(area3));
        }

        if (perimeterU1 <= 0 || valueB <= 0 || valueR <= 0 || arcL1 <= 0) {
            resultU1.setText(" ");
        } else {
            resultU1.setText(formatter.formatDecimal(perimeterU1));
        }

        if (perimeterU2 <= 0 || valueB <= 0 || valueC <= 0 || arcL2 <= 0 || valueR <= 0) {
            resultU2.setText(" ");
        } else {
            resultU2.setText(formatter.formatDecimal(perimeterU2));
        }

        if (perimeterU3 <= 0 || valueC <= 0 || arcL3 <= 0 || valueR <= 0) {
            resultU3.setText(" ");
        } else {
            resultU3.setText(formatter.formatDecimal(perimeterU3));
        }

        if (angleAlfa <= 0 || valueS1 <= 0 || valueS2 <= 0 || valueR <= 0) {
            resultAlfa.setText(" ");
        } else {
            // Angles go through formatAngle, while every length and area goes through
            // formatDecimal.
            resultAlfa.setText(formatter.formatAngle(angleAlfa));
        }

        if (angleBeta <= 0 || valueS1 <= 0 || valueR <= 0) {
            resultBeta.setText(" ");
        } else {
            resultBeta.setText(formatter.formatAngle(angleBeta));
        }

        if (arcL1 <= 0 || angleBeta <= 0 || valueR <= 0) {
            resultL1.setText(" ");
        } else {
            resultL1.setText(formatter.formatDecimal(arcL1));
        }

        if (arcL2 <= 0 || angleAlfa <= 0 || angleBeta <= 0 || valueR <= 0) {
            resultL2.setText(" ");
        } else {
            resultL2.setText(formatter.formatDecimal(arcL2));
        }

        if (arcL3 <= 0 || angleAlfa <= 0 || valueR <= 0) {
            resultL3.setText(" ");
        } else {
            resultL3.setText(formatter.formatDecimal(arcL3));
        }


    }

    /**
     * Every value is reset before parsing, so nothing from the previous run or from solveSides
     * survives. Empty and computed fields stay at 0, and only typed text becomes an input.
     * Unparsable text marks its field with an error and also counts as 0.
     */
    public void parseInputs() {
        // The empty flags must match the current texts before they decide which fields to parse.
        refreshInputState();

        valueC = 0;
        valueB = 0;
        valueR = 0;
        valueS1 = 0;
        valueS2 = 0;
        valueS3 = 0;

        if (emptyC || pendingC) {
            valueC = 0;
        } else {
            // Double.parseDouble rejects partial input such as "." or "-" with
            // NumberFormatException, so those states show the error until more is typed.
            try {
                valueC = Double.parseDouble(getInputText(editC));
            } catch (NumberFormatException e) {
                valueC = 0;
                editC.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyB || pendingB) {
            valueB = 0;
        } else {
            try {
                valueB = Double.parseDouble(getInputText(editB));
            } catch (NumberFormatException e) {
                valueB = 0;
                editB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyR || pendingR) {
            valueR = 0;
        } else {
            try {
                valueR = Double.parseDouble(getInputText(editR));
            } catch (NumberFormatException e) {
                valueR = 0;
                editR.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyS1 || pendingS1) {
            valueS1 = 0;
        } else {
            try {
                valueS1 = Double.parseDouble(getInputText(editS1));
            } catch (NumberFormatException e) {
                valueS1 = 0;
                editS1.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyS2 || pendingS2) {
            valueS2 = 0;
        } else {
            try {
                valueS2 = Double.parseDouble(getInputText(editS2));
            } catch (NumberFormatException e) {
                valueS2 = 0;
                editS2.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyS3 || pendingS3) {
            valueS3 = 0;
        } else {
            try {
                valueS3 = Double.parseDouble(getInputText(editS3));
            } catch (NumberFormatException e) {
                valueS3 = 0;
                editS3.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

    }

    /**
     * Must run between parseInputs and solveSides: it reads only typed values, and solveSides
     * would replace them with derived ones. Sign errors apply to every field. Each cross-field
     * rule appears once for each field it involves, and only the focused field gets the message,
     * with the limit that field must cross. A rule is skipped when any value in it is zero,
     * meaning empty, unparsable or computed.
     */
    public void validateInputs() {

        editC.setError(null);
        editB.setError(null);
        editR.setError(null);
        editS1.setError(null);
        editS2.setError(null);
        editS3.setError(null);

        // Computed and empty fields hold 0 here, so only typed negative values get this message.
        if (valueC < 0)
            editC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        if (valueB < 0)
            editB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        if (valueR < 0)
            editR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        if (valueS1 < 0)
            editS1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        if (valueS2 < 0)
            editS2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        if (valueS3 < 0)
            editS3.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // Each of s1, s2 and s3 must stay below r. With r=5 and s1=6 and focus in r, r gets the
        // limit 6. With focus in s1, s1 gets the limit 5.
        if (valueR <= valueS1 && focusedR && valueS1 > 0 && valueR > 0 &&
                !pendingR && !pendingS1)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueS1));
        if (valueR <= valueS1 && focusedS1 && valueS1 > 0 && valueR > 0 &&
                !pendingR && !pendingS1)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR));
        if (valueR <= valueS2 && focusedR && valueS2 > 0 && valueR > 0 &&
                !pendingR && !pendingS2)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueS2));
        if (valueR <= valueS2 && focusedS2 && valueS2 > 0 && valueR > 0 &&
                !pendingR && !pendingS2)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR));
        if (valueR <= valueS3 && focusedR && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS3)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueS3));
        if (valueR <= valueS3 && focusedS3 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR));
        // Neither chord may reach the diameter 2r. The limit shown for r is the chord's half.
        if (2 * valueR <= valueC && focusedR && valueC > 0 && valueR > 0 &&
                !pendingR && !pendingC)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueC / 2));
        if (2 * valueR <= valueC && focusedC && valueC > 0 && valueR > 0 &&
                !pendingR && !pendingC)
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(2 * valueR));
        if (2 * valueR <= valueB && focusedR && valueB > 0 && valueR > 0 &&
                !pendingR && !pendingB)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueB / 2));
        if (2 * valueR <= valueB && focusedB && valueB > 0 && valueR > 0 &&
                !pendingR && !pendingB)
            editB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(2 * valueR));
        // b is compared with twice s2 and twice s3, and c with twice s3. The limit on the other
        // side is halved or doubled the same way.
        if (valueB <= 2 * valueS2 && focusedB && valueS2 > 0 && valueB > 0 &&
                !pendingS2 && !pendingB)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * valueS2));
        if (valueB <= 2 * valueS2 && focusedS2 && valueS2 > 0 && valueB > 0 &&
                !pendingS2 && !pendingB)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB / 2));
        if (valueB <= 2 * valueS3 && focusedB && valueS3 > 0 && valueB > 0 &&
                !pendingS3 && !pendingB)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * valueS3));
        if (valueB <= 2 * valueS3 && focusedS3 && valueS3 > 0 && valueB > 0 &&
                !pendingS3 && !pendingB)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB / 2));
        if (valueC <= 2 * valueS3 && focusedC && valueS3 > 0 && valueC > 0 &&
                !pendingS3 && !pendingC)
            editC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * valueS3));
        if (valueC <= 2 * valueS3 && focusedS3 && valueS3 > 0 && valueC > 0 &&
                !pendingS3 && !pendingC)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueC / 2));
        // b lies nearer the centre than c, so b must be the longer chord.
        if (valueB <= valueC && focusedB && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingC)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueC));
        if (valueB <= valueC && focusedC && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingC)
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB));
        // Each sum of two distances must also stay below r. With r=5, s1=3, s2=3 and focus in s2,
        // the limit is 5 − 3 = 2.
        if (valueR <= valueS1 + valueS2 && focusedR && valueS1 > 0 && valueS2 > 0 && valueR > 0 &&
                !pendingR && !pendingS1 && !pendingS2)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueS1 + valueS2));
        if (valueR <= valueS1 + valueS2 && focusedS1 && valueS1 > 0 && valueS2 > 0 && valueR > 0 &&
                !pendingR && !pendingS1 && !pendingS2)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - valueS2));
        if (valueR <= valueS1 + valueS2 && focusedS2 && valueS1 > 0 && valueS2 > 0 && valueR > 0 &&
                !pendingR && !pendingS1 && !pendingS2)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - valueS1));
        if (valueR <= valueS1 + valueS3 && focusedR && valueS1 > 0 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS1 && !pendingS3)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueS1 + valueS3));
        if (valueR <= valueS1 + valueS3 && focusedS1 && valueS1 > 0 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS1 && !pendingS3)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - valueS3));
        if (valueR <= valueS1 + valueS3 && focusedS3 && valueS1 > 0 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS1 && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - valueS1));
        if (valueR <= valueS2 + valueS3 && focusedR && valueS2 > 0 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS2 && !pendingS3)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(valueS2 + valueS3));
        if (valueR <= valueS2 + valueS3 && focusedS2 && valueS2 > 0 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS2 && !pendingS3)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - valueS3));
        if (valueR <= valueS2 + valueS3 && focusedS3 && valueS2 > 0 && valueS3 > 0 && valueR > 0 &&
                !pendingR && !pendingS2 && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - valueS2));

        // With r² = s1² + b²/4, this tests (s1+s2)² ≥ r², meaning chord c would lie on or past the
        // arc. With s1=3, s2=1 and b=5: 7 ≥ 6.25, and a focused s1 gets the limit 25/8 − 0.5 =
        // 2.625.
        if (valueS2 * valueS2 + 2 * valueS1 * valueS2 >= valueB * valueB / 4 && focusedS1 && valueS1 > 0 && valueS2 > 0 && valueB > 0 &&
                !pendingB && !pendingS1 && !pendingS2)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB * valueB / (8 * valueS2) - valueS2 / 2));
        if (valueS2 * valueS2 + 2 * valueS1 * valueS2 >= valueB * valueB / 4 && focusedB && valueS1 > 0 && valueS2 > 0 && valueB > 0 &&
                !pendingB && !pendingS1 && !pendingS2)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(valueS2 * valueS2 + 2 * valueS1 * valueS2)));
        if (valueS2 * valueS2 + 2 * valueS1 * valueS2 >= valueB * valueB / 4 && focusedS2 && valueS1 > 0 && valueS2 > 0 && valueB > 0 &&
                !pendingB && !pendingS1 && !pendingS2)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(4 * valueS1 * valueS1 + valueB * valueB) / 2 - valueS1));
        // The same test with s3 in place of s2.
        if (valueS3 * valueS3 + 2 * valueS1 * valueS3 >= valueB * valueB / 4 && focusedS1 && valueS1 > 0 && valueS3 > 0 && valueB > 0 &&
                !pendingB && !pendingS1 && !pendingS3)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB * valueB / (8 * valueS3) - valueS3 / 2));
        if (valueS3 * valueS3 + 2 * valueS1 * valueS3 >= valueB * valueB / 4 && focusedB && valueS1 > 0 && valueS3 > 0 && valueB > 0 &&
                !pendingB && !pendingS1 && !pendingS3)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(valueS3 * valueS3 + 2 * valueS1 * valueS3)));
        if (valueS3 * valueS3 + 2 * valueS1 * valueS3 >= valueB * valueB / 4 && focusedS3 && valueS1 > 0 && valueS3 > 0 && valueB > 0 &&
                !pendingB && !pendingS1 && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(4 * valueS1 * valueS1 + valueB * valueB) / 2 - valueS1));

        // With the radius from c and s3, this tests r − s3 ≤ s1, which would leave s2 not
        // positive. With s1=3, s3=1 and c=6: 36 ≤ 28 is false, so no error.
        if (valueC * valueC <= 4 * (valueS3 * valueS3 + 2 * valueS1 * valueS3) && focusedC && valueS1 > 0 && valueS3 > 0 && valueC > 0 &&
                !pendingC && !pendingS1 && !pendingS3)
            editC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(2 * valueS1 * valueS3 + valueS3 * valueS3)));
        if (valueC * valueC <= 4 * (valueS3 * valueS3 + 2 * valueS1 * valueS3) && focusedS1 && valueS1 > 0 && valueS3 > 0 && valueC > 0 &&
                !pendingC && !pendingS1 && !pendingS3)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueC * valueC / (8 * valueS3) - valueS3 / 2));
        if (valueC * valueC <= 4 * (valueS3 * valueS3 + 2 * valueS1 * valueS3) && focusedS3 && valueS1 > 0 && valueS3 > 0 && valueC > 0 &&
                !pendingC && !pendingS1 && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(4 * valueS1 * valueS1 + valueC * valueC) / 2 - valueS1));

        // Tests whether chord c's distance from the centre, √(r²−c²/4), is no greater than s1,
        // which would place c at or inside b.
        if (4 * valueR * valueR - valueC * valueC <= 4 * valueS1 * valueS1 && focusedS1 && valueS1 > 0 && valueR > 0 && valueC > 0 &&
                !pendingC && !pendingS1 && !pendingR)
            editS1.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(valueR * valueR - valueC * valueC / 4)));
        if (4 * valueR * valueR - valueC * valueC <= 4 * valueS1 * valueS1 && focusedR && valueS1 > 0 && valueR > 0 && valueC > 0 &&
                !pendingC && !pendingS1 && !pendingR)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(valueS1 * valueS1 + valueC * valueC / 4)));
        if (4 * valueR * valueR - valueC * valueC <= 4 * valueS1 * valueS1 && focusedC && valueS1 > 0 && valueR > 0 && valueC > 0 &&
                !pendingC && !pendingS1 && !pendingR)
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(2 * Math.sqrt(valueR * valueR - valueS1 * valueS1)));

        // b/2 ≤ s2+s3 would make s1 = b²/(8h) − h/2 not positive, as in the matching solveSides
        // branch.
        if (valueB * valueB <= 4 * (valueS2 + valueS3) * (valueS2 + valueS3) && focusedB && valueS2 > 0 && valueB > 0 && valueS3 > 0 &&
                !pendingB && !pendingS2 && !pendingS3)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * (valueS2 + valueS3)));
        if (valueB * valueB <= 4 * (valueS2 + valueS3) * (valueS2 + valueS3) && focusedS2 && valueS2 > 0 && valueB > 0 && valueS3 > 0 &&
                !pendingB && !pendingS2 && !pendingS3)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB / 2 - valueS3));
        if (valueB * valueB <= 4 * (valueS2 + valueS3) * (valueS2 + valueS3) && focusedS3 && valueS2 > 0 && valueB > 0 && valueS3 > 0 &&
                !pendingB && !pendingS2 && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB / 2 - valueS2));

        // s2 reaching the radius from c and s3, minus s3, would leave s1 not positive.
        if (valueS2 >= valueC * valueC / (8 * valueS3) - valueS3 / 2 && focusedS2 && valueS2 > 0 && valueC > 0 && valueS3 > 0 &&
                !pendingC && !pendingS2 && !pendingS3)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueC * valueC / (8 * valueS3) - valueS3 / 2));
        if (valueS2 >= valueC * valueC / (8 * valueS3) - valueS3 / 2 && focusedC && valueS2 > 0 && valueC > 0 && valueS3 > 0 &&
                !pendingC && !pendingS2 && !pendingS3)
            editC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(2 * valueS2 * valueS3 + valueS3 * valueS3)));
        if (valueS2 >= valueC * valueC / (8 * valueS3) - valueS3 / 2 && focusedS3 && valueS2 > 0 && valueC > 0 && valueS3 > 0 &&
                !pendingC && !pendingS2 && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(4 * valueS2 * valueS2 + valueC * valueC) / 2 - valueS2));

        // r − √(r²−b²/4) is the segment height above b, r − s1. That height must exceed s2. Here r
        // gets its limit with the other message.
        if (valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4) <= valueS2 && focusedS2 && valueS2 > 0 && valueR > 0 && valueB > 0 &&
                !pendingB && !pendingR && !pendingS2)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4)));
        if (valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4) <= valueS2 && focusedB && valueS2 > 0 && valueR > 0 && valueB > 0 &&
                !pendingB && !pendingR && !pendingS2)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(2 * valueR * valueS2 - valueS2 * valueS2)));
        if (valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4) <= valueS2 && focusedR && valueS2 > 0 && valueR > 0 && valueB > 0 &&
                !pendingB && !pendingR && !pendingS2)
            editR.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueB * valueB / (8 * valueS2) + valueS2 / 2));

        // s2 must stay below chord c's distance from the centre, or s1 would not be positive.
        if (valueS2 >= Math.sqrt(4 * valueR * valueR - valueC * valueC) * 0.5 && focusedS2 && valueS2 > 0 && valueR > 0 && valueC > 0 &&
                !pendingR && !pendingS2 && !pendingC)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(4 * valueR * valueR - valueC * valueC) * 0.5));
        if (valueS2 >= Math.sqrt(4 * valueR * valueR - valueC * valueC) * 0.5 && focusedR && valueS2 > 0 && valueR > 0 && valueC > 0 &&
                !pendingR && !pendingS2 && !pendingC)
            editR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(valueS2 * valueS2 + valueC * valueC / 4)));
        if (valueS2 >= Math.sqrt(4 * valueR * valueR - valueC * valueC) * 0.5 && focusedC && valueS2 > 0 && valueR > 0 && valueC > 0 &&
                !pendingR && !pendingS2 && !pendingC)
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(2 * Math.sqrt(valueR * valueR - valueS2 * valueS2)));

        // b² ≤ c² + 4·s2² is the same as s1 ≤ 0 in the b, c, s2 formula of solveSides.
        if (valueB * valueB <= (valueC * valueC + 4 * valueS2 * valueS2) && focusedB && valueS2 > 0 && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingS2 && !pendingC)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(valueC * valueC + 4 * valueS2 * valueS2)));
        if (valueB * valueB <= (valueC * valueC + 4 * valueS2 * valueS2) && focusedC && valueS2 > 0 && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingS2 && !pendingC)
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(valueB * valueB - 4 * valueS2 * valueS2)));
        if (valueB * valueB <= (valueC * valueC + 4 * valueS2 * valueS2) && focusedS2 && valueS2 > 0 && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingS2 && !pendingC)
            editS2.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(Math.sqrt(valueB * valueB - valueC * valueC) / 2));

        // The segment height above b must also exceed s3.
        if (valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4) <= valueS3 && focusedS3 && valueS3 > 0 && valueB > 0 && valueR > 0 &&
                !pendingB && !pendingR && !pendingS3)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4)));
        if (valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4) <= valueS3 && focusedB && valueS3 > 0 && valueB > 0 && valueR > 0 &&
                !pendingB && !pendingR && !pendingS3)
            editB.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(2 * valueS3 * valueR - valueS3 * valueS3)));
        if (valueR - Math.sqrt(valueR * valueR - valueB * valueB / 4) <= valueS3 && focusedR && valueS3 > 0 && valueB > 0 && valueR > 0 &&
                !pendingB && !pendingR && !pendingS3)
            editR.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueS3 / 2 + valueB * valueB / (8 * valueS3)));

        // c²/(4·s3) + s3 is the diameter for chord c and height s3, and b may not reach it.
        if (valueB >= valueC * valueC / (4 * valueS3) + valueS3 && focusedB && valueS3 > 0 && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingS3 && !pendingC)
            editB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(valueS3 + valueC * valueC / (4 * valueS3)));
        if (valueB >= valueC * valueC / (4 * valueS3) + valueS3 && focusedC && valueS3 > 0 && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingS3 && !pendingC)
            editC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(2 * Math.sqrt(valueB * valueS3 - valueS3 * valueS3)));
        if (valueB >= valueC * valueC / (4 * valueS3) + valueS3 && focusedS3 && valueS3 > 0 && valueB > 0 && valueC > 0 &&
                !pendingB && !pendingS3 && !pendingC)
            editS3.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal((valueB - Math.sqrt(valueB * valueB - valueC * valueC)) * 0.5));
    }

    /**
     * Snapshot read by parseInputs, validateInputs, solveSides and updateField. locked is derived
     * from the pending flags at call time, so it stays as it was if solveSides later clears those
     * flags within the same run.
     */
    public void refreshInputState() {
        emptyC = editC.getText().toString().isEmpty();
        emptyB = editB.getText().toString().isEmpty();
        emptyR = editR.getText().toString().isEmpty();
        emptyS1 = editS1.getText().toString().isEmpty();
        emptyS2 = editS2.getText().toString().isEmpty();
        emptyS3 = editS3.getText().toString().isEmpty();

        focusedC = editC.isFocused();
        focusedB = editB.isFocused();
        focusedR = editR.isFocused();
        focusedS1 = editS1.isFocused();
        focusedS2 = editS2.isFocused();
        focusedS3 = editS3.isFocused();

        lockedC = emptyC || pendingC;
        lockedB = emptyB || pendingB;
        lockedR = emptyR || pendingR;
        lockedS1 = emptyS1 || pendingS1;
        lockedS2 = emptyS2 || pendingS2;
        lockedS3 = emptyS3 || pendingS3;

    }

    //Obsluga jezykow
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that resources resolve in the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    /**
     * Writes a derived value only into a field that is locked and not focused, and marks that
     * field computed. A value that is not positive, including NaN from the square root of a
     * negative number, clears the field, which is still marked computed.
     */
    public void updateField(String field) {
        // An unknown key matches no case and changes nothing.
        switch (field) {
            case "c":
                // A focused field is never written, so text the user is typing is never replaced.
                if (lockedC && !focusedC) {
                    pendingC = true;
                    if (valueC > 0) formulaHelper.setValue(editC, valueC, true);
                    else formulaHelper.setValue(editC, valueC, false);
                } else if (pendingC) {
                    pendingC = false;
                    formulaHelper.setValue(editC, valueC, false);
                }
                break;
            case "b":
                if (lockedB && !focusedB) {
                    pendingB = true;
                    if (valueB > 0) formulaHelper.setValue(editB, valueB, true);
                    else formulaHelper.setValue(editB, valueB, false);
                } else if (pendingB) {
                    pendingB = false;
                    formulaHelper.setValue(editB, valueB, false);
                }
                break;
            case "r":
                if (lockedR && !focusedR) {
                    pendingR = true;
                    if (valueR > 0) formulaHelper.setValue(editR, valueR, true);
                } else if (pendingR) {
                    pendingR = false;
                    formulaHelper.setValue(editR, valueR, false);
                }
                break;
            case "s1":
                if (lockedS1 && !focusedS1) {
                    pendingS1 = true;
                    if (valueS1 > 0) formulaHelper.setValue(editS1, valueS1, true);
                    else formulaHelper.setValue(editS1, valueS1, false);
                } else if (pendingS1) {
                    pendingS1 = false;
                    formulaHelper.setValue(editS1, valueS1, false);
                }
                break;
            case "s2":
                if (lockedS2 && !focusedS2) {
                    pendingS2 = true;
                    if (valueS2 > 0) formulaHelper.setValue(editS2, valueS2, true);
                    else formulaHelper.setValue(editS2, valueS2, false);
                } else if (pendingS2) {
                    pendingS2 = false;
                    formulaHelper.setValue(editS2, valueS2, false);
                }
                break;
            case "s3":
                if (lockedS3 && !focusedS3) {
                    pendingS3 = true;
                    if (valueS3 > 0) formulaHelper.setValue(editS3, valueS3, true);
                    else formulaHelper.setValue(editS3, valueS3, false);
                } else if (pendingS3) {
                    pendingS3 = false;
                    formulaHelper.setValue(editS3, valueS3, false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then hides the custom keyboard, and only then leaves the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        // Applies the locale again after a configuration change, so resources keep the app's
        // language.
        LocaleHelper.applyLocale(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences are needed before the layout and transition setup, which reads "isOn".
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_71_start);

        //Pobieranie pozycji obrazka przejścia bramka-aplikacja
        Bundle b = getIntent().getExtras();
        // Intent extras take priority over saved state. getInt yields 0 when the key is missing.
        if (b != null) {
            transitionPos = b.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        String transitionName = String.valueOf(transitionPos);
        ImageView transition = findViewById(R.id.im);
        transition.setTransitionName(transitionName);

        //Animacja startowa tło
        if (preferences.getBoolean("isOn", true)) {
            Transition inAnim = new Slide(Gravity.BOTTOM);
            inAnim.setInterpolator(AnimationUtils.loadInterpolator(
                    this, android.R.interpolator.linear_out_slow_in));
            inAnim.excludeTarget(android.R.id.statusBarBackground, true);
            inAnim.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(inAnim);
            getWindow().setExitTransition(inAnim);
        }

        new FormulaView(this, R.string.path_f71);
        appHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // Registered here and unregistered in onDestroy. formatter is created first because the
        // listener uses it.
        preferenceListener = this::onPreferenceChanged;
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        //Start TextView
        editC = findViewById(R.id.et_c);
        editB = findViewById(R.id.et_b);
        editR = findViewById(R.id.et_r);
        editS1 = findViewById(R.id.et_s1);
        editS2 = findViewById(R.id.et_s2);
        editS3 = findViewById(R.id.et_s3);

        resultA1 = findViewById(R.id.equals_a1);
        resultA2 = findViewById(R.id.equals_a2);
        resultA3 = findViewById(R.id.equals_a3);

        resultU1 = findViewById(R.id.equals_u1);
        resultU2 = findViewById(R.id.equals_u2);
        resultU3 = findViewById(R.id.equals_u3);

        resultL1 = findViewById(R.id.equals_l1);
        resultL2 = findViewById(R.id.equals_l2);
        resultL3 = findViewById(R.id.equals_l3);

        resultAlfa = findViewById(R.id.equals_alfa);
        resultBeta = findViewById(R.id.equals_beta);

        //Start i konfiguracja klawiatury
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), appHelper);
        keyboard.attachTo(editC);
        keyboard.attachTo(editB);
        keyboard.attachTo(editR);
        keyboard.attachTo(editS1);
        keyboard.attachTo(editS2);
        keyboard.attachTo(editS3);

        // Created after formatter, which it needs for writing derived values.
        formulaHelper = new FieldStyler(this, textWatcher, formatter);

        TextView f_a1 = findViewById(R.id.wzor_a1);
        TextView f_a2 = findViewById(R.id.wzor_a2);
        TextView f_a3 = findViewById(R.id.wzor_a3);

        TextView f_u1 = findViewById(R.id.wzor_u1);
        TextView f_u2 = findViewById(R.id.wzor_u2);
        TextView f_u3 = findViewById(R.id.wzor_u3);

        TextView f_l1 = findViewById(R.id.wzor_l1);
        TextView f_l2 = findViewById(R.id.wzor_l2);
        TextView f_l3 = findViewById(R.id.wzor_l3);

        TextView f_s1 = findViewById(R.id.tv_s1);
        TextView f_s2 = findViewById(R.id.tv_s2);
        TextView f_s3 = findViewById(R.id.tv_s3);

        TextView f_alfa = findViewById(R.id.wzor_alfa);
        TextView f_beta = findViewById(R.id.wzor_beta);

        // Labels are built from markup with sub- and superscripts via toSpanned.
        f_a1.setText(formulaHelper.toSpanned("A<sub><small>1</small></sub>="));
        f_a2.setText(formulaHelper.toSpanned("A<sub><small>2</small></sub>="));
        f_a3.setText(formulaHelper.toSpanned("A<sub><small>3</small></sub>="));

        f_u1.setText(formulaHelper.toSpanned("P<sub><small>1</small></sub>="));
        f_u2.setText(formulaHelper.toSpanned("P<sub><small>2</small></sub>="));
        f_u3.setText(formulaHelper.toSpanned("P<sub><small>3</small></sub>="));

        f_l1.setText(formulaHelper.toSpanned("L<sub><small>1</small></sub>="));
        f_l2.setText(formulaHelper.toSpanned("L<sub><small>2</small></sub>="));
        f_l3.setText(formulaHelper.toSpanned("L<sub><small>3</small></sub>="));

        f_s1.setText(formulaHelper.toSpanned("s<sub><small>1</small></sub>="));
        f_s2.setText(formulaHelper.toSpanned("s<sub><small>2</small></sub>="));
        f_s3.setText(formulaHelper.toSpanned("s<sub><small>3</small></sub>="));

        f_alfa.setText(formulaHelper.toSpanned("\u03B1<sup><small>o</small></sup>="));
        f_beta.setText(formulaHelper.toSpanned("\u03B2<sup><small>o</small></sup>="));

        // Gives every label at least two lines.
        f_a1.setMinLines(2);
        f_a2.setMinLines(2);
        f_a3.setMinLines(2);

        f_u1.setMinLines(2);
        f_u2.setMinLines(2);
        f_u3.setMinLines(2);

        f_l1.setMinLines(2);
        f_l2.setMinLines(2);
        f_l3.setMinLines(2);

        f_s1.setMinLines(2);
        f_s2.setMinLines(2);
        f_s3.setMinLines(2);

        f_alfa.setMinLines(2);
        f_beta.setMinLines(2);

        appHelper.playHintAnimation();
        appHelper.setupTouchEffects();
        appHelper.showFavouriteButton(70);
        new ToolbarController(this);
        appHelper.updateInstructionText(3);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Keys mirror onSaveInstanceState, where "ETx" holds the pending flag and "ETx_s" the
        // text.
        pendingC = savedInstanceState.getBoolean("ETc");
        pendingB = savedInstanceState.getBoolean("ETb");
        pendingR = savedInstanceState.getBoolean("ETr");
        pendingS1 = savedInstanceState.getBoolean("ETs1");
        pendingS2 = savedInstanceState.getBoolean("ETs2");
        pendingS3 = savedInstanceState.getBoolean("ETs3");

        // Only typed fields get their text set here. Computed fields keep whatever text the super
        // call restored.
        if (!pendingC)
            editC.setText(savedInstanceState.getString("ETc_s"));
        if (!pendingB)
            editB.setText(savedInstanceState.getString("ETb_s"));
        if (!pendingR)
            editR.setText(savedInstanceState.getString("ETr_s"));
        if (!pendingS1)
            editS1.setText(savedInstanceState.getString("ETs1_s"));
        if (!pendingS2)
            editS2.setText(savedInstanceState.getString("ETs2_s"));
        if (!pendingS3)
            editS3.setText(savedInstanceState.getString("ETs3_s"));

        // Restores the read-only style that each computed field had before recreation.
        formulaHelper.setReadOnlyStyle(editC, pendingC);
        formulaHelper.setReadOnlyStyle(editB, pendingB);
        formulaHelper.setReadOnlyStyle(editR, pendingR);
        formulaHelper.setReadOnlyStyle(editS1, pendingS1);
        formulaHelper.setReadOnlyStyle(editS2, pendingS2);
        formulaHelper.setReadOnlyStyle(editS3, pendingS3);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // Pending flags are saved next to the raw texts so that onRestoreInstanceState can tell
        // typed fields from computed ones.
        savedInstanceState.putBoolean("ETc", pendingC);
        savedInstanceState.putBoolean("ETb", pendingB);
        savedInstanceState.putBoolean("ETr", pendingR);
        savedInstanceState.putBoolean("ETs1", pendingS1);
        savedInstanceState.putBoolean("ETs2", pendingS2);
        savedInstanceState.putBoolean("ETs3", pendingS3);

        savedInstanceState.putString("ETc_s", editC.getText().toString());
        savedInstanceState.putString("ETb_s", editB.getText().toString());
        savedInstanceState.putString("ETr_s", editR.getText().toString());
        savedInstanceState.putString("ETs1_s", editS1.getText().toString());
        savedInstanceState.putString("ETs2_s", editS2.getText().toString());
        savedInstanceState.putString("ETs3_s", editS3.getText().toString());

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        // The state is filled in before the super call, which then saves the view hierarchy.
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Removes the same listener instance that was registered in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }


}
