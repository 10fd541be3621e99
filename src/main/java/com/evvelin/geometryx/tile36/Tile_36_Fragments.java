/*
 * Calculates a spherical zone, the slice of a sphere between two parallel cuts, from four fields:
 * sphere radius r, base radii r1 and r2, and height h. Whichever value the user leaves out is
 * filled in. Each edit of any field runs the shared text watcher: readInputs parses the typed
 * values, validateInputs flags impossible combinations on the focused field, solve derives the
 * missing value and marks its field computed, and updateResult shows volume and areas and passes
 * the volume to the mass panel. The per-field Editing flags are the shared state that keeps
 * computed values from being read back as input. They and the raw field texts survive recreation
 * through the saved-state bundle.
 */
package com.evvelin.geometryx.tile36;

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

public class Tile_36_Fragments extends BaseActivity {



    /**
     * Current height, sphere radius and the two base radii. A field that is blank, computed or
     * unparsable reads as 0 here, and solve overwrites the one it derives.
     */
    double h, r, r1, r2,
            volume, curvedSurface, totalSurface;

    /**
     * transitionPos is the shared-element transition name, and precision is the number of decimals
     * taken from preferences.
     */
    int transitionPos, precision;

    /**
     * Empty means blank text, Editing means the field shows a computed read-only value, Active
     * means empty or computed so solve may fill it, and Focused means the field has input focus;
     * updateFlags refreshes all but Editing.
     */
    boolean
            hEmpty, rEmpty, r1Empty, r2Empty,
            hEditing, rEditing, r1Editing, r2Editing,
            hActive, rActive, r1Active, r2Active,
            hFocused, rFocused, r1Focused, r2Focused;

    /**
     * Set only when a base radius was typed as exactly 0, which is a valid base at the sphere's
     * pole, so solve can tell it apart from a blank or computed 0.
     */
    boolean r1Zero, r2Zero;

    FieldStyler inputStyler;

    TextView
            curvedAreaLabel, totalAreaLabel, volumeLabel;

    EditText
            hInput, rInput, r1Input, r2Input;

    SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; the same
     * instance is also needed to unregister in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(final Editable s) {
            readInputs();
            validateInputs();
            solve();
            updateResult();
            massCalculator.setDensity(volume);
            readInputs();
        }
    };


    /**
     * Handles preference changes while the screen is open: a new precision reformats every value
     * through the same pipeline as the text watcher, and the mass switch shows or hides the mass
     * panel rl.
     */
    private void onPrefChanged(RelativeLayout rl, SharedPreferences sharedPreferences, String key) {

        if(key.equals("myPrecision")){
            // Falls back to 3 decimals when the key has no stored value.
            precision = sharedPreferences.getInt(key,3);
            numberFormatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solve();
            updateResult();
            massCalculator.setDensity(volume);
            readInputs();
        }
        if(key.equals("isMassOn")){
            if(sharedPreferences.getBoolean(key,false)){
                rl.setVisibility(View.VISIBLE);
            }else rl.setVisibility(View.GONE);
        }
    }



    MainScreenController activityHelper;
    GeometryFormatter numberFormatter;
    KeyboardController keyboardController;
    MassAndDensity massCalculator;

    /**
     * Builds the screen in order: transitions, then views, then keyboard and styler, which must
     * exist before the mass panel uses them and before any text change arrives.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_36_start);

        // Launch extras take priority, and the saved bundle is read only when the intent has none;
        // onRestoreInstanceState reads the same key again.
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            transitionPos = extras.getInt("TRANSITION_POS");
        }else if (savedInstanceState!=null){
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            String TransitionPosition = String.valueOf(transitionPos);
            // The image's transition name, which is the tile position as text, must match the name
            // set by the launching screen so the shared-element animation pairs them.
            final ImageView iv = findViewById(R.id.im);
            iv.setTransitionName(TransitionPosition);
            // The slide in and out from the bottom applies only when the animation preference is
            // on (default true). Status and navigation bar backgrounds are excluded so they stay
            // fixed.
            if(prefs.getBoolean("isOn",true)) {
                Slide mSlide;
                mSlide = new Slide(Gravity.BOTTOM);
                mSlide.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                mSlide.excludeTarget(android.R.id.statusBarBackground, true);
                mSlide.excludeTarget(android.R.id.navigationBarBackground,true);

                getWindow().setEnterTransition(mSlide);
                getWindow().setExitTransition(mSlide);

            }
        }

        new FormulaView(this,R.string.path_f36);

        final RelativeLayout rl = findViewById(R.id.rl_mass);
        rl.setVisibility(prefs.getBoolean("isMassOn",true)?View.VISIBLE : View.GONE);

        activityHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);

        // rl is captured so the listener can toggle the mass panel later.
        prefsListener = (sharedPreferences, key) -> onPrefChanged(rl,sharedPreferences,key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        hInput = findViewById(R.id.et_h);
        rInput = findViewById(R.id.et_r);
        r1Input = findViewById(R.id.et_r1);
        r2Input = findViewById(R.id.et_r2);


        volumeLabel = findViewById(R.id.equals_v);
        totalAreaLabel = findViewById(R.id.equals_pc);
        curvedAreaLabel = findViewById(R.id.equals_pb);

        // Keyboard
        keyboardController = new KeyboardController(
                this,
                R.xml.keyboard,
                R.id.keyboard_view,
                textWatcher,
                findViewById(R.id.default_focus),
                activityHelper);

        // All four inputs share one text watcher, so editing any of them triggers a full
        // recalculation.
        keyboardController.attachTo(hInput);
        keyboardController.attachTo(rInput);
        keyboardController.attachTo(r1Input);
        keyboardController.attachTo(r2Input);

        // FIELD STYLER
        inputStyler = new FieldStyler(this, textWatcher, numberFormatter);

        TextView pc = findViewById(R.id.wzor_pc);
        TextView pb = findViewById(R.id.wzor_pb);
        TextView tv_r1 = findViewById(R.id.tv_r1);
        TextView tv_r2 = findViewById(R.id.tv_r2);

        // The formula labels and the r1/r2 captions are HTML with subscripts, turned into styled
        // text; a minimum of two lines keeps the rows the same height.
        pc.setText(inputStyler.toSpanned(getString(R.string.pc_html)));
        pb.setText(inputStyler.toSpanned(getString(R.string.pb_html)));
        tv_r1.setText(inputStyler.toSpanned( "r<sub><small>1</small></sub>="));
        tv_r2.setText(inputStyler.toSpanned( "r<sub><small>2</small></sub>="));

        pc.setMinLines(2);
        pb.setMinLines(2);
        tv_r1.setMinLines(2);
        tv_r2.setMinLines(2);

        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();
        activityHelper.showFavouriteButton(41);


        EditText et_mass = findViewById(R.id.et_mass);
        EditText et_density = findViewById(R.id.et_rho);

        // The mass panel reuses the same keyboard and styler, and it receives the volume after
        // every recalculation.
        massCalculator = new MassAndDensity(this, et_mass, et_density,keyboardController,inputStyler);

        new ToolbarController(this);

        activityHelper.updateInstructionText(3);

    }


    /**
     * Runs after onCreate, so views and the styler already exist. Only fields that were not
     * computed get their saved text back, and each field's read-only style is reapplied from its
     * restored Editing flag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        hEditing = savedInstanceState.getBoolean("ETh");
        rEditing = savedInstanceState.getBoolean("ETr");
        r1Editing = savedInstanceState.getBoolean("ETr1");
        r2Editing = savedInstanceState.getBoolean("ETr2");
        r1Zero = savedInstanceState.getBoolean("isZero_r1");
        r2Zero = savedInstanceState.getBoolean("isZero_r2");

        if(!hEditing){
            hInput.setText(savedInstanceState.getString("ETh_s"));
        }
        if(!rEditing){
            rInput.setText(savedInstanceState.getString("ETr_s"));
        }
        if(!r1Editing){
            r1Input.setText(savedInstanceState.getString("ETr1_s"));
        }
        if(!r2Editing){
            r2Input.setText(savedInstanceState.getString("ETr2_s"));
        }

        inputStyler.setReadOnlyStyle(hInput, hEditing);
        inputStyler.setReadOnlyStyle(rInput, rEditing);
        inputStyler.setReadOnlyStyle(r1Input, r1Editing);
        inputStyler.setReadOnlyStyle(r2Input, r2Editing);

        massCalculator.restoreState(savedInstanceState);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){

        // These keys must match the ones read in onRestoreInstanceState.
        savedInstanceState.putBoolean("ETh", hEditing);
        savedInstanceState.putBoolean("ETr", rEditing);
        savedInstanceState.putBoolean("ETr1", r1Editing);
        savedInstanceState.putBoolean("ETr2", r2Editing);
        savedInstanceState.putBoolean("isZero_r1", r1Zero);
        savedInstanceState.putBoolean("isZero_r2", r2Zero);

        savedInstanceState.putString("ETh_s", hInput.getText().toString());
        savedInstanceState.putString("ETr_s", rInput.getText().toString());
        savedInstanceState.putString("ETr1_s", r1Input.getText().toString());
        savedInstanceState.putString("ETr2_s", r2Input.getText().toString());

        massCalculator.saveState(savedInstanceState);

        savedInstanceState.putInt("TRANS_VIEW",transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Back closes the navigation drawer first, then the custom keyboard, and only after that
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardController.isKeyboardVisible()){
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * solve rest of the equation input
     */
    public void solve() {

        // Derives the one missing value from the other three, trying h, r, r1 and r2 in that
        // order. A base radius counts as given if it is positive or typed as 0.
        updateFlags();

        if (r>0 && (r1>0 || r1Zero) && (r2>0 || r2Zero) && !rEmpty && !r1Empty && !r2Empty) {
            // Assumes both bases lie on the same side of the center, so h is the difference of
            // their distances sqrt(r²-ri²) from it; for example r=5, r1=3, r2=4 gives |4-3| = 1.
            h = Math.abs(Math.sqrt(r*r - r1*r1) - Math.sqrt(r*r - r2*r2));
            setEditState("h");
            return;
        } else if ((r1 > 0 || r1Zero) && (r2>0 || r2Zero) && h>0 && !r1Empty && !r2Empty && !hEmpty) {
            // Uses r² = r2² + d², where d = (r2²-r1²-h²)/(2h) is the distance from the center to
            // the r2 base; for example r1=3, r2=4, h=1 gives d=3 and r=5.
            r = Math.sqrt(
                    (r2*r2 + (r2*r2-r1*r1-h*h)*(r2*r2-r1*r1-h*h)/(4*h*h))
            );
            setEditState("r");
            return;
        } else if (r > 0 && (r2 > 0 || r2Zero) && h > 0 && !rEmpty && !r2Empty && !hEmpty) {
            // First places the r1 base farther from the center than r2; for example r=5, r2=4, h=1
            // gives 16-1-6 = 9, so r1=3. If the root is negative the result is NaN, and the other
            // sign puts the base on the nearer side.
            r1 =  Math.sqrt(r2*r2 - h*h -2*h*Math.sqrt(r*r - r2*r2) );
            if(Double.isNaN(r1)) {
                r1 = Math.sqrt(
                        r2*r2 - h*h + 2*h*Math.sqrt(r*r - r2*r2)
                );
            }
            setEditState("r1");
            return;
        } else if (r > 0 && (r1>0 || r1Zero) && h>0 && !rEmpty && !r1Empty && !hEmpty){
            // Mirrors the r1 case but tries the r2 base nearer the center first; for example r=5,
            // r1=3, h=1 gives 9-1+8 = 16, so r2=4. This branch has no return and falls through to
            // mark r2 as computed.
            r2 =  Math.sqrt(r1*r1 - h*h + 2*h*Math.sqrt(r*r - r1*r1) );
            if(Double.isNaN(r2)) {
                r2 = Math.sqrt(
                        r1*r1 - h*h - 2*h*Math.sqrt(r*r - r1*r1)
                );
            }
        } else {
            // Reached when too few values are consistent: each computed field is released back to
            // editable and keeps its last value.
            if (hEditing) {
                hEditing = false;
                inputStyler.setValue(hInput, h, false);
            }
            if (rEditing) {
                rEditing = false;
                inputStyler.setValue(rInput, r, false);
            }
            if (r1Editing) {
                r1Editing = false;
                inputStyler.setValue(r1Input, r1, false);
            }
            if (r2Editing) {
                r2Editing = false;
                inputStyler.setValue(r2Input, r2, false);
            }

            if(r>0 && h>0) {
                // An h equal to the diameter is the whole sphere, so both bases shrink to 0; for
                // example r=2, h=4 sets r1=r2=0.
                if(r == h/2 && !rEmpty && !hEmpty) {
                    r1 = 0;
                    r2 = 0;
                    setEditState("r1");
                    setEditState("r2");
                }

            }
            return;
        }

        setEditState("r2");

    }

    /**
     * update result
     */
    public void updateResult() {
        // Uses the zone volume πh(3r1²+3r2²+h²)/6 and the lateral area 2πrh, and the total area
        // adds both base discs. For example r=5, r1=3, r2=4, h=1 gives a volume of 76π/6 ≈ 39.79.
        volume =  h*Math.PI * (3*r1*r1 + 3*r2*r2 + h*h)/6;
        curvedSurface = 2*Math.PI*h*r;
        totalSurface = (Math.PI*(r1*r1+r2*r2)) + curvedSurface;

        // Non-positive results are blanked rather than shown. The total area also requires r and h
        // to be positive, because the base discs alone could make it positive.
        if(volume<=0) volumeLabel.setText(" ");
        else volumeLabel.setText(numberFormatter.formatDecimal(volume));
        if(totalSurface<=0 || r<=0 || h<=0) totalAreaLabel.setText(" ");
        else totalAreaLabel.setText(numberFormatter.formatDecimal(totalSurface));
        if(curvedSurface<=0) curvedAreaLabel.setText(" ");
        else curvedAreaLabel.setText(numberFormatter.formatDecimal(curvedSurface));
    }

    /**
     * read data from input fields into variables
     */
    public void readInputs() {
        // All four values are zeroed first, so any field that is blank, computed or unparsable
        // contributes 0.
        updateFlags();
        h = 0;
        r = 0;
        r1 = 0;
        r2 = 0;

        // Computed fields are skipped so a derived value is never fed back in as an input.
        if(hEmpty || hEditing) {
            h = 0;
        } else {
            try {
                h = Double.parseDouble(getInputText(hInput));
            } catch(NumberFormatException e) {
                h = 0;
                hInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if(rEmpty || rEditing) {
            r = 0;
        } else {
            try {
                r = Double.parseDouble(getInputText(rInput));
            } catch(NumberFormatException e) {
                r = 0;
                rInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if(r1Empty || r1Editing) {
            r1 = 0;
            r1Zero = false;
        } else {
            try{
                r1 = Double.parseDouble(getInputText(r1Input));
                // Records an explicit typed zero so solve accepts it as a given base.
                r1Zero = (r1 == 0);
            } catch(NumberFormatException e) {
                r1 = 0;
                r1Zero = false;
                r1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if(r2Empty || r2Editing) {
            r2=0;
            r2Zero = false;
        } else {
            try {
                r2 = Double.parseDouble(getInputText(r2Input));
                r2Zero = (r2 == 0);
            } catch(NumberFormatException e) {
                r2=0;
                r2Zero = false;
                r2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

    }

    /**
     * marks input fields whose values are negative or conflict with the other values
     */
    public void validateInputs() {
        // Errors are cleared first so each pass shows only the checks failing now. When several
        // checks hit the same field, the message set last replaces the earlier ones.
        hInput.setError(null);
        rInput.setError(null);
        r1Input.setError(null);
        r2Input.setError(null);

        if(r < 0) rInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if(h < 0) hInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if(r1 < 0) r1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if(r2 < 0) r2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // A cap with base r2 and height h needs sphere radius (r2²+h²)/(2h); for example r2=4, h=2
        // needs r ≥ 5. These messages go only to the focused field, and only when none of the
        // fields involved is computed.
        if((r2*r2 + h*h)/(h*2) > r && h > r2 && rFocused && r > 0 && r2 > 0 && h > 0 && !rEditing && !r2Editing && !hEmpty) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny)
                    + numberFormatter.formatDecimal((r2*r2 + h*h)/(h*2)));
        }
        if((r2*r2 + h*h)/(h*2) > r && h > r && r2Focused && r > 0 && r2 > 0 && h > 0 && !rEditing && !r2Editing && !hEmpty) {
            // sqrt(2hr - h²) is the base radius of a cap of height h; for example r=5, h=2 gives
            // 4.
            r2Input.setError(getString(R.string.promien_r2_musi_byc_mniejszyrowny)
                    + numberFormatter.formatDecimal(Math.sqrt(h*2*r - h*h)));
        }
        // h must lie within d ± r, where d = sqrt(r²-r2²). For example r=5, r2=4 gives -2 to 8,
        // and the lower end is shown clamped to 0.
        if((h < Math.sqrt(r*r - r2*r2) - r
                || h > Math.sqrt(r*r - r2*r2) + r) && hFocused && r > 0 && r2 > 0 && h > 0 && !rEditing && !r2Editing && !hEmpty) {
            hInput.setError(getString(R.string.wysokosc_h_musi_zawierac_sie_w_przedziale)
                    + numberFormatter.formatDecimal(Math.max(0, Math.sqrt(r*r - r2*r2) - r))
                    + ";" + numberFormatter.formatDecimal(Math.sqrt(r*r - r2*r2) + r) + ">");
        }

        // Repeats the three checks above for the r1 base.
        if((r1*r1 + h*h)/(h*2) > r && h > r1 && rFocused && r > 0 && r1 > 0 && h > 0 && !rEditing && !r1Editing && !hEmpty) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny)
                    + numberFormatter.formatDecimal((r1*r1 + h*h)/(h*2)));
        }
        if((r1*r1 + h*h)/(h*2) > r && h > r && r1Focused && r > 0 && r1 > 0 && h > 0 && !rEditing && !r1Editing && !hEmpty) {
            r1Input.setError(getString(R.string.promien_r1_musi_byc_mniejszyrowny)
                    + numberFormatter.formatDecimal(Math.sqrt(h*2*r - h*h)));
        }
        if((h < Math.sqrt(r*r - r1*r1) - r
                || h > Math.sqrt(r*r - r1*r1) + r) && hFocused && r > 0 && r1 > 0 && h > 0 && !rEditing && !r1Editing && !hEmpty) {
            hInput.setError(getString(R.string.wysokosc_h_musi_zawierac_sie_w_przedziale)
                    + numberFormatter.formatDecimal(Math.max(0, Math.sqrt(r*r - r1*r1) - r))
                    + ";" + numberFormatter.formatDecimal(Math.sqrt(r*r - r1*r1) + r) + ">");
        }

        // A zone can be no taller than the sphere's diameter; for example r=3 limits h to 6.
        if(r*2 < h && hFocused && r > 0 && h > 0 && !rEditing && !hEditing) {
            hInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna_2r)
                    + numberFormatter.formatDecimal(r*2));
        }
        if(r*2 < h && rFocused && r > 0 && h > 0 && !rEditing && !hEditing) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_h2)
                    + numberFormatter.formatDecimal(h/2));
        }
        // Neither base radius may exceed the sphere radius.
        if(r < r1 && rFocused && r > 0 && r1 > 0 && !rEditing && !r1Editing) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + numberFormatter.formatDecimal(r1));
        }
        if(r < r1 && r1Focused && r > 0 && r1 > 0 && !rEditing && !r1Editing) {
            r1Input.setError(getString(R.string.promien_r1_musi_byc_mniejszyrowny) + numberFormatter.formatDecimal(r));
        }
        if(r < r2 && rFocused && r > 0 && r2 > 0 && !rEditing && !r2Editing) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + numberFormatter.formatDecimal(r2));
        }
        if(r < r2 && r2Focused && r > 0 && r2 > 0 && !rEditing && !r2Editing) {
            r2Input.setError(getString(R.string.promien_r2_musi_byc_mniejszyrowny) + numberFormatter.formatDecimal(r));
        }
    }

    /**
     * flags populations containing information about current state of input fields
     */
    public void updateFlags(){
        // Runs at the start of both readInputs and solve, so the flags reflect text and focus at
        // that moment. Active uses the Editing flags as they were before solve changes them.
        hEmpty = hInput.getText().toString().isEmpty();
        rEmpty = rInput.getText().toString().isEmpty();
        r1Empty = r1Input.getText().toString().isEmpty();
        r2Empty = r2Input.getText().toString().isEmpty();
        hFocused = hInput.isFocused();
        rFocused = rInput.isFocused();
        r1Focused = r1Input.isFocused();
        r2Focused = r2Input.isFocused();
        hActive = hEmpty || hEditing;
        rActive = rEmpty || rEditing;
        r1Active = r1Empty || r1Editing;
        r2Active = r2Empty || r2Editing;
    }

    /**
     * updates read only state of a computed field.
     * @param textField input field identifier: h / r /  r1 / r2
     *                        */
    public void setEditState(String textField){
        // Writes a computed value into a field that is blank or already computed, unless that
        // field has focus. A focused computed field is released to editable instead, because
        // Active is true whenever Editing is, so the second branch runs only under focus. Unknown
        // names do nothing.
        switch (textField) {
            case "h":
                if(hActive && !hFocused) {
                    hEditing = true;
                    inputStyler.setValue(hInput, h, true);
                } else if (hEditing) {
                    hEditing = false;
                    inputStyler.setValue(hInput, h, false);
                }
                break;
            case "r":
                if(rActive && !rFocused) {
                    rEditing = true;
                    inputStyler.setValue(rInput, r, true);
                } else if (rEditing) {
                    rEditing = false;
                    inputStyler.setValue(rInput, r, false);
                }
                break;
            case "r1":
                if(r1Active && !r1Focused) {
                    r1Editing = true;
                    inputStyler.setValue(r1Input, r1, true);
                } else if (r1Editing) {
                    r1Editing = false;
                    inputStyler.setValue(r1Input, r1, false);
                }
                break;
            case "r2":
                if(r2Active && !r2Focused) {
                    r2Editing = true;
                    inputStyler.setValue(r2Input, r2, true);
                } else if (r2Editing) {
                    r2Editing = false;
                    inputStyler.setValue(r2Input, r2, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so preference changes stop reaching this activity
        // once it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
