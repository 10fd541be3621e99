/*
 * Runs a calculator screen for a solid given by edges a, b and c, height h, surface area Pc and
 * volume V, using V = b·h·(2a+c)/6 and Pc = ab + (a+c)·√(h²+b²/4) + b·√(h²+(a−c)²/4). Each edit
 * goes through inputWatcher, which calls readInputs, showValidationErrors, solve, the onSolved
 * hook and the mass panel, then readInputs again. readInputs treats locked fields as 0, so solve
 * only sees numbers the user typed. solve takes the first set of four known values it recognises,
 * derives the other two and locks or unlocks those fields through updateFieldHighlight. The empty,
 * focus, locked and blocked flags are shared state refreshed by updateInputStates, and the lock
 * flags and field texts survive activity recreation through the saved instance state.
 */
package com.evvelin.geometryx.tile62;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

/**
 * Holds all state for the screen; getInputText, which every parse in readInputs uses, is inherited
 * rather than defined here.
 */
public class Tile_62_Fragments extends BaseActivity {

    /**
     * Current numbers for a, b, c, h, Pc and V. readInputs resets them to 0 and parses only fields
     * the user typed into, and solve then overwrites the two values it derives.
     */
    double edgeA, edgeB, edgeC, height, surfaceArea, volume;
    /**
     * True while a field shows a value computed by solve rather than typed. Set and cleared in
     * updateFieldHighlight and in the fallback branch of solve, and saved with the instance state.
     */
    boolean edgeALocked, edgeBLocked, edgeCLocked, heightLocked, surfaceAreaLocked, volumeLocked;
    /**
     * True when the field's text is empty; refreshed by updateInputStates before each use.
     */
    boolean edgeAEmpty, edgeBEmpty, edgeCEmpty, heightEmpty, surfaceAreaEmpty, volumeEmpty;
    /**
     * Focus flags: validation marks only the focused field, and updateFieldHighlight never locks a
     * focused field, so text being typed is not replaced.
     */
    boolean edgeAFocused, edgeBFocused, edgeCFocused, heightFocused, surfaceAreaFocused, volumeFocused;
    /**
     * Empty or locked, meaning the field may receive a computed value.
     */
    boolean edgeABlocked, edgeBBlocked, edgeCBlocked, heightBlocked, surfaceAreaBlocked, volumeBlocked;
    EditText edgeAInput, edgeBInput, edgeCInput, heightInput, volumeInput, surfaceAreaInput;
    MainScreenController toolbarHelper;
    MassAndDensity massAndDensity;
    KeyboardController keyboardController;
    FieldStyler formulaFieldHelper;
    GeometryFormatter numberFormatter;
    SharedPreferences preferences;
    /**
     * Kept in a field so onDestroy can unregister the same object; SharedPreferences holds its
     * listeners weakly, so a lambda stored nowhere else could be collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Position taken from the intent extras or the saved state; it becomes the transition name of
     * the header image.
     */
    int transitionPosition;
    /**
     * Number of decimals handed to the formatter, 3 when the preference is missing.
     */
    int precision;

    /**
     * Reacts to the two preferences this screen depends on. A precision change reruns the same
     * steps as inputWatcher, so every computed field is written again with the new number of
     * decimals; the mass switch shows or hides the panel passed in by the lambda built in
     * onCreate.
     */
    private void onPreferenceChanged(RelativeLayout rl_mass, SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            readInputs();
            showValidationErrors();
            solve();
            onSolved();
            massAndDensity.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            if (sharedPreferences.getBoolean(key, false)) {
                rl_mass.setVisibility(View.VISIBLE);
            } else {
                rl_mass.setVisibility(View.GONE);
            }
        }
    }

    // Hook run after every solve(); does nothing here
    public void onSolved() {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_62_start);
        // Set up start animation
        Bundle bundle = getIntent().getExtras();
        // Intent extras take priority over saved state; with neither, the position stays at its
        // default of 0.
        if (bundle != null) {
            this.transitionPosition = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            this.transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Transition names and window enter or exit transitions are only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageView imageView = findViewById(R.id.im);
            String id = String.valueOf(transitionPosition);
            // The name is the position as a string, so position 5 gives the name "5".
            imageView.setTransitionName(id);
            boolean isOn_slide = preferences.getBoolean("isOn", true);
            // The slide animation is on unless the "isOn" preference has been set to false.
            if (isOn_slide) {
                Slide slide = new Slide(Gravity.BOTTOM);
                android.view.animation.Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interpolator);
                // Excluding the system bar backgrounds keeps them fixed while the content slides
                // in from the bottom.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f62);
        RelativeLayout rl_mass = findViewById(R.id.rl_mass);
        // The mass panel starts visible when the preference has never been set; later changes
        // arrive through onPreferenceChanged.
        if (preferences.getBoolean("isMassOn", true)) {
            rl_mass.setVisibility(View.VISIBLE);
        } else {
            rl_mass.setVisibility(View.GONE);
        }
        toolbarHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);
        // The lambda captures rl_mass so the listener can toggle the panel without looking the
        // view up again.
        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(rl_mass, sharedPreferences, key);
        // Registered here and unregistered in onDestroy, so preference changes made while the
        // screen exists rerun the calculations.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Initialize views
        edgeAInput = findViewById(R.id.et_a);
        edgeBInput = findViewById(R.id.et_b);
        edgeCInput = findViewById(R.id.et_c);
        heightInput = findViewById(R.id.et_h);
        volumeInput = findViewById(R.id.equals_v);
        surfaceAreaInput = findViewById(R.id.equals_pc);

        // One controller serves all six fields and is given inputWatcher, which together with the
        // precision preference is how the recalculation pipeline is entered.
        keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, inputWatcher, findViewById(R.id.default_focus), toolbarHelper);
        keyboardController.attachTo(edgeAInput);
        keyboardController.attachTo(edgeBInput);
        keyboardController.attachTo(edgeCInput);
        keyboardController.attachTo(heightInput);
        keyboardController.attachTo(surfaceAreaInput);
        keyboardController.attachTo(volumeInput);

        // Display formula text
        formulaFieldHelper = new FieldStyler(this, inputWatcher, numberFormatter);
        TextView formula = findViewById(R.id.wzor_u);
        // The formula is an HTML string resource turned into styled text by the field styler.
        formula.setText(formulaFieldHelper.toSpanned(getString(R.string.pc_html)));
        formula.setMinLines(2);

        toolbarHelper.playHintAnimation();
        toolbarHelper.setupTouchEffects();
        toolbarHelper.showFavouriteButton(61);

        // Mass & Density panel
        EditText mass = findViewById(R.id.et_mass);
        EditText density = findViewById(R.id.et_rho);
        // Built after the keyboard controller and styler because it takes both; inputWatcher and
        // onPreferenceChanged call setDensity on it, so it has to exist before the first edit.
        massAndDensity = new MassAndDensity(this, mass, density, keyboardController, formulaFieldHelper);

        new ToolbarController(this);
        toolbarHelper.updateInstructionText(4);
    }

    // TextWatcher for decimal fields: input watcher
    private final TextWatcher inputWatcher = new TextWatcher() {
        // Only afterTextChanged does work, so each finished edit runs one full pass of read,
        // validate, solve and update.
        public void afterTextChanged(Editable s) {
            readInputs();
            showValidationErrors();
            solve();
            onSolved();
            // Hands the new volume to the mass panel: the typed value, the value solve just
            // derived, or 0 when V is neither typed nor computed.
            massAndDensity.setDensity(volume);
            // Reads again so the stored numbers match the lock states solve just set: values of
            // fields locked in this pass drop back to 0, which is what the next pass will see.
            readInputs();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    // Read inputs
    public void readInputs() {
        // Flags must be current before parsing, because the empty and locked checks decide which
        // fields are read at all.
        updateInputStates();
        // Reset all values before parsing
        edgeA = 0.0;
        edgeB = 0.0;
        edgeC = 0.0;
        height = 0.0;
        surfaceArea = 0.0;
        volume = 0.0;

        // A locked field holds a computed result, so it is skipped; otherwise a result shown on
        // screen would count as an input on the next pass and solve would keep feeding on its own
        // output.
        if (!edgeAEmpty && !edgeALocked) {
            try {
                // Text such as "-" or "." makes parseDouble throw NumberFormatException, so edgeA
                // stays 0 and the field gets the parse error.
                edgeA = Double.parseDouble(getInputText(edgeAInput));
            } catch (NumberFormatException e) {
                edgeA = 0.;
                edgeAInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            edgeA = 0.0;
        }
        // Same rule for b, c, h, Pc and V: parse only typed, unlocked fields and fall back to 0.
        if (!edgeBEmpty && !edgeBLocked) {
            try {
                edgeB = Double.parseDouble(getInputText(edgeBInput));
            } catch (NumberFormatException e) {
                edgeB = 0.;
                edgeBInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            edgeB = 0.0;
        }
        if (!edgeCEmpty && !edgeCLocked) {
            try {
                edgeC = Double.parseDouble(getInputText(edgeCInput));
            } catch (NumberFormatException e) {
                edgeC = 0.;
                edgeCInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            edgeC = 0.0;
        }
        if (!heightEmpty && !heightLocked) {
            try {
                height = Double.parseDouble(getInputText(heightInput));
            } catch (NumberFormatException e) {
                height = 0.;
                heightInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            height = 0.0;
        }
        if (!surfaceAreaEmpty && !surfaceAreaLocked) {
            try {
                surfaceArea = Double.parseDouble(getInputText(surfaceAreaInput));
            } catch (NumberFormatException e) {
                surfaceArea = 0.;
                surfaceAreaInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            surfaceArea = 0.0;
        }
        if (!volumeEmpty && !volumeLocked) {
            try {
                volume = Double.parseDouble(getInputText(volumeInput));
            } catch (NumberFormatException e) {
                volume = 0.;
                volumeInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            volume = 0.0;
        }
    }

    // Show warnings if inputs are wrong
    public void showValidationErrors() {
        // First, clear all errors
        edgeAInput.setError(null);
        edgeBInput.setError(null);
        edgeCInput.setError(null);
        heightInput.setError(null);
        surfaceAreaInput.setError(null);
        volumeInput.setError(null);
        // Show basic errors (value less than zero)
        if (edgeA < 0) {
            edgeAInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (edgeB < 0) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (edgeC < 0) {
            edgeCInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (height < 0) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (surfaceArea < 0) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (volume < 0) {
            volumeInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        // Now show errors when the value of the variable is out of range
        if (surfaceArea < edgeA * height && edgeA > 0 && height > 0 && surfaceArea > 0 && edgeAFocused && !edgeALocked && !heightLocked && !surfaceAreaLocked) {
            edgeAInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (height)));
        }
        if (surfaceArea < edgeA * height && edgeA > 0 && height > 0 && surfaceArea > 0 && heightFocused && !edgeALocked && !heightLocked && !surfaceAreaLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (edgeA)));
        }
        if (surfaceArea < edgeA * height && edgeA > 0 && height > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeALocked && !heightLocked && !surfaceAreaLocked) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeA * height));
        }

        // Same bound for b: the last area term b·√(h²+(a−c)²/4) is never below b·h.
        if (surfaceArea < edgeB * height && edgeB > 0 && height > 0 && surfaceArea > 0 && edgeBFocused && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (height)));
        }
        if (surfaceArea < edgeB * height && edgeB > 0 && height > 0 && surfaceArea > 0 && heightFocused && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (edgeB)));
        }
        if (surfaceArea < edgeB * height && edgeB > 0 && height > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeB * height));
        }

        // Pc is at least 2ab: with h at 0 the area becomes ab + b·max(a, c), which cannot be less
        // than 2ab, and it grows with h.
        if (surfaceArea < 2 * edgeA * edgeB && edgeA > 0 && edgeB > 0 && surfaceArea > 0 && edgeAFocused && !edgeALocked && !edgeBLocked && !surfaceAreaLocked) {
            edgeAInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (2 * edgeB)));
        }
        if (surfaceArea < 2 * edgeA * edgeB && edgeA > 0 && edgeB > 0 && surfaceArea > 0 && edgeBFocused && !edgeALocked && !edgeBLocked && !surfaceAreaLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (2 * edgeA)));
        }
        if (surfaceArea < 2 * edgeA * edgeB && edgeA > 0 && edgeB > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeALocked && !edgeBLocked && !surfaceAreaLocked) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(2 * edgeA * edgeB));
        }

        // Pc is also at least c·b, since ab + b·max(a, c) already reaches b·c.
        if (surfaceArea < edgeC * edgeB && edgeC > 0 && edgeB > 0 && surfaceArea > 0 && edgeBFocused && !edgeCLocked && !edgeBLocked && !surfaceAreaLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (edgeC)));
        }
        if (surfaceArea < edgeC * edgeB && edgeC > 0 && edgeB > 0 && surfaceArea > 0 && edgeCFocused && !edgeCLocked && !edgeBLocked && !surfaceAreaLocked) {
            edgeCInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (edgeB)));
        }
        if (surfaceArea < edgeC * edgeB && edgeC > 0 && edgeB > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeCLocked && !edgeBLocked && !surfaceAreaLocked) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeC * edgeB));
        }
        // Volume limits from a, b and h
        if (volume * 3 <= edgeA * edgeB * height && edgeA > 0 && edgeB > 0 && height > 0 && volume > 0 && edgeAFocused && !edgeALocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            edgeAInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(volume * 3 / (edgeB * height)));
        }
        if (volume * 3 <= edgeA * edgeB * height && edgeA > 0 && edgeB > 0 && height > 0 && volume > 0 && edgeBFocused && !edgeALocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(volume * 3 / (edgeA * height)));
        }
        if (volume * 3 <= edgeA * edgeB * height && edgeA > 0 && edgeB > 0 && height > 0 && volume > 0 && heightFocused && !edgeALocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(volume * 3 / (edgeA * edgeB)));
        }
        if (volume * 3 <= edgeA * edgeB * height && edgeA > 0 && edgeB > 0 && height > 0 && volume > 0 && volumeFocused && !edgeALocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            volumeInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeA * edgeB * height / 3));
        }
        // Volume limits from c, b and h
        if (volume * 6 <= edgeC * edgeB * height && edgeC > 0 && edgeB > 0 && height > 0 && volume > 0 && edgeCFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            edgeCInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(volume * 6 / (edgeB * height)));
        }
        if (volume * 6 <= edgeC * edgeB * height && edgeC > 0 && edgeB > 0 && height > 0 && volume > 0 && edgeBFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(volume * 6 / (edgeC * height)));
        }
        if (volume * 6 <= edgeC * edgeB * height && edgeC > 0 && edgeB > 0 && height > 0 && volume > 0 && heightFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(volume * 6 / (edgeC * edgeB)));
        }
        if (volume * 6 <= edgeC * edgeB * height && edgeC > 0 && edgeB > 0 && height > 0 && volume > 0 && volumeFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !volumeLocked) {
            volumeInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeC * edgeB * height / 6));
        }

        // Quadratic for c from a, b, h and Pc; a negative root means Pc is too small
        double abh_a = height * height;
        // Same coefficients as the a, b, h, Pc branch of solve, only without the final division by
        // 2h², which is positive and so keeps the sign of the root.
        double abh_b = ((height * height + edgeB * edgeB / 2) * edgeA - (surfaceArea - edgeA * edgeB) * Math.sqrt(height * height + edgeB * edgeB / 4)) * 2;
        double abh_rest = surfaceArea - edgeA * edgeB - edgeA * Math.sqrt(height * height + edgeB * edgeB / 4);
        double abh_c = abh_rest * abh_rest - edgeB * edgeB * (height * height + edgeA * edgeA / 4);
        double abh_root = -abh_b - Math.sqrt(abh_b * abh_b - abh_a * 4 * abh_c);
        if (abh_root < 0 && edgeA > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeALocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            // The limit shown is the area with c set to 0; e.g. a=4, b=6, h=4 gives 24 + 4·5 +
            // 6·√20 ≈ 70.83.
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeA * edgeB + edgeA * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + edgeA * edgeA / 4)));
        }
        // Upper limit of a
        double slantB = Math.sqrt(height * height + edgeB * edgeB / 4);
        // This limit and the two after it are evaluated on every call, even with zero inputs, but
        // only displayed under the same abh_root condition; a negative square-root argument yields
        // NaN, which would reach the formatter unchanged.
        double maxEdgeA = (surfaceArea * 4 * (edgeB + slantB) - edgeB * 2 * Math.sqrt(height * 4 * height * (edgeB + slantB) * (edgeB + slantB) + surfaceArea * surfaceArea - edgeB * edgeB * height * height)) / ((edgeB + slantB) * 4 * (slantB + edgeB) - edgeB * edgeB);
        if (abh_root < 0 && edgeA > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && edgeAFocused && !edgeALocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            edgeAInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(maxEdgeA));
        }
        // Upper limit of b
        double slantA = Math.sqrt(height * height + edgeA * edgeA / 4);
        double maxEdgeB = (surfaceArea * 4 * (edgeA + slantA) - edgeA * 2 * Math.sqrt(height * 4 * height * (edgeA + slantA) * (edgeA + slantA) + surfaceArea * surfaceArea - edgeA * edgeA * height * height)) / ((edgeA + slantA) * 4 * (slantA + edgeA) - edgeA * edgeA);
        if (abh_root < 0 && edgeA > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && edgeBFocused && !edgeALocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(maxEdgeB));
        }
        // Upper limit of h
        double restSq = (surfaceArea - edgeA * edgeB) * (surfaceArea - edgeA * edgeB);
        double sumSq = edgeA * edgeA + edgeB * edgeB;
        double h_b = (sumSq * edgeA * edgeA * edgeB * edgeB - restSq * 2 * sumSq - edgeA * edgeA * edgeA * edgeA * edgeB * edgeB - edgeA * edgeA * edgeB * edgeB * edgeB * edgeB) * 4;
        double h_a = sumSq * 4 * sumSq - 16 * edgeA * edgeA * edgeB * edgeB;
        // The root found is a value of h², so the outer square root turns it into the height
        // limit.
        double maxHeight = Math.sqrt((-h_b - Math.sqrt(h_b * h_b - h_a * 4 * (restSq * 4 * (restSq - edgeA * edgeA * edgeB * edgeB)))) / (h_a * 2));
        if (abh_root < 0 && edgeA > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && heightFocused && !edgeALocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(maxHeight));
        }
        // Pc = (a+c) x h
        if (surfaceArea <= (edgeA + edgeC) * height && edgeA > 0 && edgeC > 0 && height > 0 && surfaceArea > 0 && edgeAFocused && !edgeALocked && !edgeCLocked && !heightLocked && !surfaceAreaLocked) {
            edgeAInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / height - edgeC));
        }
        if (surfaceArea <= (edgeA + edgeC) * height && edgeA > 0 && edgeC > 0 && height > 0 && surfaceArea > 0 && edgeCFocused && !edgeALocked && !edgeCLocked && !heightLocked && !surfaceAreaLocked) {
            edgeCInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / height - edgeA));
        }
        if (surfaceArea <= (edgeA + edgeC) * height && edgeA > 0 && edgeC > 0 && height > 0 && surfaceArea > 0 && heightFocused && !edgeALocked && !edgeCLocked && !heightLocked && !surfaceAreaLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(surfaceArea / (edgeA + edgeC)));
        }
        if (surfaceArea <= (edgeA + edgeC) * height && edgeA > 0 && edgeC > 0 && height > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeALocked && !edgeCLocked && !heightLocked && !surfaceAreaLocked) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal((edgeA + edgeC) * height));
        }

        // Quadratic for a from b, c, h and Pc; a negative root means Pc is too small
        double innerB = edgeB + Math.sqrt(height * height + edgeB * edgeB / 4);
        // bch_a is the leading coefficient of the b, c, h, Pc branch of solve; innerB and slantBC
        // both contain the same root √(h²+b²/4).
        double bch_a = innerB * (edgeB + Math.sqrt(height * height + edgeB * edgeB / 4)) - edgeB * edgeB / 4;
        double slantBC = Math.sqrt(height * height + edgeB * edgeB / 4);
        double bch_b = -((surfaceArea - edgeC * slantBC) * 2 * (edgeB + slantBC) - edgeB * edgeB * edgeC / 2);
        double bch_rest = surfaceArea - edgeC * slantBC;
        double bch_c = bch_rest * bch_rest - edgeB * edgeB * (height * height + edgeC * edgeC / 4);
        // Like abh_root, this is the numerator of the solve formula for a; since bch_a is
        // positive, a negative value means a would come out negative.
        double bch_root = -bch_b - Math.sqrt(bch_b * bch_b - bch_a * 4 * bch_c);
        if (bch_root < 0 && edgeC > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            // The limit shown is the area with a set to 0: c·√(h²+b²/4) + b·√(h²+c²/4).
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeC * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + edgeC * edgeC / 4)));
        }
        // Upper limit of b
        double h4 = height * 4 * height * height * height;
        double b_coefficient = (surfaceArea * 2 * surfaceArea * height * height + surfaceArea * surfaceArea * edgeC * edgeC + edgeC * 2 * edgeC * height * height * height * height) * -4;
        double b_solved_limited = Math.sqrt((-b_coefficient - Math.sqrt(b_coefficient * b_coefficient - h4 * 4 * (surfaceArea * 4 * surfaceArea * surfaceArea * surfaceArea - surfaceArea * 8 * surfaceArea * edgeC * edgeC * height * height + edgeC * 4 * edgeC * edgeC * edgeC * height * height * height * height))) / (h4 * 2));
        if (bch_root < 0 && edgeC > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && edgeBFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            edgeBInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(b_solved_limited));
        }
        // Upper limit of c
        double c_coefficient = (surfaceArea * surfaceArea * edgeB * edgeB + surfaceArea * 2 * surfaceArea * height * height + edgeB * 2 * edgeB * height * height * height * height) * -4;
        double c_solved_limited = Math.sqrt((-c_coefficient - Math.sqrt(c_coefficient * c_coefficient - h4 * 4 * (surfaceArea * 4 * surfaceArea * surfaceArea * surfaceArea - 8 * surfaceArea * surfaceArea * edgeB * edgeB * height * height + edgeB * 4 * edgeB * edgeB * edgeB * height * height * height * height))) / (h4 * 2));
        if (bch_root < 0 && edgeC > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && edgeCFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            edgeCInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(c_solved_limited));
        }
        // Upper limit of h
        double h_square = (edgeB * edgeB - edgeC * edgeC) * 4 * (edgeB * edgeB - edgeC * edgeC);
        double h_linear = -8 * surfaceArea * surfaceArea * (edgeC * edgeC + edgeB * edgeB);
        double h_solved_limited = Math.sqrt((-h_linear - Math.sqrt(h_linear * h_linear - h_square * 4 * (surfaceArea * 4 * surfaceArea * (surfaceArea * surfaceArea - edgeC * edgeC * edgeB * edgeB)))) / (h_square * 2));
        if (bch_root < 0 && edgeC > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && heightFocused && !edgeCLocked && !edgeBLocked && !heightLocked && !surfaceAreaLocked) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(h_solved_limited));
        }

        // Discriminant of the equation for h from a, b, c and Pc
        double t = (edgeA + edgeC) * (edgeA + edgeC);
        double rest = surfaceArea - edgeA * edgeB;
        double b = -(t * (rest * 2 * rest - edgeB * edgeB * (edgeA * edgeA + edgeC * edgeC) + edgeB * edgeB * edgeB * edgeB) + edgeB * edgeB * (edgeB * edgeB * (edgeA * edgeA + edgeC * edgeC) - rest * 2 * rest));
        double discriminant = b * b - (t - edgeB * edgeB) * (t - edgeB * edgeB) * 4 * (rest * rest * (rest * rest - edgeB * edgeB * (edgeA * edgeA + edgeC * edgeC)) + edgeB * edgeB * edgeB * edgeB * edgeA * edgeA * edgeC * edgeC);
        // The limit shown is the area with h set to 0; e.g. a=4, b=6, c=2 gives 24 + 18 + 6 = 48.
        if (discriminant <= 0 && edgeA > 0 && edgeB > 0 && edgeC > 0 && surfaceArea > 0 && surfaceAreaFocused && !edgeALocked && !edgeBLocked && !edgeCLocked && !surfaceAreaLocked) {
            surfaceAreaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(edgeA * edgeB + (edgeA + edgeC) * edgeB / 2 + edgeB * Math.abs(edgeA - edgeC) / 2));
        }
    }

    /**
     * Takes the first of nine input combinations whose four values are all typed and positive,
     * derives the remaining two of a, b, c, h, Pc and V, and locks those fields; with no match it
     * unlocks every computed field. When more than four fields are typed, earlier branches win and
     * the extra typed field is neither checked nor overwritten on screen.
     */
    public void solve() {
        // Determine input state for equations
        updateInputStates();
        // Field refreshed after the solved one
        String lastField = "Pc";
        // Example for the first five branches, a=4, b=6, c=2, h=4: V = 6·4·10/6 = 40 and Pc = 24 +
        // 6·5 + 6·√17 ≈ 78.74.
        if (edgeA > 0 && edgeB > 0 && edgeC > 0 && height > 0 && !edgeAEmpty && !edgeBEmpty && !edgeCEmpty && !heightEmpty) {
            // Given a, b, c, h
            volume = edgeB * height * (2 * edgeA + edgeC) / 6;
            surfaceArea = edgeA * edgeB + (edgeA + edgeC) * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + (edgeA - edgeC) * (edgeA - edgeC) / 4);
            updateFieldHighlight("V");
        } else if (edgeA > 0 && edgeB > 0 && edgeC > 0 && volume > 0 && !edgeAEmpty && !edgeBEmpty && !edgeCEmpty && !volumeEmpty) {
            // Given a, b, c, V
            height = (6 * volume) / (edgeB * (2 * edgeA + edgeC));
            surfaceArea = edgeA * edgeB + (edgeA + edgeC) * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + (edgeA - edgeC) * (edgeA - edgeC) / 4);
            updateFieldHighlight("h");
        } else if (edgeA > 0 && edgeB > 0 && height > 0 && volume > 0 && !edgeAEmpty && !edgeBEmpty && !heightEmpty && !volumeEmpty) {
            // Given a, b, h, V
            edgeC = 6 * volume / (height * edgeB) - 2 * edgeA;
            surfaceArea = edgeA * edgeB + (edgeA + edgeC) * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + (edgeA - edgeC) * (edgeA - edgeC) / 4);
            updateFieldHighlight("c");
        } else if (edgeA > 0 && edgeC > 0 && height > 0 && volume > 0 && !edgeAEmpty && !edgeCEmpty && !heightEmpty && !volumeEmpty) {
            // Given a, c, h, V
            edgeB = 6 * volume / ((2 * edgeA + edgeC) * height);
            surfaceArea = edgeA * edgeB + (edgeA + edgeC) * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + (edgeA - edgeC) * (edgeA - edgeC) / 4);
            updateFieldHighlight("b");
        } else if (edgeB > 0 && edgeC > 0 && height > 0 && volume > 0 && !edgeBEmpty && !edgeCEmpty && !heightEmpty && !volumeEmpty) {
            // Given b, c, h, V
            edgeA = 3 * volume / (height * edgeB) - edgeC / 2;
            surfaceArea = edgeA * edgeB + (edgeA + edgeC) * Math.sqrt(height * height + edgeB * edgeB / 4) + edgeB * Math.sqrt(height * height + (edgeA - edgeC) * (edgeA - edgeC) / 4);
            updateFieldHighlight("a");
        } else if (edgeA > 0 && edgeB > 0 && height > 0 && surfaceArea > 0 && !edgeAEmpty && !edgeBEmpty && !heightEmpty && !surfaceAreaEmpty) {
            // Given a, b, h, Pc: solve the quadratic for c
            double quad_a = height * height;
            double quad_b = ((height * height + edgeB * edgeB / 2) * edgeA - (surfaceArea - edgeA * edgeB) * Math.sqrt(height * height + edgeB * edgeB / 4)) * 2;
            double rest = surfaceArea - edgeA * edgeB - edgeA * Math.sqrt(height * height + edgeB * edgeB / 4);
            double quad_c = rest * rest - edgeB * edgeB * (height * height + edgeA * edgeA / 4);
            // The minus-sign root is used. With a=4, b=6, h=4, Pc≈78.74 the coefficients are 16,
            // about −275.4 and 486.9, so c ≈ (275.4 − 211.4)/32 = 2. A negative discriminant makes
            // Math.sqrt return NaN, which then flows into V.
            edgeC = (-quad_b - Math.sqrt(quad_b * quad_b - 4 * quad_a * quad_c)) / (quad_a * 2);
            volume = edgeB * height * (2 * edgeA + edgeC) / 6;
            updateFieldHighlight("c");
            lastField = "V";
        } else if (edgeA > 0 && edgeC > 0 && height > 0 && surfaceArea > 0 && !edgeAEmpty && !edgeCEmpty && !heightEmpty && !surfaceAreaEmpty) {
            // Given a, c, h, Pc: solve the quadratic for b
            double slant = Math.sqrt(height * height + (edgeA - edgeC) * (edgeA - edgeC) / 4);
            double quad_a = (edgeA + slant) * (edgeA + slant) - (edgeA + edgeC) * (edgeA + edgeC) / 4;
            double quad_b = surfaceArea * -2 * (edgeA + slant);
            double quad_c = surfaceArea * surfaceArea - (edgeA + edgeC) * (edgeA + edgeC) * height * height;
            // With a=4, c=2, h=4, Pc≈78.74: slant = √17, coefficients about 57.0, −1279.2 and
            // 5624, so b ≈ (1279.2 − 595.4)/114.0 ≈ 6.
            edgeB = (-quad_b - Math.sqrt(quad_b * quad_b - quad_a * 4 * quad_c)) / (quad_a * 2);
            volume = edgeB * height * (2 * edgeA + edgeC) / 6;
            updateFieldHighlight("b");
            lastField = "V";
        } else if (edgeB > 0 && edgeC > 0 && height > 0 && surfaceArea > 0 && !edgeBEmpty && !edgeCEmpty && !heightEmpty && !surfaceAreaEmpty) {
            // Given b, c, h, Pc: solve the quadratic for a
            double slant = Math.sqrt(height * height + edgeB * edgeB / 4);
            double quad_a = (edgeB + slant) * (edgeB + slant) - edgeB * edgeB / 4;
            double quad_b = -((surfaceArea - edgeC * slant) * 2 * (edgeB + slant) - edgeB * edgeB * edgeC / 2);
            double rest = surfaceArea - edgeC * slant;
            double quad_c = rest * rest - edgeB * edgeB * (height * height + edgeC * edgeC / 4);
            // With b=6, c=2, h=4, Pc≈78.74: slant = 5, coefficients 112, about −1476.3 and 4113.2,
            // so a ≈ (1476.3 − 580.3)/224 = 4.
            edgeA = (-quad_b - Math.sqrt(quad_b * quad_b - quad_a * 4 * quad_c)) / (quad_a * 2);
            volume = edgeB * height * (2 * edgeA + edgeC) / 6;
            updateFieldHighlight("a");
            lastField = "V";
        } else if (edgeA > 0 && edgeB > 0 && edgeC > 0 && surfaceArea > 0 && !edgeAEmpty && !edgeBEmpty && !edgeCEmpty && !surfaceAreaEmpty) {
            // Given a, b, c, Pc: solve the quadratic in h^2
            double sumSq = (edgeA + edgeC) * (edgeA + edgeC);
            double rest = surfaceArea - edgeA * edgeB;
            // quad_a is zero when b equals a + c, so the general root divides by zero; e.g. a=2,
            // c=1, b=3 gives (9 − 9)² = 0 and the special formula below takes over.
            double quad_a = (sumSq - edgeB * edgeB) * (sumSq - edgeB * edgeB);
            double quad_b = -((rest * 2 * rest - edgeB * edgeB * (edgeA * edgeA + edgeC * edgeC)) * (sumSq + edgeB * edgeB) + edgeB * edgeB * (edgeA + edgeC) * (edgeA + edgeC) * ((edgeA - edgeC) * (edgeA - edgeC) + edgeB * edgeB));
            double quad_c = rest * rest * (rest * rest - edgeB * edgeB * (edgeA * edgeA + edgeC * edgeC)) + edgeB * edgeB * edgeB * edgeB * edgeA * edgeA * edgeC * edgeC;
            height = Math.sqrt((-quad_b - Math.sqrt(quad_b * quad_b - 4 * quad_a * quad_c)) / (quad_a * 2));
            // When b == a + c the general formula degenerates
            if (edgeB == edgeA + edgeC) {
                double my_phi = surfaceArea / (edgeA + edgeC) - edgeA;
                double my_psi = my_phi * 2 * my_phi - edgeA * edgeA - edgeC * edgeC;
                height = Math.sqrt((my_psi * my_psi - (edgeA + edgeC) * (edgeA + edgeC) * (edgeA - edgeC) * (edgeA - edgeC)) / ((edgeA * edgeA + edgeC * edgeC + my_psi) * 8));
            }
            volume = edgeB * height * (2 * edgeA + edgeC) / 6;
            updateFieldHighlight("h");
            lastField = "V";
        } else {
            // Nothing can be solved: unlock every computed field
            if (edgeALocked) {
                edgeALocked = false;
                formulaFieldHelper.setValue(edgeAInput, edgeA, false);
            }
            if (edgeBLocked) {
                edgeBLocked = false;
                formulaFieldHelper.setValue(edgeBInput, edgeB, false);
            }
            if (edgeCLocked) {
                edgeCLocked = false;
                formulaFieldHelper.setValue(edgeCInput, edgeC, false);
            }
            if (heightLocked) {
                heightLocked = false;
                formulaFieldHelper.setValue(heightInput, height, false);
            }
            if (surfaceAreaLocked) {
                surfaceAreaLocked = false;
                formulaFieldHelper.setValue(surfaceAreaInput, surfaceArea, false);
            }
            if (volumeLocked) {
                volumeLocked = false;
                formulaFieldHelper.setValue(volumeInput, volume, false);
            }
            // Returns before the final updateFieldHighlight, so no field stays locked in this
            // state.
            return;
        }
        // Locks Pc or V, the second value derived by the chosen branch.
        updateFieldHighlight(lastField);
    }

    // Update boolean states for current conditions
    public void updateInputStates() {
        // Empty fields
        edgeAEmpty = edgeAInput.getText().toString().isEmpty();
        // Emptiness is judged on the raw text, so a field holding only "-" counts as filled and
        // then fails to parse in readInputs.
        edgeBEmpty = edgeBInput.getText().toString().isEmpty();
        edgeCEmpty = edgeCInput.getText().toString().isEmpty();
        heightEmpty = heightInput.getText().toString().isEmpty();
        surfaceAreaEmpty = surfaceAreaInput.getText().toString().isEmpty();
        volumeEmpty = volumeInput.getText().toString().isEmpty();
        // Focused fields
        edgeAFocused = edgeAInput.isFocused();
        edgeBFocused = edgeBInput.isFocused();
        edgeCFocused = edgeCInput.isFocused();
        heightFocused = heightInput.isFocused();
        surfaceAreaFocused = surfaceAreaInput.isFocused();
        volumeFocused = volumeInput.isFocused();
        // Empty or locked fields
        edgeABlocked = edgeAEmpty || edgeALocked;
        // A blocked field is one updateFieldHighlight may fill; a field with typed text and no
        // lock is never overwritten.
        edgeBBlocked = edgeBEmpty || edgeBLocked;
        edgeCBlocked = edgeCEmpty || edgeCLocked;
        heightBlocked = heightEmpty || heightLocked;
        surfaceAreaBlocked = surfaceAreaEmpty || surfaceAreaLocked;
        volumeBlocked = volumeEmpty || volumeLocked;
    }

    // Locks the given field and shows its computed value, or unlocks it when it was locked but is now an input
    public void updateFieldHighlight(String keep) {
        // A field is locked only if it is empty or already locked and does not have focus, so text
        // the user is typing is never overwritten. Since a locked field always counts as blocked
        // at the start of solve, the unlock branch runs only when the user has focused a locked
        // field, which turns it back into an input. A result that is zero, negative or NaN still
        // locks the field but leaves it blank, so no earlier result stays in it.
        double value;
        // Any key other than a, b, c, h, Pc or V matches no case and changes nothing; solve only
        // passes these six.
        switch (keep) {
            case "a" -> {
                // Lock edgeA
                if (edgeABlocked && !edgeAFocused) {
                    edgeALocked = true;
                    value = edgeA;
                    // Only a positive result is passed to setValue with true; zero, negative and
                    // NaN results pass false.
                    if (value > 0) {
                        formulaFieldHelper.setValue(edgeAInput, value, true);
                    } else {
                        formulaFieldHelper.setValue(edgeAInput, value, false);
                    }
                    // Unlock edgeA
                } else if (edgeALocked) {
                    edgeALocked = false;
                    formulaFieldHelper.setValue(edgeAInput, edgeA, false);
                }
            }
            // The cases for b, c, h, Pc and V repeat the rule for edgeA using their own flags and
            // field.
            case "b" -> {
                // Lock edgeB
                if (edgeBBlocked && !edgeBFocused) {
                    edgeBLocked = true;
                    value = edgeB;
                    if (value > 0) {
                        formulaFieldHelper.setValue(edgeBInput, value, true);
                    } else {
                        formulaFieldHelper.setValue(edgeBInput, value, false);
                    }
                    // Unlock edgeB
                } else if (edgeBLocked) {
                    edgeBLocked = false;
                    formulaFieldHelper.setValue(edgeBInput, edgeB, false);
                }
            }
            case "c" -> {
                // Lock edgeC
                if (edgeCBlocked && !edgeCFocused) {
                    edgeCLocked = true;
                    value = edgeC;
                    if (value > 0) {
                        formulaFieldHelper.setValue(edgeCInput, value, true);
                    } else {
                        formulaFieldHelper.setValue(edgeCInput, value, false);
                    }
                    // Unlock edgeC
                } else if (edgeCLocked) {
                    edgeCLocked = false;
                    formulaFieldHelper.setValue(edgeCInput, edgeC, false);
                }
            }
            case "h" -> {
                // Lock height
                if (heightBlocked && !heightFocused) {
                    heightLocked = true;
                    value = height;
                    if (value > 0) {
                        formulaFieldHelper.setValue(heightInput, value, true);
                    } else {
                        formulaFieldHelper.setValue(heightInput, value, false);
                    }
                    // Unlock height
                } else if (heightLocked) {
                    heightLocked = false;
                    formulaFieldHelper.setValue(heightInput, height, false);
                }
            }
            case "Pc" -> {
                // Lock surfaceArea
                if (surfaceAreaBlocked && !surfaceAreaFocused) {
                    surfaceAreaLocked = true;
                    value = surfaceArea;
                    if (value > 0) {
                        formulaFieldHelper.setValue(surfaceAreaInput, value, true);
                    } else {
                        formulaFieldHelper.setValue(surfaceAreaInput, value, false);
                    }
                    // Unlock surfaceArea
                } else if (surfaceAreaLocked) {
                    surfaceAreaLocked = false;
                    formulaFieldHelper.setValue(surfaceAreaInput, surfaceArea, false);
                }
            }
            case "V" -> {
                // Lock volume
                if (volumeBlocked && !volumeFocused) {
                    volumeLocked = true;
                    value = volume;
                    if (value > 0) {
                        formulaFieldHelper.setValue(volumeInput, value, true);
                    } else {
                        formulaFieldHelper.setValue(volumeInput, value, false);
                    }
                    // Unlock volume
                } else if (volumeLocked) {
                    volumeLocked = false;
                    formulaFieldHelper.setValue(volumeInput, volume, false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed screen gets no further
        // preference callbacks.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then hides the custom keyboard, and only when neither is
        // showing leaves the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Lock flags are restored before the texts so the checks below know which fields held
        // computed values.
        edgeALocked = savedInstanceState.getBoolean("ETa");
        edgeBLocked = savedInstanceState.getBoolean("ETb");
        edgeCLocked = savedInstanceState.getBoolean("ETc");
        heightLocked = savedInstanceState.getBoolean("ETh");
        surfaceAreaLocked = savedInstanceState.getBoolean("ETPc");
        volumeLocked = savedInstanceState.getBoolean("ETV");
        // Restore only the texts of fields that were not computed
        if (!edgeALocked) {
            edgeAInput.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!edgeBLocked) {
            edgeBInput.setText(savedInstanceState.getString("ETb_s"));
        }
        if (!edgeCLocked) {
            edgeCInput.setText(savedInstanceState.getString("ETc_s"));
        }
        if (!heightLocked) {
            heightInput.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!surfaceAreaLocked) {
            surfaceAreaInput.setText(savedInstanceState.getString("ETPc_s"));
        }
        if (!volumeLocked) {
            volumeInput.setText(savedInstanceState.getString("ETV_s"));
        }
        // Applies the read-only style according to the restored lock flags, one field at a time.
        formulaFieldHelper.setReadOnlyStyle(edgeAInput, edgeALocked);
        formulaFieldHelper.setReadOnlyStyle(edgeBInput, edgeBLocked);
        formulaFieldHelper.setReadOnlyStyle(edgeCInput, edgeCLocked);
        formulaFieldHelper.setReadOnlyStyle(heightInput, heightLocked);
        formulaFieldHelper.setReadOnlyStyle(surfaceAreaInput, surfaceAreaLocked);
        formulaFieldHelper.setReadOnlyStyle(volumeInput, volumeLocked);
        // The mass panel reads its own keys from the same bundle.
        massAndDensity.restoreState(savedInstanceState);
        // Replaces the position onCreate read from the intent extras with the saved one.
        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onRestoreInstanceState; texts of locked fields are saved as
        // well, though restore skips them.
        outState.putBoolean("ETa", edgeALocked);
        outState.putBoolean("ETb", edgeBLocked);
        outState.putBoolean("ETc", edgeCLocked);
        outState.putBoolean("ETh", heightLocked);
        outState.putBoolean("ETPc", surfaceAreaLocked);
        outState.putBoolean("ETV", volumeLocked);
        outState.putString("ETa_s", edgeAInput.getText().toString());
        outState.putString("ETb_s", edgeBInput.getText().toString());
        outState.putString("ETc_s", edgeCInput.getText().toString());
        outState.putString("ETh_s", heightInput.getText().toString());
        outState.putString("ETPc_s", surfaceAreaInput.getText().toString());
        outState.putString("ETV_s", volumeInput.getText().toString());
        massAndDensity.saveState(outState);
        // Saved under the key onCreate falls back to when the intent carries no extras.
        outState.putInt("TRANS_VIEW", this.transitionPosition);
        super.onSaveInstanceState(outState);
    }
}
