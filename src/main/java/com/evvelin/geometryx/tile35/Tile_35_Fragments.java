/*
 * Solves a spherical cap from any two of height h, sphere radius r and base radius r1, fills the
 * third field in as an auto-filled value, and shows volume, total area and lateral area. Each text
 * change runs the watcher pipeline: readInputs parses the user-typed fields, validateFields marks
 * errors, solveDimensions derives the missing dimension, and updateResults computes and prints the
 * results. The volume is then passed to the mass panel, and readInputs runs again. The numeric
 * fields and per-field flags are shared by all these steps. The auto-filled flags and field texts
 * survive activity recreation through the saved-state bundle.
 */
package com.evvelin.geometryx.tile35;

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
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.MainScreenController;

/**
 * Activity screen for the spherical cap calculator; all state lives in the fields below and is
 * rebuilt on every text change.
 */
public class Tile_35_Fragments extends BaseActivity {
    /**
     * h, r and r1 in that order; zero means the value is missing, unless r1IsZero says r1 was
     * typed as 0.
     */
    double radius, height, baseRadius;
    double volume, totalArea, lateralArea;

    /**
     * True while a field shows a computed value; readInputs then skips it, so a derived number is
     * never fed back as input.
     */
    boolean hAutoFilled, rAutoFilled, r1AutoFilled;
    boolean hEmpty, rEmpty, r1Empty;
    boolean hFocused, rFocused, r1Focused;
    /**
     * A field may receive a computed value only when it is empty or already auto-filled.
     */
    boolean hDisabled, rDisabled, r1Disabled;
    /**
     * Tells a typed r1 of 0, meaning the whole sphere, apart from an empty r1 field, since both
     * leave baseRadius at 0.
     */
    boolean r1IsZero;

    int precision, transitionPos;

    EditText hInput, rInput, r1Input;
    TextView volumeView, totalAreaView, lateralAreaView;

    MainScreenController viewConfigurator;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler fieldController;
    MassAndDensity massDensityPanel;

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;


    /**
     * Reacts to preference edits while the screen is open: a precision change reruns the whole
     * watcher pipeline so the displayed numbers are reformatted, and "isMassOn" shows or hides the
     * mass panel.
     */
    private void applyPreference(RelativeLayout rl, SharedPreferences sp, String key) {
        if (key.equals("myPrecision")) {
            precision = sp.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateFields();
            solveDimensions();
            updateResults();
            massDensityPanel.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            if (sp.getBoolean(key, false)) {
                rl.setVisibility(View.VISIBLE);
            } else {
                rl.setVisibility(View.GONE);
            }
        }
    }

    // Spherical cap: any two of h, r and r1 determine the third one.
    public void solveDimensions() {
        // The branch tests below depend on the current empty and focus state, so the flags are
        // refreshed first.
        updateEmptyFlags();

        // The first matching branch wins. Here r and r1 are given, and h = r - sqrt(r² - r1²);
        // e.g. r=5, r1=3 gives sqrt(16)=4 and h=1, the smaller cap.
        if (radius > 0 && (baseRadius > 0 || r1IsZero) && !rEmpty && !r1Empty) {
            double underSqrt = radius * radius - baseRadius * baseRadius;
            height = radius - Math.sqrt(underSqrt);
            // An r1 of 0 means the cap is the whole sphere, so h = 2r; e.g. r=5 gives h=10.
            if (r1IsZero) {
                height=radius*2;
            }
            // If all three fields are typed, height is still overwritten here for the results, but
            // applyAutoFill leaves the typed h field alone because it is not disabled.
            applyAutoFill("h");

        } else if (radius > 0 && height > 0 && !rEmpty && !hEmpty) {
            // r and h are given, so r1 = sqrt(h(2r - h)); e.g. r=5, h=1 gives sqrt(9)=3.
            baseRadius = Math.sqrt(height * (2*radius - height));
            applyAutoFill("r1");

        } else if ((baseRadius > 0 || r1IsZero) && height > 0 && !r1Empty && !hEmpty) {
            // r1 and h are given, so r = (r1² + h²)/(2h); e.g. r1=3, h=1 gives 10/2=5, and r1=0
            // gives r = h/2.
            radius = (baseRadius * baseRadius + height * height) / (2 * height);
            applyAutoFill("r");

        } else {
            // No pair is fully known, so any auto-filled field is turned back into an editable
            // one. readInputs has zeroed its value, so zero is what gets written.
            if (hAutoFilled) {
                hAutoFilled = false;
                fieldController.setValue(hInput, height, false);
            }
            if (rAutoFilled) {
                rAutoFilled = false;
                fieldController.setValue(rInput, radius, false);
            }
            if (r1AutoFilled) {
                r1AutoFilled = false;
                fieldController.setValue(r1Input, baseRadius, false);
            }
        }
    }

    public void updateResults() {
        // Cap volume πh²(3r-h)/3; e.g. r=5, h=1 gives 14π/3 ≈ 14.66.
        volume = Math.PI * height * height * (3 * radius - height) / 3;
        // Curved surface 2πrh plus the base disc πh(2r-h) combine to πh(4r-h); for r=5, h=1 that
        // is 19π ≈ 59.69.
        totalArea = (Math.PI * height * (4 * radius - height));
        lateralArea = radius * 2 * Math.PI * height;

        // Non-positive results show a blank space instead of a number.
        if (volume <= 0) {
            volumeView.setText(" ");
        } else {
            volumeView.setText(formatter.formatDecimal(volume));
        }
        if (totalArea <= 0 || radius <= 0 || height <= 0) {
            totalAreaView.setText(" ");
        } else {
            totalAreaView.setText(formatter.formatDecimal(totalArea));
        }

        if (lateralArea <= 0) {
            lateralAreaView.setText(" ");
        } else {
            lateralAreaView.setText(formatter.formatDecimal(lateralArea));
        }
    }

    /**
     * Builds the inputs only from fields the user typed. Empty, auto-filled and unparsable fields
     * all count as 0, so solveDimensions treats them as missing.
     */
    public void readInputs() {
        updateEmptyFlags();
        height = radius = baseRadius = 0;
        if (!hEmpty && !hAutoFilled) {
            try {
                height = Double.parseDouble(getInputText(hInput));
            } catch (NumberFormatException e) {
                height = 0;
                hInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            height = 0;
        }
        if (!rEmpty && !rAutoFilled) {
            try {
                radius = Double.parseDouble(getInputText(rInput));
            } catch (NumberFormatException e) {
                radius = 0;
                rInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            radius = 0;
        }
        if (!r1Empty && !r1AutoFilled) {
            try {
                baseRadius = Double.parseDouble(getInputText(r1Input));
                // r1IsZero is set only by a successful parse, so an empty or bad r1 never counts
                // as the whole-sphere case.
                r1IsZero = baseRadius == 0D;
            } catch (NumberFormatException e) {
                baseRadius = 0;
                r1IsZero = false;
                r1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            baseRadius = 0;
            r1IsZero = false;
        }
    }

    /**
     * All errors are cleared first so each pass shows only the current problems. The range checks
     * run only for the focused field and only when both compared values were typed by the user.
     */
    public void validateFields() {
        r1Input.setError(null);
        hInput.setError(null);
        rInput.setError(null);
        if (baseRadius < 0) {
            r1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        }
        if (height < 0) {
            hInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        }
        if (radius < 0) {
            rInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        }
        // h may not exceed the sphere diameter; e.g. r=2, h=5 with h focused reports the limit 4.
        if (radius * 2 < height && hFocused && radius > 0 && height > 0 &&
                !rAutoFilled && !hAutoFilled) {
            hInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna_2r) + formatter.formatDecimal(radius * 2));
        }
        if (radius * 2 < height && rFocused && radius > 0 && height > 0 &&
                !rAutoFilled && !hAutoFilled) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_h2) + formatter.formatDecimal(height / 2));
        }
        // The base radius cannot exceed the sphere radius, so the focused field reports the bound
        // taken from the other one.
        if (radius < baseRadius && rFocused && radius > 0 && baseRadius > 0 &&
                !rAutoFilled && !r1AutoFilled) {
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + formatter.formatDecimal(baseRadius));
        }
        if (radius < baseRadius && r1Focused && radius > 0 && baseRadius > 0 &&
                !rAutoFilled && !r1AutoFilled) {
            r1Input.setError(getString(R.string.promien_r1_musi_byc_mniejszyrowny) + formatter.formatDecimal(radius));
        }
    }

    /**
     * Focus is recorded so the field being edited is never overwritten by a computed value.
     */
    public void updateEmptyFlags() {
        hEmpty = hInput.getText().toString().isEmpty();
        rEmpty = rInput.getText().toString().isEmpty();
        r1Empty = r1Input.getText().toString().isEmpty();

        hFocused = hInput.isFocused();
        rFocused = rInput.isFocused();
        r1Focused = r1Input.isFocused();

        hDisabled = hEmpty || hAutoFilled;
        rDisabled = rEmpty || rAutoFilled;
        r1Disabled = r1Empty || r1AutoFilled;
    }

    /**
     * Marks the named field auto-filled when it is free and not focused. If the user focuses an
     * auto-filled field, the flag is dropped and the value is rewritten as normal input so it can
     * be edited.
     */
    public void applyAutoFill(String field) {
        switch (field) {
            case "h":
                if (hDisabled && !hFocused) {
                    hAutoFilled = true;
                    fieldController.setValue(hInput, height, true);
                } else if (hAutoFilled) {
                    hAutoFilled = false;
                    fieldController.setValue(hInput, height, false);
                }
                break;
            case "r":
                if (rDisabled && !rFocused) {
                    rAutoFilled = true;
                    fieldController.setValue(rInput, radius, true);
                } else if (rAutoFilled) {
                    rAutoFilled = false;
                    fieldController.setValue(rInput, radius, false);
                }
                break;
            case "r1":
                if (r1Disabled && !r1Focused) {
                    r1AutoFilled = true;
                    fieldController.setValue(r1Input, baseRadius, true);
                } else if (r1AutoFilled) {
                    r1AutoFilled = false;
                    fieldController.setValue(r1Input, baseRadius, false);
                }
                break;
        }
    }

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
     * Shared with the keyboard and field styler, so typed and programmatic changes trigger the
     * same recomputation.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            readInputs();
            validateFields();
            solveDimensions();
            updateResults();
            massDensityPanel.setDensity(volume);
            // The second readInputs resets auto-filled values to 0 for the next pass. It also
            // re-marks unparsable fields whose errors validateFields cleared.
            readInputs();
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_35_start);

        // Intent extras take priority; the saved bundle supplies the value only when there are no
        // extras.
        Bundle b = getIntent().getExtras();
        if(b != null) {
            transitionPos = b.getInt("TRANSITION_POS");
        }else if(icicle!=null){
            transitionPos=icicle.getInt("TRANS_VIEW");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionString=String.valueOf(transitionPos);
            ImageView titleIcon=findViewById(R.id.im);
            // The position becomes the shared-element transition name of the title icon.
            titleIcon.setTransitionName(transitionString);

            // The slide enter and exit transitions are used only when the "isOn" preference is
            // set, which defaults to true.
            if(prefs.getBoolean("isOn",true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f35);

        RelativeLayout rl=findViewById(R.id.rl_mass);
        if(prefs.getBoolean("isMassOn",true)){
            rl.setVisibility(View.VISIBLE);
        }else{
            rl.setVisibility(View.GONE);
        }

        viewConfigurator = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // The listener is kept in a field because SharedPreferences holds listeners weakly; it
        // captures rl to toggle the mass panel and is unregistered in onDestroy.
        prefListener = (sp, key) -> applyPreference(rl, sp, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        hInput = findViewById(R.id.et_h);
        rInput = findViewById(R.id.et_r);
        r1Input = findViewById(R.id.et_r1);
        volumeView = findViewById(R.id.equals_v);
        totalAreaView = findViewById(R.id.equals_pc);
        lateralAreaView = findViewById(R.id.equals_pb);
        // The keyboard gets the watcher so each edit made through it reruns the calculation.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                inputWatcher, findViewById(R.id.default_focus), viewConfigurator);
        keyboard.attachTo(hInput);
        keyboard.attachTo(rInput);
        keyboard.attachTo(r1Input);

        // Created after the formatter, which it needs for writing computed values into fields.
        fieldController = new FieldStyler(this, inputWatcher, formatter);

        TextView tcTv = findViewById(R.id.wzor_pc);
        TextView tbTv = findViewById(R.id.wzor_pb);
        TextView t_r1 = findViewById(R.id.tv_r1);
        tcTv.setText(fieldController.toSpanned(getString(R.string.pc_html)));
        tbTv.setText(fieldController.toSpanned(getString(R.string.pb_html)));
        t_r1.setText(fieldController.toSpanned("r<sub><small>1</small></sub>="));
        tcTv.setMinLines(2);
        tbTv.setMinLines(2);
        t_r1.setMinLines(2);

        viewConfigurator.playHintAnimation();
        viewConfigurator.setupTouchEffects();
        viewConfigurator.showFavouriteButton(40);

        EditText etM,etRho;
        etM = findViewById(R.id.et_mass);
        etRho = findViewById(R.id.et_rho);
        // Needs the keyboard and field styler, so it is built after both.
        massDensityPanel = new MassAndDensity(this, etM, etRho, keyboard, fieldController);
        new ToolbarController(this);
        viewConfigurator.updateInstructionText(2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Flags are restored before the texts so the watcher pipeline fired by setText sees which
        // fields were auto-filled.
        hAutoFilled = outState.getBoolean("ETh");
        rAutoFilled = outState.getBoolean("ETr");
        r1AutoFilled = outState.getBoolean("ETr1");
        r1IsZero = outState.getBoolean("isZero_r1");

        // Auto-filled texts are not restored because the pipeline recomputes them from the typed
        // fields.
        if (!hAutoFilled) {
            hInput.setText(outState.getString("ETh_s"));
        }
        if (!rAutoFilled) {
            rInput.setText(outState.getString("ETr_s"));
        }
        if (!r1AutoFilled) {
            r1Input.setText(outState.getString("ETr1_s"));
        }
        // Reapplies the read-only look that matches each restored flag.
        fieldController.setReadOnlyStyle(hInput, hAutoFilled);
        fieldController.setReadOnlyStyle(rInput, rAutoFilled);
        fieldController.setReadOnlyStyle(r1Input, r1AutoFilled);

        massDensityPanel.restoreState(outState);
        transitionPos=outState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETh", hAutoFilled);
        outState.putBoolean("ETr", rAutoFilled);
        outState.putBoolean("ETr1", r1AutoFilled);
        outState.putBoolean("isZero_r1",r1IsZero);

        // All three texts are saved, but restoring skips those marked auto-filled.
        outState.putString("ETh_s", hInput.getText().toString());
        outState.putString("ETr_s", rInput.getText().toString());
        outState.putString("ETr1_s", r1Input.getText().toString());

        massDensityPanel.saveState(outState);
        outState.putInt("TRANS_VIEW",transitionPos);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops preference callbacks once the activity is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
