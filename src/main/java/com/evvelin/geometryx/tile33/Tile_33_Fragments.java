/*
 * Sphere calculator screen with four linked fields for radius, diameter, surface area and volume,
 * where the first positive typed value (checked in the order diameter, radius, volume, surface
 * area) drives the other three. Each text change runs readInputs, showValidationErrors,
 * recalculate and onValuesChanged, then passes the volume to the mass-and-density panel and reads
 * the inputs again; a precision preference change runs the same sequence. Calculated values go
 * into fields flagged as locked, which readInputs reads as zero so they never act as a source.
 * Locked flags and field texts are kept across recreation through the saved-instance Bundle, and
 * the preference listener is registered in onCreate and removed in onDestroy.
 */
package com.evvelin.geometryx.tile33;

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

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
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

public class Tile_33_Fragments extends BaseActivity {
    // 4 * PI, used for the sphere surface area
    private static final double PI4 = 4.0 * Math.PI;

    /**
     * Input fields for radius, diameter, volume and surface area, looked up in onCreate; every
     * calculation method assumes they are already set.
     */
    EditText etRadius;
    EditText etDiameter;
    EditText etVolume;
    EditText etSurface;
    /**
     * Set by updateEmptyFlags: true while the matching field holds no characters.
     */
    boolean radiusEmpty;
    boolean diameterEmpty;
    boolean surfaceEmpty;
    boolean volumeEmpty;
    /**
     * Focus snapshot taken by updateEmptyFlags; a focused field is never given a calculated value.
     */
    boolean radiusFocused;
    boolean diameterFocused;
    boolean surfaceFocused;
    boolean volumeFocused;
    /**
     * Empty or locked, meaning the field may receive a calculated value as long as it is not
     * focused.
     */
    boolean radiusBlocked;
    boolean diameterBlocked;
    boolean surfaceBlocked;
    boolean volumeBlocked;
    /**
     * True while a field shows a value computed from another field rather than typed; readInputs
     * reads such a field as 0, and these flags are saved and restored with the instance state.
     */
    boolean radiusLocked;
    boolean diameterLocked;
    boolean surfaceLocked;
    boolean volumeLocked;
    /**
     * After readInputs these hold parsed user input (0 for empty, locked or unparsable fields);
     * after recalculate they hold the derived values.
     */
    double radius;
    double diameter;
    double surfaceArea;
    double volume;
    MassAndDensity massAndDensity;
    /**
     * Used as the header image's transition name, taken from the launching intent or from saved
     * state.
     */
    int transitionPos;
    KeyboardController keyboardHelper;
    FieldStyler formulaFormatter;
    MainScreenController activityHelper;
    GeometryFormatter precisionHelper;
    /**
     * Decimal-places preference read in applyPreference, defaulting to 3, and handed on to
     * precisionHelper.
     */
    int precision;
    SharedPreferences prefs;
    /**
     * Kept as a field so onDestroy can unregister the same listener instance that onCreate
     * registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Reacts to preference edits while the screen is open; keys other than the two checked here
     * are ignored.
     */
    private void applyPreference(RelativeLayout rlMass, SharedPreferences sp, String key) {
        if (key.equals("myPrecision")) {
            precision = sp.getInt(key, 3);
            precisionHelper.setPrecision(precision);
            // Same sequence as the text watcher, so the numbers are recomputed and written out
            // again with the new precision.
            readInputs();
            showValidationErrors();
            recalculate();
            onValuesChanged();
            // The density panel receives the volume computed by recalculate, before the second
            // readInputs resets locked fields to 0.
            massAndDensity.setDensity(volume);
            readInputs();
        }
        // Only toggles the mass panel; no values are recomputed for this key.
        if (key.equals("isMassOn")) {
            boolean isMass = sp.getBoolean(key, false);
            if (isMass) {
                rlMass.setVisibility(View.VISIBLE);
            } else {
                rlMass.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Attached to all four fields through KeyboardController and also handed to FieldStyler; only
     * afterTextChanged does any work.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Parse first, then set errors, then derive; recalculate needs both the numbers and
            // the empty flags to be current.
            readInputs();
            showValidationErrors();
            recalculate();
            onValuesChanged();
            massAndDensity.setDensity(volume);
            // Re-parses after calculated values were written, so locked fields read as 0 again
            // before the next change.
            readInputs();
        }
    };

    // Derives the remaining sphere values from the first one the user entered
    protected void recalculate() {
        // Refreshes the empty, focus and blocked flags so that refreshField sees the current state
        // of every field.
        updateEmptyFlags();
        // Priority order is diameter, radius, volume, surface area; locked fields read as 0, so
        // only typed positive values qualify. Example: d = 10 gives r = 5, V = 4/3·π·125 ≈ 523.6
        // and S = 4π·25 ≈ 314.16.
        if ((diameter > 0) && !diameterEmpty) {
            radius = diameter / 2;
            volume = Math.PI * radius * radius * radius * 4.0 / 3.0;
            surfaceArea = ((PI4 * radius) * radius);
            refreshField("r");
            refreshField("V");
        } else if ((radius > 0) && !radiusEmpty) {
            diameter = radius * 2;
            volume = Math.PI * radius * radius * radius * 4.0 / 3.0;
            surfaceArea = ((PI4 * radius) * radius);
            refreshField("d");
            refreshField("V");
        } else if ((volume > 0) && !volumeEmpty) {
            // Inverts V = 4/3·π·r³ as r = cbrt(3V / 4π). Example: V = 36π ≈ 113.10 gives 3V/4π =
            // 27, so r = 3, d = 6 and S = 36π.
            radius = Math.cbrt((3 * volume) / PI4);
            diameter = radius * 2;
            surfaceArea = ((PI4 * radius) * radius);
            refreshField("r");
            refreshField("d");
        } else if ((surfaceArea > 0) && !surfaceEmpty) {
            // Inverts S = 4π·r² as r = sqrt(S/π) / 2. Example: S = 100π gives sqrt(100) = 10, so r
            // = 5 and d = 10.
            radius = Math.sqrt(surfaceArea / Math.PI) * 0.5;
            diameter = radius * 2;
            volume = Math.PI * radius * radius * radius * 4.0 / 3.0;
            refreshField("r");
            refreshField("d");
            refreshField("V");
            // Skips the shared refreshField("Pc") below, because the surface field is the source
            // in this branch.
            return;
        } else {
            // Nothing to compute from: release fields that held calculated values
            if (radiusLocked) {
                radiusLocked = false;
                // Passes the value readInputs left for a locked field, which is 0, with false as
                // the last argument instead of the true used when a value is computed.
                formulaFormatter.setValue(etRadius, radius, false);
            }
            if (diameterLocked) {
                diameterLocked = false;
                formulaFormatter.setValue(etDiameter, diameter, false);
            }
            if (surfaceLocked) {
                surfaceLocked = false;
                formulaFormatter.setValue(etSurface, surfaceArea, false);
            }
            if (volumeLocked) {
                volumeLocked = false;
                formulaFormatter.setValue(etVolume, volume, false);
            }
            return;
        }
        // Reached only from the first three branches, each of which needs the surface area written
        // last.
        refreshField("Pc");
    }

    /**
     * Called after every recalculation and empty here, so a subclass can react to the new values.
     */
    protected void onValuesChanged() {
    }

    /**
     * Resets all four values before parsing, so a field that is skipped or fails to parse never
     * keeps an old number.
     */
    protected void readInputs() {
        updateEmptyFlags();
        radius = 0;
        diameter = 0;
        surfaceArea = 0;
        volume = 0;
        // A locked field shows a computed value, so it is skipped and cannot become the source in
        // recalculate.
        if (radiusEmpty || radiusLocked) {
            radius = 0;
        } else {
            try {
                radius = Double.parseDouble(getInputText(etRadius));
            } catch (NumberFormatException e) {
                radius = 0;
                etRadius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (diameterEmpty || diameterLocked) {
            diameter = 0;
        } else {
            try {
                diameter = Double.parseDouble(getInputText(etDiameter));
            } catch (NumberFormatException e) {
                diameter = 0;
                etDiameter.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (surfaceEmpty || surfaceLocked) {
            surfaceArea = 0;
        } else {
            try {
                surfaceArea = Double.parseDouble(getInputText(etSurface));
            } catch (NumberFormatException e) {
                surfaceArea = 0;
                etSurface.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (volumeEmpty || volumeLocked) {
            volume = 0;
        } else {
            try {
                volume = Double.parseDouble(getInputText(etVolume));
            } catch (NumberFormatException e) {
                volume = 0;
                etVolume.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    protected void showValidationErrors() {
        // Clears all four errors first, so only fields found negative in this pass stay marked.
        etRadius.setError(null);
        etDiameter.setError(null);
        etSurface.setError(null);
        etVolume.setError(null);
        // Zero is accepted; the error text ends with the literal "0" as the bound.
        if (radius < 0) {
            etRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (diameter < 0) {
            etDiameter.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (surfaceArea < 0) {
            etSurface.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (volume < 0) {
            etVolume.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }

    protected void updateEmptyFlags() {
        // Empty means no characters at all, so whitespace counts as content.
        radiusEmpty = etRadius.getText().toString().isEmpty();
        diameterEmpty = etDiameter.getText().toString().isEmpty();
        surfaceEmpty = etSurface.getText().toString().isEmpty();
        volumeEmpty = etVolume.getText().toString().isEmpty();
        radiusFocused = etRadius.isFocused();
        diameterFocused = etDiameter.isFocused();
        surfaceFocused = etSurface.isFocused();
        volumeFocused = etVolume.isFocused();
        // Counts a locked field as writable even though it holds text, because its text is a
        // calculated value.
        radiusBlocked = radiusEmpty || radiusLocked;
        diameterBlocked = diameterEmpty || diameterLocked;
        surfaceBlocked = surfaceEmpty || surfaceLocked;
        volumeBlocked = volumeEmpty || volumeLocked;
    }

    // Shows a calculated value in a field the user isn't editing, or releases it again
    protected void refreshField(String field) {
        // Keys r, d, V and Pc come from recalculate; any other key does nothing.
        switch (field) {
            case "r":
                // Because blocked includes locked, the else-if below runs only for a locked field
                // that has focus, which hands that field back to the user.
                if (radiusBlocked && !radiusFocused) {
                    radiusLocked = true;
                    // Only a positive result is written, but the field is marked locked either
                    // way.
                    if (radius > 0)
                        formulaFormatter.setValue(etRadius, radius, true);
                } else if (radiusLocked) {
                    radiusLocked = false;
                    formulaFormatter.setValue(etRadius, radius, false);
                }
                break;
            case "d":
                if (diameterBlocked && !diameterFocused) {
                    diameterLocked = true;
                    if (diameter > 0)
                        formulaFormatter.setValue(etDiameter, diameter, true);
                } else if (diameterLocked) {
                    diameterLocked = false;
                    formulaFormatter.setValue(etDiameter, diameter, false);
                }
                break;
            case "V":
                if (volumeBlocked && !volumeFocused) {
                    volumeLocked = true;
                    if (volume > 0)
                        formulaFormatter.setValue(etVolume, volume, true);
                } else if (volumeLocked) {
                    volumeLocked = false;
                    formulaFormatter.setValue(etVolume, volume, false);
                }
                break;
            case "Pc":
                if (surfaceBlocked && !surfaceFocused) {
                    surfaceLocked = true;
                    if (surfaceArea > 0)
                        formulaFormatter.setValue(etSurface, surfaceArea, true);
                } else if (surfaceLocked) {
                    surfaceLocked = false;
                    formulaFormatter.setValue(etSurface, surfaceArea, false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the on-screen keyboard, and only then leaves the
        // screen.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (keyboardHelper.isKeyboardVisible()) {
            keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before the layout because the transition setup below checks isOn.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_33_start);
        // Intent extras take precedence; the saved-state value is used only when the intent
        // carries no extras at all.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            transitionPos = b.getInt("TRANSITION_POS");
        } else {
            if (savedInstanceState != null) {
                transitionPos = savedInstanceState.getInt("TRANS_VIEW");
            }
        }
        // Transition names and window transitions need API 21 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transitionName);
            // The slide enter/exit animation is on when isOn has never been set.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator sharedInterpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(sharedInterpolator);
                // System bar backgrounds are excluded so they don't slide with the content.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f33);
        RelativeLayout rlMass = findViewById(R.id.rl_mass);
        // Mass panel visibility follows isMassOn at start, defaulting to visible; later changes
        // arrive through applyPreference.
        rlMass.setVisibility(prefs.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);
        activityHelper = new MainScreenController(this);
        precisionHelper = new GeometryFormatter(this);
        // The lambda captures rlMass so the listener can toggle the panel without looking it up
        // again.
        prefsListener = (sharedPreferences, key) ->
                applyPreference(rlMass, sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        etRadius = findViewById(R.id.et_r);
        etDiameter = findViewById(R.id.et_d);
        etVolume = findViewById(R.id.equals_v);
        etSurface = findViewById(R.id.equals_pc);
        // Construction order matters: keyboardHelper needs activityHelper and inputWatcher,
        // formulaFormatter needs precisionHelper, and massAndDensity needs both keyboardHelper and
        // formulaFormatter.
        keyboardHelper = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, inputWatcher, findViewById(R.id.default_focus), activityHelper);
        keyboardHelper.attachTo(etRadius);
        keyboardHelper.attachTo(etDiameter);
        keyboardHelper.attachTo(etSurface);
        keyboardHelper.attachTo(etVolume);
        formulaFormatter = new FieldStyler(this, inputWatcher, precisionHelper);
        TextView tvF = findViewById(R.id.wzor_u);
        String pcHtml = getString(R.string.pc_html);
        tvF.setText(formulaFormatter.toSpanned(pcHtml));
        tvF.setMinLines(2);
        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();
        activityHelper.showFavouriteButton(38);
        EditText etMass = findViewById(R.id.et_mass);
        EditText etDensity = findViewById(R.id.et_rho);
        massAndDensity = new MassAndDensity(this, etMass, etDensity, keyboardHelper, formulaFormatter);
        new ToolbarController(this);
        activityHelper.updateInstructionText(1);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Locked flags are read first so that only fields the user typed into get their saved text
        // back.
        radiusLocked = savedInstanceState.getBoolean("ETr");
        diameterLocked = savedInstanceState.getBoolean("ETd");
        surfaceLocked = savedInstanceState.getBoolean("ETPc");
        volumeLocked = savedInstanceState.getBoolean("ETV");
        if (!radiusLocked) {
            etRadius.setText(savedInstanceState.getString("ETr_s"));
        }
        if (!diameterLocked) {
            etDiameter.setText(savedInstanceState.getString("ETd_s"));
        }
        if (!surfaceLocked) {
            etSurface.setText(savedInstanceState.getString("ETPc_s"));
        }
        if (!volumeLocked) {
            etVolume.setText(savedInstanceState.getString("ETV_s"));
        }
        // Styling follows the restored locked flags for all four fields, whether or not their text
        // was restored.
        formulaFormatter.setReadOnlyStyle(etRadius, radiusLocked);
        formulaFormatter.setReadOnlyStyle(etDiameter, diameterLocked);
        formulaFormatter.setReadOnlyStyle(etSurface, surfaceLocked);
        formulaFormatter.setReadOnlyStyle(etVolume, volumeLocked);
        massAndDensity.restoreState(savedInstanceState);
        // Replaces the value onCreate chose, so after a restore the saved position wins over the
        // intent extra.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read in onRestoreInstanceState; text is saved for all four fields,
        // locked ones included.
        outState.putBoolean("ETr", radiusLocked);
        outState.putBoolean("ETd", diameterLocked);
        outState.putBoolean("ETPc", surfaceLocked);
        outState.putBoolean("ETV", volumeLocked);
        outState.putString("ETr_s", etRadius.getText().toString());
        outState.putString("ETd_s", etDiameter.getText().toString());
        outState.putString("ETPc_s", etSurface.getText().toString());
        outState.putString("ETV_s", etVolume.getText().toString());
        massAndDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate so preference changes no longer reach this
        // activity's views.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
