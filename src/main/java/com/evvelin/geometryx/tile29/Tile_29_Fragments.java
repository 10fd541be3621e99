/*
 * Drives a calculator for a frustum of a cone with height h, radii r1 and r2, and slant height k,
 * and shows its volume, total surface area and lateral area. Every edit in the four dimension
 * fields runs the shared watcher. The watcher reads the fields, sets error messages, derives the
 * one missing dimension when the other three are known, recomputes the results and hands the
 * volume to the mass panel. A derived dimension is written back into its field and marked locked,
 * and a locked field is read as zero. Lock flags and field text survive recreation through the
 * saved instance state.
 */
package com.evvelin.geometryx.tile29;

import static java.lang.Math.abs;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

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

import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.KeyboardController;

public class Tile_29_Fragments extends BaseActivity {

    // Tile Layouts();
    EditText hField;
    EditText radius1Field;
    EditText radius2Field;
    EditText slantField;

    TextView volumeView;
    TextView surfaceView;
    TextView lateralView;

    // Tile Helpers();
    GeometryFormatter formatter;
    FieldStyler valueDisplay;
    MainScreenController uiHelper;
    KeyboardController keyboard;
    MassAndDensity massAndDensity;

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    // Tile Parameters();
    int precision;
    /**
     * A locked field holds a value that computeSides derived and that is shown read-only;
     * readInputs treats it as having no input.
     */
    boolean hLocked, radius1Locked, radius2Locked, slantLocked;
    /**
     * Set when the radius field parsed as exactly 0, so that a typed zero radius is told apart
     * from an empty field.
     */
    boolean radius1Zero, radius2Zero;
    boolean hEmpty, radius1Empty, radius2Empty, slantEmpty;
    /**
     * Focus decides which field receives the pairwise errors in validateFields, and it keeps the
     * field being edited from being locked.
     */
    boolean hFocused, radius1Focused, radius2Focused, slantFocused;
    /**
     * A field is computable when it is empty or locked, meaning setFieldLock may fill it with a
     * derived value.
     */
    boolean hComputable, radius1Computable, radius2Computable, slantComputable;
    /**
     * Dimensions as read from the fields, with the derived one replaced by computeSides; empty,
     * locked and unparsable fields read as 0.
     */
    double height;
    double radius1;
    double radius2;
    double slantHeight;
    double volume;
    double surfaceArea;
    double lateralArea;

    //extra;
    int transitionPos;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_29_start);


        // Intent extras take precedence over saved state for the transition position; with neither
        // present, it stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            transitionPos = extras.getInt("TRANSITION_POS");
        }else if(savedInstanceState != null){

            transitionPos = savedInstanceState.getInt("TRANS_VIEW");

        }

        // The header image's transition name is the position as a string. The slide from the
        // bottom is skipped when the isOn preference is false, and the system bar backgrounds are
        // excluded from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String transName;
            transName = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transName);
            if(prefs.getBoolean("isOn",true)){
                Slide trans = new Slide(Gravity.BOTTOM);
                trans.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                trans.excludeTarget(android.R.id.statusBarBackground, true);
                trans.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(trans);
                getWindow().setExitTransition(trans);

            }

        }
        new FormulaView(this,R.string.path_f29);

        RelativeLayout rl_mass;
        rl_mass = findViewById(R.id.rl_mass);
        // The mass panel starts visible unless isMassOn is stored as false.
        if(prefs.getBoolean("isMassOn",true)){
            rl_mass.setVisibility(View.VISIBLE);
        }else {
            rl_mass.setVisibility(View.GONE);
        }


        uiHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // Kept in a field so that the same listener instance can be unregistered in onDestroy.
        prefListener = (p, k) -> applyPreference(rl_mass, p, k);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        hField = findViewById(R.id.et_h);
        radius1Field = findViewById(R.id.et_r1);
        radius2Field = findViewById(R.id.et_r2);
        slantField = findViewById(R.id.et_k);
        volumeView = findViewById(R.id.equals_v);
        surfaceView = findViewById(R.id.equals_pc);
        lateralView = findViewById(R.id.equals_pb);

        // All four dimension fields get the custom keyboard and the shared watcher, so any edit
        // runs the full recalculation.
        keyboard = new KeyboardController(this,R.xml.keyboard,R.id.keyboard_view,watcher,findViewById(R.id.default_focus),uiHelper);
        keyboard.attachTo(hField);
        keyboard.attachTo(radius1Field);
        keyboard.attachTo(radius2Field);
        keyboard.attachTo(slantField);

        valueDisplay = new FieldStyler(this, watcher, formatter);


        TextView valueVS, valuePBS, valueR1S, valueR2S;

        valueVS = findViewById(R.id.wzor_pc);
        valuePBS = findViewById(R.id.wzor_pb);
        valueR1S = findViewById(R.id.tv_r1);
        valueR2S = findViewById(R.id.tv_r2);

        // The labels are built from HTML so that their subscripts render, and each is given a
        // minimum height of two lines.
        valueVS.setText(valueDisplay.toSpanned(getString(R.string.pc_html)));
        valuePBS.setText(valueDisplay.toSpanned(getString(R.string.pb_html)));
        valueR1S.setText(valueDisplay.toSpanned("r<sub><small>1</small></sub>="));
        valueR2S.setText(valueDisplay.toSpanned("r<sub><small>2</small></sub>="));

        valueVS.setMinLines(2);
        valuePBS.setMinLines(2);
        valueR1S.setMinLines(2);
        valueR2S.setMinLines(2);
        uiHelper.playHintAnimation();
        uiHelper.setupTouchEffects();
        uiHelper.showFavouriteButton(34);

        EditText massField = findViewById(R.id.et_mass),densityField = findViewById(R.id.et_rho);
        // MassAndDensity handles the mass and density fields and receives the volume after every
        // recalculation.
        massAndDensity = new MassAndDensity(this,massField,densityField,keyboard,valueDisplay);

        new ToolbarController(this);

        uiHelper.updateInstructionText(3);

    }

    // Derives the one missing dimension of the frustum from the other three
    public void computeSides(){

        // The branches below test the empty flags, and setFieldLock tests the focus and computable
        // flags, so all of them are refreshed first.
        updateEmptyFlags();

        // Branches are tried in the order h, k, r1, r2, and the first one whose three inputs are
        // present wins. A radius counts as present when it is positive or typed as exactly 0. With
        // r1 = 5, r2 = 2 and k = 5, h = sqrt(25 - 9) = 4. This branch also runs when h was typed,
        // and it overwrites height for the results while setFieldLock leaves that editable field
        // unchanged.
        if((radius1 > 0.0 || (radius1Zero && !radius1Empty) )
                && (radius2 > 0.0 || (radius2Zero && !radius2Empty)) && slantHeight > 0.0
                && !radius1Empty && !radius2Empty && !slantEmpty) {
            height = sqrt(pow(slantHeight, 2) - pow(radius1 - radius2, 2));
            setFieldLock("h");
        }

        else if((radius1 > 0.0 || (radius1Zero && !radius1Empty) )
                && (radius2 > 0.0 || (radius2Zero && !radius2Empty)) && height > 0.0
                && !radius2Empty && !radius1Empty && !hEmpty) {
            // The slant is the hypotenuse over h and the radius difference: r1 = 5, r2 = 2 and h =
            // 4 give k = sqrt(9 + 16) = 5.
            slantHeight = sqrt(pow(radius1 - radius2, 2) + pow(height, 2));

            setFieldLock("k");
        }

        else if(slantHeight > 0.0 && height > 0.0 && (radius2 > 0.0 || (radius2Zero && !radius2Empty)) && !slantEmpty && !hEmpty && !radius2Empty){
            // The horizontal leg sqrt(k² - h²) is added to r2: k = 5, h = 4 and r2 = 2 give r1 = 2
            // + 3 = 5.
            radius1 = radius2 + sqrt(pow(slantHeight, 2) - pow(height, 2));

            if(radius1 < 0.0)
                radius1 = radius2 - sqrt(pow(slantHeight, 2) - pow(height, 2));

            setFieldLock("r1");
        }

        else if(slantHeight > 0.0 && height > 0.0 && (radius1 > 0.0 || (radius1Zero && !radius1Empty) ) && !slantEmpty && !hEmpty && !radius1Empty){

            // r2 is first taken as the smaller radius, and if that goes negative the larger one is
            // used. For example, k = 5, h = 4 and r1 = 2 give 2 - 3 = -1, so r2 becomes 2 + 3 = 5.
            radius2 = radius1 - sqrt(pow(slantHeight, 2) - pow(height, 2));

            if(radius2 < 0.0)
                radius2 = radius1 + sqrt(pow(slantHeight, 2) - pow(height, 2));

            setFieldLock("r2");
        }


        else {

            // When no three inputs are known, each locked field is released and rewritten in
            // editable style with its current value. That value is 0, because locked fields were
            // read as zero.
            if(hLocked) {
                hLocked = false;
                valueDisplay.setValue(hField,height,false);
            }
            if(radius1Locked) {
                radius1Locked = false;
                valueDisplay.setValue(radius1Field,radius1,false);
            }
            if(radius2Locked) {
                radius2Locked = false;
                valueDisplay.setValue(radius2Field,radius2,false);
            }
            if(slantLocked) {
                slantLocked = false;
                valueDisplay.setValue(slantField,slantHeight,false);
            }

        }

    }
    public void updateResults(){

        // With r1 = 5, r2 = 2, h = 4 and k = 5: volume = π·4·(25 + 10 + 4)/3 = 52π ≈ 163.36, total
        // area = 25π + 4π + 35π = 64π ≈ 201.06, and lateral area = 35π ≈ 109.96.
        volume = (Math.PI * height * (pow(radius1, 2) + (radius1 * radius2) + pow(radius2, 2)))/3;
        surfaceArea = (Math.PI * radius1 * radius1) + (Math.PI * radius2 * radius2) + (Math.PI * slantHeight * (radius1 + radius2));
        lateralArea = Math.PI * (radius1 + radius2) * slantHeight;

        // A single space blanks a result that is not positive, or one from a negative radius, and
        // passes 0 to the mass panel.
        if(volume<= 0.0 || radius1 < 0 || radius2 < 0) {
            volume = 0;
            volumeView.setText(" ");
        } else volumeView.setText(formatter.formatDecimal(volume));

        // The total area is also blanked while k is not positive, since only the two base discs
        // would be counted then.
        if(surfaceArea <= 0.0 || slantHeight <= 0.0) surfaceView.setText(" ");
        else surfaceView.setText(formatter.formatDecimal(surfaceArea));

        if(lateralArea <= 0.0) lateralView.setText(" ");
        else lateralView.setText(formatter.formatDecimal(lateralArea));

    }
    public void readInputs(){

        updateEmptyFlags();

        // All four values start at 0, so any field that is skipped or fails to parse contributes
        // 0.
        height = 0.0;
        radius1 = 0.0;
        radius2 = 0.0;
        slantHeight = 0.0;

        // A locked field holds a derived value, so it is read as 0 rather than fed back in as
        // input.
        if(hEmpty || hLocked) height = 0.0;
        else try {
            // An unparsable entry counts as 0 and marks its field with an error message.
            height = Double.parseDouble(getInputText(hField));
        } catch (NumberFormatException e) {
            height = 0.0;
            hField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }

        if(radius1Empty || radius1Locked) {
            radius1 = 0.0;
            // radius1Zero is set only by a parsed 0 and cleared by empty, locked or unparsable
            // input; a nonzero parse leaves it unchanged. The same holds for radius2Zero below.
            radius1Zero = false;
        }else try {

            radius1 = Double.parseDouble(getInputText(radius1Field));
            if(radius1 == 0.0)
                radius1Zero = true;
        } catch (NumberFormatException e) {
            radius1 = 0.0;
            radius1Zero = false;
            radius1Field.setError(getString(R.string.wprowadz_poprawna_liczba));
        }

        if(radius2Empty || radius2Locked) {
            radius2 = 0.0;
            radius2Zero = false;
        }else try {

            radius2 = Double.parseDouble(getInputText(radius2Field));
            if(radius2 == 0.0)
                radius2Zero = true;
        } catch (NumberFormatException e) {
            radius2 = 0.0;
            radius2Zero = false;
            radius2Field.setError(getString(R.string.wprowadz_poprawna_liczba));
        }

        if(slantEmpty || slantLocked) slantHeight = 0.0;
        else try {
            slantHeight = Double.parseDouble(getInputText(slantField));
        } catch (NumberFormatException e) {
            slantHeight = 0.0;
            slantField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }


    }
    public void validateFields(){

        // Every error is cleared first so that only this pass's messages remain. A later setError
        // on the same field replaces an earlier one.
        slantField.setError(null);
        hField.setError(null);
        radius1Field.setError(null);
        radius2Field.setError(null);


        // Negative values are flagged on every field whatever its focus.
        if(slantHeight < 0) slantField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if(radius1 < 0) radius1Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if(height < 0) hField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if(radius2 < 0) radius2Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // h must be strictly less than k. The message goes only to whichever of the two fields is
        // focused, and only while neither holds a derived value.
        if(slantHeight <= height && hFocused && slantHeight > 0.0 && height > 0.0 && !slantLocked && !hLocked)
            hField.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + formatter.formatDecimal(slantHeight));

        if(slantHeight <= height && slantFocused && height > 0.0 && slantHeight > 0.0 && !slantLocked && !hLocked)
            slantField.setError(getString(R.string.tworzaca_k_musi_byc_wieksza_h) + formatter.formatDecimal(height));

        // k must exceed |r1 - r2|, and this is checked only when both radii are positive.
        if(slantHeight <= abs(radius1 - radius2) && slantFocused && (radius1 > 0.0) && (radius2 > 0.0) && slantHeight > 0.0 && !slantLocked && !radius1Locked && !radius2Locked)
            slantField.setError(getString(R.string.tworzaca_k_musi_byc_wieksza) + formatter.formatDecimal(abs(radius1 - radius2)));

        // The allowed interval for r1 is (max(r2 - k, 0); r2 + k). With r2 = 2 and k = 1, the
        // message shows 1;3.
        if(slantHeight <= abs(radius1 - radius2) && radius1Focused && (radius1 > 0.0) && (radius2 > 0.0) && slantHeight > 0.0 && !slantLocked && !radius1Locked && !radius2Locked)
            radius1Field.setError(getString(R.string.promien_r1_musi_zawierac_sie_w_przedziale) + formatter.formatDecimal(Math.max(radius2 - slantHeight, 0)) + ";" + formatter.formatDecimal(radius2 + slantHeight) + ")");

        if(slantHeight <= abs(radius1 - radius2) && radius2Focused && (radius1 > 0.0) && (radius2 > 0.0) && slantHeight > 0.0 && !slantLocked && !radius1Locked && !radius2Locked)
            radius2Field.setError(getString(R.string.promien_r2_musi_zawierac_sie_w_przedziale) + formatter.formatDecimal(Math.max(radius1 - slantHeight, 0)) + ";" + formatter.formatDecimal(radius1 + slantHeight) + ")");


    }
    public void updateEmptyFlags() {

        hEmpty = hField.getText().toString().isEmpty();
        radius1Empty = radius1Field.getText().toString().isEmpty();
        radius2Empty = radius2Field.getText().toString().isEmpty();
        slantEmpty = slantField.getText().toString().isEmpty();

        hFocused = hField.isFocused();
        radius1Focused = radius1Field.isFocused();
        radius2Focused = radius2Field.isFocused();
        slantFocused = slantField.isFocused();

        // Computable means the field may receive a derived value, because it is empty or already
        // holds one.
        hComputable = hEmpty || hLocked;
        radius1Computable = radius1Empty || radius1Locked;
        radius2Computable = radius2Empty || radius2Locked;
        slantComputable = slantEmpty || slantLocked;

    }
    public void setFieldLock(String param) {

        // Accepts h, k, r1 or r2, naming the field that computeSides just derived; any other
        // string does nothing.
        switch (param) {

            case "h":
                // A field is filled and locked only when it is computable and not focused. A
                // locked field that has gained focus is unlocked and shown editable so the user
                // can type over it. A field the user filled in is left untouched.
                if (hComputable && !hFocused) {
                    hLocked = true;
                    valueDisplay.setValue(hField, height, true);
                } else if (hLocked) {
                    hLocked = false;
                    valueDisplay.setValue(hField, height, false);
                }
                break;

            case "k":
                if (slantComputable && !slantFocused) {
                    slantLocked = true;
                    valueDisplay.setValue(slantField, slantHeight, true);
                } else if (slantLocked) {
                    slantLocked = false;
                    valueDisplay.setValue(slantField, slantHeight, false);
                }
                break;

            case "r1":
                if (radius1Computable && !radius1Focused) {
                    radius1Locked = true;
                    valueDisplay.setValue(radius1Field, radius1, true);
                } else if (radius1Locked) {
                    radius1Locked = false;
                    valueDisplay.setValue(radius1Field, radius1, false);
                }
                break;

            case "r2":
                if (radius2Computable && !radius2Focused) {
                    radius2Locked = true;
                    valueDisplay.setValue(radius2Field, radius2, true);
                } else if (radius2Locked) {
                    radius2Locked = false;
                    valueDisplay.setValue(radius2Field, radius2, false);
                }
                break;
        }
    }
    private void applyPreference(RelativeLayout rl_mass, SharedPreferences prefs, String key) {

        if (key.equals("myPrecision")) {

            // Precision defaults to 3 when no value is stored.
            precision = prefs.getInt(key, 3);

            formatter.setPrecision(precision);

            // The watcher's chain is rerun so that results and derived fields are redrawn at the
            // new precision.
            readInputs();
            validateFields();
            computeSides();
            updateResults();
            massAndDensity.setDensity(volume);
            readInputs();

        }
        if (key.equals("isMassOn")) {

            // Here a missing isMassOn value hides the panel.
            if (prefs.getBoolean(key, false))
                rl_mass.setVisibility(View.VISIBLE);
            else rl_mass.setVisibility(View.GONE);

        }
    }
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable editable) {

            // Order matters. Validation and derivation use the freshly read values, the results
            // use the derived one, and the mass panel gets the final volume. The last readInputs
            // resets the values to the typed inputs with locked fields back at 0, and it sets
            // again any parse error that validateFields cleared.
            readInputs();
            validateFields();
            computeSides();
            updateResults();
            massAndDensity.setDensity(volume);
            readInputs();

        }
    };

    @Override
    public void onBackPressed() {

        // Back closes the drawer first, then hides the custom keyboard, and only then leaves the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);else
        if(keyboard.isKeyboardVisible())
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        else
            super.onBackPressed();

    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Keys match those written in onSaveInstanceState.
        hLocked = savedInstanceState.getBoolean("ETh");
        radius1Locked = savedInstanceState.getBoolean("ETr1");
        radius2Locked = savedInstanceState.getBoolean("ETr2");
        slantLocked = savedInstanceState.getBoolean("ETk");

        radius1Zero = savedInstanceState.getBoolean("isEntZero_r1");
        radius2Zero = savedInstanceState.getBoolean("isEntZero_r2");


        // Text of locked fields is not restored, since those values are derived. Every field still
        // gets the read-only or editable style that matches its lock flag.
        if(!hLocked) hField.setText(savedInstanceState.getString("ETh_s"));
        if(!radius1Locked) radius1Field.setText(savedInstanceState.getString("ETr1_s"));
        if(!radius2Locked) radius2Field.setText(savedInstanceState.getString("ETr2_s"));
        if(!slantLocked) slantField.setText(savedInstanceState.getString("ETk_s"));

        valueDisplay.setReadOnlyStyle(hField,hLocked);
        valueDisplay.setReadOnlyStyle(radius1Field,radius1Locked);
        valueDisplay.setReadOnlyStyle(radius2Field,radius2Locked);
        valueDisplay.setReadOnlyStyle(slantField,slantLocked);

        massAndDensity.restoreState(savedInstanceState);

        //extra
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Lock flags are saved with the text so that onRestoreInstanceState knows which fields
        // hold derived values.
        outState.putBoolean("ETh", hLocked);
        outState.putBoolean("ETr1", radius1Locked);
        outState.putBoolean("ETr2", radius2Locked);
        outState.putBoolean("ETk", slantLocked);

        outState.putBoolean("isEntZero_r1", radius1Zero);
        outState.putBoolean("isEntZero_r2", radius2Zero);


        outState.putString("ETh_s", hField.getText().toString());
        outState.putString("ETr1_s", radius1Field.getText().toString());
        outState.putString("ETr2_s", radius2Field.getText().toString());
        outState.putString("ETk_s", slantField.getText().toString());

        massAndDensity.saveState(outState);

        // Read back in onRestoreInstanceState, and in onCreate when the intent carries no extras.
        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        // Stops the preference listener from calling into this activity after it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }

}
