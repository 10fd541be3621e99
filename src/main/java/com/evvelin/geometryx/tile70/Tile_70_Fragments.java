/*
 * Computes five linked dimensions of a figure from any two the user types: side a, radius r,
 * diameter D = 2r, height H = 2a + t and thickness t. It also shows area (4a + t)·t and perimeter
 * 4(2a + t). Every text change, and every change of the "myPrecision" preference, runs readInputs,
 * validateInputs, recalculate, updateResults and then readInputs again. These methods share the
 * five value fields and the per-field flags. The Edited flags mark fields that recalculate wrote,
 * and readInputs reads those as zero, so only typed values drive the next pass. Instance state
 * keeps the typed text and the flags across recreation.
 */
package com.evvelin.geometryx.tile70;

import androidx.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.FormulaView;

/**
 * Aktywność obliczająca parametry figury.
 *
 */

public class Tile_70_Fragments extends BaseActivity {


    EditText etA; //bok a
    EditText etR; //promień okręgu
    EditText etD; //średnica okręgu
    EditText etH; //wysokość H
    EditText etT; //grubość t

    /**
     * Set by updateEditState when recalculate writes a value into the field. Cleared when an
     * auto-filled field gains focus, or when no usable pair of inputs remains. readInputs reads a
     * flagged field as 0.
     */
    boolean aEdited, rEdited, DEdited, HEdited, tEdited; //czy pole jest automatycznie uzupełnione
    boolean aEmpty, rEmpty, DEmpty, HEmpty, tEmpty; //czy pole jest puste
    boolean aFocused, rFocused, DFocused, HFocused, tFocused;  //czy pole ma kursor
    /**
     * Recomputed only in updateEmptyFlags. A locked field is one that updateEditState may
     * overwrite with a computed value.
     */
    boolean aLocked, rLocked, DLocked, HLocked, tLocked; //czy pole jest puste lub uzupełnione automatycznie

    /**
     * Parsed in readInputs and overwritten by recalculate for derived fields. Zero means absent,
     * because every branch test in recalculate requires a positive value.
     */
    double sideA;
    double radiusR;
    double diameterD;
    double heightH;
    double thicknessT;
    double area, perimeter;  // pole i obwód

    MainScreenController activityHelper;
    KeyboardController keyboardHelper;
    GeometryFormatter formatter;
    FieldStyler inputFiller;
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, and onDestroy
     * must unregister this same instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    SharedPreferences prefs;
    /**
     * Comes from the launch extras or the saved state, and is used as the image's transition name.
     */
    int transitionPosition;
    TextView areaView;
    TextView perimeterView; //obwód
    int precision;

    /**
     * Ignores every key except "myPrecision". For that key it reads the new digit count (default
     * 3), passes it to the formatter and reruns the whole pipeline, so results and auto-filled
     * fields are redrawn at the new precision.
     */
    private void onPrecisionChanged(final SharedPreferences sharedPreferences, final String key) {

        if (key.equals("myPrecision")) {

            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);

            readInputs();
            validateInputs();
            recalculate();
            updateResults();
            readInputs();

        }
    }

    /**
     * Takes the first pair of typed, positive values in a fixed order: (a,t), (a,r), (a,D), (a,H),
     * (t,r), (t,D), (t,H), (r,H), (D,H). It derives the other three from H = 2a + t, 2r² = (a +
     * t)² + a² and D = 2r, and writes them through updateEditState. Because readInputs zeroed the
     * auto-filled values, computed numbers never count as inputs here.
     */
    public void recalculate() {

        // Emptiness, focus and lock flags must match the current text before the branch tests and
        // updateEditState use them.
        updateEmptyFlags();

        /**
         * Obliczenia
         */

        if (sideA > 0 && thicknessT > 0 && !aEmpty && !tEmpty) {

            // From a and t: for example, a = 3 and t = 2 give r = √(2 + 3·5) = √17 ≈ 4.123, D ≈
            // 8.246 and H = 8.
            radiusR = java.lang.Math.sqrt((thicknessT * thicknessT / 2) + sideA * (thicknessT + sideA));
            diameterD = radiusR * 2;
            heightH = 2 * sideA + thicknessT;

            updateEditState("r");
            updateEditState("D");

        } else if (sideA > 0 && radiusR > 0 && !aEmpty && !rEmpty) {

            // t = sqrt(2r²−a²) − a; for example, a=3 and r=√17 give t=5−3=2. If r ≤ a, t is zero
            // or negative and updateEditState clears its field. If 2r² < a², the result is NaN.
            thicknessT = -sideA + java.lang.Math.sqrt(2 * radiusR * radiusR - sideA * sideA);
            diameterD = radiusR * 2;
            heightH = sideA * 2 + thicknessT;

            updateEditState("D");
            updateEditState("H");
            updateEditState("t");
            return;

        } else if (sideA > 0 && diameterD > 0 && !aEmpty && !DEmpty) {

            // Same as the (a,r) branch after halving D: D = 2√17 with a = 3 gives t = 2 and H = 8.
            radiusR = diameterD / 2;
            thicknessT = -sideA + java.lang.Math.sqrt(2 * radiusR * radiusR - sideA * sideA);
            heightH = sideA * 2 + thicknessT;

            updateEditState("r");
            updateEditState("H");
            updateEditState("t");
            return;

        } else if (sideA > 0 && heightH > 0 && !aEmpty && !HEmpty) {


            // If H ≤ 2a, t is zero or negative, so its field is cleared.
            thicknessT = heightH - 2 * sideA;
            // For example, a = 3 and H = 8 give t = 2 and r = √(2 + 15) = √17, the same figure as
            // the (a,t) example.
            radiusR = java.lang.Math.sqrt((thicknessT * thicknessT / 2) + sideA * (thicknessT + sideA));
            diameterD = radiusR * 2;

            updateEditState("D");
            updateEditState("r");
            updateEditState("t");
            return;


        } else if (thicknessT > 0 && radiusR > 0 && !tEmpty && !rEmpty) {

            // From t and r, H² = 4r² − t²: t = 2 and r = √17 give H = √64 = 8 and a = (8 − 2)/2 =
            // 3. If 2r < t the root is NaN.
            diameterD = 2 * radiusR;
            heightH = java.lang.Math.sqrt((4 * radiusR * radiusR) - (thicknessT * thicknessT));
            sideA = (heightH - thicknessT) / 2;

            updateEditState("D");
            updateEditState("a");

        } else if (thicknessT > 0 && diameterD > 0 && !tEmpty && !DEmpty) {

            // Same as the (t,r) branch after halving D.
            radiusR = diameterD / 2;
            heightH = java.lang.Math.sqrt((4 * radiusR * radiusR) - (thicknessT * thicknessT));
            sideA = (heightH - thicknessT) / 2;

            updateEditState("r");
            updateEditState("a");

        } else if (thicknessT > 0 && heightH > 0 && !tEmpty && !HEmpty) {


            // From t and H, a = (H − t)/2 and 4r² = t² + H²: t = 2 and H = 8 give a = 3 and r =
            // √68/2 = √17. If H ≤ t, a is zero or negative.
            sideA = (heightH - thicknessT) / 2;
            radiusR = java.lang.Math.sqrt((thicknessT * thicknessT) + (heightH * heightH)) / 2;
            diameterD = 2 * radiusR;

            updateEditState("D");
            updateEditState("a");
            updateEditState("r");
            return;

        } else if (radiusR > 0 && heightH > 0 && !rEmpty && !HEmpty) {


            // From r and H, t² = 4r² − H²: r = √17 and H = 8 give t = √4 = 2 and a = 3. If H > 2r
            // the root is NaN.
            diameterD = radiusR * 2;
            thicknessT = java.lang.Math.sqrt((4 * radiusR * radiusR) - (heightH * heightH));
            sideA = (heightH - thicknessT) / 2;

            updateEditState("D");
            updateEditState("a");
            updateEditState("t");
            return;

        } else if (diameterD > 0 && heightH > 0 && !DEmpty && !HEmpty) {

            // Same as the (r,H) branch after halving D.
            radiusR = diameterD / 2;
            thicknessT = java.lang.Math.sqrt((4 * radiusR * radiusR) - (heightH * heightH));
            sideA = (heightH - thicknessT) / 2;

            updateEditState("t");
            updateEditState("a");
            updateEditState("r");
            return;

        } else {



            /**
             * Reset pól uzupełnionych automatycznie
             */

            if (aEdited) {
                // An auto-filled value here is 0, because readInputs zeroes such fields. So the
                // flag is dropped and setValue gets that zero with false.
                aEdited = false;
                inputFiller.setValue(etA, sideA, false);
            }

            if (rEdited) {
                rEdited = false;
                inputFiller.setValue(etR, radiusR, false);
            }
            if (DEdited) {
                DEdited = false;
                inputFiller.setValue(etD, diameterD, false);
            }
            if (HEdited) {
                HEdited = false;
                inputFiller.setValue(etH, heightH, false);
            }
            if (tEdited) {
                tEdited = false;
                inputFiller.setValue(etT, thicknessT, false);
            }


            // With only one typed value, r and D still fill each other, since D = 2r needs no
            // second input. For example, r = 2.5 writes D = 5.
            if (radiusR > 0 && !rEmpty) {
                diameterD = radiusR * 2;
                updateEditState("D");

            } else if (diameterD > 0 && !DEmpty) {
                radiusR = diameterD / 2;
                updateEditState("r");
            }

            return;
        }

        // Reached only from the (a,t), (t,r) and (t,D) branches. Each computes H but does not
        // return early, so H is written here.
        updateEditState("H");

    }// recalculate

    /**
     * Uses the values left by recalculate: a = 3 and t = 2 give area (12 + 2)·2 = 28 and perimeter
     * 4·8 = 32. Area shows a single space when it is not positive. Perimeter also shows a space
     * unless all five dimensions are positive.
     */
    public void updateResults() {

        area = (((4 * sideA) + thicknessT) * thicknessT); // pole
        perimeter = (4 * (2 * sideA + thicknessT)); // obwód

        if (area <= 0) {
            areaView.setText(" ");
        } else {
            areaView.setText(formatter.formatDecimal(area));
        }


        if ((perimeter <= 0) || (sideA <= 0) || (thicknessT <= 0) || (heightH <= 0) || (diameterD <= 0) || (radiusR <= 0)) {
            perimeterView.setText(" ");
        } else {
            perimeterView.setText(formatter.formatDecimal(perimeter));
        }
    }

    /**
     * Zeroes all five values, then parses a field only if it has text and was typed by the user.
     * Empty and auto-filled fields stay 0. Unparseable text also yields 0 and sets an error on
     * that field.
     */
    public void readInputs() {
        // Emptiness must be current before the parse decisions below rely on it.
        updateEmptyFlags();

        sideA = 0;
        radiusR = 0;
        diameterD = 0;
        heightH = 0;
        thicknessT = 0;

        if (!aEmpty && !aEdited) {
            try {
                sideA = Double.parseDouble(getInputText(etA));
            } catch (final NumberFormatException e) {
                sideA = 0;
                etA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideA = 0;
        }

        if (!rEmpty && !rEdited) {
            try {
                radiusR = Double.parseDouble(getInputText(etR));
            } catch (final NumberFormatException e) {
                radiusR = 0;
                etR.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            radiusR = 0;
        }

        if (!DEmpty && !DEdited) {
            try {
                diameterD = Double.parseDouble(getInputText(etD));
            } catch (final NumberFormatException e) {
                diameterD = 0;
                etD.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            diameterD = 0;
        }

        if (!HEmpty && !HEdited) {
            try {
                heightH = Double.parseDouble(getInputText(etH));
            } catch (final NumberFormatException e) {
                heightH = 0;
                etH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            heightH = 0;
        }

        if (!tEmpty && !tEdited) {
            try {
                thicknessT = Double.parseDouble(getInputText(etT));
            } catch (final NumberFormatException e) {
                thicknessT = 0;
                etT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            thicknessT = 0;
        }
    }

    /**
     * Clears all five errors, then flags negative values on any field. Each later check compares a
     * pair of typed, positive values against a limit of the figure and sets the message only on
     * the focused field of that pair. When several checks hit one field, the last setError wins.
     */
    public void validateInputs() {

        etA.setError(null);
        etR.setError(null);
        etD.setError(null);
        etH.setError(null);
        etT.setError(null);
        //wartości ujemne
        if (sideA < 0) {
            etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (radiusR < 0) {
            etR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (diameterD < 0) {
            etD.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (heightH < 0) {
            etH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (thicknessT < 0) {
            etT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        /**
         * bok a nie moze być >= r
         */

        if (sideA >= radiusR && aFocused && radiusR > 0 && sideA > 0 && !rEdited && !aEdited) {
            // Since r² = a² + at + t²/2, a positive t always makes r exceed a. So a = 3 typed
            // against r = 2 typed, with etA focused, shows a message ending in the formatted 2.
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(radiusR));
        }
        /**
         * promień r nie może być <= a
         */
        if (sideA >= radiusR && rFocused && radiusR > 0 && sideA > 0 && !rEdited && !aEdited) {
            etR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideA));
        }
        /**
         * bok a nie moze być >= połowy średnicy
         */
        if ((sideA * 2) >= diameterD && aFocused && diameterD > 0 && sideA > 0 && !DEdited && !aEdited) {
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(diameterD / 2));
        }
        /**
         * średnica nie moze być <= 2a
         */
        if ((sideA * 2) >= diameterD && DFocused && diameterD > 0 && sideA > 0 && !DEdited && !aEdited) {
            etD.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideA * 2));
        }
        /**
         * bok a nie moze być >= połowy wysokości
         */
        if ((sideA * 2) >= heightH && aFocused && heightH > 0 && sideA > 0 && !HEdited && !aEdited) {
            // H = 2a + t with t > 0 always keeps a below H/2.
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(heightH / 2));
        }
        /**
         * wysokość nie moze być <= 2a
         */
        if ((sideA * 2) >= heightH && HFocused && heightH > 0 && sideA > 0 && !HEdited && !aEdited) {
            etH.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideA * 2));
        }
        /**
         * promień r nie może być <= grubości / sqrt2
         */
        if ((radiusR * 2) <= (thicknessT * Math.sqrt(2)) && rFocused && radiusR > 0 && thicknessT > 0 && !rEdited && !tEdited) {
            // Since 2r² = (a + t)² + a², a positive a needs r > t/√2. For example, t = 2 requires
            // r > 1.414.
            etR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal((thicknessT * Math.sqrt(2)) / 2));
        }
        /**
         * grubość nie moze być >= r*2 / sqrt2
         */
        if ((radiusR * 2) <= (thicknessT * Math.sqrt(2)) && tFocused && radiusR > 0 && thicknessT > 0 && !rEdited && !tEdited) {
            etT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal((radiusR * 2) / Math.sqrt(2)));
        }
        /**
         * średnica D nie może być <= grubości * sqrt2
         */
        if (diameterD <= (thicknessT * Math.sqrt(2)) && DFocused && diameterD > 0 && thicknessT > 0 && !DEdited && !tEdited) {
            // The same limit in diameter form: t = 2 requires D > 2.828.
            etD.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(thicknessT * Math.sqrt(2)));
        }
        /**
         * grubosc nie może być >= D / sqrt2
         */
        if (diameterD <= (thicknessT * Math.sqrt(2)) && tFocused && diameterD > 0 && thicknessT > 0 && !DEdited && !tEdited) {
            etT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(diameterD / Math.sqrt(2)));
        }
        /**
         * grubość t nie powinna być >= heightH
         */
        if (thicknessT >= heightH && tFocused && thicknessT > 0 && heightH > 0 && !tEdited && !HEdited) {
            // H = 2a + t with a > 0 keeps t below H.
            etT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(heightH));
        }
        /**
         * wysokość H nie powinna być <= thickness t
         */
        if (thicknessT >= heightH && HFocused && thicknessT > 0 && heightH > 0 && !tEdited && !HEdited) {
            etH.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(thicknessT));
        }
        /**
         * promień r * 2 nie powinien być <= heightH
         */
        if ((radiusR * 2) <= heightH && rFocused && heightH > 0 && radiusR > 0 && !HEdited && !rEdited) {
            // 4r² = H² + t² with t > 0 makes 2r exceed H.
            etR.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(heightH / 2));
        }
        /**
         * wysokość H nie powinna być >= radiusR * 2
         */
        if ((radiusR * 2) <= heightH && HFocused && heightH > 0 && radiusR > 0 && !HEdited && !rEdited) {
            etH.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(radiusR * 2));
        }
        /**
         * promień r nie powinien być >= 1/sqrt 2 of heightH
         */
        if ((radiusR * 2) >= (heightH * Math.sqrt(2)) && rFocused && heightH > 0 && radiusR > 0 && !HEdited && !rEdited) {
            // Because t < H, 4r² = H² + t² stays below 2H², so r < H/√2.
            etR.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal((heightH * Math.sqrt(2)) / 2));
        }
        /**
         * heightH nie może być <= promień r * 2 / sqrt(2)
         */
        if ((radiusR * 2) >= (heightH * Math.sqrt(2)) && HFocused && heightH > 0 && radiusR > 0 && !HEdited && !rEdited) {
            etH.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal((radiusR * 2) / Math.sqrt(2)));
        }
        /**
         *  średnica nie powinna być <= wysokości
         */
        if (diameterD <= heightH && DFocused && heightH > 0 && diameterD > 0 && !HEdited && !DEdited) {
            // The diameter form of the two limits above is H < D < H√2. For example, H = 8 allows
            // D only between 8 and about 11.314.
            etD.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(heightH));
        }
        /**
         *  wysokość nie powinna być >= średnicy
         */
        if (diameterD <= heightH && HFocused && heightH > 0 && diameterD > 0 && !HEdited && !DEdited) {
            etH.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(diameterD));
        }

        /**
         * średnica nie powinna być >= sqrt2 * wysokość
         */
        if (diameterD >= heightH * (Math.sqrt(2)) && DFocused && heightH > 0 && diameterD > 0 && !HEdited && !DEdited) {
            etD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(heightH * (Math.sqrt(2))));
        }
        /**
         *  wysokość nie powinna być <= średnica/sqrt2
         */
        if (diameterD >= heightH * (Math.sqrt(2)) && HFocused && heightH > 0 && diameterD > 0 && !HEdited && !DEdited) {
            etH.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal((diameterD) / (Math.sqrt(2))));
        }


    }

    /**
     * Captures emptiness and focus of all five fields. A field counts as locked when it is empty
     * or auto-filled. The flags stay as captured until the next call, even if updateEditState
     * changes an Edited flag in between.
     */
    public void updateEmptyFlags() {


        aEmpty = etA.getText().toString().isEmpty();
        rEmpty = etR.getText().toString().isEmpty();
        DEmpty = etD.getText().toString().isEmpty();
        HEmpty = etH.getText().toString().isEmpty();
        tEmpty = etT.getText().toString().isEmpty();

        aFocused = etA.isFocused();
        rFocused = etR.isFocused();
        DFocused = etD.isFocused();
        HFocused = etH.isFocused();
        tFocused = etT.isFocused();

        aLocked = aEmpty || aEdited;
        rLocked = rEmpty || rEdited;
        DLocked = DEmpty || DEdited;
        HLocked = HEmpty || HEdited;
        tLocked = tEmpty || tEdited;
    }

    /**
     * name selects a, r, D, H or t; any other string does nothing. An auto-filled field that now
     * has focus drops its flag, and setValue is called with false.
     */
    public void updateEditState(String name) {

        switch (name) {

            case "a":
                // A field that is empty or auto-filled, and that the user is not typing in, gets
                // the computed value. A non-positive value sets the flag and clears the field.
                if (aLocked && !aFocused) {
                    aEdited = true;
                    if (sideA > 0) {
                        inputFiller.setValue(etA, sideA, true);
                    } else {
                        inputFiller.setValue(etA, sideA, false);
                    }
                } else if (aEdited) {
                    aEdited = false;
                    inputFiller.setValue(etA, sideA, false);
                }
                break;
            case "r":
                // Unlike a, H and t, a non-positive r (and, below, D) sets the flag without
                // calling setValue.
                if (rLocked && !rFocused) {
                    rEdited = true;
                    if (radiusR > 0) {
                        inputFiller.setValue(etR, radiusR, true);
                    }
                } else if (rEdited) {
                    rEdited = false;
                    inputFiller.setValue(etR, radiusR, false);
                }
                break;
            case "D":
                if (DLocked && !DFocused) {
                    DEdited = true;
                    if (diameterD > 0) {
                        inputFiller.setValue(etD, diameterD, true);
                    }
                } else if (DEdited) {
                    DEdited = false;
                    inputFiller.setValue(etD, diameterD, false);
                }
                break;
            case "H":
                if (HLocked && !HFocused) {
                    HEdited = true;
                    if (heightH > 0) {
                        inputFiller.setValue(etH, heightH, true);
                    } else {
                        inputFiller.setValue(etH, heightH, false);
                    }
                } else if (HEdited) {
                    HEdited = false;
                    inputFiller.setValue(etH, heightH, false);
                }
                break;
            case "t":
                if (tLocked && !tFocused) {
                    tEdited = true;
                    if (thicknessT > 0) {
                        inputFiller.setValue(etT, thicknessT, true);
                    } else {
                        inputFiller.setValue(etT, thicknessT, false);
                    }
                } else if (tEdited) {
                    tEdited = false;
                    inputFiller.setValue(etT, thicknessT, false);
                }
                break;
        }
    }

    /**
     * Runs the pipeline after every edit. Passed to both KeyboardController and FieldStyler in
     * onCreate.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {

            // Reads first, so validation and recalculate see the typed values and the current
            // flags.
            readInputs();
            validateInputs();
            recalculate();
            updateResults();
            // Reads again after the results are shown, so the value fields revert to typed-only
            // numbers with auto-filled ones at 0.
            readInputs();

        }
    };

    /**
     * Back first closes an open drawer, then hides the custom keyboard, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardHelper.isKeyboardVisible()) {
            keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Setup order matters where one object takes another: the formatter before FieldStyler,
     * activityHelper before KeyboardController, and the five fields before attachTo.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceStat) {

        super.onCreate(savedInstanceStat);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Bundle extras = getIntent().getExtras();

        setContentView(R.layout.tile_70_start);

        // Launch extras take priority over saved state; with neither, transitionPosition stays 0.
        if (extras != null) {
            transitionPosition = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceStat != null) {
            transitionPosition = savedInstanceStat.getInt("TRANS_VIEW");
        }

        // The number becomes the image's transition name for the shared-element transition.
        String transitionName = String.valueOf(transitionPosition);
        final ImageView imageView = findViewById(R.id.im);

        imageView.setTransitionName(transitionName);

        // The "isOn" preference, default true, enables the bottom slide for the enter and exit
        // transitions.
        if (prefs.getBoolean("isOn", true)) {

            /**
             * Animacja przejścia do innej aktywności
             */

            final Transition t = new Slide(Gravity.BOTTOM);

            t.setInterpolator(AnimationUtils.loadInterpolator(Tile_70_Fragments.this, android.R.interpolator.linear_out_slow_in));
            // The status and navigation bar backgrounds are left out of the slide.
            t.excludeTarget(android.R.id.statusBarBackground, true);
            t.excludeTarget(android.R.id.navigationBarBackground, true);

            getWindow().setEnterTransition(t);
            getWindow().setExitTransition(t);
        }

        new FormulaView(this, R.string.path_f70);
        activityHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        prefsListener = (sharedPreferences, s) -> onPrecisionChanged(sharedPreferences, s);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        etA = findViewById(R.id.et_a);
        etR = findViewById(R.id.et_r);
        etD = findViewById(R.id.et_D);
        etH = findViewById(R.id.et_H);
        etT = findViewById(R.id.et_t);

        areaView = findViewById(R.id.equals_a);
        perimeterView = findViewById(R.id.equals_u);

        // Each attached field is driven by the custom keyboard from R.xml.keyboard, and the
        // keyboard also carries the text watcher.
        keyboardHelper = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), activityHelper);
        keyboardHelper.attachTo(etA);
        keyboardHelper.attachTo(etR);
        keyboardHelper.attachTo(etD);
        keyboardHelper.attachTo(etH);
        keyboardHelper.attachTo(etT);

        inputFiller = new FieldStyler(this, textWatcher, formatter);
        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();

        new ToolbarController(this);

        activityHelper.updateInstructionText(2);

        activityHelper.showFavouriteButton(69);

    } // onCreate()

    /**
     * Runs after onCreate, so the fields and inputFiller already exist. Text comes back only for
     * fields the user typed, and each field's style follows its saved flag.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        super.onRestoreInstanceState(state);

        aEdited = state.getBoolean("ETa");
        rEdited = state.getBoolean("ETr");
        DEdited = state.getBoolean("ETD");
        HEdited = state.getBoolean("ETH");
        tEdited = state.getBoolean("ETt");


        if (!aEdited) {
            etA.setText(state.getString("ETa_s"));
        }

        if (!rEdited) {
            etR.setText(state.getString("ETr_s"));
        }

        if (!DEdited) {
            etD.setText(state.getString("ETD_s"));
        }

        if (!HEdited) {
            etH.setText(state.getString("ETH_s"));
        }

        if (!tEdited) {
            etT.setText(state.getString("ETt_s"));
        }


        inputFiller.setReadOnlyStyle(etA, aEdited);
        inputFiller.setReadOnlyStyle(etR, rEdited);
        inputFiller.setReadOnlyStyle(etD, DEdited);
        inputFiller.setReadOnlyStyle(etH, HEdited);
        inputFiller.setReadOnlyStyle(etT, tEdited);

        transitionPosition = state.getInt("TRANS_VIEW");
    }

    /**
     * Keys match those read in onRestoreInstanceState. TRANS_VIEW is also read in onCreate when
     * the intent has no extras.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean("ETa", aEdited);
        outState.putBoolean("ETr", rEdited);
        outState.putBoolean("ETD", DEdited);
        outState.putBoolean("ETH", HEdited);
        outState.putBoolean("ETt", tEdited);

        outState.putString("ETa_s", etA.getText().toString());
        outState.putString("ETr_s", etR.getText().toString());
        outState.putString("ETD_s", etD.getText().toString());
        outState.putString("ETH_s", etH.getText().toString());
        outState.putString("ETt_s", etT.getText().toString());

        outState.putInt("TRANS_VIEW", transitionPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Unregisters the listener registered in onCreate, so preference changes stop reaching this
     * activity.
     */
    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
