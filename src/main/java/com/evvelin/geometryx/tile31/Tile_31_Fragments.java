/*
 * Solves V = π·a·b·h/3 for whichever of V, a, b and h the user left out, with all four values
 * entered on an in-app keyboard. Each edit fires the shared text watcher. readInputs parses the
 * fields, validateInputs flags negatives, and solveUnknown picks the missing value, which
 * setFieldComputed writes into its field as a computed entry. The volume then goes to the
 * mass-and-density panel. On later passes a computed field reads as 0, so the solver never takes
 * its own output as input. Computed flags and field text are saved and restored with the activity
 * state, and a precision preference change reruns the chain.
 */
package com.evvelin.geometryx.tile31;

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
public class Tile_31_Fragments extends BaseActivity {

    // Parsed values. readInputs resets all four to 0 before each read, and solveUnknown overwrites
    // whichever one it solves.
    double height, volume, sideA, sideB;
    EditText hField, aField, bField, volumeField;
    // Snapshots from updateInputState, where disabled means empty or computed. setFieldComputed
    // uses the disabled and focused flags to decide whether a solved value may be written into a
    // field.
    boolean aEmpty, bEmpty, hEmpty, volumeEmpty, aFocused, bFocused, hFocused, volumeFocused,
            aDisabled, bDisabled, hDisabled, volumeDisabled;
    // True when the field holds a value written by the solver rather than typed by the user. Such
    // a field reads as 0 and is saved and restored with the activity state.
    boolean aComputed, bComputed, hComputed, volumeComputed;
    MainScreenController settings;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler inputHelper;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    int precision, transitionPos;
    MassAndDensity massDensity;

    // A precision change reruns the watcher chain, so the solved value is recomputed and written
    // again with the new digit count. "isMassOn" toggles the mass panel that onCreate passes in.
    private void onPreferenceChanged(RelativeLayout currentRL, SharedPreferences prefs, String key) {

        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solveUnknown();
            massDensity.setDensity(volume);
            readInputs();
        }

        if (key.equals("isMassOn")) {
            boolean isMassOn = prefs.getBoolean(key, false);
            if (isMassOn) {
                currentRL.setVisibility(View.VISIBLE);
            } else {
                currentRL.setVisibility(View.GONE);
            }
        }

    }

    // Computes whichever of V, b, h, a is missing from the other three values
    private void solveUnknown() {

        // Each branch needs its three inputs to be positive and non-empty. A computed field reads
        // as 0, so it can never serve as an input. The branches are tried in the order V, b, h, a,
        // so when all four fields are typed, V is the one solved.
        String solveFor = "";

        if (sideA > 0 && sideB > 0 && height > 0 && !aEmpty && !bEmpty && !hEmpty) {

            // Example: a = 2, b = 3, h = 4 gives V = 2·π·3·4/3 = 8π ≈ 25.13.
            volume = (sideA * Math.PI * sideB * height) / 3.0;
            solveFor = "V";

        } else if (sideA > 0 && volume > 0 && height > 0 && !aEmpty && !volumeEmpty && !hEmpty) {

            // Inverse of the same relation. With a = 2, h = 4 and V = 8π, b = 3·8π/(2·π·4) = 3.
            // The positive checks keep the divisor from being zero.
            sideB = (volume * 3) / (sideA * Math.PI * height);
            solveFor = "b";

        } else if (sideA > 0 && sideB > 0 && volume > 0 && !aEmpty && !bEmpty && !volumeEmpty) {

            // h = 3V/(π·a·b). With a = 2, b = 3 and V = 8π this gives 4.
            height = (volume * 3) / (sideA * Math.PI * sideB);
            solveFor = "h";

        } else if (volume > 0 && sideB > 0 && height > 0 && !volumeEmpty && !bEmpty && !hEmpty) {

            // a = 3V/(π·b·h). With b = 3, h = 4 and V = 8π this gives 2.
            sideA = (volume * 3) / (sideB * Math.PI * height);
            solveFor = "a";

        }

        // No branch matched, so any field still flagged computed is released as editable. The
        // value written is whatever readInputs left for it, which is 0 because computed fields are
        // read as 0.
        if (solveFor.isEmpty()) {

            if (aComputed) {
                aComputed = false;
                inputHelper.setValue(aField, sideA, false);
            }

            if (bComputed) {
                bComputed = false;
                inputHelper.setValue(bField, sideB, false);
            }

            if (hComputed) {
                hComputed = false;
                inputHelper.setValue(hField, height, false);
            }

            if (volumeComputed) {
                volumeComputed = false;
                inputHelper.setValue(volumeField, volume, false);
            }

        } else {
            setFieldComputed(solveFor);
        }

    }

    // Shared with KeyboardController and FieldStyler, so an edit to any of the four fields starts
    // a recalculation. Only afterTextChanged does any work.
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // readInputs marks parse failures, validateInputs clears all errors and marks negatives,
        // and solveUnknown fills the missing field. The mass panel then receives the volume,
        // including a solved one. The last readInputs puts the parse errors back and resets each
        // value to its typed number or 0, so volume is 0 again if it was computed.
        public void afterTextChanged(Editable s) {
            readInputs();
            validateInputs();
            solveUnknown();
            massDensity.setDensity(volume);
            readInputs();
        }
    };

    // Refreshes the flags, then parses each field that is neither empty nor computed. Every other
    // field, and any unparsable entry, keeps the value 0, and a parse failure also puts an error
    // message on the field.
    public void readInputs() {

        updateInputState();
        height = 0;
        sideA = 0;
        sideB = 0;
        // volume is reset along with the others because here it is one of the four inputs.
        volume = 0;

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

        if (!aEmpty && !aComputed) {
            try {
                String text = getInputText(aField);
                sideA = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                sideA = 0;
                aField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideA = 0;
        }

        if (!bEmpty && !bComputed) {
            try {
                String text = getInputText(bField);
                sideB = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                sideB = 0;
                bField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideB = 0;
        }

        if (!volumeEmpty && !volumeComputed) {
            try {
                String text = getInputText(volumeField);
                volume = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                volume = 0;
                volumeField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            volume = 0;
        }

    }

    // Clears all four errors first, including parse errors from readInputs, then flags only values
    // below 0. A value of 0 passes here, but solveUnknown's positive checks still refuse it as an
    // input.
    public void validateInputs() {

        aField.setError(null);
        hField.setError(null);
        bField.setError(null);
        volumeField.setError(null);

        if (sideA < 0) {
            aField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (sideB < 0) {
            bField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (height < 0) {
            hField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (volume < 0) {
            volumeField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

    }

    // The disabled flags come from the computed flags, so those must be current first.
    // setFieldComputed relies on the focus and disabled snapshots taken here.
    public void updateInputState() {

        hEmpty = hField.getText().toString().isEmpty();
        aEmpty = aField.getText().toString().isEmpty();
        bEmpty = bField.getText().toString().isEmpty();
        volumeEmpty = volumeField.getText().toString().isEmpty();

        hFocused = hField.isFocused();
        aFocused = aField.isFocused();
        bFocused = bField.isFocused();
        volumeFocused = volumeField.isFocused();

        hDisabled = hEmpty || hComputed;
        aDisabled = aEmpty || aComputed;
        bDisabled = bEmpty || bComputed;
        volumeDisabled = volumeEmpty || volumeComputed;

    }

    // Writes the solved value only when the named field is empty or already computed and is not
    // focused; it then marks the field computed and passes true to FieldStyler.setValue. If a
    // computed field is focused, it is released with false instead, so a focused field is not
    // marked computed. A typed field is left alone; for example, when all four fields are typed
    // and V is solved, the typed V stays. A symbol outside the four cases changes nothing.
    public void setFieldComputed(String unknownField) {

        switch (unknownField) {
            case "V":
                if (volumeDisabled && !volumeFocused) {
                    volumeComputed = true;
                    inputHelper.setValue(volumeField, volume, true);
                } else if (volumeComputed) {
                    volumeComputed = false;
                    inputHelper.setValue(volumeField, volume, false);
                }
                break;
            case "a":
                if (aDisabled && !aFocused) {
                    aComputed = true;
                    inputHelper.setValue(aField, sideA, true);
                } else if (aComputed) {
                    aComputed = false;
                    inputHelper.setValue(aField, sideA, false);
                }
                break;
            case "b":
                if (bDisabled && !bFocused) {
                    bComputed = true;
                    inputHelper.setValue(bField, sideB, true);
                } else if (bComputed) {
                    bComputed = false;
                    inputHelper.setValue(bField, sideB, false);
                }
                break;
            case "h":
                if (hDisabled && !hFocused) {
                    hComputed = true;
                    inputHelper.setValue(hField, height, true);
                } else if (hComputed) {
                    hComputed = false;
                    inputHelper.setValue(hField, height, false);
                }
                break;
        }

    }

    // Closes an open drawer first, then the custom keyboard, and only then performs the normal
    // back action.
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

        setContentView(R.layout.tile_31_start);

        Bundle extras = getIntent().getExtras();

        // The intent extra comes first and the saved "TRANS_VIEW" second. With neither,
        // transitionPos stays 0.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition names and window transitions require API 21. The image's transition name is
        // transitionPos as decimal text.
        if (Build.VERSION.SDK_INT >= 21) {

            String imageName = String.valueOf(transitionPos);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(imageName);

            boolean isOn = prefs.getBoolean("isOn", true);
            // Bottom slide for entering and leaving, used only when "isOn" (default true) is set.
            // The status and navigation bar backgrounds are kept out of the slide.
            if (isOn) {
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

        new FormulaView(this, R.string.path_f31);

        RelativeLayout rl = findViewById(R.id.rl_mass);

        // Sets the mass panel's initial visibility. prefsListener handles later toggles.
        boolean isMassOn = prefs.getBoolean("isMassOn", true);
        if (isMassOn) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);
        }

        settings = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // Kept in a field because SharedPreferences holds registered listeners only weakly, and
        // onDestroy needs the same object to unregister it.
        prefsListener = (sharedPreferences, key) -> onPreferenceChanged(rl, sharedPreferences, key);

        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        hField = findViewById(R.id.et_h);
        aField = findViewById(R.id.et_a);
        bField = findViewById(R.id.et_b);
        // The volume field is an input here and is attached to the keyboard like the other fields.
        volumeField = findViewById(R.id.equals_v);

        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), settings);
        keyboard.attachTo(hField);
        keyboard.attachTo(aField);
        keyboard.attachTo(bField);
        keyboard.attachTo(volumeField);

        // Shares the text watcher and formatter. The solver and the restore step both write
        // through it.
        inputHelper = new FieldStyler(this, textWatcher, formatter);

        settings.playHintAnimation();
        settings.setupTouchEffects();
        settings.showFavouriteButton(36);

        EditText currentMassField = findViewById(R.id.et_mass);
        EditText currentDensityField = findViewById(R.id.et_rho);
        // Needs the keyboard and FieldStyler, so it is built after both.
        massDensity = new MassAndDensity(this, currentMassField, currentDensityField, keyboard, inputHelper);

        new ToolbarController(this);

        settings.updateInstructionText(3);

    }

    // Runs after onCreate. The computed flags are read first so that only typed fields get their
    // saved text back. Computed fields keep the text they hold, and each field's styling then
    // follows its flag. The keys match onSaveInstanceState.
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        hComputed = savedInstanceState.getBoolean("ETh");
        aComputed = savedInstanceState.getBoolean("ETa");
        bComputed = savedInstanceState.getBoolean("ETb");
        volumeComputed = savedInstanceState.getBoolean("ETV");

        if (!hComputed) {
            hField.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!aComputed) {
            aField.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!bComputed) {
            bField.setText(savedInstanceState.getString("ETb_s"));
        }
        if (!volumeComputed) {
            volumeField.setText(savedInstanceState.getString("ETV_s"));
        }

        inputHelper.setReadOnlyStyle(hField, hComputed);
        inputHelper.setReadOnlyStyle(aField, aComputed);
        inputHelper.setReadOnlyStyle(bField, bComputed);
        inputHelper.setReadOnlyStyle(volumeField, volumeComputed);

        massDensity.restoreState(savedInstanceState);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }

    // Text is saved for every field, computed or not, but the restore step applies it only to
    // typed fields. super is called after the extra keys are written.
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("ETh", hComputed);
        outState.putBoolean("ETa", aComputed);
        outState.putBoolean("ETb", bComputed);
        outState.putBoolean("ETV", volumeComputed);

        outState.putString("ETh_s", hField.getText().toString());
        outState.putString("ETa_s", aField.getText().toString());
        outState.putString("ETb_s", bField.getText().toString());
        outState.putString("ETV_s", volumeField.getText().toString());

        massDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops preference callbacks that would otherwise reach this activity and its mass panel
        // after destruction.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

}
