/*
 * Calculates the volume and total surface area of a solid whose two parallel rectangular faces are
 * a1 by b1 and a2 by b2 at distance h apart, as an Android screen. Each text edit goes through one
 * TextWatcher. It re-reads the five fields, flags negative entries, recomputes both results and
 * hands the volume to the mass-and-density panel. Shared preferences set the decimal precision and
 * whether the mass panel is shown, through a listener registered in onCreate and unregistered in
 * onDestroy. Lock flags and field text survive configuration changes, and a locked field counts as
 * zero in every calculation.
 */
package com.evvelin.geometryx.tile42;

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

public class Tile_42_Fragments extends BaseActivity {


    /**
     * Lock flags restored from saved state. readInputs reads a locked field as zero, and
     * FieldStyler gives it read-only styling.
     */
    boolean a1Locked, a2Locked, b1Locked, b2Locked, heightLocked;
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {    }

        @Override
        public void afterTextChanged(Editable editable) {
            // showRangeErrors clears every field error, including the invalid-number error that
            // this first readInputs sets. The second readInputs at the end sets that error again;
            // without it a malformed entry would show no message.
            readInputs();
            showRangeErrors();
            updateResults();
            // The panel gets the raw volume, including zero or negative values that the result
            // view leaves blank.
            massPanel.setDensity(volume);
            readInputs();
        }
    };
    /**
     * Parsed dimensions and computed results. Each dimension is 0 when its field is empty, locked
     * or unparseable.
     */
    double sideA1, sideA2, sideB1, sideB2, height, volume, surfaceArea;
    /**
     * Snapshots taken by updateStates at the start of each readInputs.
     */
    boolean a1Empty, a2Empty, b1Empty, b2Empty, heightEmpty;
    boolean a1Focused, a2Focused, b1Focused, b2Focused, heightFocused;
    boolean a1Disabled, a2Disabled, b1Disabled, b2Disabled, heightDisabled;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    SharedPreferences prefs;
    MainScreenController viewHelper;
    GeometryFormatter formatter;
    EditText a1Input, a2Input, b1Input, b2Input, heightInput;
    TextView volumeView, surfaceAreaView;
    KeyboardController keyboard;
    FieldStyler textHelper;
    MassAndDensity massPanel;
    /**
     * precision is the number of decimals passed to the formatter (3 when the preference is
     * missing). transitionPos names the shared image for the window transition.
     */
    int transitionPos, precision;

    private void applyPreference(RelativeLayout layout, SharedPreferences sharedPrefs, String key) {

        // Reruns the same pipeline as the TextWatcher, so the shown results are reformatted at
        // once with the new precision.
        if (key.equals("myPrecision")) {
            precision = sharedPrefs.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            showRangeErrors();
            updateResults();
            massPanel.setDensity(volume);
            readInputs();

        }

        if (key.equals("isMassOn")) {
            // A missing value hides the panel here, while onCreate falls back to showing it.
            boolean showMassCalculations = sharedPrefs.getBoolean(key, false);
            if (showMassCalculations) {
                layout.setVisibility(View.VISIBLE);
            } else
                layout.setVisibility(View.GONE);
        }
    }

    public void updateResults() {
        // Volume of the solid is h/6 times (a1·b1 + a2·b2 + (a1+a2)(b1+b2)). With every value 2
        // this gives (4 + 4 + 16)·2/6 = 8, the volume of a 2-unit cube.
        volume = ((sideA1 * sideB1 + sideA2 * sideB2 + (sideA1 + sideA2) * (sideB1 + sideB2)) * height / 6);
        // Surface area is the two rectangles plus two pairs of trapezoids. Each pair adds (sum of
        // parallel sides) times a slant height √(h² + (difference of the other sides)²/4). With
        // every value 2: 4 + 4 + 4·2 + 4·2 = 24.
        surfaceArea = (sideA1 * sideB1 + sideA2 * sideB2
                + (sideA1 + sideA2) * Math.sqrt(height * height + (sideB1 - sideB2) * (sideB1 - sideB2) / 4.0) + (sideB1 + sideB2) * Math.sqrt(height * height + (sideA1 - sideA2) * (sideA1 - sideA2) / 4.0));

        // A single space is shown rather than 0 or a negative number, e.g. while the height is
        // still empty and volume is 0.
        if (volume <= 0) {
            volumeView.setText(" ");
        } else {
            volumeView.setText(formatter.formatDecimal(volume));
        }

        // The area is shown only when the area, a1 and the height are all positive. A positive
        // area alone is not enough, since the rectangle terms can make it positive while h is 0.
        if (!(surfaceArea <= 0) && !(sideA1 <= 0) && !(height <= 0)) {
            surfaceAreaView.setText(formatter.formatDecimal(surfaceArea));
        } else {
            surfaceAreaView.setText(" ");
        }
    }

    public void readInputs() {
        updateStates();
        // Everything is reset first, so a skipped or failing field never keeps a value from the
        // previous edit.
        sideA1 = sideA2 = sideB1 = sideB2 = height = 0.0;

        if (!a1Empty && !a1Locked) {
            try {
                // A parse failure leaves the side at 0 and marks the field with the invalid-number
                // error.
                sideA1 = Double.parseDouble(getInputText(a1Input));
            } catch (NumberFormatException e) {
                sideA1 = 0.;
                a1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else sideA1 = 0.;

        if (!a2Empty && !a2Locked) {
            try {
                sideA2 = Double.parseDouble(getInputText(a2Input));
            } catch (NumberFormatException e) {
                sideA2 = 0.;
                a2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else sideA2 = 0.;

        if (!b1Empty && !b1Locked) {
            try {
                sideB1 = Double.parseDouble(getInputText(b1Input));
            } catch (NumberFormatException e) {
                sideB1 = 0.;
                b1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else sideB1 = 0.;

        if (!b2Empty && !b2Locked) {
            try {
                sideB2 = Double.parseDouble(getInputText(b2Input));
            } catch (NumberFormatException e) {
                sideB2 = 0.;
                b2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else sideB2 = 0.;

        if (!heightEmpty && !heightLocked) {
            try {
                height = Double.parseDouble(getInputText(heightInput));
            } catch (NumberFormatException e) {
                height = 0.;
                heightInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else height = 0.;
    }

    /**
     * Clears all five errors, then marks each negative value with the range message suffixed by
     * "0". Zero itself passes.
     */
    public void showRangeErrors() {
        a1Input.setError(null);
        a2Input.setError(null);
        b1Input.setError(null);
        b2Input.setError(null);
        heightInput.setError(null);
        if (sideA1 < 0) {
            a1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideA2 < 0) {
            a2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB1 < 0) {
            b1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB2 < 0) {
            b2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (height < 0) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }


    /**
     * Refreshes the empty, focused and disabled snapshots from the current views. It must run
     * before parsing, because readInputs relies on the empty flags.
     */
    public void updateStates() {
        a1Empty = a1Input.getText().toString().isEmpty();
        a2Empty = a2Input.getText().toString().isEmpty();
        b1Empty = b1Input.getText().toString().isEmpty();
        b2Empty = b2Input.getText().toString().isEmpty();
        heightEmpty = heightInput.getText().toString().isEmpty();

        a1Focused = a1Input.isFocused();
        a2Focused = a2Input.isFocused();
        b1Focused = b1Input.isFocused();
        b2Focused = b2Input.isFocused();
        heightFocused = heightInput.isFocused();

        // A field counts as disabled when it has no text or is locked.
        a1Disabled = a1Empty || a1Locked;
        a2Disabled = a2Empty || a2Locked;
        b1Disabled = b1Empty || b1Locked;
        b2Disabled = b2Empty || b2Locked;
        heightDisabled = heightEmpty || heightLocked;
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: first the open drawer, then the custom keyboard, and only
        // then the default back behaviour.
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
    //create the activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_42_start);


        // Intent extras take priority over saved state for the transition position.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // The transition name and Slide transitions need API 21. The slide is applied only when
        // the "isOn" preference is true, which is the default.
        if (Build.VERSION.SDK_INT >= 21) {
            ((ImageView) findViewById(R.id.im)).setTransitionName(String.valueOf(transitionPos));
            //Main content enter animation
            final boolean isAnimated = prefs.getBoolean("isOn", true);
            if (isAnimated) {

                final Slide slideTransition = new Slide(Gravity.BOTTOM);
                slideTransition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
                slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slideTransition);
                getWindow().setExitTransition(slideTransition);
            }
        }

        // Constructed for its side effects with the formula resource; no reference is kept.
        new FormulaView(this, R.string.path_f42);

        RelativeLayout rl_mass = findViewById(R.id.rl_mass);
        // The mass panel starts visible when the preference is missing.
        boolean isMassOn = prefs.getBoolean("isMassOn", true);
        if(isMassOn){
            rl_mass.setVisibility(View.VISIBLE);
        }else{
            rl_mass.setVisibility(View.GONE);
        }

//        presentation controllers
        viewHelper = new MainScreenController(this);

        formatter = new GeometryFormatter(this);

        // Kept in a field because SharedPreferences holds registered listeners weakly. A lambda
        // held nowhere else could be collected and stop receiving changes.
        prefsListener = ((sharedPreferences, key) -> applyPreference(rl_mass, sharedPreferences, key));
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        a1Input = findViewById(R.id.et_a1);
        a2Input = findViewById(R.id.et_a2);
        b1Input = findViewById(R.id.et_b1);
        b2Input = findViewById(R.id.et_b2);
        heightInput = findViewById(R.id.et_h);
        volumeView = findViewById(R.id.equals_v);
        surfaceAreaView = findViewById(R.id.equals_pc);

        // The keyboard receives the same TextWatcher, so edits made with it drive the
        // recalculation.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), viewHelper);
        keyboard.attachTo(a1Input);
        keyboard.attachTo(a2Input);
        keyboard.attachTo(b1Input);
        keyboard.attachTo(b2Input);
        keyboard.attachTo(heightInput);

        // FieldStyler renders the HTML label strings, giving a1, a2, b1 and b2 their subscripts.
        textHelper = new FieldStyler(this, textWatcher,formatter);
        TextView wzorPcView = findViewById(R.id.wzor_pc);
        TextView labelA1View = findViewById(R.id.tv_a1);
        TextView labelA2View = findViewById(R.id.tv_a2);
        TextView labelB1View = findViewById(R.id.tv_b1);
        TextView labelB2View = findViewById(R.id.tv_b2);

        wzorPcView.setText(textHelper.toSpanned(getString(R.string.pc_html)));
        labelA1View.setText(textHelper.toSpanned("a<sub><small>1</small></sub>="));
        labelA2View.setText(textHelper.toSpanned("a<sub><small>2</small></sub>="));
        labelB1View.setText(textHelper.toSpanned("b<sub><small>1</small></sub>="));
        labelB2View.setText(textHelper.toSpanned("b<sub><small>2</small></sub>="));
        wzorPcView.setMinLines(2);
        labelA1View.setMinLines(2);
        labelA2View.setMinLines(2);
        labelB1View.setMinLines(2);
        labelB2View.setMinLines(2);

        viewHelper.playHintAnimation();
        viewHelper.setupTouchEffects();
        viewHelper.showFavouriteButton(47);

        EditText massInput = findViewById(R.id.et_mass);
        EditText densityInput = findViewById(R.id.et_rho);
        // Built after the keyboard and textHelper because it takes both. It must exist before the
        // first text change, since afterTextChanged calls massPanel.setDensity.
        massPanel = new MassAndDensity(this, massInput, densityInput, keyboard, textHelper);
        new ToolbarController(this);
        viewHelper.updateInstructionText(5);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the views, textHelper and massPanel already exist. Keys must
        // match those written in onSaveInstanceState.
        a1Locked = savedInstanceState.getBoolean("ETa1");
        a2Locked = savedInstanceState.getBoolean("ETa2");
        b1Locked = savedInstanceState.getBoolean("ETb1");
        b2Locked = savedInstanceState.getBoolean("ETb2");
        heightLocked = savedInstanceState.getBoolean("ETh");

        // Text is restored only for unlocked fields, so a locked field keeps whatever text
        // onCreate gave it.
        if (!a1Locked) {
            a1Input.setText(savedInstanceState.getString("ETa1_s"));
        }
        if (!a2Locked) {
            a2Input.setText(savedInstanceState.getString("ETa2_s"));
        }
        if (!b1Locked) {
            b1Input.setText(savedInstanceState.getString("ETb1_s"));
        }
        if (!b2Locked) {
            b2Input.setText(savedInstanceState.getString("ETb2_s"));
        }
        if (!heightLocked) {
            heightInput.setText(savedInstanceState.getString("ETh_s"));
        }
        // Read-only styling follows the restored lock flag for each field.
        textHelper.setReadOnlyStyle(a1Input, a1Locked);
        textHelper.setReadOnlyStyle(a2Input, a2Locked);
        textHelper.setReadOnlyStyle(b1Input, b1Locked);
        textHelper.setReadOnlyStyle(b2Input, b2Locked);
        textHelper.setReadOnlyStyle(heightInput, heightLocked);

        massPanel.restoreState(savedInstanceState);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

//save variables before screen rotation

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys pair with onRestoreInstanceState. Renaming one on one side only silently
        // loses that value, because getBoolean returns false for a missing key.
        outState.putBoolean("ETa1", a1Locked);
        outState.putBoolean("ETa2", a2Locked);
        outState.putBoolean("ETb1", b1Locked);
        outState.putBoolean("ETb2", b2Locked);
        outState.putBoolean("ETh", heightLocked);

        outState.putString("ETa1_s", a1Input.getText().toString());
        outState.putString("ETa2_s", a2Input.getText().toString());
        outState.putString("ETb1_s", b1Input.getText().toString());
        outState.putString("ETb2_s", b2Input.getText().toString());
        outState.putString("ETh_s", heightInput.getText().toString());
        massPanel.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops preference callbacks from reaching the destroyed activity's views.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
