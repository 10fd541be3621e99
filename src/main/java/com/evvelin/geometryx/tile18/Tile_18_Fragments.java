/*
 * Calculator screen where the user types any two of xp, yp, A1 and A2, which the code ties by A1 =
 * 3·xp·yp/4 and A2 = xp·yp/4; it fills in the rest and shows xs1 = 2xp/5, ys1 = 4yp/7, xs2 = 4xp/5
 * and ys2 = 2yp/7. One text watcher, shared by the keyboard and the field styler, and each
 * precision change run the same pass: parseInputs, showNegativeErrors, solveMissing, updateLabels,
 * parseInputs. Per-field flags mark which inputs hold computed values, so those inputs are skipped
 * when reading and may be overwritten. The flags and the typed text survive recreation through the
 * instance-state bundle.
 */
package com.evvelin.geometryx.tile18;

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

import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_18_Fragments extends BaseActivity {

    /**
     * Working values of the four inputs. parseInputs resets them to 0 and reads back only typed
     * fields, and solveMissing fills in the rest, so 0 also means unknown.
     */
    double a1, a2, xp, yp;
    int precision;
    /**
     * Derived label values, recomputed from xp and yp on every pass in updateLabels.
     */
    double xs1, xs2, ys1, ys2;
    /**
     * Position taken from the launching intent or from saved state. Its string form becomes the
     * transition name of the header image, and it is saved under TRANS_VIEW.
     */
    int transitionPos;

    //flagi stanu pól
    boolean a1Empty, a2Empty, xpEmpty, ypEmpty;
    /**
     * True while a field shows a value computed by solveMissing rather than typed by the user.
     * parseInputs skips such fields, and the flags are saved across recreation.
     */
    boolean a1Editing, a2Editing, xpEditing, ypEditing;
    /**
     * Set by updateInputState to empty-or-computed; refreshField may overwrite only fields with
     * this flag set.
     */
    boolean a1Disabled, a2Disabled, xpDisabled, ypDisabled;
    /**
     * Focus snapshot; a focused field is never overwritten, so the field the user is typing in
     * keeps its text.
     */
    boolean a1Focused, a2Focused, xpFocused, ypFocused;

    //GUI
    EditText xpInput, ypInput, a1Input, a2Input;
    TextView xs1Label, xs2Label, ys1Label, ys2Label;

    //obiekty
    MainScreenController screenHelper;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler inputFieldHelper;
    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Labels are computed between the two parses, so they use the solved values. The final
     * parseInputs reads the fields again with the flags solveMissing just set, so the working
     * values reflect only typed fields, and number-format errors cleared by showNegativeErrors are
     * set again.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable editable) {
            parseInputs();
            showNegativeErrors();
            solveMissing();
            updateLabels();
            parseInputs();
        }
    };

    /**
     * Reacts only to the myPrecision key, with a default of 3. It hands the new precision to the
     * formatter and reruns the full pass, so computed fields and labels go through the formatter
     * again.
     */
    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            parseInputs();
            showNegativeErrors();
            solveMissing();
            updateLabels();
            parseInputs();
        }
    }

    /**
     * Clears all four errors first, so a field the user has corrected loses its old message, then
     * flags each negative working value. Empty and computed fields read as 0 at this point, so
     * they get no error.
     */
    private void showNegativeErrors(){
        a1Input.setError(null);
        a2Input.setError(null);
        xpInput.setError(null);
        ypInput.setError(null);

        if (a1 < 0)
            a1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (a2 < 0)
            a2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (xp < 0)
            xpInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (yp < 0)
            ypInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    /**
     * Takes the first pair of known positive typed values in a fixed order (yp+A1, A2+yp, A1+xp,
     * A2+xp, xp+yp) and derives the other two. For example, xp = 4 and yp = 2 give A1 = 3·4·2/4 =
     * 6 and A2 = 4·2/4 = 2, while A1 = 6 and yp = 2 give xp = 6·4/(3·2) = 4. Each branch requires
     * its divisor to be positive. State flags are refreshed first because refreshField depends on
     * them.
     */
    public void solveMissing() {
        updateInputState();

        if ((yp > 0) && (a1 > 0) && !ypEmpty && !a1Empty) {
            xp = a1 * 4 / (3 * yp);
            a2 = xp * yp / 4;
            // refreshField writes a result only into a field that is empty or computed and not
            // focused. A typed field keeps its text even though its working variable now holds the
            // derived value.
            refreshField("xp");
            refreshField("a2");

        } else if ((a2 > 0) && (yp > 0) && !a2Empty && !ypEmpty) {
            xp = a2 * 4 / yp;
            a1 = xp * 3 * yp / 4;
            refreshField("xp");
            refreshField("a1");

        } else if ((a1 > 0) && (xp > 0) && !a1Empty && !xpEmpty) {
            yp = a1 * 4 / (3 * xp);
            a2 = xp * yp / 4;
            refreshField("a2");
            refreshField("yp");

        } else if ((a2 > 0) && (xp > 0) && !a2Empty && !xpEmpty) {
            yp = a2 * 4 / xp;
            a1 = xp * 3 * yp / 4;
            refreshField("a1");
            refreshField("yp");

        } else if ((yp > 0) && (xp > 0) && !ypEmpty && !xpEmpty) {
            a1 = 3 * xp * yp / 4;
            a2 = xp * yp / 4;
            refreshField("a1");
            refreshField("a2");

        } else {
            if (a1Editing) {
                a1Editing = false;
                inputFieldHelper.setValue(a1Input, a1, false);
            }
            if (a2Editing) {
                a2Editing = false;
                inputFieldHelper.setValue(a2Input, a2, false);
            }
            if (xpEditing) {
                xpEditing = false;
                inputFieldHelper.setValue(xpInput, xp, false);
            }
            if (ypEditing) {
                ypEditing = false;
                inputFieldHelper.setValue(ypInput, yp, false);
            }

            // Only positive typed values pass these checks, because parseInputs left computed
            // fields at 0.
            if (a1 > 0 && !a1Empty) {
                a2 = a1 / 3;
                refreshField("a2");
            }
            if (a2 > 0 && !a2Empty) {
                a1 = a2 * 3;
                refreshField("a1");
            }
        }
    }

    /**
     * A label shows a single space whenever its value is not positive, for example before xp or yp
     * is known. With xp = 4 and yp = 2, the values before formatting are 1.6, about 1.143, 3.2 and
     * about 0.571.
     */
    public void updateLabels() {
        xs1 = xp * 2 / 5;
        ys1 = yp * 4 / 7;
        xs2 = xp * 4 / 5;
        ys2 = yp * 2 / 7;

        if ((xs1 > 0) && !Double.isNaN(xs1)){
            xs1Label.setText(formatter.formatDecimal(xs1));
        }else
            xs1Label.setText(" ");

        if ((ys1 > 0) && !Double.isNaN(ys1))
            ys1Label.setText(formatter.formatDecimal(ys1));
        else
            ys1Label.setText(" ");

        if ((xs2 > 0) && !Double.isNaN(xs2))
            xs2Label.setText(formatter.formatDecimal(xs2));
        else
            xs2Label.setText(" ");

        if ((ys2 > 0)  && !Double.isNaN(ys2))
            ys2Label.setText(formatter.formatDecimal(ys2));
        else
            ys2Label.setText(" ");
    }

    /**
     * Resets all four working values to 0 and reads only fields that are non-empty and not
     * computed, so solved numbers never feed back in as input. Text that fails to parse gives 0
     * plus an error on that field.
     */
    public void parseInputs() {
        updateInputState();
        a1 = a2 = xp = yp = 0;

        if (!a1Empty && !a1Editing) {
            try {
                a1 = Double.parseDouble(getInputText(a1Input));
            } catch (NumberFormatException e) {
                a1 = 0;
                a1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!a2Empty && !a2Editing) {
            try {
                a2 = Double.parseDouble(getInputText(a2Input));
            } catch (NumberFormatException e) {
                a2 = 0;
                a2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!xpEmpty && !xpEditing) {
            try {
                xp = Double.parseDouble(getInputText(xpInput));
            } catch (NumberFormatException e) {
                xp = 0;
                xpInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!ypEmpty && !ypEditing) {
            try {
                yp = Double.parseDouble(getInputText(ypInput));
            } catch (NumberFormatException e) {
                yp = 0;
                ypInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Empty flags come from the current text and focus flags from the views. Disabled combines
     * Empty with the Editing flags left by the previous pass, so this call must come before any
     * refreshField.
     */
    public void updateInputState(){
        a1Empty = a1Input.getText().toString().isEmpty();
        a2Empty = a2Input.getText().toString().isEmpty();
        xpEmpty = xpInput.getText().toString().isEmpty();
        ypEmpty = ypInput.getText().toString().isEmpty();

        a1Focused = a1Input.isFocused();
        a2Focused = a2Input.isFocused();
        xpFocused = xpInput.isFocused();
        ypFocused = ypInput.isFocused();

        a1Disabled = a1Empty || a1Editing;
        a2Disabled = a2Empty || a2Editing;
        xpDisabled = xpEmpty || xpEditing;
        ypDisabled = ypEmpty || ypEditing;
    }

    /**
     * Writes a solved value into its field only if the field is empty or computed and not focused,
     * and marks it as computed. A1 and A2 are written only when positive; xp and yp are written
     * unconditionally. An unknown name matches no case and does nothing.
     */
    public void refreshField(String field){
        switch (field){
            case "a1":
                if (a1Disabled && !a1Focused) {
                    a1Editing = true;
                    if (a1 > 0)
                        inputFieldHelper.setValue(a1Input, a1, true);
                }else if (a1Editing){
                    a1Editing = false;
                    inputFieldHelper.setValue(a1Input, a1, false);
                }
                break;

            case "a2":
                if (a2Disabled && !a2Focused) {
                    a2Editing = true;
                    if (a2 > 0)
                        inputFieldHelper.setValue(a2Input, a2, true);
                }else if (a2Editing){
                    a2Editing = false;
                    inputFieldHelper.setValue(a2Input, a2, false);
                }
                break;

            case "xp":
                if (xpDisabled && !xpFocused) {
                    xpEditing = true;
                    inputFieldHelper.setValue(xpInput, xp, true);
                }else if (xpEditing){
                    xpEditing = false;
                    inputFieldHelper.setValue(xpInput, xp, false);
                }
                break;

            case "yp":
                if (ypDisabled && !ypFocused) {
                    ypEditing = true;
                    inputFieldHelper.setValue(ypInput, yp, true);
                }else if (ypEditing){
                    ypEditing = false;
                    inputFieldHelper.setValue(ypInput, yp, false);
                }
                break;
        }
    }

    /**
     * Back first closes an open navigation drawer, then hides the custom keyboard (passing the
     * default_focus view), and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else if (keyboard.isKeyboardVisible())
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        else
            super.onBackPressed();
    }

    /**
     * Order matters: preferences and the layout come first, then transition setup, views, the
     * keyboard and the field styler, which both share inputWatcher, and finally the static labels.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_18_start);

        //dla okna przejściowego
        Bundle extras = getIntent().getExtras();
        // Intent extras take priority. Without them, the value saved under TRANS_VIEW is used, and
        // with neither the position stays 0.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null)
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");

        //animacja okna przejściowego
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from API 21 on. The image is named with the position as
            // text so a shared-element transition can match it by that name.
            String transitionName = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transitionName);

            // The slide is skipped when the isOn preference is false. Status and navigation bar
            // backgrounds are excluded so only the content slides.
            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f18);

        //inicjalizacja obiektów
        screenHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly; it is unregistered in onDestroy.
        preferenceListener = (prefs, key) -> onPreferenceChanged(prefs, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        //przypiecie pól interfejsu
        xpInput = findViewById(R.id.et_xp);
        ypInput = findViewById(R.id.et_yp);
        a1Input = findViewById(R.id.et_a1);
        a2Input = findViewById(R.id.et_a2);
        xs1Label = findViewById(R.id.equals_xs1);
        xs2Label = findViewById(R.id.equals_xs2);
        ys1Label = findViewById(R.id.equals_ys1);
        ys2Label = findViewById(R.id.equals_ys2);

        //podpiecie klawiatury
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, inputWatcher, findViewById(R.id.default_focus), screenHelper);
        keyboard.attachTo(a1Input);
        keyboard.attachTo(a2Input);
        keyboard.attachTo(xpInput);
        keyboard.attachTo(ypInput);

        // Also receives the watcher, and formats values through the same formatter that precision
        // changes update.
        inputFieldHelper = new FieldStyler(this, inputWatcher, formatter);

        //customizacja etykiet i wzorów HTML
        TextView xp_et = findViewById(R.id.tv_xp);
        TextView yp_et = findViewById(R.id.tv_yp);
        TextView a1_et = findViewById(R.id.tv_a1);
        TextView a2_et = findViewById(R.id.tv_a2);

        TextView wzor_xs1 = findViewById(R.id.wzor_xs1);
        TextView wzor_ys1 = findViewById(R.id.wzor_ys1);
        TextView wzor_xs2 = findViewById(R.id.wzor_xs2);
        TextView wzor_ys2 = findViewById(R.id.wzor_ys2);

        // Labels are built from HTML markup with small subscripts through toSpanned.
        xp_et.setText(inputFieldHelper.toSpanned("x<sub><small>p</small></sub>="));
        yp_et.setText(inputFieldHelper.toSpanned("y<sub><small>p</small></sub>="));
        a1_et.setText(inputFieldHelper.toSpanned("A<sub><small>1</small></sub>="));
        a2_et.setText(inputFieldHelper.toSpanned("A<sub><small>2</small></sub>="));

        wzor_xs1.setText(inputFieldHelper.toSpanned("x<sub><small>s1</small></sub>="));
        wzor_ys1.setText(inputFieldHelper.toSpanned("y<sub><small>s1</small></sub>="));
        wzor_xs2.setText(inputFieldHelper.toSpanned("x<sub><small>s2</small></sub>="));
        wzor_ys2.setText(inputFieldHelper.toSpanned("y<sub><small>s2</small></sub>="));

        xp_et.setMinLines(2);
        yp_et.setMinLines(2);
        a1_et.setMinLines(2);
        a2_et.setMinLines(2);

        wzor_xs1.setMinLines(2);
        wzor_ys1.setMinLines(2);
        wzor_xs2.setMinLines(2);
        wzor_ys2.setMinLines(2);

        screenHelper.playHintAnimation();
        screenHelper.setupTouchEffects();

        //obsługa GUI
        screenHelper.showFavouriteButton(17);
        new ToolbarController(this);

        screenHelper.updateInstructionText(2);
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    /**
     * Runs after onCreate, so the views and the field styler already exist. Editing flags are
     * restored first, only typed fields get their text back from the bundle, and each field then
     * gets the read-only style that matches its flag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        a1Editing = savedInstanceState.getBoolean("ETa1");
        a2Editing = savedInstanceState.getBoolean("ETa2");
        xpEditing = savedInstanceState.getBoolean("ETxp");
        ypEditing = savedInstanceState.getBoolean("ETyp");
        if (!a1Editing) a1Input.setText(savedInstanceState.getString("ETa1_s"));
        if (!a2Editing) a2Input.setText(savedInstanceState.getString("ETa2_s"));
        if (!xpEditing) xpInput.setText(savedInstanceState.getString("ETxp_s"));
        if (!ypEditing) ypInput.setText(savedInstanceState.getString("ETyp_s"));

        inputFieldHelper.setReadOnlyStyle(a1Input, a1Editing);
        inputFieldHelper.setReadOnlyStyle(a2Input, a2Editing);
        inputFieldHelper.setReadOnlyStyle(xpInput, xpEditing);
        inputFieldHelper.setReadOnlyStyle(ypInput, ypEditing);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Keys here must match those read in onRestoreInstanceState, and TRANS_VIEW is also read in
     * onCreate when the intent has no extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("ETa1", a1Editing);
        savedInstanceState.putBoolean("ETa2", a2Editing);
        savedInstanceState.putBoolean("ETxp", xpEditing);
        savedInstanceState.putBoolean("ETyp", ypEditing);
        savedInstanceState.putString("ETa1_s", a1Input.getText().toString());
        savedInstanceState.putString("ETa2_s", a2Input.getText().toString());
        savedInstanceState.putString("ETxp_s", xpInput.getText().toString());
        savedInstanceState.putString("ETyp_s", ypInput.getText().toString());
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(savedInstanceState);
    }
}
