/*
 * Computes a solid's volume with Simpson's rule from four number fields: top, middle (etMass),
 * bottom and height. The result is shown in resultView. Every edit goes through textWatcher, which
 * runs readInputs, validateInputs and updateResult in that order and then passes the volume to md.
 * Preference changes rerun the same chain when precision changes, and show or hide the mass panel.
 * Field texts and the per-field state flags survive recreation through the saved-instance bundle,
 * written in onSaveInstanceState and read back in onRestoreInstanceState.
 */
package com.evvelin.geometryx.tile41;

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

/**
 * Objętość bryły liczona wg wzoru Simpsona na bazie poziomów: dolny, środkowy, górny i zadanej
 * wysokości.
 */

public class Tile_41_Fragments extends BaseActivity {

    EditText etTop, etMass, etBottom, etHeight;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    MainScreenController activityController;
    FieldStyler inputHelper;
    KeyboardController keyboard;
    boolean topFocused, massFocused, bottomFocused, heightFocused;
    boolean topEmpty, massEmpty, bottomEmpty, heightEmpty;
    boolean topDisabled, massDisabled, bottomDisabled, heightDisabled;
    MassAndDensity md;
    /**
     * These are the parsed field values. readInputs resets each to 0 before parsing, so an empty,
     * unparsable or state-flagged field contributes 0 to result.
     */
    double valueT, valueM, valueB, valueH, result;
    TextView resultView;
    int transitionPos;
    int precision;
    /**
     * Per-field flags restored from the saved bundle. When a flag is true, readInputs treats that
     * field as 0 and onRestoreInstanceState does not restore its text.
     */
    boolean topState, massState, bottomState, heightState;
    GeometryFormatter formatter;

    /**
     * Passed to both KeyboardController and FieldStyler. Only afterTextChanged does any work.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count,
                                       int after) {
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before,
                                   int count) {
        }

        @Override
        public void afterTextChanged (Editable s) {
            // The order matters. Values must be parsed before validateInputs checks their sign and
            // before updateResult combines them. readInputs runs once more after md receives the
            // new volume.
            readInputs();
            validateInputs();
            updateResult();
            md.setDensity(result);
            readInputs();
        }
    };

    /**
     * Reached through prefListener, with the mass panel captured in onCreate. A precision change
     * reformats the shown result by rerunning the edit chain. An isMassOn change shows or hides
     * the panel.
     */
    private void onPreferenceChanged(RelativeLayout mass, SharedPreferences sharedPrefs, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 when the key holds no value.
            precision = sharedPrefs.getInt(key, 3);
            formatter.setPrecision(precision);

            readInputs();
            validateInputs();
            updateResult();
            md.setDensity(result);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            if (sharedPrefs.getBoolean(key, false)) {
                mass.setVisibility(View.VISIBLE);
            } else mass.setVisibility(View.GONE);
        }
    }



    public void updateResult() {
        // Simpson's rule is V = h(T + 4M + B)/6. For example, T=2, M=3, B=4 and h=6 give
        // 6*(2+12+4)/6 = 18. An empty height makes valueH 0, so result is 0 whatever the other
        // fields hold.
        result = (valueH * (valueT + 4 * valueM + valueB) / 6);

        // A zero or negative volume, such as when no height is entered, is shown as a single space
        // instead of a number.
        if (result <= 0)
            resultView.setText(" ");
        else resultView.setText(formatter.formatDecimal(result));
    }

    /**
     * The empty flags are refreshed first because each field is parsed only when it is non-empty
     * and its state flag is false.
     */
    public void readInputs(){
        updateFocusFlags();
        valueT = 0;
        valueM = 0;
        valueB= 0;
        valueH = 0;

        // The same pattern repeats for all four fields. Text that Double.parseDouble rejects, such
        // as a lone "-", yields 0 and puts an error message on that field.
        if (!topEmpty && !topState) {
            try {
                valueT = Double.parseDouble(getInputText(etTop));
            } catch (NumberFormatException ignored) {
                valueT = 0;
                etTop.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        else {
            valueT = 0;
        }

        if (!massEmpty && !massState) {
            try {
                valueM = Double.parseDouble(getInputText(etMass));
            } catch (NumberFormatException ignored) {
                valueM = 0;
                etMass.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        else {
            valueM = 0;
        }

        if (!bottomEmpty && !bottomState) {
            try {
                valueB = Double.parseDouble(getInputText(etBottom));
            } catch (NumberFormatException ignored) {
                valueB = 0;
                etBottom.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        else {
            valueB = 0;
        }

        if (!heightEmpty && !heightState) {
            try {
                valueH = Double.parseDouble(getInputText(etHeight));
            } catch (NumberFormatException ignored) {
                valueH = 0;
                etHeight.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        else {
            valueH = 0;
        }
    }

    /**
     * Clears the errors on all four fields, then marks each field whose parsed value is below 0.
     * It relies on readInputs having just run.
     */
    public void validateInputs(){
        etTop.setError(null);
        etMass.setError(null);
        etBottom.setError(null);
        etHeight.setError(null);

        if (valueT < 0) {
            etTop.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+ "0");
        }
        if (valueM < 0) {
            etMass.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+ "0");
        }
        if (valueB < 0) {
            etBottom.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+ "0");
        }
        if (valueH < 0) {
            etHeight.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+ "0");
        }
    }


    /**
     * Records whether each field is empty and focused. The disabled flags combine emptiness with
     * the restored state flag.
     */
    public void updateFocusFlags(){
        topEmpty = etTop.getText().toString().isEmpty();
        massEmpty = etMass.getText().toString().isEmpty();
        bottomEmpty = etBottom.getText().toString().isEmpty();
        heightEmpty = etHeight.getText().toString().isEmpty();

        topFocused = etTop.isFocused();
        massFocused = etMass.isFocused();
        bottomFocused = etBottom.isFocused();
        heightFocused = etHeight.isFocused();


        topDisabled = topEmpty || topState;
        massDisabled = massEmpty || massState;
        bottomDisabled = bottomEmpty || bottomState;
        heightDisabled = heightEmpty || heightState;

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides a visible custom keyboard, and only when
        // neither applies leaves the screen.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START) )
            drawer.closeDrawer(GravityCompat.START);
        else if (keyboard.isKeyboardVisible())
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        else
            super.onBackPressed();
    }



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_41_start);

        // A position from the launching intent takes priority. Otherwise the bundle value is used,
        // and transitionPos stays 0 when neither exists.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else {
            if (savedInstanceState != null)
                transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition names and window transitions need API 21. The image is named after
        // transitionPos so it can pair with a shared element of the same name.
        if (Build.VERSION.SDK_INT >= 21) {
            final ImageView fab = findViewById(R.id.im);
            fab.setTransitionName(String.valueOf(transitionPos));
            // The slide animation is on unless the isOn preference is false. Status-bar and
            // navigation-bar backgrounds are excluded so they stay put while the content slides
            // from the bottom.
            if (prefs.getBoolean("isOn",true)) {
                final Slide anim = new Slide(Gravity.BOTTOM);
                anim.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                anim.excludeTarget(android.R.id.statusBarBackground, true);
                anim.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(anim);
                getWindow().setExitTransition(anim);
            }
        }

        FormulaView WebView = new FormulaView(this, R.string.path_f41);
        RelativeLayout mass = findViewById(R.id.rl_mass);
        // Initial visibility treats a missing isMassOn as true. Later changes arrive through
        // onPreferenceChanged.
        mass.setVisibility(prefs.getBoolean("isMassOn", true)?  View.VISIBLE : View.GONE);

        activityController = new MainScreenController(this);

        formatter = new GeometryFormatter(this);

        // Held in a field because SharedPreferences keeps registered listeners only by weak
        // reference. The lambda captures mass for onPreferenceChanged. formatter must exist before
        // this point because a precision change uses it.
        prefListener = (pref, key) -> onPreferenceChanged(mass, pref, key);

        prefs.registerOnSharedPreferenceChangeListener(prefListener);



        etTop = findViewById(R.id.et_T);
        etMass = findViewById(R.id.et_M);
        etBottom = findViewById(R.id.et_B);
        etHeight = findViewById(R.id.et_h);

        resultView = findViewById(R.id.equals_v);

        // The custom keyboard gets the shared textWatcher and the default_focus view, and each of
        // the four number fields is attached to it.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), activityController);
        keyboard.attachTo(etTop);
        keyboard.attachTo(etMass);
        keyboard.attachTo(etBottom);
        keyboard.attachTo(etHeight);

        inputHelper = new FieldStyler(this, textWatcher, formatter);

        activityController.playHintAnimation();
        activityController.setupTouchEffects();
        activityController.showFavouriteButton(46);

        EditText etServiceMass = findViewById(R.id.et_mass);
        EditText etDensity = findViewById(R.id.et_rho);
        // Built after keyboard and inputHelper, since its constructor takes both, together with
        // the et_mass and et_rho fields.
        md = new MassAndDensity(this, etServiceMass, etDensity, keyboard, inputHelper);

        ToolbarController navigation = new ToolbarController(this);
        activityController.updateInstructionText(4);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the fields, inputHelper and md it uses already exist. Each key
        // must match the one written in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);

        topState =savedInstanceState.getBoolean("ETT");
        massState =savedInstanceState.getBoolean("ETM");
        bottomState =savedInstanceState.getBoolean("ETB");
        heightState =savedInstanceState.getBoolean("ETh");

        // Text is restored only for fields whose flag is false. Each field then gets its read-only
        // style according to its flag.
        if (!topState) {
            etTop.setText(savedInstanceState.getString("ETT_s"));
        }
        if (!massState) {
            etMass.setText(savedInstanceState.getString("ETM_s"));
        }
        if (!bottomState) {
            etBottom.setText(savedInstanceState.getString("ETB_s"));
        }
        if (!heightState) {
            etHeight.setText(savedInstanceState.getString("ETh_s"));
        }

        inputHelper.setReadOnlyStyle(etTop, topState);
        inputHelper.setReadOnlyStyle(etMass, massState);
        inputHelper.setReadOnlyStyle(etBottom, bottomState);
        inputHelper.setReadOnlyStyle(etHeight, heightState);

        md.restoreState(savedInstanceState);
        // This overrides the value onCreate took from the intent or bundle.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Each field saves its state flag under a short key and its raw text under the same key
        // with an _s suffix, matching what onRestoreInstanceState reads.
        outState.putBoolean("ETT",topState);
        outState.putBoolean("ETM",massState);
        outState.putBoolean("ETB",bottomState);
        outState.putBoolean("ETh",heightState);

        outState.putString("ETT_s", etTop.getText().toString());
        outState.putString("ETM_s", etMass.getText().toString());
        outState.putString("ETB_s", etBottom.getText().toString());
        outState.putString("ETh_s", etHeight.getText().toString());

        md.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so preference changes stop reaching this screen once it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
