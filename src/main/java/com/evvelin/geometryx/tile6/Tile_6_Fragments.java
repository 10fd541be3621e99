/*
 * Solves a right triangle made of rectangle sides a and b and diagonal d from any two entered
 * values, then shows the area, the perimeter and the halves a/2 and b/2. Alfa is the angle between
 * a and d, and beta = 90 − alfa. Each afterTextChanged of the shared textWatcher, and each
 * precision change, runs readInputs, showValidationErrors, solveTriangle, updateResults and
 * readInputs in that order. The editing flags mark fields that hold solver output: readInputs
 * reads those fields as 0, and setComputedState sets or clears the flags as it writes results. The
 * flags and the field texts survive recreation through the saved-state bundle.
 */
package com.evvelin.geometryx.tile6;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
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
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_6_Fragments extends BaseActivity {
    /**
     * Default shared preferences, read for the transition switch and the angle format and watched
     * by preferenceListener for precision and angle-format changes.
     */
    SharedPreferences prefs;
    /**
     * Kept in a field so that onDestroy unregisters the same object that onCreate registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Inputs for side a, side b, diagonal d and the two acute angles; they also receive solver
     * output.
     */
    EditText etA, etB, etD, etAlfa, etBeta;
    /**
     * Result views for area, perimeter, x (a/2) and y (b/2); a single space stands for no result.
     */
    TextView equalsA, equalsPerimeter, equalsXs, equalsYs;
    // Variables to store in bundle
    boolean editingA = false;
    boolean editingB = false;
    boolean editingD = false;
    boolean editingAlfa = false;
    boolean editingBeta = false;
    // Empty fields
    boolean emptyA, emptyB, emptyD, emptyAlfa, emptyBeta;
    // Focused fields
    boolean lockedA, lockedB, lockedD, lockedAlfa, lockedBeta;
    // Empty or computed fields
    boolean focusedA, focusedB, focusedD, focusedAlfa, focusedBeta;
    /**
     * Custom on-screen keyboard attached to the five inputs; onBackPressed hides it before leaving
     * the screen.
     */
    KeyboardController keyboardController;
    // Variables to calculation
    double sideA, sideB, sideD;
    /**
     * Angles are in degrees and become radians only inside trig calls; 0 in any of these values
     * means unknown, because every solver condition requires a value > 0.
     */
    double angleAlfa, angleBeta;
    double areaRect;
    /**
     * d²·sin(alfa)·cos(alfa), which equals a·b for a solved triangle; it is shown as the area when
     * areaRect is not positive.
     */
    double areaParallelogram;
    double perimeter;
    /**
     * d·sin(alfa)/2, which equals b/2; it is the y result when halfSideB is not positive.
     */
    double triangleHeight;
    double halfSideA;
    double halfSideB;
    /**
     * Position received as TRANSITION_POS; it also serves as the header image's transition name
     * and is kept in the bundle under TRANS_VIEW.
     */
    int transitionPos = 0;
    /**
     * Set from the myPrecision preference (default 3) only when that preference changes, and then
     * passed to numberFormatter.
     */
    int precision;

    MainScreenController screenHelper;
    FieldStyler inputFieldHelper;
    GeometryFormatter numberFormatter;

    /**
     * Read once in onCreate; it picks the keyboard layout and the angle parser, so changing it
     * recreates the activity.
     */
    boolean angleMinSecOn = false;

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision") ) {
            precision = sharedPreferences.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            // Reruns the same pipeline as textWatcher so that every shown value is redrawn with
            // the new number of decimals.
            readInputs();
            showValidationErrors();
            solveTriangle();
            updateResults();
            readInputs();
        }
        // The keyboard layout and the angle parsing mode are set only in onCreate, so a format
        // change needs a fresh activity.
        if (key.equals("isAngleMinSecOn")) {
            // Recreate activity when angle format is changed
            recreate();
        }
    }

    /**
     * Tries the known pairs in a fixed order and solves with the first pair whose two fields are
     * non-empty and positive; later pairs are ignored. Values come from readInputs, so an empty,
     * unparsable or solver-filled field counts as 0 and never matches. The branches whose input
     * includes beta return before the final setComputedState("beta") call.
     */
    public void solveTriangle() {
        updateEmptyFlags();

        // Needs b < d, because at b = d asin gives 90 and a becomes 0. Example: d=5, b=3 gives
        // alfa = asin(0.6) ≈ 36.87, beta ≈ 53.13 and a = √(25−9) = 4.
        if (sideD > 0 && sideB > 0 && sideB < sideD && !emptyD && !emptyB) {
            //d, b
            angleAlfa = Math.asin(sideB / sideD);
            angleAlfa = Math.toDegrees(angleAlfa);
            angleBeta = 90 - angleAlfa;
            sideA = Math.sqrt(sideD * sideD - sideB * sideB);
            setComputedState("a");
            setComputedState("alfa");
        } else if (sideB > 0 && angleAlfa > 0 && !emptyB && !emptyAlfa) {
            //b, alfa
            angleBeta = 90 - angleAlfa;
            // b is the leg opposite alfa, so d = b/sin(alfa) and a = d·cos(alfa); b=3 with
            // alfa=36.87 gives d=5 and a=4.
            sideD = sideB / Math.sin(Math.toRadians(angleAlfa));
            sideA = sideD * Math.cos(Math.toRadians(angleAlfa));
            setComputedState("a");
            setComputedState("d");
        } else if (angleBeta > 0 && sideB > 0 && !emptyBeta && !emptyB) {
            //b, beta
            angleAlfa = 90 - angleBeta;
            // cos(beta) equals sin(alfa), so this gives the same d = b/sin(alfa) as the branch
            // above.
            sideD = sideB / Math.cos(Math.toRadians(angleBeta));
            sideA = sideD * Math.cos(Math.toRadians(angleAlfa));
            setComputedState("a");
            setComputedState("d");
            setComputedState("alfa");
            return;
        } else if(sideD > 0 && angleAlfa > 0 && !emptyD && !emptyAlfa) {
            //d, alfa
            angleBeta = 90 - angleAlfa;
            // Example: d=5, alfa=36.87 gives b = 5·0.6 = 3 and a = 5·0.8 = 4.
            sideB = sideD * Math.sin(Math.toRadians(angleAlfa));
            sideA = sideD * Math.cos(Math.toRadians(angleAlfa));
            setComputedState("a");
            setComputedState("b");
        } else if(angleBeta > 0 && sideD > 0 && !emptyBeta && !emptyD) {
            //beta, d
            angleAlfa = 90 - angleBeta;
            sideB = sideD * Math.sin(Math.toRadians(angleAlfa));
            sideA = sideD * Math.cos(Math.toRadians(angleAlfa));
            setComputedState("a");
            setComputedState("b");
            setComputedState("alfa");
            return;
        } else if(sideA > 0 && angleAlfa > 0 && !emptyA && !emptyAlfa) {
            //a,alfa
            angleBeta = 90 - angleAlfa;
            // Example: a=4, alfa=36.87 gives b = 4·tan(36.87°) = 3, then d = 3/sin(36.87°) = 5.
            sideB = sideA * Math.tan(Math.toRadians(angleAlfa));
            sideD = sideB / Math.sin(Math.toRadians(angleAlfa));
            setComputedState("b");
            setComputedState("d");
        } else if(sideA > 0 && sideD > 0 && sideA < sideD && !emptyA && !emptyD) {
            //a, d
            angleAlfa = Math.acos(sideA / sideD);
            angleAlfa = Math.toDegrees(angleAlfa);
            angleBeta = 90 - angleAlfa;
            sideB = Math.sqrt(sideD * sideD - sideA * sideA);
            setComputedState("b");
            setComputedState("alfa");
        } else if(sideA > 0 && angleBeta > 0 && !emptyA && !emptyBeta) {
            // a, beta
            angleAlfa = 90 - angleBeta;
            sideB = sideA * Math.tan(Math.toRadians(angleAlfa));
            // sin(beta) equals cos(alfa), so d = a/cos(alfa).
            sideD = sideA / Math.sin(Math.toRadians(angleBeta));
            setComputedState("b");
            setComputedState("d");
            setComputedState("alfa");
            return;
        } else if(sideA > 0 && sideB > 0 && !emptyA && !emptyB){
            //a, b
            sideD = Math.sqrt(sideA * sideA + sideB * sideB);
            angleAlfa = Math.asin(sideB / sideD);
            angleAlfa = Math.toDegrees(angleAlfa);
            angleBeta = 90 - angleAlfa;
            setComputedState("d");
            setComputedState("alfa");
        } else {
            // if triangle not solved remove editing
            if (editingA) {
                editingA = false;
                inputFieldHelper.setValue(etA, sideA, false);
            }
            if (editingB) {
                editingB = false;
                inputFieldHelper.setValue(etB, sideB, false);
            }
            if (editingD) {
                editingD = false;
                inputFieldHelper.setValue(etD, sideD, false);
            }
            if (editingAlfa) {
                editingAlfa = false;
                inputFieldHelper.setValue(etAlfa, angleAlfa, false);
            }
            if (editingBeta) {
                editingBeta = false;
                inputFieldHelper.setValue(etBeta, angleBeta, false);
            }

            // If alfa was found solve beta angle
            if (angleAlfa > 0 && !emptyAlfa) {
                // A lone alfa still yields beta and falls through to setComputedState("beta");
                // alfa=30 gives beta=60.
                angleBeta = 90 - angleAlfa;
            } else if (angleBeta > 0 && !emptyBeta){
                // A lone beta yields alfa, so beta=25 gives alfa=65; the return skips the beta
                // update because beta was typed.
                angleAlfa = 90 - angleBeta;
                setComputedState("alfa");
                return;
            } else {
                // Neither angle is known, so there is nothing to fill.
                return;
            }
        }
        // Reached only by branches that derived beta from alfa.
        setComputedState("beta");
    }

    /**
     * Works on the solved values before the closing readInputs zeroes the solver-filled ones
     * again.
     */
    public void updateResults() {
        areaRect = sideA * sideB;
        // Equals a·b when a = d·cos(alfa) and b = d·sin(alfa): d=5, alfa=36.87 gives 25·0.6·0.8 =
        // 12 = 3·4.
        areaParallelogram = sideD * sideD * Math.sin(Math.toRadians(angleAlfa)) * Math.cos(Math.toRadians(angleAlfa));
        perimeter = 2 * sideA + 2 * sideB;
        halfSideA = sideA / 2;
        halfSideB = sideB / 2;
        triangleHeight = sideD * Math.sin(Math.toRadians(angleAlfa)) / 2;
        // Set values to text view
        if (areaRect <= 0 && areaParallelogram <= 0) {
            equalsA.setText(" ");
        } else {
            equalsA.setText(numberFormatter.formatDecimal(areaRect <= 0 ? areaParallelogram : areaRect));
        }

        // The perimeter needs both sides, so a single positive side shows nothing.
        if (perimeter <= 0 || sideA <= 0 || sideB <= 0) {
            equalsPerimeter.setText(" ");
        } else {
            equalsPerimeter.setText(numberFormatter.formatDecimal(perimeter));
        }
        if (sideA <= 0){
            equalsXs.setText(" ");
        } else {
            equalsXs.setText(numberFormatter.formatDecimal(halfSideA));
        }
        if (halfSideB <= 0 && triangleHeight <= 0){
            equalsYs.setText(" ");
        } else {
            // Falls back to triangleHeight only when b/2 is not positive.
            equalsYs.setText(numberFormatter.formatDecimal(halfSideB <= 0 ? triangleHeight : halfSideB));
        }
    }
    /**
     * Resets all five values to 0 and then parses each field that is non-empty and not
     * solver-filled; a parse failure keeps 0 and puts an error on that field. The empty flags are
     * refreshed first because the checks below depend on them.
     */
    public void readInputs() {
        updateEmptyFlags();
        sideA = 0;
        sideB = 0;
        sideD = 0;
        angleAlfa = 0;
        angleBeta = 0;

        if (!emptyA && !editingA) {
            try {
                sideA = Double.parseDouble(getInputText(etA));
            } catch (NumberFormatException e) {
                sideA = 0;
                etA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideA = 0;
        }
        if (!emptyB && !editingB) {
            try {
                sideB = Double.parseDouble(getInputText(etB));
            } catch (NumberFormatException e) {
                sideB = 0;
                etB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideB = 0;
        }

        if (!emptyD && !editingD) {
            try {
                sideD = Double.parseDouble(getInputText(etD));
            } catch (NumberFormatException e) {
                sideD = 0;
                etD.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideD = 0;
        }
        if (!emptyAlfa && !editingAlfa) {
            try {
                if (angleMinSecOn) {
                    // In minute/second mode the angle text goes through parseAngle instead of a
                    // plain double parse; a NumberFormatException from either path is handled the
                    // same way.
                    angleAlfa = parseAngle(etAlfa);
                } else {
                    angleAlfa = Double.parseDouble(getInputText(etAlfa));
                }
            } catch (NumberFormatException e) {
                angleAlfa = 0;
                etAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleAlfa = 0;
        }
        if (!emptyBeta && !editingBeta) {
            try {
                if (angleMinSecOn) {
                    angleBeta = parseAngle(etBeta);
                } else {
                    angleBeta = Double.parseDouble(getInputText(etBeta));
                }
            } catch (NumberFormatException e) {
                angleBeta = 0;
                etBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleBeta = 0;
        }
    }

    /**
     * Clears every field error first, including parse errors that readInputs has just set; the
     * pipeline's closing readInputs sets those again.
     */
    public void showValidationErrors() {
        // Validate read data from input fields
        etA.setError(null);
        etB.setError(null);
        etD.setError(null);
        etAlfa.setError(null);
        etBeta.setError(null);

        if (sideA < 0) {
            etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB < 0) {
            etB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideD < 0) {
            etD.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleAlfa < 0) {
            etAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleBeta < 0) {
            etBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        // A leg must be shorter than diagonal d. The error goes only on whichever field of the
        // pair has focus, and is skipped when either field is solver-filled. Example: with d=5,
        // typing 6 into a focused etB shows the limit 5.
        if (sideD <= sideB && lockedB && sideD > 0 && sideB > 0 && !editingD && !editingB) {
            etB.setError(getString(R.string.bok_b_musi_byc_mniejsza_d) + numberFormatter.formatDecimal(sideD));
        }
        if (sideD <= sideB && lockedD && sideB > 0 && sideD > 0 && !editingD && !editingB) {
            etD.setError(getString(R.string.przekatna_d_musi_byc_wieksza_b) + numberFormatter.formatDecimal(sideB));
        }
        if (sideD <= sideA && lockedA && sideD > 0 && sideA > 0 && !editingD && !editingA) {
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy_d) + numberFormatter.formatDecimal(sideD));
        }
        if (sideD <= sideA && lockedD && sideA > 0 && sideD > 0 && !editingD && !editingA) {
            etD.setError(getString(R.string.przekatna_d_musi_byc_wieksza_a) + numberFormatter.formatDecimal(sideA));
        }
        // Angles of 90 or more are flagged only while that field has focus.
        if (angleAlfa >= 90 && lockedAlfa && !editingAlfa) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_90));
        }
        if (angleBeta >= 90 && lockedBeta && !editingBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy_90));
        }
    }

    /**
     * Must run before any of the empty, locked or focused flags are read; readInputs and
     * solveTriangle both call it first.
     */
    public void updateEmptyFlags(){
        // Empty fields
        emptyA = etA.getText().toString().isEmpty();
        emptyB = etB.getText().toString().isEmpty();
        emptyD = etD.getText().toString().isEmpty();
        emptyAlfa = etAlfa.getText().toString().isEmpty();
        emptyBeta = etBeta.getText().toString().isEmpty();
        // Focused fields
        lockedA = etA.isFocused();
        lockedB = etB.isFocused();
        lockedD = etD.isFocused();
        lockedAlfa = etAlfa.isFocused();
        lockedBeta = etBeta.isFocused();
        // Fields that may receive computed values
        focusedA = emptyA || editingA;
        focusedB = emptyB || editingB;
        focusedD = emptyD || editingD;
        focusedAlfa = emptyAlfa || editingAlfa;
        focusedBeta = emptyBeta || editingBeta;
    }
    /**
     * Shows the computed value in a field that is empty or already computed and not focused;
     * otherwise clears the computed state of the field.
     *
     * @param field the identifier of the field (e.g., "a", "b")
     */
    public void setComputedState(String field) {
        // The else branch of each case covers a solver-filled field that the user has focused: its
        // flag is dropped so that readInputs parses whatever is typed there next.
        switch (field) {
            case "a":
                if (focusedA && !lockedA) {
                    editingA = true;
                    // A result that is not positive clears the text, but the field still
                    // counts as solver-filled.
                    if (sideA > 0) inputFieldHelper.setValue(etA, sideA, true);
                    else inputFieldHelper.setValue(etA, sideA, false);
                } else if (editingA) {
                    editingA = false;
                    inputFieldHelper.setValue(etA, sideA, false);
                }
                break;
            case "b":
                if (focusedB && !lockedB) {
                    editingB = true;
                    if (sideB > 0) inputFieldHelper.setValue(etB, sideB, true);
                    else inputFieldHelper.setValue(etB, sideB, false);
                } else if (editingB) {
                    editingB = false;
                    inputFieldHelper.setValue(etB, sideB, false);
                }
                break;
            case "d":
                if (focusedD && !lockedD) {
                    editingD = true;
                    if (sideD > 0) inputFieldHelper.setValue(etD, sideD, true);
                    else inputFieldHelper.setValue(etD, sideD, false);
                } else if (editingD) {
                    editingD = false;
                    inputFieldHelper.setValue(etD, sideD, false);
                }
                break;
            case "alfa":
                if (focusedAlfa && !lockedAlfa) {
                    editingAlfa = true;
                    if (angleAlfa > 0) inputFieldHelper.setNumericValue(etAlfa, angleAlfa, true);
                    else inputFieldHelper.setNumericValue(etAlfa, angleAlfa, false);
                } else if (editingAlfa) {
                    editingAlfa = false;
                    inputFieldHelper.setNumericValue(etAlfa, angleAlfa, false);
                }
                break;
            case "beta":
                if (focusedBeta && !lockedBeta) {
                    editingBeta = true;
                    if (angleBeta > 0) inputFieldHelper.setNumericValue(etBeta, angleBeta, true);
                    else inputFieldHelper.setNumericValue(etBeta, angleBeta, false);
                } else if (editingBeta) {
                    editingBeta = false;
                    inputFieldHelper.setNumericValue(etBeta, angleBeta, false);
                }
                break;
        }
    }

    // End of calculations

    @Override public void onBackPressed() {
        // Back closes the drawer first, then the custom keyboard, and leaves the screen only when
        // neither is showing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardController.isKeyboardVisible()) {
            // Hide the custom keyboard
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fetched before the transition setup because that setup reads the isOn preference.
        prefs =  PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_6_start);
        Bundle extras = getIntent().getExtras();
        // Intent extras take priority over the saved bundle for the transition position.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null){
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // setTransitionName requires API 21; using the position as the name ties this image to the
        // value passed as TRANSITION_POS.
        if (Build.VERSION.SDK_INT >= 21) { // code for Lollipop
            String currTransitionName = String.valueOf(transitionPos);
            ImageView img = findViewById(R.id.im);
            img.setTransitionName(currTransitionName);

            // The slide animations run unless the isOn preference is off; the default is on.
            if (prefs.getBoolean("isOn", true)) {
                // Lollipop transition code
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // Exclude the system bar from screen, otherwise it will disappear and render strangely.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);

            }

        }
        // Init class to display formulas
        new FormulaView(this, R.string.path_f6);
        // Init object to support function of main GUI elements
        screenHelper = new MainScreenController(this);
        // Init number formatter class
        numberFormatter = new GeometryFormatter(this);

        // Init preference listener
        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        // The listener runs onPreferenceChanged, which reads the edit texts and result views, so
        // it relies on the lookups below having finished before any preference change.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        //
        // Init edit texts
        etA = findViewById(R.id.et_a);
        etB = findViewById(R.id.et_b);
        etD = findViewById(R.id.et_d);
        etAlfa = findViewById(R.id.et_alfa);
        etBeta = findViewById(R.id.et_beta);
        // Init answer of equals
        equalsA = findViewById(R.id.equals_a);
        equalsPerimeter = findViewById(R.id.equals_u);
        equalsXs = findViewById(R.id.equals_xs);
        equalsYs = findViewById(R.id.equals_ys);
        // Init keyboard

        angleMinSecOn = prefs.getBoolean("isAngleMinSecOn", false);
        // The keyboard layout follows the angle format, using the minutes variant when
        // minute/second entry is on.
        int keyboardResId = angleMinSecOn ? R.xml.keyboard_minutes : R.xml.keyboard;

        // textWatcher is a field initializer, so it already exists here even though it is declared
        // at the end of the class.
        keyboardController = new KeyboardController(this, keyboardResId, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), screenHelper);
        keyboardController.attachTo(etA);
        keyboardController.attachTo(etB);
        keyboardController.attachTo(etD);
        keyboardController.attachTo(etAlfa);
        keyboardController.attachTo(etBeta);
        //
        // Init styler
        inputFieldHelper = new FieldStyler(this, textWatcher, numberFormatter);
        //
        // Format html
        TextView xs, ys,alfa, beta;
        // The labels are built from HTML so that s shows as a subscript and the small o after each
        // angle symbol as a superscript.
        xs = findViewById(R.id.wzor_xs);
        ys = findViewById(R.id.wzor_ys);
        alfa = findViewById(R.id.tv_alfa);
        beta = findViewById(R.id.tv_beta);
        xs.setText(inputFieldHelper.toSpanned("x<sub><small>s</small></sub>="));
        ys.setText(inputFieldHelper.toSpanned("y<sub><small>s</small></sub>="));
        alfa.setText(inputFieldHelper.toSpanned("\u03b1<sup><small>o</small></sup>="));
        beta.setText(inputFieldHelper.toSpanned("\u03b2<sup><small>o</small></sup>="));
        xs.setMinLines(2);
        ys.setMinLines(2);
        alfa.setMinLines(2);
        beta.setMinLines(2);
        screenHelper.playHintAnimation();
        screenHelper.setupTouchEffects();
        screenHelper.showFavouriteButton(5);
        // Init toolbar
        new ToolbarController(this);
        int menuID = 2;
        screenHelper.updateInstructionText(menuID);
    }

    @Override protected void onDestroy() {
        // Unregistering before teardown stops preference changes from reaching the views of a
        // destroyed activity.
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // This runs after onCreate, so the views and inputFieldHelper already exist.
        super.onRestoreInstanceState(savedInstanceState);

        // These keys must match the ones written in onSaveInstanceState.
        editingA = savedInstanceState.getBoolean("ETa");
        editingB = savedInstanceState.getBoolean("ETb");
        editingD = savedInstanceState.getBoolean("ETd");
        editingAlfa = savedInstanceState.getBoolean("ETalfa");
        editingBeta = savedInstanceState.getBoolean("ETbeta");

        // Only typed fields get their saved text back; every field then gets the read-only style
        // that matches its editing flag.
        if (!editingA) etA.setText(savedInstanceState.getString("ETa_s"));
        if (!editingB) etB.setText(savedInstanceState.getString("ETb_s"));
        if (!editingD) etD.setText(savedInstanceState.getString("ETd_s"));
        if (!editingAlfa) etAlfa.setText(savedInstanceState.getString("ETalfa_s"));
        if (!editingBeta) etBeta.setText(savedInstanceState.getString("ETbeta_s"));

        inputFieldHelper.setReadOnlyStyle(etA, editingA);
        inputFieldHelper.setReadOnlyStyle(etB, editingB);
        inputFieldHelper.setReadOnlyStyle(etD, editingD);
        inputFieldHelper.setReadOnlyStyle(etAlfa, editingAlfa);
        inputFieldHelper.setReadOnlyStyle(etBeta, editingBeta);

        transitionPos =  savedInstanceState.getInt("TRANS_VIEW");

    }

    @Override protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save field states and texts

        savedInstanceState.putBoolean("ETa", editingA);
        savedInstanceState.putBoolean("ETb", editingB);
        savedInstanceState.putBoolean("ETd", editingD);
        savedInstanceState.putBoolean("ETalfa", editingAlfa);
        savedInstanceState.putBoolean("ETbeta", editingBeta);

        // The texts of solver-filled fields are saved as well, but restore applies only the typed
        // ones.
        savedInstanceState.putString("ETa_s", etA.getText().toString());
        savedInstanceState.putString("ETb_s", etB.getText().toString());
        savedInstanceState.putString("ETd_s", etD.getText().toString());
        savedInstanceState.putString("ETalfa_s", etAlfa.getText().toString());
        savedInstanceState.putString("ETbeta_s", etBeta.getText().toString());

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Watch edit Text changes
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The order matters. Validation checks freshly read inputs, the solver relies on
            // readInputs having zeroed solver-filled fields, and the results use the solved
            // values. The last readInputs zeroes the solver-filled values again and re-sets the
            // parse errors that showValidationErrors cleared.
            readInputs();
            showValidationErrors();
            solveTriangle();
            updateResults();
            readInputs();
        }

    };
}
