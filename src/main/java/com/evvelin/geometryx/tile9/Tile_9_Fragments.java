/*
 * Runs a calculator for a regular polygon, with eight input fields (side a, side count n,
 * circumradius R, inradius r, diagonal d, diagonal index i, interior angle alpha and angle beta =
 * 360/n) and two outputs, area and perimeter. Every edit goes through one TextWatcher, which runs
 * readInputs, validate, calculate, validate, showResults and readInputs in that order. readInputs
 * loads only the numbers the user typed. calculate takes the first known pair, derives the other
 * values and writes them into empty or computed fields through applyFieldState, which marks those
 * fields as Edited. The Edited flags and the field texts are kept across activity recreation, and
 * preference changes re-run the same pipeline.
 */
package com.evvelin.geometryx.tile9;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.GeometrySolver;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_9_Fragments extends BaseActivity {

    /**
     * Each field has a matching double in the working values below and four status flags: Edited,
     * Empty, Focused and Locked.
     */
    EditText sideLengthInput, sideCountInput, circumradiusInput, inradiusInput, diagonalInput, vertexIndexInput, alphaInput, betaInput;
    TextView areaText, perimeterText;
    /**
     * Tile position, read from the TRANSITION_POS intent extra or the TRANS_VIEW saved state, and
     * used as the image's transition name in onCreate.
     */
    int transitionPos;
    /**
     * Working values. readInputs fills them from typed text only, with 0 for empty or computed
     * fields and 1 for an empty vertexIndex. calculate overwrites the missing ones, and the
     * closing readInputs of each edit resets them again.
     */
    double sideLength, sideCount, vertexIndex, circumradius, inradius, diagonal, alpha, beta, area, perimeter;
    //statusy - czy textEdity są puste albo edytowane:
    // pola "Edited" - wypełnione wyliczoną wartością
    boolean sideLengthEdited, sideCountEdited, circumradiusEdited, inradiusEdited, diagonalEdited, vertexIndexEdited, alphaEdited, betaEdited;
    /**
     * True when the field's text is empty; refreshed by updateEmptyFlags.
     */
    boolean sideLengthEmpty, sideCountEmpty, circumradiusEmpty, inradiusEmpty, diagonalEmpty, vertexIndexEmpty, alphaEmpty, betaEmpty;
    /**
     * Focus state of each field, captured by updateEmptyFlags.
     */
    boolean sideLengthFocused, sideCountFocused, circumradiusFocused, inradiusFocused, diagonalFocused, vertexIndexFocused, alphaFocused, betaFocused;
    /**
     * Locked means empty or computed. applyFieldState writes a derived value only into an
     * unfocused, locked field, so typed values are never overwritten.
     */
    boolean sideLengthLocked, sideCountLocked, circumradiusLocked, inradiusLocked, diagonalLocked, vertexIndexLocked, alphaLocked, betaLocked;
    /**
     * Read once in onCreate. It picks the minutes keyboard and makes readInputs parse alpha and
     * beta with parseAngle, and changing the preference recreates the activity rather than
     * updating this flag.
     */
    boolean angleMinSecOn;

    KeyboardController keyboard;
    FieldStyler inputHelper;
    GeometryFormatter formatter;
    MainScreenController menuHelper;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * The same instance is given to KeyboardController and FieldStyler. Each validate call first
     * clears every error, so the errors left visible are the ones checked against the values after
     * calculate. The final readInputs resets the working values to the typed inputs, so the next
     * edit starts from user data and not from derived numbers. It also re-marks unparseable
     * fields, whose errors validate had cleared.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
            readInputs();
            validate();
            calculate();
            validate();
            showResults();
            readInputs();
        }
    };

    /**
     * Handles two keys. myPrecision (default 3) re-runs the pipeline so that field and result
     * texts are reformatted with the new digit count. isAngleMinSecOn recreates the activity,
     * because the keyboard layout and the angle parsing mode are fixed in onCreate.
     */
    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")){
            precision = prefs.getInt(key,3);
            formatter.setPrecision(precision);
            // Here validate runs only before calculate, so any errors come from the typed inputs
            // and not from derived values.
            readInputs();
            validate();
            calculate();
            showResults();
            readInputs();
        }
        if (key.equals("isAngleMinSecOn")) {
            recreate();
        }
    }

    /**
     * Checks pairs of typed values in a fixed order: a with R, r, alpha or beta; R with r, alpha,
     * beta or d; r with alpha or beta; d with alpha or beta; then n with R, r, d or a; then a, d,
     * i and r, d, i. Only the first matching branch runs, so when more than two values are typed
     * the earlier pair decides the result. Values typed outside that pair are not used in the
     * formulas and their fields keep their text.
     */
    public void calculate(){
        //FORMUŁY DO WYLICZANIA KOLEJNYCH WARTOŚCI
        //Z A i R
        updateEmptyFlags();
        if (sideLength > 0 && circumradius > 0 && !sideLengthEmpty && !circumradiusEmpty){
            // asin(a/2R) is half the central angle. For a=1, R=1 it gives 30°, so n = 180/30 = 6,
            // r = cos30° ≈ 0.866, alpha = 4·180/6 = 120 and beta = 60.
            sideCount = 180/Math.toDegrees(Math.asin(sideLength/(2*circumradius)));
            inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
            alpha = (sideCount-2)*180/sideCount;
            beta = 360/sideCount;
            // A diagonal spanning i+1 sides is a = sin((i+1)·180/n)/sin(180/n) times longer than a
            // side. With the default i=1 in a hexagon with a=1 this is 0.866/0.5 ≈ 1.732.
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            // n is written first and its field text is read back. The whole-number test below
            // therefore runs on the text shown in the field, not on the raw double.
            applyFieldState("n");
            double value = 0.0;
            try {
                // A comma becomes a dot before parsing. Empty or unparseable text leaves value at
                // 0, which fails the value > 0 test.
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 3 && value == (int) value && value > 0) {
                // Reached only when n ≥ 3 and the shown n is a positive whole number. Only then
                // are the remaining fields filled.
                applyFieldState("r");
                applyFieldState("d");
                applyFieldState("alfa");
            } else {
                // Rejected input. For example a=1, R=0.9 gives asin(0.556) ≈ 33.75° and n ≈ 5.33,
                // which is not whole. If a > 2R, asin gets an argument above 1 and returns NaN,
                // which fails every comparison. The method returns without writing any other field
                // or angle, and validate marks the focused field.
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z A i r
        else if (sideLength > 0 && inradius > 0 && !sideLengthEmpty && !inradiusEmpty){
            // atan(a/2r) is half the central angle. For a=1, r≈0.866 it gives 30°, so n=6 and R =
            // 1/(2·sin30°) = 1.
            sideCount = 180/Math.toDegrees(Math.atan(sideLength/(2*inradius)));
            circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
            alpha = (sideCount-2)*180/sideCount;
            beta = 360/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 3 && value == (int) value && value > 0) {
                applyFieldState("R");
                applyFieldState("d");
                applyFieldState("alfa");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z A i Alfa
        else if (sideLength > 0 && alpha > 0 && !sideLengthEmpty && !alphaEmpty){
            // The interior angle gives n = 360/(180 − alpha): alpha=120 gives 6, alpha=108 gives
            // 5, alpha=60 gives 3. Because alpha is the input here, it is neither recomputed nor
            // written.
            sideCount = 360/(180-alpha);
            circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
            inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
            beta = 360/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 3 && value == (int) value && value > 0) {
                applyFieldState("R");
                applyFieldState("r");
                applyFieldState("d");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z A i Beta
        else if (sideLength > 0 && beta > 0 && !sideLengthEmpty && !betaEmpty){
            // beta is 360/n, so beta=60 gives n=6 and beta=72 gives n=5.
            sideCount = 360/beta;
            circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
            inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
            alpha = (sideCount-2)*180/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 3 && value == (int) value && value > 0) {
                applyFieldState("R");
                applyFieldState("r");
                applyFieldState("d");
                applyFieldState("alfa");
                // Returning here skips the trailing applyFieldState("beta"), so the typed beta is
                // not written back. The other branches with a typed beta do the same.
                return;
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z R i r
        else if (circumradius > 0 && inradius > 0 && !circumradiusEmpty && !inradiusEmpty){
            // r/R is the cosine of half the central angle. For R=1, r≈0.866, acos gives 30° and
            // n=6, and a = 2√(R² − r²) = 2√0.25 = 1. If r > R, acos returns NaN and the result is
            // rejected below.
            sideCount = 180/Math.toDegrees(Math.acos(inradius/circumradius));
            alpha = (sideCount-2)*180/sideCount;
            beta = 360/sideCount;
            sideLength = 2*Math.sqrt(circumradius*circumradius-inradius*inradius);
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                // From this branch on, the threshold is 2.98 instead of 3, which accepts an n just
                // below 3. The text must still be a positive whole number.
                applyFieldState("a");
                applyFieldState("d");
                applyFieldState("alfa");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z R i Alfa
        else if (circumradius > 0 && alpha > 0 && !circumradiusEmpty && !alphaEmpty){
            sideCount = 360/(180-alpha);
            // The side is the chord of the central angle: a = 2R·sin(180/n). For R=1, n=6 this is
            // 2·0.5 = 1.
            sideLength = 2*circumradius*Math.sin(Math.toRadians(180/sideCount));
            inradius = circumradius * Math.cos(Math.toRadians(180/sideCount));
            beta = 360/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("r");
                applyFieldState("d");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z R i Beta
        else if (circumradius > 0 && beta > 0 && !circumradiusEmpty && !betaEmpty){
            sideCount = 360/beta;
            // Same chord and apothem formulas as the R and alpha branch, with n taken directly
            // from 360/beta.
            sideLength = 2*circumradius*Math.sin(Math.toRadians(180/sideCount));
            inradius = circumradius * Math.cos(Math.toRadians(180/sideCount));
            alpha = (sideCount-2)*180/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("r");
                applyFieldState("d");
                applyFieldState("alfa");
                return;
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z R i d
        else if (circumradius > 0 && diagonal > 0 && !circumradiusEmpty && !diagonalEmpty){
            // The diagonal is a chord of central angle (i+1)·360/n, so asin(d/2R) = (i+1)·180/n.
            // For d≈1.732, R=1, i=1: asin(0.866) = 60° and n = 180·2/60 = 6. d is an input here,
            // so it is neither recomputed nor written.
            sideCount = 180*(vertexIndex+1)/Math.toDegrees(Math.asin(diagonal/(2*circumradius)));
            sideLength = 2*circumradius*Math.sin(Math.toRadians(180/sideCount));
            inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
            alpha = (sideCount-2)*180/sideCount;
            beta = 360/sideCount;

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("r");
                applyFieldState("alfa");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z r i Alfa
        else if (inradius > 0 && alpha > 0 && !inradiusEmpty && !alphaEmpty){
            // n is written out inline as 360/(180 − alpha) because sideCount is only assigned on
            // the next line. R = r/cos(180/n), so r≈0.866 with alpha=120 gives R=1.
            circumradius = inradius/Math.cos(Math.toRadians(180/(360/(180-alpha))));
            sideCount = 360/(180-alpha);
            sideLength = 2*circumradius*Math.sin(Math.toRadians(180/sideCount));
            beta = 360/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("R");
                applyFieldState("d");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z r i Beta
        else if (inradius > 0 && beta > 0 && !inradiusEmpty && !betaEmpty){
            // Same as the r and alpha branch, with n = 360/beta inlined before sideCount is set.
            circumradius = inradius/Math.cos(Math.toRadians(180/(360/beta)));
            sideCount = 360/beta;
            sideLength = 2*circumradius*Math.sin(Math.toRadians(180/sideCount));
            alpha = (sideCount-2)*180/sideCount;
            diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("R");
                applyFieldState("d");
                applyFieldState("alfa");
                return;
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z D i Alfa
        else if (diagonal > 0 && alpha > 0 && !diagonalEmpty && !alphaEmpty){
            sideCount = 360/(180-alpha);
            // Inverts the diagonal formula: a = d·sin(180/n)/sin((i+1)·180/n). For d≈1.732, n=6,
            // i=1 this gives 1.732·0.5/0.866 ≈ 1.
            sideLength = diagonal/(Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount))));
            circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
            inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
            beta = 360/sideCount;

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("R");
                applyFieldState("r");
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        //Z D i Beta
        else if (diagonal > 0 && beta > 0 && !diagonalEmpty && !betaEmpty){
            sideCount = 360/beta;
            // Same inversion as the d and alpha branch, with n from 360/beta.
            sideLength = diagonal/(Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount))));
            circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
            inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
            alpha = (sideCount-2)*180/sideCount;

            applyFieldState("n");
            double value = 0.0;
            try {
                value = Double.parseDouble(sideCountInput.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                // Jeśli tekst pusty lub zawiera nieprawidłowe znaki
            }

            // Bezpieczne sprawdzenie
            if (sideCount >= 2.98 && value == (int) value && value > 0) {
                applyFieldState("a");
                applyFieldState("R");
                applyFieldState("r");
                applyFieldState("alfa");
                return;
            } else {
                updateEmptyFlags();
                validate();
                return;
            }
        }

        else {
            //Z n i R
            if (sideCount > 0 && circumradius > 0 && !sideCountEmpty && !circumradiusEmpty){
                // Pairs with a typed n are tried only after every pair without n. Unlike the
                // branches above, they apply no whole-number check and never return early, so n is
                // used exactly as typed and validate reports a bad n.
                sideLength = 2*circumradius*Math.sin(Math.toRadians(180/sideCount));
                inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
                alpha = (sideCount-2)*180/sideCount;
                beta = 360/sideCount;
                diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

                applyFieldState("a");
                applyFieldState("r");
                applyFieldState("d");
            }

            //Z n i r
            else if (sideCount > 0 && inradius > 0 && !sideCountEmpty && !inradiusEmpty){
                // a = 2r·tan(180/n). For r≈0.866, n=6 this gives 2·0.866·0.577 ≈ 1.
                sideLength = 2*inradius*Math.tan(Math.toRadians(180/sideCount));
                circumradius = inradius/Math.cos(Math.toRadians(180/sideCount));
                alpha = (sideCount-2)*180/sideCount;
                beta = 360/sideCount;
                diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

                applyFieldState("a");
                applyFieldState("R");
                applyFieldState("d");
            }

            //Z n i d
            else if (sideCount > 0 && diagonal > 0 && !sideCountEmpty && !diagonalEmpty){
                // d and n give a by inverting the diagonal ratio. r then follows as
                // a/(2·tan(180/n)) and R as r/cos(180/n).
                sideLength = diagonal/(Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount))));
                inradius = sideLength/(2*Math.tan(Math.toRadians(180/sideCount)));
                circumradius = inradius/Math.cos(Math.toRadians(180/sideCount));
                alpha = (sideCount-2)*180/sideCount;
                beta = 360/sideCount;

                applyFieldState("a");
                applyFieldState("r");
                applyFieldState("R");
            }

            //Z n i a
            else if (sideCount > 0 && sideLength > 0 && !sideCountEmpty && !sideLengthEmpty){
                // From a and n: R = a/(2·sin(180/n)). For a=1, n=6, R = 1/(2·0.5) = 1.
                circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
                inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
                alpha = (sideCount-2)*180/sideCount;
                beta = 360/sideCount;
                diagonal = sideLength*Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount)));

                applyFieldState("r");
                applyFieldState("R");
                applyFieldState("d");
            }

            //Z a, d i i
            else if (sideLength > 0 && diagonal > 0 && vertexIndex > 0 && !sideLengthEmpty && !diagonalEmpty && !vertexIndexEmpty){
                // Needs i to be typed: vertexIndex > 0 and its field not empty, so the default of
                // 1 for an empty field does not qualify. n comes from
                // GeometrySolver.solveSideCount given a, d and i, and is written without the
                // whole-number test used earlier.
                sideCount = GeometrySolver.solveSideCount(sideLength, diagonal, vertexIndex);
                circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
                inradius = circumradius*Math.cos(Math.toRadians(180/sideCount));
                alpha = (sideCount-2)*180/sideCount;
                beta = 360/sideCount;

                applyFieldState("r");
                applyFieldState("R");
                applyFieldState("n");
            }

            //Z r, d i i
            else if (inradius > 0 && diagonal > 0 && vertexIndex > 0 && !inradiusEmpty && !diagonalEmpty && !vertexIndexEmpty){
                // Same as the a, d and i branch, but n comes from GeometrySolver.solveSideCountCos
                // given r, d and i. a is then recovered from d.
                sideCount = GeometrySolver.solveSideCountCos(inradius, diagonal, vertexIndex);
                sideLength = diagonal/(Math.sin(Math.toRadians((vertexIndex+1)*180/sideCount))/Math.sin(Math.toRadians((180/sideCount))));
                circumradius = sideLength/(2*Math.sin(Math.toRadians(180/sideCount)));
                alpha = (sideCount-2)*180/sideCount;
                beta = 360/sideCount;

                applyFieldState("a");
                applyFieldState("R");
                applyFieldState("n");
            }

            else {
                // brak pary danych - zwolnij pola wypełnione wcześniej wyliczonymi wartościami
                if (sideLengthEdited) {
                    // Each computed field is released by clearing its Edited flag and rewriting it
                    // with its variable. readInputs left that variable at 0 for computed fields,
                    // or 1 for vertexIndex.
                    sideLengthEdited = false;
                    inputHelper.setValue(sideLengthInput, sideLength, false);
                }
                if (sideCountEdited) {
                    sideCountEdited = false;
                    inputHelper.setValue(sideCountInput, sideCount, false);
                }
                if (circumradiusEdited) {
                    circumradiusEdited = false;
                    inputHelper.setValue(circumradiusInput, circumradius, false);
                }
                if (inradiusEdited) {
                    inradiusEdited = false;
                    inputHelper.setValue(inradiusInput, inradius, false);
                }
                if (diagonalEdited) {
                    diagonalEdited = false;
                    inputHelper.setValue(diagonalInput, diagonal, false);
                }
                if (vertexIndexEdited) {
                    vertexIndexEdited = false;
                    inputHelper.setValue(vertexIndexInput, vertexIndex, false);
                }
                if (alphaEdited) {
                    alphaEdited = false;
                    inputHelper.setValue(alphaInput, alpha, false);
                }
                if (betaEdited) {
                    betaEdited = false;
                    inputHelper.setValue(betaInput, beta, false);
                }

                //wypisz kąt beta jaki wynika z ostatniej podanej liczby bocznej
                if (alpha > 0 && !alphaEmpty) {
                    // With only alpha usable: beta = 180 − alpha and n = 360/(180 − alpha). For
                    // example alpha=108 gives beta=72 and n=5. n is written even when not whole,
                    // as alpha=100 gives 4.5.
                    beta = 180 - alpha;
                    sideCount = 360 / (180 - alpha);
                    applyFieldState("beta");
                    applyFieldState("n");
                }

                //wypisz kąt alfa jaki wynika z ostatniej podanej liczby bocznej
                if (beta > 0 && !betaEmpty) {
                    // beta=72 gives alpha=108 and n=5. If both angles were typed, this block runs
                    // second, so its n from beta replaces the one from alpha.
                    alpha = 180 - beta;
                    sideCount = 360 / beta;
                    applyFieldState("n");
                    applyFieldState("alfa");
                }

                // sideCountEmpty still holds its value from the top of calculate. So when the n
                // field had no text then, the method stops here even if n was just derived from an
                // angle. It continues only if the n field already held text.
                if (!(sideCount > 0) || sideCountEmpty) {
                    return;
                }

                //wpisz kąty alfa i beta wynikające z liczby boków
                alpha = (sideCount-2)*180/sideCount;
                beta = 360 / sideCount;
            }
            // Runs after every branch that starts with an n pair, as well as the fallback, and
            // fills alpha when its field is locked.
            applyFieldState("alfa");
        }
        // Reached by every path without an early return. That excludes the branches with a typed
        // beta, the rejected-n cases and the fallback's exit when the n field was empty.
        applyFieldState("beta");
    }

    /**
     * Uses the values calculate left behind, so it has to run before the closing readInputs zeroes
     * them.
     */
    public void showResults(){
        double PolePowierzchni, Obwod;
        // The area is n isosceles triangles with apex angle 360/n and legs R: n·R²·sin(360/n)/2. A
        // hexagon with R=1 gives 6·0.866/2 ≈ 2.598.
        PolePowierzchni = (sideCount * circumradius * circumradius * Math.sin(Math.toRadians((360 / sideCount))) / 2);

        // A hexagon with a=1 gives a perimeter of 6.
        Obwod = sideCount * sideLength;

        area = PolePowierzchni;
        perimeter = Obwod;

        //WPISYWANIE UZYSKANYCH WYNIKÓW
        if (PolePowierzchni <= 0 || Double.isNaN(PolePowierzchni)) {
            // A zero, negative or NaN area, for example with R still 0 when no pair is known,
            // shows a single space instead of a number.
            areaText.setText(" ");
        } else {
            areaText.setText(formatter.formatDecimal(PolePowierzchni));
        }

        // The perimeter is blanked when it is zero, negative, NaN or infinite.
        if (Obwod <= 0 || Double.isNaN(Obwod) || Double.isInfinite(Obwod)) {
            perimeterText.setText(" ");
        } else {
            perimeterText.setText(formatter.formatDecimal(Obwod));
        }
    }

    /**
     * Rebuilds the working values from typed text only. Everything is zeroed, then each field that
     * is neither empty nor computed is parsed. Computed fields are skipped, so derived numbers
     * never come back into calculate as inputs.
     */
    public void readInputs(){
        // Reset wartości
        sideLength = 0;
        sideCount = 0;
        circumradius = 0;
        inradius = 0;
        diagonal = 0;
        vertexIndex = 0;
        alpha = 0;
        beta = 0;

        // Flags must be current before the empty and computed tests below.
        updateEmptyFlags();

        String temp;

        if (sideLengthEmpty || sideLengthEdited) {
            sideLength = 0;
        } else {
            try {
                // Text is read through getInputText. A parse failure leaves 0 and puts an error on
                // the field.
                temp = getInputText(sideLengthInput);
                sideLength = Double.parseDouble(temp);
            } catch (NumberFormatException e) {
                sideLength = 0;
                sideLengthInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (sideCountEmpty || sideCountEdited) {
            sideCount = 0;
        } else {
            try {
                temp = getInputText(sideCountInput);
                sideCount = Double.parseDouble(temp);
            } catch (NumberFormatException e) {
                sideCount = 0;
                sideCountInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (circumradiusEmpty || circumradiusEdited) {
            circumradius = 0;
        } else {
            try {
                temp = getInputText(circumradiusInput);
                circumradius = Double.parseDouble(temp);
            } catch (NumberFormatException e) {
                circumradius = 0;
                circumradiusInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (inradiusEmpty || inradiusEdited) {
            inradius = 0;
        } else {
            try {
                temp = getInputText(inradiusInput);
                inradius = Double.parseDouble(temp);
            } catch (NumberFormatException e) {
                inradius = 0;
                inradiusInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (diagonalEmpty || diagonalEdited) {
            diagonal = 0;
        } else {
            try {
                temp = getInputText(diagonalInput);
                diagonal = Double.parseDouble(temp);
            } catch (NumberFormatException e) {
                diagonal = 0;
                diagonalInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (vertexIndexEmpty || vertexIndexEdited) {
            // An empty, computed or unparseable index defaults to 1. The (i+1) in the diagonal
            // formulas then becomes 2, making d the diagonal that spans two sides.
            vertexIndex = 1;
        } else {
            try {
                temp = getInputText(vertexIndexInput);
                vertexIndex = Double.parseDouble(temp);
            } catch (NumberFormatException e) {
                vertexIndex = 1;
                vertexIndexInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (alphaEmpty || alphaEdited) {
            alpha = 0;
        } else {
            try {
                if (angleMinSecOn){
                    // With minutes-seconds input enabled, angle text is parsed by parseAngle. A
                    // NumberFormatException from it is handled like a plain parse failure.
                    alpha = parseAngle(alphaInput);
                }
                else{
                    temp = getInputText(alphaInput);
                    alpha = Double.parseDouble(temp);
                }
            } catch (NumberFormatException e) {
                alpha = 0;
                alphaInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (betaEmpty || betaEdited) {
            beta = 0;
        } else {
            try {
                if (angleMinSecOn){
                    beta = parseAngle(betaInput);
                }
                else{
                    temp = getInputText(betaInput);
                    beta = Double.parseDouble(temp);
                }
            } catch (NumberFormatException e) {
                beta = 0;
                betaInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Clears every error first, then checks the values. The sign checks apply whatever the focus.
     * The geometric checks only mark the focused field, and only when none of the values involved
     * is computed, so a derived value never raises an error on its own field.
     */
    public void validate(){
        //POPRAWNOSC WARTOSCI
        sideLengthInput.setError(null);
        sideCountInput.setError(null);
        circumradiusInput.setError(null);
        inradiusInput.setError(null);
        diagonalInput.setError(null);
        vertexIndexInput.setError(null);
        alphaInput.setError(null);
        betaInput.setError(null);
        if (sideLength < 0){
            sideLengthInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }
        if (sideCount < 0){
            sideCountInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }
        if (circumradius < 0){
            circumradiusInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }
        if (inradius < 0){
            inradiusInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }
        if (alpha < 0){
            alphaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }
        if (beta < 0){
            betaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }
        if (vertexIndex < 0){
            vertexIndexInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)  + "0");
        }

        // NaN or infinite n is skipped. For example, a rejected asin leaves n as NaN.
        if (!Double.isNaN(sideCount) && !Double.isInfinite(sideCount)) {
            double x = 0;
            try {
                // Najpierw normalizuj: zamień przecinek i arabski separator dziesiętny na kropkę
                String normalized = formatter.formatDecimal(sideCount)
                        .replace(',', '.')
                        .replace('\u066B', '.'); // arabski separator dziesiętny

                // Teraz parsuj
                x = Double.parseDouble(normalized);
            } catch (NumberFormatException e) {
                x = 0;
            }

            // A non-whole n is reported on whichever of these fields currently has focus.
            if (x != (int) x) {
                if (inradiusFocused){
                    inradiusInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
                if (circumradiusFocused){
                    circumradiusInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
                if (sideLengthFocused){
                    sideLengthInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
                if (alphaFocused){
                    alphaInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
                if (betaFocused){
                    betaInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
                if (diagonalFocused){
                    diagonalInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
                if (vertexIndexFocused){
                    vertexIndexInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                }
            }
        }

        // A side is a chord, so it must be shorter than the diameter 2R. The message gives the
        // limit, for example R=1 requires a < 2.
        if (sideLength >= 2*circumradius && sideLengthFocused && sideLength > 0 && circumradius > 0 && !sideLengthEdited && !circumradiusEdited){
            sideLengthInput.setError(getString(R.string.bok_a_musi_byc_mniejszy_2R) + formatter.formatDecimal(2 * circumradius));
        }
        // Same check, reported on the R field with a/2 as the lower bound.
        if (sideLength >= 2*circumradius && circumradiusFocused && sideLength > 0 && circumradius > 0 && !sideLengthEdited && !circumradiusEdited){
            circumradiusInput.setError(getString(R.string.promien_R_musi_byc_wiekszy_a_2) + formatter.formatDecimal(sideLength/2));
        }
        // n must be a whole number of at least 3. The same message appears on a focused alpha or
        // beta field, because each angle determines n.
        if ((sideCount != (int) sideCount || sideCount < 3) && sideCountFocused && sideCount > 0 && !sideCountEdited){
            sideCountInput.setError(getString(R.string.liczba_bokow_n_musi_byc_liczba_naturalna_wiekszarowna_3));
        }
        if ((sideCount != (int) sideCount || sideCount < 3) && alphaFocused && alpha > 0 && !alphaEdited){
            alphaInput.setError(getString(R.string.liczba_bokow_n_musi_byc_liczba_naturalna_wiekszarowna_3));
        }
        if ((sideCount != (int) sideCount || sideCount < 3) && betaFocused && beta > 0 && !betaEdited){
            betaInput.setError(getString(R.string.liczba_bokow_n_musi_byc_liczba_naturalna_wiekszarowna_3));
        }
        // i may be at most n − 3, so a hexagon allows i up to 3. The message gives n − 3.
        if (vertexIndex > sideCount - 3 && vertexIndexFocused && vertexIndex > 0 && sideCount > 0 && !vertexIndexEdited){
            vertexIndexInput.setError(getString(R.string.liczba_i_musi_byc_mniejszarowna_n3) + formatter.formatDecimal(sideCount - 3));
        }
        // i must also be a whole number, and this check runs after the range check.
        if (vertexIndex != (int) vertexIndex && vertexIndexFocused && vertexIndex > 0 && !vertexIndexEdited){
            vertexIndexInput.setError(getString(R.string.liczba_i_musi_byc_liczba_naturalna));
        }
        // The inradius must be strictly below the circumradius, so equal values are rejected as
        // well.
        if (inradius >= circumradius && inradiusFocused && inradius > 0 && circumradius > 0 && !inradiusEdited && !circumradiusEdited){
            inradiusInput.setError(getString(R.string.promien_r_musi_byc_mniejszy_R) + formatter.formatDecimal(circumradius));
        }
        if (inradius >= circumradius && circumradiusFocused && inradius > 0 && circumradius > 0 && !inradiusEdited && !circumradiusEdited){
            circumradiusInput.setError(getString(R.string.promien_R_musi_byc_wiekszy_r) + formatter.formatDecimal(inradius));
        }
        // Only d > 2R is flagged, so a diagonal equal to the diameter is accepted.
        if (diagonal > 2 * circumradius && diagonalFocused && diagonal > 0 && circumradius > 0 && !diagonalEdited && !circumradiusEdited){
            diagonalInput.setError(getString(R.string.przekatne_d_musi_byc_mniejsza_2R) + formatter.formatDecimal(2 * circumradius));
        }
        if (diagonal > 2 * circumradius && circumradiusFocused && diagonal > 0 && circumradius > 0 && !diagonalEdited && !circumradiusEdited){
            circumradiusInput.setError(getString(R.string.promien_R_musi_byc_wiekszy_d2) + formatter.formatDecimal(diagonal/2));
        }
        // The interior angle and beta must each be below 180 degrees.
        if (alpha >= 180 && alphaFocused && !alphaEdited){
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_180));
        }
        if (beta >= 180 && betaFocused && !betaEdited){
            betaInput.setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }
    }

    /**
     * Digit count taken from the myPrecision preference, default 3. In this class it is assigned
     * only when that preference changes.
     */
    int precision;

    /**
     * Takes a snapshot of emptiness, focus and locked state for all eight fields. calculate,
     * readInputs and applyFieldState all read this snapshot, so it must be refreshed after field
     * texts change.
     */
    public void updateEmptyFlags() {
        sideLengthEmpty = sideLengthInput.getText().toString().isEmpty();
        sideCountEmpty = sideCountInput.getText().toString().isEmpty();
        circumradiusEmpty = circumradiusInput.getText().toString().isEmpty();
        inradiusEmpty = inradiusInput.getText().toString().isEmpty();
        diagonalEmpty = diagonalInput.getText().toString().isEmpty();
        vertexIndexEmpty = vertexIndexInput.getText().toString().isEmpty();
        alphaEmpty = alphaInput.getText().toString().isEmpty();
        betaEmpty = betaInput.getText().toString().isEmpty();

        sideLengthFocused = sideLengthInput.isFocused();
        sideCountFocused = sideCountInput.isFocused();
        circumradiusFocused = circumradiusInput.isFocused();
        inradiusFocused = inradiusInput.isFocused();
        diagonalFocused = diagonalInput.isFocused();
        vertexIndexFocused = vertexIndexInput.isFocused();
        alphaFocused = alphaInput.isFocused();
        betaFocused = betaInput.isFocused();

        sideLengthLocked = sideLengthEmpty || sideLengthEdited;
        sideCountLocked = sideCountEmpty || sideCountEdited;
        circumradiusLocked = circumradiusEmpty || circumradiusEdited;
        inradiusLocked = inradiusEmpty || inradiusEdited;
        diagonalLocked = diagonalEmpty || diagonalEdited;
        vertexIndexLocked = vertexIndexEmpty || vertexIndexEdited;
        alphaLocked = alphaEmpty || alphaEdited;
        betaLocked = betaEmpty || betaEdited;
    }

    /**
     * Writes one derived value into its field, selected by the key a, R, r, d, n, alfa, beta or i.
     * An unfocused, locked field is marked computed and gets the value, with FieldStyler's flag
     * true only for positive values. A computed field that now has focus is released and rewritten
     * with the flag false. A typed field that is not empty is left alone.
     */
    public void applyFieldState(String field) {
        switch (field) {
            case "a":
                if (!sideLengthFocused && sideLengthLocked) {
                    sideLengthEdited = true;
                    if (sideLength > 0) inputHelper.setValue(sideLengthInput, sideLength, true);
                    else inputHelper.setValue(sideLengthInput, sideLength, false);
                } else if (sideLengthEdited) {
                    sideLengthEdited = false;
                    inputHelper.setValue(sideLengthInput, sideLength, false);
                }
                break;

            case "R":
                if (!circumradiusFocused && circumradiusLocked) {
                    circumradiusEdited = true;
                    if (circumradius > 0) inputHelper.setValue(circumradiusInput, circumradius, true);
                    else inputHelper.setValue(circumradiusInput, circumradius, false);
                } else if (circumradiusEdited) {
                    circumradiusEdited = false;
                    inputHelper.setValue(circumradiusInput, circumradius, false);
                }
                break;

            case "r":
                if (!inradiusFocused && inradiusLocked) {
                    inradiusEdited = true;
                    if (inradius > 0) inputHelper.setValue(inradiusInput, inradius, true);
                    else inputHelper.setValue(inradiusInput, inradius, false);
                } else if (inradiusEdited) {
                    inradiusEdited = false;
                    inputHelper.setValue(inradiusInput, inradius, false);
                }
                break;

            case "d":
                if (!diagonalFocused && diagonalLocked) {
                    diagonalEdited = true;
                    if (diagonal > 0) inputHelper.setValue(diagonalInput, diagonal, true);
                    else inputHelper.setValue(diagonalInput, diagonal, false);
                } else if (diagonalEdited) {
                    diagonalEdited = false;
                    inputHelper.setValue(diagonalInput, diagonal, false);
                }
                break;

            case "n":
                if (!sideCountFocused && sideCountLocked) {
                    sideCountEdited = true;
                    if (sideCount > 0) inputHelper.setValue(sideCountInput, sideCount, true);
                    else inputHelper.setValue(sideCountInput, sideCount, false);
                } else if (sideCountEdited) {
                    sideCountEdited = false;
                    inputHelper.setValue(sideCountInput, sideCount, false);
                }
                break;

            case "alfa":
                if (!alphaFocused && alphaLocked) {
                    alphaEdited = true;
                    // Angles are written through setNumericValue instead of the setValue used for
                    // lengths and counts.
                    if (alpha > 0) inputHelper.setNumericValue(alphaInput, alpha, true);
                    else inputHelper.setNumericValue(alphaInput, alpha, false);
                } else if (alphaEdited) {
                    alphaEdited = false;
                    inputHelper.setNumericValue(alphaInput, alpha, false);
                }
                break;

            case "beta":
                if (!betaFocused && betaLocked) {
                    betaEdited = true;
                    if (beta > 0) inputHelper.setNumericValue(betaInput, beta, true);
                } else if (betaEdited) {
                    betaEdited = false;
                    inputHelper.setNumericValue(betaInput, beta, false);
                }
                break;

            case "i":
                if (!vertexIndexFocused && vertexIndexLocked) {
                    vertexIndexEdited = true;
                    if (vertexIndex > 0) inputHelper.setValue(vertexIndexInput, vertexIndex, true);
                } else if (vertexIndexEdited) {
                    vertexIndexEdited = false;
                    inputHelper.setValue(vertexIndexInput, vertexIndex, false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the navigation drawer first, then hides the custom keyboard, and only then
        // falls through to the default behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. The layout is set before any findViewById, the formatter exists before
     * the preference listener that uses it is registered, and the fields are looked up before the
     * keyboard and FieldStyler attach to them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_9_start);

        // The tile position comes from the launching intent first and from saved state only when
        // there are no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // zmiana nazwy obrazka do animacji sunięcia
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The image's transition name is the tile position, which lets the shared-element
            // transition match it by that name.
            String name = String.valueOf(transitionPos);
            ImageView iv = findViewById(R.id.im);
            iv.setTransitionName(name);

            // nadanie efektu animacji sunięcia
            if (prefs.getBoolean("isOn", true)) {
                // The slide runs only when the isOn preference is true, which is the default. The
                // status bar and navigation bar backgrounds are excluded from it.
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f9); //wyświetla formułę

        menuHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // The listener is kept in a field because SharedPreferences keeps registered listeners
        // only weakly, and onDestroy needs this same instance to unregister it.
        prefsListener = (prefs, key) -> onPreferenceChanged(prefs, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        sideLengthInput = findViewById(R.id.et_a);
        sideCountInput = findViewById(R.id.et_n);
        circumradiusInput = findViewById(R.id.et_R);
        inradiusInput = findViewById(R.id.et_r);
        diagonalInput = findViewById(R.id.et_d);
        vertexIndexInput = findViewById(R.id.et_i);
        alphaInput = findViewById(R.id.et_alfa);
        betaInput = findViewById(R.id.et_beta);
        areaText = findViewById(R.id.equals_a);
        perimeterText = findViewById(R.id.equals_u);

        //klawiatura
        angleMinSecOn = prefs.getBoolean("isAngleMinSecOn", false);
        // The minutes-seconds keyboard layout is chosen once, here, and that is why a change to
        // the preference recreates the activity.
        int keyboardXml = angleMinSecOn ? R.xml.keyboard_minutes : R.xml.keyboard;

        // The keyboard receives the same textWatcher as FieldStyler and is attached to all eight
        // input fields below.
        keyboard = new KeyboardController(this, keyboardXml, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), menuHelper);
        keyboard.attachTo(sideLengthInput);
        keyboard.attachTo(sideCountInput);
        keyboard.attachTo(circumradiusInput);
        keyboard.attachTo(inradiusInput);
        keyboard.attachTo(diagonalInput);
        keyboard.attachTo(vertexIndexInput);
        keyboard.attachTo(alphaInput);
        keyboard.attachTo(betaInput);

        inputHelper = new FieldStyler(this, textWatcher, formatter);

        // ustawienia dla alfa i beta (kawałek formuły)
        TextView alpha = findViewById(R.id.tv_alfa);
        TextView beta = findViewById(R.id.tv_beta);
        // toSpanned renders the HTML, so the degree sign appears as a small raised o.
        alpha.setText(inputHelper.toSpanned("α<sup><small>o</small></sup>="));
        beta.setText(inputHelper.toSpanned("β<sup><small>o</small></sup>="));
        alpha.setMinLines(2);
        beta.setMinLines(2);

        menuHelper.playHintAnimation();
        menuHelper.setupTouchEffects();
        menuHelper.showFavouriteButton(View.GONE);

        new ToolbarController(this);
        menuHelper.updateInstructionText( 2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The Edited flags are restored before any text is set, so the split between computed and
        // typed fields is in place when the texts change.
        sideLengthEdited = savedInstanceState.getBoolean("ETa");
        sideCountEdited = savedInstanceState.getBoolean("ETn");
        circumradiusEdited = savedInstanceState.getBoolean("ETR");
        inradiusEdited = savedInstanceState.getBoolean("ETr");
        diagonalEdited = savedInstanceState.getBoolean("ETd");
        vertexIndexEdited = savedInstanceState.getBoolean("ETi");
        alphaEdited = savedInstanceState.getBoolean("ETalfa");
        betaEdited = savedInstanceState.getBoolean("ETbeta");
        // Text is restored only for fields the user typed into. Computed fields get no saved text
        // back here.
        if (!sideLengthEdited) {
            sideLengthInput.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!sideCountEdited) {
            sideCountInput.setText(savedInstanceState.getString("ETn_s"));
        }
        if (!circumradiusEdited) {
            circumradiusInput.setText(savedInstanceState.getString("ETR_s"));
        }
        if (!inradiusEdited) {
            inradiusInput.setText(savedInstanceState.getString("ETr_s"));
        }
        if (!diagonalEdited) {
            diagonalInput.setText(savedInstanceState.getString("ETd_s"));
        }
        if (!vertexIndexEdited) {
            vertexIndexInput.setText(savedInstanceState.getString("ETi_s"));
        }
        if (!alphaEdited) {
            alphaInput.setText(savedInstanceState.getString("ETalfa_s"));
        }
        if (!betaEdited) {
            betaInput.setText(savedInstanceState.getString("ETbeta_s"));
        }

        // Each field's read-only style follows its restored Edited flag.
        inputHelper.setReadOnlyStyle(sideLengthInput,sideLengthEdited);
        inputHelper.setReadOnlyStyle(sideCountInput,sideCountEdited);
        inputHelper.setReadOnlyStyle(circumradiusInput,circumradiusEdited);
        inputHelper.setReadOnlyStyle(inradiusInput,inradiusEdited);
        inputHelper.setReadOnlyStyle(diagonalInput,diagonalEdited);
        inputHelper.setReadOnlyStyle(vertexIndexInput,vertexIndexEdited);
        inputHelper.setReadOnlyStyle(alphaInput,alphaEdited);
        inputHelper.setReadOnlyStyle(betaInput,betaEdited);

        // Overrides any position read in onCreate with the saved one.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Each field's Edited flag and text are saved under matching keys (ETa, ETa_s and so on)
        // that onRestoreInstanceState reads back.
        savedInstanceState.putBoolean("ETa", sideLengthEdited);
        savedInstanceState.putBoolean("ETn", sideCountEdited);
        savedInstanceState.putBoolean("ETR", circumradiusEdited);
        savedInstanceState.putBoolean("ETr", inradiusEdited);
        savedInstanceState.putBoolean("ETd", diagonalEdited);
        savedInstanceState.putBoolean("ETi", vertexIndexEdited);
        savedInstanceState.putBoolean("ETalfa", alphaEdited);
        savedInstanceState.putBoolean("ETbeta", betaEdited);
        savedInstanceState.putString("ETa_s", sideLengthInput.getText().toString());
        savedInstanceState.putString("ETn_s", sideCountInput.getText().toString());
        savedInstanceState.putString("ETR_s", circumradiusInput.getText().toString());
        savedInstanceState.putString("ETr_s", inradiusInput.getText().toString());
        savedInstanceState.putString("ETd_s", diagonalInput.getText().toString());
        savedInstanceState.putString("ETi_s", vertexIndexInput.getText().toString());
        savedInstanceState.putString("ETalfa_s", alphaInput.getText().toString());
        savedInstanceState.putString("ETbeta_s", betaInput.getText().toString());
        savedInstanceState.putInt("TRANS_VIEW", transitionPos); //zapisuje pozycję kafelka dla animacji
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance registered in onCreate.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
