/*
 * Calculates the volume of a cone frustum from a height and two radii typed on an in-app keyboard,
 * shows it in a text view and passes it to a mass-and-density panel. Every edit fires the shared
 * text watcher, which runs readInputs, validateInputs and updateVolume, hands the volume to
 * MassAndDensity and reads the inputs again. A change to the precision preference reruns the same
 * chain. onCreate builds the formatter, keyboard, FieldStyler and MassAndDensity before any edit
 * can arrive, because the watcher and the preference listener use them. Field text and the
 * per-field computed flags are saved and restored with the activity state.
 */
package com.evvelin.geometryx.tile30;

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

@SuppressWarnings({"deprecation","StringConcatenationMissingWhitespace"})
public class Tile_30_Fragments extends BaseActivity {

    // Values parsed by readInputs. Each is reset to 0 at the start of every read, so an empty,
    // unparsable or computed field counts as 0. updateVolume overwrites volume, and it is 0
    // whenever no result is shown.
    double height, volume, radius1, radius2;
    EditText hField, r1Field, r2Field;
    TextView volumeView;
    // Snapshots refreshed by updateInputState. A field counts as disabled when it is empty or
    // flagged computed.
    boolean r1Empty, r2Empty, hEmpty, r1Focused, r2Focused, hFocused, r1Disabled, r2Disabled, hDisabled;
    // These flags are saved and restored with the activity state. readInputs skips a field flagged
    // computed and reads it as 0.
    boolean r1Computed, r2Computed, hComputed;
    MainScreenController settings;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler inputHelper;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    // precision comes from the "myPrecision" preference, default 3. transitionPos supplies the
    // image's transition name and is saved under "TRANS_VIEW".
    int precision, transitionPos;
    MassAndDensity massDensity;

    // prefsListener calls this for every changed key, and rl is the mass panel captured in
    // onCreate. A precision change reruns the whole watcher chain, so the volume text is formatted
    // again with the new digit count. An "isMassOn" change shows or hides the panel.
    private void onPreferenceChanged(RelativeLayout rl, SharedPreferences prefs, String key) {

        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            updateVolume();
            massDensity.setDensity(volume);
            // Same order as the text watcher: the last read puts back the parse errors that
            // validateInputs cleared.
            readInputs();
        }

        if (key.equals("isMassOn")) {
            boolean isMassOn = prefs.getBoolean(key, false);
            if (isMassOn) {
                rl.setVisibility(View.VISIBLE);
            } else {
                rl.setVisibility(View.GONE);
            }
        }

    }

    // Shared with KeyboardController and FieldStyler, so an edit to any attached field triggers a
    // full recalculation. Only afterTextChanged does any work.
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // The order matters. readInputs parses the fields and marks parse failures. validateInputs
        // clears every error and marks negatives. updateVolume computes the result, and the mass
        // panel receives it. The final readInputs puts the parse errors back, which validateInputs
        // had removed, so they stay visible.
        public void afterTextChanged(Editable s) {
            readInputs();
            validateInputs();
            updateVolume();
            massDensity.setDensity(volume);
            readInputs();
        }
    };

    public void updateVolume() {
        // Frustum formula V = h·π/3·(r1² + r1·r2 + r2²). Example: h = 3, r1 = 1, r2 = 2 gives
        // 3·π/3·(1 + 2 + 4) = 7π ≈ 21.99. With one radius 0 it is a plain cone: h = 3, r1 = 2, r2
        // = 0 gives 4π.
        volume = height * Math.PI / 3 * (radius1 * radius1 + radius1 * radius2 + radius2 * radius2);

        // A zero or negative result, or a negative radius, shows a single space instead of a
        // number and passes 0 to the mass panel. This covers a missing height, or both radii missing.
        if (volume <= 0 || radius1 < 0 || radius2 < 0) {
            volume = 0;
            volumeView.setText(" ");
        } else {
            // Uses the formatter's current precision, which onPreferenceChanged keeps up to date.
            String result = formatter.formatDecimal(volume);
            volumeView.setText(result);
        }

    }

    // Refreshes the empty and computed-derived flags first, then parses only the fields that are
    // neither empty nor computed. A parse failure leaves the value at 0 and puts an error message
    // on that field. Negative numbers are accepted here and flagged later by validateInputs.
    public void readInputs() {

        updateInputState();
        height = 0;
        radius1 = 0;
        radius2 = 0;

        if (!hEmpty && !hComputed) {
            try {
                String text = getInputText(hField);
                height = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                height = 0;
                hField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            height = 0;
        }

        if (!r1Empty && !r1Computed) {
            try {
                String text = getInputText(r1Field);
                radius1 = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                radius1 = 0;
                r1Field.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            radius1 = 0;
        }

        if (!r2Empty && !r2Computed) {
            try {
                String text = getInputText(r2Field);
                radius2 = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                radius2 = 0;
                r2Field.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            radius2 = 0;
        }

    }

    // Clears every field error before checking, so it also removes parse errors set by readInputs.
    // It only flags values below 0, so 0 passes. It must run after readInputs, because it checks
    // the parsed values.
    public void validateInputs() {

        hField.setError(null);
        r1Field.setError(null);
        r2Field.setError(null);

        if (radius1 < 0) {
            r1Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (height < 0) {
            hField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (radius2 < 0) {
            r2Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

    }

    // The disabled flags are derived from the computed flags, so those flags must be current
    // before this runs.
    public void updateInputState() {

        hEmpty = hField.getText().toString().isEmpty();
        r1Empty = r1Field.getText().toString().isEmpty();
        r2Empty = r2Field.getText().toString().isEmpty();

        hFocused = hField.isFocused();
        r1Focused = r1Field.isFocused();
        r2Focused = r2Field.isFocused();

        hDisabled = hEmpty || hComputed;
        r1Disabled = r1Empty || r1Computed;
        r2Disabled = r2Empty || r2Computed;

    }

    // Back first closes an open navigation drawer, then hides the custom keyboard, and only then
    // performs the normal back action, so each press undoes one layer.
    @Override
    public void onBackPressed() {

        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }

    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        setContentView(R.layout.tile_30_start);

        // The launching intent's "TRANSITION_POS" extra takes priority. The saved "TRANS_VIEW"
        // value is used only when there are no extras, and with neither, transitionPos stays 0.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition names and window enter/exit transitions exist only from API 21, so older
        // devices skip this block. The image's transition name is transitionPos as decimal text,
        // for example 7 becomes "7".
        if (Build.VERSION.SDK_INT >= 21) {

            String imageName = String.valueOf(transitionPos);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(imageName);

            boolean isOn = prefs.getBoolean("isOn", true);
            if (isOn) {
                // Runs only when the "isOn" preference is set (default true). The window slides in
                // and out from the bottom, and the status and navigation bar backgrounds are
                // excluded so they stay still.
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator sDecelerator = AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(sDecelerator);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }

        }

        new FormulaView(this, R.string.path_f30);

        RelativeLayout rl = findViewById(R.id.rl_mass);

        // Sets the mass panel's initial visibility. Later changes arrive through prefsListener.
        boolean isMassOn = prefs.getBoolean("isMassOn", true);
        if (isMassOn) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);
        }

        settings = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // Captures rl so the listener can toggle the panel. It is kept in a field because
        // SharedPreferences holds registered listeners only weakly, and onDestroy needs the same
        // object to unregister it.
        prefsListener = (sharedPreferences, key) -> onPreferenceChanged(rl, sharedPreferences, key);

        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        hField = findViewById(R.id.et_h);
        r1Field = findViewById(R.id.et_r1);
        r2Field = findViewById(R.id.et_r2);
        volumeView = findViewById(R.id.equals_v);

        // The keyboard receives the shared text watcher and the default-focus view, and each
        // attached field then uses the custom keyboard.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), settings);
        keyboard.attachTo(hField);
        keyboard.attachTo(r1Field);
        keyboard.attachTo(r2Field);

        // Built after the keyboard and before MassAndDensity, which takes both as constructor
        // arguments.
        inputHelper = new FieldStyler(this, textWatcher, formatter);

        TextView r1TV = findViewById(R.id.tv_r1);
        TextView r2TV = findViewById(R.id.tv_r2);

        // The labels are built from HTML so that the radius indices appear as subscripts.
        r1TV.setText(inputHelper.toSpanned("r<sub><small>1</small></sub>="));
        r2TV.setText(inputHelper.toSpanned("r<sub><small>2</small></sub>="));

        r1TV.setMinLines(2);
        r2TV.setMinLines(2);

        settings.playHintAnimation();
        settings.setupTouchEffects();
        settings.showFavouriteButton(35);

        EditText currentMassField = findViewById(R.id.et_mass);
        EditText currentDensityField = findViewById(R.id.et_rho);
        // Needs the keyboard and FieldStyler, so it is created after both. The watcher passes it
        // the volume on every edit.
        massDensity = new MassAndDensity(this, currentMassField, currentDensityField, keyboard, inputHelper);


        new ToolbarController(this);

        settings.updateInstructionText(3);

    }

    @Override
    protected void onDestroy() {
        // Stops preference callbacks once the activity is destroyed, because the listener holds
        // the activity and its mass panel.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

    // Runs after onCreate, so the fields and helpers already exist. The computed flags are read
    // first, and only fields not flagged computed get their saved text back. Each field's
    // read-only style then follows its flag. The keys must match those written in
    // onSaveInstanceState.
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        hComputed = savedInstanceState.getBoolean("ETh");
        r1Computed = savedInstanceState.getBoolean("ETr1");
        r2Computed = savedInstanceState.getBoolean("ETr2");

        if (!hComputed) {
            hField.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!r1Computed) {
            r1Field.setText(savedInstanceState.getString("ETr1_s"));
        }
        if (!r2Computed) {
            r2Field.setText(savedInstanceState.getString("ETr2_s"));
        }

        inputHelper.setReadOnlyStyle(hField, hComputed);
        inputHelper.setReadOnlyStyle(r1Field, r1Computed);
        inputHelper.setReadOnlyStyle(r2Field, r2Computed);

        massDensity.restoreState(savedInstanceState);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }


    // Saves every field's text, including fields flagged computed, though the restore step ignores
    // the text of computed fields. super is called after the extra keys are written.
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("ETh", hComputed);
        outState.putBoolean("ETr1", r1Computed);
        outState.putBoolean("ETr2", r2Computed);

        outState.putString("ETh_s", hField.getText().toString());
        outState.putString("ETr1_s", r1Field.getText().toString());
        outState.putString("ETr2_s", r2Field.getText().toString());

        massDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }
}
