/*
 * Computes a volume, a sector area and a total surface area from an angle alpha in degrees and a
 * radius, recomputing on every edit through one shared TextWatcher. Each edit runs parseInputs,
 * validateInputs, refreshInputState and updateResults in that order, then passes the volume to
 * MassAndDensity. The fields, flags and doubles are shared state, so onCreate must create every
 * view and helper before a watcher or preference callback can fire. A preference listener reacts
 * to precision, mass-row and angle-mode changes, and instance state carries field text, fixed
 * flags and the transition position.
 */
package com.evvelin.geometryx.tile54;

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

public class Tile_54_Fragments extends BaseActivity {

    /**
     * Transition name given to the image, read from the launching intent or else from saved state,
     * and saved again across recreation.
     */
    int transitionPos;

    /**
     * Fixed flags are set here only from saved state; a fixed field is parsed as 0 and its text is
     * not restored.
     */
    boolean alphaFixed;
    boolean radiusFixed;
    boolean alphaEmpty;
    boolean radiusEmpty;
    boolean alphaFocused;
    boolean radiusFocused;
    boolean alphaInactive;
    boolean radiusInactive;

    EditText alphaField;
    EditText radiusField;

    double alpha;
    double radius;
    double surfaceArea;
    double sectorArea;
    double volume;

    TextView surfaceView;
    TextView sectorView;
    TextView volumeView;

    /**
     * Read once in onCreate to choose the keyboard layout and the angle parser, which is why a
     * change to this preference recreates the activity.
     */
    boolean minSecMode;

    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    KeyboardController keyboard;
    FieldStyler htmlFormatter;
    MainScreenController viewHelper;
    GeometryFormatter numberFormatter;
    MassAndDensity massAndDensity;
    int precision;

    /**
     * Only afterTextChanged does work, so the results are recomputed once the edited text is
     * final.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            // Parsing comes first so validation and results use fresh values, and the density
            // computation receives the volume just calculated.
            parseInputs();
            validateInputs();
            refreshInputState();
            updateResults();
            massAndDensity.setDensity(volume);
            // Parsing again sets the parse error text a second time for unparsable input, because
            // validateInputs cleared it with setError(null).
            parseInputs();
        }
    };

    /**
     * Recomputes with the new precision (3 when the key is missing), shows or hides the mass row,
     * and recreates the activity for an angle-mode change, since that mode is fixed at creation.
     */
    private void onPreferenceChanged(RelativeLayout rlMass, SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            parseInputs();
            validateInputs();
            refreshInputState();
            updateResults();
            massAndDensity.setDensity(volume);
            parseInputs();
        }
        if (key.equals("isMassOn")) {
            if (prefs.getBoolean(key, false)) { rlMass.setVisibility(View.VISIBLE); }
            else { rlMass.setVisibility(View.GONE); }
        }
        if (key.equals("isAngleMinSecOn")) { recreate(); }
    }

    public void refreshInputState() {
        updateInputState();
    }

    /**
     * Example: radius 3 and alpha 90 give volume π·27·90/270 = 9π ≈ 28.27, sector area π·9·90/90 =
     * 9π ≈ 28.27 and surface 9π + 9π ≈ 56.55. A non-positive result shows a single space instead
     * of a number.
     */
    public void updateResults() {
        volume = (Math.PI * radius * radius * radius * alpha) / 270;
        sectorArea = (Math.PI * radius * radius * alpha) / 90;
        surfaceArea = Math.PI * radius * radius + sectorArea;
        if (volume <= 0) {
            volumeView.setText(" ");
        } else {
            volumeView.setText(numberFormatter.formatDecimal(volume));
        }
        // The radius is checked separately because squaring hides its sign: radius -2 with alpha 0
        // still gives a surface of 4π.
        if (surfaceArea <= 0 || radius <= 0) {
            surfaceView.setText(" ");
        } else {
            surfaceView.setText(numberFormatter.formatDecimal(surfaceArea));
        }
        if (sectorArea <= 0) {
            sectorView.setText(" ");
        } else {
            sectorView.setText(numberFormatter.formatDecimal(sectorArea));
        }

    }

    /**
     * Refreshes the empty and fixed flags first, then turns each field into a number: an empty or
     * fixed field gives 0, and unparsable text gives 0 plus an error message on that field.
     */
    public void parseInputs() {
        updateInputState();

        alpha = 0d;
        radius = 0d;

        if (alphaEmpty || alphaFixed) {
            alpha = 0;
        } else
            try {
                // In minute/second mode the angle text goes through parseAngle instead of a plain
                // decimal parse.
                alpha = minSecMode ? parseAngle(alphaField) : Double.parseDouble(getInputText(alphaField));
        } catch (NumberFormatException e) {
            alpha = 0;
            alphaField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }

        if (radiusEmpty || radiusFixed) radius = 0;
        else
            try {
                radius = Double.parseDouble(getInputText(radiusField));
            } catch (NumberFormatException e) {
                radius = 0;
                radiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
    }

    /**
     * Clears both errors first so that only current problems show. A negative value is flagged on
     * either field, but alpha above 360 is flagged only while its field has focus and is not
     * fixed, so 400 typed into the focused field is flagged.
     */
    public void validateInputs() {
        alphaField.setError(null);
        radiusField.setError(null);
        if (alpha < 0) {
            alphaField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (radius < 0) {
            radiusField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (alpha > 360 && alphaFocused && !alphaFixed) {
            alphaField.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny_360));
        }

    }

    /**
     * Records emptiness and focus for both fields; a field counts as inactive when it is empty or
     * fixed.
     */
    public void updateInputState() {
        alphaEmpty = alphaField.getText().toString().isEmpty();
        radiusEmpty = radiusField.getText().toString().isEmpty();
        alphaFocused = alphaField.isFocused();
        radiusFocused = radiusField.isFocused();
        alphaInactive = alphaEmpty || alphaFixed;
        radiusInactive = radiusEmpty || radiusFixed;
    }

    /**
     * Back first closes the drawer, then hides the on-screen keyboard, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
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
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Preferences are loaded first because the transition, mass-row and angle-mode choices
        // below depend on them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_54_start);

        final Bundle extras = getIntent().getExtras();

        // Intent extras take priority over saved state; with neither, transitionPos stays 0.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }


        // The image gets the position string as its transition name, and the slide enter and exit
        // transitions apply unless isOn is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String string = String.valueOf(transitionPos);
            ImageView img = findViewById(R.id.im);
            img.setTransitionName(string);
            if (preferences.getBoolean("isOn", true)) {
                Slide enterTransition = new Slide(Gravity.BOTTOM);
                enterTransition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                enterTransition.excludeTarget(android.R.id.statusBarBackground, true);
                enterTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(enterTransition);
                getWindow().setExitTransition(enterTransition);
            }
        }

        new FormulaView(this, R.string.path_f54);

        final RelativeLayout rlMass = findViewById(R.id.rl_mass);

        if (preferences.getBoolean("isMassOn",true)) rlMass.setVisibility(View.VISIBLE);
        else rlMass.setVisibility(View.GONE);

        viewHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);

        // Kept in a field so that onDestroy can unregister this same listener; it captures rlMass
        // so later changes can toggle the row.
        preferenceListener = (prefs, key) -> onPreferenceChanged(rlMass, prefs, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        alphaField = findViewById(R.id.et_alfa);
        radiusField = findViewById(R.id.et_r);

        volumeView = findViewById(R.id.equals_v);
        surfaceView = findViewById(R.id.equals_pc);
        sectorView = findViewById(R.id.equals_pb);

        minSecMode = preferences.getBoolean("isAngleMinSecOn", false);
        // The keyboard layout follows the angle mode read just above, matching how parseInputs
        // treats alpha.
        int xmlKeyboardResId = minSecMode ? R.xml.keyboard_minutes : R.xml.keyboard;

        // The keyboard and FieldStyler both receive the shared watcher, and both must exist before
        // MassAndDensity, which takes them as arguments.
        keyboard = new KeyboardController(this, xmlKeyboardResId,
                R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), viewHelper);
        keyboard.attachTo(alphaField);
        keyboard.attachTo(radiusField);

        htmlFormatter = new FieldStyler(this, textWatcher, numberFormatter);

        TextView tv_alfa = findViewById(R.id.tv_alfa);
        TextView equals_s = findViewById(R.id.wzor_pc);
        TextView equals_pb = findViewById(R.id.wzor_pb);

        equals_s.setText(htmlFormatter.toSpanned(getString(R.string.pc_html)));
        equals_pb.setText(htmlFormatter.toSpanned(getString(R.string.pb_html)));
        tv_alfa.setText(htmlFormatter.toSpanned("\u03B1<sup><small>o</small></sup>="));

        tv_alfa.setMinLines(2);
        equals_s.setMinLines(2);
        equals_pb.setMinLines(2);

        viewHelper.playHintAnimation();
        viewHelper.setupTouchEffects();
        viewHelper.showFavouriteButton(55);

        EditText mass = findViewById(R.id.et_mass);
        EditText density = findViewById(R.id.et_rho);

        // This must be created within onCreate, because the text watcher calls massAndDensity on
        // every edit.
        massAndDensity = new MassAndDensity(this, mass, density, keyboard, htmlFormatter);

        new ToolbarController(this);
        viewHelper.updateInstructionText(2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so the fields and helpers already exist, and the keys read here
        // match those written in onSaveInstanceState.
        alphaFixed = savedInstanceState.getBoolean("ETalfa");
        radiusFixed = savedInstanceState.getBoolean("ETr");

        // Only editable fields get their saved text back, while both fields get the read-only
        // style that matches their flag.
        if (!alphaFixed) {
            alphaField.setText(savedInstanceState.getString("ETalfa_s"));
        }
        if (!radiusFixed) {
            radiusField.setText(savedInstanceState.getString("ETr_s"));
        }

        htmlFormatter.setReadOnlyStyle(alphaField, alphaFixed);
        htmlFormatter.setReadOnlyStyle(radiusField, radiusFixed);

        massAndDensity.restoreState(savedInstanceState);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // The keys must stay in step with onRestoreInstanceState, and this state is written before
        // the superclass saves its own.
        savedInstanceState.putBoolean("ETalfa", alphaFixed);
        savedInstanceState.putBoolean("ETr", radiusFixed);
        savedInstanceState.putString("ETalfa_s", alphaField.getText().toString());
        savedInstanceState.putString("ETr_s", radiusField.getText().toString());

        massAndDensity.saveState(savedInstanceState);
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate so that preference changes stop reaching this
        // activity once it is destroyed.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
