/*
 * Computes the area, perimeter, first moments and centroid of a polygon, and checks whether any
 * two of its sides cross. The polygon is three fixed vertices plus any number of added vertices.
 * Every edit goes through the shared watcher: clearErrors runs first, then readInputs parses all
 * fields into the fixed values, xValues, yValues and the side list pointsBoundary, then recompute
 * builds the per-side terms and writes the result labels. addRow and removeRow grow and shrink a
 * set of parallel lists together, one entry per added vertex or per side, and readInputs and
 * recompute rely on those sizes matching pointCount. onSaveInstanceState and
 * onRestoreInstanceState carry those lists through recreation and rebuild the added rows.
 */
package com.evvelin.geometryx.tile10;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.LocaleHelper;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

import java.util.ArrayList;
import java.util.Objects;

public class Tile_10_Fragments extends BaseActivity {

    /**
     * onCreate binds both fields to the same default_focus view, and addRow appends its rows to
     * inputContainer.
     */
    LinearLayout inputContainer, focusLayout;
    /**
     * Parsed values of the three fixed vertices; a field that is empty, fails to parse or has its
     * Restored flag set counts as 0.
     */
    double x1Value, x2Value, x3Value, y1Value, y2Value, y3Value;
    EditText x1Input, x2Input, x3Input, y1Input, y2Input, y3Input;
    TextView areaLabel, perimeterLabel, inertiaXLabel, inertiaYLabel, radiusXLabel, radiusYLabel;
    TextView warningText;
    /**
     * These are written by recompute. inertiaX and inertiaY are coordinate-weighted shoelace sums
     * divided by 6, and radiusX and radiusY divide them by the area, which gives the centroid.
     */
    double area, perimeter, inertiaX, inertiaY, radiusX, radiusY;
    /**
     * Number of added vertices beyond the three fixed ones, so the labels of added rows start at
     * 4.
     */
    int pointCount;
    /**
     * precision is set only in onPreferenceChanged; transitionPos becomes the header image's
     * transition name and is saved under TRANS_VIEW.
     */
    int precision, transitionPos;
    Button plusButton, minusButton;
    ImageButton checkButton;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    KeyboardController keyboard;
    FieldStyler labelFormatter;
    /**
     * xValues and yValues hold one entry per added vertex, while crossTerms, sideLengths, xSums
     * and ySums hold one entry per side, so the latter four have pointCount + 3 entries.
     */
    ArrayList<Double>  xValues, yValues, crossTerms, sideLengths, xSums, ySums;
    ArrayList<LinearLayout> rowLayouts;
    ArrayList<EditText> xEditors, yEditors;
    /**
     * One flag per added vertex; readInputs does not parse an entry flagged empty or flagged as a
     * result, so its value stays 0.
     */
    ArrayList<Boolean> xIsResult, yIsResult, xIsEmpty, yIsEmpty;
    /**
     * Holds one {xStart, yStart, xEnd, yEnd} entry per side, pointCount + 3 in all; side k starts
     * at vertex k + 1, and the last side returns to vertex 1.
     */
    ArrayList<Double[]> pointsBoundary;
    /**
     * intersectionMessages collects checkPolygon's findings for the dialog; textX and textY keep
     * the raw text of each added field that last parsed, and restored rows reuse it.
     */
    ArrayList<String> intersectionMessages, textX, textY;
    MainScreenController helper;
    GeometryFormatter formatter;
    /**
     * The Restored flags come only from saved state, and when one is set readInputs treats its
     * field as 0. updateEmptyFlags refreshes the Empty flags before each parse.
     */
    boolean x1Restored, x2Restored, x3Restored, y1Restored, y2Restored, y3Restored,
            x1Empty, x2Empty, x3Empty, y1Empty, y2Empty, y3Empty, narrowScreen;

    /**
     * The keyboard controller and FieldStyler both receive this watcher, so a text change in any
     * field they handle reruns the full parse and recalculation.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Errors are cleared before parsing so that only errors from this pass remain;
            // readInputs sets a fresh error on each field that fails to parse.
            clearErrors();
            readInputs();
            recompute();
        }
    };

    private void refreshAll() {
        // Runs the same three steps as the watcher, for changes that are not edits, such as
        // removeRow and state restoration.
        clearErrors();
        readInputs();
        recompute();
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the precision key is handled: the new digit count, 3 when absent, goes to the
        // formatter, and recompute redraws the labels with it.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            recompute();
        }
    }

    private void onButtonClick(View v) {
        // The three ifs are independent, but the ids differ, so at most one branch runs per click.
        // Adding a row enables minus because there is now at least one row to remove.
        if (v.getId() == R.id.button_plus) {
            addRow();
            minusButton.setEnabled(true);
        } if (v.getId() == R.id.button_minus) {
            removeRow();
        } if (v.getId() == R.id.button_check) {
            checkPolygon();
        }
    }

    private boolean onButtonTouch(View v, MotionEvent e) {
        // Swaps the background on press and on release; the check button uses its own pair of
        // drawables.
        if (v.getId() != R.id.button_check && e.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.button_pressed, null));
        }
        if (v.getId() != R.id.button_check && e.getAction() == MotionEvent.ACTION_UP) {
            v.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.button, null));
        }
        if (v.getId() == R.id.button_check && e.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.checkbutton_pressed, null));
        }
        if (v.getId() == R.id.button_check && e.getAction() == MotionEvent.ACTION_UP) {
            v.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.checkbutton, null));
        }
        // Returning false leaves the touch unconsumed, so the click listener still receives the
        // click.
        return false;
    }

    private void clearErrors() {
        // Clears the fixed fields, then each added pair; xEditors and yEditors always have the
        // same length, so one index walks both.
        x1Input.setError(null);
        x2Input.setError(null);
        x3Input.setError(null);
        y1Input.setError(null);
        y2Input.setError(null);
        y3Input.setError(null);
        for (int i = 0; i < xEditors.size(); i++) {
            xEditors.get(i).setError(null);
            yEditors.get(i).setError(null);
        }
    }

    public void addRow() {
        // Builds a row of x label, x field, y label and y field for the next vertex, and appends
        // one matching entry to every parallel list so their sizes stay at pointCount or
        // pointCount + 3.
        LinearLayout newRow = new LinearLayout(this);
        LinearLayout.LayoutParams maxRowWeightParam = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        LinearLayout.LayoutParams inputLayoutParams = null;
        // On wide screens the first six added rows give weight 0.7 to the field and 0.3 to the
        // label, and later rows 0.6 and 0.4; narrow screens use 0.8 and 0.2. Example: pointCount 6
        // on a tablet is the seventh added row, labelled 10, and gets the 0.6/0.4 split.
        if (!narrowScreen) {
            if (pointCount < 6) {
                inputLayoutParams = new LinearLayout.LayoutParams(0,
                        formatter.dpToPx(30), 0.7f);
                maxRowWeightParam.weight = 0.3f;
            } else {
                inputLayoutParams = new LinearLayout.LayoutParams(0,
                        formatter.dpToPx(30), 0.6f);
                maxRowWeightParam.weight = 0.4f;
            }
        } else {
            inputLayoutParams = new LinearLayout.LayoutParams(0,
                    formatter.dpToPx(30), 0.8f);
            maxRowWeightParam.weight = 0.2f;
        }
        LinearLayout.LayoutParams mainRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        inputLayoutParams.setMargins(formatter.dpToPx(2), 0,
                formatter.dpToPx(20), formatter.dpToPx(5));
        maxRowWeightParam.setMargins(0, formatter.dpToPx(0),
                0, 0);
        // The first added row gets a -1 dp top margin and later rows 2 dp.
        if (pointCount == 0) {
            mainRowParams.setMargins(formatter.dpToPx(10),
                    formatter.dpToPx(-1), 0, 0);
        } else {
            mainRowParams.setMargins(formatter.dpToPx(10),
                    formatter.dpToPx(2), 0, 0);
        }
        newRow.setLayoutParams(mainRowParams);
        newRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView xLabel = new TextView(this);
        TextView yLabel = new TextView(this);
        // Numbering starts at 4 because vertices 1 to 3 are fixed, so pointCount 0 gives the
        // labels x₄ and y₄.
        xLabel.setText(labelFormatter.toSpanned(
                "x<sub><small>" + (pointCount + 4)
                        + "</small></sub>="));
        yLabel.setText(
                labelFormatter.toSpanned("y<sub><small>" + (pointCount + 4)
                        + "</small></sub>="));
        xLabel.setLayoutParams(maxRowWeightParam);
        yLabel.setLayoutParams(maxRowWeightParam);
        xLabel.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
        yLabel.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
        xLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        yLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        xLabel.setMinLines(2);
        yLabel.setMinLines(2);
        EditText xEditText = new EditText(this);
        EditText yEditText = new EditText(this);
        // The x and y fields of a row take ids offset by 1000 and 5000 from the row index, so the
        // two fields of a row never share an id.
        xEditText.setId(1000 + pointCount);
        yEditText.setId(5000 + pointCount);
        xEditText.setImeOptions(0x02000000);
        yEditText.setImeOptions(0x02000000);
        xEditText.setLayoutParams(inputLayoutParams);
        yEditText.setLayoutParams(inputLayoutParams);
        xEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.edittext_background, null));
        yEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.edittext_background, null));
        xEditText.setPadding(formatter.dpToPx(2),
                formatter.dpToPx(2), formatter.dpToPx(2),
                formatter.dpToPx(2));
        yEditText.setPadding(formatter.dpToPx(2),
                formatter.dpToPx(2), formatter.dpToPx(2),
                formatter.dpToPx(2));
        newRow.addView(xLabel);
        newRow.addView(xEditText);
        newRow.addView(yLabel);
        newRow.addView(yEditText);
        newRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        inputContainer.addView(newRow);
        xEditors.add(xEditText);
        yEditors.add(yEditText);
        // The new vertex starts at (0,0) and is flagged empty; its side entries start at zero and
        // are filled by the next readInputs and recompute.
        xValues.add(0.0);
        yValues.add(0.0);
        rowLayouts.add(newRow);
        xIsResult.add(false);
        yIsResult.add(false);
        xIsEmpty.add(true);
        yIsEmpty.add(true);
        textX.add("");
        textY.add("");
        crossTerms.add(0.0);
        sideLengths.add(0.0);
        xSums.add(0.0);
        ySums.add(0.0);
        Double[] xyCouple = {0.0, 0.0, 0.0, 0.0};
        pointsBoundary.add(xyCouple);
        // pointCount still holds the old count here, so it indexes the editors just added; it is
        // incremented only after every list has grown.
        keyboard.attachTo(xEditors.get(pointCount));
        keyboard.attachTo(yEditors.get(pointCount));
        pointCount++;
    }

    // Orientation test of segment AB against segment CD, including collinear touching points.
    public boolean segmentsIntersect(double xA, double yA, double xB,
                                     double yB, double xC, double yC, double xD, double yD) {
        // densityAB and densityAC give the side of C and of D relative to AB, and densityCD and
        // densityCB give the side of A and of B relative to CD; a proper crossing needs each pair
        // on opposite sides. Example: AB (0,0)-(2,2) and CD (0,2)-(2,0) give 4 and -4, then -4 and
        // 4, so both products are -16 and the method returns true.
        double densityAB = cross(xB - xA, yB - yA, xC - xA, yC - yA);
        double densityAC = cross(xB - xA, yB - yA, xD - xA, yD - yA);
        double densityCD = cross(xD - xC, yD - yC, xA - xC, yA - yC);
        double densityCB = cross(xD - xC, yD - yC, xB - xC, yB - yC);
        if (densityAB * densityAC < 0.0 && densityCD * densityCB < 0.0) {
            return true;
        } if (densityAB == 0 && isWithinBounds(xA, yA, xB, yB, xC, yC)) {
            return true;
        } else if (densityAC == 0 && isWithinBounds(xA, yA, xB, yB, xD, yD)) {
            return true;
        } else if (densityCD == 0 && isWithinBounds(xC, yC, xD, yD, xA, yA)) {
            return true;
        } else if (densityCB == 0 && isWithinBounds(xC, yC, xD, yD, xB, yB)) {
            return true;
        } else {
            return false;
        }
    }

    public void checkPolygon() {
        // Parses first so that pointsBoundary reflects the fields as they are now.
        readInputs();
        intersectionMessages.clear();
        // Each unordered pair of sides is tested once, because j starts at i and i == j is
        // skipped; n sides give n(n-1)/2 tests, 3 for a triangle. A shared endpoint alone does not
        // count as a crossing.
        for (int i = 0; i < pointsBoundary.size(); i++)
            for (int j = i; j < pointsBoundary.size(); j++) {
                if (i != j) {
                    if (segmentsIntersect(pointsBoundary.get(i)[0], pointsBoundary.get(i)[1],
                            pointsBoundary.get(i)[2], pointsBoundary.get(i)[3],
                            pointsBoundary.get(j)[0], pointsBoundary.get(j)[1],
                            pointsBoundary.get(j)[2], pointsBoundary.get(j)[3])) {
                        Integer[] sides = {i, j};
                        // The messages use 1-based side numbers, so the pair (0, 2) is reported as
                        // sides 1 and 3.
                        intersectionMessages.add(getString(R.string.bok_nr)
                                + (sides[0] + 1) + getString(R.string.z_bokiem_nr)
                                + (sides[1] + 1));
                    }
                }
            }
        // The dialog is built only after the list is filled, because it picks its colour and
        // message by whether the list is empty.
        createCheckDialog().show();
    }

    // 2D cross product of vectors (xA, yA) and (xB, yB).
    public double cross(double xA, double yA, double xB, double yB) {
        // The result is positive when (xB, yB) turns counter-clockwise from (xA, yA) and zero when
        // the two are parallel; for example cross(1, 0, 0, 1) = 1.
        return xA * yB - xB * yA;
    }

    public String formatNumber(double num) {

        String str;
        // Whole values print without a fraction, so 4.0 becomes "4". Other values take
        // Double.toString form, so 2.5 becomes "2.5", and 0.00001 keeps the exponent form
        // "1.0E-5".
        if (num == (long) num) {
            str = String.format(LocaleHelper.getLocale(),"%d", (long) num);
        } else {
            str = String.format("%s", num);
        }
        char separator = KeyboardController.decimalSeparator();
        // The point is swapped only when the keyboard's decimal separator is a comma, so 2.5
        // appears as "2,5".
        if (separator == ',') {
            str = str.replace('.', ',');
        }
        return str;
    }

    // Shoelace terms for the closed polygon (x1,y1), (x2,y2), (x3,y3), extra points..., back to (x1,y1).
    public void recompute() {
        // Each term is the shoelace product of one side. The triangle (0,0), (1,0), (1,1) gives 0,
        // 1 and 0, so sumXY is 1 and the area is 0.5.
        crossTerms.set(0, x1Value * y2Value - x2Value * y1Value);
        crossTerms.set(1, x2Value * y3Value - x3Value * y2Value);
        crossTerms.set(2, x3Value * y1Value - x1Value * y3Value);
        // Each pass overwrites the previous closing term. With one added vertex, term 2 becomes
        // P3×P4 and term 3 the closing P4×P1. With two, the pass j = 1 turns term 3 into P4×P5 and
        // writes the closing P5×P1 at term 4. The list must already hold pointCount + 3 entries,
        // which addRow and removeRow maintain.
        for (int j = 0; j < pointCount; j++) {
            if (j == 0) {
                crossTerms.set(2, x3Value * yValues.get(0 )
                        - xValues.get(0 ) * y3Value);
                crossTerms.set(3, xValues.get(0 ) * y1Value - x1Value * yValues.get(0 ));
            } else {
                crossTerms.set(j + 2,
                        xValues.get(j - 1) * yValues.get(j )
                                - xValues.get(j ) * yValues.get(j - 1));
                crossTerms.set(j + 3, xValues.get(j ) * y1Value - x1Value * yValues.get(j));
            }
        }
        double sumXY = 0.0;
        for (int i = 0; i < crossTerms.size(); i++) {
            sumXY += crossTerms.get(i);
        }
        area = Math.abs(0.5 * sumXY);
        // Side lengths use the same index scheme as crossTerms; for the triangle above they are 1,
        // 1 and √2, so the perimeter is about 3.414.
        sideLengths.set(0, Math.sqrt((x2Value - x1Value) * (x2Value - x1Value) +
                (y2Value - y1Value) * (y2Value - y1Value)));
        sideLengths.set(1, Math.sqrt((x3Value - x2Value) * (x3Value - x2Value) +
                (y3Value - y2Value) * (y3Value - y2Value)));
        sideLengths.set(2, Math.sqrt((x1Value - x3Value) * (x1Value - x3Value) +
                (y1Value - y3Value) * (y1Value - y3Value)));
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) {
                sideLengths.set(2, Math.sqrt((xValues.get(0 ) - x3Value)
                        * (xValues.get(0 ) - x3Value)
                        + (yValues.get(0 ) - y3Value) * (yValues.get(0 ) - y3Value)));
                sideLengths.set(3, Math.sqrt((x1Value - xValues.get(0 ))
                        * (x1Value - xValues.get(0 ))
                        + (y1Value - yValues.get(0 )) * (y1Value - yValues.get(0 ))));
            } else {
                sideLengths.set(i + 2, Math.sqrt((xValues.get(i ) - xValues.get(i - 1))
                        * (xValues.get(i ) - xValues.get(i - 1 ))
                        + (yValues.get(i ) - yValues.get(i - 1 ))
                        * (yValues.get(i ) - yValues.get(i - 1 ))));
                sideLengths.set(i + 3, Math.sqrt((x1Value - xValues.get(i )) * (x1Value - xValues.get(i ))
                        + (y1Value - yValues.get(i)) * (y1Value - yValues.get(i ))));
            }
        }
        double sumU = 0.0;
        for (int j = 0; j < sideLengths.size(); j++) {
            sumU += sideLengths.get(j);
        }
        perimeter = sumU;
        // xSums pairs the x coordinates of each side's two endpoints at the same index as
        // crossTerms, so the products below line up side by side.
        xSums.set(0, x1Value + x2Value);
        xSums.set(1, x2Value + x3Value);
        xSums.set(2, x3Value + x1Value);
        // xEditors.size() equals pointCount here, so this loop follows the same indices as the two
        // above.
        for (int k = 0; k < xEditors.size(); k++) {
            if (k == 0) {
                xSums.set(2, x3Value + xValues.get(0 ));
                xSums.set(3, xValues.get(0 ) + x1Value);
            } else {
                xSums.set(k + 2, xValues.get(k - 1) + xValues.get(k ));
                xSums.set(k + 3, xValues.get(k ) + x1Value);
            }
        }
        double sumM = 0.0;
        for (int j = 0; j < xSums.size(); j++) {
            sumM += xSums.get(j) * crossTerms.get(j);
        }
        // Each term is (x_k + x_k+1) times the shoelace term of side k, and the sum over 6 is the
        // first moment about the y axis. For the triangle above: 1*0 + 2*1 + 1*0 = 2, so inertiaX
        // = 2 / 6 ≈ 0.333.
        // The sign of sumXY undoes a clockwise entry order; adding 0.0 turns -0.0 into 0.
        inertiaX = Math.signum(sumXY) * sumM / 6.0 + 0.0;
        // ySums works the same way; for the triangle it holds 0, 1 and 1, which gives sumW = 1 and
        // inertiaY = 1/6 ≈ 0.167.
        ySums.set(0, y1Value + y2Value);
        ySums.set(1, y2Value + y3Value);
        ySums.set(2, y3Value + y1Value);
        for (int l = 0; l < pointCount; l++) {
            if (l == 0) {
                ySums.set(2, y3Value + yValues.get(0 ));
                ySums.set(3, yValues.get(0 ) + y1Value);
            } else {
                ySums.set(l + 2, yValues.get(l - 1) + yValues.get(l ));
                ySums.set(l + 3, yValues.get(l ) + y1Value);
            }
        }
        double sumW = 0.0;
        for (int j = 0; j < ySums.size(); j++) {
            sumW += ySums.get(j) * crossTerms.get(j);
        }
        inertiaY = Math.signum(sumXY) * sumW / 6.0 + 0.0;
        // Dividing each sum by the area gives the centroid: 0.333 / 0.5 ≈ 0.667 and 0.167 / 0.5 ≈
        // 0.333 for the triangle. A zero area makes signum zero and both moments 0, so these
        // become 0/0 = NaN.
        radiusX = inertiaX / area;
        radiusY = inertiaY / area;
        // Zero, negative and NaN areas and perimeters are shown as a single space instead of a
        // number. Moments and centroid are left blank only while the area is zero or they are NaN.
        if (area <= 0.0 || Double.isNaN(area)) {
            areaLabel.setText(" ");
        } else {
            areaLabel.setText(formatter.formatDecimal(area));
        }
        if (perimeter <= 0.0 || Double.isNaN(perimeter)) {
            perimeterLabel.setText(" ");
        } else {
            perimeterLabel.setText(formatter.formatDecimal(perimeter));
        }
        // The Mx label shows inertiaY, the y-weighted sum, which is the moment about the x axis;
        // the My label likewise shows inertiaX.
        if (area <= 0.0 || Double.isNaN(inertiaY)) {
            inertiaXLabel.setText(" ");
        } else {
            inertiaXLabel.setText(formatter.formatDecimal(inertiaY));
        }
        if (area <= 0.0 || Double.isNaN(inertiaX)) {
            inertiaYLabel.setText(" ");
        } else {
            inertiaYLabel.setText(formatter.formatDecimal(inertiaX));
        }
        if (area <= 0.0 || Double.isNaN(radiusX)) {
            radiusXLabel.setText(" ");
        } else {
            radiusXLabel.setText(formatter.formatDecimal(radiusX));
        }
        if (area <= 0.0 || Double.isNaN(radiusY)) {
            radiusYLabel.setText(" ");
        } else {
            radiusYLabel.setText(formatter.formatDecimal(radiusY));
        }
    }

    public Dialog createCheckDialog() {
        final Dialog dialog = new Dialog(this);
        // The dialog has no title bar, and its content comes entirely from the inflated layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View polygonCheckView = inflater.inflate(R.layout.dialog_for_polygon_check,
                (ViewGroup) findViewById(R.id.root_polygon_check_dialog));
        dialog.setContentView(polygonCheckView);
        ListView ListViewPolygonCheck =
                polygonCheckView.findViewById(R.id.listViewPolygonCheck);
        warningText = polygonCheckView.findViewById(
                R.id.uwaga_polygon_check_dialog);
        // Each intersection message becomes one simple_row entry in the list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, R.layout.simple_row, intersectionMessages);
        ListViewPolygonCheck.setAdapter(arrayAdapter);
        // An empty list means no sides cross, which is shown as green text with the no-overlap
        // message.
        if (arrayAdapter.isEmpty()) {
            warningText.setTextColor(Color.GREEN);
            warningText.setText(R.string.niezachodzi_polygon_check);
        } else {
            LinearLayout.LayoutParams lParams = null;
            // With more than four messages the list height is fixed at 180 dp in portrait or 125
            // dp in landscape, so the list scrolls inside the dialog; four or fewer wrap their
            // content.
            if (arrayAdapter.getCount() > 4) {
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            formatter.dpToPx(180));
                } else {
                    lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            formatter.dpToPx(125));
                }
            } else {
                lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            ListViewPolygonCheck.setLayoutParams(lParams);
            warningText.setTextColor(Color.RED);
            warningText.setText(R.string.uwaga_polygon_check);
        }
        // The dialog is only built here; checkPolygon calls show on it.
        return dialog;
    }

    public boolean isWithinBounds(double xA, double yA, double xB,
                                  double yB, double xC, double yC) {
        // Both axes use strict comparisons, so C must lie strictly between A and B in x and in y.
        // With A (0,0) and B (2,2), C (1,1) passes but the endpoint C (2,2) fails.
        if ((Math.min(xA, xB) < xC && xC < Math.max(xA, xB))
                && (Math.min(yA, yB) < yC && yC < Math.max(yA, yB))) {
            return true;
        }
        return false;
    }

    // Parses all inputs and rebuilds the list of polygon sides as {xStart, yStart, xEnd, yEnd}.
    public void readInputs() {
        // Empty flags are refreshed first because the parsing below skips the fields they mark.
        updateEmptyFlags();
        // Every value and side is reset before parsing, so a field that was cleared or fails to
        // parse contributes 0 rather than an old value.
        x1Value = 0.0;
        x2Value = 0.0;
        x3Value = 0.0;
        y1Value = 0.0;
        y2Value = 0.0;
        y3Value = 0.0;
        Double[] xyCouple1 = {0.0, 0.0, 0.0, 0.0};
        Double[] xyCouple2 = {0.0, 0.0, 0.0, 0.0};
        Double[] xyCouple3 = {0.0, 0.0, 0.0, 0.0};
        // Fresh arrays replace the first three entries, so the entries that onCreate filled with
        // one shared array stop sharing it.
        pointsBoundary.set(0, xyCouple1);
        pointsBoundary.set(1, xyCouple2);
        pointsBoundary.set(2, xyCouple3);
        for (int i = 0; i < xValues.size(); i++) {
            xValues.set(i, 0.0);
            yValues.set(i, 0.0);
            textX.set(i, "");
            textY.set(i, "");
            Double[] xyCouple = {0.0, 0.0, 0.0, 0.0};
            // The sides of added vertices sit at index 3 onward, so pointsBoundary must already
            // hold pointCount + 3 entries.
            pointsBoundary.set(i + 3, xyCouple);
        }
        // A field that is empty or has its Restored flag set stays 0 without an error; text that
        // fails to parse also gives 0, but the field shows an error.
        if (x1Empty || x1Restored) {
            x1Value = 0.0;
        } else {
            try {
                x1Value = Double.parseDouble(getInputText(x1Input));
            } catch (NumberFormatException e) {
                x1Value = 0.0;
                x1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (x2Empty || x2Restored) {
            x2Value = 0.0;
        } else {
            try {
                x2Value = Double.parseDouble(getInputText(x2Input));
            } catch (NumberFormatException e) {
                x2Value = 0.0;
                x2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (x3Empty || x3Restored) {
            x3Value = 0.0;
        } else {
            try {
                x3Value = Double.parseDouble(getInputText(x3Input));
            } catch (NumberFormatException e) {
                x3Value = 0.0;
                x3Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (y1Empty || y1Restored) {
            y1Value = 0.0;
        } else {
            try {
                y1Value = Double.parseDouble(getInputText(y1Input));
            } catch (NumberFormatException e) {
                y1Value = 0.0;
                y1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (y2Empty || y2Restored) {
            y2Value = 0.0;
        } else {
            try {
                y2Value = Double.parseDouble(getInputText(y2Input));
            } catch (NumberFormatException e) {
                y2Value = 0.0;
                y2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (y3Empty || y3Restored) {
            y3Value = 0.0;
        } else {
            try {
                y3Value = Double.parseDouble(getInputText(y3Input));
            } catch (NumberFormatException e) {
                y3Value = 0.0;
                y3Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        // The fixed sides are P1→P2, P2→P3 and P3→P1. The third is stored only when there are no
        // added vertices; otherwise side 2 becomes P3→P4.
        xyCouple1[0] = x1Value;
        xyCouple1[1] = y1Value;
        xyCouple1[2] = x2Value;
        xyCouple1[3] = y2Value;
        xyCouple2[0] = x2Value;
        xyCouple2[1] = y2Value;
        xyCouple2[2] = x3Value;
        xyCouple2[3] = y3Value;
        xyCouple3[0] = x3Value;
        xyCouple3[1] = y3Value;
        xyCouple3[2] = x1Value;
        xyCouple3[3] = y1Value;
        pointsBoundary.set(0, xyCouple1);
        pointsBoundary.set(1, xyCouple2);
        if (xValues.size() == 0) {
            pointsBoundary.set(2, xyCouple3);
        } else {
            for (int i = 0; i < xValues.size(); i++) {
                // Added fields follow the same rules. Their raw text is recorded only when parsing
                // succeeds, and a failed parse leaves "" in textX or textY.
                if (!xIsEmpty.get(i) && !xIsResult.get(i)) {
                    try {
                        xValues.set(i, Double.parseDouble(getInputText(xEditors.get(i))));
                        textX.set(i, xEditors.get(i).getText().toString());
                    } catch (NumberFormatException e) {
                        xValues.set(i, 0.0);
                        textX.set(i, "");
                        xEditors.get(i).setError(getString(R.string.wprowadz_poprawna_liczba));
                    }
                }
                if (!yIsEmpty.get(i) && !yIsResult.get(i)) {
                    try {
                        yValues.set(i, Double.parseDouble(getInputText(yEditors.get(i))));
                        textY.set(i, yEditors.get(i).getText().toString());
                    } catch (NumberFormatException e) {
                        yValues.set(i, 0.0);
                        textY.set(i, "");
                        yEditors.get(i).setError(getString(R.string.wprowadz_poprawna_liczba));
                    }
                }
                // Side i + 2 ends at added vertex i: for i == 0 it starts at P3, and later sides
                // start at the previous added vertex. After the last vertex, side i + 3 closes
                // back to P1. With two added vertices, sides 2, 3 and 4 are P3→P4, P4→P5 and
                // P5→P1.
                if (i == 0) {
                    Double[] xyCouple4 = {x3Value, y3Value, xValues.get(0 ), yValues.get(0 )};
                    pointsBoundary.set(2, xyCouple4);
                }
                if (i > 0 && i < xValues.size()) {
                    Double[] xyCouple5 = {xValues.get(i - 1), yValues.get(i - 1),
                            xValues.get(i ), yValues.get(i )};
                    pointsBoundary.set(i + 2, xyCouple5);
                }
                if (i == xValues.size() - 1) {
                    Double[] xyCouple6 = {xValues.get(i ), yValues.get(i ), x1Value, y1Value};
                    pointsBoundary.set(i + 3, xyCouple6);
                }
            }
        }
    }

    public void removeRow() {
        // Removes the last added vertex from every parallel list at index pointCount - 1. This
        // needs pointCount > 0, which the disabled minus button ensures.
        xEditors.remove(pointCount - 1);
        yEditors.remove(pointCount - 1);
        xValues.remove(pointCount - 1);
        yValues.remove(pointCount - 1);
        inputContainer.removeView(rowLayouts.get(pointCount - 1));
        rowLayouts.remove(pointCount - 1);
        xIsResult.remove(pointCount - 1);
        yIsResult.remove(pointCount - 1);
        xIsEmpty.remove(pointCount - 1);
        yIsEmpty.remove(pointCount - 1);
        textX.remove(pointCount - 1);
        textY.remove(pointCount - 1);
        // Each per-side list drops its tail entry, which leaves the former P_last→P1 term in place
        // until refreshAll recomputes the closing side.
        crossTerms.remove(crossTerms.size() - 1);
        sideLengths.remove(sideLengths.size() - 1);
        xSums.remove(xSums.size() - 1);
        ySums.remove(ySums.size() - 1);
        pointsBoundary.remove(pointsBoundary.size() - 1);
        pointCount--;
        // refreshAll reparses and rewrites the closing side from the new last vertex back to P1;
        // without it the labels would keep showing the removed polygon.
        refreshAll();
        if (pointCount <= 0) {
            minusButton.setEnabled(false);
        }
    }

    public void updateEmptyFlags() {
        // A field counts as empty only with zero characters; whitespace-only text is not empty and
        // goes to the parser.
        x1Empty = x1Input.getText().toString().isEmpty();
        x2Empty = x2Input.getText().toString().isEmpty();
        x3Empty = x3Input.getText().toString().isEmpty();
        y1Empty = y1Input.getText().toString().isEmpty();
        y2Empty = y2Input.getText().toString().isEmpty();
        y3Empty = y3Input.getText().toString().isEmpty();
        // xIsEmpty has one entry per added row, the same count as xEditors and yEditors.
        for (int j = 0; j < xIsEmpty.size(); j++) {
            xIsEmpty.set(j, xEditors.get(j).getText().toString().isEmpty());
            yIsEmpty.set(j, yEditors.get(j).getText().toString().isEmpty());
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes the drawer, then hides the custom keyboard, and leaves the screen only
        // when neither is showing.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_10_start);
        // The transition name comes from the launching intent's extras, or from saved state when
        // there are no extras.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            transitionPos = b.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // The transition calls need API 21 or later, and the slide is applied only while the
        // "isOn" preference is true, which is also its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String position = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(position);
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(
                        AnimationUtils.loadInterpolator(this,
                                android.R.interpolator.linear_out_slow_in));
                // The status bar and navigation bar backgrounds are excluded, so only the content
                // slides.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        focusLayout = findViewById(R.id.default_focus);
        new FormulaView(this, R.string.path_f10);
        helper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // The listener is kept in a field so that onDestroy can unregister the same instance.
        prefListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
        x1Input = findViewById(R.id.et_x1);
        x2Input = findViewById(R.id.et_x2);
        x3Input = findViewById(R.id.et_x3);
        y1Input = findViewById(R.id.et_y1);
        y2Input = findViewById(R.id.et_y2);
        y3Input = findViewById(R.id.et_y3);
        areaLabel = findViewById(R.id.equals_a);
        perimeterLabel = findViewById(R.id.equals_u);
        inertiaXLabel = findViewById(R.id.equals_Mx);
        inertiaYLabel = findViewById(R.id.equals_My);
        radiusXLabel = findViewById(R.id.equals_xs);
        radiusYLabel = findViewById(R.id.equals_ys);
        // The shared watcher is handed to the keyboard controller here and to FieldStyler below.
        keyboard = new KeyboardController(this, R.xml.keyboard,
                R.id.keyboard_view, inputWatcher,
                findViewById(R.id.default_focus), helper);
        keyboard.attachTo(x1Input);
        keyboard.attachTo(x2Input);
        keyboard.attachTo(x3Input);
        keyboard.attachTo(y1Input);
        keyboard.attachTo(y2Input);
        keyboard.attachTo(y3Input);
        labelFormatter = new FieldStyler(this, inputWatcher, formatter);
        plusButton = findViewById(R.id.button_plus);
        minusButton = findViewById(R.id.button_minus);
        checkButton = findViewById(R.id.button_check);

        // One click listener and one touch listener serve all three buttons, and both branch on
        // the view id.
        View.OnClickListener clickListen = v -> onButtonClick(v);
        View.OnTouchListener touchListen = (v, e) -> onButtonTouch(v, e);

        plusButton.setOnClickListener(clickListen);
        minusButton.setOnClickListener(clickListen);
        checkButton.setOnClickListener(clickListen);
        plusButton.setOnTouchListener(touchListen);
        minusButton.setOnTouchListener(touchListen);
        checkButton.setOnTouchListener(touchListen);
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        rowLayouts = new ArrayList<>();
        xEditors = new ArrayList<>();
        yEditors = new ArrayList<>();
        xIsResult = new ArrayList<>();
        yIsResult = new ArrayList<>();
        xIsEmpty = new ArrayList<>();
        yIsEmpty = new ArrayList<>();
        crossTerms = new ArrayList<>();
        sideLengths = new ArrayList<>();
        xSums = new ArrayList<>();
        ySums = new ArrayList<>();
        // New lists are always smaller than 3, so each gets three zero entries, one per side of
        // the base triangle, matching pointCount 0.
        if (crossTerms.size() < 3) {
            crossTerms.add(0.0);
            crossTerms.add(0.0);
            crossTerms.add(0.0);
        }
        if (sideLengths.size() < 3) {
            sideLengths.add(0.0); //u_12
            sideLengths.add(0.0);   //u_23
            sideLengths.add(0.0);   //u_31
        }
        if (xSums.size() < 3) {
            xSums.add(0.0);
            xSums.add(0.0);
            xSums.add(0.0);
        }
        if (ySums.size() < 3) {
            ySums.add(0.0);
            ySums.add(0.0);
            ySums.add(0.0);
        }
        // The same array object is added three times; readInputs replaces each entry with its own
        // array before writing.
        Double[] xyCouple = {0.0, 0.0, 0.0, 0.0};
        pointsBoundary = new ArrayList<>();
        if (pointsBoundary.size() < 3) {
            pointsBoundary.add(xyCouple);
            pointsBoundary.add(xyCouple);
            pointsBoundary.add(xyCouple);
        }
        intersectionMessages = new ArrayList<>();
        textX = new ArrayList<>();
        textY = new ArrayList<>();
        inputContainer = findViewById(R.id.default_focus);
        TextView label_xs = findViewById(R.id.wzor_xs);
        TextView label_ys = findViewById(R.id.wzor_ys);
        TextView label_Mx = findViewById(R.id.wzor_Mx);
        TextView label_My = findViewById(R.id.wzor_My);
        TextView label_x1 = findViewById(R.id.tv_x1);
        TextView label_x2 = findViewById(R.id.tv_x2);
        TextView label_x3 = findViewById(R.id.tv_x3);
        TextView label_y1 = findViewById(R.id.tv_y1);
        TextView label_y2 = findViewById(R.id.tv_y2);
        TextView label_y3 = findViewById(R.id.tv_y3);
        label_xs.setText(labelFormatter.toSpanned("x<sub><small>s</small></sub>="));
        label_ys.setText(labelFormatter.toSpanned("y<sub><small>s</small></sub>="));
        label_Mx.setText(labelFormatter.toSpanned("M<sub><small>x</small></sub>="));
        label_My.setText(labelFormatter.toSpanned("M<sub><small>y</small></sub>="));
        label_x1.setText(labelFormatter.toSpanned("x<sub><small>1</small></sub>="));
        label_x2.setText(labelFormatter.toSpanned("x<sub><small>2</small></sub>="));
        label_x3.setText(labelFormatter.toSpanned("x<sub><small>3</small></sub>="));
        label_y1.setText(labelFormatter.toSpanned("y<sub><small>1</small></sub>="));
        label_y2.setText(labelFormatter.toSpanned("y<sub><small>2</small></sub>="));
        label_y3.setText(labelFormatter.toSpanned("y<sub><small>3</small></sub>="));
        label_xs.setMinLines(2);
        label_ys.setMinLines(2);
        label_Mx.setMinLines(2);
        label_My.setMinLines(2);
        label_x1.setMinLines(2);
        label_x2.setMinLines(2);
        label_x3.setMinLines(2);
        label_y1.setMinLines(2);
        label_y2.setMinLines(2);
        label_y3.setMinLines(2);
        helper.playHintAnimation();
        helper.showFavouriteButton(9);
        // narrowScreen is read by addRow and by the row rebuild in onRestoreInstanceState, and
        // both run only after onCreate returns.
        if (!formatter.isTablet(this)) {
            narrowScreen = true;
        } else {
            narrowScreen = false;
        }
        helper.setupTouchEffects();
        new ToolbarController(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means onPreferenceChanged no longer runs for this instance once
        // teardown starts.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
        // Drops the references to the added rows and their fields and removes them from the
        // container.
        xEditors.clear();
        yEditors.clear();
        rowLayouts.clear();
        inputContainer.removeAllViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so every list and view already exists. A
        // fixed field gets its saved text back only when its flag is unset, and FieldStyler gives
        // each flagged field its read-only style.
        x1Restored = savedInstanceState.getBoolean("ETx1");
        x2Restored = savedInstanceState.getBoolean("ETx2");
        x3Restored = savedInstanceState.getBoolean("ETx3");
        y1Restored = savedInstanceState.getBoolean("ETy1");
        y2Restored = savedInstanceState.getBoolean("ETy2");
        y3Restored = savedInstanceState.getBoolean("ETy3");
        if (!x1Restored) {
            x1Input.setText(savedInstanceState.getString("ETx1_s"));
        }
        if (!x2Restored) {
            x2Input.setText(savedInstanceState.getString("ETx2_s"));
        }
        if (!x3Restored) {
            x3Input.setText(savedInstanceState.getString("ETx3_s"));
        }
        if (!y1Restored) {
            y1Input.setText(savedInstanceState.getString("ETy1_s"));
        }
        if (!y2Restored) {
            y2Input.setText(savedInstanceState.getString("ETy2_s"));
        }
        if (!y3Restored) {
            y3Input.setText(savedInstanceState.getString("ETy3_s"));
        }
        labelFormatter.setReadOnlyStyle(x1Input, x1Restored);
        labelFormatter.setReadOnlyStyle(x2Input, x2Restored);
        labelFormatter.setReadOnlyStyle(x3Input, x3Restored);
        labelFormatter.setReadOnlyStyle(y1Input, y1Restored);
        labelFormatter.setReadOnlyStyle(y2Input, y2Restored);
        labelFormatter.setReadOnlyStyle(y3Input, y3Restored);
        // "licznik" holds the added-vertex count, and minus is enabled only when there is a row to
        // remove.
        pointCount = savedInstanceState.getInt("licznik");
        minusButton.setEnabled(pointCount > 0);
        // Each list is cleared and refilled from its saved copy, and a missing key leaves it
        // empty. This happens before the row loop because the rebuilt rows read xValues, textX and
        // the result flags.
        crossTerms.clear();
        if (savedInstanceState.getSerializable("a") != null) {
            crossTerms.addAll((ArrayList<Double>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("a")));
        }
        sideLengths.clear();
        if (savedInstanceState.getSerializable("u") != null) {
            sideLengths.addAll((ArrayList<Double>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("u")));
        }
        xSums.clear();
        if (savedInstanceState.getSerializable("xm") != null) {
            xSums.addAll((ArrayList<Double>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("xm")));
        }
        ySums.clear();
        if (savedInstanceState.getSerializable("ym") != null) {
            ySums.addAll((ArrayList<Double>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("ym")));
        }
        xValues.clear();
        if (savedInstanceState.getSerializable("X") != null) {
            xValues.addAll((ArrayList<Double>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("X")));
        }
        yValues.clear();
        if (savedInstanceState.getSerializable("Y") != null) {
            yValues.addAll((ArrayList<Double>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("Y")));
        }
        xIsEmpty.clear();
        if (savedInstanceState.getSerializable("xIsEmpty") != null) {
            xIsEmpty.addAll((ArrayList<Boolean>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("xIsEmpty")));
        }
        yIsEmpty.clear();
        if (savedInstanceState.getSerializable("yIsEmpty") != null) {
            yIsEmpty.addAll((ArrayList<Boolean>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("yIsEmpty")));
        }
        xIsResult.clear();
        if (savedInstanceState.getSerializable("xIsResult") != null) {
            xIsResult.addAll((ArrayList<Boolean>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("xIsResult")));
        }
        yIsResult.clear();
        if (savedInstanceState.getSerializable("yIsResult") != null) {
            yIsResult.addAll((ArrayList<Boolean>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("yIsResult")));
        }
        pointsBoundary.clear();
        if (savedInstanceState.getSerializable("boki") != null) {
            pointsBoundary.addAll((ArrayList<Double[]>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("boki")));
        }
        textX.clear();
        if (savedInstanceState.getSerializable("textInET_x") != null) {
            textX.addAll((ArrayList<String>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("textInET_x")));
        }
        textY.clear();
        if (savedInstanceState.getSerializable("textInET_y") != null) {
            textY.addAll((ArrayList<String>)
                    Objects.requireNonNull(savedInstanceState.getSerializable("textInET_y")));
        }
        // Rebuilds each added row with the same layout rules as addRow, but appends only the
        // editors and row layouts, since the value lists were already restored above.
        for (int i = 0; i < pointCount; i++) {
            LinearLayout newRow = new LinearLayout(this);
            LinearLayout.LayoutParams maxRowWeightParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
            LinearLayout.LayoutParams inputLayoutParams = null;
            if (!narrowScreen) {
                if (i < 6) {
                    inputLayoutParams = new LinearLayout.LayoutParams(0,
                            formatter.dpToPx(30), 0.7f);
                    maxRowWeightParam.weight = 0.3f;
                } else {
                    inputLayoutParams = new LinearLayout.LayoutParams(0,
                            formatter.dpToPx(30), 0.6f);
                    maxRowWeightParam.weight = 0.4f;
                }
            } else {
                inputLayoutParams = new LinearLayout.LayoutParams(0,
                        formatter.dpToPx(30), 0.8f);
                maxRowWeightParam.weight = 0.2f;
            }
            LinearLayout.LayoutParams mainRowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            inputLayoutParams.setMargins(formatter.dpToPx(2), 0,
                    formatter.dpToPx(20), formatter.dpToPx(5));
            maxRowWeightParam.setMargins(0, formatter.dpToPx(0),
                    0, 0);
            if (i == 0) {
                mainRowParams.setMargins(formatter.dpToPx(10),
                        formatter.dpToPx(-1), 0, 0);
            } else {
                mainRowParams.setMargins(formatter.dpToPx(10),
                        formatter.dpToPx(2), 0, 0);
            }
            newRow.setLayoutParams(mainRowParams);
            newRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView xLabel = new TextView(this);
            TextView yLabel = new TextView(this);
            xLabel.setText(labelFormatter.toSpanned(
                    "x<sub><small>" + (i + 4)
                            + "</small></sub>="));
            yLabel.setText(
                    labelFormatter.toSpanned("y<sub><small>" + (i + 4)
                            + "</small></sub>="));
            xLabel.setLayoutParams(maxRowWeightParam);
            yLabel.setLayoutParams(maxRowWeightParam);
            xLabel.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            yLabel.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            xLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            yLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xLabel.setMinLines(2);
            yLabel.setMinLines(2);
            EditText xEditText = new EditText(this);
            EditText yEditText = new EditText(this);
            // Restored rows take ids offset by 2000 and 7000 from the row index.
            xEditText.setId(2000 + i);
            yEditText.setId(7000 + i);
            xEditText.setImeOptions(0x02000000);
            yEditText.setImeOptions(0x02000000);
            xEditText.setLayoutParams(inputLayoutParams);
            yEditText.setLayoutParams(inputLayoutParams);
            xEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.edittext_background, null));
            yEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.edittext_background, null));
            xEditText.setPadding(formatter.dpToPx(2),
                    formatter.dpToPx(2), formatter.dpToPx(2),
                    formatter.dpToPx(2));
            yEditText.setPadding(formatter.dpToPx(2),
                    formatter.dpToPx(2), formatter.dpToPx(2),
                    formatter.dpToPx(2));
            // Result entries and NaN values stay blank. A zero value shows the saved raw text, so
            // "0" or an empty field comes back as it was typed; any other value is reformatted, so
            // "2.50" returns as "2.5".
            if (!xIsResult.get( i))
                if (!Double.isNaN(xValues.get(i))) {
                    xEditText.setText((xValues.get(i ) == 0)
                            ? textX.get(i) : formatNumber(xValues.get(i )));
                }
            if (!yIsResult.get(i))
                if (!Double.isNaN(yValues.get(i))) {
                    yEditText.setText((yValues.get(i ) == 0)
                            ? textY.get(i) : formatNumber(yValues.get(i )));
                }
            newRow.addView(xLabel);
            newRow.addView(xEditText);
            newRow.addView(yLabel);
            newRow.addView(yEditText);
            newRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            inputContainer.addView(newRow);
            xEditors.add(xEditText);
            yEditors.add(yEditText);
            rowLayouts.add(newRow);
            keyboard.attachTo(xEditText);
            keyboard.attachTo(yEditText);
        }
        // transitionPos is reread here because onCreate takes it from the intent extras whenever
        // those are present.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        // Recomputes from the rebuilt fields so that the sides and labels match what is shown.
        refreshAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the fixed fields' flags and text, every parallel list and pointCount; the keys
        // must match the ones onRestoreInstanceState reads.
        savedInstanceState.putBoolean("ETx1", x1Restored);
        savedInstanceState.putBoolean("ETx2", x2Restored);
        savedInstanceState.putBoolean("ETx3", x3Restored);
        savedInstanceState.putBoolean("ETy1", y1Restored);
        savedInstanceState.putBoolean("ETy2", y2Restored);
        savedInstanceState.putBoolean("ETy3", y3Restored);
        savedInstanceState.putString("ETx1_s", x1Input.getText().toString());
        savedInstanceState.putString("ETx2_s", x2Input.getText().toString());
        savedInstanceState.putString("ETx3_s", x3Input.getText().toString());
        savedInstanceState.putString("ETy1_s", y1Input.getText().toString());
        savedInstanceState.putString("ETy2_s", y2Input.getText().toString());
        savedInstanceState.putString("ETy3_s", y3Input.getText().toString());
        savedInstanceState.putSerializable("a", crossTerms);
        savedInstanceState.putSerializable("u", sideLengths);
        savedInstanceState.putSerializable("xm", xSums);
        savedInstanceState.putSerializable("ym", ySums);
        savedInstanceState.putSerializable("X", xValues);
        savedInstanceState.putSerializable("Y", yValues);
        savedInstanceState.putSerializable("xIsEmpty", xIsEmpty);
        savedInstanceState.putSerializable("yIsEmpty", yIsEmpty);
        savedInstanceState.putSerializable("xIsResult", xIsResult);
        savedInstanceState.putSerializable("yIsResult", yIsResult);
        savedInstanceState.putSerializable("textInET_x", textX);
        savedInstanceState.putSerializable("textInET_y", textY);
        savedInstanceState.putSerializable("boki", pointsBoundary);
        savedInstanceState.putInt("licznik", pointCount);
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(savedInstanceState);
    }
}
