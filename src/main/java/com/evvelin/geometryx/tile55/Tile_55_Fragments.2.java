package com.evvelin.geometryx.tile55;

import android.widget.EditText;
import android.widget.TextView;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.GeometryFormatter;

/**
 * Fields carry values from readInputs to updateResults, so readInputs must run first on each pass.
 */
public class Tile_55_Fragments extends BaseActivity {

    // Pola wejściowe
    EditText sideAInput;
    EditText sideBInput;
    EditText sideCInput;
    EditText editR;
    EditText circumradiusInput;
    EditText alphaInput;
    EditText angleBetaInput;
    EditText angleGammaInput;

    // Pola wynikowe
    TextView areaView;
    TextView perimeterView;
    TextView tangentSegmentView;
    TextView inradiusView;
    TextView halfBaseView;
    TextView altitudeView;

    // Wyniki
    double area, inputC, inputD, inputE, halfBase, altitude;

    double sideA, sideB, sideC; // dlugosci bokow
    double inradius, circumDiameter;
    double alpha, angleBeta, angleGamma; // kąty
    double tempValue;
    double scratchValue;

    GeometryFormatter formatter;

    // Flagi: true gdy pole nie jest odczytywane z tekstu
    boolean dirtyA, dirtyB, dirtyC, dirtyD, dirtyE;
    boolean alphaGiven, angleOForced, anglePForced;
    boolean constraintB, constraintC, constraintD, constraintE, constraintF;
    boolean angleNIgnored, angleOIgnored, anglePIgnored;
    boolean optionFlag;
    // true gdy kąty wprowadzane są w stopniach, minutach i sekundach
    boolean angleMinSecOn;

    /**
     * Oblicza wyniki z odczytanych wartości i wyświetla je w polach wynikowych.
     */
    public void updateResults() {
        // Example: sides 3, 4, 5 with inradius 1 give perimeter 12 and area 6 × 1 = 6.
        double sA = sideA, sB = sideB, sC = sideC;
        // Pole = połowa obwodu * promień okręgu wpisanego
        area = (sA + sB + sC) / 2.0 * inradius;
        inputC = sA + sB + sC;

        // Odcinek boku a od wierzchołka do punktu styczności okręgu wpisanego
        inputD = Math.tan(Math.toRadians(angleBeta / 2.0)) * sideA
                / (Math.tan(Math.toRadians(angleBeta / 2.0)) + Math.tan(Math.toRadians(alpha / 2.0)));

        // Any inradius of zero or below, including one left at 0 by readInputs, blanks this
        // result.
        inputE = inradius;

        halfBase = sideA / 2.0;

        // Odległość środka okręgu opisanego od boku a — ujemna dla kąta rozwartego
        double distance = Math.sqrt(circumDiameter * circumDiameter - sideA * sideA / 4.0);
        // circumDiameter is used here as the radius. With 5 and sideA 6, the distance is sqrt(25 −
        // 9) = 4, or −4 when angleGamma exceeds 90. Only angleGamma sets the sign.
        altitude = angleGamma > 90.0 ? -distance : distance;

        if (area <= 0.0) {
            areaView.setText(" ");
        } else {
            areaView.setText(formatter.format(area));
        }
        // A side that is zero or negative blanks the field. readInputs leaves skipped or
        // unparsable sides at 0, so those cases always blank it.
        if (!(inputC <= 0.0) && !(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            perimeterView.setText(formatter.format(inputC));
        } else {
            perimeterView.setText(" ");
        }
        // The segment is derived from sideA, alpha and angleBeta. With both angles at 90 and sideA
        // 6, it is 1 × 6 / (1 + 1) = 3. It is still gated on all three sides.
        if (!(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            tangentSegmentView.setText(formatter.format(inputD));
        } else {
            tangentSegmentView.setText(" ");
        }
        if (inputE <= 0.0) {
            inradiusView.setText(" ");
        } else {
            inradiusView.setText(formatter.format(inputE));
        }
        if (!(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            halfBaseView.setText(formatter.format(halfBase));
        } else {
            halfBaseView.setText(" ");
        }
        if (!(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            altitudeView.setText(formatter.format(altitude));
        } else {
            altitudeView.setText(" ");
        }
    }

    /**
     * Odczytuje wartości z pól wejściowych; błędne liczby oznacza błędem.
     */
    public void readInputs() {
        // Must run before parsing, since the flags it sets decide which fields are read.
        refreshFieldStates();
        // All values are reset so that a skipped field never keeps its previous value.
        sideA = 0;
        sideB = 0;
        sideC = 0;
        inradius = 0;
        circumDiameter = 0;
        alpha = 0;
        angleBeta = 0;
        angleGamma = 0;

        // 1. Dlugosci bokow i promienie
        if (constraintB || dirtyA) {sideA = 0;} else {
            // Parsing is reached only when neither the constraint flag nor the dirty flag is set.
            // A skipped field stays 0 and gets no error.
            try {
                sideA = Double.parseDouble(getInputText(sideAInput));
            } catch (NumberFormatException e) {
                sideA = 0;
                // An invalid entry becomes 0 and shows an error. The zero then blanks the
                // dependent results.
                sideAInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (constraintC || dirtyB) {sideB = 0;} else {
            try {
                sideB = Double.parseDouble(getInputText(sideBInput));
            } catch (NumberFormatException e) {
                sideB = 0;
                sideBInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (constraintD || dirtyC) {sideC = 0;} else {
            try {
                sideC = Double.parseDouble(getInputText(sideCInput));
            } catch (NumberFormatException e) {
                sideC = 0;
                sideCInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (constraintE || dirtyD) {inradius = 0;} else {
            try {
                inradius = Double.parseDouble(getInputText(editR));
            } catch (NumberFormatException e) {
                inradius = 0;
                editR.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (constraintF || dirtyE) {circumDiameter = 0;} else {
            try {
                circumDiameter = Double.parseDouble(getInputText(circumradiusInput));
            } catch (NumberFormatException e) {
                circumDiameter = 0;
                circumradiusInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        // 2. Kąty
        if (angleNIgnored || alphaGiven) { alpha = 0; } else {
            try {
                // angleMinSecOn selects parseAngle. Any NumberFormatException from either path is
                // handled the same way.
                alpha = angleMinSecOn ? parseAngle(alphaInput)
                        : Double.parseDouble(getInputText(alphaInput));
            } catch (NumberFormatException e) {
                alpha = 0;
                alphaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (angleOIgnored || angleOForced) { angleBeta = 0; } else {
            try {
                angleBeta = angleMinSecOn ? parseAngle(angleBetaInput)
                        : Double.parseDouble(getInputText(angleBetaInput));
            } catch (NumberFormatException e) {
                angleBeta = 0;
                angleBetaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (anglePIgnored || anglePForced) { angleGamma = 0; } else {
            try {
                angleGamma = angleMinSecOn ? parseAngle(angleGammaInput)
                        : Double.parseDouble(getInputText(angleGammaInput));
            } catch (NumberFormatException e) {
                angleGamma = 0;
                angleGammaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
    }

}
