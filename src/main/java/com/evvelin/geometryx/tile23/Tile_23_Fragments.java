/*
 * Calculator screen for a circular-base solid. The user types radius r, base area B or
 * circumference T, plus height h, and the screen shows volume B·h, total area 2B + T·h and lateral
 * area T·h. Every edit runs the text watcher pipeline in order: readInputs parses the typed
 * fields, showValidationErrors flags negatives, recalculateFromRadius derives the other circle
 * values and writes them into free fields, and updateResultViews formats the three results. The
 * *Computed flags mark fields that show derived values; readInputs reads those as 0, so derived
 * numbers are not parsed back as input. Preference changes rerun the same pipeline, and the flags
 * plus field text are carried across recreation in the saved-state bundle.
 */
package com.evvelin.geometryx.tile23;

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
import android.view.animation.Interpolator;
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
 * All calculation state lives in the fields below and is shared by the watcher, the preference
 * listener and the lifecycle methods; the calculation methods read and overwrite these fields in
 * place rather than returning values.
 */
public class Tile_23_Fragments extends BaseActivity {
    /**
     * Decimal places handed to numberFormatter; it is assigned only when the myPrecision
     * preference changes, so until then the formatter keeps whatever it starts with.
     */
    int precision;
    /**
     * Position taken from the launching intent, set as the header image's transition name and kept
     * across recreation under TRANS_VIEW.
     */
    int transitionPos;

    double surfaceArea, volume, lateralArea;

    double height, baseArea, circumference, radius;

    /**
     * True while a field shows a value derived by recalculateFromRadius rather than typed; such a
     * field is read as 0 and is saved and restored by flag, not by text.
     */
    boolean tComputed, baseComputed, heightComputed, radiusComputed;
    boolean tEmpty, baseEmpty, heightEmpty, radiusEmpty;
    boolean tFocused, baseFocused, heightFocused, radiusFocused;
    /**
     * Locked means empty or derived, so refreshField may overwrite the field unless it currently
     * has focus.
     */
    boolean tInputLocked, baseInputLocked, heightInputLocked, radiusInputLocked;

    EditText tInput, baseInput, heightInput, radiusInput;
    TextView volumeView, surfaceAreaView, lateralAreaView;

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    KeyboardController keyboardHelper;
    MainScreenController activityHelper;

    GeometryFormatter numberFormatter;
    FieldStyler formulaView;
    MassAndDensity massAndDensity;

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Order matters: recalculateFromRadius works on the values just parsed, and
            // updateResultViews must come after it to use the derived B and T.
            readInputs();
            showValidationErrors();
            recalculateFromRadius();
            updateResultViews();

            // Receives the volume just computed, which is 0 whenever a term is missing.
            massAndDensity.setDensity(volume);
            // The second read puts the four fields back to typed values only, with derived ones at
            // 0, while the Computed flags set during this pass stay as they are.
            readInputs();
        }
    };
    /**
     * Reacts to two preference keys; any other key is ignored.
     */
    private void onPrefChanged(RelativeLayout massAndDensityLayout, SharedPreferences p, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 decimal places, then reruns the full edit pipeline so all shown
            // values are reformatted at the new precision.
            precision = p.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            readInputs();
            showValidationErrors();
            recalculateFromRadius();
            updateResultViews();

            massAndDensity.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            boolean isValue = p.getBoolean(key, false);
            if (isValue) {
                massAndDensityLayout.setVisibility(View.VISIBLE);
            } else {
                massAndDensityLayout.setVisibility(View.GONE);
            }
        }
    }
    // Derives the missing circle values from whichever of r, B or T was entered.
    public void recalculateFromRadius() {
        updateInputState();

        // Radius has first priority, and only a typed one counts, because a derived radius was
        // read as 0. With r = 1, B = π ≈ 3.1416 and T = 2π ≈ 6.2832. A typed B or T is overridden
        // in these fields, but refreshField leaves its text alone because the field is not locked.
        if (radius > 0 && !radiusEmpty) {
            baseArea = Math.PI * radius * radius;
            circumference = 2 * Math.PI * radius;

            refreshField("B");
            refreshField("T");
            return;
        }

        // Reached only without a typed positive r; B = 12.566 gives r = √(12.566/π) = 2 and T = 4π
        // ≈ 12.566.
        if (baseArea > 0 && !baseEmpty) {
            radius = Math.sqrt(baseArea / Math.PI);
            circumference = 2 * Math.PI * radius;

            refreshField("r");
            refreshField("T");
            return;
        }

        // Last source; T = 6.2832 gives r = 1 and B = π ≈ 3.1416.
        if (circumference > 0 && !tEmpty) {
            radius = circumference / (2 * Math.PI);
            baseArea = Math.PI * radius * radius;

            refreshField("r");
            refreshField("B");
            return;
        }

        // No typed positive source remains, so each field that showed a derived value is released
        // and the flag cleared, returning it to normal input.
        if (tComputed) {
            tComputed = false;
            formulaView.setValue(tInput, circumference, false);
        }
        if (baseComputed) {
            baseComputed = false;
            formulaView.setValue(baseInput, baseArea, false);
        }
        if (heightComputed) {
            heightComputed = false;
            formulaView.setValue(heightInput, height, false);
        }
        if (radiusComputed) {
            radiusComputed = false;
            formulaView.setValue(radiusInput, radius, false);
        }
    }
    /**
     * Uses the derived B and T when present. With r = 1 and h = 2: V = 2π ≈ 6.283, lateral area =
     * 6.2832·2 ≈ 12.566, total area = 2·3.1416 + 12.566 ≈ 18.850.
     */
    public void updateResultViews() {
        volume = baseArea * height;
        surfaceArea = 2 * baseArea + circumference * height;
        lateralArea = circumference * height;

        // A single space, not a number, is shown for a zero or negative result.
        if (volume <= 0) { volumeView.setText(" "); }
        else { volumeView.setText(numberFormatter.formatDecimal(volume)); }

        // Also blank when T, B or h is missing, because the sum would then lack a term.
        if (surfaceArea <= 0
                || circumference <= 0
                || baseArea <= 0
                || height <= 0)
        { surfaceAreaView.setText(" "); }
        else { surfaceAreaView.setText(numberFormatter.formatDecimal(surfaceArea)); }

        if (lateralArea <= 0) { lateralAreaView.setText(" "); }
        else { lateralAreaView.setText(numberFormatter.formatDecimal(lateralArea)); }
    }
    /**
     * Starts all four values at 0 and parses only fields that are non-empty and not derived, so
     * recalculation depends only on what the user typed.
     */
    public void readInputs() {
        updateInputState();

        circumference = 0;
        baseArea = 0;
        height = 0;
        radius = 0;

        // A derived field is treated like an empty one here, so a displayed derived value does not
        // count as an input.
        if (tEmpty || tComputed) {
            circumference = 0;
        } else {
            try { circumference = Double.parseDouble(getInputText(tInput)); }
            catch (NumberFormatException e) {
                circumference = 0;
                tInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (baseEmpty || baseComputed) {
            baseArea = 0;
        } else {
            try { baseArea = Double.parseDouble(getInputText(baseInput)); }
            catch (NumberFormatException e) {
                baseArea = 0;
                baseInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (heightEmpty || heightComputed) {
            height = 0;
        } else {
            try { height = Double.parseDouble(getInputText(heightInput)); }
            catch (NumberFormatException e) {
                height = 0;
                heightInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (radiusEmpty || radiusComputed) {
            radius = 0;
        } else {
            try { radius = Double.parseDouble(getInputText(radiusInput)); }
            catch (NumberFormatException e) {
                radius = 0;
                radiusInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }
    /**
     * Clears all four errors first, then flags each negative value; zero is allowed.
     */
    public void showValidationErrors() {
        baseInput.setError(null);
        heightInput.setError(null);
        radiusInput.setError(null);
        tInput.setError(null);

        if (circumference < 0) { tInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0"); }
        if (baseArea < 0) { baseInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0"); }
        if (height < 0) { heightInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0"); }
        if (radius < 0) { radiusInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0"); }
    }
    /**
     * Must run before any decision that uses the Empty, Focused or Locked flags, since those are
     * only snapshots of the current field text and focus.
     */
    public void updateInputState() {
        tEmpty = tInput.getText().toString().isEmpty();
        baseEmpty = baseInput.getText().toString().isEmpty();
        heightEmpty = heightInput.getText().toString().isEmpty();
        radiusEmpty = radiusInput.getText().toString().isEmpty();

        tFocused = tInput.isFocused();
        baseFocused = baseInput.isFocused();
        heightFocused = heightInput.isFocused();
        radiusFocused = radiusInput.isFocused();

        // A field is free for derived output when it has no text or already holds derived text.
        tInputLocked = tEmpty || tComputed;
        baseInputLocked = baseEmpty || baseComputed;
        heightInputLocked = heightEmpty || heightComputed;
        radiusInputLocked = radiusEmpty || radiusComputed;
    }
    // Shows a computed value in the given field, or releases it back to user input.
    public void refreshField(String symbol) {
        switch (symbol) {
            case "T":
                // Fills the field only when it is free and not being edited; marking it computed
                // also makes the next readInputs ignore it.
                if (tInputLocked && !tFocused) {
                    tComputed = true;
                    // For T and B the text is written only for a positive value, while h and r
                    // below are written regardless.
                    if (circumference > 0) {
                        formulaView.setValue(tInput, circumference, true);
                    }
                } else if (tComputed) {
                    tComputed = false;
                    formulaView.setValue(tInput, circumference, false);
                }
                break;
            case "B":
                if (baseInputLocked && !baseFocused) {
                    baseComputed = true;
                    if (baseArea > 0) {
                        formulaView.setValue(baseInput, baseArea, true);
                    }
                } else if (baseComputed) {
                    baseComputed = false;
                    formulaView.setValue(baseInput, baseArea, false);
                }
                break;
            case "h":
                if (heightInputLocked && !heightFocused) {
                    heightComputed = true;
                    formulaView.setValue(heightInput, height, true);
                } else if (heightComputed) {
                    heightComputed = false;
                    formulaView.setValue(heightInput, height, false);
                }
                break;
            case "r":
                if (radiusInputLocked && !radiusFocused) {
                    radiusComputed = true;
                    formulaView.setValue(radiusInput, radius, true);
                } else if (radiusComputed) {
                    radiusComputed = false;
                    formulaView.setValue(radiusInput, radius, false);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout navDrawer;
        navDrawer = findViewById(R.id.drawer_layout);

        if(navDrawer.isDrawerOpen(Gravity.START)) {
            navDrawer.closeDrawer(Gravity.START);
        } else if (keyboardHelper.isKeyboardVisible()) {
            keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are loaded before the layout because the transition and mass-layout setup
        // below read them.
        prefs = PreferenceManager.getDefaultSharedPreferences(Tile_23_Fragments.this);

        setContentView(R.layout.tile_23_start);

        // Intent extras win; the saved bundle is used only when the intent carries none.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){transitionPos = bundle.getInt("TRANSITION_POS");}
        else if (savedInstanceState != null){transitionPos = savedInstanceState.getInt("TRANS_VIEW");}

        // Transition names and window transitions exist only from API 21, hence the guard.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

            String objectId = String.valueOf(transitionPos);
            ImageView imageSym = findViewById(R.id.im);
            // The position number becomes the image's transition name.
            imageSym.setTransitionName(objectId);

            // Slide animations are on unless isOn is explicitly false.
            if (prefs.getBoolean("isOn",true)) {
                Slide animation = new Slide(Gravity.BOTTOM);
                Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                animation.setInterpolator(interpolator);
                // Status and navigation bar backgrounds are left out so they do not slide with the
                // content.
                animation.excludeTarget(android.R.id.statusBarBackground,true);
                animation.excludeTarget(android.R.id.navigationBarBackground,true);
                getWindow().setEnterTransition(animation);
                getWindow().setExitTransition(animation);
            }
        }

        new FormulaView(Tile_23_Fragments.this, R.string.path_f23);

        RelativeLayout massAndDensityLayout = findViewById(R.id.rl_mass);
        // Shown unless isMassOn is explicitly false.
        massAndDensityLayout.setVisibility(prefs.getBoolean("isMassOn",true)? View.VISIBLE : View.GONE);

        activityHelper = new MainScreenController(Tile_23_Fragments.this);
        numberFormatter = new GeometryFormatter(Tile_23_Fragments.this);

        // The lambda captures the mass layout for toggling; keeping the listener in a field
        // matters because SharedPreferences holds registered listeners only weakly.
        prefsListener =
                (p, key) -> onPrefChanged(massAndDensityLayout, p, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        tInput = findViewById(R.id.et_T);
        baseInput = findViewById(R.id.et_B);
        heightInput = findViewById(R.id.et_h);
        radiusInput = findViewById(R.id.et_r);
        volumeView = findViewById(R.id.equals_v);
        surfaceAreaView = findViewById(R.id.equals_pc);
        lateralAreaView = findViewById(R.id.equals_pb);

        int xmlLayoutResId = R.xml.keyboard;
        int keyboardViewResId = R.id.keyboard_view;
        // The text watcher is handed to the keyboard controller together with the four inputs
        // attached below.
        keyboardHelper = new KeyboardController(
                Tile_23_Fragments.this, xmlLayoutResId, keyboardViewResId
                , textWatcher, findViewById(R.id.default_focus)
                ,activityHelper
        );

        keyboardHelper.attachTo(tInput);
        keyboardHelper.attachTo(baseInput);
        keyboardHelper.attachTo(heightInput);
        keyboardHelper.attachTo(radiusInput);

        // The watcher calls refreshField, which uses formulaView, so this must be assigned before
        // any edit reaches the watcher.
        formulaView = new FieldStyler(Tile_23_Fragments.this, textWatcher, numberFormatter);

        TextView formulaGraph = findViewById(R.id.tv_B);
        formulaGraph.setText(formulaView.toSpanned(getString(R.string.pp_html)));
        formulaGraph.setMinLines(2);

        TextView formulaC = findViewById(R.id.wzor_pc);
        formulaC.setText(formulaView.toSpanned(getString(R.string.pc_html)));
        formulaC.setMinLines(2);

        TextView formulaB = findViewById(R.id.wzor_pb);
        formulaB.setText(formulaView.toSpanned(getString(R.string.pb_html)));
        formulaB.setMinLines(2);

        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();
        activityHelper.showFavouriteButton(28);

        EditText massField = findViewById(R.id.et_mass);
        EditText densityField = findViewById(R.id.et_rho);

        // Created after the keyboard controller and formulaView, which it takes; the watcher calls
        // setDensity on it, so it too must exist before the first edit.
        massAndDensity = new MassAndDensity(Tile_23_Fragments.this,
                massField,
                densityField,
                keyboardHelper,
                formulaView);

        new ToolbarController(this);

        activityHelper.updateInstructionText(2);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        tComputed = savedInstanceState.getBoolean("ETT");
        baseComputed = savedInstanceState.getBoolean("ETB");
        heightComputed = savedInstanceState.getBoolean("ETh");
        radiusComputed = savedInstanceState.getBoolean("ETr");

        // Only typed text is put back; a derived field is left as the recreated view has it and is
        // filled again by the next recalculation.
        if (!tComputed)
            tInput.setText(savedInstanceState.getString("ETT_s"));
        if (!baseComputed)
            baseInput.setText(savedInstanceState.getString("ETB_s"));
        if (!heightComputed)
            heightInput.setText(savedInstanceState.getString("ETh_s"));
        if (!radiusComputed)
            radiusInput.setText(savedInstanceState.getString("ETr_s"));

        formulaView.setReadOnlyStyle(tInput, tComputed);
        formulaView.setReadOnlyStyle(baseInput, baseComputed);
        formulaView.setReadOnlyStyle(heightInput, heightComputed);
        formulaView.setReadOnlyStyle(radiusInput, radiusComputed);

        // Mass and density fields restore themselves from the same bundle keys they saved.
        massAndDensity.restoreState(savedInstanceState);

        // Overrides the position read in onCreate with the one saved before recreation.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETT", tComputed);
        outState.putBoolean("ETB", baseComputed);
        outState.putBoolean("ETh", heightComputed);
        outState.putBoolean("ETr", radiusComputed);

        outState.putString("ETT_s", tInput.getText().toString());
        outState.putString("ETB_s", baseInput.getText().toString());
        outState.putString("ETh_s", heightInput.getText().toString());
        outState.putString("ETr_s", radiusInput.getText().toString());

        massAndDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so preference changes no longer reach its
        // views.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
