/*
 * Calculates the volume and total surface area of a spherical sector from a radius r and height h
 * typed into two fields through a custom keyboard. Each edit, and each change to the precision
 * preference, runs the same chain: readInputs parses the fields into radius and height,
 * validateInputs sets field errors, and updateResults computes and shows both results. The volume
 * is then passed to the mass and density panel. Fixed flags and field texts are saved and restored
 * across recreation, and a preference listener shows or hides the mass panel.
 */
package com.evvelin.geometryx.tile34;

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

public class Tile_34_Fragments extends BaseActivity {

    /**
     * Passed to both the keyboard and the field styler, so every edit they report reruns the whole
     * calculation.
     */
    final private TextWatcher textWatcher = new TextWatcher(){

    public void afterTextChanged(Editable s){

        readInputs();
        validateInputs();
        updateResults();

        massDensity.setDensity(volume);
        // Runs again because validateInputs cleared every field error; reparsing puts the parse
        // error back on a field whose text is not a number.
        readInputs();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

    public void onTextChanged(CharSequence s, int start, int before, int count){}
    };

    /**
     * Used as the transition name of the shared image; it comes from the launching intent or from
     * saved state.
     */
    int transitionPos;
    int precision;

    double radius, height;
    double volume, surfaceArea;

    /**
     * A fixed field is read as 0 and styled read-only; these flags survive recreation through the
     * instance-state bundle.
     */
    boolean heightFixed, radiusFixed;
    boolean radiusEmpty, heightEmpty;
    boolean radiusFocused, heightFocused;
    /**
     * Blocked means empty or fixed; these flags are refreshed together with the others in
     * updateFocusState.
     */
    boolean radiusBlocked, heightBlocked;

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    MainScreenController helper;
    GeometryFormatter formatter;
    FieldStyler formulaHelper;
    MassAndDensity massDensity;
    KeyboardController keyboard;
    EditText etRadius;
    EditText etHeight;
    TextView volumeText;
    TextView surfaceText;

    /**
     * A new precision reformats the results by rerunning the same chain as the text watcher, while
     * isMassOn shows or hides the mass panel; any other key is ignored.
     */
    private void applyPreference(final RelativeLayout rlMass, SharedPreferences sp, String key){

        if (key.equals("myPrecision")){
            // Falls back to 3 when the key has no stored value.
            precision = sp.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            updateResults();
            massDensity.setDensity(volume);
            readInputs();
        }

        if (key.equals("isMassOn")){

            Boolean massOption = sp.getBoolean(key, false);

            if (massOption) rlMass.setVisibility(View.VISIBLE);
            else rlMass.setVisibility(View.GONE);
        }
    }

    public void updateResults(){

        // These are the spherical sector formulas; for example r=3, h=2 gives V = 2π·9·2/3 = 12π ≈
        // 37.70 and A = π·3·(4 + √8) ≈ 64.36.
        volume = (2 * Math.PI * radius * radius * height) / 3;
        surfaceArea = Math.PI * radius * (2 * height + Math.sqrt(height*(2*radius - height)));

        // A zero or negative result shows a blank, so an empty field, which is read as 0, leaves
        // the result empty.
        if (volume <= 0) volumeText.setText(" ");
            else volumeText.setText(formatter.formatDecimal(volume));

        // Written as !(x > 0) so that NaN also shows a blank; NaN appears when h > 2r makes the
        // root negative, e.g. r=1, h=3 gives √(3·(2−3)), while the volume stays positive.
        if (!(surfaceArea > 0)) surfaceText.setText(" ");
            else surfaceText.setText(formatter.formatDecimal(surfaceArea));
    }

    public void readInputs(){

        // Flags are refreshed first so that emptiness and focus match the live fields before
        // parsing.
        updateFocusState();

        radius = 0;
        height = 0;

        // Empty and fixed fields count as 0 without parsing, so they never get a parse error.
        if (radiusEmpty || radiusFixed) {
            radius = 0;
        } else {
            try {
                radius = Double.parseDouble(getInputText(etRadius));
            } catch (NumberFormatException e) {
                // Text that does not parse yields 0 and puts an error on that field.
                radius = 0;
                etRadius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (heightEmpty || heightFixed) {
            height = 0;
        } else {
            try {
                height = Double.parseDouble(getInputText(etHeight));
            } catch (NumberFormatException e) {
                height = 0;
                etHeight.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    public void validateInputs(){

        // Both errors are cleared first, so a message disappears as soon as the value becomes
        // valid.
        etRadius.setError(null);
        etHeight.setError(null);

        if (radius < 0) etRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (height < 0) etHeight.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // The height may not exceed the diameter; the error goes to the field being edited
        if (height > 2 * radius && heightFocused && height > 0 && radius > 0 && !heightEmpty && !radiusEmpty) {
            // Both values must be positive and both fields non-empty; for example, with r=2, h=5
            // and the height field focused, the message ends with the formatted 2r, 4.
            etHeight.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna_2r) + formatter.formatDecimal(2 * radius));
        }

        if (height > 2 * radius && radiusFocused && height > 0 && radius > 0 && !heightEmpty && !radiusEmpty){
            // The same case reported on the radius field gives the smallest allowed radius, h/2;
            // with h=5 that is 2.5.
            etRadius.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_h2) + formatter.formatDecimal(height / 2));
        }
    }

    /**
     * Takes a snapshot of emptiness, focus and blocked state from the views; readInputs calls it
     * first so parsing and validation see the current state.
     */
    public void updateFocusState(){

        radiusEmpty = etRadius.getText().toString().isEmpty();
        heightEmpty = etHeight.getText().toString().isEmpty();
        radiusFocused = etRadius.isFocused();
        heightFocused = etHeight.isFocused();
        radiusBlocked = radiusEmpty || radiusFixed;
        heightBlocked = heightEmpty || heightFixed;
    }

    /**
     * Back first closes an open drawer, then hides the custom keyboard, and only after that leaves
     * the screen.
     */
    @Override
    public void onBackPressed(){

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {

            drawerLayout.closeDrawer(Gravity.START);
        }
        else if (keyboard.isKeyboardVisible()){
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        }
        else {
            super.onBackPressed();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_34_start);

        Bundle bundle = getIntent().getExtras();
        // Intent extras take precedence over saved state for the transition position; with
        // neither, it stays 0.
        if (bundle != null) {transitionPos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");}

        // Transition names and window Slide transitions need API 21, and the slide runs only when
        // the isOn preference is true, which is the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String transName = String.valueOf(transitionPos);
            final ImageView iv = findViewById(R.id.im);
            iv.setTransitionName(transName);

            if (prefs.getBoolean("isOn", true)) {

                Slide slideT = new Slide(Gravity.BOTTOM);
                slideT.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they stay in place
                // while the content slides.
                slideT.excludeTarget(android.R.id.statusBarBackground, true);
                slideT.excludeTarget(android.R.id.navigationBarBackground, true);

                getWindow().setEnterTransition(slideT);
                getWindow().setExitTransition(slideT);
            }
        }

        new FormulaView(this, R.string.path_f34);

        final RelativeLayout rlMass = findViewById(R.id.rl_mass);
        Boolean massOption = prefs.getBoolean("isMassOn", true);

        if (massOption) {rlMass.setVisibility(View.VISIBLE);}
        else rlMass.setVisibility(View.GONE);

        helper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The lambda captures rlMass so the listener can toggle the panel later; it is
        // unregistered in onDestroy.
        prefListener = (sp, key) -> applyPreference(rlMass, sp, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        etRadius = findViewById(R.id.et_r);
        etHeight = findViewById(R.id.et_h);
        volumeText = findViewById(R.id.equals_v);
        surfaceText = findViewById(R.id.equals_pc);

        // The keyboard must exist before MassAndDensity, which receives it.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher,
                findViewById(R.id.default_focus), helper);

        keyboard.attachTo(etRadius);
        keyboard.attachTo(etHeight);

        formulaHelper = new FieldStyler(this, textWatcher, formatter);
        TextView formulaText = findViewById(R.id.wzor_u);
        formulaText.setText(formulaHelper.toSpanned(getString(R.string.pc_html)));
        formulaText.setMinLines(2);

        helper.playHintAnimation();
        helper.setupTouchEffects();

        helper.showFavouriteButton(39);


        EditText etMass = findViewById(R.id.et_mass);
        EditText etRho = findViewById(R.id.et_rho);

        massDensity = new MassAndDensity(this, etMass, etRho, keyboard, formulaHelper);

        new ToolbarController(this);

        helper.updateInstructionText(2);
    }

    @Override
    protected void onDestroy(){
        // Pairs with the registration in onCreate so preference changes stop reaching this
        // activity once it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);

        // Fixed flags are restored first because they decide which fields get their saved text
        // back.
        radiusFixed = savedInstanceState.getBoolean("ETr");
        heightFixed = savedInstanceState.getBoolean("ETh");

        if (!radiusFixed) etRadius.setText(savedInstanceState.getString("ETr_s"));
        if (!heightFixed) etHeight.setText(savedInstanceState.getString("ETh_s"));

        formulaHelper.setReadOnlyStyle(etRadius, radiusFixed);
        formulaHelper.setReadOnlyStyle(etHeight, heightFixed);

        massDensity.restoreState(savedInstanceState);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){

        // These keys must match the ones read in onRestoreInstanceState; TRANS_VIEW is also read
        // in onCreate when no intent extras exist.
        savedInstanceState.putBoolean("ETr", radiusFixed);
        savedInstanceState.putBoolean("ETh", heightFixed);

        savedInstanceState.putString("ETr_s", etRadius.getText().toString());
        savedInstanceState.putString("ETh_s", etHeight.getText().toString());

        massDensity.saveState(savedInstanceState);

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(savedInstanceState);
    }
}
