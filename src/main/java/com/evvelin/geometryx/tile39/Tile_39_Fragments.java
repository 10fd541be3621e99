/*
 * Works out torus dimensions: the user types any two of the big radius R, small radius r, volume V
 * and Pc, and the screen fills in the other two. Each edit passes through the shared TextWatcher,
 * which runs readInputs, updateErrors, recalculateValues and then readInputs again, in that order.
 * Per-field flags (empty, focused, edited, locked) are shared state among these methods. A
 * computed field is marked edited, and readInputs then reads it as 0, so only values the user
 * typed drive the next calculation. Preferences for precision and the mass panel are watched while
 * the activity lives, and the edited flags and field texts survive recreation through the
 * saved-state bundle.
 */
package com.evvelin.geometryx.tile39;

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

// Torus: V = 2*Pi^2*R*r^2, Pc = 4*Pi^2*R*r

public class Tile_39_Fragments extends BaseActivity {
    MainScreenController mainScreen;
    KeyboardController keyboardController;
    GeometryFormatter formatter;
    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    FieldStyler styler;
    MassAndDensity massDensity;

    /**
     * Parsed field values; readInputs sets each one to 0 when its field is empty, computed or
     * unparseable.
     */
    double bigRadius;
    double smallRadius;
    double volume;
    double pc;

    /**
     * Snapshots taken by updateEmptyFlags of whether each field's text is empty.
     */
    boolean bigRadiusEmpty;
    boolean smallRadiusEmpty;
    boolean volumeEmpty;
    boolean pcEmpty;

    /**
     * Focus snapshots that let updateErrors and refreshField treat the field being typed in
     * differently.
     */
    boolean bigRadiusFocused;
    boolean smallRadiusFocused;
    boolean volumeFocused;
    boolean pcFocused;

    /**
     * True while the field shows a value written by recalculateValues rather than one the user
     * typed.
     */
    boolean bigRadiusEdited;
    boolean smallRadiusEdited;
    boolean volumeEdited;
    boolean pcEdited;

    /**
     * Empty or edited; such a field may be overwritten with a computed value.
     */
    boolean bigRadiusLocked;
    boolean smallRadiusLocked;
    boolean volumeLocked;
    boolean pcLocked;

    EditText etBigRadius;
    EditText etSmallRadius;
    EditText etVolume;
    EditText etPc;

    int precision;
    int transitionPosition;

    /**
     * This single watcher instance is handed to both KeyboardController and FieldStyler, so every
     * field change funnels through the same pipeline.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            readInputs();
            updateErrors();
            recalculateValues();
            // Runs before the second readInputs, because that call zeroes a volume that was just
            // computed (volumeEdited is set), so the density would get 0 instead.
            massDensity.setDensity(volume);
            // Rereads the fields so the values and flags match the edited state left by
            // recalculateValues.
            readInputs();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * relativeLayout14 is captured from onCreate so that toggling the mass preference can show or
     * hide the panel while the screen is open.
     */
    private void onPreferenceChanged(RelativeLayout relativeLayout14, SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            // Defaults to 3 digits; the full pipeline is then rerun so the computed fields are
            // rewritten with the new precision.
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            updateErrors();
            recalculateValues();
            massDensity.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            if (sharedPreferences.getBoolean(key, false))
                relativeLayout14.setVisibility(View.VISIBLE);
            else
                relativeLayout14.setVisibility(View.GONE);
        }
    }

    /**
     * Tries the input pairs in a fixed order, and the first pair with both values typed and
     * positive wins, so with more than two typed fields the earlier case takes priority. Each case
     * derives the two missing quantities from V = 2π²Rr² and Pc = 4π²Rr and refreshes only those
     * two fields.
     */
    private void recalculateValues() {

        //1
        if (smallRadius > 0 && bigRadius > 0 && !smallRadiusEmpty && !bigRadiusEmpty){
            // Example: r=1 and R=2 give V=4π²≈39.48 and Pc=8π²≈78.96.
            volume = 2 * Math.PI * Math.PI * smallRadius * smallRadius * bigRadius;
            pc = 4 * Math.PI * Math.PI * smallRadius * bigRadius;
            refreshField("V");
            refreshField("Pc");
            return;
        }
        //2
        if (smallRadius > 0 && volume > 0 && !smallRadiusEmpty && !volumeEmpty){
            bigRadius = volume / (2 * Math.PI * Math.PI * smallRadius * smallRadius);
            // Substituting R from the line above into Pc = 4π²Rr gives 2V/r.
            pc = 2 * volume / smallRadius;
            refreshField("Pc");
            refreshField("R");
            return;
        }
        //3
        if (smallRadius > 0 && pc > 0 && !smallRadiusEmpty && !pcEmpty){
            bigRadius = pc / (4 * Math.PI * Math.PI * smallRadius);
            // From V/Pc = r/2, so V = Pc·r/2.
            volume = pc * smallRadius / 2;
            refreshField("R");
            refreshField("V");
            return;
        }
        //4
        if (bigRadius > 0 && volume > 0 && !bigRadiusEmpty && !volumeEmpty){
            smallRadius = Math.sqrt((volume/(2 * Math.PI * Math.PI * bigRadius)));
            pc = 4 * Math.PI * Math.PI * smallRadius * bigRadius;
            refreshField("r");
            refreshField("Pc");
            return;
        }
        //5
        if (bigRadius > 0 && pc > 0 && !bigRadiusEmpty && !pcEmpty){
            smallRadius = pc / (4 * Math.PI * Math.PI * bigRadius);
            // Substituting r = Pc/(4π²R) into V = 2π²Rr² gives Pc²/(8π²R).
            volume = pc * pc / (8 * Math.PI * Math.PI * bigRadius);
            refreshField("r");
            refreshField("V");
            return;
        }
        //6
        if (volume > 0 && pc > 0 && !volumeEmpty && !pcEmpty){
            // V/Pc = r/2 gives r; for example, V≈39.48 and Pc≈78.96 give r=1, then
            // R=78.96/(4π²)=2.
            smallRadius = (2*volume)/pc;
            bigRadius = pc/(4 * Math.PI * Math.PI * smallRadius);
            refreshField("r");
            refreshField("R");
            return;
        }


        // No pair is complete, so every field still marked as computed loses that mark and is
        // restyled with its current value, which readInputs set to 0.
        if (smallRadiusEdited) {
            smallRadiusEdited = false;
            styler.setValue(etSmallRadius, smallRadius, false);
        }
        if (bigRadiusEdited) {
            bigRadiusEdited = false;
            styler.setValue(etBigRadius, bigRadius, false);
        }
        if (volumeEdited) {
            volumeEdited = false;
            styler.setValue(etVolume, volume, false);
        }
        if (pcEdited) {
            pcEdited = false;
            styler.setValue(etPc, pc, false);
        }
    }

    /**
     * Flags must be refreshed first, because edited fields are skipped and read as 0; that keeps
     * computed values from feeding back into the next calculation.
     */
    public void readInputs() {
        updateEmptyFlags();
        bigRadius = 0;
        smallRadius = 0;
        volume = 0;
        pc = 0;
        if (bigRadiusEmpty || bigRadiusEdited)
            bigRadius = 0;
        else
            try {
                bigRadius = Double.parseDouble(getInputText(etBigRadius));
            } catch (NumberFormatException e) {
                bigRadius = 0;
                etBigRadius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        // Tests smallRadiusLocked where the other fields test empty; since locked is empty ||
        // edited, as just set by updateEmptyFlags, the result is the same.
        if (smallRadiusLocked || smallRadiusEdited)
            smallRadius = 0;
        else
            try {
                smallRadius = Double.parseDouble(getInputText(etSmallRadius));
            } catch (NumberFormatException e) {
                smallRadius = 0;
                etSmallRadius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        if (volumeEmpty || volumeEdited)
            volume = 0;
        else
            try {
                volume = Double.parseDouble(getInputText(etVolume));
            } catch (NumberFormatException e) {
                volume = 0;
                etVolume.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        if (pcEmpty || pcEdited)
            pc = 0;
        else
            try {
                pc = Double.parseDouble(getInputText(etPc));
            } catch (NumberFormatException e) {
                pc = 0;
                etPc.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
    }

    /**
     * Clears every error first so that messages from an earlier edit do not linger. It then flags
     * negative values, and checks the torus limits that follow from R ≥ r. A limit error is shown
     * only on the focused field, and only when both fields involved hold positive, typed (not
     * computed) values.
     */
    public void updateErrors() {
        etBigRadius.setError(null);
        etSmallRadius.setError(null);
        etVolume.setError(null);
        etPc.setError(null);

        if (bigRadius < 0)
            etBigRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (smallRadius < 0)
            etSmallRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (volume < 0)
            etVolume.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (pc < 0)
            etPc.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // R >= r
        if (bigRadius < smallRadius && smallRadiusFocused && smallRadius > 0 && bigRadius > 0 && !smallRadiusEdited && !bigRadiusEdited) {
            etSmallRadius.setError(getString(R.string.promien_r_musi_byc_mniejszyrowny) + formatter.formatDecimal(bigRadius));
        }
        if (bigRadius < smallRadius && bigRadiusFocused && smallRadius > 0 && bigRadius > 0 && !smallRadiusEdited && !bigRadiusEdited) {
            etBigRadius.setError(getString(R.string.promien_R_musi_byc_wiekszyrowny) + formatter.formatDecimal(smallRadius));
        }


        // Pc >= 4*Pi^2*r^2
        if (pc < 4*Math.PI*Math.PI*smallRadius*smallRadius && pcFocused && smallRadius > 0 && pc > 0 && !smallRadiusEdited && !pcEdited) {
            etPc.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(4*Math.PI*Math.PI*smallRadius*smallRadius));
        }
        if (pc < 4*Math.PI*Math.PI*smallRadius*smallRadius && smallRadiusFocused && smallRadius > 0 && pc > 0 && !smallRadiusEdited && !pcEdited) {
            // The same limit solved for r: r ≤ √Pc/(2π).
            etSmallRadius.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt(pc)/(2*Math.PI)));
        }
        //  V >= 2*Pi^2*r^3
        if (volume < 2*Math.PI*Math.PI*smallRadius*smallRadius*smallRadius && volumeFocused && smallRadius > 0 && volume > 0 && !smallRadiusEdited && !volumeEdited) {
            etVolume.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(2*Math.PI*Math.PI*smallRadius*smallRadius*smallRadius));
        }
        if (volume < 2*Math.PI*Math.PI*smallRadius*smallRadius*smallRadius && smallRadiusFocused && smallRadius > 0 && volume > 0 && !smallRadiusEdited && !volumeEdited) {
            etSmallRadius.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.cbrt(volume/(2*Math.PI*Math.PI))));
        }
        //  V <= 2*Pi^2*R^3
        if (volume > 2*Math.PI*Math.PI*bigRadius*bigRadius*bigRadius && volumeFocused && bigRadius > 0 && volume > 0 && !bigRadiusEdited && !volumeEdited) {
            etVolume.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(2*Math.PI*Math.PI*bigRadius*bigRadius*bigRadius));
        }
        if (volume > 2*Math.PI*Math.PI*bigRadius*bigRadius*bigRadius && bigRadiusFocused && bigRadius > 0 && volume > 0 && !bigRadiusEdited && !volumeEdited) {
            etBigRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.cbrt(volume/(2*Math.PI*Math.PI))));
        }
        // Pc <= 4*Pi^2*R^2
        if (pc > 4*Math.PI*Math.PI*bigRadius*bigRadius && pcFocused && bigRadius > 0 && pc > 0 && !bigRadiusEdited && !pcEdited) {
            etPc.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(4*Math.PI*Math.PI*bigRadius*bigRadius));
        }
        if (pc > 4*Math.PI*Math.PI*bigRadius*bigRadius && bigRadiusFocused && bigRadius > 0 && pc > 0 && !bigRadiusEdited && !pcEdited) {
            etBigRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.sqrt(pc/(4*Math.PI*Math.PI))));
        }

        // Pc^3 >= 16*Pi^2*V^2
        if (16*Math.PI*Math.PI*volume*volume > pc*pc*pc && pcFocused && volume > 0 && pc > 0 && !volumeEdited && !pcEdited) {
            etPc.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.cbrt(16*Math.PI*Math.PI*volume*volume)));
        }
        if (16*Math.PI*Math.PI*volume*volume > pc*pc*pc && volumeFocused && volume > 0 && pc > 0 && !volumeEdited && !pcEdited) {
            etVolume.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt(pc*pc*pc/(16*Math.PI*Math.PI))));
        }

    }

    /**
     * Must run before the locked flags are used in a pass, since locked is derived from the empty
     * and edited flags taken here.
     */
    public void updateEmptyFlags() {
        bigRadiusEmpty = etBigRadius.getText().toString().isEmpty();
        smallRadiusEmpty = etSmallRadius.getText().toString().isEmpty();
        volumeEmpty = etVolume.getText().toString().isEmpty();
        pcEmpty = etPc.getText().toString().isEmpty();

        bigRadiusFocused = etBigRadius.isFocused();
        smallRadiusFocused = etSmallRadius.isFocused();
        volumeFocused = etVolume.isFocused();
        pcFocused = etPc.isFocused();

        bigRadiusLocked = bigRadiusEmpty || bigRadiusEdited;
        smallRadiusLocked = smallRadiusEmpty || smallRadiusEdited;
        volumeLocked = volumeEmpty || volumeEdited;
        pcLocked = pcEmpty || pcEdited;
    }

    /**
     * Writes a computed value only into a field the user is not typing in and that is empty or
     * already computed; a field the user has taken over loses its computed mark. Unknown codes do
     * nothing.
     */
    public void refreshField(String code) {
        switch (code) {
            case "R": {
                // empty or computed and not being typed in: show the computed value
                if (bigRadiusLocked && !bigRadiusFocused) {
                    // Marking the field as edited makes later readInputs passes read it as 0
                    // rather than as input.
                    bigRadiusEdited = true;
                    styler.setValue(etBigRadius, bigRadius, true);
                } else {
                    // no longer computed: back to a normal input
                    if (bigRadiusEdited) {
                        bigRadiusEdited = false;
                        styler.setValue(etBigRadius, bigRadius, false);
                    }
                }
                break;
            }
            case "r": {
                if (smallRadiusLocked && !smallRadiusFocused) {
                    smallRadiusEdited = true;
                    styler.setValue(etSmallRadius, smallRadius, true);
                } else {
                    if (smallRadiusEdited) {
                        smallRadiusEdited = false;
                        styler.setValue(etSmallRadius, smallRadius, false);
                    }
                }
                break;
            }
            case "V": {
                if (volumeLocked && !volumeFocused) {
                    volumeEdited = true;
                    styler.setValue(etVolume, volume, true);
                } else {
                    if (volumeEdited) {
                        volumeEdited = false;
                        styler.setValue(etVolume, volume, false);
                    }
                }
                break;
            }
            case "Pc": {
                if (pcLocked && !pcFocused) {
                    pcEdited = true;
                    styler.setValue(etPc, pc, true);
                } else {
                    if (pcEdited) {
                        pcEdited = false;
                        styler.setValue(etPc, pc, false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        }
        else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        setContentView(R.layout.tile_39_start);
        // Extras from the launching intent take precedence over saved state for the transition
        // position.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPosition = extras.getInt("TRANSITION_POS");

        } else if (savedInstanceState != null) {
            transitionPosition = savedInstanceState.getInt("TRANS_VIEW");

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String s = String.valueOf(transitionPosition);
            ImageView im = findViewById(R.id.im);
            // The position string becomes the ImageView's shared-element transition name.
            im.setTransitionName(s);
            // Slide-from-bottom enter and exit transitions are applied unless the "isOn"
            // preference is false; the system bars are excluded so that they do not slide.
            boolean isOn = preferences.getBoolean("isOn", true);
            if (isOn) {
                Slide enterTransition = new Slide(Gravity.BOTTOM);
                enterTransition.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                enterTransition.excludeTarget(android.R.id.statusBarBackground, true);
                enterTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(enterTransition);
                getWindow().setExitTransition(enterTransition);
            }
        }
        new FormulaView(this, R.string.path_f39);

        final RelativeLayout relativeLayout14 = findViewById(R.id.rl_mass);
        // In onCreate the mass panel defaults to visible when "isMassOn" is unset.
        if (preferences.getBoolean("isMassOn", true))
            relativeLayout14.setVisibility(View.VISIBLE);
        else
            relativeLayout14.setVisibility(View.GONE);

        mainScreen = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // The formatter is created first because onPreferenceChanged uses it. The listener is kept
        // in a field so that the same instance can be unregistered in onDestroy.
        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(relativeLayout14, sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        etBigRadius = findViewById(R.id.et_R);
        etSmallRadius = findViewById(R.id.et_r);
        etVolume = findViewById(R.id.equals_v);
        etPc = findViewById(R.id.equals_pc);

        // The keyboard controller gets the shared text watcher and the default-focus view, which
        // onBackPressed also uses when hiding the keyboard.
        keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), mainScreen);
        keyboardController.attachTo(etBigRadius);
        keyboardController.attachTo(etSmallRadius);
        keyboardController.attachTo(etVolume);
        keyboardController.attachTo(etPc);


        styler = new FieldStyler(this, textWatcher, formatter);

        TextView wzor = findViewById(R.id.wzor_pc);
        String equation = getString(R.string.pc_html);
        wzor.setText(styler.toSpanned(equation));
        wzor.setMinLines(2);


        mainScreen.playHintAnimation();
        mainScreen.setupTouchEffects();
        mainScreen.showFavouriteButton(44);

        EditText etMass = findViewById(R.id.et_mass);
        EditText etDensity = findViewById(R.id.et_rho);

        // Created last, because the text watcher calls massDensity.setDensity, so edits must not
        // reach the pipeline before this exists.
        massDensity =  new MassAndDensity(this, etMass, etDensity, keyboardController, styler);

        new ToolbarController(this);

        mainScreen.updateInstructionText(2);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        bigRadiusEdited = savedInstanceState.getBoolean("ETR");
        smallRadiusEdited = savedInstanceState.getBoolean("ETr");
        volumeEdited = savedInstanceState.getBoolean("ETV");
        pcEdited = savedInstanceState.getBoolean("ETPc");

        if (!bigRadiusEdited) etBigRadius.setText(savedInstanceState.getString("ETR_s"));
        if (!smallRadiusEdited) etSmallRadius.setText(savedInstanceState.getString("ETr_s"));
        if (!volumeEdited) etVolume.setText(savedInstanceState.getString("ETV_s"));
        if (!pcEdited) etPc.setText(savedInstanceState.getString("ETPc_s"));

        styler.setReadOnlyStyle(etBigRadius, bigRadiusEdited);
        styler.setReadOnlyStyle(etSmallRadius, smallRadiusEdited);
        styler.setReadOnlyStyle(etVolume, volumeEdited);
        styler.setReadOnlyStyle(etPc, pcEdited);

        massDensity.restoreState(savedInstanceState);

        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETR", bigRadiusEdited);
        outState.putBoolean("ETr", smallRadiusEdited);
        outState.putBoolean("ETV", volumeEdited);
        outState.putBoolean("ETPc", pcEdited);

        outState.putString("ETR_s", etBigRadius.getText().toString());
        outState.putString("ETr_s", etSmallRadius.getText().toString());
        outState.putString("ETV_s", etVolume.getText().toString());
        outState.putString("ETPc_s", etPc.getText().toString());

        massDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops preference callbacks once the activity is gone, since the listener refers to its
        // views.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

}
