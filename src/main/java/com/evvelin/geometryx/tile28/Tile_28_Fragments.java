/*
 * Calculator screen for a cone that links radius, height and volume by V = πr²h/3, so any two
 * positive typed values determine the third. Every edit goes through the shared textWatcher, which
 * runs readInputs, showRangeErrors and recalculate, passes volume to the mass-and-density panel,
 * then runs readInputs again. Per-field flags shared by these methods track empty, focused, locked
 * and derived state. A derived field shows a computed value and is read as 0, so outputs never
 * feed back as inputs. Derived flags and typed text survive recreation through the saved-state
 * bundle, and a preference listener reacts to precision and mass-panel changes.
 */
package com.evvelin.geometryx.tile28;

import static java.lang.Math.PI;
import static java.lang.Math.sqrt;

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

public class Tile_28_Fragments extends BaseActivity {

    /**
     * Default shared preferences, read for the transition, mass-panel and precision settings and
     * observed by prefsListener.
     */
    SharedPreferences prefs;

    MainScreenController appSettings;
    GeometryFormatter precisionSettings;
    FieldStyler fieldFormatter;

    /**
     * Transition name for the header image; it comes from the launching intent or from saved state
     * and is saved again on recreation.
     */
    int transitionPos;
    int precision;

    EditText heightField, radiusField, volumeField;

    /**
     * Filled by readInputs, where an empty or derived field leaves its value at 0; recalculate
     * then overwrites the value it computes.
     */
    double height, radius, volume;
    /**
     * Empty means the text is blank, focused means the user is in the field, locked means empty or
     * derived so recalculate may write into it, and derived means it shows a computed value rather
     * than input.
     */
    boolean rEmpty, hEmpty, vEmpty;
    boolean rFocused, hFocused, vFocused;
    boolean rLocked, hLocked, vLocked;
    boolean rDerived, hDerived, vDerived;

    KeyboardController keyboard;
    /**
     * Held in a field because SharedPreferences keeps its listeners only weakly, so an
     * unreferenced lambda could be collected and stop firing; it is unregistered in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    MassAndDensity massDensity;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_28_start);

        // Intent extras take priority, and saved state is read only when the activity was started
        // without extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Transition names and window enter/exit transitions need API 21, so older devices skip
        // both.
        if(Build.VERSION.SDK_INT >= 21) {
            ImageView mImageView = findViewById(R.id.im);
            // Must equal the name the launching screen gave its shared element, which here is the
            // position number as text, e.g. 5 becomes "5".
            String imageTransitionName = String.valueOf(transitionPos);
            mImageView.setTransitionName(imageTransitionName);

            // The slide is on unless the isOn preference was turned off. Status and navigation bar
            // backgrounds are excluded so they don't slide with the content.
            boolean shouldSliding = prefs.getBoolean("isOn", true);
            if (shouldSliding) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f28);

        RelativeLayout mass = findViewById(R.id.rl_mass);
        // The mass panel is shown by default; later toggles arrive through onPrefChanged.
        boolean isMassOn = prefs.getBoolean("isMassOn", true);
        if (isMassOn) { mass.setVisibility(View.VISIBLE); }
        else { mass.setVisibility(View.GONE); }

        appSettings = new MainScreenController(this);
        precisionSettings = new GeometryFormatter(this);

        // The lambda captures the mass layout so the listener can toggle it without a field.
        prefsListener = (sharedPrefs, key) -> onPrefChanged(mass, sharedPrefs, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        radiusField = findViewById(R.id.et_r);
        heightField = findViewById(R.id.et_h);
        volumeField = findViewById(R.id.equals_v);

        // All three fields share one keyboard that is given textWatcher; textWatcher is an
        // instance field initialised before onCreate runs, so it is already non-null here.
        keyboard = new KeyboardController( this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), appSettings);
        keyboard.attachTo(heightField);
        keyboard.attachTo(radiusField);
        keyboard.attachTo(volumeField);

        fieldFormatter = new FieldStyler(this, textWatcher, precisionSettings);

        appSettings.playHintAnimation();
        appSettings.setupTouchEffects();
        appSettings.showFavouriteButton(33);

        EditText m = findViewById(R.id.et_mass);
        EditText rho = findViewById(R.id.et_rho);
        // Takes both keyboard and fieldFormatter, so it is built after them.
        massDensity = new MassAndDensity(this, m, rho, keyboard, fieldFormatter);

        new ToolbarController(this);

        appSettings.updateInstructionText(2);
    }

    private void onPrefChanged (RelativeLayout mass, SharedPreferences sharedPreferences, String key) {
        // A precision change updates the formatter and then reruns the whole edit sequence, so
        // derived fields are written again with the new setting; 3 is the fallback when the key
        // has no value.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            precisionSettings.setPrecision(precision);
            readInputs();
            showRangeErrors();
            recalculate();
            onPrecisionChanged();
            massDensity.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            boolean isMassOn = sharedPreferences.getBoolean(key, false);
            if (isMassOn) { mass.setVisibility(View.VISIBLE); }
            else { mass.setVisibility(View.GONE); }
        }

    }

    /**
     * The first matching pair wins: r and h give V, otherwise r and V give h, otherwise h and V
     * give r. Example: r = 3 and h = 4 give V = π·9·4/3 = 12π ≈ 37.70, and r = 3 with V = 12π
     * gives h = 36π/(9π) = 4.
     */
    public void recalculate(){
        // Both values must be positive and typed, so zero, negative or unparsable input doesn't
        // count. If all three are typed, V is still computed in memory, but updateComputedField
        // leaves the typed volume field alone because it isn't locked.
        if (radius > 0 && height > 0 && !rEmpty && !hEmpty) {
            volume = PI * radius*radius*height / 3;
            updateComputedField("V");
        }
        else if (radius > 0 && volume > 0 && !rEmpty && !vEmpty) {
            height = 3*volume / (PI * radius*radius);
            updateComputedField("h");
        }
        else if (height > 0 && volume > 0 && !hEmpty && !vEmpty) {
            // Solves V = πr²h/3 for r: h = 4 and V = 12π give sqrt(36π/(4π)) = 3.
            radius = sqrt(3*volume / (PI * height));
            updateComputedField("r");
        }
        else{
            if (hDerived) { hDerived = false; fieldFormatter.setValue(heightField, height, false); }
            if (rDerived) { rDerived = false; fieldFormatter.setValue(radiusField, radius, false); }
            if (vDerived) { vDerived = false; fieldFormatter.setValue(volumeField, volume, false); }
        }
    }

    public void onPrecisionChanged() {
    }

    /**
     * Derived fields are skipped, so a computed result is never parsed back as input; unparsable
     * text reads as 0 and puts an error on that field.
     */
    public void readInputs(){
        // The flags are refreshed first because the checks below and recalculate depend on them.
        updateEmptyFlags();

        height = radius = volume = 0;

        if (!hEmpty && !hDerived) {
            try { height = Double.parseDouble(getInputText(heightField)); }
            catch (NumberFormatException e) { height = 0; heightField.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else height = 0;

        if (!rEmpty && !rDerived) {
            try { radius = Double.parseDouble(getInputText(radiusField)); }
            catch (NumberFormatException e) { radius = 0; radiusField.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else radius = 0;

        if (!vEmpty && !vDerived) {
            try { volume = Double.parseDouble(getInputText(volumeField)); }
            catch (NumberFormatException e) { volume = 0; volumeField.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else volume = 0;
    }

    /**
     * Errors are cleared on every pass so only fields that are negative now stay flagged; negative
     * values also fail recalculate's > 0 checks.
     */
    public void showRangeErrors(){
        heightField.setError(null);
        radiusField.setError(null);
        volumeField.setError(null);
        if (height<0) heightField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        if (radius<0) radiusField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        if (volume<0) volumeField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
    }

    public void updateEmptyFlags(){
        hEmpty = heightField.getText().toString().isEmpty();
        rEmpty = radiusField.getText().toString().isEmpty();
        vEmpty = volumeField.getText().toString().isEmpty();

        hFocused = heightField.isFocused();
        rFocused = radiusField.isFocused();
        vFocused = volumeField.isFocused();

        // Locked uses the derived flag from the previous pass, so a field is writable output if it
        // is blank or already showing a result.
        hLocked = hEmpty || hDerived;
        rLocked = rEmpty || rDerived;
        vLocked = vEmpty || vDerived;
    }

    /**
     * c names the target field as "h", "r" or "V"; any other string does nothing.
     */
    public void updateComputedField(String c){
        switch (c) {
            case "h":
                // The computed value is written only if the field is free and the user isn't
                // typing in it. A derived field the user has focused is handed back as editable
                // input instead.
                if (hLocked && !hFocused) { hDerived = true; fieldFormatter.setValue(heightField, height, true); }
                else if (hDerived) { hDerived = false; fieldFormatter.setValue(heightField, height, false); }
                break;
            case "r":
                if (rLocked && !rFocused) { rDerived = true; fieldFormatter.setValue(radiusField, radius, true); }
                else if (rDerived) { rDerived = false; fieldFormatter.setValue(radiusField, radius, false); }
                break;
            case "V":
                if (vLocked && !vFocused) { vDerived = true; fieldFormatter.setValue(volumeField, volume, true); }
                else if (vDerived) { vDerived = false; fieldFormatter.setValue(volumeField, volume, false); }
                break;
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        // Volume goes to massDensity after recalculate so it includes any computed volume. The
        // second readInputs refreshes flags and values after recalculate may have changed which
        // fields are derived.
        public void afterTextChanged(Editable editable) {
            readInputs();
            showRangeErrors();
            recalculate();
            massDensity.setDensity(volume);
            readInputs();
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then hides the custom keyboard, and only then leaves the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Derived flags are restored before the text so only user-typed fields get their text
        // back, and each field then gets the style that matches its flag.
        hDerived = savedInstanceState.getBoolean("ETh");
        rDerived = savedInstanceState.getBoolean("ETr");
        vDerived = savedInstanceState.getBoolean("ETV");
        if (!hDerived) heightField.setText(savedInstanceState.getString("ETh_s"));
        if (!rDerived) radiusField.setText(savedInstanceState.getString("ETr_s"));
        if (!vDerived) volumeField.setText(savedInstanceState.getString("ETV_s"));
        fieldFormatter.setReadOnlyStyle(heightField, hDerived);
        fieldFormatter.setReadOnlyStyle(radiusField, rDerived);
        fieldFormatter.setReadOnlyStyle(volumeField, vDerived);
        massDensity.restoreState(savedInstanceState);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match onRestoreInstanceState; the text of all three fields is saved, but only
        // non-derived text is put back on restore.
        outState.putBoolean("ETh", hDerived);
        outState.putBoolean("ETr", rDerived);
        outState.putBoolean("ETV", vDerived);
        outState.putString("ETh_s", heightField.getText().toString());
        outState.putString("ETr_s", radiusField.getText().toString());
        outState.putString("ETV_s", volumeField.getText().toString());
        massDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // preference changes.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
