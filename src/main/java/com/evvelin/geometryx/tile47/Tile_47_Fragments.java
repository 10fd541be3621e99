/*
 * Calculates a cylinder cut by a slanted plane from three of its dimensions: radius r, side
 * heights h1 and h2, mean height H, and semi-axis a of the elliptical cut face, related by H =
 * (h1+h2)/2 and a² = r² + ((h2−h1)/2)². Each edit runs the shared text watcher: it parses the
 * typed fields, validates them, solves for the missing dimensions, writes those back into their
 * fields, shows volume and areas, and passes the volume to the mass calculator. A field filled by
 * the solver is marked pending and is skipped when parsing. It is released when the user focuses
 * it or when the inputs no longer determine it. The pending flags, zero flags and typed texts
 * survive recreation through the saved-instance bundle.
 */
package com.evvelin.geometryx.tile47;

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

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

import java.util.Objects;

public class Tile_47_Fragments extends BaseActivity {

    SharedPreferences preferences;
    /**
     * Kept in a field rather than passed inline, because SharedPreferences does not hold a strong
     * reference to registered listeners; it is also needed to unregister in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Decimal precision from the "myPrecision" setting, handed to the formatter; 3 when the
     * setting is absent.
     */
    int precision;
    /**
     * Reacts to setting changes while the screen is open; rlMass is the mass section, captured by
     * the listener lambda in onCreate.
     */
    private void onSettingChanged(RelativeLayout rlMass, SharedPreferences sp, String key){
        if(key.equals("myPrecision")){
            precision = sp.getInt(key, 3);
            formatter.setPrecision(precision);
            // Reruns the same pipeline as the text watcher so every shown value is reformatted
            // with the new precision.
            readInputs();
            validateFields();
            solve();
            updateResults();
            massCalculator.setDensity(volume);
            readInputs();
        }

        // Shows or hides the mass and density section as the setting flips.
        if(key.equals("isMassOn")){
            boolean isMassOn = sp.getBoolean(key, false);
            if(isMassOn){
                rlMass.setVisibility(View.VISIBLE);
            }else{
                rlMass.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Becomes the transition name of the shared image; read from the intent extra or the saved
     * state and saved again for recreation.
     */
    int transitionPos;
    // Variables
    double firstHeight, secondHeight, radius, halfBase, height, volume, lateralArea, totalArea;

    // Locks
    boolean h1Pending, h2Pending, rPending, aPending, heightPending;
    /**
     * An empty flag is true when its field has no text. readInputs parses a field only when it is
     * neither empty nor pending (pending meaning the solver filled it), so solver output is never
     * read back as input.
     */
    boolean h1Empty, h2Empty, rEmpty, aEmpty, heightEmpty;
    /**
     * Focus snapshot: validateFields reports conflicts only on the focused field, and syncField
     * never writes into a focused field.
     */
    boolean h1Focused, h2Focused, rFocused, aFocused, heightFocused;
    /**
     * Locked means empty or pending, i.e. a field the solver is allowed to fill.
     */
    boolean h1Locked, h2Locked, rLocked, aLocked, heightLocked;

    /**
     * Mark a typed 0 in h1 or h2. readInputs resets every variable to 0, so the value alone cannot
     * tell a typed zero from a missing one; the solver conditions accept these flags in place of a
     * value above 0.
     */
    boolean firstZero, secondZero;

    // Input and result views
    EditText h1Field, h2Field, rField, aField, heightField;
    TextView volumeView, totalAreaView, lateralAreaView;

    // Aplication Control
    KeyboardController keyboard;
    FieldStyler inputHelper;
    MassAndDensity massCalculator;
    MainScreenController displayHelper;
    GeometryFormatter formatter;

    /**
     * Shared by the keyboard controller and the field styler, so every field edit ends up here.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int a) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void afterTextChanged(Editable s) {
            // Order matters: values must be parsed before validation, and solve must run before
            // updateResults so the results use the derived dimensions.
            readInputs();
            validateFields();
            solve();
            updateResults();
            // The mass calculator receives the volume computed in this pass, before the next
            // readInputs resets the variables.
            massCalculator.setDensity(volume);
            // Reparses so the variables again hold typed values only; pending fields stay at 0
            // until the next pass.
            readInputs();
        }
    };

    /**
     * Tries nine full cases in order and stops at the first whose three inputs are typed and
     * positive (or a marked zero for h1 or h2). Pending fields never qualify, because readInputs
     * leaves them at 0 with the zero flags false. Each case derives the two missing dimensions and
     * hands them to syncField.
     */
    public void solve(){
        // Refreshes the empty, focus and locked flags so syncField decides on the current field
        // state.
        updateFieldStates();

        // Przypadek 1: Znane Promien, polos (a) i wysokosc h1
        // Cel: Oblicz wysokosc (h2) i wysokosc (H)
        if (radius > 0 && halfBase > 0 && (firstHeight > 0 || firstZero) && !rEmpty && !aEmpty && !h1Empty) {
            // Half the height difference is √(a²−r²); with r=3, a=5, h1=2 the root is 4, so h2 =
            // 2+8 = 10 and H = 6. When a < r the root argument is negative and Math.sqrt yields
            // NaN.
            secondHeight = firstHeight + 2*Math.sqrt(halfBase*halfBase - radius*radius);
            height = (firstHeight + secondHeight)/2;
            syncField("h2");
            syncField("H");
            return;
        }

        // Przypadek 2: Znane Promien, polos (a) i wysokosc h2
        // Cel: Oblicz wysokosc (h1) i wysokosc (H)
        if (radius > 0 && halfBase > 0 && (secondHeight > 0 || secondZero) && !rEmpty && !aEmpty && !h2Empty) {
            // With r=3, a=5, h2=10: h1 = 10−8 = 2.
            firstHeight = secondHeight - 2*Math.sqrt(halfBase*halfBase - radius*radius);
            // If h2 is a typed zero or h1 would be negative (h2=4 gives −4), h1 is placed above
            // instead: 4+8 = 12.
            if(secondZero || firstHeight < 0){
                firstHeight = secondHeight + 2*Math.sqrt(halfBase*halfBase - radius*radius);
            }
            height = (firstHeight + secondHeight)/2;
            syncField("h1");
            syncField("H");
            return;
        }

        // Przypadek 3: Znane Promien, polos (a) i Wysokosc (H)
        // Cel: Oblicz wysokosci (h1) i (h2)
        if (radius > 0 && halfBase > 0 && height > 0 && !rEmpty && !aEmpty && !heightEmpty) {
            // H is the midpoint, so each side height lies √(a²−r²) away from it: H=6, r=3, a=5
            // gives h1=2 and h2=10.
            firstHeight = height - Math.sqrt((halfBase*halfBase - radius*radius));
            secondHeight = height + Math.sqrt((halfBase*halfBase - radius*radius));
            syncField("h1");
            syncField("h2");
            return;
        }

        // Przypadek 4: Znane Promien, wysokosci h1, h2
        // Cel: Oblicz wysokosc (H) i polos (a)
        if (radius > 0 && (firstHeight > 0 || firstZero) && (secondHeight > 0 || secondZero) && !rEmpty && !h1Empty && !h2Empty) {
            // The product evaluates left to right as (h2−h1)²/4; r=3, h1=2, h2=10 gives a =
            // √(9+16) = 5 and H = 6.
            halfBase = Math.sqrt(radius*radius + (secondHeight-firstHeight)/2*(secondHeight-firstHeight)/2);
            height = (firstHeight + secondHeight)/2;
            syncField("a");
            syncField("H");
            return;
        }

        // Przypadek 5: Znane Promien, wysokosc h1, H (wysokosc)
        // Cel: Oblicz polos (a) i wysokosc (h2)
        if (radius > 0 && (firstHeight > 0 || firstZero) && height > 0 && !rEmpty && !h1Empty && !heightEmpty) {
            // H−h1 is half the height difference: r=3, h1=2, H=6 gives a = √(9+16) = 5 and h2 =
            // 12−2 = 10.
            halfBase = Math.sqrt(radius * radius + (height - firstHeight) * (height - firstHeight));
            secondHeight = 2 * height - firstHeight;
            syncField("a");
            syncField("h2");
            return;
        }

        // Przypadek 6: Znane Promien, wysokosc h2, H (wysokosc)
        // Cel: Oblicz polos (a) i wysokosc (h1)
        if (radius > 0 && (secondHeight > 0 || secondZero) && height > 0 && !rEmpty && !h2Empty && !heightEmpty) {
            // r=3, h2=10, H=6 gives a = 5 and h1 = 12−10 = 2.
            halfBase = Math.sqrt(radius * radius + (secondHeight-height) * (secondHeight-height));
            firstHeight = 2 * height - secondHeight;
            syncField("a");
            syncField("h1");
            return;
        }

        // Przypadek 7: Znane polos (a), wysokosci h1, h2
        // Cel: Oblicz promien (r) i wysokosc (H)
        if (halfBase > 0 && (firstHeight > 0 || firstZero) && (secondHeight > 0 || secondZero) && !aEmpty && !h1Empty && !h2Empty) {
            // a=5, h1=2, h2=10 gives r = √(25−16) = 3; if a is below half the height difference,
            // Math.sqrt yields NaN.
            radius = Math.sqrt(halfBase*halfBase - (secondHeight-firstHeight)/2*(secondHeight-firstHeight)/2);
            height = (firstHeight + secondHeight)/2;
            syncField("r");
            syncField("H");
            return;
        }

        // Przypadek 8: Znane polos (a), wysokosc h1, H (wysokosc)
        // Cel: Oblicz promien (r) i wysokosc (h2)
        if (halfBase > 0 && (firstHeight > 0 || firstZero) && height > 0 && !aEmpty && !h1Empty && !heightEmpty) {
            // a=5, h1=2, H=6 gives r = √(25−16) = 3 and h2 = 10.
            radius = Math.sqrt(halfBase * halfBase - (height - firstHeight) * (height - firstHeight));
            secondHeight = 2 * height - firstHeight;
            syncField("r");
            syncField("h2");
            return;
        }

        // Przypadek 9: Znane polos (a), wysokosc h2, H (wysokosc)
        // Cel: Oblicz promien (r) i wysokosc (h1)
        if (halfBase > 0 && (secondHeight > 0 || secondZero) && height > 0 && !aEmpty && !h2Empty && !heightEmpty) {
            // a=5, h2=10, H=6 gives r = 3 and h1 = 2.
            radius = Math.sqrt(halfBase * halfBase - (secondHeight - height) * (secondHeight - height));
            firstHeight = 2 * height - secondHeight;
            syncField("r");
            syncField("h1");
            return;
        }

        // Przypadek 10: Powtorne uzupelnienie
        if(h1Pending){
            h1Pending = false;
            inputHelper.setValue(h1Field, firstHeight, false);
        }
        if(h2Pending){
            h2Pending = false;
            inputHelper.setValue(h2Field, secondHeight, false);
        }
        if(rPending){
            rPending = false;
            inputHelper.setValue(rField, radius, false);
        }
        if(aPending){
            aPending = false;
            inputHelper.setValue(aField, halfBase, false);
        }
        if(heightPending){
            heightPending = false;
            inputHelper.setValue(heightField, height, false);
        }
        // Partial fill from the heights alone, needing neither r nor a: two of h1, h2 and H fix
        // the third, e.g. h1=2 and H=6 give h2=10.
        if((firstHeight > 0 || firstZero) && (secondHeight > 0 || secondZero) && !h1Empty && !h2Empty) {
            height = (firstHeight + secondHeight)/2;
            syncField("H");
        } else if((firstHeight > 0 || firstZero) && height > 0 && !h1Empty && !heightEmpty) {
            secondHeight = 2* height - firstHeight;
            syncField("h2");
        } else if((secondHeight > 0 || secondZero) && height > 0 && !h2Empty && !heightEmpty) {
            firstHeight = 2* height - secondHeight;
            syncField("h1");
        }
    }

    /**
     * Uses the values left by solve, so derived dimensions count. With r=3, a=5, h1=2, h2=10:
     * volume = 54π ≈ 169.6, lateral area = 36π, total = 60π, i.e. base 9π plus ellipse 15π plus
     * lateral 36π.
     */
    public void updateResults() {
        volume = Math.PI * radius *radius * (firstHeight + secondHeight)/2;
        lateralArea = Math.PI * radius * (secondHeight + firstHeight);
        totalArea = Math.PI * radius * (radius + halfBase + firstHeight + secondHeight);

        // A non-positive result is shown as a blank instead of a number.
        if(volume <= 0){
            volumeView.setText(" ");
        }else{
            volumeView.setText(formatter.formatDecimal(volume));
        }

        // The total area also needs r and H above 0, so it stays blank while those are unknown
        // even if the sum is positive.
        if(totalArea <= 0 || radius <= 0 || height <= 0){
            totalAreaView.setText(" ");
        }else{
            totalAreaView.setText(formatter.formatDecimal(totalArea));
        }

        if(lateralArea <= 0){
            lateralAreaView.setText(" ");
        }else{
            lateralAreaView.setText(formatter.formatDecimal(lateralArea));
        }
    }

    /**
     * Turns field texts into the dimension variables; errors from failed parsing are set on the
     * field, and that value stays 0.
     */
    public void readInputs() {
        updateFieldStates();

        // Reset
        firstHeight = secondHeight = radius = halfBase = height = 0;

        // Parsing
        if (!aEmpty && !aPending) { try { halfBase = Double.parseDouble(getInputText(aField)); } catch (NumberFormatException e) { aField.setError(getString(R.string.wprowadz_poprawna_liczba)); }}
        if (!heightEmpty && !heightPending) { try { height = Double.parseDouble(getInputText(heightField)); } catch (NumberFormatException e) { heightField.setError(getString(R.string.wprowadz_poprawna_liczba)); }}
        if (!rEmpty && !rPending) { try { radius = Double.parseDouble(getInputText(rField)); } catch (NumberFormatException e) { rField.setError(getString(R.string.wprowadz_poprawna_liczba)); }}
        // A parsed 0 sets the zero flag; an empty, pending or unparseable field clears it.
        if (!h1Empty && !h1Pending) { try { firstHeight = Double.parseDouble(getInputText(h1Field)); if(firstHeight == 0){firstZero = true;}} catch (NumberFormatException e) { firstZero = false; h1Field.setError(getString(R.string.wprowadz_poprawna_liczba)); }} else {firstZero = false;}
        if (!h2Empty && !h2Pending) { try { secondHeight = Double.parseDouble(getInputText(h2Field)); if(secondHeight == 0){secondZero = true; }} catch (NumberFormatException e) { secondZero = false; h2Field.setError(getString(R.string.wprowadz_poprawna_liczba)); }} else {secondZero = false;}
    }

    /**
     * Clears all errors, then applies rules that only ever set an error on the focused field. A
     * rule is skipped when any field it uses is pending, so only typed values are checked. A later
     * rule overwrites an earlier message on the same field.
     */
    public void validateFields() {
        // Starts from no errors so a message from a previous pass disappears once its conflict is
        // gone.
        h1Field.setError(null); h2Field.setError(null); rField.setError(null); aField.setError(null); heightField.setError(null);

        // Walidacja
        if(firstHeight < 0){h1Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");}
        if(secondHeight < 0){h2Field.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");}
        if(radius < 0){rField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");}
        if(halfBase < 0){aField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");}
        if(height < 0){heightField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");}
        // Since a² = r² + d², where d is half the height difference, a can never be below r.
        if(halfBase < radius && aFocused && radius > 0 && halfBase > 0 && !rPending && !aPending){aField.setError(getString(R.string.polos_a_musi_byc_wiekszarowna) + formatter.formatDecimal(radius));}
        if(halfBase < radius && rFocused && radius > 0 && halfBase > 0 && !rPending && !aPending){rField.setError(getString(R.string.promien_r_musi_byc_mniejszyrowny) + formatter.formatDecimal(halfBase));}
        // The semi-axis must reach half the height difference, otherwise the root for r is
        // negative.
        if(halfBase < Math.abs((secondHeight - firstHeight)/2) && aFocused && firstHeight > 0 && secondHeight > 0 && halfBase > 0 && !h1Pending && !h2Pending && !aPending){aField.setError(getString(R.string.polos_a_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.abs((secondHeight - firstHeight)/2)));}
        // With a typed h2, h1 must lie within 2a of it, bounded below by 0: h2=10, a=3 gives the
        // range from 4 to 16.
        if(halfBase < Math.abs((secondHeight - firstHeight)/2) && h1Focused && firstHeight > 0 && secondHeight > 0 && halfBase > 0 && !h1Pending && !h2Pending && !aPending){h1Field.setError(getString(R.string.wysokosc_h1_musi_zawierac_sie_w_przedziale) + formatter.formatDecimal(Math.max(secondHeight - halfBase*2, 0)) + ";" + formatter.formatDecimal(secondHeight + halfBase*2) + ")");}
        if(halfBase < Math.abs((secondHeight - firstHeight)/2) && h2Focused && firstHeight > 0 && secondHeight > 0 && halfBase > 0 && !h1Pending && !h2Pending && !aPending){h2Field.setError(getString(R.string.wysokosc_h2_musi_zawierac_sie_w_przedziale) + formatter.formatDecimal(Math.max(firstHeight - halfBase*2, 0)) + ";" + formatter.formatDecimal(firstHeight + halfBase*2) + ")");}
        // |H−h1| is the same half difference, so the same bound is checked with H in place of h2.
        if(halfBase < Math.abs( height - firstHeight) && aFocused && firstHeight > 0 && height > 0 && halfBase > 0 && !h1Pending && !heightPending  && !aPending){aField.setError(getString(R.string.polos_a_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.abs(height - firstHeight)));}
        if(halfBase < Math.abs( height - firstHeight) && h1Focused && firstHeight > 0 && height > 0 && halfBase > 0 && !h1Pending && !heightPending  && !aPending){h1Field.setError(getString(R.string.wysokosc_h1_musi_zawierac_sie_w_przedziale)+ formatter.formatDecimal(Math.max(height - halfBase, 0)) + ";" + formatter.formatDecimal(height + halfBase) + ")");}
        if(halfBase < Math.abs( height - firstHeight) && heightFocused && firstHeight > 0 && height > 0 && halfBase > 0 && !h1Pending && !heightPending  && !aPending){heightField.setError(getString(R.string.wysokosc_H_musi_zawierac_sie_w_przedziale)+ formatter.formatDecimal(Math.max(firstHeight - halfBase, 0)) + ";" + formatter.formatDecimal(firstHeight + halfBase) + ")");}
        if(halfBase < Math.abs( secondHeight - height) && aFocused && secondHeight > 0 && height > 0 && halfBase > 0 && !h2Pending && !heightPending  && !aPending){aField.setError(getString(R.string.polos_a_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.abs( secondHeight - height)));}
        if(halfBase < Math.abs( secondHeight - height) && h2Focused && secondHeight > 0 && height > 0 && halfBase > 0 && !h2Pending && !heightPending  && !aPending){h2Field.setError(getString(R.string.wysokosc_h2_musi_zawierac_sie_w_przedziale)+ formatter.formatDecimal(Math.max(height - halfBase, 0)) + ";" + formatter.formatDecimal(height + halfBase) + ")");}
        if(halfBase < Math.abs( secondHeight - height) && heightFocused && secondHeight > 0 && height > 0 && halfBase > 0 && !h2Pending && !heightPending  && !aPending){heightField.setError(getString(R.string.wysokosc_H_musi_zawierac_sie_w_przedziale)+ formatter.formatDecimal(Math.max(secondHeight - halfBase, 0)) + ";" + formatter.formatDecimal(secondHeight + halfBase) + ")");}
        // Because h1 = H−d ≥ 0, d is at most H, so a² = r² + d² cannot exceed r² + H²: r=3, H=2
        // caps a at √13 ≈ 3.61.
        if(radius*radius + height*height < halfBase*halfBase && aFocused && radius > 0 && halfBase > 0 && height > 0 && !rPending  && !aPending && !heightPending){aField.setError(getString(R.string.polos_a_musi_byc_mniejszarowna) + formatter.formatDecimal(Math.sqrt(radius*radius + height*height)));}
        if(radius*radius + height*height < halfBase*halfBase && heightFocused && radius > 0 && halfBase > 0 && height > 0 && !rPending  && !aPending && !heightPending){heightField.setError(getString(R.string.wysokosc_H_musi_byc_wiekszarowna) + formatter.formatDecimal(Math.sqrt(halfBase*halfBase - radius*radius)));}
        if(radius*radius + height*height < halfBase*halfBase && rFocused && radius > 0 && halfBase > 0 && height > 0 && !rPending  && !aPending && !heightPending){rField.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + formatter.formatDecimal(Math.sqrt(halfBase*halfBase - height*height)));}
        // h2 = 2H−h1 must not be negative, so h1 may be at most 2H; the same holds for h2 below.
        if(height*2 < firstHeight && h1Focused && height > 0 && firstHeight > 0 && !heightPending && !h1Pending){h1Field.setError(getString(R.string.wysokosc_h1_musi_byc_mniejszarowna) + formatter.formatDecimal(height*2));}
        if(height*2 < firstHeight && heightFocused && height > 0 && firstHeight > 0 && !heightPending && !h1Pending){heightField.setError(getString(R.string.wysokosc_H_musi_byc_wiekszarowna) + formatter.formatDecimal(firstHeight/2));}
        if(height*2 < secondHeight && h2Focused && height > 0 && secondHeight > 0 && !heightPending && !h2Pending){h2Field.setError(getString(R.string.wysokosc_h2_musi_byc_mniejszarowna) + formatter.formatDecimal(height*2));}
        if(height*2 < secondHeight && heightFocused && height > 0 && secondHeight > 0 && !heightPending && !h2Pending){heightField.setError(getString(R.string.wysokosc_H_musi_byc_wiekszarowna) + formatter.formatDecimal(secondHeight/2));}

    }

    /**
     * Snapshots which fields are empty or focused and which the solver may fill; solve,
     * readInputs, validateFields and syncField all read these flags.
     */
    public void updateFieldStates() {
        h1Empty = h1Field.getText().toString().isEmpty();
        h2Empty = h2Field.getText().toString().isEmpty();
        rEmpty = rField.getText().toString().isEmpty();
        aEmpty = aField.getText().toString().isEmpty();
        heightEmpty = heightField.getText().toString().isEmpty();

        h1Focused = h1Field.isFocused();
        h2Focused = h2Field.isFocused();
        rFocused = rField.isFocused();
        aFocused = aField.isFocused();
        heightFocused = heightField.isFocused();

        // Locked combines empty with pending so that a field already filled by the solver can be
        // refreshed with a new derived value.
        h1Locked = h1Empty || h1Pending;
        h2Locked = h2Empty || h2Pending;
        rLocked = rEmpty || rPending;
        aLocked = aEmpty || aPending;
        heightLocked = heightEmpty || heightPending;
    }

    /**
     * Writes one derived value, chosen by tag ("h1", "h2", "r", "a" or "H"), into its field. A
     * locked, unfocused field is marked pending and set with true. Otherwise a pending field is
     * one the user has focused (pending implies locked), so it is released: setValue gets false
     * and the user owns it again. A typed field is never touched.
     */
    public void syncField(String t) {
        if(Objects.equals(t, "h1")){
            if (h1Locked && !h1Focused) {
                h1Pending = true;
                inputHelper.setValue(h1Field, firstHeight, true);
            } else if (h1Pending) {
                h1Pending = false;
                inputHelper.setValue(h1Field, firstHeight, false);
            }
        }

        if(Objects.equals(t, "h2")){
            if (h2Locked && !h2Focused) {
                h2Pending = true;
                inputHelper.setValue(h2Field, secondHeight, true);
            } else if (h2Pending) {
                h2Pending = false;
                inputHelper.setValue(h2Field, secondHeight, false);
            }
        }

        if(Objects.equals(t, "r")){
            if (rLocked && !rFocused) {
                rPending = true;
                inputHelper.setValue(rField, radius, true);
            } else if (rPending) {
                rPending = false;
                inputHelper.setValue(rField, radius, false);
            }
        }

        if(Objects.equals(t, "a")){
            if (aLocked && !aFocused) {
                aPending = true;
                inputHelper.setValue(aField, halfBase, true);
            } else if (aPending) {
                aPending = false;
                inputHelper.setValue(aField, halfBase, false);
            }
        }

        if(Objects.equals(t, "H")){
            if (heightLocked && !heightFocused) {
                heightPending = true;
                inputHelper.setValue(heightField, height, true);
            } else if (heightPending) {
                heightPending = false;
                inputHelper.setValue(heightField, height, false);
            }
        }

    }

    /**
     * Back first closes the drawer, then hides the custom keyboard, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(keyboard.isKeyboardVisible()){
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else{
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen: preferences and layout, the entry transition, result views, the keyboard
     * and field helpers, and the mass section. The helpers are created in dependency order.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(Tile_47_Fragments.this);
        setContentView(R.layout.tile_47_start);

        // Przejscie
        Bundle extras = getIntent().getExtras();
        // Extras from the launching intent take priority; the saved state is used only when none
        // are present.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        }else{
            if (savedInstanceState != null) {
                transitionPos = savedInstanceState.getInt("TRANS_VIEW");
            }
        }

        // Transition names and window transitions need API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            // Set the transition name of the shared image view
            ImageView root = findViewById(R.id.im);
            String transitionName = String.valueOf(transitionPos);
            root.setTransitionName(transitionName);
            // The slide is applied only while the "isOn" setting is true, which is its default.
            boolean animations = preferences.getBoolean("isOn", true);
            if(animations){
                Slide transition = new Slide(Gravity.BOTTOM);
                transition.setInterpolator(
                        AnimationUtils.loadInterpolator(
                                Tile_47_Fragments.this, android.R.interpolator.linear_out_slow_in));
                transition.excludeTarget(android.R.id.statusBarBackground, true);
                transition.excludeTarget(android.R.id.navigationBarBackground, true);

                // Adding a slide transition
                getWindow().setEnterTransition(transition);
                getWindow().setExitTransition(transition);
            }
        }

        new FormulaView(this, R.string.path_f47);

        RelativeLayout rlMass = findViewById(R.id.rl_mass);
        // Initial mass section visibility; onSettingChanged keeps it in step afterwards.
        boolean isMassOn = preferences.getBoolean("isMassOn", true);
        if(isMassOn){
            rlMass.setVisibility(View.VISIBLE);
        }else{
            rlMass.setVisibility(View.GONE);
        }

        // Main Screen Controller init
        displayHelper = new MainScreenController(this);

        // Formatowanie liczb
        formatter = new GeometryFormatter(this);

        // Make action when preference change
        preferenceListener = (sharedPreferences, key) -> onSettingChanged(rlMass, sharedPreferences, key);
        // Registered before the fields exist, so a change in this short gap would reach
        // onSettingChanged with null views.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Define and initialize main formula UI
        h1Field = findViewById(R.id.et_h1); // Wysokosc h1 bryly
        h2Field = findViewById(R.id.et_h2); // Wysokosc h2 bryly
        rField = findViewById(R.id.et_r); // Promien podstawy
        aField = findViewById(R.id.et_a); // Polos a elipsy
        heightField = findViewById(R.id.et_H); // Wysokosc bryly
        volumeView = findViewById(R.id.equals_v); // Objetosc bryly
        totalAreaView = findViewById(R.id.equals_pc); // Powierzchnia calkowita bryly
        lateralAreaView = findViewById(R.id.equals_pb); // Powierzchnia boczna bryly

        // Keyboard Controller init
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), displayHelper);
        // All five inputs go through the keyboard controller, which was built with the shared text
        // watcher.
        keyboard.attachTo(h1Field);
        keyboard.attachTo(h2Field);
        keyboard.attachTo(rField);
        keyboard.attachTo(aField);
        keyboard.attachTo(heightField);

        // Handles field styling and value synchronization
        inputHelper = new FieldStyler(this, textWatcher, formatter);

        // =======SZYBKIE FORMULY========
        TextView pcFormula, pbFormula, h1Formula, h2Formula;
        pcFormula = findViewById(R.id.wzor_pc);
        pbFormula = findViewById(R.id.wzor_pb);
        h1Formula = findViewById(R.id.tv_h1);
        h2Formula = findViewById(R.id.tv_h2);

        // Wstaw formulke
        pcFormula.setText(inputHelper.toSpanned(getString(R.string.pc_html)));
        pbFormula.setText(inputHelper.toSpanned(getString(R.string.pb_html)));
        h1Formula.setText(inputHelper.toSpanned("h<sub><small>1</small></sub>="));
        h2Formula.setText(inputHelper.toSpanned("h<sub><small>2</small></sub>="));

        pbFormula.setMinLines(2);
        pcFormula.setMinLines(2);
        h1Formula.setMinLines(2);
        h2Formula.setMinLines(2);

        // Uruchomienie hinta w tle i ustawienie efektu dotyku
        displayHelper.playHintAnimation();
        displayHelper.setupTouchEffects();

        // Pojawienie sie przycisku Ulubione
        displayHelper.showFavouriteButton(50);

        // Define and initialize main mass UI
        final EditText massField = findViewById(R.id.et_mass);
        // The mass calculator takes the keyboard and field styler, so it must be created after
        // both.
        final EditText densityField = findViewById(R.id.et_rho);

        // Init mass and density controller
        massCalculator = new MassAndDensity(this, massField, densityField, keyboard, inputHelper);

        // Activate toolbar options
        new ToolbarController(this);

        // Update information layout
        displayHelper.updateInstructionText(3);

    }

    /**
     * Restores the pending and zero flags first, because they decide which fields get their saved
     * text back.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        h1Pending = savedInstanceState.getBoolean("ETh1");
        h2Pending = savedInstanceState.getBoolean("ETh2");
        rPending = savedInstanceState.getBoolean("ETr");
        aPending = savedInstanceState.getBoolean("ETa");
        heightPending = savedInstanceState.getBoolean("ETH");
        firstZero  = savedInstanceState.getBoolean("isZero_h1");
        secondZero  = savedInstanceState.getBoolean("isZero_h2");

        // Only typed fields get their saved text; pending fields are left for the solver to fill.
        if(!h1Pending){
            h1Field.setText(savedInstanceState.getString("ETh1_s"));
        }
        if(!h2Pending){
            h2Field.setText(savedInstanceState.getString("ETh2_s"));
        }
        if(!rPending){
            rField.setText(savedInstanceState.getString("ETr_s"));
        }
        if(!aPending){
            aField.setText(savedInstanceState.getString("ETa_s"));
        }
        if(!heightPending){
            heightField.setText(savedInstanceState.getString("ETH_s"));
        }

        // Reapplies the styling that matches each field's pending state.
        inputHelper.setReadOnlyStyle(h1Field, h1Pending);
        inputHelper.setReadOnlyStyle(h2Field, h2Pending);
        inputHelper.setReadOnlyStyle(rField, rPending);
        inputHelper.setReadOnlyStyle(aField, aPending);
        inputHelper.setReadOnlyStyle(heightField, heightPending);

        massCalculator.restoreState(savedInstanceState);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Keys written here must match those read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("ETh1", h1Pending);
        outState.putBoolean("ETh2", h2Pending);
        outState.putBoolean("ETr", rPending);
        outState.putBoolean("ETa", aPending);
        outState.putBoolean("ETH", heightPending);
        outState.putBoolean("isZero_h1", firstZero);
        outState.putBoolean("isZero_h2", secondZero);

        // Texts of all fields are saved, pending or not; on restore only the non-pending ones are
        // used.
        outState.putString("ETh1_s", h1Field.getText().toString());
        outState.putString("ETh2_s", h2Field.getText().toString());
        outState.putString("ETr_s", rField.getText().toString());
        outState.putString("ETa_s", aField.getText().toString());
        outState.putString("ETH_s", heightField.getText().toString());

        massCalculator.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the listener stops running after the screen
        // is gone.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
