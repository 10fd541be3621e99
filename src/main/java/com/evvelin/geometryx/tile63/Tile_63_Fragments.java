/*
 * Calculator screen for a spiral whose radius grows as r = a·θ, with five linked inputs: a, r, n,
 * φ in degrees and r1, where r = a·φ in radians, r1 = 2π·a and n = φ/360. Each keystroke runs the
 * shared TextWatcher, which follows a fixed order. readInputs parses only user-typed fields,
 * showRangeErrors flags negatives, and recalculate solves the rest from the first usable pair and
 * writes the results back through syncField. updateResults then fills the result views, and a
 * final readInputs resets the parsed values. The editing flags mark fields the app filled itself,
 * decide which fields may be overwritten, and survive rotation through the saved instance state.
 */
package com.evvelin.geometryx.tile63;

import static java.lang.Math.PI;
import static java.lang.Math.log;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Tile_63_Fragments extends BaseActivity {

    /**
     * Passed to the keyboard controller and used in onCreate for the hint animation, touch
     * effects, instruction text and favourite button.
     */
    MainScreenController adHelper;
    // Referencja do obsługi klawiatury
    KeyboardController keyboardHelper;
    // Referencja do formatera liczb rzeczywistych
    GeometryFormatter precisionFormatter;
    // Referencja do klasy obsługującej pola wejściowe
    FieldStyler inputFieldHelper;

    /**
     * Numeric values of the five inputs, with φ in degrees; between keystrokes they hold only
     * user-typed values, because app-filled fields are read back as 0.
     */
    double lengthA, lengthR, lengthN, angleFi, lengthR1;
    /**
     * Results filled by updateResults; area and segmentArc are only reassigned under conditions,
     * so they can still hold a value from an earlier pass.
     */
    double area, perimeter, segmentLength, segmentArc, curvature;

    /**
     * Number of decimal places, set from the myPrecision preference (default 3) when that
     * preference changes.
     */
    int precision;
    SharedPreferences preferences;
    EditText inputA, inputR, inputN, inputFi, inputR1;
    TextView areaView, perimeterView, curvatureView;
    TextView segmentArcView, segmentLengthView;
    /**
     * True while the field holds a value the app computed rather than one the user typed; set and
     * cleared by syncField and by the fallback branch of recalculate.
     */
    boolean editingA, editingR, editingN, editingFi, editingR1;
    boolean emptyA, emptyR, emptyN, emptyFi, emptyR1;
    /**
     * Locked means empty or app-filled, so syncField may write a computed value into that field.
     */
    boolean lockedA, lockedR, lockedN, lockedFi, lockedR1;
    /**
     * A focused field is never taken over by syncField, even when it is locked.
     */
    boolean focusedA, focusedR, focusedN, focusedFi, focusedR1;
    /**
     * A single watcher shared with KeyboardController and FieldStyler; it is created as a field
     * initializer, so it already exists when onCreate hands it out.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Order matters: parse, flag negatives, solve, show results, then parse again.
            // showRangeErrors clears every error, so the trailing readInputs restores any
            // invalid-number error it removed. That final pass also returns the computed fields to
            // 0 after updateResults has used them.
            readInputs();
            showRangeErrors();
            recalculate();
            updateResults();
            readInputs();
        }
    };
    /**
     * Read once in onCreate and used both to pick the keyboard layout and to decide how φ is
     * parsed, so a change to it recreates the activity.
     */
    boolean angleMinSec;
    /**
     * Transition name for the header image, taken from the launching intent or the saved state.
     */
    int transitionPos;
    /**
     * Kept in a field so onDestroy can unregister the same instance it registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private void onPreferenceChanged(
            @NonNull SharedPreferences sharedPreferences,
            @NonNull String key) {

        // A new precision reruns the whole watcher pipeline so every shown value is reformatted.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            precisionFormatter.setPrecision(precision);
            readInputs();
            showRangeErrors();
            recalculate();
            updateResults();
            readInputs();
        }
        // The angle mode is only read in onCreate, so the activity is rebuilt to apply it.
        if (key.equals("isAngleMinSecOn")) {
            recreate();
        }
    }

    /**
     * Tries pairs of positive, non-empty user inputs in a fixed priority order; the first matching
     * pair fixes all five values, and the others are written back with syncField. The pairs n with
     * φ and a with r1 are not tried, because φ = 360·n and r1 = 2π·a tie each to the other; on
     * their own they fall to the last branch.
     */
    public void recalculate(){
        // Refreshes the empty, focused and locked flags before any syncField call reads them.
        updateInputState();

        // Example: a = 1 and n = 2 give r1 = 2π ≈ 6.283, r ≈ 12.566 and φ = toDegrees(12.566) =
        // 720. This branch and the r with r1 branch do not return, so they reach the syncField for
        // fi at the end.
        if(lengthN > 0 && lengthA > 0 && !emptyN && !emptyA){
            lengthR1 = lengthA * toRadians(360);
            lengthR = lengthN  * lengthR1;
            angleFi = toDegrees(lengthR/lengthA);
            syncField("r");
            syncField("r1");
        } else if (lengthN > 0 && lengthR > 0 && !emptyN && !emptyR) {
            lengthR1 = lengthR / lengthN;
            angleFi = 360 * lengthN;
            lengthA = lengthR/toRadians(360 * lengthN);
            syncField("a");
            syncField("fi");
            syncField("r1");
            return;
        } else if (lengthN > 0 && lengthR1 > 0 && !emptyN && !emptyR1) {
            angleFi = 360 * lengthN;
            lengthA= lengthR1 / toRadians(360);
            lengthR = lengthN * lengthR1;
            syncField("a");
            syncField("fi");
            syncField("r");
            return;
        } else if (lengthA > 0 && lengthR > 0 && !emptyA && !emptyR) {
            angleFi = toDegrees(lengthR / lengthA);
            lengthN= angleFi / 360;
            lengthR1 = lengthA * toRadians(360);
            syncField("n");
            syncField("fi");
            syncField("r1");
            return;
        } else if (lengthA > 0 && angleFi > 0 && !emptyA && !emptyFi) {
            lengthR = lengthA * toRadians(angleFi);
            lengthN = angleFi / 360;
            lengthR1 = lengthA * toRadians(360);
            syncField("n");
            syncField("r");
            syncField("r1");
            return;
        } else if (lengthR > 0 && angleFi > 0 && !emptyR && !emptyFi) {
            lengthA = lengthR / toRadians(angleFi);
            lengthN = angleFi / 360;
            lengthR1 = lengthA * toRadians(360);
            syncField("n");
            syncField("a");
            syncField("r1");
            return;
        } else if (lengthR > 0 && lengthR1 > 0 && !emptyR && !emptyR1) {
            lengthN = lengthR / lengthR1;
            angleFi = lengthN * 360;
            lengthA = lengthR1 / toRadians(360);
            syncField("n");
            syncField("a");
        } else if (angleFi > 0 && lengthR1 > 0 && !emptyFi && !emptyR1) {
            lengthN = angleFi / 360;
            lengthA = lengthR1 / toRadians(360);
            lengthR = lengthR1 * lengthN;
            syncField("n");
            syncField("a");
            syncField("r");
            return;
        } else {
            if (editingA) {
                editingA = false;
                inputFieldHelper.setValue(inputA, lengthA, false);
            }
            if (editingR) {
                editingR = false;
                inputFieldHelper.setValue(inputR, lengthR, false);
            }
            if (editingN) {
                editingN = false;
                inputFieldHelper.setValue(inputN, lengthN, false);
            }
            if (editingFi) {
                editingFi = false;
                inputFieldHelper.setValue(inputFi, angleFi, false);
            }
            if (editingR1) {
                editingR1 = false;
                inputFieldHelper.setValue(inputR1, lengthR1, false);
            }
            //try auxilary
            if (lengthN > 0 && !emptyN){
                angleFi = 360 * lengthN;
                syncField("fi");
            } else if (angleFi > 0 && !emptyFi){
                lengthN = angleFi / 360;
                syncField("n");
            }
            if (lengthA > 0 && !emptyA) {
                lengthR1 = lengthA * toRadians(360);
                syncField("r1");
            } else if (lengthR1 > 0 && !emptyR1) {
                lengthA = lengthR1/ toRadians(360);
                syncField("a");
            }
            return;
        }
        syncField("fi");
    }

    /**
     * Uses the values recalculate just solved, so it must run before the trailing readInputs
     * resets them; θ below is φ converted to radians.
     */
    public void updateResults() {
        // Arc length from the start of the spiral up to θ.
        segmentLength = arcIntegral(toRadians(angleFi));
        // Up to one turn the result is the arc plus r; beyond one turn it is the arc over the last
        // turn, L(θ) − L(θ − 2π), plus r1. Example with a = 1 and n = 0.5: θ = π, L(π) ≈ 6.110 and
        // r = π, so the result is about 9.252.
        perimeter = lengthN <= 1 ? arcIntegral(toRadians(angleFi)) + lengthR : arcIntegral(toRadians(angleFi)) - arcIntegral(toRadians(angleFi - 360)) + lengthR1;
        // segmentArc is only reassigned above 180°; at or below 180° the view is blanked by the
        // check further down.
        if(angleFi > 180){
            segmentArc = lengthA * toRadians(angleFi) + lengthA * toRadians(angleFi - 180);
        }
        // Evaluates (2 + θ²) / (a·(1 + θ²)^(3/2)); when a = 0 the denominator is 0, and that case
        // is blanked when shown.
        curvature = (2 + (toRadians(angleFi) * toRadians(angleFi))) / (lengthA * sqrt((1 + (toRadians(angleFi) * toRadians(angleFi))) * (1 + (toRadians(angleFi) * toRadians(angleFi))) * (1 + (toRadians(angleFi) * toRadians(angleFi)))));
        //Pole
        if(lengthN == (int)lengthN && lengthN > 0){
            area = ((41.341702240399755) * lengthA * lengthA);
            for(int n = 2; n <= lengthN; n++){
                area = area + (((n-1)*8)*PI*PI*PI*lengthA*lengthA);
            }
        }
        // A non-whole n blanks the view even though area may still hold an earlier value.
        if(area <= 0 || lengthN != (int)lengthN){
            areaView.setText(" ");
        } else {
            areaView.setText(precisionFormatter.formatDecimal(area));
        }

        // A single space, rather than empty text, blanks each result that is not positive.
        if (perimeter <= 0) {
            perimeterView.setText(" ");
        } else {
            perimeterView.setText(precisionFormatter.formatDecimal(perimeter));
        }

        if (segmentLength <= 0) {
            segmentLengthView.setText(" ");
        } else {
            segmentLengthView.setText(precisionFormatter.formatDecimal(segmentLength));
        }

        if (segmentArc <= 0 || angleFi <= 180) {
            segmentArcView.setText(" ");
        } else {
            segmentArcView.setText(precisionFormatter.formatDecimal(segmentArc));
        }

        if (curvature <= 0 || lengthA == 0) {
            curvatureView.setText(" ");
        } else {
            curvatureView.setText(precisionFormatter.formatDecimal(curvature));
        }
    }

    /**
     * Only user-owned fields are parsed; empty or app-filled fields read as 0, so recalculate sees
     * only the typed values. Text that fails to parse also reads as 0 and marks its field with an
     * error. Negative numbers parse normally and are left for showRangeErrors to flag.
     */
    public void readInputs(){
        updateInputState();
        lengthA = 0;
        lengthR = 0;
        lengthN = 0;
        angleFi = 0;
        lengthR1 = 0;

        if (!emptyA && !editingA) {
            try{
                lengthA = Double.parseDouble(getInputText(inputA));
            } catch (NumberFormatException ignored) {
                lengthA = 0;
                inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            lengthA = 0;
        }
        if (!emptyR && !editingR) {
            try{
                lengthR = Double.parseDouble(getInputText(inputR));
            } catch (NumberFormatException ignored) {
                lengthR = 0;
                inputR.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            lengthR = 0;
        }
        if (!emptyN && !editingN) {
            try{
                lengthN = Double.parseDouble(getInputText(inputN));
            } catch (NumberFormatException ignored) {
                lengthN = 0;
                inputN.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            lengthN = 0;
        }
        if (!emptyFi && !editingFi) {
            try{
                // In minutes and seconds mode the text goes through parseAngle, and any
                // NumberFormatException it throws is handled the same way.
                angleFi = angleMinSec ? parseAngle(inputFi) : Double.parseDouble(getInputText(inputFi));
            } catch (NumberFormatException ignored) {
                angleFi = 0;
                inputFi.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleFi = 0;
        }
        if (!emptyR1 && !editingR1) {
            try{
                lengthR1 = Double.parseDouble(getInputText(inputR1));
            } catch (NumberFormatException ignored) {
                lengthR1 = 0;
                inputR1.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            lengthR1 = 0;
        }
    }

    /**
     * Arc length of r = a·θ from 0 to θ, computed as (a/2)·(θ·√(θ² + 1) + ln(θ + √(θ² + 1))). It
     * reads lengthA, so a must already be solved. Example: a = 1 and θ = π give about 6.110.
     */
    public double arcIntegral(double theta){
        return (lengthA/2) * ((theta * sqrt(theta*theta + 1)) + log(theta + sqrt(theta*theta + 1)));
    }

    /**
     * Clears every field error first, then flags each negative value. It relies on readInputs
     * having run just before, when app-filled fields hold 0 and are never flagged.
     */
    public void showRangeErrors(){
        inputA.setError(null);
        inputR.setError(null);
        inputN.setError(null);
        inputFi.setError(null );
        inputR1.setError(null );
        if(lengthA < 0){
            inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) +"0" );
        }
        if(lengthR < 0){
            inputR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0" );
        }
        if(lengthN < 0){
            inputN.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0" );
        }
        if(angleFi < 0){
            inputFi.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0" );
        }
        if(lengthR1 < 0){
            inputR1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0" );
        }
    }

    /**
     * Must run after any change to the editing flags and before syncField, which reads the locked
     * and focused values stored here.
     */
    public void updateInputState(){
        emptyA = inputA.getText().toString().isEmpty();
        emptyR = inputR.getText().toString().isEmpty();
        emptyN = inputN.getText().toString().isEmpty();
        emptyFi = inputFi.getText().toString().isEmpty();
        emptyR1 = inputR1.getText().toString().isEmpty();

        focusedA = inputA.isFocused();
        focusedR = inputR.isFocused();
        focusedN = inputN.isFocused();
        focusedFi = inputFi.isFocused();
        focusedR1 = inputR1.isFocused();

        lockedA = (emptyA || editingA);
        lockedR = (emptyR || editingR);
        lockedN = (emptyN || editingN);
        lockedFi = (emptyFi || editingFi);
        lockedR1 = (emptyR1 || editingR1);
    }

    /**
     * Writes a solved value into the named field only if that field is locked and not focused,
     * marking it app-filled; a non-positive value claims the field but leaves its text unchanged.
     * If the user has since focused or filled an app-filled field, the field is released and
     * rewritten with editing off. The boolean passed to the setter follows the new editing state,
     * and an unknown name does nothing.
     */
    public void syncField(String type) {
        switch (type) {
            case "a":
                if (lockedA && !focusedA) {
                    editingA = true;
                    if (lengthA > 0) {
                        inputFieldHelper.setValue(inputA, lengthA, true);
                    }
                } else {
                    if (editingA) {
                        editingA = false;
                        inputFieldHelper.setValue(inputA, lengthA, false);
                    }
                }
                break;

            case "r":
                if (lockedR && !focusedR) {
                    editingR = true;
                    if (lengthR > 0) {
                        inputFieldHelper.setValue(inputR, lengthR, true);
                    }
                } else {
                    if (editingR) {
                        editingR = false;
                        inputFieldHelper.setValue(inputR, lengthR, false);
                    }
                }
                break;

            case "n":
                if (lockedN && !focusedN) {
                    editingN = true;
                    if (lengthN > 0) {
                        inputFieldHelper.setValue(inputN, lengthN, true);
                    }
                } else {
                    if (editingN) {
                        editingN = false;
                        inputFieldHelper.setValue(inputN, lengthN, false);
                    }
                }
                break;

            // φ goes through setNumericValue instead of setValue.
            case "fi":
                if (lockedFi && !focusedFi) {
                    editingFi = true;
                    if (angleFi > 0) {
                        inputFieldHelper.setNumericValue(inputFi, angleFi, true);
                    }
                } else {
                    if (editingFi) {
                        editingFi = false;
                        inputFieldHelper.setNumericValue(inputFi, angleFi, false);
                    }
                }
                break;

            case "r1":
                if (lockedR1 && !focusedR1) {
                    editingR1 = true;
                    if (lengthR1 > 0) {
                        inputFieldHelper.setValue(inputR1, lengthR1, true);
                    }
                } else {
                    if (editingR1) {
                        editingR1 = false;
                        inputFieldHelper.setValue(inputR1, lengthR1, false);
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Przycisk wstecz powoduje jedynie schowanie klawiatury
            if(keyboardHelper.isKeyboardVisible()){
                keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Przywrócenie stanu aktywności dla pola ETa
        this.editingA = savedInstanceState.getBoolean("ETa");
        this.editingR = savedInstanceState.getBoolean("ETr");
        this.editingN = savedInstanceState.getBoolean("ETn");
        this.editingFi = savedInstanceState.getBoolean("ETfi");
        this.editingR1 = savedInstanceState.getBoolean("ETr1");
        // Przywrócenie zawartości pola ETa
        if (!this.editingA) {
            this.inputA.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!this.editingR) {
            this.inputR.setText(savedInstanceState.getString("ETr_s"));
        }
        if (!this.editingN) {
            this.inputN.setText(savedInstanceState.getString("ETn_s"));
        }
        if (!this.editingFi) {
            this.inputFi.setText(savedInstanceState.getString("ETfi_s"));
        }
        if (!this.editingR1) {
            this.inputR1.setText(savedInstanceState.getString("ETr1_s"));
        }
        inputFieldHelper.setReadOnlyStyle(inputA, this.editingA);
        inputFieldHelper.setReadOnlyStyle(inputR, this.editingR);
        inputFieldHelper.setReadOnlyStyle(inputN, this.editingN);
        inputFieldHelper.setReadOnlyStyle(inputFi, this.editingFi);
        inputFieldHelper.setReadOnlyStyle(inputR1, this.editingR1);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Zapisanie stanu aktywności dla pola ETa
        outState.putBoolean("ETa", this.editingA);
        outState.putBoolean("ETr", this.editingR);
        outState.putBoolean("ETn", this.editingN);
        outState.putBoolean("ETfi", this.editingFi);
        outState.putBoolean("ETr1", this.editingR1);
        // Zapisanie zawartości pola ETa
        outState.putString("ETa_s", this.inputA.getText().toString());
        outState.putString("ETr_s", this.inputR.getText().toString());
        outState.putString("ETn_s", this.inputN.getText().toString());
        outState.putString("ETfi_s", this.inputFi.getText().toString());
        outState.putString("ETr1_s", this.inputR1.getText().toString());
        // Zapamiętanie pozycji startowej animacji
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_63_start);
        //animacja
        Bundle b = getIntent().getExtras();
        if(b != null){
            transitionPos = b.getInt("TRANSITION_POS");
        } else if(bundle != null){
            transitionPos = bundle.getInt("TRANS_VIEW");
        }
        //animacja
        if(Build.VERSION.SDK_INT >= 21) {
            final String transition = String.valueOf(transitionPos);
            final ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(transition);
            //jesli animacja ON to animacja slajd
            if (preferences.getBoolean("isOn", true)){
                Slide transitionExitSlide = new Slide(Gravity.BOTTOM);
                transitionExitSlide.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they do not slide with
                // the content.
                transitionExitSlide.excludeTarget(android.R.id.statusBarBackground, true);
                transitionExitSlide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(transitionExitSlide);
                getWindow().setExitTransition(transitionExitSlide);
            }
        }
        new FormulaView(this, R.string.path_f63);
        adHelper = new MainScreenController(this);
        // Obiekt formatujący
        precisionFormatter = new GeometryFormatter(this);
        // Rejestracja listenera
        preferenceListener = this::onPreferenceChanged;
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        //wszystkie EditText
        inputA = findViewById(R.id.et_a);
        inputR = findViewById(R.id.et_r);
        inputN = findViewById(R.id.et_n);
        inputFi = findViewById(R.id.et_fi);
        inputR1 = findViewById(R.id.et_r1);
        //zdefiiuj TextView ze wynikami
        areaView = findViewById(R.id.equals_A);
        perimeterView = findViewById(R.id.equals_p);
        curvatureView = findViewById(R.id.equals_k);
        segmentLengthView = findViewById(R.id.equals_l);
        segmentArcView = findViewById(R.id.equals_D);

        // Fixed for this activity instance, so the keyboard layout and the parsing of φ stay
        // consistent until a recreate.
        angleMinSec = preferences.getBoolean("isAngleMinSecOn", false);
        int keyboardXmlId = angleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;

        /* Obsługa klawiatury */
        keyboardHelper = new KeyboardController(this, keyboardXmlId, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), adHelper);
        keyboardHelper.attachTo(inputA);
        keyboardHelper.attachTo(inputR);
        keyboardHelper.attachTo(inputN);
        keyboardHelper.attachTo(inputFi);
        keyboardHelper.attachTo(inputR1);
        // Pole wejściowe stylized
        inputFieldHelper = new FieldStyler(this, textWatcher, precisionFormatter);
        // Formatowanie indeksów dolnych i górnych w teoretycznych prostokątach
        TextView r1View = findViewById(R.id.tv_r1);
        TextView fiView = findViewById(R.id.tv_fi);
        // The labels use HTML-like markup for the subscript 1 on r and the superscript o on φ.
        r1View.setText(inputFieldHelper.toSpanned("r<sub><small>1</small></sub>="));
        fiView.setText(inputFieldHelper.toSpanned("\u03c6<sup><small>o</small></sup>="));
        // Ustawienie tej samej liczby wierszy
        r1View.setMinLines(2);
        fiView.setMinLines(2);
        adHelper.playHintAnimation();
        adHelper.setupTouchEffects();
        new ToolbarController(this);
        adHelper.updateInstructionText(2);
        adHelper.showFavouriteButton(62);
    }
}
