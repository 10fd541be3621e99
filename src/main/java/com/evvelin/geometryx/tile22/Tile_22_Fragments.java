/*
 * Activity that reads four numeric fields, checks them and shows three derived values (volume,
 * perimeterPc and baseArea), each formatted by numberFormatter. Every edit runs the shared text
 * watcher, which parses the fields into the input doubles, sets field errors, recomputes the
 * results and passes the volume to massDensity. These steps share the input, flag and result
 * fields, so they must run in that order. A preference listener reruns the same pipeline when
 * precision changes and shows or hides the mass panel. Lock flags, field text and the transition
 * position survive recreation through the saved-instance bundle.
 */
package com.evvelin.geometryx.tile22;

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

public class Tile_22_Fragments extends BaseActivity {
    SharedPreferences prefs;
    /**
     * Kept in a field so the same instance stays reachable while registered and can be
     * unregistered in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * A locked field is read as 0 and gets no restored text; these flags are only assigned from
     * the saved bundle.
     */
    boolean lockT, lockB, lockH, lockK;
    boolean emptyT, emptyB, emptyH, emptyK;
    boolean focusT, focusB, focusH, focusK;
    boolean disabledT, disabledB, disabledH, disabledK;
    /**
     * Parsed field values; 0 stands for empty, locked or unparsable input, so results built from
     * them drop to blank.
     */
    double inputT, inputB, inputH, inputK;
    double volume, baseArea, perimeterPc;
    EditText editT, editB, editH, editK;
    TextView volumeView, pcView, pbView;
    MainScreenController activityHelper;
    KeyboardController keyboardHelper;
    GeometryFormatter numberFormatter;
    /**
     * Position from the launching intent; its string form becomes the shared image's transition
     * name.
     */
    int transitionPos ;
    FieldStyler fieldWatcher;
    MassAndDensity massDensity;
    int precision;

    /**
     * Shared with the keyboard controller and field styler; it recalculates everything after each
     * text change.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int
                count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Order matters: validateInputs reads the values parseInputs just stored,
            // updateResultViews derives volume from them, and setDensity must see the new volume.
            // The last parseInputs re-reads the fields and re-sets any parse error that
            // validateInputs cleared at its start.
            parseInputs();
            validateInputs();
            updateResultViews();
            massDensity.setDensity(volume);
            parseInputs();
        }
    };


    /**
     * Reacts to two keys: myPrecision reruns the whole text-watcher pipeline with the new digit
     * count (default 3), and isMassOn shows or hides the mass panel; any other key is ignored.
     */
    private void onPreferenceChanged(RelativeLayout rlMass, SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            parseInputs();
            validateInputs();
            updateResultViews();
            massDensity.setDensity(volume);
            parseInputs();
        }
        if (key.equals("isMassOn")) {
            boolean isMassOn = prefs.getBoolean(key, false);
            if (isMassOn) {
                rlMass.setVisibility(View.VISIBLE);
            } else {
                rlMass.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Derives results from the parsed inputs and blanks any view whose value is not positive.
     * Example: T=3, K=4, B=5, H=2 gives baseArea 12, perimeterPc 2*5+12=22 and volume 10. Because
     * unparsed inputs are 0, an empty B or H blanks the volume.
     */
    public void updateResultViews() {
        volume = inputH * inputB;
        perimeterPc = 2 * inputB + inputT * inputK;
        baseArea = inputT * inputK;
        if (volume <= 0) {
            volumeView.setText(" ");
        } else {
            volumeView.setText(numberFormatter.formatDecimal(volume));
        }
        // Also blanked when T or B is not positive: with T empty and B=5, perimeterPc is 10 but
        // the view stays blank.
        if (perimeterPc <= 0 || inputT <= 0 || inputB <= 0) {
            pcView.setText(" ");
        } else {
            pcView.setText(numberFormatter.formatDecimal(perimeterPc));
        }

        if (baseArea <= 0) {
            pbView.setText(" ");
        } else {
            pbView.setText(numberFormatter.formatDecimal(baseArea));
        }
    }

    /**
     * Refreshes the empty and focus flags first, then resets all four inputs to 0 so an empty,
     * locked or unparsable field contributes 0. A parse failure also marks that field with an
     * error; negative numbers parse normally and are left to validateInputs.
     */
    public void parseInputs() {
        updateFieldStates();

        inputT = 0;
        inputB = 0;
        inputH = 0;
        inputK = 0;

        if (emptyT || lockT) {
            inputT = 0;
        } else {
            try {
                inputT = Double.parseDouble(getInputText(editT));
            } catch (NumberFormatException e) {
                inputT = 0;
                editT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyB || lockB) {
            inputB = 0;
        } else {
            try {
                inputB = Double.parseDouble(getInputText(editB));
            } catch (NumberFormatException e) {
                inputB = 0;
                editB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyH || lockH) {
            inputH = 0;
        } else {
            try {
                inputH = Double.parseDouble(getInputText(editH));
            } catch (NumberFormatException e) {
                inputH = 0;
                editH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (emptyK || lockK) {
            inputK = 0;
        } else {
            try {
                inputK = Double.parseDouble(getInputText(editK));
            } catch (NumberFormatException e) {
                inputK = 0;
                editK.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Clears every field error first, so the errors shown afterwards reflect only this pass.
     */
    public void validateInputs() {
        editT.setError(null);
        editB.setError(null);
        editK.setError(null);
        editH.setError(null);

        // Negative values get the minimum-value message with 0 appended as the bound.
        if (inputT < 0) {
            editT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }
        if (inputB < 0) {
            editB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }
        if (inputH < 0) {
            editH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }
        if (inputK < 0) {
            editK.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }

        // H must be below K. This is checked only for the field being edited, when both are
        // positive and neither is locked. Example: K=3, H=5 with focus in H puts an error on H
        // quoting 3; with focus in K the error goes on K quoting 5. Equal values also fail.
        if ((inputK <= inputH) && focusH && (inputK > 0) && (inputH > 0) && !lockK &&
                !lockH) {
            editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + numberFormatter.formatDecimal(inputK));
        }
        if ((inputK <= inputH) && focusK && (inputH > 0) && (inputK > 0) && !lockK &&
                !lockH) {
            editK.setError(getString(R.string.krawedz_k_musi_byc_wieksza_h) + numberFormatter.formatDecimal(inputH));
        }
    }

    /**
     * Snapshots emptiness and focus of the four fields; the disabled flags combine emptiness with
     * the lock flags.
     */
    public void updateFieldStates() {
        emptyT = editT.getText().toString().isEmpty();
        emptyB = editB.getText().toString().isEmpty();
        emptyH = editH.getText().toString().isEmpty();
        emptyK = editK.getText().toString().isEmpty();

        focusT = editT.isFocused();
        focusB = editB.isFocused();
        focusH = editH.isFocused();
        focusK = editK.isFocused();

        disabledT = emptyT || lockT;
        disabledB = emptyB || lockB;
        disabledH = emptyH || lockH;
        disabledK = emptyK || lockK;
    }

    /**
     * Back closes the drawer first, then hides the custom keyboard, and falls through to the
     * default behaviour only when neither is showing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))

        {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardHelper.isKeyboardVisible()) {
            keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

        /**
         * Builds the screen and wires the helpers. The field lookups must precede the keyboard
         * controller, and massDensity must exist before any field text changes, since the text
         * watcher calls setDensity on it.
         */
        @Override
        @SuppressLint("SetJavaScriptEnabled")
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            setContentView(R.layout.tile_22_start);

            // reciving transtion position :
            Bundle extras = getIntent().getExtras();
            // Intent extras take precedence; if they lack the key, getInt yields 0. The saved
            // bundle is consulted only when there are no extras.
            if (extras != null) {
                transitionPos = extras.getInt("TRANSITION_POS");
            } else if (savedInstanceState != null) {
                transitionPos = savedInstanceState.getInt("TRANS_VIEW");
            }
            // Transition APIs need Lollipop. The image's transition name is the position as text,
            // e.g. 5 becomes "5", so each position yields a distinct name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String transitionKey = String.valueOf(transitionPos);
                ImageView sharedImageView = findViewById(R.id.im);
                sharedImageView.setTransitionName(transitionKey);
                // The slide enter and exit transition is applied only when the isOn preference is
                // true, which is also its default.
                if (prefs.getBoolean("isOn", true)) {
                    Slide interRes = new Slide(Gravity.BOTTOM);
                    interRes.setInterpolator(AnimationUtils
                            .loadInterpolator(this, android.R.interpolator
                                    .linear_out_slow_in));
                    // exclude the system bars from the transition
                    interRes.excludeTarget(android.R.id.statusBarBackground, true);
                    interRes.excludeTarget(android.R.id.navigationBarBackground, true);
                    getWindow().setEnterTransition(interRes);
                    getWindow().setExitTransition(interRes);
                }
            }
            new FormulaView(this, R.string.path_f22);
            RelativeLayout rlMass = findViewById(R.id.rl_mass);
            // Initial visibility uses isMassOn with a default of true; later changes arrive
            // through the preference listener.
            rlMass.setVisibility(prefs.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);

            activityHelper = new MainScreenController(this);
            numberFormatter = new GeometryFormatter(this);
            // The lambda captures rlMass, so the listener can toggle the panel without another
            // lookup.
            prefsListener = (sharedPreferences, key) ->
                    onPreferenceChanged(rlMass, sharedPreferences, key);
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);

            editT = findViewById(R.id.et_T);
            editB = findViewById(R.id.et_B);
            editH = findViewById(R.id.et_h);
            editK = findViewById(R.id.et_k);
            volumeView = findViewById(R.id.equals_v);
            pcView = findViewById(R.id.equals_pc);
            pbView = findViewById(R.id.equals_pb);

            // The controller receives the shared text watcher and the default_focus view, the same
            // view onBackPressed passes when hiding the keyboard.
            keyboardHelper = new KeyboardController(this,
                    R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), activityHelper);
            keyboardHelper.attachTo(editT);
            keyboardHelper.attachTo(editB);
            keyboardHelper.attachTo(editH);
            keyboardHelper.attachTo(editK);

            fieldWatcher = new FieldStyler(this, textWatcher, numberFormatter);

            TextView textB = findViewById(R.id.tv_B);
            textB.setText(fieldWatcher.toSpanned(getString(R.string.pp_html)));
            textB.setMinLines(2);
            TextView equalsWzor = findViewById(R.id.wzor_pc);
            equalsWzor.setText(fieldWatcher.toSpanned(getString(R.string.pc_html)));
            equalsWzor.setMinLines(2);
            TextView equalsWzor_1 = findViewById(R.id.wzor_pb);
            equalsWzor_1.setText(fieldWatcher.toSpanned(getString(R.string.pb_html)));
            equalsWzor_1.setMinLines(2);

            activityHelper.playHintAnimation();
            activityHelper.setupTouchEffects();
            activityHelper.showFavouriteButton(27);
            EditText massView = findViewById(R.id.et_mass);
            EditText densityView = findViewById(R.id.et_rho);

            // Created after the keyboard controller and field styler because it takes both. The
            // text watcher dereferences massDensity, so a text change before this point would
            // throw a NullPointerException.
            massDensity = new MassAndDensity(this,
                    massView, densityView, keyboardHelper, fieldWatcher);

            new ToolbarController(this);

        activityHelper.updateInstructionText(4);
        }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance that onCreate registered.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

    /**
     * Runs after onCreate, so all views and helpers already exist. Locked fields get no restored
     * text, and each field's read-only style follows its lock.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lockT = savedInstanceState.getBoolean("ETT");
        lockB = savedInstanceState.getBoolean("ETB");
        lockH = savedInstanceState.getBoolean("ETh");
        lockK = savedInstanceState.getBoolean("ETk");
        if (!lockT) editT.setText(savedInstanceState.getString("ETT_s"));
        if (!lockB) editB.setText(savedInstanceState.getString("ETB_s"));
        if (!lockH) editH.setText(savedInstanceState.getString("ETh_s"));
        if (!lockK) editK.setText(savedInstanceState.getString("ETk_s"));


        fieldWatcher.setReadOnlyStyle(editT, lockT);
        fieldWatcher.setReadOnlyStyle(editB, lockB);
        fieldWatcher.setReadOnlyStyle(editH, lockH);
        fieldWatcher.setReadOnlyStyle(editK, lockK);
        massDensity.restoreState(savedInstanceState);
        // Replaces the value onCreate read from the intent extras with the saved one.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETT", lockT);
        outState.putBoolean("ETB", lockB);
        outState.putBoolean("ETh", lockH);
        outState.putBoolean("ETk", lockK);

        outState.putString("ETT_s", editT.getText().toString());
        outState.putString("ETB_s", editB.getText().toString());
        outState.putString("ETh_s", editH.getText().toString());
        outState.putString("ETk_s", editK.getText().toString());


        massDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }
}
