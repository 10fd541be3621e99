/*
 * Activity screen that links four numbers, xp, yp, a1 and a2, through a1 = 2·xp·yp/3 and a2 =
 * xp·yp/3, and shows four label values derived from xp and yp. Every edit in any field and every
 * precision change runs the same pipeline: readInputs, showValidationErrors, recalculate,
 * updateLabels, then readInputs again. readInputs parses typed fields, recalculate solves the
 * missing ones from the first usable pair and writes them back in read-only style, and
 * updateLabels formats the derived values. Per-field Editing flags mark fields the app filled;
 * every method shares them, and readInputs treats those fields as 0 so a computed result never
 * counts as input. The flags and field text are saved and restored across activity recreation.
 */
package com.evvelin.geometryx.tile17;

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

public class Tile_17_Fragments extends BaseActivity {

    SharedPreferences prefs;
    MainScreenController viewHelper;
    GeometryFormatter formatter;
    KeyboardController keyboard;

    FieldStyler formulaHelper;

    EditText xpField, ypField, a1Field, a2Field;
    TextView xs1Label, xs2Label, ys1Label, ys2Label;

    /**
     * Transition name for the shared image, taken from the intent extra TRANSITION_POS or else
     * from saved TRANS_VIEW, and written back on every save.
     */
    int transitionPos;

    /**
     * Current numbers for the four inputs; readInputs resets them to 0 and refills only user-typed
     * fields, while recalculate overwrites them with computed results.
     */
    double xpValue = 0, ypValue = 0, a1Value = 0, a2Value = 0;
    /**
     * Label values, set only in updateLabels from xp and yp.
     */
    double ys1Value = 0, ys2Value = 0, xs1Value = 0, xs2Value = 0;

    /**
     * True while a field shows a value the app computed rather than text the user typed;
     * readInputs reads such a field as 0, so computed values never feed back into the solution.
     */
    boolean xpEditing = false, ypEditing = false, a1Editing = false, a2Editing = false;
    /**
     * Snapshots refreshed by updateFieldStates; Disabled means empty or computed, i.e. a field
     * that may receive a computed value when it has no focus.
     */
    boolean xpEmpty, ypEmpty, a1Empty, a2Empty;
    boolean xpFocused, ypFocused, a1Focused, a2Focused;
    boolean xpDisabled, ypDisabled, a1Disabled, a2Disabled;

    /**
     * Set only when the myPrecision preference changes, defaulting to 3 if the key is missing.
     */
    int precision;
    /**
     * SharedPreferences holds listeners weakly, so this field keeps the lambda reachable while it
     * is registered and lets onDestroy unregister the same instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Reacts only to the myPrecision key: it pushes the new digit count into the formatter, then
     * runs the same pipeline as a text edit so that computed fields and labels are re-rendered at
     * the new precision.
     */
    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            showValidationErrors();
            recalculate();
            updateLabels();
            readInputs();
        }
    }

    /**
     * One watcher shared by the keyboard controller and FieldStyler, so a finished edit in any of
     * the four fields triggers the full pipeline.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The first read gathers only user-typed numbers, so recalculate solves from them.
            readInputs();
            showValidationErrors();
            recalculate();
            updateLabels();
            // Read again because recalculate may have changed Editing flags and overwritten
            // values; this leaves the values holding only user input for the next event and
            // re-applies any parse error that showValidationErrors cleared.
            readInputs();
        }
    };

    /**
     * Clears all four errors first, so a corrected field loses its old message, then marks each
     * negative value with the localized minimum message followed by 0. Empty and computed fields
     * read as 0 and are never marked.
     */
    private void showValidationErrors() {
        a1Field.setError(null);
        a2Field.setError(null);
        xpField.setError(null);
        ypField.setError(null);
        if (a1Value < 0) {
            a1Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (a2Value < 0) {
            a2Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (xpValue < 0) {
            xpField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (ypValue < 0) {
            ypField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }

    /**
     * Solves the missing quantities from the first pair of positive, non-empty inputs, tried in a
     * fixed order: yp with a1, yp with a2, xp with a1, xp with a2, then xp with yp. Every branch
     * keeps a1 = 2·xp·yp/3 and a2 = xp·yp/3, so a1 is twice a2. For example, yp = 3 and a1 = 4
     * give xp = 3·4/(2·3) = 2 and a2 = 2·3/3 = 2.
     */
    public void recalculate() {
        // refreshField depends on the Empty, Focused and Disabled snapshots taken here.
        updateFieldStates();

        // When three fields are typed, the earliest matching pair wins; refreshField leaves the
        // typed third field's text as is, but its value is replaced here and that replaced value
        // feeds updateLabels.
        if (ypValue > 0 && a1Value > 0 && !ypEmpty && !a1Empty) {
            xpValue = 3 * a1Value / (2 * ypValue);
            a2Value = xpValue * ypValue / 3;
            refreshField("xp");
            refreshField("a2");
        } else if (a2Value > 0 && ypValue > 0 && !a2Empty && !ypEmpty) {
            xpValue = 3 * a2Value / ypValue;
            a1Value = xpValue * 2 * ypValue / 3;
            refreshField("xp");
            refreshField("a1");
        } else if (a1Value > 0 && xpValue > 0 && !a1Empty && !xpEmpty) {
            ypValue = 3 * a1Value / (2 * xpValue);
            a2Value = xpValue * ypValue / 3;
            refreshField("a2");
            refreshField("yp");
        } else if (a2Value > 0 && xpValue > 0 && !a2Empty && !xpEmpty) {
            ypValue = 3 * a2Value / xpValue;
            a1Value = xpValue * 2 * ypValue / 3;
            refreshField("a1");
            refreshField("yp");
        } else if (ypValue > 0 && xpValue > 0 && !ypEmpty && !xpEmpty) {
            a1Value = 2 * xpValue * ypValue / 3;
            a2Value = xpValue * ypValue / 3;
            refreshField("a1");
            refreshField("a2");
        } else {
            if (a1Editing) {
                a1Editing = false;
                formulaHelper.setValue(a1Field, a1Value, false);
            }
            if (a2Editing) {
                a2Editing = false;
                formulaHelper.setValue(a2Field, a2Value, false);
            }
            if (xpEditing) {
                xpEditing = false;
                formulaHelper.setValue(xpField, xpValue, false);
            }
            if (ypEditing) {
                ypEditing = false;
                formulaHelper.setValue(ypField, ypValue, false);
            }
            // A single area still fixes the other through the 2:1 ratio: a1 = 4 gives a2 = 2, and
            // a2 = 2 gives a1 = 4.
            if (a1Value > 0 && !a1Empty) {
                a2Value = (a1Value * 0.5);
                refreshField("a2");
            }
            if (a2Value > 0 && !a2Empty) {
                a1Value = (a2Value * 2);
                refreshField("a1");
            }
        }
    }

    /**
     * Must run after recalculate and before the second readInputs, because it uses the in-memory
     * xp and yp, computed ones included. For example, xp = 2 and yp = 3 give xs1 = 0.75, ys1 =
     * 1.8, xs2 = 1.5 and ys2 = 0.9. Zero, negative or NaN results, including those from missing
     * inputs, show a single space instead of a number.
     */
    public void updateLabels() {
        xs1Value = 3 * xpValue / 8;
        ys1Value = 3 * ypValue / 5;
        xs2Value = 3 * xpValue / 4;
        ys2Value = 3 * ypValue / 10;

        if (xs1Value <= 0 || Double.isNaN(xs1Value)) {
            xs1Label.setText(" ");
        } else {
            xs1Label.setText(formatter.formatDecimal(xs1Value));
        }

        if (ys1Value <= 0 || Double.isNaN(ys1Value)) {
            ys1Label.setText(" ");
        } else {
            ys1Label.setText(formatter.formatDecimal(ys1Value));
        }

        if (xs2Value <= 0 || Double.isNaN(xs2Value)) {
            xs2Label.setText(" ");
        } else {
            xs2Label.setText(formatter.formatDecimal(xs2Value));
        }
        if (ys2Value <= 0 || Double.isNaN(ys2Value)) {
            ys2Label.setText(" ");
        } else {
            ys2Label.setText(formatter.formatDecimal(ys2Value));
        }
    }

    /**
     * Resets all four values, then parses only fields that hold user text; empty and computed
     * fields stay 0. Text that will not parse also leaves the value at 0 and sets a parse error on
     * that field. It calls updateFieldStates first because the Empty flags it reads come from
     * there.
     */
    public void readInputs() {
        updateFieldStates();

        a1Value = 0;
        a2Value = 0;
        xpValue = 0;
        ypValue = 0;

        if (a1Empty || a1Editing) {
            a1Value = 0;
        } else {
            try {
                a1Value = Double.parseDouble(getInputText(a1Field));
            } catch (NumberFormatException e) {
                a1Value = 0;
                a1Field.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (a2Empty || a2Editing) {
            a2Value = 0;
        } else {
            try {
                a2Value = Double.parseDouble(getInputText(a2Field));
            } catch (NumberFormatException e) {
                a2Value = 0;
                a2Field.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (xpEmpty || xpEditing) {
            xpValue = 0;
        } else {
            try {
                xpValue = Double.parseDouble(getInputText(xpField));
            } catch (NumberFormatException e) {
                xpValue = 0;
                xpField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (ypEmpty || ypEditing) {
            ypValue = 0;
        } else {
            try {
                ypValue = Double.parseDouble(getInputText(ypField));
            } catch (NumberFormatException e) {
                ypValue = 0;
                ypField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Takes a snapshot of each field's emptiness, focus and overwritability. Disabled combines
     * emptiness with the current Editing flag, so it reflects the flags as they stood before this
     * pass of recalculate.
     */
    public void updateFieldStates() {
        a1Empty = a1Field.getText().toString().isEmpty(); //is empty
        a2Empty = a2Field.getText().toString().isEmpty();
        xpEmpty = xpField.getText().toString().isEmpty();
        ypEmpty = ypField.getText().toString().isEmpty();

        a1Focused = a1Field.isFocused(); //is focused
        a2Focused = a2Field.isFocused();
        xpFocused = xpField.isFocused();
        ypFocused = ypField.isFocused();

        a1Disabled = a1Empty || a1Editing; //is disabled
        a2Disabled = a2Empty || a2Editing;
        xpDisabled = xpEmpty || xpEditing;
        ypDisabled = ypEmpty || ypEditing;
    }

    /**
     * Takes the key "a1", "a2", "xp" or "yp"; any other key does nothing. A field that is empty or
     * already computed and has no focus is marked computed and shows the new value in read-only
     * style. A computed field that has focus is handed back to the user: its flag clears and it
     * becomes editable. A user-typed field is left untouched.
     */
    public void refreshField(String field) {
        switch (field) {
            case "a1":
                if (a1Disabled && !a1Focused) {
                    a1Editing = true;
                    // Areas are written only when positive, whereas xp and yp below are written
                    // without that check.
                    if (a1Value > 0) formulaHelper.setValue(a1Field, a1Value, true);
                } else if (a1Editing) {
                    a1Editing = false;
                    formulaHelper.setValue(a1Field, a1Value, false);
                }
                break;
            case "a2":
                if (a2Disabled && !a2Focused) {
                    a2Editing = true;
                    if (a2Value > 0) formulaHelper.setValue(a2Field, a2Value, true);
                } else if (a2Editing) {
                    a2Editing = false;
                    formulaHelper.setValue(a2Field, a2Value, false);
                }
                break;
            case "xp":
                if (xpDisabled && !xpFocused) {
                    xpEditing = true;
                    formulaHelper.setValue(xpField, xpValue, true);
                } else if (xpEditing) {
                    xpEditing = false;
                    formulaHelper.setValue(xpField, xpValue, false);
                }
                break;
            case "yp":
                if (ypDisabled && !ypFocused) {
                    ypEditing = true;
                    formulaHelper.setValue(ypField, ypValue, true);
                } else if (ypEditing) {
                    ypEditing = false;
                    formulaHelper.setValue(ypField, ypValue, false);
                }
                break;
        }
    }

    /**
     * Back first closes the navigation drawer, then hides the keyboard, and only after that leaves
     * the screen.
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

    /**
     * Builds the screen: transition setup, preference listener, field lookup, keyboard attachment,
     * subscript labels and helper effects. The formatter exists before the listener is registered,
     * because onPreferenceChanged uses it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_17_start);

        // Intent extras take priority over saved state for the transition name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition APIs exist only from Lollipop on; older versions get neither a transition
        // name nor the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageView image = findViewById(R.id.im);
            image.setTransitionName(String.valueOf(transitionPos));
            // The isOn preference, true by default, enables the slide; status and navigation bar
            // backgrounds are excluded so they stay in place.
            boolean isOn = prefs.getBoolean("isOn", true);
            if (isOn) {
                Slide slideTransition = new Slide(Gravity.BOTTOM);
                slideTransition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
                slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slideTransition);
                getWindow().setExitTransition(slideTransition);
            }
        }

        // The FormulaView instance is not kept.
        new FormulaView(this, R.string.path_f17);

        viewHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        prefListener = (sharedPrefs, key) -> onPreferenceChanged(sharedPrefs, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        xpField = findViewById(R.id.et_xp);
        ypField = findViewById(R.id.et_yp);
        a1Field = findViewById(R.id.et_a1);
        a2Field = findViewById(R.id.et_a2);

        xs1Label = findViewById(R.id.equals_xs1);
        xs2Label = findViewById(R.id.equals_xs2);
        ys1Label = findViewById(R.id.equals_ys1);
        ys2Label = findViewById(R.id.equals_ys2);

        // The four fields must be looked up before they are attached here, and each one shares
        // textWatcher, so an edit in any of them runs the same pipeline.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), viewHelper);
        keyboard.attachTo(a1Field);
        keyboard.attachTo(a2Field);
        keyboard.attachTo(xpField);
        keyboard.attachTo(ypField);

        formulaHelper = new FieldStyler(this, textWatcher, formatter);

        TextView xpText = findViewById(R.id.tv_xp);
        TextView ypText = findViewById(R.id.tv_yp);
        TextView a1Text = findViewById(R.id.tv_a1);
        TextView a2Text = findViewById(R.id.tv_a2);
        TextView xs1Text = findViewById(R.id.wzor_xs1);
        TextView ys1Text = findViewById(R.id.wzor_ys1);
        TextView xs2Text = findViewById(R.id.wzor_xs2);
        TextView ys2Text = findViewById(R.id.wzor_ys2);

        // Labels are HTML with subscripts, turned into styled text by toSpanned.
        xpText.setText(formulaHelper.toSpanned("x<sub><small>p</small></sub>="));
        ypText.setText(formulaHelper.toSpanned("y<sub><small>p</small></sub>="));
        a1Text.setText(formulaHelper.toSpanned("A<sub><small>1</small></sub>="));
        a2Text.setText(formulaHelper.toSpanned("A<sub><small>2</small></sub>="));

        xs1Text.setText(formulaHelper.toSpanned("x<sub><small>s1</small></sub>="));
        ys1Text.setText(formulaHelper.toSpanned("y<sub><small>s1</small></sub>="));
        xs2Text.setText(formulaHelper.toSpanned("x<sub><small>s2</small></sub>="));
        ys2Text.setText(formulaHelper.toSpanned("y<sub><small>s2</small></sub>="));

        //text min lines
        xpText.setMinLines(2);
        ypText.setMinLines(2);
        a1Text.setMinLines(2);
        a2Text.setMinLines(2);
        xs1Text.setMinLines(2);
        ys1Text.setMinLines(2);
        xs2Text.setMinLines(2);
        ys2Text.setMinLines(2);

        //additional view effects
        viewHelper.playHintAnimation();
        viewHelper.setupTouchEffects();
        viewHelper.showFavouriteButton(16);

        new ToolbarController(this);
        viewHelper.updateInstructionText(2);
    }

    /**
     * Runs after onCreate, so the fields and formulaHelper already exist. The Editing flags are
     * restored first, then text is put back only for user-typed fields; fields that held computed
     * values get no text from the bundle, only their read-only style.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        a1Editing = savedInstanceState.getBoolean("ETa1");
        a2Editing = savedInstanceState.getBoolean("ETa2");
        xpEditing = savedInstanceState.getBoolean("ETxp");
        ypEditing = savedInstanceState.getBoolean("ETyp");

        if (!a1Editing) a1Field.setText(savedInstanceState.getString("ETa1_s"));
        if (!a2Editing) a2Field.setText(savedInstanceState.getString("ETa2_s"));
        if (!xpEditing) xpField.setText(savedInstanceState.getString("ETxp_s"));
        if (!ypEditing) ypField.setText(savedInstanceState.getString("ETyp_s"));

        formulaHelper.setReadOnlyStyle(a1Field, a1Editing);
        formulaHelper.setReadOnlyStyle(a2Field, a2Editing);
        formulaHelper.setReadOnlyStyle(xpField, xpEditing);
        formulaHelper.setReadOnlyStyle(ypField, ypEditing);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Saves each Editing flag, the raw text of all four fields (computed ones included) and the
     * transition position, under the keys that onRestoreInstanceState and, for TRANS_VIEW,
     * onCreate read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETa1", a1Editing);
        outState.putBoolean("ETa2", a2Editing);
        outState.putBoolean("ETxp", xpEditing);
        outState.putBoolean("ETyp", ypEditing);

        outState.putString("ETa1_s", a1Field.getText().toString());
        outState.putString("ETa2_s", a2Field.getText().toString());
        outState.putString("ETxp_s", xpField.getText().toString());
        outState.putString("ETyp_s", ypField.getText().toString());

        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * Removes the preference listener registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
