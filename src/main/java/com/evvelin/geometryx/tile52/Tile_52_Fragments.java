/*
 * Solves a regular pyramid with an n-sided base from typed values of base edge a, side count n,
 * height h, slant height k and lateral edge b, then fills in the missing ones and shows the volume
 * and three areas. Each edit reaches textWatcher. It runs readInputs, checkErrors,
 * solveMissingEdges, checkErrors again, updateResults and readInputs once more, all over shared
 * value fields and per-field flags. A field filled by solveMissingEdges is flagged computed and
 * read back as 0, so only typed values drive a solve. Computed flags and field texts survive
 * recreation through the saved Bundle, and a preference listener reruns the pipeline when
 * precision changes.
 */
package com.evvelin.geometryx.tile52;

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
import android.view.animation.Interpolator;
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

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

public class Tile_52_Fragments extends BaseActivity {
     SharedPreferences prefs;
     FieldStyler fieldWriter;
     KeyboardController keyboard;
     GeometryFormatter formatter;
     MainScreenController windowHelper;
     MassAndDensity massCalculator;
     /**
      * Kept in a field for the activity's lifetime because SharedPreferences does not hold
      * registered listeners strongly; onDestroy unregisters this same instance.
      */
     SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
     /**
      * Inputs for a (et_a), n (et_n), h (et_h), k (et_k) and b (et_b); the flag names below use
      * these same letters.
      */
     EditText edgeAInput, sideCountInput, heightInput, slantHeightInput, edgeBInput;
     TextView volumeView, totalAreaView, lateralAreaView, baseAreaView;
     /**
      * True while the field shows a value written by updateComputedField rather than one the user
      * typed; readInputs then treats that field as 0, and onSaveInstanceState stores these flags
      * under ETa to ETb.
      */
     boolean aComputed, nComputed, hComputed, kComputed, bComputed;
     /**
      * Snapshots from updateInputState of whether each field's text is empty; they stay stale
      * until it runs again.
      */
     boolean aEmpty, nEmpty, hEmpty, kEmpty, bEmpty;
     /**
      * Which input had focus at the last updateInputState; checkErrors puts most messages only on
      * the focused field, and updateComputedField will not mark a focused field computed.
      */
     boolean aFocused, nFocused, hFocused, kFocused, bFocused;
     /**
      * Empty or computed, meaning there is no typed value; updateComputedField marks and fills a
      * field only while this is true.
      */
     boolean aUnknown, nUnknown, hUnknown, kUnknown, bUnknown;

     /**
      * Current values of a, n, h, k and b. readInputs sets each one to 0 for an empty, unparsable
      * or computed field, and solveMissingEdges overwrites the unknown ones.
      */
     double edgeA,sideCount,height,slantHeight,lateralEdge;
     /**
      * Outputs of updateResults; volume is also handed to massCalculator after each edit.
      */
     double volume,totalArea,lateralArea,baseArea;
     /**
      * transitionPos becomes the shared-element transition name of the image view and is carried
      * across recreation.
      */
     int precision,transitionPos;

    /**
     * Reacts to preference changes. A new precision reformats everything by rerunning the edit
     * pipeline without the second checkErrors, and isMassOn shows or hides the layout glay.
     */
    private void onSettingChanged(RelativeLayout glay, SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            // readInputs must come before the checks and the solve so they see typed values with
            // computed fields zeroed.
            readInputs();
            checkErrors();
            solveMissingEdges();
            updateResults();
            massCalculator.setDensity(volume);
            // Reading again zeroes the values just computed, leaving the same state an edit leaves
            // for the next solve.
            readInputs();
        }
        if (key.equals("isMassOn")) {
            boolean spmass = sharedPreferences.getBoolean(key, false);
            if (spmass)
                glay.setVisibility(View.VISIBLE);
            else glay.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first rule whose three inputs are all typed and positive, derives the other two
     * quantities and writes them through updateComputedField. The rules use the base circumradius
     * r = a/(2 sin(π/n)) and the inradius r·cos(π/n). Order sets priority: with a, n, h and b all
     * typed, the a, n, h rule wins. Every branch that has b among its inputs returns early, and
     * the others fall through to updateComputedField("b") at the end. With fewer than three typed
     * values, the final else handles the two-value cases.
     */
    public void solveMissingEdges() {
        // Refreshes the empty and unknown flags. The !xEmpty tests reject blank fields, and
        // computed fields fail the > 0 tests because readInputs left them at 0.
        updateInputState();
        if (sideCount > 0 && edgeA > 0 && height > 0 && !aEmpty && !nEmpty && !hEmpty) {
            // Example n = 4, a = 2, h = 3: sin(π/4) ≈ 0.7071 gives r ≈ 1.4142 and an inradius of
            // 1.0, so k = √(9 + 1) ≈ 3.1623 and b = √(9 + 2) ≈ 3.3166.
            double r=edgeA/(2*sin(Math.PI/sideCount));
            double apothem=r*cos(Math.PI/sideCount);
            slantHeight=sqrt(height*height+apothem*apothem);
            lateralEdge=sqrt(height*height+r*r);
            // There is no return here, so control reaches updateComputedField("b") after the if
            // chain and both derived fields get written.
            updateComputedField("k");
        } else if (sideCount > 0 && edgeA > 0 && lateralEdge > 0 && !aEmpty && !nEmpty && !bEmpty) {
            // From a, n and b: h is the leg of the right triangle with hypotenuse b and base r,
            // and k follows from h and the inradius.
            double r=edgeA/(2*sin(Math.PI/sideCount));
            double apothem=r*cos(Math.PI/sideCount);
            // When b ≤ r the square root is of a negative number and gives NaN.
            // updateComputedField then blanks the field, because NaN > 0 is false, and
            // updateResults blanks the outputs.
            height=sqrt(lateralEdge*lateralEdge-r*r);
            slantHeight=sqrt(height*height+apothem*apothem);

            updateComputedField("h");
            updateComputedField("k");
            // Returns so the closing updateComputedField("b") does not run, because b was one of
            // the typed inputs.
            return;
        } else if (sideCount > 0 && edgeA > 0 && slantHeight > 0 && !aEmpty && !nEmpty && !kEmpty) {
            double r=edgeA/(2*sin(Math.PI/sideCount));
            double apothem=r*cos(Math.PI/sideCount);
            // From a, n and k: the inradius and h are the legs of a right triangle with hypotenuse
            // k, so a k no larger than the inradius gives NaN here.
            height=sqrt(slantHeight*slantHeight-apothem*apothem);
            lateralEdge=sqrt(height*height+r*r);
            updateComputedField("h");
        } else if (sideCount > 0 && height > 0 && lateralEdge > 0 && !nEmpty && !hEmpty && !bEmpty) {
            // From n, h and b, the circumradius comes first and then a = 2r·sin(π/n). Example n =
            // 4, h = 3, b = √11 gives r = √2 and a = 2.
            double r=sqrt(lateralEdge*lateralEdge-height*height);
            double apothem=r*cos(Math.PI/sideCount);
            edgeA=2*r*sin(Math.PI/sideCount);
            slantHeight=sqrt(height*height+apothem*apothem);
            updateComputedField("a");
            updateComputedField("k");
            return;
        } else if (sideCount > 0 && height > 0 && slantHeight > 0 && !hEmpty && !nEmpty && !kEmpty) {
            // From n, h and k: the inradius is √(k² − h²) and the base edge is twice the inradius
            // times tan(π/n). Example n = 4, h = 3, k = √10 gives an inradius of 1 and a = 2.
            double apothem=sqrt(slantHeight*slantHeight-height*height);
            edgeA=2*apothem*tan(Math.PI/sideCount);
            double r=edgeA/(2*sin(Math.PI/sideCount));
            lateralEdge=sqrt(height*height+r*r);
            updateComputedField("a");
        } else if (sideCount > 0 && lateralEdge > 0 && slantHeight > 0  && !bEmpty &&!nEmpty  && !kEmpty) {
            // A lateral face is isosceles with legs b and height k, so half the base edge is √(b²
            // − k²). Example b = √11, k = √10 gives a = 2.
            edgeA=2*sqrt(lateralEdge*lateralEdge-slantHeight*slantHeight);
            double r=edgeA/(2*sin(Math.PI/sideCount));
            double apothem=r*cos(Math.PI/sideCount);
            height=sqrt(slantHeight*slantHeight-apothem*apothem);

            updateComputedField("h");
            updateComputedField("a");
            return;
        } else if (edgeA > 0 && height > 0 && lateralEdge > 0 && !aEmpty && !hEmpty && !bEmpty) {
            // With n unknown, k comes from the face triangle and the inradius from k and h. n is
            // then π/atan(a/(2·inradius)), since tan(π/n) = (a/2)/inradius. Example a = 2, h = 3,
            // b = √11: k = √10, inradius 1, atan(1) = π/4, so n = 4. The result need not be a
            // whole number; the second checkErrors flags a fractional n on the focused a, b, h or
            // k field.
            slantHeight=sqrt(lateralEdge*lateralEdge-edgeA*edgeA/4);
            double apothem=sqrt(slantHeight*slantHeight-height*height);
            sideCount=Math.PI/atan(edgeA/(2*apothem));
            updateComputedField("n");
            updateComputedField("k");
            return;
        } else if (edgeA > 0 && height > 0 && slantHeight > 0 && !aEmpty && !hEmpty && !kEmpty) {
            // Same n rule as above, with b derived from k and half the edge.
            lateralEdge=sqrt(slantHeight*slantHeight+edgeA*edgeA/4);
            double apothem=sqrt(slantHeight*slantHeight-height*height);
            sideCount=Math.PI/atan(edgeA/(2*apothem));
            updateComputedField("n");
        } else if (height > 0 && lateralEdge > 0 && slantHeight > 0 && !hEmpty && !bEmpty && !kEmpty) {
            // Base edge from the face triangle, then n as in the a, h, b rule.
            edgeA=2*sqrt(lateralEdge*lateralEdge-slantHeight*slantHeight);
            double apothem=sqrt(slantHeight*slantHeight-height*height);
            sideCount=Math.PI/atan(edgeA/(2*apothem));
            updateComputedField("n");
            updateComputedField("a");
            return;
        } else {
        // no full set of three values: restore the fields that were computed before
        if (aComputed) {
            // Releases each field this class filled earlier and writes the 0 that readInputs
            // stored for it, so values from a previous solve are not kept.
            aComputed = false;
            fieldWriter.setValue(edgeAInput, edgeA, false);
        }
        if (nComputed) {
            nComputed = false;
            fieldWriter.setValue(sideCountInput, sideCount, false);
        }
        if (kComputed) {
            kComputed = false;
            fieldWriter.setValue(slantHeightInput, slantHeight, false);
        }
        if (bComputed) {
            bComputed = false;
            fieldWriter.setValue(edgeBInput, lateralEdge, false);
        }
        if (hComputed) {
            hComputed = false;
            fieldWriter.setValue(heightInput, height, false);
        }

        // With only two typed values, the face triangle alone still links a, k and b, so one of
        // them can be found without n or h.
        if (edgeA > 0 && lateralEdge > 0 && !aEmpty && !bEmpty) {
            double apothem=sqrt(lateralEdge*lateralEdge-edgeA*edgeA/4);
            // The face height √(b² − a²/4) is the slant height k. Example a = 2, b = √11 gives k =
            // √10.
            slantHeight=apothem;
            updateComputedField("k");
            return;
        }
        else if (edgeA > 0 && slantHeight > 0 && !aEmpty && !kEmpty) {
            // Falls out of the if chain to updateComputedField("b") at the end.
            lateralEdge=sqrt(slantHeight*slantHeight+edgeA*edgeA/4);
        }
        else {
            if (lateralEdge > 0 && slantHeight > 0 && !bEmpty && !kEmpty) {
                // Base edge from legs b and k; the return below skips the b update because b was
                // typed.
                edgeA=2*sqrt(lateralEdge*lateralEdge-slantHeight*slantHeight);
                updateComputedField("a");
            }
            return;
        }
        }
    // Shared final step for the branches whose inputs did not include b.
    updateComputedField("b");
    }

    /**
     * Regular-pyramid formulas: base area n·a²/(4 tan(π/n)), volume base·h/3, lateral area
     * n·a·k/2, and total area the sum of base and lateral. Example n = 4, a = 2, h = 3, k = √10
     * gives base 4, volume 4, lateral ≈ 12.649 and total ≈ 16.649. With n = 0, π/n is infinite and
     * tan gives NaN, so all four results are blanked.
     */
    public void updateResults(){
        volume=sideCount*edgeA*edgeA*height/(12*tan(Math.PI/sideCount));
        totalArea=sideCount*edgeA/2*(slantHeight+edgeA/(2*tan(Math.PI/sideCount)));
        lateralArea=sideCount*edgeA*slantHeight/2;
        baseArea=sideCount*edgeA*edgeA/(4*tan(Math.PI/sideCount));
        // A zero, negative or NaN result shows a single space instead of a number.
        if (volume <= 0 || Double.isNaN(volume)) volumeView.setText(" ");
        else volumeView.setText(formatter.formatDecimal(volume));
        if (totalArea <= 0 || Double.isNaN(totalArea)) totalAreaView.setText(" ");
        else totalAreaView.setText(formatter.formatDecimal(totalArea));
        if (lateralArea <= 0 || Double.isNaN(lateralArea)) lateralAreaView.setText(" ");
        else lateralAreaView.setText(formatter.formatDecimal(lateralArea));
        if (baseArea <= 0 || Double.isNaN(baseArea)) baseAreaView.setText(" ");
        else baseAreaView.setText(formatter.formatDecimal(baseArea));
    }
    /**
     * Loads the five values from text, treating empty and computed fields as 0 so only typed
     * numbers count.
     */
    public void readInputs(){
        updateInputState();
        // Zeroes everything first so no value from the previous solve survives.
        edgeA=0.0;sideCount=0.0;height=0.0;slantHeight=0.0;lateralEdge=0.0;
        if (aEmpty || aComputed)
            edgeA=0.0;
        else try {
            edgeA = Double.parseDouble(this.getInputText(edgeAInput));
        } catch (NumberFormatException ee) {
            edgeA=0.0;
            // Text that does not parse counts as 0 and gets an error. checkErrors clears all
            // errors first, but the last readInputs of the edit pipeline sets this one again.
            edgeAInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (nEmpty || nComputed)
            sideCount=0.0;
        else try {
            sideCount = Double.parseDouble(this.getInputText(sideCountInput));
        } catch (NumberFormatException ee) {
            sideCount=0.0;
            sideCountInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (hEmpty || hComputed)
            height=0;
        else try {
            height = Double.parseDouble(this.getInputText(heightInput));
        } catch (NumberFormatException ee) {
            height=0.0;
            heightInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (kEmpty || kComputed)
            slantHeight=0.0;
        else try {
            slantHeight = Double.parseDouble(this.getInputText(slantHeightInput));
        } catch (NumberFormatException ee) {
            slantHeight=0.0;
            slantHeightInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (bEmpty || bComputed)
            lateralEdge=0.0;
        else try {
            lateralEdge = Double.parseDouble(this.getInputText(edgeBInput));
        } catch (NumberFormatException ee) {
            lateralEdge=0.0;
            edgeBInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
    }

    /**
     * Each check below pairs a geometric condition with the focused field. Most of them skip when
     * an involved value is 0 or computed, so the second call after solveMissingEdges judges typed
     * values only. Messages give the bound the focused value must meet. The sin(π/3) and tan(π/3)
     * checks use n = 3, where sin and tan of π/n are largest, so they apply before n is known.
     */
    public void checkErrors(){
        // Errors from earlier runs are cleared first, so only conditions still true in this call
        // stay marked.
        edgeAInput.setError(null);
        sideCountInput.setError(null);
        heightInput.setError(null);
        slantHeightInput.setError(null);
        edgeBInput.setError(null);
        // Negative numbers are kept by readInputs but ignored by the solver's > 0 tests, so they
        // are only reported here.
        if (edgeA<0) edgeAInput.setError(
        getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (sideCount<0) sideCountInput.setError(
                getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (slantHeight<0) slantHeightInput.setError(
                getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (lateralEdge<0) edgeBInput.setError(
                getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (height<0) heightInput.setError(
                getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        // floating problems:
        if (!Double.isNaN(sideCount) && !Double.isInfinite(sideCount)) {
            // Compares n as its formatted text, so n counts as whole when that text does. Decimal
            // separators are turned into dots so parseDouble accepts it: a formatted "4,000"
            // becomes 4.0 and passes, while "5,9" becomes 5.9 and fails. A parse failure leaves 0,
            // which passes as whole.
            double sidesn=0;
            try {
                sidesn = Double.parseDouble(formatter.formatDecimal(sideCount).replace(',', '.').replace('\u066B', '.'));
            }
            catch (NumberFormatException ef) {}
            // Messages go to the focused a, b, h or k field; a fractional n in the focused n field
            // is reported by the last check instead.
            if (sidesn != (int) sidesn) {
                if (hFocused) heightInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                if (kFocused) slantHeightInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                if (aFocused) edgeAInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
                if (bFocused) edgeBInput.setError(getString(R.string.blad_liczba_n_musi_byc_liczba_naturalna));
            }
        }
        // n=3 is the smallest possible value
        if ( edgeA/(lateralEdge*2.0)>sin(PI/3.0)&& aFocused&&edgeA > 0 && lateralEdge > 0 &&!aComputed&&!bComputed
        ) {
            // r = a/(2 sin(π/n)) must stay below b, and sin(π/n) is largest at n = 3, so a must
            // stay under 2b·sin(π/3). Example b = 1 gives a < 1.732.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                lateralEdge*2.0*sin(PI/3.0)));
        }
        if ( edgeA/(lateralEdge*2.0)>sin(PI/3.0)&& bFocused&&edgeA > 0 && lateralEdge > 0 &&!aComputed&&!bComputed
        ) {
            // Same limit seen from b: b must exceed a/(2 sin(π/3)).
            edgeBInput.setError(
                getString(R.string.krawedz_b_musi_byc_wieksza) + formatter.formatDecimal(edgeA / (2.0 * sin(PI / 3.0)))
        );
        }
        // small n - b<a/sin(pi/n)
        if (2.0 *lateralEdge<(edgeA/sin(PI/sideCount))&&aFocused&&edgeA>0&&lateralEdge>0&&sideCount > 0 &&!aComputed&&!bComputed&&!nComputed
        ) {
            // Once n is known the limit tightens to a < 2b·sin(π/n). Example n = 6, b = 2 gives a
            // < 2.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                2.0 *lateralEdge*sin(PI/sideCount)));
        }
        if (2.0 *lateralEdge<(edgeA/sin(PI/sideCount))&&bFocused&&edgeA>0&&lateralEdge>0&&sideCount > 0 &&!aComputed&&!bComputed&&!nComputed
        ) {
            edgeBInput.setError(
                getString(R.string.krawedz_b_musi_byc_wieksza) + formatter.formatDecimal(edgeA / (2.0 * sin(PI / sideCount)))
        );
        }
        // a>2*b*sin(pi/n)
        if (2.0 *lateralEdge<(edgeA/sin(PI/sideCount))&&nFocused&&edgeA>0&&lateralEdge>0&&sideCount > 0 &&!aComputed&&!bComputed&&!nComputed
        ) {
            // Largest n that keeps a below 2b·sin(π/n), found by solving for n with asin. Example
            // a = 2, b = 2 gives π/asin(0.5) = 6.
            sideCountInput.setError(
                getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(
                PI / asin(edgeA / (2.0 * lateralEdge)))
            );
        }
        // a<2*tan(pi/3)*k
        if ( edgeA/(slantHeight*2.0)>tan(PI/3.0)&& aFocused&&edgeA > 0 && slantHeight > 0 &&!aComputed&&!kComputed
        ) {
            // The inradius a/(2 tan(π/n)) must stay below k, and tan(π/n) is largest at n = 3, so
            // a must stay under 2k·tan(π/3). Example k = 1 gives a < 3.464.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                slantHeight*2.0*tan(PI/3.0)));
        }
        if ( edgeA/(slantHeight*2.0)>tan(PI/3.0)&& kFocused&&edgeA > 0 && slantHeight > 0 &&!aComputed&&!kComputed
        ) {
            // Matching lower bound on k for the typed a.
            slantHeightInput.setError(
                getString(R.string.wysokosc_boczna_k_musi_byc_wieksza) + formatter.formatDecimal(
                        edgeA / (2*tan(PI / 3.0))));
        }
        // small n - 2k<a/tan(pi/n)
        if (2.0 *slantHeight<(edgeA/tan(PI/sideCount))&&aFocused&&edgeA>0&&slantHeight>0&&sideCount > 0 &&!aComputed&&!kComputed&&!nComputed
        ) {
            // With n known the bound becomes a < 2k·tan(π/n). Example n = 4, k = 1 gives a < 2.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                2.0 *slantHeight*tan(PI/sideCount)));
        }
        if (2.0 *slantHeight<(edgeA/tan(PI/sideCount))&&kFocused&&edgeA>0&&slantHeight>0&&sideCount > 0 &&!aComputed&&!kComputed&&!nComputed
        ) {
            slantHeightInput.setError(
                getString(R.string.wysokosc_boczna_k_musi_byc_wieksza) + formatter.formatDecimal(edgeA / (2.0 * tan(PI / sideCount)))
        );
        }
        // a<=2k*tan(pi/n)
        if (2.0 *slantHeight<(edgeA/tan(PI/sideCount))&&nFocused&&edgeA>0&&slantHeight>0&&sideCount > 0 &&!aComputed&&!kComputed&&!nComputed
        ) {
            // Largest n for which 2k·tan(π/n) still exceeds a, found with atan. Example a = 2, k =
            // 1 gives π/atan(1) = 4.
            sideCountInput.setError(
                getString(R.string.wartosc_musi_byc_mniejszarowna) + formatter.formatDecimal(
                    PI / atan(edgeA / (2.0 * slantHeight)))
            );
        }
        // h>=sqrt(b^2-a^2/4)
        if (lateralEdge*lateralEdge-edgeA*edgeA/4.0 <= height*height&&aFocused&&edgeA>0&&lateralEdge>0&&height > 0 &&!aComputed&&!bComputed&&!hComputed
        ) {
            // b² − a²/4 is k² for the face triangle, and k must exceed h, so these checks fire
            // when h reaches that face height. For a the bound is 2√(b² − h²); example b = √11, h
            // = 3 gives a < 2√2 ≈ 2.828.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                2.0*sqrt(lateralEdge*lateralEdge-height*height)));
        }
        if (lateralEdge*lateralEdge-edgeA*edgeA/4.0 <= height*height&&bFocused&&edgeA>0&&lateralEdge>0&&height > 0 &&!aComputed&&!bComputed&&!hComputed
        ) {
            // b must exceed √(h² + a²/4).
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_wieksza)+formatter.formatDecimal(
                sqrt(height*height+edgeA*edgeA/4.0)));
        }
        // h<sqrt(b^2-a^2/4)
        if (lateralEdge*lateralEdge-edgeA*edgeA/4.0 <= height*height&&hFocused&&edgeA>0&&lateralEdge>0&&height > 0 &&!aComputed&&!bComputed&&!hComputed
        ) {
            // h must stay below the face height √(b² − a²/4).
            heightInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza)+formatter.formatDecimal(
                sqrt(lateralEdge*lateralEdge-edgeA*edgeA/4.0)));
        }
        // a/(2*tan(pi/3))>sqrt(b^2-a^2/4-h^2)
        if (edgeA/(2*tan(PI/3.0))>sqrt(lateralEdge*lateralEdge-edgeA*edgeA/4.0-height*height)&&aFocused&&edgeA>0&&lateralEdge>0&&height>0&&!aComputed&&!bComputed&&!hComputed
        ) {
            // The squared inradius is k² − h² = b² − a²/4 − h², and the inradius must be at least
            // a/(2 tan(π/3)) for any n ≥ 3. This message and the next two solve that condition for
            // a, b and h in turn.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                sqrt(4.0*(lateralEdge*lateralEdge-height*height)/(1/(tan(PI/3.0)*tan(PI/3.0))+1.0))));
        }
        if (edgeA/(2*tan(PI/3.0))>sqrt(lateralEdge*lateralEdge-edgeA*edgeA/4.0-height*height)&&bFocused&&edgeA>0&&lateralEdge>0&&height>0&&!aComputed&&!bComputed&&!hComputed
        ) {
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_wieksza)+formatter.formatDecimal(sqrt(
                edgeA*edgeA/4.0*(1/(tan(PI/3.0)*tan(PI/3.0))+1.0)+height*height)));
        }
        // h<sqrt(b^2-a^2/4*(1/(tan^2(pi/3))+1))
        if (edgeA/(2*tan(PI/3.0))>sqrt(lateralEdge*lateralEdge-edgeA*edgeA/4.0-height*height)&&hFocused&&edgeA>0&&lateralEdge>0&&height>0&&!aComputed&&!bComputed&&!hComputed
        ) {
            heightInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza)+formatter.formatDecimal(sqrt(
                lateralEdge*lateralEdge-edgeA*edgeA/4.0*(1/(tan(PI/3.0)*tan(PI/3.0))+1.0))));
        }
        // a<=2*tan(pi/3)*sqrt(k^2-h^2)
        if (edgeA>2*tan(PI/3.0)*sqrt(slantHeight*slantHeight-height*height)&&aFocused&&edgeA>0&&slantHeight>0&&height>0&&!aComputed&&!kComputed&&!hComputed
        ) {
            // Same inradius bound written with k: √(k² − h²) must reach a/(2 tan(π/3)). This
            // message and the next two solve it for a, k and h.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(
                2*tan(PI/3.0)*sqrt(slantHeight*slantHeight-height*height)));
        }
        if (edgeA>2*tan(PI/3.0)*sqrt(slantHeight*slantHeight-height*height)&&kFocused&&edgeA>0&&slantHeight>0&&height>0&&!aComputed&&!kComputed&&!hComputed
        ) {
            slantHeightInput.setError(getString(R.string.wysokosc_boczna_k_musi_byc_wieksza)+formatter.formatDecimal(
                sqrt(edgeA*edgeA/(4*tan(PI/3.0)*tan(PI/3.0))+height*height)));
        }
        if (edgeA>2*tan(PI/3.0)*sqrt(slantHeight*slantHeight-height*height)&&hFocused&&edgeA>0&&slantHeight>0&&height>0&&!aComputed&&!kComputed&&!hComputed
        ) {
            heightInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza)+formatter.formatDecimal(
                sqrt(slantHeight*slantHeight-edgeA*edgeA/(4*tan(PI/3.0)*tan(PI/3.0)))));
        }
        // b<=sqrt(k^2+(k^2-h^2)tan^2(pi/3))
        if (lateralEdge*lateralEdge>slantHeight*slantHeight+(slantHeight*slantHeight-height*height)*(tan(PI/3.0)*tan(PI/3.0))&&bFocused&&lateralEdge>0&&slantHeight>0&&height>0&& !bComputed&&!kComputed&&!hComputed) {
            // Combines b² = k² + a²/4 with a ≤ 2 tan(π/3)·√(k² − h²) to cap b for a given k and h.
            // Example k = 2, h = 1 gives b ≤ √(4 + 3·3) ≈ 3.606.
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_mniejsza)+formatter.formatDecimal(
                sqrt(slantHeight*slantHeight+(slantHeight*slantHeight-height*height)*(tan(PI/3.0)*tan(PI/3.0)))));
        }
        // k>=sqrt((b^2+h^2*tan^2(pi/3))/(tan^2(pi/3)+1))
        if (lateralEdge*lateralEdge>slantHeight*slantHeight+tan(PI/3.0)*tan(PI/3.0)*(slantHeight*slantHeight-height*height)&&kFocused&&lateralEdge>0&&slantHeight>0&&height>0&& !bComputed&&!kComputed&&!hComputed) {
            // Same inequality solved for k.
            slantHeightInput.setError(getString(R.string.wysokosc_boczna_k_musi_byc_wieksza)+formatter.formatDecimal(
                sqrt((lateralEdge*lateralEdge+height*height*tan(
                PI/3.0)*tan(PI/3.0))/(tan((PI/3.0))*tan((PI/3.0))+1))));
        }
        // h<=sqrt(k^2*(1+tan^2(pi/3))-b^2)/tan(pi/3)
        if (lateralEdge*lateralEdge>slantHeight*slantHeight+tan(PI/3.0)*tan(PI/3.0)*(slantHeight*slantHeight-height*height)&&hFocused&&lateralEdge>0&&slantHeight>0&&height>0&& !bComputed&&!kComputed&&!hComputed) {
            // Same inequality solved for h.
            heightInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza)+formatter.formatDecimal(
                sqrt(slantHeight*slantHeight*(tan(PI/3.0)*tan(PI/3.0)+1)-lateralEdge*lateralEdge)/tan(PI/3.0)));
        }
        // a>=2*b
        if ( edgeA>= 2.0*lateralEdge && aFocused&&edgeA > 0 && lateralEdge > 0 &&!aComputed&&!bComputed
        ) {
            // The face triangle's two legs of length b cannot span a base edge of 2b or more.
            edgeAInput.setError(getString(R.string.krawedz_a_musi_byc_mniejsza)+formatter.formatDecimal(2.0*lateralEdge));
        }
        if ( edgeA>= 2.0*lateralEdge && bFocused&&edgeA > 0 && lateralEdge > 0 &&!aComputed&&!bComputed
        ) {
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_wieksza)+formatter.formatDecimal(edgeA/2.0));
        }
        // h>=b
        if ( height >= lateralEdge && bFocused&&lateralEdge>0&&height>0&& !hComputed&&!bComputed
        ) {
            // The lateral edge must exceed the height; this message quotes h itself.
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_wieksza)+" h= "+formatter.formatDecimal(height));
        }

        if ( height >= lateralEdge && hFocused&&lateralEdge>0&&height>0&& !hComputed&&!bComputed
        ) {
            heightInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_b)+formatter.formatDecimal(lateralEdge));
        }
        // h>=k
        if ( height >= slantHeight && kFocused&&height>0&&slantHeight>0&& !hComputed&&!kComputed
        ) {
            // The slant height must exceed h, since h is a leg of the triangle formed by h, the
            // inradius and k.
            slantHeightInput.setError(getString(R.string.krawedz_k_musi_byc_wieksza_h)+formatter.formatDecimal(height));
        }
        if ( height >= slantHeight && hFocused&&slantHeight>0&&height>0&& !hComputed&&!kComputed
        ) {
            heightInput.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_k)+formatter.formatDecimal(slantHeight));
        }


        // b<=k/cos(pi/3)
        if ( slantHeight < lateralEdge*cos(PI/3.0) && bFocused&& lateralEdge > 0 && slantHeight>0&& !bComputed&&!kComputed
        ) {
            // k ≥ b·cos(π/n) for every n, and cos(π/n) is smallest at n = 3, so k must reach b/2.
            // Example b = 4 requires k ≥ 2.
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_mniejsza)+formatter.formatDecimal(slantHeight/cos(PI/3.0)));
        }
        // k>=b*cos(pi/3)
        if ( slantHeight < lateralEdge*cos(PI/3.0) && kFocused&& lateralEdge > 0 && slantHeight>0&& !bComputed&&!kComputed
        ) {
            slantHeightInput.setError(getString(R.string.wysokosc_boczna_k_musi_byc_wieksza)+formatter.formatDecimal(lateralEdge*cos(PI/3.0)));
        }
        // b<=k/cos(pi/n)
        if ( slantHeight < lateralEdge*cos(PI/sideCount) && bFocused&& lateralEdge > 0 && slantHeight>0&&sideCount > 0 &&!bComputed&&!kComputed&&!nComputed
        ) {
            // With n known, k ≥ b·cos(π/n). Example n = 4, b = 2 requires k ≥ 1.414.
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_mniejsza)+formatter.formatDecimal(
                 slantHeight/ cos(PI/ sideCount)));
        }
            // k>=b*cos(pi/n)
        if ( slantHeight < lateralEdge*cos(PI/sideCount) && kFocused&& lateralEdge > 0 && slantHeight>0&&sideCount > 0 &&!bComputed&&!kComputed&&!nComputed
        ) {
            slantHeightInput.setError(getString(R.string.wysokosc_boczna_k_musi_byc_wieksza)+formatter.formatDecimal(
                lateralEdge*cos(PI/sideCount)));
        }
        // n<=pi/acos(k/b)
        if ( slantHeight < lateralEdge*cos(PI/sideCount) && nFocused&& lateralEdge > 0 && slantHeight>0&&sideCount > 0 &&!bComputed&&!kComputed&&!nComputed
        ) {
            // Largest n allowed by k ≥ b·cos(π/n), found with acos(k/b). Example k = 1, b = 2
            // gives π/acos(0.5) = 3.
            sideCountInput.setError(getString(R.string.wartosc_musi_byc_mniejszarowna)+formatter.formatDecimal(PI/ acos(slantHeight/ lateralEdge)));
        }
        // k>=b
        if ( slantHeight >= lateralEdge  && bFocused&& slantHeight > 0 && lateralEdge>0&& !kComputed&&!bComputed
        ) {
            // k cannot reach b because k is a leg of the face triangle whose hypotenuse is b.
            edgeBInput.setError(getString(R.string.krawedz_b_musi_byc_wieksza)+formatter.formatDecimal(slantHeight));
        }
        if ( slantHeight >= lateralEdge  && kFocused&& slantHeight > 0 && lateralEdge>0&& !kComputed&&!bComputed
        ) {
            slantHeightInput.setError(getString(R.string.wysokosc_boczna_k_musi_byc_mniejsza)+formatter.formatDecimal(lateralEdge));
        }
        // n nat
        if ((sideCount!=(int)sideCount || sideCount < 3) && nFocused&&sideCount > 0 &&!nComputed
        ) {
            // Only a focused, typed n is required to be a whole number of at least 3; a computed n
            // is left to the rounding check earlier in this method.
            sideCountInput.setError(getString(R.string.liczba_bokow_n_musi_byc_liczba_naturalna_wiekszarowna_3));
        }
    }
    /**
     * Records whether each of the five inputs is empty or focused and derives the unknown flags.
     * readInputs and solveMissingEdges call it first, and checkErrors and updateComputedField rely
     * on the flags it leaves.
     */
    public void updateInputState() {
        aEmpty = this.edgeAInput.getText().toString().isEmpty();
        nEmpty = this.sideCountInput.getText().toString().isEmpty();
        hEmpty = this.heightInput.getText().toString().isEmpty();
        kEmpty = this.slantHeightInput.getText().toString().isEmpty();
        bEmpty = this.edgeBInput.getText().toString().isEmpty();
        aFocused = edgeAInput.isFocused();
        nFocused = sideCountInput.isFocused();
        hFocused = heightInput.isFocused();
        kFocused = slantHeightInput.isFocused();
        bFocused = edgeBInput.isFocused();
        aUnknown = aEmpty || aComputed;
        nUnknown = nEmpty || nComputed;
        hUnknown = hEmpty || hComputed;
        kUnknown = kEmpty || kComputed;
        bUnknown = bEmpty || bComputed;
    }
    /**
     * Writes a derived value into the named field only when the user has no value there and is not
     * editing it, then flags the field computed. If the field was computed but now has focus, the
     * flag is dropped and the value is written with false, which hands the field back to the user.
     * A typed field, or any other letter, is left alone.
     */
    public void updateComputedField(String variable) {
        // An unknown field that is not being edited shows the computed value; otherwise it is released
        switch (variable) {
            case "a":
                if (aUnknown && !aFocused) {
                    aComputed = true;
                    // A value of 0 or NaN blanks the field, but the field is still marked computed.
                    if (edgeA > 0) fieldWriter.setValue(edgeAInput, edgeA, true);
                    else fieldWriter.setValue(edgeAInput, edgeA, false);
                } else if (aComputed) {
                    aComputed = false;
                    fieldWriter.setValue(edgeAInput, edgeA, false);
                }
                break;
            case "n":
                if (nUnknown  && !nFocused) {
                    nComputed = true;
                    if (sideCount > 0) fieldWriter.setValue(sideCountInput, sideCount, true);
                    else fieldWriter.setValue(sideCountInput, sideCount, false);
                } else if (nComputed) {
                    nComputed = false;
                    fieldWriter.setValue(sideCountInput, sideCount, false);
                }
                break;
            case "h":
                if (hUnknown  && !hFocused) {
                    hComputed = true;
                    if (height > 0) fieldWriter.setValue(heightInput, height, true);
                    else fieldWriter.setValue(heightInput, height, false);
                } else if (hComputed) {
                    hComputed = false;
                    fieldWriter.setValue(heightInput, height, false);
                }
                break;
            case "k":
                if (kUnknown  && !kFocused) {
                    kComputed = true;
                    if (slantHeight > 0) fieldWriter.setValue(slantHeightInput, slantHeight, true);
                    else fieldWriter.setValue(slantHeightInput, slantHeight, false);
                } else if (kComputed) {
                    kComputed = false;
                    fieldWriter.setValue(slantHeightInput, slantHeight, false);
                }
                break;
            case "b":
                if (bUnknown  && !bFocused) {
                    bComputed = true;
                    if (lateralEdge > 0) fieldWriter.setValue(edgeBInput, lateralEdge, true);
                    else fieldWriter.setValue(edgeBInput, lateralEdge, false);
                } else if (bComputed) {
                    bComputed = false;
                    fieldWriter.setValue(edgeBInput, lateralEdge, false);
                }
                break;
        }
    }
    /**
     * Back first closes the navigation drawer, then hides the custom keyboard, and only then
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else if (keyboard.isKeyboardVisible()) keyboard.hideKeyboard(findViewById(R.id.default_focus));
        else super.onBackPressed();
    }
    /**
     * Sets up the screen: the slide transition, the formula texts, the preference listener, the
     * five inputs with the custom keyboard, and the mass calculator. keyboard and fieldWriter
     * receive textWatcher, which exists already because it is a field initialized when the
     * activity is constructed.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_52_start);
        Bundle extras = getIntent().getExtras();
        // The launching Intent's position wins; the saved value is used only when there are no
        // extras.
        if(extras !=null)  this.transitionPos = extras.getInt("TRANSITION_POS");
        else if(savedInstanceState!=null)  this.transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        // Transition names and window transitions need API 21, and the slide runs only when the
        // isOn preference (default true) is set.
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = String.valueOf(this.transitionPos);
            ((ImageView) findViewById(R.id.im)).setTransitionName(transitionName);//TRANSITION NAME
            boolean isOn = this.prefs.getBoolean("isOn", true);
            if (isOn) {
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interpolator);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f52);
        RelativeLayout glay = findViewById(R.id.rl_mass);
        boolean spmass = this.prefs.getBoolean("isMassOn", true);
        if (spmass)
            glay.setVisibility(View.VISIBLE);
        else glay.setVisibility(View.GONE);

        windowHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The lambda captures glay so later isMassOn changes can toggle the same layout.
        this.prefsListener = (sharedPreferences, key) -> onSettingChanged(glay, sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        this.edgeAInput = findViewById(R.id.et_a);
        this.sideCountInput = findViewById(R.id.et_n);
        this.heightInput = findViewById(R.id.et_h);
        this.slantHeightInput = findViewById(R.id.et_k);
        this.edgeBInput = findViewById(R.id.et_b);
        this.volumeView = findViewById(R.id.equals_v);
        this.totalAreaView = findViewById(R.id.equals_pc);
        this.lateralAreaView = findViewById(R.id.equals_pb);
        this.baseAreaView = findViewById(R.id.equals_pp);

        // KeyboardController receives textWatcher together with all five inputs attached below.
        this.keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), windowHelper);
        this.keyboard.attachTo(edgeAInput);
        this.keyboard.attachTo(sideCountInput);
        this.keyboard.attachTo(heightInput);
        this.keyboard.attachTo(slantHeightInput);
        this.keyboard.attachTo(edgeBInput);

        this.fieldWriter = new FieldStyler(this, textWatcher, formatter);
        TextView resultPcView = findViewById(R.id.wzor_pc);
        resultPcView.setText(fieldWriter.toSpanned(getString(R.string.pc_html)));
        resultPcView.setMinLines(2);

        TextView resultPbView = findViewById(R.id.wzor_pb);
        resultPbView.setText(fieldWriter.toSpanned(getString(R.string.pb_html)));
        resultPbView.setMinLines(2);

        TextView resultPpView = findViewById(R.id.wzor_pp);
        resultPpView.setText(fieldWriter.toSpanned(getString(R.string.pole_podstawy_html)));
        resultPpView.setMinLines(2);
        windowHelper.playHintAnimation();
        windowHelper.setupTouchEffects();
        windowHelper.showFavouriteButton(53);

        EditText massInput = findViewById(R.id.et_mass);
        EditText rhoInput = findViewById(R.id.et_rho);
        // Built last because it takes keyboard and fieldWriter; textWatcher calls its setDensity
        // on every edit.
        this.massCalculator = new MassAndDensity(this, massInput, rhoInput, keyboard, fieldWriter);
        new ToolbarController(this);

        windowHelper.updateInstructionText(3);
    }
    /**
     * Runs after onCreate, so the views, fieldWriter and massCalculator exist. The flags are
     * restored before the texts so that only typed fields get their saved text back. Every field's
     * style is then reset from its flag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aComputed = savedInstanceState.getBoolean("ETa"); nComputed = savedInstanceState.getBoolean("ETn"); hComputed = savedInstanceState.getBoolean("ETh"); kComputed = savedInstanceState.getBoolean("ETk"); bComputed = savedInstanceState.getBoolean("ETb");
        if (!aComputed) this.edgeAInput.setText(savedInstanceState.getString("ETa_s"));
        if (!nComputed) this.sideCountInput.setText(savedInstanceState.getString("ETn_s"));
        if (!hComputed) this.heightInput.setText(savedInstanceState.getString("ETh_s"));
        if (!kComputed) this.slantHeightInput.setText(savedInstanceState.getString("ETk_s"));
        if (!bComputed) this.edgeBInput.setText(savedInstanceState.getString("ETb_s"));
        this.fieldWriter.setReadOnlyStyle(edgeAInput, aComputed);
        this.fieldWriter.setReadOnlyStyle(sideCountInput, nComputed);
        this.fieldWriter.setReadOnlyStyle(heightInput, hComputed);
        this.fieldWriter.setReadOnlyStyle(slantHeightInput, kComputed);
        this.fieldWriter.setReadOnlyStyle(edgeBInput, bComputed);
        massCalculator.restoreState(savedInstanceState);
        // Overwrites any value onCreate took from the Intent extras.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }
    /**
     * Stores the computed flags, all five texts, the mass calculator's state and transitionPos
     * under the keys that onRestoreInstanceState and onCreate read.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETa", aComputed); outState.putBoolean("ETn", nComputed); outState.putBoolean("ETh", hComputed); outState.putBoolean("ETk", kComputed); outState.putBoolean("ETb", bComputed);
        outState.putString("ETa_s", edgeAInput.getText().toString());
        outState.putString("ETn_s", sideCountInput.getText().toString());
        outState.putString("ETh_s", heightInput.getText().toString());
        outState.putString("ETk_s", slantHeightInput.getText().toString());
        outState.putString("ETb_s", edgeBInput.getText().toString());
        massCalculator.saveState(outState);
        outState.putInt("TRANS_VIEW",transitionPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs the full pipeline after every text change: read, validate, solve, validate again so
     * messages reflect derived values, show results, pass volume on, and read again.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
             readInputs();
             checkErrors();
             solveMissingEdges();
             // This call sees the solver's values, but its guards skip the computed ones; the main
             // new case it catches is a fractional derived n.
             checkErrors();
             updateResults();
             massCalculator.setDensity(volume);
             // Resets computed values to 0 so the next edit starts from typed numbers only.
             readInputs();
        }
    };

    /**
     * Unregisters the listener registered in onCreate so the closed activity no longer receives
     * preference changes.
     */
    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
