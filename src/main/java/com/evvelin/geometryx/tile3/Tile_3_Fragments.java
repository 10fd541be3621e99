/*
 * Calculator screen for an equilateral triangle with six EditText fields: side a, height h, area
 * A, perimeter U, and the values xs and ys. Filling any one field derives the other five. Every
 * text change, and every change of the "myPrecision" preference, runs the same pipeline:
 * readInputs parses the fields into doubles, validateInputs flags negatives, recalculate picks one
 * driving field and writes the others, then readInputs runs again. The *Editing flags mark fields
 * that currently show a derived value; those fields read as 0, so they never drive a calculation,
 * and the flags survive instance-state saves. The views are bound in onCreate, and every pipeline
 * step reads them.
 */
package com.evvelin.geometryx.tile3;

import static java.lang.Math.sqrt;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_3_Fragments extends BaseActivity {

    MainScreenController navigationController;
    KeyboardController keyboardController;
    /**
     * Transition name for the image view, taken from the intent extras or the saved state and
     * written back on save.
     */
    int transitionPosition;
    SharedPreferences prefs;
    GeometryFormatter precisionSettings;
    /**
     * Set only when the "myPrecision" preference changes, to the stored value or 3 when none is
     * stored.
     */
    int precision;
    /**
     * Writes numbers into the fields and sets their read-only style; it is created in onCreate
     * with the shared textWatcher and precisionSettings.
     */
    FieldStyler equationFormatter;

    EditText etA;
    EditText etH;

    /**
     * Parsed values of side a and height h; 0 stands for empty, derived or unparsable text.
     */
    double aValue;
    double hValue;

    boolean aEmpty;
    boolean hEmpty;

    /**
     * Focus snapshot taken by refreshInputState; while focused, a field only changes through the
     * editing branch of updateEquationField.
     */
    boolean aFocused;
    boolean hFocused;

    /**
     * True when the field is empty or shows a derived value, which lets updateEquationField write
     * a result into it.
     */
    boolean aDisabled;
    boolean hDisabled;

    /**
     * True while the field shows a value derived from another field; readInputs then reads it as
     * 0, so a derived number never feeds back into recalculate.
     */
    boolean aEditing;
    boolean hEditing;

    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a lambda passed inline
     * could be collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Reacts only to the "myPrecision" key: it stores the new precision, passes it to
     * precisionSettings, and reruns the full pipeline so derived fields are written again with the
     * new setting.
     */
    private void onPrecisionChanged(SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            this.precisionSettings.setPrecision(precision);
            readInputs();
            validateInputs();
            recalculate();
            updateEquations();
            readInputs();
        }
    }

    /**
     * Area, perimeter and xs/ys values with their fields, using the same
     * empty/focused/disabled/editing scheme as a and h; the names with "Upper" belong to the area
     * field and keep it apart from side a's flags.
     */
    double areaValue;
    double uValue;
    double xsValue;
    double ysValue;
    EditText equalsA;
    EditText equalsU;
    EditText equalsXs;
    EditText equalsYs;
    boolean aEditingUpper;
    boolean uEditing;
    boolean xsEditing;
    boolean ysEditing;

    boolean aUpperEmpty;
    boolean uEmpty;
    boolean xsEmpty;
    boolean ysEmpty;

    boolean aUpperFocused;
    boolean uFocused;
    boolean xsFocused;
    boolean ysFocused;

    boolean aUpperDisabled;
    boolean uDisabled;
    boolean xsDisabled;
    boolean ysDisabled;

    /**
     * Derives every value from one driving field, checked in the order h, a, A, U, xs, ys. The
     * first field that is non-empty and parsed to a positive number wins, and its branch breaks
     * out of the one-pass loop, skipping later branches and the reset block. Zero, negative and
     * unparsable input never drives. Example with a = 2: h = √3 ≈ 1.732, A = √3·h²/3 ≈ 1.732, U =
     * 6, xs = 1, ys ≈ 0.577.
     */
    public void recalculate() {
        // updateEquationField below relies on fresh empty and focus flags.
        refreshInputState();
        // Single pass: the first filled input drives all other values
        for (int i = 0; i < 1; i++) {
            // h is checked before a, so when the user has typed both, h decides. From h = 3: a =
            // 2·3·√3/3 ≈ 3.464 and A = √3·9/3 ≈ 5.196.
            if (hValue > 0 && !hEmpty) {
                aValue = 2 * hValue * sqrt(3) / 3;
                // √3·h²/3 equals √3·a²/4, the area of an equilateral triangle, because h = a·√3/2.
                areaValue = sqrt(3) * hValue * hValue / 3;
                uValue = 3 * aValue;
                // xs is always half the side and ys a third of the height, whichever field drives.
                xsValue = aValue / 2;
                ysValue = hValue / 3;
                updateEquationField("a");
                updateEquationField("A");
                updateEquationField("U");
                updateEquationField("Xs");
                updateEquationField("Ys");
                break;
            }

            if (aValue > 0 && !aEmpty) {
                hValue = aValue * sqrt(3) / 2;
                areaValue = sqrt(3) * hValue * hValue / 3;
                uValue = 3 * aValue;
                xsValue = aValue / 2;
                ysValue = hValue / 3;
                updateEquationField("h");
                updateEquationField("A");
                updateEquationField("U");
                updateEquationField("Xs");
                updateEquationField("Ys");
                break;
            }
            // Inverts A = √3·a²/4 to a = 2·√(A/√3); A = √3 gives a = 2·√1 = 2.
            if (areaValue > 0 && !aUpperEmpty) {
                aValue = 2 * sqrt(areaValue / sqrt(3));
                hValue = aValue * sqrt(3) / 2;
                uValue = 3 * aValue;
                xsValue = aValue / 2;
                ysValue = hValue / 3;
                updateEquationField("a");
                updateEquationField("h");
                updateEquationField("U");
                updateEquationField("Xs");
                updateEquationField("Ys");
                break;
            }
            // Three equal sides make up the perimeter, so U = 9 gives a = 3.
            if (uValue > 0 && !uEmpty) {
                aValue = uValue / 3;
                hValue = aValue * sqrt(3) / 2;
                areaValue = sqrt(3) * hValue * hValue / 3;
                xsValue = aValue / 2;
                ysValue = hValue / 3;
                updateEquationField("a");
                updateEquationField("h");
                updateEquationField("A");
                updateEquationField("Xs");
                updateEquationField("Ys");
                break;
            }
            // xs is half the side, so xs = 1 gives a = 2 and h ≈ 1.732.
            if (xsValue > 0 && !xsEmpty) {
                aValue = 2 * xsValue;
                hValue = aValue * sqrt(3) / 2;
                areaValue = sqrt(3) * hValue * hValue / 3;
                uValue = 3 * aValue;
                ysValue = hValue / 3;
                updateEquationField("a");
                updateEquationField("h");
                updateEquationField("A");
                updateEquationField("U");
                updateEquationField("Ys");
                break;
            }
            // ys is a third of the height, so ys = 1 gives h = 3 and a ≈ 3.464.
            if (ysValue > 0 && !ysEmpty) {
                hValue = 3 * ysValue;
                aValue = 2 * hValue * sqrt(3) / 3;
                areaValue = sqrt(3) * hValue * hValue / 3;
                uValue = 3 * aValue;
                xsValue = aValue / 2;
                updateEquationField("a");
                updateEquationField("h");
                updateEquationField("A");
                updateEquationField("U");
                updateEquationField("Xs");
                break;
            }

            // Reached only when no field can drive, for example after the user clears the driving
            // field. Each field still marked as derived is unmarked and passed to setValue with
            // false, so no field keeps a derived flag without a source.
            if (aEditing) {
                aEditing = false;
                equationFormatter.setValue(etA, aValue, false);
            }
            if (hEditing) {
                hEditing = false;
                equationFormatter.setValue(etH, hValue, false);
            }
            if (aEditingUpper) {
                aEditingUpper = false;
                equationFormatter.setValue(equalsA, areaValue, false);
            }
            if (uEditing) {
                uEditing = false;
                equationFormatter.setValue(equalsU, uValue, false);
            }
            if (xsEditing) {
                xsEditing = false;
                equationFormatter.setValue(equalsXs, xsValue, false);
            }
            if (ysEditing) {
                ysEditing = false;
                equationFormatter.setValue(equalsYs, ysValue, false);
            }
        }
    }

    public void updateEquations() {
    }

    /**
     * Every value starts at 0, so a number from an earlier pass never survives. Empty fields and
     * derived fields read as 0. Unparsable text also reads as 0 and puts an error on its field.
     */
    public void readInputs() {
        // The empty and editing flags checked below must reflect the current texts.
        refreshInputState();
        aValue = 0;
        hValue = 0;
        areaValue = 0;
        uValue = 0;
        xsValue = 0;
        ysValue = 0;
        if (aEmpty || aEditing) {
            aValue = 0;
        } else {
            try {
                aValue = Double.parseDouble(getInputText(etA));
            } catch (NumberFormatException nfe) {
                aValue = 0;
                etA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (hEmpty || hEditing) {
            hValue = 0;
        } else {
            try {
                hValue = Double.parseDouble(getInputText(etH));
            } catch (NumberFormatException nfe) {
                hValue = 0;
                etH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (aUpperEmpty || aEditingUpper) {
            areaValue = 0;
        } else {
            try {
                areaValue = Double.parseDouble(getInputText(equalsA));
            } catch (NumberFormatException nfe) {
                areaValue = 0;

                equalsA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (uEmpty || uEditing) {
            uValue = 0;
        } else {
            try {
                uValue = Double.parseDouble(getInputText(equalsU));
            } catch (NumberFormatException nfe) {
                uValue = 0;

                equalsU.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (xsEmpty || xsEditing) {
            xsValue = 0;
        } else {
            try {
                xsValue = Double.parseDouble(getInputText(equalsXs));
            } catch (NumberFormatException nfe) {
                xsValue = 0;

                equalsXs.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (ysEmpty || ysEditing) {
            ysValue = 0;
        } else {
            try {
                ysValue = Double.parseDouble(getInputText(equalsYs));
            } catch (NumberFormatException nfe) {
                ysValue = 0;

                equalsYs.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Clears the error on every field, then flags each negative value. Zero passes here, though
     * recalculate never lets it drive.
     */
    public void validateInputs() {
        etA.setError(null);
        etH.setError(null);
        equalsA.setError(null);
        equalsU.setError(null);
        equalsXs.setError(null);
        equalsYs.setError(null);

        if (aValue < 0) {
            etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (hValue < 0) {
            etH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (areaValue < 0) {
            equalsA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (uValue < 0) {
            equalsU.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (xsValue < 0) {
            equalsXs.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (ysValue < 0) {
            equalsYs.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }

    /**
     * Snapshots text emptiness and focus for all six fields. The disabled flags combine emptiness
     * with the derived marker, and updateEquationField uses them to decide which fields it may
     * overwrite.
     */
    public void refreshInputState() {
        aEmpty = etA.getText().toString().isEmpty();
        hEmpty = etH.getText().toString().isEmpty();

        aUpperEmpty = equalsA.getText().toString().isEmpty();
        uEmpty = equalsU.getText().toString().isEmpty();
        xsEmpty = equalsXs.getText().toString().isEmpty();
        ysEmpty = equalsYs.getText().toString().isEmpty();

        aFocused = etA.isFocused();
        hFocused = etH.isFocused();

        aUpperFocused = equalsA.isFocused();
        uFocused = equalsU.isFocused();
        xsFocused = equalsXs.isFocused();
        ysFocused = equalsYs.isFocused();

        aDisabled = aEmpty || aEditing;
        hDisabled = hEmpty || hEditing;

        aUpperDisabled = aUpperEmpty || aEditingUpper;
        uDisabled = uEmpty || uEditing;
        xsDisabled = xsEmpty || xsEditing;
        ysDisabled = ysEmpty || ysEditing;
    }

    /**
     * Writes a derived value into the field named by the key "a", "h", "A", "U", "Xs" or "Ys"; any
     * other key does nothing. An unfocused field that is empty or already derived is marked as
     * derived and gets the value with true, but only when the value is positive. A derived field
     * that has focus, the only other case where its editing flag can be true here, is unmarked and
     * set with false, so the user can type into it. User text in an unfocused field is left as it
     * is.
     */
    public void updateEquationField(String fieldNAme) {
        switch (fieldNAme) {
            case "a":
                if (!aFocused && aDisabled) {
                    aEditing = true;
                    if (aValue > 0)
                        equationFormatter.setValue(etA, aValue, true);
                } else if (aEditing) {
                    aEditing = false;
                    equationFormatter.setValue(etA, aValue, false);
                }
                break;

            case "h":
                if (!hFocused && hDisabled) {
                    hEditing = true;
                    if (hValue > 0)
                        equationFormatter.setValue(etH, hValue, true);
                } else if (hEditing) {
                    hEditing = false;
                    equationFormatter.setValue(etH, hValue, false);
                }
                break;

            case "A":
                if (!aUpperFocused && aUpperDisabled) {
                    aEditingUpper = true;
                    if (areaValue > 0)
                        equationFormatter.setValue(equalsA, areaValue, true);
                } else if (aEditingUpper) {
                    aEditingUpper = false;
                    equationFormatter.setValue(equalsA, areaValue, false);
                }
                break;

            case "U":
                if (!uFocused && uDisabled) {
                    uEditing = true;
                    if (uValue > 0)
                        equationFormatter.setValue(equalsU, uValue, true);
                } else if (uEditing) {
                    uEditing = false;
                    equationFormatter.setValue(equalsU, uValue, false);
                }
                break;

            case "Xs":
                if (!xsFocused && xsDisabled) {
                    xsEditing = true;
                    if (xsValue > 0)
                        equationFormatter.setValue(equalsXs, xsValue, true);
                } else if (xsEditing) {
                    xsEditing = false;
                    equationFormatter.setValue(equalsXs, xsValue, false);
                }
                break;

            case "Ys":
                if (!ysFocused && ysDisabled) {
                    ysEditing = true;
                    if (ysValue > 0)
                        equationFormatter.setValue(equalsYs, ysValue, true);
                } else if (ysEditing) {
                    ysEditing = false;
                    equationFormatter.setValue(equalsYs, ysValue, false);
                }
                break;
        }
    }

    /**
     * Runs the pipeline after every edit; the same watcher goes to the keyboard controller and to
     * equationFormatter.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            validateInputs();
            recalculate();
            updateEquations();
            // The second read makes the stored values match the texts just written. It also
            // restores parse errors that validateInputs cleared after the first read.
            readInputs();
        }
    };

    /**
     * Back closes the start drawer first, then hides the on-screen keyboard, and leaves the screen
     * only when neither is showing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_3_start);
        Bundle extras = getIntent().getExtras();

        // Intent extras take precedence over saved state; with neither, the position stays 0.
        if (extras != null) {
            transitionPosition = extras.getInt("TRANSITION_POS");

        } else if (savedInstanceState != null) {
            transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition names and window transitions need API 21, so older devices skip this whole
        // block.
        if (Build.VERSION.SDK_INT >= 21) {
            final ImageView im = findViewById(R.id.im);
            String t = String.valueOf(transitionPosition);
            im.setTransitionName(t);

            // A bottom slide plays on enter and exit unless the "isOn" preference is false. The
            // status and navigation bar backgrounds are excluded so they do not slide with the
            // content.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f3);
        navigationController = new MainScreenController(this);

        precisionSettings = new GeometryFormatter(this);
        // Registered once here and removed again in onDestroy.
        prefListener = (prefs, key) -> onPrecisionChanged(prefs, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        etA = findViewById(R.id.et_a);
        etH = findViewById(R.id.et_h);

        equalsA = findViewById(R.id.equals_a);
        equalsU = findViewById(R.id.equals_u);
        equalsXs = findViewById(R.id.equals_xs);
        equalsYs = findViewById(R.id.equals_ys);

        // Built after the six fields are bound, because each one is attached right below;
        // default_focus is the same view onBackPressed passes when hiding the keyboard.
        keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), navigationController);
        keyboardController.attachTo(etA);
        keyboardController.attachTo(etH);

        keyboardController.attachTo(equalsA);
        keyboardController.attachTo(equalsU);
        keyboardController.attachTo(equalsXs);
        keyboardController.attachTo(equalsYs);
        // Created only after the fields are bound; recalculate and updateEquationField call it on
        // every pass.
        equationFormatter = new FieldStyler(this, textWatcher, precisionSettings);
        TextView tvXs = findViewById(R.id.wzor_xs);
        TextView tvYs = findViewById(R.id.wzor_ys);
        // The labels are HTML turned into spans so the s shows as a small subscript, and each
        // label keeps room for two lines.
        tvXs.setText(equationFormatter.toSpanned("x<sub><small>s</small></sub>="));
        tvYs.setText(equationFormatter.toSpanned("y<sub><small>s</small></sub>="));
        tvXs.setMinLines(2);
        tvYs.setMinLines(2);

        navigationController.playHintAnimation();
        navigationController.setupTouchEffects();
        navigationController.showFavouriteButton(2);
        new ToolbarController(this);
        navigationController.updateInstructionText(1);
    }

    /**
     * The derived flags are restored first because they decide which texts come back: only
     * user-entered fields get their saved text. Each field's read-only style then follows its
     * flag. The keys must match those written in onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aEditing = savedInstanceState.getBoolean("ETa");
        hEditing = savedInstanceState.getBoolean("ETh");
        aEditingUpper = savedInstanceState.getBoolean("ETA");
        uEditing = savedInstanceState.getBoolean("ETU");
        xsEditing = savedInstanceState.getBoolean("ETXs");
        ysEditing = savedInstanceState.getBoolean("ETYs");

        if (!aEditing) {
            etA.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!hEditing) {
            etH.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!aEditingUpper) {
            equalsA.setText(savedInstanceState.getString("ETA_s"));
        }
        if (!uEditing) {
            equalsU.setText(savedInstanceState.getString("ETU_s"));
        }
        if (!xsEditing) {
            equalsXs.setText(savedInstanceState.getString("ETXs_s"));
        }
        if (!ysEditing) {
            equalsYs.setText(savedInstanceState.getString("ETYs_s"));
        }

        equationFormatter.setReadOnlyStyle(etA, aEditing);
        equationFormatter.setReadOnlyStyle(etH, hEditing);


        equationFormatter.setReadOnlyStyle(equalsA, aEditingUpper);
        equationFormatter.setReadOnlyStyle(equalsU, uEditing);
        equationFormatter.setReadOnlyStyle(equalsXs, xsEditing);
        equationFormatter.setReadOnlyStyle(equalsYs, ysEditing);
        // The saved position wins here even when onCreate read a different one from the intent
        // extras.
        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Stores the six derived flags, all six texts and the transition position under the keys that
     * onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putBoolean("ETa", aEditing);
        saveInstanceState.putBoolean("ETh", hEditing);
        saveInstanceState.putBoolean("ETA", aEditingUpper);
        saveInstanceState.putBoolean("ETU", uEditing);
        saveInstanceState.putBoolean("ETXs", xsEditing);
        saveInstanceState.putBoolean("ETYs", ysEditing);

        saveInstanceState.putString("ETa_s", etA.getText().toString());
        saveInstanceState.putString("ETh_s", etH.getText().toString());
        saveInstanceState.putString("ETA_s", equalsA.getText().toString());
        saveInstanceState.putString("ETU_s", equalsU.getText().toString());
        saveInstanceState.putString("ETXs_s", equalsXs.getText().toString());
        saveInstanceState.putString("ETYs_s", equalsYs.getText().toString());

        saveInstanceState.putInt("TRANS_VIEW", transitionPosition);
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so preference changes stop reaching this
        // activity once it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }

}
