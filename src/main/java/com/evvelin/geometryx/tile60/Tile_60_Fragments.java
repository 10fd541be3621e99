/*
 * Calculator screen whose formulas are those of a regular icosahedron: five EditText fields (edge,
 * two radii, surface area and volume) are kept consistent so that a value typed in one fills the
 * others. After an edit, textWatcher parses the fields with readInputs and flags negatives with
 * showNegativeErrors. It then lets recalculate derive every quantity from the first usable field
 * and write it back through refreshField, and passes the volume to the mass helper. The linked
 * flags mark fields that hold computed values; they are skipped as inputs, saved and restored with
 * the instance state, and cleared when the user focuses such a field. A precision preference
 * change reruns the same pipeline.
 */
package com.evvelin.geometryx.tile60;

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

public class Tile_60_Fragments extends BaseActivity {

    EditText edtEdge;
    EditText edtCircumradius;
    EditText edtMidradius;
    EditText edtVolume;
    EditText edtPc;

    MainScreenController toolbarHelper;
    KeyboardController keyboardHelper;
    GeometryFormatter precisionHelper;
    FieldStyler formulaHelper;
    MassAndDensity massHelper;

    SharedPreferences preferences;

    int precision;

    int transitionPosition;

    /**
     * Working values: readInputs parses them from the fields, with 0 for empty, linked or
     * unparsable text, and recalculate then overwrites the derived ones.
     */
    double edgeValue;
    double circumradiusValue;
    double midradiusValue;
    double pcValue;
    double volumeValue;

    /**
     * True while a field shows a value computed by recalculate rather than one the user typed;
     * readInputs reads such a field as 0, and refreshField sets or clears the flag.
     */
    boolean edgeLinked;
    boolean circumradiusLinked;
    boolean midradiusLinked;
    boolean pcLinked;
    boolean volumeLinked;

    boolean edgeEmpty;
    boolean circumradiusEmpty;
    boolean midradiusEmpty;
    boolean pcEmpty;
    boolean volumeEmpty;

    boolean edgeFocused;
    boolean circumradiusFocused;
    boolean midradiusFocused;
    boolean pcFocused;
    boolean volumeFocused;

    /**
     * Despite the name, updateInputStates sets these to true when the field is empty or linked,
     * meaning the field may be overwritten with a computed value.
     */
    boolean edgeHasInput;
    boolean circumradiusHasInput;
    boolean midradiusHasInput;
    boolean pcHasInput;
    boolean volumeHasInput;

    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            showNegativeErrors();
            recalculate();
            onValuesChanged();
            massHelper.setDensity(volumeValue);
            readInputs();
        }
    };

    private void onPreferenceChanged(RelativeLayout rl_mass,
                                     SharedPreferences prefs, String key) {
        // A precision change reruns the edit pipeline so computed fields are written again through
        // the formatter that now holds the new precision; 3 is used when the key has no value.
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            precisionHelper.setPrecision(precision);
            readInputs();
            showNegativeErrors();
            recalculate();
            onValuesChanged();
            massHelper.setDensity(volumeValue);
            readInputs();
        }
        // Shows or hides the mass and density panel passed in from onCreate.
        if (key.equals("isMassOn")) {
            if (prefs.getBoolean(key, false))
                rl_mass.setVisibility(View.VISIBLE);
            else
                rl_mass.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one source field, derives edge length a from it, then every other quantity from a.
     * Sources are tried in the order edge, r field, R field, volume, surface area, and a field
     * counts only if readInputs gave it a positive value. Because linked fields read as 0, only
     * user-typed values can become the source.
     */
    public void recalculate() {
        updateInputStates();

        // sqrt(10 + 2 * sqrt(5))
        double c = Math.sqrt(Math.sqrt(5) * 2 + 10);

        // circumradiusValue gets the inradius a·√3·(3+√5)/12, midradiusValue the circumradius
        // a·c/4, volumeValue 5(3+√5)a³/12 and pcValue the surface area 5√3·a². For a = 2, c ≈
        // 3.804, giving about 1.5115, 1.902, 17.453 and 34.64.
        if (edgeValue > 0 && !edgeEmpty) {
            circumradiusValue = (edgeValue * Math.sqrt(3) / 12) * (Math.sqrt(5) + 3);
            midradiusValue = edgeValue * c / 4;
            volumeValue = (edgeValue * edgeValue
                    * edgeValue * (Math.sqrt(5) + 3) * 5)
                    / 12;
            pcValue = 5 * Math.sqrt(3) * edgeValue * edgeValue;
            refreshField("r");
            refreshField("R");
            refreshField("V");
        } else if (circumradiusValue > 0 && !circumradiusEmpty) {
            // Inverse of the r formula: r = 1.5115 gives a = 1.5115 · 4√3 / (3+√5) ≈ 10.472 /
            // 5.236 = 2.
            edgeValue = circumradiusValue * 4 * Math.sqrt(3) / (Math.sqrt(5) + 3);
            midradiusValue = edgeValue * c / 4;
            volumeValue = (edgeValue * edgeValue
                    * edgeValue * (Math.sqrt(5) + 3) * 5)
                    / 12;
            pcValue = 5 * Math.sqrt(3) * edgeValue * edgeValue;
            refreshField("a");
            refreshField("R");
            refreshField("V");
        } else if (midradiusValue > 0 && !midradiusEmpty) {
            // Inverse of a·c/4: R = 1.902 gives a = 1.902 · 4 / 3.804 = 2.
            edgeValue = midradiusValue * 4 / c;
            circumradiusValue = (edgeValue * Math.sqrt(3) / 12) * (Math.sqrt(5) + 3);
            volumeValue = (edgeValue * edgeValue
                    * edgeValue * (Math.sqrt(5) + 3) * 5)
                    / 12;
            pcValue = 5 * Math.sqrt(3) * edgeValue * edgeValue;
            refreshField("r");
            refreshField("a");
            refreshField("V");
        } else if (volumeValue > 0 && !volumeEmpty) {
            // The cube root undoes a³: V = 17.453 gives 12 · 17.453 / (5 · 5.236) = 209.44 / 26.18
            // = 8, so a = 2.
            edgeValue = Math.cbrt(12 * volumeValue / ((Math.sqrt(5) + 3) * 5));
            circumradiusValue = (edgeValue * Math.sqrt(3) / 12) * (Math.sqrt(5) + 3);
            midradiusValue = edgeValue * c / 4;
            pcValue = 5 * Math.sqrt(3) * edgeValue * edgeValue;
            refreshField("r");
            refreshField("R");
            refreshField("a");
        } else if (pcValue > 0 && !pcEmpty) {
            // a = √(S·√3/15) because S = 5√3·a²; S = 34.64 gives √(60/15) = 2. This branch
            // refreshes the edge itself and returns early, so the Pc refresh at the end does not
            // run for it.
            edgeValue = Math.sqrt(pcValue * Math.sqrt(3) / 15);
            circumradiusValue = (edgeValue * Math.sqrt(3) / 12) * (Math.sqrt(5) + 3);
            midradiusValue = edgeValue * c / 4;
            volumeValue = (edgeValue * edgeValue
                    * edgeValue * (Math.sqrt(5) + 3) * 5)
                    / 12;
            refreshField("r");
            refreshField("R");
            refreshField("V");
            refreshField("a");
            return;
        } else {
            if (edgeLinked) {
                edgeLinked = false;
                formulaHelper.setValue(edtEdge, edgeValue, false);
            }
            if (circumradiusLinked) {
                circumradiusLinked = false;
                formulaHelper.setValue(edtCircumradius, circumradiusValue, false);
            }
            if (midradiusLinked) {
                midradiusLinked = false;
                formulaHelper.setValue(edtMidradius, midradiusValue, false);
            }
            if (pcLinked) {
                pcLinked = false;
                formulaHelper.setValue(edtPc, pcValue, false);
            }
            if (volumeLinked) {
                volumeLinked = false;
                formulaHelper.setValue(edtVolume, volumeValue, false);
            }
            return;
        }
        // Reached only from the first four branches; each refreshes its three other fields above
        // and the surface area here.
        refreshField("Pc");
    }

    /**
     * Empty hook, called after recalculate by both the text watcher and the precision listener.
     */
    public void onValuesChanged(){
    }

    /**
     * Zeroes all five working values, then parses each field that is neither empty nor linked.
     * Text that Double.parseDouble rejects leaves the value at 0 and puts an error on that field.
     */
    public void readInputs() {
        updateInputStates();

        edgeValue = 0;
        circumradiusValue = 0;
        midradiusValue = 0;
        pcValue = 0;
        volumeValue = 0;

        if (edgeEmpty || edgeLinked)
            edgeValue = 0;
        else {
            try {
                edgeValue = Double.parseDouble(getInputText(edtEdge));
            } catch (NumberFormatException e) {
                edgeValue = 0;
                edtEdge.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (circumradiusEmpty || circumradiusLinked)
            circumradiusValue = 0;
        else {
            try {
                circumradiusValue = Double.parseDouble(getInputText(edtCircumradius));
            } catch (NumberFormatException e) {
                circumradiusValue = 0;
                edtCircumradius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (midradiusEmpty || midradiusLinked)
            midradiusValue = 0;
        else {
            try {
                midradiusValue = Double.parseDouble(getInputText(edtMidradius));
            } catch (NumberFormatException e) {
                midradiusValue = 0;
                edtMidradius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (pcEmpty || pcLinked)
            pcValue = 0;
        else {
            try {
                pcValue = Double.parseDouble(getInputText(edtPc));
            } catch (NumberFormatException e) {
                pcValue = 0;
                edtPc.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (volumeEmpty || volumeLinked)
            volumeValue = 0;
        else {
            try {
                volumeValue = Double.parseDouble(getInputText(edtVolume));
            } catch (NumberFormatException e) {
                volumeValue = 0;
                edtVolume.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Clears every field's error first, then marks each field whose parsed value is below 0. A
     * negative never passes the > 0 tests in recalculate, so such a field is never used as the
     * source.
     */
    public void showNegativeErrors() {
        edtEdge.setError(null);
        edtCircumradius.setError(null);
        edtMidradius.setError(null);
        edtPc.setError(null);
        edtVolume.setError(null);

        if (edgeValue < 0)
            edtEdge.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (circumradiusValue < 0)
            edtCircumradius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (midradiusValue < 0)
            edtMidradius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (pcValue < 0)
            edtPc.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (volumeValue < 0)
            edtVolume.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    /**
     * Snapshots emptiness and focus of all five fields; refreshField reads these snapshots rather
     * than the views, which is why recalculate calls this first.
     */
    public void updateInputStates() {
        edgeEmpty = edtEdge.getText().toString().isEmpty();
        circumradiusEmpty = edtCircumradius.getText().toString().isEmpty();
        midradiusEmpty = edtMidradius.getText().toString().isEmpty();
        pcEmpty = edtPc.getText().toString().isEmpty();
        volumeEmpty = edtVolume.getText().toString().isEmpty();

        edgeFocused = edtEdge.isFocused();
        circumradiusFocused = edtCircumradius.isFocused();
        midradiusFocused = edtMidradius.isFocused();
        pcFocused = edtPc.isFocused();
        volumeFocused = edtVolume.isFocused();

        // The fill rule combines the emptiness just read with the link flag, so a linked field
        // stays fillable even though it shows text.
        edgeHasInput = edgeEmpty || edgeLinked;
        circumradiusHasInput = circumradiusEmpty || circumradiusLinked;
        midradiusHasInput = midradiusEmpty || midradiusLinked;
        pcHasInput = pcEmpty || pcLinked;
        volumeHasInput = volumeEmpty || volumeLinked;
    }

    // Fills a computed field when it is free and not focused, otherwise releases it
    public void refreshField(String field) {
        EditText target;
        boolean hasInput;
        boolean focused;
        boolean linked;
        double value;

        // Keys are the formula letters: "r" maps to edtCircumradius and "R" to edtMidradius,
        // matching the layout ids et_r and et_R; an unknown key is ignored.
        switch (field) {
            case "R":
                target = edtMidradius;
                hasInput = midradiusHasInput;
                focused = midradiusFocused;
                linked = midradiusLinked;
                value = midradiusValue;
                break;
            case "V":
                target = edtVolume;
                hasInput = volumeHasInput;
                focused = volumeFocused;
                linked = volumeLinked;
                value = volumeValue;
                break;
            case "a":
                target = edtEdge;
                hasInput = edgeHasInput;
                focused = edgeFocused;
                linked = edgeLinked;
                value = edgeValue;
                break;
            case "r":
                target = edtCircumradius;
                hasInput = circumradiusHasInput;
                focused = circumradiusFocused;
                linked = circumradiusLinked;
                value = circumradiusValue;
                break;
            case "Pc":
                target = edtPc;
                hasInput = pcHasInput;
                focused = pcFocused;
                linked = pcLinked;
                value = pcValue;
                break;
            default:
                return;
        }

        // Free and unfocused: the field is marked linked and written with flag true. A
        // non-positive value is not written, so the field keeps its current text.
        if (hasInput && !focused) {
            if (field.equals("R"))
                midradiusLinked = true;
            else if (field.equals("V"))
                volumeLinked = true;
            else if (field.equals("a"))
                edgeLinked = true;
            else if (field.equals("r"))
                circumradiusLinked = true;
            else if (field.equals("Pc"))
                pcLinked = true;
            if (value > 0)
                formulaHelper.setValue(target, value, true);
        } else if (linked) {
            if (field.equals("R"))
                midradiusLinked = false;
            else if (field.equals("V"))
                volumeLinked = false;
            else if (field.equals("a"))
                edgeLinked = false;
            else if (field.equals("r"))
                circumradiusLinked = false;
            else if (field.equals("Pc"))
                pcLinked = false;
            formulaHelper.setValue(target, value, false);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes the drawer first, then hides the custom keyboard by handing it the
        // default_focus view. Only when neither is showing does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardHelper.isKeyboardVisible()) {
            View defaultFocus = findViewById(R.id.default_focus);
            keyboardHelper.hideKeyboard(defaultFocus);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_60_start);

        // The position comes from the launching intent's "TRANSITION_POS" extra, falling back to
        // the saved "TRANS_VIEW" value; with neither it stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPosition = extras.getInt("TRANSITION_POS");
        } else {
            if (savedInstanceState != null)
                transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
        }

        // The image's transition name is the position as text, so a shared-element transition
        // keyed by that name can find the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = String.valueOf(transitionPosition);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transitionName);
            // With the "isOn" preference (default true) the window slides in and out from the
            // bottom; the status and navigation bar backgrounds are excluded so they do not slide.
            if (preferences.getBoolean("isOn", true)) {
                Slide trans = new Slide(Gravity.BOTTOM);
                trans.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                trans.excludeTarget(android.R.id.statusBarBackground, true);
                trans.excludeTarget(android.R.id.navigationBarBackground, true);
                this.getWindow().setEnterTransition(trans);
                this.getWindow().setExitTransition(trans);
            }
        }

        FormulaView wv = new FormulaView(this, R.string.path_f60);
        RelativeLayout rl_mass = findViewById(R.id.rl_mass);
        // Panel visibility follows "isMassOn" here and later in onPreferenceChanged.
        rl_mass.setVisibility(preferences.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);

        toolbarHelper = new MainScreenController(this);
        precisionHelper = new GeometryFormatter(this);

        // The lambda captures rl_mass so onPreferenceChanged can toggle it. It is kept in a field
        // because unregistering in onDestroy needs the same object.
        preferenceListener = (prefs, key) -> onPreferenceChanged(rl_mass, prefs, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        edtEdge = findViewById(R.id.et_a);
        edtCircumradius = findViewById(R.id.et_r);
        edtMidradius = findViewById(R.id.et_R);
        edtVolume = findViewById(R.id.equals_v);
        edtPc = findViewById(R.id.equals_pc);

        // The same textWatcher is handed to the keyboard controller here and to the FieldStyler
        // below.
        keyboardHelper = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), toolbarHelper);
        keyboardHelper.attachTo(edtEdge);
        keyboardHelper.attachTo(edtCircumradius);
        keyboardHelper.attachTo(edtMidradius);
        keyboardHelper.attachTo(edtPc);
        keyboardHelper.attachTo(edtVolume);

        formulaHelper = new FieldStyler(this, textWatcher, precisionHelper);

        TextView espButton = findViewById(R.id.wzor_u);
        // The surface-area label is rendered from the HTML in pc_html and kept at least two lines
        // tall.
        espButton.setText(formulaHelper.toSpanned(getString(R.string.pc_html)));
        espButton.setMinLines(2);

        toolbarHelper.playHintAnimation();
        toolbarHelper.setupTouchEffects();
        toolbarHelper.showFavouriteButton(59);

        EditText etMass = findViewById(R.id.et_mass);
        EditText etRho = findViewById(R.id.et_rho);
        massHelper = new MassAndDensity(this, etMass, etRho, keyboardHelper, formulaHelper);
        new ToolbarController(this);
        toolbarHelper.updateInstructionText(1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Keys must match those written in onSaveInstanceState. Link flags come back first, only
        // unlinked fields get their saved text, and each field's read-only styling is then set to
        // match its flag.
        edgeLinked = savedInstanceState.getBoolean("ETa");
        circumradiusLinked = savedInstanceState.getBoolean("ETr");
        midradiusLinked = savedInstanceState.getBoolean("ETR");
        pcLinked = savedInstanceState.getBoolean("ETPc");
        volumeLinked = savedInstanceState.getBoolean("ETV");
        if (!edgeLinked)
            edtEdge.setText(savedInstanceState.getString("ETa_s"));
        if (!circumradiusLinked)
            edtCircumradius.setText(savedInstanceState.getString("ETr_s"));
        if (!midradiusLinked)
            edtMidradius.setText(savedInstanceState.getString("ETR_s"));
        if (!pcLinked)
            edtPc.setText(savedInstanceState.getString("ETPc_s"));
        if (!volumeLinked)
            edtVolume.setText(savedInstanceState.getString("ETV_s"));
        formulaHelper.setReadOnlyStyle(edtEdge, edgeLinked);
        formulaHelper.setReadOnlyStyle(edtCircumradius, circumradiusLinked);
        formulaHelper.setReadOnlyStyle(edtMidradius, midradiusLinked);
        formulaHelper.setReadOnlyStyle(edtPc, pcLinked);
        formulaHelper.setReadOnlyStyle(edtVolume, volumeLinked);

        massHelper.restoreState(savedInstanceState);

        // On restore the saved position replaces whatever onCreate read from the intent.
        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Link flags and the text of all five fields are saved, linked ones included, though
        // onRestoreInstanceState puts text back only for unlinked fields.
        outState.putBoolean("ETa", edgeLinked);
        outState.putBoolean("ETr", circumradiusLinked);
        outState.putBoolean("ETR", midradiusLinked);
        outState.putBoolean("ETPc", pcLinked);
        outState.putBoolean("ETV", volumeLinked);
        outState.putString("ETa_s", edtEdge.getText().toString());
        outState.putString("ETr_s", edtCircumradius.getText().toString());
        outState.putString("ETR_s", edtMidradius.getText().toString());
        outState.putString("ETPc_s", edtPc.getText().toString());
        outState.putString("ETV_s", edtVolume.getText().toString());
        massHelper.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate so the listener, which holds this activity and
        // its views, is not called after destruction.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
