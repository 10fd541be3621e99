/*
 * Takes the semi-axes a and b and a point (xp, yp) from four number fields, fills in whichever
 * field can be derived, and shows two results. Every text change runs the steps readInputs,
 * recalculate, checkErrors, updateResults and readInputs again. These steps share the numeric
 * fields and the per-field flags held on the activity. recalculate derives one missing field from
 * the relation xp²/a² + yp²/b² = 1 and marks that field as computed, and readInputs reads computed
 * fields as 0, so a derived value is never fed back as input. A precision preference change reruns
 * the same steps, and the computed flags and typed texts survive recreation through the instance
 * state bundle.
 */
package com.evvelin.geometryx.tile16;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_16_Fragments extends BaseActivity {

    /**
     * Working values of the four inputs and two results. readInputs fills them from typed text,
     * recalculate overwrites the one it derives, and updateResults reads them, so a derived value
     * lives here only until the closing readInputs.
     */
    double
            sideA, sideB, heightXp, heightYp,
            resultA, resultXs;
    int
            precision, transitionPosition;
    /**
     * editingX means the field shows a computed value. emptyX and focusedX mirror the field.
     * blockedX is empty or computed, meaning recalculate may fill the field. zeroX tells a typed 0
     * from an empty field, since both leave the value at 0.
     */
    boolean
            editingA, editingB, editingXp, editingYp,
            emptyA, emptyB, emptyXp, emptyYp,
            focusedA, focusedB, focusedXp, focusedYp,
            blockedA, blockedB, blockedXp, blockedYp,
            zeroXp, zeroYp;

    EditText
            fieldA,
            fieldB,
            fieldXp,
            fieldYp;
    TextView
            resultViewA,
            resultViewXs;

    MainScreenController menuHelper;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler equationHelper;

    SharedPreferences settings;
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly, so an unreferenced
     * lambda could be collected and stop receiving changes.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Handed to both the keyboard controller and the field styler; its afterTextChanged drives
     * every recalculation.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The order matters: recalculate needs fresh values and flags, and checkErrors clears
            // every error, including parse errors set here. The second readInputs marks unparsable
            // fields again and zeroes computed values, leaving only typed ones until the next
            // edit.
            readInputs();
            recalculate();
            checkErrors();
            updateResults();
            readInputs();
        }
    };


    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. The steps are rerun so the shown results and computed fields
        // pick up the new precision, which defaults to 3.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);

            readInputs();
            recalculate();
            checkErrors();
            updateResults();
            readInputs();
        }
    }


    /**
     * Tries the cases in order and applies only the first whose inputs are present, so at most one
     * field is derived per pass. If a is also typed, the first case still overwrites sideA.
     * updateEditState then leaves the field alone, because it is neither blocked nor computed, but
     * the results use the derived value.
     */
    public void recalculate(){
        updateEmptyFlags();

        // Example: b=5, xp=3, yp=4 gives a = 5·3/√(25−16) = 5. If yp exceeds b, the square root
        // gives NaN, which updateResults blanks.
        if (sideB > 0 && (heightXp > 0 || zeroXp) && (heightYp > 0 || zeroYp) &&
                !emptyB && !emptyXp && !emptyYp){
            /** a nie jest podane */
            sideA = sideB * heightXp / Math.sqrt(sideB * sideB - heightYp * heightYp);
            // The value is only shown if updateEditState finds the field free. A field the user is
            // typing in keeps its text even though the variable changed.
            updateEditState("a");
        }
        else if (zeroXp && heightYp > 0 && !emptyXp && !emptyYp){
            /** xp = 0, więc b = yp */
            sideB = heightYp;
            updateEditState("b");
        }
        else if (zeroYp && heightXp > 0 && !emptyXp && !emptyYp){
            /** yp = 0, więc a = xp */
            sideA = heightXp;
            updateEditState("a");
        }
        else if (sideA > 0 && (heightXp > 0 || zeroXp) && (heightYp > 0 || zeroYp) &&
            !emptyA && !emptyXp && !emptyYp){
            /** b nie jest podane */
            sideB = sideA * heightYp / Math.sqrt(sideA * sideA - heightXp * heightXp);
            updateEditState("b");
        }
        else if (sideA > 0 && sideB > 0 && (heightYp > 0 || zeroYp) &&
            !emptyA && !emptyB && !emptyYp){
            /** xp nie jest podane */
            heightXp = sideA / sideB * Math.sqrt(sideB * sideB - heightYp * heightYp);
            updateEditState("xp");
        }
        else if (sideA > 0 && sideB > 0 && (heightXp > 0 || zeroXp) &&
                !emptyA && !emptyB && !emptyXp){
            /** yp nie jest podane */
            heightYp = sideB / sideA * Math.sqrt(sideA * sideA - heightXp * heightXp);
            updateEditState("yp");
        }
        else if (sideA > 0 && zeroYp && !emptyA && !emptyYp){
            /** yp = 0, więc xp = a */
            heightXp = sideA;
            updateEditState("xp");
        }
        else if (sideB > 0 && zeroXp && !emptyB && !emptyXp){
            /** xp = 0, więc yp = b */
            heightYp = sideB;
            updateEditState("yp");
        }
        else {
            /** nic nie da się obliczyć - zwolnij wyliczone pola */
            if (editingA) { editingA = false; equationHelper.setValue(fieldA, sideA, false); }
            if (editingB) { editingB = false; equationHelper.setValue(fieldB, sideB, false); }
            if (editingXp){ editingXp = false; equationHelper.setValue(fieldXp, heightXp, false); }
            if (editingYp){ editingYp = false; equationHelper.setValue(fieldYp, heightYp, false); }
        }
    }

    public void updateResults(){
        // resultA = ab·acos(xp/a) − xp·yp. Example: a=b=5, xp=3, yp=4 gives 25·acos(0.6) − 12 ≈
        // 23.18 − 12 = 11.18. If xp > a, or a is 0, acos gets an out-of-range or NaN argument and
        // yields NaN.
        resultA = ( sideB * sideA * Math.acos(heightXp/sideA) - heightXp * heightYp );
        // Depends on resultA, so it must come second. With the same numbers: 2·25·4³ /
        // (3·25·11.18) = 3200/838.6 ≈ 3.82. A NaN resultA carries through to this value.
        resultXs = ( 2 * sideA * sideA * heightYp * heightYp * heightYp / (3 * sideB * sideB * resultA) );

        // A negative or NaN result, or a negative semi-axis, shows as a single space, so the view
        // keeps its height.
        if (resultA < 0 || Double.isNaN(resultA) || sideA < 0 || sideB < 0)
            resultViewA.setText(" ");
        else
            resultViewA.setText(formatter.formatDecimal(resultA));

        if (resultXs < 0 || Double.isNaN(resultXs))
            resultViewXs.setText(" ");
        else
            resultViewXs.setText(formatter.formatDecimal(resultXs));
    }

    /**
     * Rebuilds all four values from text. Empty and computed fields count as 0, and unparsable
     * text also counts as 0 but flags the field. It relies on updateEmptyFlags running first,
     * because the emptyX flags decide which fields are read.
     */
    public void readInputs(){
        updateEmptyFlags();

        // Reset up front so nothing derived in the previous pass lingers in a field that the
        // branches below skip.
        sideA = 0; sideB = 0; heightXp = 0; heightYp = 0;

        if (emptyA || editingA) {
            sideA = 0;
        } else {
            try {
                String value = getInputText(fieldA);
                sideA = Double.parseDouble(value);
            } catch (NumberFormatException error) {
                sideA = 0;
                fieldA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyB || editingB) {
            sideB = 0;
        } else {
            try {
                String value = getInputText(fieldB);
                sideB = Double.parseDouble(value);
            } catch (NumberFormatException error) {
                sideB = 0;
                fieldB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyXp || editingXp) {
            heightXp = 0;
            zeroXp = false;
        } else {
            try {
                String value = getInputText(fieldXp);
                heightXp = Double.parseDouble(value);
                // Only a typed, parsed zero sets the flag. Empty, computed or invalid xp stays
                // non-zero, so recalculate's zero cases fire only on a real 0.
                zeroXp = heightXp == 0;
            } catch (NumberFormatException error) {
                heightXp = 0;
                zeroXp = false;
                fieldXp.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyYp || editingYp) {
            heightYp = 0;
            zeroYp = false;
        } else {
            try {
                String value = getInputText(fieldYp);
                heightYp = Double.parseDouble(value);
                zeroYp = heightYp == 0;
            } catch (NumberFormatException error) {
                heightYp = 0;
                zeroYp = false;
                fieldYp.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }


    /**
     * Clears all errors first, so a fixed value loses its message. Negative values are flagged on
     * every field. The bound a ≥ xp (and b ≥ yp) is reported only on the focused field and only
     * when neither field is computed. Example: typing a=2 with xp=3 puts "≥ 3" on a.
     */
    public void checkErrors() {
        fieldA.setError(null);
        fieldB.setError(null);
        fieldXp.setError(null);
        fieldYp.setError(null);

        if (sideA < 0) fieldA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (sideB < 0) fieldB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (heightXp < 0) fieldXp.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (heightYp < 0) fieldYp.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        if (sideA < heightXp && focusedA && sideA > 0 && !editingA && !editingXp)
            fieldA.setError(getString(R.string.polos_a_musi_byc_wiekszarowna_x) +
                    formatter.formatDecimal(heightXp));
        if (sideA < heightXp && focusedXp && sideA > 0 && !editingA && !editingXp)
            fieldXp.setError(getString(R.string.odcieta_x_musi_byc_mniejszarowna_a) +
                    formatter.formatDecimal(sideA));
        if (sideB < heightYp && focusedB && sideB > 0 && !editingB && !editingYp)
            fieldB.setError(getString(R.string.polos_b_musi_byc_wiekszarowna_y) +
                    formatter.formatDecimal(heightYp));
        if (sideB < heightYp && focusedYp && sideB > 0 && !editingB && !editingYp)
            fieldYp.setError(getString(R.string.rzedna_y_musi_byc_mniejszarowna_b) +
                    formatter.formatDecimal(sideB));
    }


    /**
     * Must run before readInputs uses emptyX and before updateEditState uses blockedX and
     * focusedX. recalculate therefore calls it itself instead of relying on readInputs' earlier
     * call.
     */
    public void updateEmptyFlags(){
        emptyA = fieldA.getText().toString().isEmpty();
        emptyB = fieldB.getText().toString().isEmpty();
        emptyXp = fieldXp.getText().toString().isEmpty();
        emptyYp = fieldYp.getText().toString().isEmpty();
        
        focusedA = fieldA.isFocused();
        focusedB = fieldB.isFocused();
        focusedXp = fieldXp.isFocused();
        focusedYp = fieldYp.isFocused();

        blockedA = emptyA || editingA;
        blockedB = emptyB || editingB;
        blockedXp = emptyXp || editingXp;
        blockedYp = emptyYp || editingYp;
    }
    
    

    /**
     * A field becomes computed only when it is blocked and not focused, so a field being typed in
     * is never overwritten. A computed field that has gained focus is released back to input.
     * Example: the user taps a computed a, so blockedA and focusedA are both true, and the else
     * branch releases it.
     */
    public void updateEditState(String variable){
        switch (variable) {
            case "a":
                if (blockedA && !focusedA) {
                    editingA = true;
                    // a and b are written only when positive and blanked otherwise; xp and yp are
                    // written even when 0.
                    if (sideA > 0) equationHelper.setValue(fieldA, sideA, true);
                    else equationHelper.setValue(fieldA, sideA, false);
                }
                else if (editingA) {
                    editingA = false;
                    equationHelper.setValue(fieldA, sideA, false);
                }
                break;
            case "b":
                if (blockedB && !focusedB) {
                    editingB = true;
                    if (sideB > 0) equationHelper.setValue(fieldB, sideB, true);
                    else equationHelper.setValue(fieldB, sideB, false);
                }
                else if (editingB) {
                    editingB = false;
                    equationHelper.setValue(fieldB, sideB, false);
                }
                break;
            case "xp":
                if (blockedXp && !focusedXp) {
                    editingXp = true;
                    equationHelper.setValue(fieldXp, heightXp, true);
                }
                else if (editingXp){
                    editingXp = false;
                    equationHelper.setValue(fieldXp, heightXp, false);
                }
                break;
            case "yp":
                if (blockedYp && !focusedYp) {
                    editingYp = true;
                    equationHelper.setValue(fieldYp, heightYp, true);
                }
                else if (editingYp){
                    editingYp = false;
                    equationHelper.setValue(fieldYp, heightYp, false);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then hides the custom keyboard, and only then leaves the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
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
        // Loaded before the layout because the transition setup and the listener below read it.
        settings = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_16_start);

        // An intent extra takes precedence over the saved state for the transition name.
        Bundle b = getIntent().getExtras();
        if (b != null)
            transitionPosition = b.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            transitionPosition = savedInstanceState.getInt("TRANS_VIEW");

        // Transition names and window transitions exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String viewName = String.valueOf(transitionPosition);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(viewName);

            // The "isOn" preference, true by default, switches the bottom slide for entering and
            // leaving. The status and navigation bar backgrounds are excluded from it.
            if (settings.getBoolean("isOn", true)) {
                android.transition.Slide fade = new android.transition.Slide(Gravity.BOTTOM);
                fade.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                fade.excludeTarget(android.R.id.statusBarBackground, true);
                fade.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(fade);
                getWindow().setExitTransition(fade);
            }
        }

        // Constructed with the formula path string; the instance is not kept.
        new FormulaView(this, R.string.path_f16);
        menuHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // Registered only after formatter exists, since onPreferenceChanged calls it.
        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        settings.registerOnSharedPreferenceChangeListener(preferenceListener);

        fieldA = findViewById(R.id.et_a);
        fieldB = findViewById(R.id.et_b);
        fieldXp = findViewById(R.id.et_xp);
        fieldYp = findViewById(R.id.et_yp);

        resultViewA = findViewById(R.id.equals_a);
        resultViewXs = findViewById(R.id.equals_xs);

        // The keyboard receives inputWatcher, and each of the four fields is attached to it.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                inputWatcher, findViewById(R.id.default_focus), menuHelper);
        keyboard.attachTo(fieldA);
        keyboard.attachTo(fieldB);
        keyboard.attachTo(fieldXp);
        keyboard.attachTo(fieldYp);

        // Shares the watcher and formatter. Values written through setValue use the formatter's
        // current precision.
        equationHelper = new FieldStyler(this, inputWatcher, formatter);
        TextView tvxp = findViewById(R.id.tv_xp);
        TextView tvyp = findViewById(R.id.tv_yp);
        TextView hint = findViewById(R.id.wzor_xs);
        // The labels are HTML strings rendered with subscripts.
        tvxp.setText(equationHelper.toSpanned("x<sub><small>p</small></sub>="));
        tvyp.setText(equationHelper.toSpanned("y<sub><small>p</small></sub>="));
        hint.setText(equationHelper.toSpanned("x<sub><small>s</small></sub>="));
        tvxp.setMinLines(2);
        tvyp.setMinLines(2);
        hint.setMinLines(2);

        menuHelper.playHintAnimation();
        menuHelper.setupTouchEffects();
        menuHelper.showFavouriteButton(15);
        new ToolbarController(this);
        menuHelper.updateInstructionText(3);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Flags are restored before the texts, so only fields that were typed get their saved text
        // back. Computed fields are left for the next recalculation.
        editingA = savedInstanceState.getBoolean("ETa");
        editingB = savedInstanceState.getBoolean("ETb");
        editingXp = savedInstanceState.getBoolean("ETxp");
        editingYp = savedInstanceState.getBoolean("ETyp");
        zeroXp = savedInstanceState.getBoolean("isZerox");
        zeroYp = savedInstanceState.getBoolean("isZeroy");

        if (!editingA) fieldA.setText(savedInstanceState.getString("ETa_s"));
        if (!editingB) fieldB.setText(savedInstanceState.getString("ETb_s"));
        if (!editingXp) fieldXp.setText(savedInstanceState.getString("ETxp_s"));
        if (!editingYp) fieldYp.setText(savedInstanceState.getString("ETyp_s"));

        // Reapplies the computed or editable styling that the restored flags imply.
        equationHelper.setReadOnlyStyle(fieldA, editingA);
        equationHelper.setReadOnlyStyle(fieldB, editingB);
        equationHelper.setReadOnlyStyle(fieldXp, editingXp);
        equationHelper.setReadOnlyStyle(fieldYp, editingYp);

        // Overrides whatever onCreate read from the intent with the saved value.
        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // All four texts are saved regardless of state; onRestoreInstanceState decides which ones
        // to use.
        savedInstanceState.putBoolean("ETa", editingA);
        savedInstanceState.putBoolean("ETb", editingB);
        savedInstanceState.putBoolean("ETxp", editingXp);
        savedInstanceState.putBoolean("ETyp", editingYp);
        savedInstanceState.putBoolean("isZerox", zeroXp);
        savedInstanceState.putBoolean("isZeroy", zeroYp);

        savedInstanceState.putString("ETa_s", fieldA.getText().toString());
        savedInstanceState.putString("ETb_s", fieldB.getText().toString());
        savedInstanceState.putString("ETxp_s", fieldXp.getText().toString());
        savedInstanceState.putString("ETyp_s", fieldYp.getText().toString());
        savedInstanceState.putInt("TRANS_VIEW", transitionPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // preference changes.
        settings.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
