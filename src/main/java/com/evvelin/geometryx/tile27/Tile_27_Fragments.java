/*
 * Runs a right circular cone calculator with six linked fields: height h, radius r, slant height
 * k, volume V, total surface Pc and lateral surface Pb. Every edit goes through the same chain.
 * readInputs parses the fields the user filled, validateInputs marks impossible pairs on the
 * focused field, and calculate derives the rest from the first usable pair, writing them into
 * empty or previously derived fields that lack focus. The volume then goes to MassAndDensity and
 * readInputs runs again. updateFieldStates refreshes the shared per-field flags for empty,
 * focused, derived and locked, and the other methods read them. A precision change reruns the
 * chain, and the instance state keeps each field's text with its derived flag.
 */
package com.evvelin.geometryx.tile27;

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

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.PolynomialRoots;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_27_Fragments extends BaseActivity {
    /**
     * Transition name of the shared image. It comes from the intent extra or, failing that, the
     * saved state, and onSaveInstanceState saves it again.
     */
    int transitionPos;
    /**
     * Current cone values. readInputs zeroes all six before parsing, so a zero means the field was
     * empty, derived or unparsable, and calculate overwrites the ones it derives.
     */
    double radius, height, slantHeight;
    double volume;
    /**
     * Set from the field text by updateFieldStates. A typed zero counts as non-empty but still
     * fails the positive checks in calculate.
     */
    boolean hEmpty, rEmpty, kEmpty, vEmpty, pcEmpty, pbEmpty;
    /**
     * Focus decides where validateInputs shows a pair error, and it keeps updateField from
     * overwriting the field being edited.
     */
    boolean hFocused, rFocused, kFocused, vFocused, pcFocused, pbFocused;
    /**
     * True while a field shows a value that updateField derived rather than one the user entered.
     * readInputs skips such fields, and updateField or the fallback in calculate clears the flag
     * again.
     */
    boolean hTyping, rTyping, kTyping, vTyping, pcTyping, pbTyping;
    /**
     * Locked means empty or derived, that is, a field that calculate may fill.
     */
    boolean hLocked, rLocked, kLocked, vLocked, pcLocked, pbLocked;
    /**
     * Decimal places from the "myPrecision" preference, default 3, handed to formatter.
     */
    int precision;
    MainScreenController menuController;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler fieldHelper;
    SharedPreferences prefs;
    /**
     * Kept in a field so the listener stays reachable while it is registered, because
     * SharedPreferences holds only weak references to its listeners. onDestroy unregisters it.
     */
    android.content.SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    EditText hInput, rInput, kInput, vInput, pcInput, pbInput;
    MassAndDensity massAndDensity;
    double totalSurface;
    double lateralSurface;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_27_start);

        Bundle extras = getIntent().getExtras();
        // Intent extras take precedence, and the saved bundle is read only when the activity was
        // started without extras.
        if (extras != null) transitionPos = extras.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");

        // setTransitionName and the window transitions need API 21, so both sit behind this check.
        // The slide is set only when the "isOn" preference is on, and it defaults to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transName = String.valueOf(transitionPos);
            ImageView transitionView = findViewById(R.id.im);
            transitionView.setTransitionName(transName);

            boolean isTransitionOn = prefs.getBoolean("isOn", true);
            if (isTransitionOn) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // Status and navigation bar backgrounds are excluded so only the content slides.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f27);

        RelativeLayout massContainer = findViewById(R.id.rl_mass);
        // The mass section shows by default, and onPrefChanged toggles it later.
        boolean isMassOn = prefs.getBoolean("isMassOn", true);
        massContainer.setVisibility(isMassOn ? View.VISIBLE : View.GONE);


        menuController = new MainScreenController(this);
        formatter = new GeometryFormatter(this);


        // The lambda captures massContainer so onPrefChanged can toggle it without another lookup.
        prefListener = (sharedPreferences, key) -> onPrefChanged(massContainer, sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        hInput = findViewById(R.id.et_h);
        rInput = findViewById(R.id.et_r);
        kInput = findViewById(R.id.et_k);
        vInput = findViewById(R.id.equals_v);
        pcInput = findViewById(R.id.equals_pc);
        pbInput = findViewById(R.id.equals_pb);
        // textWatcher is a field initializer, so it already exists here even though it is declared
        // below onCreate.
        keyboard = new KeyboardController(this, R.xml.keyboard,
                R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), menuController);
        keyboard.attachTo(hInput);
        keyboard.attachTo(rInput);
        keyboard.attachTo(kInput);
        keyboard.attachTo(vInput);
        keyboard.attachTo(pcInput);
        keyboard.attachTo(pbInput);
        fieldHelper = new FieldStyler(this, textWatcher, formatter);
        TextView pcText = findViewById(R.id.wzor_pc);
        pcText.setText(fieldHelper.toSpanned(getString(R.string.pc_html)));
        pcText.setMinLines(2);
        TextView pbText = findViewById(R.id.wzor_pb);
        pbText.setText(fieldHelper.toSpanned(getString(R.string.pb_html)));
        pbText.setMinLines(2);

        menuController.playHintAnimation();
        menuController.setupTouchEffects();
        menuController.showFavouriteButton(32);

        EditText massField = findViewById(R.id.et_mass);
        EditText densityField = findViewById(R.id.et_rho);
        // MassAndDensity takes both keyboard and fieldHelper, so it has to be built after them.
        massAndDensity = new MassAndDensity(this, massField, densityField, keyboard, fieldHelper);
        new ToolbarController(this);
        menuController.updateInstructionText(2);


    }

    /**
     * After a precision change it reruns the same chain as textWatcher so every shown value is
     * formatted anew. It toggles the mass section for "isMassOn", and other keys fall through
     * without effect.
     */
    private void onPrefChanged(RelativeLayout massContainer, SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            calculate();
            afterCalculate();
            massAndDensity.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            boolean isMassOn = sharedPreferences.getBoolean(key, false);
            if (isMassOn) {
                massContainer.setVisibility(View.VISIBLE);
            } else {
                massContainer.setVisibility(View.GONE);
            }
        }
    }






    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then hides the custom keyboard, and only otherwise
        // leaves the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawer.closeDrawer(androidx.core.view.GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Keys must match onSaveInstanceState. Only fields the user entered get their text back,
        // while derived fields keep just their flag, and each field's style follows its restored
        // flag.
        super.onRestoreInstanceState(savedInstanceState);
        hTyping = savedInstanceState.getBoolean("ETh");
        rTyping = savedInstanceState.getBoolean("ETr");
        kTyping = savedInstanceState.getBoolean("ETk");
        vTyping = savedInstanceState.getBoolean("ETV");
        pcTyping = savedInstanceState.getBoolean("ETPc");
        pbTyping = savedInstanceState.getBoolean("ETPb");
        if (!hTyping) hInput.setText(savedInstanceState.getString("ETh_s"));
        if (!rTyping) rInput.setText(savedInstanceState.getString("ETr_s"));
        if (!kTyping) kInput.setText(savedInstanceState.getString("ETk_s"));
        if (!vTyping) vInput.setText(savedInstanceState.getString("ETV_s"));
        if (!pcTyping) pcInput.setText(savedInstanceState.getString("ETPc_s"));
        if (!pbTyping) pbInput.setText(savedInstanceState.getString("ETPb_s"));
        fieldHelper.setReadOnlyStyle(hInput, hTyping);
        fieldHelper.setReadOnlyStyle(rInput, rTyping);
        fieldHelper.setReadOnlyStyle(kInput, kTyping);
        fieldHelper.setReadOnlyStyle(vInput, vTyping);
        fieldHelper.setReadOnlyStyle(pcInput, pcTyping);
        fieldHelper.setReadOnlyStyle(pbInput, pbTyping);
        massAndDensity.restoreState(savedInstanceState);
        // Replaces the value onCreate chose with the one saved in onSaveInstanceState.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Text is saved for all six fields, derived ones included, though onRestoreInstanceState
        // restores only the entered ones.
        outState.putBoolean("ETh", hTyping);
        outState.putBoolean("ETr", rTyping);
        outState.putBoolean("ETk", kTyping);
        outState.putBoolean("ETV", vTyping);
        outState.putBoolean("ETPc", pcTyping);
        outState.putBoolean("ETPb", pbTyping);
        outState.putString("ETh_s", hInput.getText().toString());
        outState.putString("ETr_s", rInput.getText().toString());
        outState.putString("ETk_s", kInput.getText().toString());
        outState.putString("ETV_s", vInput.getText().toString());
        outState.putString("ETPc_s", pcInput.getText().toString());
        outState.putString("ETPb_s", pbInput.getText().toString());
        massAndDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }

    /**
     * Drives every recalculation: after each edit it runs the full chain and hands the fresh
     * volume to MassAndDensity before the second readInputs.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            validateInputs();
            calculate();
            afterCalculate();
            massAndDensity.setDensity(volume);

            // calculate left derived values in the numeric fields. Running readInputs again makes
            // them hold only the entered values once more, with derived fields back at zero.
            readInputs();


        }
    };

    // Derives the remaining cone values from the first usable pair of entered values.
    public void calculate() {
        // Refreshes the empty, focus and locked flags so the branch tests and updateField see the
        // current field state.
        updateFieldStates();
        // Branches are tried in a fixed order and the first pair of entered, positive values wins.
        // With r, k and h all entered, the r,k branch decides and height is recomputed.
        // updateField still leaves the typed h text alone, since that field is neither empty nor
        // derived.
        if (radius > 0 && slantHeight > 0 && !rEmpty && !kEmpty) {
            // From r and k, h = √(k² − r²). Example r = 3, k = 5: h = 4, V = π·9·4/3 = 12π ≈
            // 37.70, Pc = 15π + 9π = 24π ≈ 75.40, Pb = 15π ≈ 47.12. If r > k the root argument is
            // negative and h is NaN.
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            volume = radius * Math.PI * radius * height / 3;
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;
            lateralSurface = radius * Math.PI * slantHeight;

            // Pb is left to the call at the end of the method.
            updateField("h");
            updateField("V");
            updateField("Pc");
        } else if (radius > 0 && height > 0 && !rEmpty && !hEmpty) {
            // From r and h, k = √(r² + h²), so r = 3, h = 4 gives k = 5 and the same V and Pc as
            // above.
            slantHeight = Math.sqrt(radius * radius + height * height);
            volume = radius * Math.PI * radius * height / 3;
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;
            lateralSurface = radius * Math.PI * slantHeight;


            updateField("k");
            updateField("V");
            updateField("Pc");


        } else if (slantHeight > 0 && height > 0 && !kEmpty && !hEmpty) {
            // From k and h, r = √(k² − h²), so k = 5, h = 4 gives r = 3, and h > k gives NaN.
            radius = Math.sqrt(slantHeight * slantHeight - height * height);
            volume = radius * Math.PI * radius * height / 3;
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;
            lateralSurface = radius * Math.PI * slantHeight;

            updateField("r");
            updateField("V");
            updateField("Pc");


        } else if (height > 0 && volume > 0 && !hEmpty && !vEmpty) {
            // From h and V, since V = πr²h/3, r = √(3V/(πh)). With h = 4, V = 12π this gives r =
            // √9 = 3.
            radius = Math.sqrt(volume * 3 / (height * Math.PI));
            slantHeight = Math.sqrt(radius * radius + height * height);
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;
            lateralSurface = radius * Math.PI * slantHeight;

            updateField("r");
            updateField("k");
            updateField("Pc");

        } else if (height > 0 && totalSurface > 0 && !hEmpty && !pcEmpty) {
            // From h and Pc, squaring Pc − πr² = πr√(r² + h²) leaves Pc² = r²(π²h² + 2πPc). With h
            // = 4, Pc = 24π the root is √(64π²) = 8π, so r = 24π/8π = 3.
            radius = totalSurface / Math.sqrt(height * height * Math.PI * Math.PI + 2 * Math.PI * totalSurface);
            slantHeight = Math.sqrt(radius * radius + height * height);
            volume = radius * Math.PI * radius * height / 3;
            lateralSurface = radius * Math.PI * slantHeight;

            updateField("r");
            updateField("k");
            updateField("V");

        } else if (height > 0 && lateralSurface > 0 && !hEmpty && !pbEmpty) {
            // From h and Pb, Pb² = π²r²(r² + h²) is solved as a quadratic in r². With h = 4, Pb =
            // 15π, √(256π² + 900π²)/(2π) = 17, then r = √(17 − 8) = 3.
            radius = Math.sqrt((-height * height / 2) + Math.sqrt(height * height * height * height * Math.PI * Math.PI + 4 * lateralSurface * lateralSurface) / (2 * Math.PI));
            slantHeight = Math.sqrt(radius * radius + height * height);
            volume = radius * Math.PI * radius * height / 3;
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;

            updateField("r");
            updateField("k");
            updateField("V");
            updateField("Pc");
            // Pb was an input here, so the method returns before the trailing Pb update, as does
            // every branch that reads Pb.
            return;

        } else if (radius > 0 && volume > 0 && !rEmpty && !vEmpty) {
            // From r and V, h = 3V/(πr²), so r = 3, V = 12π gives h = 36π/9π = 4.
            height = volume * 3 / (radius * Math.PI * radius);
            slantHeight = Math.sqrt(radius * radius + height * height);
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;
            lateralSurface = radius * Math.PI * slantHeight;

            updateField("h");
            updateField("k");
            // This branch, like the r,Pc and k,Pc branches, updates Pb itself because it returns
            // early.
            updateField("Pb");
            updateField("Pc");
            return;


        } else if (radius > 0 && totalSurface > 0 && !rEmpty && !pcEmpty) {
            // From r and Pc, Pc = πr(k + r), so k = Pc/(πr) − r. With r = 3, Pc = 24π this gives k
            // = 8 − 3 = 5. When Pc < 2πr², k comes out below r and h is NaN, and validateInputs
            // reports that case.
            slantHeight = (totalSurface / (radius * Math.PI)) - radius;
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            volume = radius * Math.PI * radius * height / 3;
            lateralSurface = radius * Math.PI * slantHeight;


            updateField("h");
            updateField("k");
            updateField("Pb");
            updateField("V");
            return;

        } else if (radius > 0 && lateralSurface > 0 && !rEmpty && !pbEmpty) {
            // From r and Pb, k = Pb/(πr) = 15π/(3π) = 5, then h = 4.
            slantHeight = lateralSurface / (radius * Math.PI);
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            volume = radius * Math.PI * radius * height / 3;
            totalSurface = radius * Math.PI * slantHeight + radius * Math.PI * radius;

            updateField("h");
            updateField("k");
            updateField("Pc");
            updateField("V");
            return;

        } else if (slantHeight > 0 && volume > 0 && !kEmpty && !vEmpty) {
            // From k and V, V = π(k² − h²)h/3 turns into πh³ + 0·h² − πk²h + 3V = 0, which matches
            // these arguments in order.
            double[] roots = PolynomialRoots.solveCubic(Math.PI, 0, -(slantHeight * Math.PI * slantHeight), volume * 3);

            // The first positive root in the returned order becomes h, and each non-positive root
            // before it sets NaN. For k = 5, V = 12π the cubic is h³ − 25h + 36 = 0, with positive
            // roots 4 and −2 + √13 ≈ 1.61, so the root order chooses between two valid cones.
            for (int i = 0; i < roots.length; i++) {
                if (roots[i] > 0) {
                    height = roots[i];
                    break;
                } else {
                    height = Double.NaN;
                }
            }

            // When h is NaN, r and both surfaces follow as NaN.
            radius = Math.sqrt(slantHeight * slantHeight - height * height);
            lateralSurface = radius * Math.PI * slantHeight;
            totalSurface = radius * Math.PI * slantHeight + Math.PI * radius * radius;

            updateField("h");
            updateField("r");
            updateField("Pc");


        } else if (slantHeight > 0 && totalSurface > 0 && !kEmpty && !pcEmpty) {
            // From k and Pc, the quadratic πr² + πkr − Pc = 0 keeps its positive root. With k = 5,
            // Pc = 24π this gives (−5π + 11π)/(2π) = 3.
            radius = (-Math.PI * slantHeight + Math.sqrt(Math.PI * Math.PI * slantHeight * slantHeight + totalSurface * 4 * Math.PI)) / (2 * Math.PI);
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            volume = radius * Math.PI * radius * height / 3;
            lateralSurface = radius * Math.PI * slantHeight;

            updateField("h");
            updateField("r");
            updateField("Pb");
            updateField("V");
            return;

        } else if (slantHeight > 0 && lateralSurface > 0 && !kEmpty && !pbEmpty) {
            // From k and Pb, r = Pb/(πk) = 15π/(5π) = 3.
            radius = lateralSurface / (slantHeight * Math.PI);
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            volume = radius * Math.PI * radius * height / 3;
            totalSurface = radius * Math.PI * slantHeight + Math.PI * radius * radius;

            updateField("h");
            updateField("r");
            updateField("Pc");
            updateField("V");
            return;

        } else if (volume > 0 && totalSurface > 0 && !vEmpty && !pcEmpty) {
            // 226.1946710584651 = 72 * PI
            radius = Math.sqrt((totalSurface * totalSurface + Math.sqrt(totalSurface * totalSurface * totalSurface * totalSurface - 226.1946710584651 * volume * volume * totalSurface)) / (totalSurface * 4 * Math.PI));
            // The radius above is the larger root in r² of 2πPc·r⁴ − Pc²·r² + 9V² = 0. With V =
            // 12π, Pc = 24π, r² is 9 or 3, so r = 3, and here k = 24π/(3π) − 3 = 5. When Pc³ <
            // 72πV² the inner root is NaN, the same bound validateInputs checks.
            slantHeight = totalSurface / (radius * Math.PI) - radius;
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            lateralSurface = radius * Math.PI * slantHeight;
            updateField("r");
            updateField("k");
            updateField("h");
        } else if (volume > 0 && lateralSurface > 0 && !vEmpty && !pbEmpty) {
            // From V and Pb, eliminating h and k gives π²r⁶ − Pb²r² + 9V² = 0, a cubic in r². With
            // Pb = 15π, V = 12π, r² = 9 fits, since 729 − 2025 + 1296 = 0.
            double[] roots = PolynomialRoots.solveCubic(Math.PI * Math.PI, 0, -lateralSurface * lateralSurface, 9 * volume * volume);

            // The first positive root gives r. For the example above, r² ≈ 8.32 is also a positive
            // root, so the returned order decides between r = 3 and about 2.88. With no positive
            // root, r keeps what readInputs left.
            for (int i = 0; i < roots.length; i++) {
                if (roots[i] > 0) {
                    radius = Math.sqrt(roots[i]);

                    break;
                }
            }

            slantHeight = lateralSurface / (radius * Math.PI);
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            totalSurface = radius * Math.PI * slantHeight + Math.PI * radius * radius;
            updateField("r");
            updateField("k");
            updateField("h");
            updateField("Pc");
            return;
        } else if (lateralSurface > 0 && totalSurface > 0 && !pbEmpty && !pcEmpty) {
            // From Pb and Pc, the base area is their difference. πr² = 24π − 15π = 9π gives r = 3,
            // then k = 15π/(3π) = 5.
            radius = Math.sqrt((totalSurface - lateralSurface) / Math.PI);
            slantHeight = lateralSurface / (radius * Math.PI);
            height = Math.sqrt(slantHeight * slantHeight - radius * radius);
            volume = Math.PI * radius * radius * height / 3;

            updateField("r");
            updateField("k");
            updateField("h");
            updateField("V");
            return;
        } else {

            // No pair is usable. Every field still marked derived is handed back with its flag
            // cleared and the value readInputs left for it, which is zero.
            if (hTyping) {
                hTyping = false;
                fieldHelper.setValue(hInput, height, false);
            }
            if (rTyping) {
                rTyping = false;
                fieldHelper.setValue(rInput, radius, false);
            }
            if (kTyping) {
                kTyping = false;
                fieldHelper.setValue(kInput, slantHeight, false);
            }
            if (vTyping) {
                vTyping = false;
                fieldHelper.setValue(vInput, volume, false);
            }
            if (pcTyping) {
                pcTyping = false;
                fieldHelper.setValue(pcInput, totalSurface, false);
            }
            if (pbTyping) {
                pbTyping = false;
                fieldHelper.setValue(pbInput, lateralSurface, false);
            }
            return;
        }
        // Reached only by branches that neither read Pb nor updated it themselves, so every
        // successful branch ends with Pb considered.
        updateField("Pb");
    }

    public void afterCalculate() {

    }

    /**
     * Parses each field that is neither empty nor derived. All six values are zeroed first so
     * nothing from the previous pass survives, and unparsable text gets an error and stays at
     * zero.
     */
    public void readInputs() {
        updateFieldStates();
        height = 0;
        radius = 0;
        slantHeight = 0;
        volume = 0;
        totalSurface = 0;
        lateralSurface = 0;

        if (!hEmpty && !hTyping) {
            try {
                String hStr = getInputText(hInput);
                height = Double.parseDouble(hStr);
            } catch (NumberFormatException e) {
                hInput.setError(getString(R.string.wprowadz_poprawna_liczba));
                height = 0;

            }
        } else {
            height = 0;
        }
        if (!rEmpty && !rTyping) {
            try {
                String rStr = getInputText(rInput);
                radius = Double.parseDouble(rStr);
            } catch (NumberFormatException e) {
                rInput.setError(getString(R.string.wprowadz_poprawna_liczba));
                radius = 0;

            }
        } else {
            radius = 0;
        }

        if (!kEmpty && !kTyping) {
            try {
                String kStr = getInputText(kInput);
                slantHeight = Double.parseDouble(kStr);
            } catch (NumberFormatException e) {
                kInput.setError(getString(R.string.wprowadz_poprawna_liczba));
                slantHeight = 0;

            }
        } else {
            slantHeight = 0;

        }
        if (!vEmpty && !vTyping) {
            try {
                String vStr = getInputText(vInput);
                volume = Double.parseDouble(vStr);
            } catch (NumberFormatException e) {
                vInput.setError(getString(R.string.wprowadz_poprawna_liczba));
                volume = 0;
            }
        } else {
            volume = 0;
        }

        if (!pcEmpty && !pcTyping) {
            try {
                String pcStr = getInputText(pcInput);
                totalSurface = Double.parseDouble(pcStr);
            } catch (NumberFormatException e) {
                pcInput.setError(getString(R.string.wprowadz_poprawna_liczba));
                totalSurface = 0;
            }
        } else {
            totalSurface = 0;
        }

        if (!pbEmpty && !pbTyping) {
            try {
                String pbStr = getInputText(pbInput);
                lateralSurface = Double.parseDouble(pbStr);
            } catch (NumberFormatException e) {
                pbInput.setError(getString(R.string.wprowadz_poprawna_liczba));
                lateralSurface = 0;
            }
        } else {
            lateralSurface = 0;
        }
    }


    /**
     * Checks each pair of entered positive values against a bound that the cone shape imposes. The
     * message goes on whichever field of the pair has focus, showing the limit computed from the
     * other value. Pairs that include a derived field are skipped.
     */
    public void validateInputs() {
        // All six errors are cleared first, so each pass starts with no error shown.
        kInput.setError(null);
        hInput.setError(null);
        rInput.setError(null);
        vInput.setError(null);
        pcInput.setError(null);
        pbInput.setError(null);

        // Only k, h and r get a sign check.
        if (slantHeight < 0) {
            kInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (height < 0) {
            hInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (radius < 0) {
            rInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // h < k and r < k, since k is the hypotenuse over r and h. For example k = 5 with h = 5 is
        // rejected, and the limit shown is the other field's value.
        if (slantHeight <= height && hFocused && slantHeight > 0 && height > 0 && !kTyping && !hTyping) {
            hInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + formatter.formatDecimal(slantHeight));
        }
        if (slantHeight <= height && kFocused && height > 0 && slantHeight > 0 && !kTyping && !hTyping) {
            kInput.setError(getString(R.string.tworzaca_k_musi_byc_wieksza_h) + formatter.formatDecimal(height));
        }
        if (slantHeight <= radius && rFocused && slantHeight > 0 && radius > 0 && !kTyping && !rTyping) {
            rInput.setError(getString(R.string.promien_r_musi_byc_mniejszy_k) + formatter.formatDecimal(slantHeight));

        }
        if (slantHeight <= radius && kFocused && radius > 0 && slantHeight > 0 && !kTyping && !rTyping) {
            kInput.setError(getString(R.string.tworzaca_k_musi_byc_wieksza_r) + formatter.formatDecimal(radius));
        }

        // Pc = πr(r + k) exceeds 2πr² because k > r. For r = 3 the least Pc is 18π ≈ 56.55, and
        // the radius limit shown is √(Pc/(2π)).
        if (totalSurface < (radius * Math.PI * 2 * radius) && pcFocused && radius > 0 && totalSurface > 0 && !pcTyping && !rTyping) {
            pcInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(radius * Math.PI * 2 * radius));
        }

        if (totalSurface < (radius * Math.PI * 2 * radius) && rFocused && radius > 0 && totalSurface > 0 && !pcTyping && !rTyping) {
            rInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt(totalSurface / (Math.PI * 2))));
        }
        // Pb = πrk exceeds πr², and the radius limit shown is √(Pb/π).
        if (lateralSurface < (radius * Math.PI * radius) && pbFocused && radius > 0 && lateralSurface > 0 && !pbTyping && !rTyping) {
            pbInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(radius * (radius * Math.PI)));
        }

        if (lateralSurface < (radius * Math.PI * radius) && rFocused && radius > 0 && lateralSurface > 0 && !pbTyping && !rTyping) {
            rInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt(lateralSurface / Math.PI)));
        }


        // For a fixed k the volume peaks at h = k/√3 with V = 2πk³/(9√3). For k = 3 that allows at
        // most about 10.88, and the k limit below inverts this with a cube root.
        if (((slantHeight * Math.PI * 2 * slantHeight * slantHeight) < (Math.sqrt(3) * 9 * volume)) && vFocused && slantHeight > 0 && volume > 0 && !vTyping && !kTyping) {
            vInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(slantHeight * Math.PI * 2 * slantHeight * slantHeight / (Math.sqrt(3) * 9)));
        }
        if (((slantHeight * Math.PI * 2 * slantHeight * slantHeight) < (Math.sqrt(3) * 9 * volume)) && kFocused && slantHeight > 0 && volume > 0 && !vTyping && !kTyping) {
            kInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.cbrt((Math.sqrt(3) * 9 * volume / (2 * Math.PI)))));
        }
        // Since r < k, Pc = πr(r + k) stays below 2πk² and Pb = πrk stays below πk². The k limits
        // shown are √(Pc/(2π)) and √(Pb/π).
        if (((slantHeight * Math.PI * 2 * slantHeight) < totalSurface) && pcFocused && slantHeight > 0 && totalSurface > 0 && !pcTyping && !kTyping) {
            pcInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(slantHeight * Math.PI * 2 * slantHeight));
        }
        if (((slantHeight * Math.PI * 2 * slantHeight) < totalSurface) && kFocused && slantHeight > 0 && totalSurface > 0 && !pcTyping && !kTyping) {
            kInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.sqrt(totalSurface / (Math.PI * 2))));
        }
        if (((slantHeight * Math.PI * slantHeight) < lateralSurface) && pbFocused && slantHeight > 0 && lateralSurface > 0 && !pbTyping && !kTyping) {
            pbInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(slantHeight * Math.PI * slantHeight));
        }
        if (((slantHeight * Math.PI * slantHeight) < lateralSurface) && kFocused && slantHeight > 0 && lateralSurface > 0 && !pbTyping && !kTyping) {
            kInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.sqrt(lateralSurface / (Math.PI))));
        }

        // 226.1946710584651 = 72 * PI
        if (((totalSurface * totalSurface * totalSurface) < (volume * 226.1946710584651 * volume)) && pcFocused && volume > 0 && totalSurface > 0 && !pcTyping && !vTyping) {
            // Pc³ must reach 72πV². For V = 12π that needs Pc of about 68.51, which the 3-4-5
            // cone's 24π ≈ 75.40 meets.
            pcInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.cbrt(volume * 226.1946710584651 * volume)));
        }
        if (((totalSurface * totalSurface * totalSurface) < (volume * 226.1946710584651 * volume)) && vFocused && volume > 0 && totalSurface > 0 && !pcTyping && !vTyping) {
            vInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt((totalSurface * totalSurface * totalSurface) / 226.1946710584651)));
        }

        // Pb < Pc < 2Pb, because Pc − Pb = πr² is positive and smaller than Pb = πrk. Both ends
        // count as errors, and the 3-4-5 cone sits at 15π < 24π < 30π.
        if (totalSurface <= lateralSurface && pcFocused && totalSurface > 0 && lateralSurface > 0 && !pcTyping && !pbTyping) {
            pcInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(lateralSurface));
        }
        if (totalSurface <= lateralSurface && pbFocused && totalSurface > 0 && lateralSurface > 0 && !pcTyping && !pbTyping) {
            pbInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(totalSurface));
        }
        if (totalSurface >= (lateralSurface * 2) && pcFocused && totalSurface > 0 && lateralSurface > 0 && !pcTyping && !pbTyping) {
            pcInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(lateralSurface * 2));
        }
        if (totalSurface >= (lateralSurface * 2) && pbFocused && totalSurface > 0 && lateralSurface > 0 && !pcTyping && !pbTyping) {
            pbInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(totalSurface / 2));
        }

        // 21584.824825182426 = 4 * 546.75 * PI * PI
        if ((volume * 21584.824825182426 * volume * volume * volume) >= (lateralSurface * 4 * lateralSurface * lateralSurface * lateralSurface * lateralSurface * lateralSurface) && pbFocused && lateralSurface > 0 && volume > 0 && !vTyping && !pbTyping) {
            // Dividing out the 4 in the constant comment, the pair fails when Pb⁶ ≤ 546.75·π²·V⁴.
            // The Pb limit shown is the sixth root of that product, written as a cube root. The
            // 3-4-5 cone passes narrowly: 15⁶ = 11390625 against 546.75·12⁴ = 11337408, both times
            // π⁶.
            pbInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.cbrt(Math.sqrt(546.75) * Math.PI * volume * volume)));
        }
        // The V limit is the same bound solved for V, √(Pb³/(√546.75·π)).
        if ((21584.824825182426 * volume * volume * volume * volume) >= (4 * lateralSurface * lateralSurface * lateralSurface * lateralSurface * lateralSurface * lateralSurface) && vFocused && lateralSurface > 0 && volume > 0 && !vTyping && !pbTyping) {
            vInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt((lateralSurface * lateralSurface * lateralSurface) / (Math.sqrt(546.75) * Math.PI))));
        }
    }

    /**
     * Reads text and focus of all six fields each time, and has to run before readInputs,
     * calculate and updateField use the flags.
     */
    public void updateFieldStates() {
        hEmpty = hInput.getText().toString().isEmpty();
        rEmpty = rInput.getText().toString().isEmpty();
        kEmpty = kInput.getText().toString().isEmpty();
        vEmpty = vInput.getText().toString().isEmpty();
        pcEmpty = pcInput.getText().toString().isEmpty();
        pbEmpty = pbInput.getText().toString().isEmpty();

        hFocused = hInput.isFocused();
        rFocused = rInput.isFocused();
        kFocused = kInput.isFocused();
        vFocused = vInput.isFocused();
        pcFocused = pcInput.isFocused();
        pbFocused = pbInput.isFocused();

        hLocked = hEmpty || hTyping;
        rLocked = rEmpty || rTyping;
        kLocked = kEmpty || kTyping;
        vLocked = vEmpty || vTyping;
        pcLocked = pcEmpty || pcTyping;
        pbLocked = pbEmpty || pbTyping;
    }

    /**
     * Writes one derived value. A locked, unfocused field is filled and marked derived, a derived
     * field that now has focus is handed back with its flag cleared, and an entered field is left
     * alone. Keys are "h", "r", "k", "V", "Pc" and "Pb", and any other string does nothing.
     */
    public void updateField(String singleLetter) {

        switch (singleLetter) {
            case "h":
                if (hLocked && !hFocused) {
                    hTyping = true;
                    // The third argument to setValue always matches the flag just set.
                    fieldHelper.setValue(hInput, height, true);
                } else if (hTyping) {
                    hTyping = false;
                    fieldHelper.setValue(hInput, height, false);
                }
                break;

            case "r":
                if (rLocked && !rFocused) {
                    rTyping = true;
                    fieldHelper.setValue(rInput, radius, true);
                } else if (rTyping) {
                    rTyping = false;
                    fieldHelper.setValue(rInput, radius, false);
                }
                break;

            case "k":
                if (kLocked && !kFocused) {
                    kTyping = true;
                    fieldHelper.setValue(kInput, slantHeight, true);
                } else if (kTyping) {
                    kTyping = false;
                    fieldHelper.setValue(kInput, slantHeight, false);
                }
                break;

            case "V":
                if (vLocked && !vFocused) {
                    vTyping = true;
                    fieldHelper.setValue(vInput, volume, true);
                } else if (vTyping) {
                    vTyping = false;
                    fieldHelper.setValue(vInput, volume, false);
                }
                break;

            case "Pc":
                if (pcLocked && !pcFocused) {
                    pcTyping = true;
                    fieldHelper.setValue(pcInput, totalSurface, true);
                } else if (pcTyping) {
                    pcTyping = false;
                    fieldHelper.setValue(pcInput, totalSurface, false);
                }
                break;

            case "Pb":
                if (pbLocked && !pbFocused) {
                    pbTyping = true;
                    fieldHelper.setValue(pbInput, lateralSurface, true);
                } else if (pbTyping) {
                    pbTyping = false;
                    fieldHelper.setValue(pbInput, lateralSurface, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
