/*
 * Activity that keeps six linked half-circle measurements in sync: radius, diameter, arc length
 * πr, ysValue, area and uValue. Each text change runs the watcher. It parses user-typed fields
 * with readInputs, picks one source value in recalculate, and writes derived values into the other
 * fields through fillField. The per-field edited, empty, focused and locked flags, refreshed by
 * updateStates, are the shared state that separates user input from computed output. They are
 * saved and restored with the field text when the activity is recreated. A precision preference
 * change reruns the same steps through the listener registered in onCreate and removed in
 * onDestroy.
 */
package com.evvelin.geometryx.tile69;

import androidx.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvelin.geometryx.R;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.MainScreenController;

public class Tile_69_Fragments extends BaseActivity {

    /**
     * Liczba dokładnych miejsc po przecinku
     **/
    int precision;
    /**
     * Position read from the launching intent or saved state, used as the image's transition name
     * and saved under TRANS_VIEW.
     */
    int transitionPos;
    //Ustawienia
    SharedPreferences preferences;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    MainScreenController toolbarHelper;
    KeyboardController keyboardHelper;
    GeometryFormatter formatter;
    /**
     * Writes values into fields and applies the read-only style. It is built in onCreate after the
     * keyboard is set up.
     */
    FieldStyler inputHelper;
    //Stan editextu
    /** Czy pole zostało wypełnione obliczoną wartością **/
    boolean rEdited, dEdited, aEdited, ysEdited, areaEdited, uEdited;
    /** Czy pole tekstowe jest puste **/
    boolean rEmpty, dEmpty, aEmpty, ysEmpty, areaEmpty, uEmpty;
    /** Czy pole pole jest w focusie **/
    boolean rFocused, dFocused, aFocused, ysFocused, areaFocused, uFocused;
    /** Czy pole może zostać wypełnione obliczoną wartością **/
    boolean rLocked, dLocked, aLocked, ysLocked, areaLocked, uLocked;
    //Pola tekstowe
    EditText radiusField, diameterField, perimeterField, ysField, areaField, uField;
    //Parametry figury
    /** Promień koła **/
    double radius;
    /** Średnica **/
    double diameter;
    /** Długość łuku półokręgu **/
    double perimeter;
    /** Yś **/
    double ysValue;
    /** Pole **/
    double area;
    /** Obwód półkola **/
    double uValue;

    /**
     * Wywoływana po zmianie ustawień
     **/
    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the precision key is handled; other preference changes are ignored. The stored
        // value defaults to 3, and the formatter receives it before recalculate refills the
        // fields.
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            recalculate();
            clearErrors();
            onRecalculated();
            // This second pass reparses with the edited flags that recalculate just updated. Error
            // marks removed by clearErrors come back for user fields that still hold unparsable
            // text.
            readInputs();
        }
    }

    /**
     * Takes the first positive, non-empty source in the order diameter, radius, arc length,
     * ysValue, area, uValue. It derives the radius from that source and every other value from the
     * radius, then offers each derived value to its field through fillField. The source field
     * itself is never refilled. Example: diameter 10 gives radius 5, perimeter 15.708, area
     * 39.270, ysValue 2.122 and uValue 25.708.
     */
    public void recalculate() {
        // Refreshes the empty, focused and locked flags that the branch tests and fillField depend
        // on.
        updateStates();

        // Computed fields hold 0 after readInputs, so only a field the user typed into can win a
        // branch.
        if (diameter > 0 && !dEmpty) {
            radius = diameter / 2.0;
            ysValue = (4.0 * radius) / (3.0 * Math.PI);
            perimeter = Math.PI * radius;
            area = 0.5 * (Math.PI * radius * radius);
            uValue = radius * (Math.PI + 2);
            fillField("r");
            fillField("a");
            fillField("ys");
            fillField("A");
        } else if (radius > 0 && !rEmpty) {
            diameter = 2.0 * radius;
            ysValue = (4.0 * radius) / (3.0 * Math.PI);
            perimeter = Math.PI * radius;
            area = 0.5 * (Math.PI * radius * radius);
            uValue = radius * (Math.PI + 2);
            fillField("d");
            fillField("a");
            fillField("ys");
            fillField("A");
        } else if (perimeter > 0 && !aEmpty) {
            // Arc length 15.708 gives radius 15.708 / π = 5.
            radius = perimeter / Math.PI;
            diameter = 2.0 * radius;
            ysValue = (4.0 * radius) / (3.0 * Math.PI);
            area = 0.5 * (Math.PI * radius * radius);
            uValue = radius * (Math.PI + 2);
            fillField("d");
            fillField("r");
            fillField("ys");
            fillField("A");
        } else if (ysValue > 0 && !ysEmpty) {
            // Inverts ysValue = 4r/(3π): ysValue 2.122 gives radius 2.122·3π/4 ≈ 5.
            radius = (ysValue * 3.0 * Math.PI) / 4.0;
            diameter = 2.0 * radius;
            perimeter = Math.PI * radius;
            area = 0.5 * (Math.PI * radius * radius);
            uValue = radius * (Math.PI + 2);
            fillField("d");
            fillField("a");
            fillField("r");
            fillField("A");
        } else if (area > 0 && !areaEmpty) {
            // Inverts area = πr²/2: area 39.27 gives sqrt(78.54/π) = sqrt(25) = 5.
            radius = Math.sqrt((2.0 * area) / Math.PI);
            diameter = 2.0 * radius;
            perimeter = Math.PI * radius;
            ysValue = (4.0 * radius) / (3.0 * Math.PI);
            uValue = radius * (Math.PI + 2);
            fillField("d");
            fillField("a");
            fillField("r");
            fillField("ys");
        } else if (uValue > 0 && !uEmpty) {
            // Inverts uValue = r(π+2): 25.708 / 5.1416 ≈ 5.
            radius = uValue / (Math.PI + 2);
            diameter = 2.0 * radius;
            perimeter = Math.PI * radius;
            ysValue = (4.0 * radius) / (3.0 * Math.PI);
            area = 0.5 * (Math.PI * radius * radius);
            fillField("d");
            fillField("a");
            fillField("r");
            fillField("A");
            fillField("ys");
            // Returns early because the U field is the source here and must not reach the
            // fillField("U") call at the end.
            return;
        } else {
            // With no usable source, every field filled by an earlier calculation is released. Its
            // edited flag is cleared and its value, which readInputs left at 0, is written back
            // with flag false.
            if (rEdited) {
                rEdited = false;
                inputHelper.setValue(radiusField, this.radius, false);
            }
            if (dEdited) {
                dEdited = false;
                inputHelper.setValue(diameterField, this.diameter, false);
            }
            if (aEdited) {
                aEdited = false;
                inputHelper.setValue(perimeterField, this.perimeter, false);
            }
            if (ysEdited) {
                ysEdited = false;
                inputHelper.setValue(ysField, this.ysValue, false);
            }
            if (areaEdited) {
                areaEdited = false;
                inputHelper.setValue(areaField, this.area, false);
            }
            if (uEdited) {
                uEdited = false;
                inputHelper.setValue(uField, this.uValue, false);
            }
            return;
        }
        // Only the first five branches reach this line, so uValue is offered to its field last.
        fillField("U");
    }

    /**
     * Called right after recalculate by both the text watcher and the preference listener; the
     * body here is empty.
     */
    public void onRecalculated() {

    }

    /**
     * Rebuilds the six numbers from field text. Everything starts at 0, and only non-empty fields
     * the user typed into are parsed, so computed fields never act as a source in recalculate.
     * Text that Double.parseDouble rejects leaves the value at 0 and sets an error on that field.
     * Zero or negative input parses but fails the > 0 tests in recalculate.
     */
    public void readInputs() {
        // Must run first so the empty and edited checks below match the current text.
        updateStates();

        diameter = 0;
        radius = 0;
        perimeter = 0;
        ysValue = 0;
        area = 0;
        uValue = 0;

        if (!rEmpty && !rEdited) {
            try {
                radius = Double.parseDouble(getInputText(radiusField));
            } catch (NumberFormatException e) {
                radius = 0;
                radiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            radius = 0;

        if (!dEmpty && !dEdited) {
            try {
                diameter = Double.parseDouble(getInputText(diameterField));
            } catch (NumberFormatException e) {
                diameter = 0;
                diameterField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            diameter = 0;

        if (!aEmpty && !aEdited) {
            try {
                perimeter = Double.parseDouble(getInputText(perimeterField));
            } catch (NumberFormatException e) {
                perimeter = 0;
                perimeterField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            perimeter = 0;

        if (!ysEmpty && !ysEdited) {
            try {
                ysValue = Double.parseDouble(getInputText(ysField));
            } catch (NumberFormatException e) {
                ysValue = 0;
                ysField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            ysValue = 0;

        if (!areaEmpty && !areaEdited) {
            try {
                area = Double.parseDouble(getInputText(areaField));
            } catch (NumberFormatException e) {
                area = 0;
                areaField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            area = 0;

        if (!uEmpty && !uEdited) {
            try {
                uValue = Double.parseDouble(getInputText(uField));
            } catch (NumberFormatException e) {
                uValue = 0;
                uField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            uValue = 0;
    }

    /**
     * Removes error marks from all six fields; a later readInputs sets them again for fields still
     * unparsable.
     */
    public void clearErrors() {
        diameterField.setError(null);
        radiusField.setError(null);
        perimeterField.setError(null);
        ysField.setError(null);
        areaField.setError(null);
        uField.setError(null);
    }

    /**
     * Derives per-field flags from the widgets. A field is locked, meaning it may receive a
     * computed value, when it is empty or already holds one. The focus flags let fillField avoid
     * overwriting the field the user is in. Edited flags are only read here.
     */
    public void updateStates() {
        rEmpty = radiusField.getText().toString().isEmpty();
        dEmpty = diameterField.getText().toString().isEmpty();
        aEmpty = perimeterField.getText().toString().isEmpty();
        ysEmpty = ysField.getText().toString().isEmpty();
        areaEmpty = areaField.getText().toString().isEmpty();
        uEmpty = uField.getText().toString().isEmpty();

        rFocused = radiusField.isFocused();
        dFocused = diameterField.isFocused();
        aFocused = perimeterField.isFocused();
        ysFocused = ysField.isFocused();
        areaFocused = areaField.isFocused();
        uFocused = uField.isFocused();

        rLocked = rEmpty || rEdited;
        dLocked = dEmpty || dEdited;
        aLocked = aEmpty || aEdited;
        ysLocked = ysEmpty || ysEdited;
        areaLocked = areaEmpty || areaEdited;
        uLocked = uEmpty || uEdited;
    }

    /**
     * Offers the current value for one field key (r, d, a, ys, A, U). A locked field without focus
     * becomes computed: its edited flag is set, and a positive value is written with flag true.
     * Otherwise, a computed field that now has focus is handed back to the user: edited is cleared
     * and the value is rewritten with flag false. A user field is left untouched, and an unmatched
     * key does nothing.
     */
    public void fillField(String letter) {
        switch (letter) {
            case "r":
                if (rLocked && !rFocused) {
                    rEdited = true;
                    if (radius > 0)
                        inputHelper.setValue(radiusField, radius, true);
                } else {
                    if (rEdited) {
                        rEdited = false;
                        inputHelper.setValue(radiusField, radius, false);
                    }
                }
                break;
            case "d":
                if (dLocked && !dFocused) {
                    dEdited = true;
                    if (diameter > 0)
                        inputHelper.setValue(diameterField, diameter, true);
                } else {
                    if (dEdited) {
                        dEdited = false;
                        inputHelper.setValue(diameterField, diameter, false);
                    }
                }
                break;
            case "a":
                if (aLocked && !aFocused) {
                    aEdited = true;
                    if (perimeter > 0)
                        inputHelper.setValue(perimeterField, perimeter, true);
                } else {
                    if (aEdited) {
                        aEdited = false;
                        inputHelper.setValue(perimeterField, perimeter, false);
                    }
                }
                break;
            case "ys":
                if (ysLocked && !ysFocused) {
                    ysEdited = true;
                    if (ysValue > 0)
                        inputHelper.setValue(ysField, ysValue, true);
                } else {
                    if (ysEdited) {
                        ysEdited = false;
                        inputHelper.setValue(ysField, ysValue, false);
                    }
                }
                break;
            case "A":
                if (areaLocked && !areaFocused) {
                    areaEdited = true;
                    if (area > 0)
                        inputHelper.setValue(areaField, area, true);
                } else {
                    if (areaEdited) {
                        areaEdited = false;
                        inputHelper.setValue(areaField, area, false);
                    }
                }
                break;
            case "U":
                if (uLocked && !uFocused) {
                    uEdited = true;
                    if (uValue > 0)
                        inputHelper.setValue(uField, uValue, true);
                } else {
                    if (uEdited) {
                        uEdited = false;
                        inputHelper.setValue(uField, uValue, false);
                    }
                }
                break;
        }
    }

    //Wychwytuje zdarzenie fizycznego naciśnięcia przycisku "cofnij"
    @Override
    public void onBackPressed() {
        // Back first closes the open navigation drawer, then hides the custom keyboard, and only
        // otherwise falls back to the default behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (keyboardHelper.isKeyboardVisible()) {
                keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
            } else
                super.onBackPressed();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded first because the slide check and the listener registration below read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        //Ładowanie layoutu
        setContentView(R.layout.tile_69_start);

        //Animacja
        Bundle extras = getIntent().getExtras();
        // Intent extras take precedence over saved state. With neither, transitionPos keeps its
        // default 0; an extras bundle without the key also yields 0.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        String transname = String.valueOf(transitionPos);
        final ImageView image = findViewById(R.id.im);
        // The name is the position as text, for example 5 becomes "5".
        image.setTransitionName(transname);

        // Slides in from the bottom only when the isOn preference is true, which is the default.
        // The status and navigation bar backgrounds are excluded so they stay still.
        if (preferences.getBoolean("isOn", true)) {
            Slide transition = new Slide(Gravity.BOTTOM);
            transition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            transition.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setExitTransition(transition);
        }

        new FormulaView(this, R.string.path_f69);
        toolbarHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The method reference is stored so that the exact same listener object can be
        // unregistered later.
        preferenceListener = this::onPreferenceChanged;
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Looked up here because readInputs, updateStates and clearErrors use these fields without
        // null checks.
        radiusField = findViewById(R.id.et_r);
        diameterField = findViewById(R.id.et_d);
        perimeterField = findViewById(R.id.et_a);
        ysField = findViewById(R.id.et_ys);
        areaField = findViewById(R.id.equals_a);
        uField = findViewById(R.id.equals_u);

        //Klawiatura
        keyboardHelper = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), toolbarHelper);

        // Each of the six fields is hooked to the custom keyboard, which was handed textWatcher
        // above.
        keyboardHelper.attachTo(radiusField);
        keyboardHelper.attachTo(diameterField);
        keyboardHelper.attachTo(perimeterField);
        keyboardHelper.attachTo(ysField);
        keyboardHelper.attachTo(areaField);
        keyboardHelper.attachTo(uField);

        // Shares both the formatter whose precision onPreferenceChanged updates and the same text
        // watcher.
        inputHelper = new FieldStyler(this, textWatcher, formatter);

        TextView subtitle = findViewById(R.id.tv_ys);
        // The markup renders y with a subscript s, and the label is kept at least two lines tall.
        subtitle.setText(inputHelper.toSpanned("y<sub><small>s</small></sub>="));
        subtitle.setMinLines(2);

        toolbarHelper.playHintAnimation();
        toolbarHelper.setupTouchEffects();

        toolbarHelper.showFavouriteButton(68);

        new ToolbarController(this);

        toolbarHelper.updateInstructionText(1);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Runs after onCreate, so the fields and inputHelper already exist. The edited flags are
        // restored first, and only user-entered fields get their saved text back here. Every
        // field's read-only style is then set from its flag.
        super.onRestoreInstanceState(savedInstanceState);
        rEdited = savedInstanceState.getBoolean("ETr");
        dEdited = savedInstanceState.getBoolean("ETd");
        aEdited = savedInstanceState.getBoolean("ETa");
        ysEdited = savedInstanceState.getBoolean("ETys");
        areaEdited = savedInstanceState.getBoolean("ETA");
        uEdited = savedInstanceState.getBoolean("ETU");
        if (!rEdited)
            radiusField.setText(savedInstanceState.getString("ETr_s"));
        if (!dEdited)
            diameterField.setText(savedInstanceState.getString("ETd_s"));
        if (!aEdited)
            perimeterField.setText(savedInstanceState.getString("ETa_s"));
        if (!ysEdited)
            ysField.setText(savedInstanceState.getString("ETys_s"));
        if (!areaEdited)
            areaField.setText(savedInstanceState.getString("ETA_s"));
        if (!uEdited)
            uField.setText(savedInstanceState.getString("ETU_s"));

        inputHelper.setReadOnlyStyle(radiusField, rEdited);
        inputHelper.setReadOnlyStyle(diameterField, dEdited);
        inputHelper.setReadOnlyStyle(perimeterField, aEdited);
        inputHelper.setReadOnlyStyle(ysField, ysEdited);
        inputHelper.setReadOnlyStyle(areaField, areaEdited);
        inputHelper.setReadOnlyStyle(uField, uEdited);

        // Reads the same TRANS_VIEW key that onSaveInstanceState writes.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read in onRestoreInstanceState. The flags are saved alongside the
        // raw text so computed values can still be told apart from user input after recreation.
        outState.putBoolean("ETr", rEdited);
        outState.putBoolean("ETd", dEdited);
        outState.putBoolean("ETa", aEdited);
        outState.putBoolean("ETys", ysEdited);
        outState.putBoolean("ETA", areaEdited);
        outState.putBoolean("ETU", uEdited);

        outState.putString("ETr_s", radiusField.getText().toString());
        outState.putString("ETd_s", diameterField.getText().toString());
        outState.putString("ETa_s", perimeterField.getText().toString());
        outState.putString("ETys_s", ysField.getText().toString());
        outState.putString("ETA_s", areaField.getText().toString());
        outState.putString("ETU_s", uField.getText().toString());

        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * The field initializer runs at construction, so the watcher already exists when onCreate
     * hands it to KeyboardController and FieldStyler.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        // Any text change reruns the full pipeline. The closing readInputs reparses with the flags
        // that recalculate just set, restoring errors that clearErrors removed.
        public void afterTextChanged(Editable s) {
            readInputs();
            clearErrors();
            recalculate();
            onRecalculated();
            readInputs();
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
