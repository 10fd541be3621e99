package com.evvelin.geometryx.tile55;

import android.widget.EditText;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.PolynomialRoots;
import com.evvelin.geometryx.R;
import java.util.Arrays;

/**
 * Activity for a triangle given by sides a, b, c, radii r and R, and angles alpha, beta and gamma
 * in degrees. validateInputs only reads the parsed double fields and writes errors to the matching
 * EditText; it never changes a value.
 */
public class Tile_55_Fragments extends BaseActivity {

    EditText sideAInput;
    EditText sideBInput;
    EditText sideCInput; // Boki
    EditText editR; // Promień okręgu wpisanego
    EditText circumradiusInput; // Promień okręgu opisanego
    EditText alphaInput;
    EditText angleBetaInput;
    EditText angleGammaInput;

    double sideA; // Podstawa a
    double sideB; // Bok b
    double sideC; // Bok c
    double inradius; // Promień okręgu wpisanego w trójkąt
    double circumradius; // Promień okręgu opisanego na trójkącie
    double alpha;
    double angleBeta;
    double angleGamma;
    GeometryFormatter formatter;
    double radius;

    /**
     * These flags are always tested negated. A check runs only when the flag of every value it
     * reads is false. alphaGiven, betaForced and gammaForced play this role for the three angles.
     */
    boolean dirtySideA;
    boolean dirtySideB;
    boolean dirtySideC;
    boolean dirtyInradius;
    boolean dirtyCircumradius;
    boolean alphaGiven;
    boolean betaForced;
    boolean gammaForced;
    /**
     * These flags are always tested as set. A check writes its message only to a field whose flag
     * here is true, so one condition can be reported on several fields, each gated separately.
     * circumradiusFlag, alphaFlag, betaFlag and constraintGamma gate R and the angles;
     * constraintInradius gates r.
     */
    boolean constraintSideA;
    boolean constraintSideB;
    boolean constraintSideC;
    boolean constraintInradius;
    boolean circumradiusFlag;
    boolean alphaFlag;
    boolean betaFlag;
    boolean constraintGamma;
    boolean constraintExtra;

    // Metoda sprawdzająca poprawność wartości pól wejściowych
    public void validateInputs() {
        // Every check below only sets an error and never clears one, so all fields are reset
        // first; without this a message would stay after the value was corrected. setError
        // replaces any earlier message on the same field, so when several checks fail on one field
        // the one that runs last is shown. Reordering the blocks therefore changes which limit the
        // user sees. Math.asin, Math.acos and Math.sqrt return NaN outside their domain, and every
        // comparison with NaN is false, so a check whose bound is NaN never fires. The simpler
        // checks near the end (side against 2R, side against 2r, R against 2r) report those cases.
        // A value of 0 fails every "> 0" guard, so for it only the sign tests and the "angle >=
        // 180" tests can fire.
        sideAInput.setError(null);
        sideBInput.setError(null);
        sideCInput.setError(null);
        editR.setError(null);
        circumradiusInput.setError(null);
        alphaInput.setError(null);
        angleBetaInput.setError(null);
        angleGammaInput.setError(null);
        // Only negative values are flagged here, with the literal "0" appended to the message.
        // Every later check needs positive values, so a negative input gets only this message.
        if (sideA < 0) {
            sideAInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB < 0) {
            sideBInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideC < 0) {
            sideCInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (alpha < 0) {
            alphaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleBeta < 0) {
            angleBetaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleGamma < 0) {
            angleGammaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // Ograniczenie na bok b
        if (sideB >= 2 * circumradius && constraintSideB && sideB > 0
                && circumradius > 0 && sideA > 0 && sideA == 2
                * circumradius && !dirtySideB && !dirtyCircumradius && !dirtySideA) {
            // These two blocks apply only when another side equals 2R exactly, i.e. already spans
            // a diameter; b may not also reach 2R. The double comparison with == means only that
            // exact value triggers them.
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }
        if (sideB >= 2 * circumradius && constraintSideB && sideB > 0
                && circumradius > 0 && sideC > 0 && sideC == 2
                * circumradius && !dirtySideB && !dirtyCircumradius && !dirtySideC) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }

        // Ograniczenie na bok a
        if (sideA >= 2 * circumradius && constraintSideA && circumradius > 0
                && sideA > 0 && sideB > 0 && sideB == 2 * circumradius
                && !dirtySideB && !dirtyCircumradius && !dirtySideA) {
            // Side a against 2R when b exactly equals 2R.
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }
        // Side a against 2R when c exactly equals 2R.
        if (sideA >= 2 * circumradius && constraintSideA && circumradius > 0
                && sideA > 0 && sideC > 0 && sideC == 2 * circumradius
                && !dirtySideC && !dirtyCircumradius && !dirtySideA) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }

        // Ograniczenie na bok c
        if (sideC >= 2 * circumradius && constraintSideC && circumradius > 0
                && sideC > 0 && sideB > 0 && sideB == 2 * circumradius
                && !dirtySideB && !dirtyCircumradius && !dirtySideC) {
            // Side c against 2R when b exactly equals 2R.
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }
        // Side c against 2R when a exactly equals 2R.
        if (sideC >= 2 * circumradius && constraintSideC && circumradius > 0
                && sideC > 0 && sideA > 0 && sideA == 2 * circumradius
                && !dirtySideC && !dirtyCircumradius && !dirtySideA) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }

        // Ograniczenie na kąt alpha
        if (alpha
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && alphaFlag && sideA > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideA) {
            // By the law of sines a side s subtends an angle whose sine is s/(2R), so the angle
            // plus asin(s/(2R)) must stay below 180. Example: a = 6, R = 5 gives asin(0.6) =
            // 36.87°, so alpha must be below 143.13°. If s > 2R the asin is NaN and nothing here
            // fires; the side-against-2R checks at the end report it.
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideA
                    / (2 * circumradius)))));
        }
        if (alpha
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && constraintSideA && sideA > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideA) {
            // The same violation reported on side a. The bound 2R·sin(alpha) is the chord alpha
            // subtends; R = 5 with alpha = 150° gives a < 5.
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(alpha))));
        }
        if (alpha
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && circumradiusFlag && sideA > 0 && circumradius > 0
                && alpha > 0 && !alphaGiven && !dirtyCircumradius && !dirtySideA) {
            // The same violation reported on R: R must exceed a/(2·sin(alpha)). With a = 6 and
            // alpha = 150° that is 6.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA
                            / (2 * Math.sin(Math.toRadians(alpha)))));
        }

        // Ograniczenie na kąt beta
        if (angleBeta
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && betaFlag && sideA > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideA) {
            // Each angle is paired with two sides (alpha with a and c, beta with a and b, gamma
            // with b and c). Each pairing reports the same condition three times: on the angle,
            // the side and R, each under its own flag.
            angleBetaInput.setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideA
                    / (2 * circumradius)))));
        }
        if (angleBeta
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && constraintSideA && sideA > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideA) {
            // Side bound 2R·sin(beta); R = 4, beta = 120° gives 6.93.
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleBeta))));
        }
        if (angleBeta
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && circumradiusFlag && sideA > 0 && circumradius > 0
                && angleBeta > 0 && !betaForced && !dirtyCircumradius && !dirtySideA) {
            // R bound a/(2·sin(beta)).
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA
                            / (2 * Math.sin(Math.toRadians(angleBeta)))));
        }
        if (angleBeta
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && betaFlag && sideB > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideB) {
            // Beta against the angle side b subtends.
            angleBetaInput.setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideB
                    / (2 * circumradius)))));
        }
        if (angleBeta
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && constraintSideB && sideB > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideB) {
            // Side b bound 2R·sin(beta).
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleBeta))));
        }
        if (angleBeta
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && circumradiusFlag && sideB > 0 && circumradius > 0
                && angleBeta > 0 && !betaForced && !dirtyCircumradius && !dirtySideB) {
            // R bound b/(2·sin(beta)).
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideB
                            / (2 * Math.sin(Math.toRadians(angleBeta)))));
        }

        // Ograniczenie na kąt gamma
        if (angleGamma
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && constraintGamma && sideB > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideB) {
            // Gamma against the angle side b subtends.
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideB
                            / (2 * circumradius)))));
        }
        if (angleGamma
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && constraintSideB && sideB > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideB) {
            // Side b bound 2R·sin(gamma).
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleGamma))));
        }
        if (angleGamma
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && circumradiusFlag && sideB > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideB) {
            // R bound b/(2·sin(gamma)).
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideB
                            / (2 * Math.sin(Math.toRadians(angleGamma)))));
        }
        if (alpha
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && alphaFlag && sideC > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideC) {
            // Alpha against the angle side c subtends.
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideC
                    / (2 * circumradius)))));
        }
        if (alpha
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && constraintSideC && sideC > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideC) {
            // Side c bound 2R·sin(alpha).
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(alpha))));
        }
        if (alpha
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && circumradiusFlag && sideC > 0 && circumradius > 0
                && alpha > 0 && !alphaGiven && !dirtyCircumradius && !dirtySideC) {
            // R bound c/(2·sin(alpha)).
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideC
                            / (2 * Math.sin(Math.toRadians(alpha)))));
        }
        if (angleGamma
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && constraintGamma && sideC > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideC) {
            // Gamma against the angle side c subtends.
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideC
                            / (2 * circumradius)))));
        }
        if (angleGamma
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && constraintSideC && sideC > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideC) {
            // Side c bound 2R·sin(gamma).
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleGamma))));
        }
        if (angleGamma
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && circumradiusFlag && sideC > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideC) {
            // R bound c/(2·sin(gamma)).
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideC
                            / (2 * Math.sin(Math.toRadians(angleGamma)))));
        }


        // Ograniczenie na kąt alpha (bok a, promień okręgu wpisanego)
        if ((alpha < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideA + Math.sqrt(sideA
                * sideA - 4 * inradius
                * inradius)))))
                || (alpha > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideA - Math
                .sqrt(sideA
                        * sideA
                        - 4
                        * inradius
                        * inradius)))))) {
            // The range test above runs without any guard. This inner condition decides whether
            // the field gets a message.
            if (alphaFlag && sideA > 0 && inradius > 0 && alpha > 0
                    && !dirtySideA && !dirtyInradius && !alphaGiven) {
                // The interval keeps tan(alpha/2) between the roots of r·t² − a·t + r = 0, which
                // is the same as sin(alpha) >= 2r/a. Example: a = 4, r = 1 gives sqrt(12) = 3.4641
                // and the interval <30°; 150°>, where sin 30° = 0.5 = 2r/a. If a < 2r the square
                // root is NaN, no bound holds and nothing is set here.
                alphaInput.setError(getString(R.string.kat_alfa)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA + Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA - Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        if (sideA < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintSideA && sideA > 0 && inradius > 0 && alpha > 0
                && !dirtySideA && !dirtyInradius && !alphaGiven) {
            // r·tan(alpha/2) + r/tan(alpha/2) equals 2r/sin(alpha), so a must be at least
            // 2r/sin(alpha). For alpha = 90° and r = 1 the minimum is 2. A value equal to the
            // bound passes.
            sideAInput.setError(getString(R.string.bok_a_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(alpha / 2))
                    + (inradius / Math.tan(Math.toRadians(alpha / 2)))));
        }
        if (sideA < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintInradius && sideA > 0 && inradius > 0 && alpha > 0
                && !dirtySideA && !dirtyInradius && !alphaGiven) {
            // The same rule solved for r: r <= a/(tan(alpha/2) + cot(alpha/2)) = a·sin(alpha)/2.
            // With a = 4 and alpha = 90° r may reach 2.
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / (Math.tan(Math.toRadians(alpha / 2)) + 1 / Math.tan(Math.toRadians(alpha / 2)))));
        }

        // Ograniczenie na kąt beta (bok a, promień okręgu wpisanego)
        if ((angleBeta < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideA + Math.sqrt(sideA
                * sideA - 4 * inradius
                * inradius)))))
                || (angleBeta > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideA - Math.sqrt(sideA
                * sideA - 4 * inradius
                * inradius)))))) {
            if (betaFlag && sideA > 0 && inradius > 0 && angleBeta > 0
                    && !dirtySideA && !dirtyInradius && !betaForced) {
                // Same tan(angle/2) interval as for alpha with side a, here beta with side a. a =
                // 5, r = 2 gives sqrt(9) = 3 and <2·atan(0.5); 2·atan(2)> = <53.13°; 126.87°>.
                angleBetaInput.setError(getString(R.string.kat_beta)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA + Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA - Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        if (sideA < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintSideA && sideA > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideA && !dirtyInradius && !betaForced) {
            // Side a against 2r/sin(beta). Beta = 30° with r = 1 requires a >= 4.
            sideAInput.setError(getString(R.string.bok_a_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleBeta / 2))
                    + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))));
        }
        if (sideA < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintInradius && sideA > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideA && !dirtyInradius && !betaForced) {
            // r <= a·sin(beta)/2. a = 6 with beta = 30° allows r up to 1.5.
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / (Math.tan(Math.toRadians(angleBeta / 2)) + 1 / Math.tan(Math.toRadians(angleBeta / 2)))));
        }

        // Ograniczenie na kąt beta (bok b, promień okręgu wpisanego)
        if ((angleBeta < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideB + Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))
                || (angleBeta > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideB - Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))) {
            if (betaFlag && sideB > 0 && inradius > 0 && angleBeta > 0
                    && !dirtySideB && !dirtyInradius && !betaForced) {
                // Beta against side b with the same interval.
                angleBetaInput.setError(getString(R.string.kat_beta)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideB + Math.sqrt(sideB
                                * sideB - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideB - Math.sqrt(sideB
                                * sideB - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        if (sideB < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintSideB && sideB > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideB && !dirtyInradius && !betaForced) {
            // Side b against 2r/sin(beta).
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleBeta / 2))
                    + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))));
        }
        if (sideB < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintInradius && sideB > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideB && !dirtyInradius && !betaForced) {
            // r against b·sin(beta)/2.
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB
                    / (Math.tan(Math.toRadians(angleBeta / 2)) + 1 / Math.tan(Math.toRadians(angleBeta / 2)))));
        }

        // Ograniczenie na kąt gamma (bok b, promień okręgu wpisanego)
        if ((angleGamma < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideB + Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))
                || (angleGamma > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideB - Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))) {
            if (constraintGamma && sideB > 0 && inradius > 0 && angleGamma > 0
                    && !dirtySideB && !dirtyInradius && !gammaForced) {
                // Gamma against side b with the same interval, gated by constraintGamma.
                angleGammaInput.setError(getString(R.string.kat_gamma)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideB + Math
                                        .sqrt(sideB
                                                * sideB
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + "; "
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideB - Math
                                        .sqrt(sideB
                                                * sideB
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + ">");
            }
        }
        if (sideB < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintSideB && sideB > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideB && !dirtyInradius && !gammaForced) {
            // Side b against 2r/sin(gamma).
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleGamma / 2))
                    + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))));
        }
        if (sideB < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintInradius && sideB > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideB && !dirtyInradius && !gammaForced) {
            // r against b·sin(gamma)/2.
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB
                    / (Math.tan(Math.toRadians(angleGamma / 2)) + 1 / Math.tan(Math.toRadians(angleGamma / 2)))));
        }

        // Ograniczenie na kąt alpha (bok c, promień okręgu wpisanego)
        if ((alpha < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideC + Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))
                || (alpha > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideC - Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))) {
            if (alphaFlag && sideC > 0 && inradius > 0 && alpha > 0
                    && !dirtySideC && !dirtyInradius && !alphaGiven) {
                // Alpha against side c with the same interval.
                alphaInput.setError(getString(R.string.kat_alfa)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideC + Math.sqrt(sideC
                                * sideC - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideC - Math.sqrt(sideC
                                * sideC - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        if (sideC < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintSideC && sideC > 0 && inradius > 0 && alpha > 0
                && !dirtySideC && !dirtyInradius && !alphaGiven) {
            // Side c against 2r/sin(alpha).
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(alpha / 2))
                    + (inradius / Math.tan(Math.toRadians(alpha / 2)))));
        }
        if (sideC < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintInradius && sideC > 0 && inradius > 0 && alpha > 0
                && !dirtySideC && !dirtyInradius && !alphaGiven) {
            // r against c·sin(alpha)/2.
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC
                    / (Math.tan(Math.toRadians(alpha / 2)) + 1 / Math.tan(Math.toRadians(alpha / 2)))));
        }

        // Ograniczenie na kąt gamma (bok c, promień okręgu wpisanego)
        if ((angleGamma < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideC + Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))
                || (angleGamma > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideC - Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))) {
            if (constraintGamma && sideC > 0 && inradius > 0 && angleGamma > 0
                    && !dirtySideC && !dirtyInradius && !gammaForced) {
                // Gamma against side c with the same interval.
                angleGammaInput.setError(getString(R.string.kat_gamma)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideC + Math
                                        .sqrt(sideC
                                                * sideC
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + "; "
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideC - Math
                                        .sqrt(sideC
                                                * sideC
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + ">");
            }
        }
        if (sideC < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintSideC && sideC > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideC && !dirtyInradius && !gammaForced) {
            // Side c against 2r/sin(gamma).
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleGamma / 2))
                    + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))));
        }
        if (sideC < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintInradius && sideC > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideC && !dirtyInradius && !gammaForced) {
            // r against c·sin(gamma)/2.
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC
                    / (Math.tan(Math.toRadians(angleGamma / 2)) + 1 / Math.tan(Math.toRadians(angleGamma / 2)))));
        }

        // Bok b nie może leżeć w przedziale wyznaczonym przez r i kąt alpha
        if (sideB > 2 * inradius / Math.sin(Math.toRadians(alpha))
                * (1 - Math.cos(Math.toRadians(alpha)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && sideB < 2 * inradius / Math.sin(Math.toRadians(alpha))
                * (1 - Math.cos(Math.toRadians(alpha)) + Math.sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && constraintSideB && sideB > 0 && inradius > 0 && alpha > 0
                && !dirtySideB && !dirtyInradius && !alphaGiven) {
            // The lower end 2r/sin(alpha)·(1 − cos(alpha) − sqrt(2 − 2cos(alpha))) is never
            // positive for 0 < alpha < 180. With u = sqrt(2 − 2cos(alpha)) it equals u²/2 − u, and
            // u ≤ 2. For a positive b the rule therefore reduces to b >= the upper end. Example:
            // alpha = 90°, r = 1 gives the interval (−0.83; 4.83), so b must be at least 2 +
            // 2·sqrt(2).
            sideBInput.setError(getString(R.string.bok)
                    + " b "
                    + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(alpha)))
                    * (1 - Math
                    .cos(Math.toRadians(alpha)) - Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(alpha)))))))
                    + "; "
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(alpha)))
                    * (1
                    - Math.cos(Math.toRadians(alpha)) + Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(alpha)))))))
                    + ")");
        }

        // Promień r musi leżeć w przedziale wyznaczonym przez bok b i kąt alpha
        if ((inradius < (sideB / (2 * Math.sin(Math.toRadians(alpha))) * (Math
                .cos(Math.toRadians(alpha))
                - 1 - Math.sqrt(2 - (2 * Math.cos(Math.toRadians(alpha)))))) || inradius > (sideB
                / (2 * Math.sin(Math.toRadians(alpha))) * (Math
                .cos(Math.toRadians(alpha))
                - 1 + Math.sqrt(2 - (2 * Math.cos(Math.toRadians(alpha)))))))
                && constraintInradius && sideB > 0 && inradius > 0 && alpha > 0
                && !dirtySideB && !dirtyInradius && !alphaGiven) {
            // The same relation solved for r. With alpha = 90° the interval is <−1.207·b;
            // 0.207·b>, so only the upper end b·(sqrt(2) − 1)/2 actually limits r. b = 10 then
            // allows r up to 2.07.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " <"
                    + formatter
                    .formatDecimal((sideB
                            / (2 * Math.sin(Math.toRadians(alpha)))
                            * (Math.cos(Math.toRadians(alpha)) - 1 - Math.sqrt(2 - (2 * Math
                            .cos(Math.toRadians(alpha))))))) + "; "
                    + formatter.formatDecimal((sideB
                    / (2 * Math.sin(Math.toRadians(alpha)))
                    * (Math.cos(Math.toRadians(alpha)) - 1 + Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(alpha))))))) + ">");
        }

        // Ograniczenie na kąt alpha (bok b, promień okręgu wpisanego); 4.8284271 = 2 + 2 * sqrt(2)
        if (alpha > Math.toDegrees(Math.asin(8 * sideB * inradius
                * (sideB * sideB - 4 * inradius * inradius)
                / ((sideB * sideB + 4 * inradius * inradius) * (sideB * sideB + 4 * inradius * inradius))))
                && alphaFlag && alpha > 0 && sideB > 0 && inradius > 0 && sideB / inradius < 4.8284271
                && !dirtySideB && !dirtyInradius && !alphaGiven) {
            // The ratio b/r = 2 + 2·sqrt(2) ≈ 4.8284 is where 8·b·r·(b² − 4r²)/(b² + 4r²)² reaches
            // exactly 1 and the asin reaches 90°. Below that ratio alpha is capped at the asin; at
            // or above it, alpha is capped at 180° minus the asin (next block). Example: b = 3, r
            // = 1 gives 8·3·5/13² = 120/169 = 0.710, so alpha may not exceed 45.24°.
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(Math
                                    .toDegrees(Math
                                            .asin(8 * sideB * inradius * (sideB * sideB - 4 * inradius * inradius)
                                                    / ((sideB * sideB + 4 * inradius * inradius)
                                                    * (sideB * sideB + 4 * inradius * inradius))))));
        }
        // Example for the upper branch: b = 6, r = 1 gives 8·6·32/40² = 1536/1600 = 0.96 and asin
        // 73.74°. Alpha must then stay below 106.26°, and an alpha equal to that value is already
        // rejected.
        if (alpha >= 180 - Math.toDegrees(Math.asin(8 * sideB * inradius
                * (sideB * sideB - 4 * inradius * inradius)
                / ((sideB * sideB + 4 * inradius * inradius) * (sideB * sideB + 4 * inradius * inradius))))
                && alphaFlag && alpha > 0 && sideB / inradius >= 4.8284271
                && sideB > 0 && inradius > 0 && !dirtySideB && !dirtyInradius && !alphaGiven) {
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(180 - Math
                                    .toDegrees(Math
                                            .asin(8 * sideB * inradius * (sideB * sideB - 4 * inradius * inradius)
                                                    / ((sideB * sideB + 4 * inradius * inradius)
                                                    * (sideB * sideB + 4 * inradius * inradius))))));
        }

        // Bok a nie może leżeć w przedziale wyznaczonym przez r i kąt gamma
        if (sideA > 2 * inradius / Math.sin(Math.toRadians(angleGamma))
                * (1 - Math.cos(Math.toRadians(angleGamma)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && sideA < 2 * inradius / Math.sin(Math.toRadians(angleGamma))
                * (1 - Math.cos(Math.toRadians(angleGamma)) + Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && constraintSideA && sideA > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideA && !dirtyInradius && !gammaForced) {
            // Same excluded interval as for b with alpha, here side a with gamma. Its lower end is
            // never positive, so a must reach the upper end. Gamma = 60° and r = 1 give
            // 2/0.866·(0.5 + 1) = 3.46.
            sideAInput.setError(getString(R.string.bok)
                    + " a "
                    + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(angleGamma)))
                    * (1 - Math
                    .cos(Math.toRadians(angleGamma)) - Math.sqrt(2 - 2 * Math
                    .cos(Math.toRadians(angleGamma)))))) + "; "
                    + formatter.formatDecimal(2
                    * inradius
                    / (Math.sin(Math.toRadians(angleGamma)))
                    * (1 - Math.cos(Math.toRadians(angleGamma)) + Math
                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                    + ")");
        }

        // Promień r musi leżeć w przedziale wyznaczonym przez bok a i kąt gamma
        if ((inradius < (sideA / (2 * Math.sin(Math.toRadians(angleGamma))) * (Math
                .cos(Math.toRadians(angleGamma))
                - 1 - Math.sqrt(2 - (2 * Math.cos(Math.toRadians(angleGamma)))))) || inradius > (sideA
                / (2 * Math.sin(Math.toRadians(angleGamma))) * (Math
                .cos(Math.toRadians(angleGamma))
                - 1 + Math
                .sqrt(2 - (2 * Math.cos(Math.toRadians(angleGamma)))))))
                && constraintInradius && sideA > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideA && !dirtyInradius && !gammaForced) {
            // The r interval for side a and gamma. With gamma = 60° the upper end is
            // a/(2·0.866)·(0.5 − 1 + 1) = 0.289·a, the ratio of an equilateral triangle.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " <"
                    + formatter
                    .formatDecimal((sideA
                            / (2 * Math.sin(Math.toRadians(angleGamma)))
                            * (Math.cos(Math.toRadians(angleGamma)) - 1 - Math.sqrt(2 - (2 * Math
                            .cos(Math.toRadians(angleGamma))))))) + "; "
                    + formatter.formatDecimal(sideA
                    / (2 * Math.sin(Math.toRadians(angleGamma)))
                    * (Math.cos(Math.toRadians(angleGamma)) - 1 + Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(angleGamma)))))) + ">");
        }

        // Ograniczenie na kąt gamma (bok a, promień okręgu wpisanego)
        if (angleGamma > Math.toDegrees(Math.asin(8 * sideA * inradius
                * (sideA * sideA - 4 * inradius * inradius)
                / ((sideA * sideA + 4 * inradius * inradius) * (sideA * sideA + 4 * inradius * inradius))))
                && constraintGamma && angleGamma > 0 && sideA > 0 && inradius > 0 && sideA / inradius < 4.8284271
                && !dirtySideA && !dirtyInradius && !gammaForced) {
            // Same cap on gamma from side a and r as on alpha from side b, with the branch
            // switching at a/r = 4.8284.
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(Math
                                    .toDegrees(Math
                                            .asin(8 * sideA * inradius * (sideA * sideA - 4 * inradius * inradius)
                                                    / ((sideA * sideA + 4 * inradius * inradius)
                                                    * (sideA * sideA + 4 * inradius * inradius))))));
        }
        // Supplementary branch for a/r at or above 4.8284. Equality with the cap already counts as
        // a violation.
        if (angleGamma >= 180 - Math.toDegrees(Math.asin(8 * sideA * inradius
                * (sideA * sideA - 4 * inradius * inradius)
                / ((sideA * sideA + 4 * inradius * inradius) * (sideA * sideA + 4 * inradius * inradius))))
                && constraintGamma && angleGamma > 0 && sideA / inradius >= 4.8284271
                && sideA > 0 && inradius > 0 && !dirtySideA && !dirtyInradius && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(180 - Math
                                    .toDegrees(Math
                                            .asin(8 * sideA * inradius * (sideA * sideA - 4 * inradius * inradius)
                                                    / ((sideA * sideA + 4 * inradius * inradius)
                                                    * (sideA * sideA + 4 * inradius * inradius))))));
        }

        // Bok c nie może leżeć w przedziale wyznaczonym przez r i kąt beta
        if (sideC > 2 * inradius / Math.sin(Math.toRadians(angleBeta))
                * (1 - Math.cos(Math.toRadians(angleBeta)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && sideC < 2 * inradius / Math.sin(Math.toRadians(angleBeta))
                * (1 - Math.cos(Math.toRadians(angleBeta)) + Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && constraintSideC && sideC > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideC && !dirtyInradius && !betaForced) {
            // Same excluded interval for side c with beta. Beta = 90° and r = 2 require c to be at
            // least 4 + 4·sqrt(2) = 9.66.
            sideCInput.setError(getString(R.string.bok)
                    + " c "
                    + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(angleBeta)))
                    * (1 - Math
                    .cos(Math.toRadians(angleBeta)) - Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(angleBeta)))))))
                    + "; "
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(angleBeta)))
                    * (1 - Math.cos(Math.toRadians(angleBeta)) + Math
                    .sqrt(2 - (2 * Math
                            .cos(Math.toRadians(angleBeta)))))))
                    + ")");
        }

        // Promień r musi leżeć w przedziale wyznaczonym przez bok c i kąt beta
        if ((inradius < (sideC / (2 * Math.sin(Math.toRadians(angleBeta)))
                * (Math.cos(Math.toRadians(angleBeta))
                - 1 - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))) || inradius > (sideC
                / (2 * Math.sin(Math.toRadians(angleBeta))) * (Math
                .cos(Math.toRadians(angleBeta))
                - 1 + Math.sqrt(2 - 2 * Math.cos(Math
                .toRadians(angleBeta))))))
                && constraintInradius && sideC > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideC && !dirtyInradius && !betaForced) {
            // The r interval for side c and beta. Beta = 90° with c = 10 allows r up to 2.07.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " <"
                    + formatter
                    .formatDecimal((sideC
                            / (2 * Math.sin(Math.toRadians(angleBeta)))
                            * (Math.cos(Math.toRadians(angleBeta)) - 1 - Math.sqrt(2 - (2 * Math
                            .cos(Math.toRadians(angleBeta))))))) + "; "
                    + formatter.formatDecimal((sideC
                    / (2 * Math.sin(Math.toRadians(angleBeta)))
                    * (Math.cos(Math.toRadians(angleBeta)) - 1 + Math.sqrt(2 - 2 * Math
                    .cos(Math.toRadians(angleBeta)))))) + ">");
        }

        // Ograniczenie na kąt beta (bok c, promień okręgu wpisanego)
        if (angleBeta > Math.toDegrees(Math.asin(8 * sideC * inradius
                * (sideC * sideC - 4 * inradius * inradius)
                / ((sideC * sideC + 4 * inradius * inradius) * (sideC * sideC + 4 * inradius * inradius))))
                && betaFlag && angleBeta > 0 && sideC > 0 && inradius > 0 && sideC / inradius < 4.8284271
                && !dirtySideC && !dirtyInradius && !betaForced) {
            // Same cap on beta from side c and r, switching branches at c/r = 4.8284.
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(Math
                                    .toDegrees(Math
                                            .asin(8 * sideC * inradius * (sideC * sideC - 4 * inradius * inradius)
                                                    / ((sideC * sideC + 4 * inradius * inradius)
                                                    * (sideC * sideC + 4 * inradius * inradius))))));
        }
        // Supplementary branch for c/r at or above 4.8284, as for alpha with side b.
        if (angleBeta >= 180 - Math.toDegrees(Math.asin(8 * sideC * inradius
                * (sideC * sideC - 4 * inradius * inradius)
                / ((sideC * sideC + 4 * inradius * inradius) * (sideC * sideC + 4 * inradius * inradius))))
                && betaFlag && angleBeta > 0 && sideC / inradius >= 4.8284271 && sideC > 0 && inradius > 0
                && !dirtySideC && !dirtyInradius && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(180 - Math
                                    .toDegrees(Math
                                            .asin(8 * sideC * inradius * (sideC * sideC - 4 * inradius * inradius)
                                                    / ((sideC * sideC + 4 * inradius * inradius)
                                                    * (sideC * sideC + 4 * inradius * inradius))))));
        }


        // Dolne ograniczenie na promień okręgu opisanego, odniesione do boku b
        if (circumradius < Math.min((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius), sideB / 2)
                && circumradiusFlag
                && sideB / inradius >= 4.8284271
                && sideB > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideB
                && !dirtyInradius
                && !dirtyCircumradius) {
            // At b/r = 2 + 2·sqrt(2) the first term and b/2 both equal (1 + sqrt(2))·r, so the min
            // and max branches meet at the switch ratio. Example for this branch: b = 6, r = 1
            // gives 32/16 + 36/32 = 3.125 against b/2 = 3, so R must be at least 3.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .min((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                                            + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius),
                                            sideB / 2)));
        }
        // Below the switch ratio the larger of the two terms is the floor. Example: b = 3, r = 1
        // gives 5/16 + 9/5 = 2.1125 against b/2 = 1.5, so R must be at least 2.1125. b = 2r would
        // divide by zero, but that case fails the side-against-2r check instead.
        if (circumradius < Math.max((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius), sideB / 2)
                && circumradiusFlag
                && sideB / inradius < 4.8284271
                && sideB > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideB
                && !dirtyInradius
                && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .max((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                                            + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius),
                                            sideB / 2)));
        }

        // Bok b musi leżeć w przedziale wyznaczonym przez r i R; 2.41421355 = 1 + sqrt(2)
        if (sideB < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                || sideB > Math.sqrt(inradius * (circumradius * 2 - inradius
                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2) {
            // This block enforces both ends only while R/r < 1 + sqrt(2). Example: R = 2.2, r = 1
            // gives sqrt(0.44) = 0.663 and the interval <2.880; 4.348>. With R = 2r the inner root
            // is 0 and the interval collapses to 2·sqrt(3)·r, 3.4641 for r = 1. With R < 2r the
            // root is NaN and only the R-against-2r check reports it.
            if (constraintSideB && sideB > 0 && inradius > 0 && circumradius > 0
                    && circumradius / inradius < 2.41421355 && !dirtySideB && !dirtyInradius && !dirtyCircumradius) {
                sideBInput
                        .setError(getString(R.string.bok)
                                + " b "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " <"
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + "; "
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + ">");
            }
        }
        // Above the ratio 1 + sqrt(2) only the lower end is tested, and the message shows 2R as
        // the upper end. Example: R = 2.5, r = 1 gives sqrt(1.25) = 1.118 and a lower end 2·sqrt(4
        // − 2.236) = 2.656; the upper end shown is 5.
        if (sideB < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                && constraintSideB
                && sideB > 0
                && inradius > 0
                && circumradius > 0
                && circumradius / inradius > 2.41421355
                && !dirtySideB && !dirtyInradius && !dirtyCircumradius) {
            sideBInput
                    .setError(getString(R.string.bok)
                            + " b "
                            + getString(R.string.musi_zawierac_sie_w_przedziale)
                            + " <"
                            + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                            - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                            + "; "
                            + formatter.formatDecimal(circumradius * 2)
                            + ">");
        }

        // Górne ograniczenie na promień okręgu wpisanego, odniesione do boku b
        if (circumradius > 0 && inradius > 0 && sideB > 0 && !dirtyCircumradius && !dirtyInradius && !dirtySideB && constraintInradius) {
            // The roots x of 16x⁴ + 64R·x³ + 8b²·x² − 16R·b²·x + b⁴ = 0 are the candidate values
            // of r for this side b and radius R. They are sorted and scanned below to find the
            // largest admissible one.
            double[] roots = PolynomialRoots.solveQuartic(16,
                    64 * circumradius,
                    8 * sideB * sideB,
                    -16 * circumradius * sideB * sideB,
                    sideB * sideB * sideB * sideB);
            // Sorting ascending lets the backward scan stop at the first acceptable root, which is
            // then the largest. Arrays.sort throws on a null array, so this relies on solveQuartic
            // always returning an array.
            Arrays.sort(roots);
            int index = roots.length - 1;
            double maxInradius = 0;
            // From the largest root down, the first root that is positive and strictly below both
            // R/2 and b/2 is kept. If no root passes, maxInradius stays 0.
            while (index >= 0) {
                if (roots[index] < circumradius * (0.5)
                        && roots[index] > 0
                        && roots[index] < sideB * (0.5)) {
                    maxInradius = roots[index];
                    break;
                }
                index--;
            }
            // A maxInradius of 0 means no admissible root was found, and then no message is set.
            // An r equal to the bound is rejected as well.
            if (maxInradius > 0 && inradius >= maxInradius) {
                editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                        + formatter
                        .formatDecimal(maxInradius));
            }
        }

        // Dolne ograniczenie na promień okręgu opisanego, odniesione do boku a
        if (circumradius < Math.min((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius), sideA / 2)
                && circumradiusFlag
                && sideA / inradius >= 4.8284271
                && sideA > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideA
                && !dirtyInradius
                && !dirtyCircumradius) {
            // Floor for R from side a and r; min branch at a/r >= 4.8284. a = 8, r = 1 gives 60/16
            // + 64/60 = 4.817 against a/2 = 4, so R must be at least 4.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .min((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                                            + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius),
                                            sideA / 2)));
        }
        // Max branch for side a below the switch ratio. a = 4, r = 1 gives 12/16 + 16/12 = 2.083
        // against 2, so R >= 2.083.
        if (circumradius < Math.max((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius), sideA / 2)
                && circumradiusFlag
                && sideA / inradius < 4.8284271
                && sideA > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideA
                && !dirtyInradius
                && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .max((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                                            + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius),
                                            sideA / 2)));
        }

        // Bok a musi leżeć w przedziale wyznaczonym przez r i R
        if (sideA < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                || sideA > Math.sqrt(inradius * (circumradius * 2 - inradius
                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2) {
            // Same r–R interval for side a, both ends enforced while R/r < 1 + sqrt(2).
            if (constraintSideA && sideA > 0 && inradius > 0 && circumradius > 0
                    && circumradius / inradius < 2.41421355 && !dirtySideA && !dirtyInradius && !dirtyCircumradius) {
                sideAInput
                        .setError(getString(R.string.bok)
                                + " a "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " <"
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + "; "
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + ">");
            }
        }
        // Lower end only for side a when R/r exceeds 1 + sqrt(2); 2R is printed as the upper end.
        if (sideA < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                && constraintSideA
                && sideA > 0
                && inradius > 0
                && circumradius > 0
                && circumradius / inradius > 2.41421355
                && !dirtySideA && !dirtyInradius && !dirtyCircumradius) {
            sideAInput
                    .setError(getString(R.string.bok)
                            + " a "
                            + getString(R.string.musi_zawierac_sie_w_przedziale)
                            + " <"
                            + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                            - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                            + "; "
                            + formatter.formatDecimal(circumradius * 2)
                            + ">");
        }

        // Górne ograniczenie na promień okręgu wpisanego, odniesione do boku a
        if (circumradius > 0 && inradius > 0 && sideA > 0 && !dirtyCircumradius && !dirtyInradius && !dirtySideA && constraintInradius) {
            // Same quartic and root selection as for side b, with side a in place of b. The root
            // must also stay below a/2.
            double[] roots = PolynomialRoots.solveQuartic(16,
                    64 * circumradius,
                    8 * sideA * sideA,
                    -16 * circumradius * sideA * sideA,
                    sideA * sideA * sideA * sideA);
            Arrays.sort(roots);
            int index = roots.length - 1;
            double maxInradius = 0;
            while (index >= 0) {
                if (roots[index] < circumradius * (0.5)
                        && roots[index] > 0
                        && roots[index] < sideA * (0.5)) {
                    maxInradius = roots[index];
                    break;
                }
                index--;
            }
            // Skipped when no root qualified. Otherwise r must stay strictly below the selected
            // root.
            if (maxInradius > 0 && inradius >= maxInradius) {
                editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                        + formatter
                        .formatDecimal(maxInradius));
            }
        }

        // Dolne ograniczenie na promień okręgu opisanego, odniesione do boku c
        if (circumradius < Math.min((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius), sideC / 2)
                && circumradiusFlag
                && sideC / inradius >= 4.8284271
                && sideC > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideC
                && !dirtyInradius
                && !dirtyCircumradius) {
            // Floor for R from side c and r, same two branches as for sides a and b.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .min((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                                            + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius),
                                            sideC / 2)));
        }
        // Max branch for side c below c/r = 4.8284.
        if (circumradius < Math.max((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius), sideC / 2)
                && circumradiusFlag
                && sideC / inradius < 4.8284271
                && sideC > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideC
                && !dirtyInradius
                && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .max((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                                            + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius),
                                            sideC / 2)));
        }

        // Bok c musi leżeć w przedziale wyznaczonym przez r i R
        if (sideC < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                || sideC > Math.sqrt(inradius * (circumradius * 2 - inradius
                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2) {
            // Same r–R interval for side c.
            if (constraintSideC && sideC > 0 && inradius > 0 && circumradius > 0
                    && circumradius / inradius < 2.41421355 && !dirtySideC && !dirtyInradius && !dirtyCircumradius) {
                sideCInput
                        .setError(getString(R.string.bok)
                                + " c "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " <"
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + "; "
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + ">");
            }
        }
        // Lower end only for side c above the ratio 1 + sqrt(2).
        if (sideC < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                && constraintSideC
                && sideC > 0
                && inradius > 0
                && circumradius > 0
                && circumradius / inradius > 2.41421355
                && !dirtySideC && !dirtyInradius && !dirtyCircumradius) {
            sideCInput
                    .setError(getString(R.string.bok)
                            + " c "
                            + getString(R.string.musi_zawierac_sie_w_przedziale)
                            + " <"
                            + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                            - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                            + "; "
                            + formatter.formatDecimal(circumradius * 2)
                            + ">");
        }

        // Górne ograniczenie na promień okręgu wpisanego, odniesione do boku c
        if (circumradius > 0 && inradius > 0 && sideC > 0 && !dirtyCircumradius && !dirtyInradius && !dirtySideC && constraintInradius) {
            // Same quartic and root selection as for side b, here with side c; the root must stay
            // below c/2.
            double[] roots = PolynomialRoots.solveQuartic(16,
                    64 * circumradius,
                    8 * sideC * sideC,
                    -16 * circumradius * sideC * sideC,
                    sideC * sideC * sideC * sideC);
            Arrays.sort(roots);
            int index = roots.length - 1;
            double maxInradius = 0;
            while (index >= 0) {
                if (roots[index] < circumradius * (0.5)
                        && roots[index] > 0
                        && roots[index] < sideC * (0.5)) {
                    maxInradius = roots[index];
                    break;
                }
                index--;
            }
            if (maxInradius > 0 && inradius >= maxInradius) {
                editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                        + formatter
                        .formatDecimal(maxInradius));
            }
        }

        // Promienie r i R względem kąta alpha
        if (circumradius > inradius
                / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                * (1 - Math.cos(Math.toRadians(alpha)) - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && circumradius < inradius
                / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                * (1 - Math.cos(Math.toRadians(alpha)) + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && circumradiusFlag
                && circumradius > 0
                && inradius > 0
                && alpha > 0
                && !dirtyCircumradius
                && !dirtyInradius
                && !alphaGiven) {
            // The test compares R against both ends, but the message clips the lower end at 0 so
            // it never prints a negative number. Example: alpha = 90°, r = 1 gives r/1·(1 − 1.414)
            // = −0.41 and 2.41. R must then reach (1 + sqrt(2))·r, the ratio used in the side
            // checks.
            circumradiusInput
                    .setError(getString(R.string.promien)
                            + " R "
                            + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                            + " ("
                            + formatter
                            .formatDecimal(Math
                                    .max(0,
                                            inradius
                                                    / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                                                    * (1 - Math.cos(Math.toRadians(alpha)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))) + "; "
                            + formatter
                            .formatDecimal(inradius
                                    / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                                    * (1 - Math.cos(Math.toRadians(alpha)) + Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))
                            + ")");
        }
        if ((inradius < circumradius
                * (Math.cos(Math.toRadians(alpha)) - 1 - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))) || inradius > circumradius
                * (Math.cos(Math.toRadians(alpha)) - 1 + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))
                && constraintInradius && circumradius > 0 && inradius > 0 && alpha > 0
                && !dirtyCircumradius && !dirtyInradius && !alphaGiven) {
            // r must lie inside this interval; the lower end is non-positive and is clipped at 0
            // only in the message. Alpha = 60° gives R·(0.5 − 1 + 1) = R/2, the equilateral case.
            // Alpha = 90° gives about 0.414·R.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter
                    .formatDecimal(Math.max(
                            0,
                            circumradius
                                    * (Math.cos(Math.toRadians(alpha)) - 1 - Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))) + "; "
                    + formatter
                    .formatDecimal(circumradius
                            * (Math.cos(Math.toRadians(alpha)) - 1 + Math
                            .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))
                    + ")");
        }
        if ((Math.cos(Math.toRadians(alpha)) < (inradius - Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)
                || (Math.cos(Math.toRadians(alpha)) > (inradius + Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)) {
            // The range test above runs on any values, including 0 or NaN results. Only this guard
            // decides whether a message is written.
            if (alphaFlag && circumradius > 0 && inradius > 0 && alpha > 0
                    && !dirtyCircumradius && !dirtyInradius && !alphaGiven) {
                // cos(alpha) must lie between (r − sqrt(R² − 2Rr))/R and (r + sqrt(R² − 2Rr))/R.
                // Acos is decreasing, so the "+" bound gives the smaller angle and is printed
                // first. Example: R = 2.5, r = 1 gives −0.047 and 0.847, so alpha must be in
                // (32.1°; 92.7°). With R = 2r both bounds equal 0.5, fixing alpha at 60°.
                alphaInput
                        .setError(getString(R.string.kat_alfa)
                                + " "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " ("
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius + Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + "; "
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius - Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + ")");
            }
        }

        // Promienie r i R względem kąta beta
        if (circumradius > inradius
                / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))
                * (1 - Math.cos(Math.toRadians(angleBeta)) - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && circumradius < inradius
                / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))
                * (1 - Math.cos(Math.toRadians(angleBeta)) + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && circumradiusFlag
                && circumradius > 0
                && inradius > 0
                && angleBeta > 0
                && !dirtyCircumradius
                && !dirtyInradius
                && !betaForced) {
            // Same excluded R interval for beta. Beta = 60° and r = 1 give (0; 2) after clipping,
            // so R must be at least 2r.
            circumradiusInput
                    .setError(getString(R.string.promien)
                            + " R "
                            + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                            + " ("
                            + formatter
                            .formatDecimal(Math
                                    .max(0,
                                            inradius
                                                    / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math
                                                    .toRadians(angleBeta)))
                                                    * (1 - Math.cos(Math.toRadians(angleBeta)) - Math
                                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))) + "; "
                            + formatter
                            .formatDecimal(inradius
                                    / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math
                                    .toRadians(angleBeta)))
                                    * (1 - Math.cos(Math.toRadians(angleBeta)) + Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))
                            + ")");
        }
        if ((inradius < circumradius
                * (Math.cos(Math.toRadians(angleBeta)) - 1 - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))) || inradius > circumradius
                * (Math.cos(Math.toRadians(angleBeta)) - 1 + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))
                && constraintInradius && circumradius > 0 && inradius > 0 && angleBeta > 0
                && !dirtyCircumradius && !dirtyInradius && !betaForced) {
            // r interval for beta, lower end clipped at 0 in the message only.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter
                    .formatDecimal(Math.max(
                            0,
                            circumradius
                                    * (Math.cos(Math.toRadians(angleBeta)) - 1 - Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))) + "; "
                    + formatter
                    .formatDecimal(circumradius
                            * (Math.cos(Math.toRadians(angleBeta)) - 1 + Math
                            .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))
                    + ")");
        }
        if ((Math.cos(Math.toRadians(angleBeta)) < (inradius - Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)
                || (Math.cos(Math.toRadians(angleBeta)) > (inradius + Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)) {
            if (betaFlag && circumradius > 0 && inradius > 0 && angleBeta > 0
                    && !dirtyCircumradius && !dirtyInradius && !betaForced) {
                // Same cos interval for beta, with the larger cos bound printed first as the
                // smaller angle.
                angleBetaInput
                        .setError(getString(R.string.kat_beta)
                                + " "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " ("
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius + Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + "; "
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius - Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + ")");
            }
        }

        // Promienie r i R względem kąta gamma
        if (circumradius > inradius
                / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma)))
                * (1 - Math.cos(Math.toRadians(angleGamma)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && circumradius < inradius
                / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma)))
                * (1 - Math.cos(Math.toRadians(angleGamma)) + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && circumradiusFlag
                && circumradius > 0
                && inradius > 0
                && angleGamma > 0
                && !dirtyCircumradius
                && !dirtyInradius
                && !gammaForced) {
            // Same excluded R interval for gamma.
            circumradiusInput
                    .setError(getString(R.string.promien)
                            + " R "
                            + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                            + " ("
                            + formatter
                            .formatDecimal(Math
                                    .max(0,
                                            inradius
                                                    / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math
                                                    .toRadians(angleGamma)))
                                                    * (1 - Math.cos(Math.toRadians(angleGamma)) - Math
                                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))) + "; "
                            + formatter
                            .formatDecimal(inradius
                                    / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math
                                    .toRadians(angleGamma)))
                                    * (1 - Math.cos(Math.toRadians(angleGamma)) + Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                            + ")");
        }
        if ((inradius < circumradius
                * (Math.cos(Math.toRadians(angleGamma)) - 1 - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))) || inradius > circumradius
                * (Math.cos(Math.toRadians(angleGamma)) - 1 + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                && constraintInradius && circumradius > 0 && inradius > 0 && angleGamma > 0
                && !dirtyCircumradius && !dirtyInradius && !gammaForced) {
            // r interval for gamma. Gamma = 90° with R = 5 allows r up to 2.07.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter
                    .formatDecimal(Math.max(
                            0,
                            circumradius
                                    * (Math.cos(Math.toRadians(angleGamma)) - 1 - Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))) + "; "
                    + formatter
                    .formatDecimal(circumradius
                            * (Math.cos(Math.toRadians(angleGamma)) - 1 + Math
                            .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                    + ")");
        }
        if ((Math.cos(Math.toRadians(angleGamma)) < (inradius - Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)
                || (Math.cos(Math.toRadians(angleGamma)) > (inradius + Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)) {
            if (constraintGamma && circumradius > 0 && inradius > 0 && angleGamma > 0
                    && !dirtyCircumradius && !dirtyInradius && !gammaForced) {
                // Same cos interval for gamma.
                angleGammaInput
                        .setError(getString(R.string.kat_gamma)
                                + " "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " ("
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius + Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + "; "
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius - Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + ")");
            }
        }
        // A side must be strictly longer than the incircle diameter 2r; a = 2r is rejected too.
        // Example: r = 1.5 requires a > 3.
        if (sideA <= inradius * 2 && constraintSideA && sideA > 0 && inradius > 0
                && !dirtySideA && !dirtyInradius) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        // The same rule reported on r, which must stay below a/2.
        if (sideA <= inradius * 2 && constraintInradius && sideA > 0 && inradius > 0
                && !dirtySideA && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA / 2));
        }
        // Side b against 2r.
        if (sideB <= inradius * 2 && constraintSideB && sideB > 0 && inradius > 0
                && !dirtySideB && !dirtyInradius) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        // r against b/2.
        if (sideB <= inradius * 2 && constraintInradius && sideB > 0 && inradius > 0
                && !dirtySideB && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB / 2));
        }
        // Side c against 2r.
        if (sideC <= inradius * 2 && constraintSideC && sideC > 0 && inradius > 0
                && !dirtySideC && !dirtyInradius) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        // r against c/2.
        if (sideC <= inradius * 2 && constraintInradius && sideC > 0 && inradius > 0
                && !dirtySideC && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC / 2));
        }
        // R must exceed 2r; equality is rejected as well. The message goes to r and, in the next
        // block, to R, each under its own flag. R = 3 allows r below 1.5.
        if (circumradius <= inradius * 2 && constraintInradius
                && circumradius > 0 && inradius > 0 && !dirtyCircumradius && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius / 2));
        }
        if (circumradius <= inradius * 2 && circumradiusFlag
                && circumradius > 0 && inradius > 0 && !dirtyCircumradius && !dirtyInradius) {
            circumradiusInput.setError(getString(R.string.promien_R_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        // Triangle inequality; equality counts as failure, so degenerate triangles are rejected. a
        // = 3, b = 4 requires c < 7.
        if (sideA + sideB <= sideC && sideA > 0 && sideB > 0 && sideC > 0
                && constraintSideC && !dirtySideA && !dirtySideB && !dirtySideC) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy_a_plus_b)
                            + formatter.formatDecimal(sideA + sideB));
        }
        // b must stay below a + c.
        if (sideA + sideC <= sideB && sideA > 0 && sideB > 0 && sideC > 0
                && constraintSideB && !dirtySideA && !dirtySideB && !dirtySideC) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy_a_plus_b)
                            + formatter.formatDecimal(sideA + sideC));
        }
        // a must stay below b + c.
        if (sideB + sideC <= sideA && sideA > 0 && sideB > 0 && sideC > 0
                && constraintSideA && !dirtySideA && !dirtySideB && !dirtySideC) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy_b_plus_c)
                            + formatter.formatDecimal(sideB + sideC));
        }

        // Example: a = 10, alpha = 30° requires b >= 5. A b exactly at the bound passes.
        if (sideB < sideA * Math.sin(Math.toRadians(alpha))
                && sideB > 0 && sideA > 0 && alpha > 0 && constraintSideB
                && !dirtySideA && !dirtySideB && !alphaGiven) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA
                            * Math.sin(Math.toRadians(alpha))));
        }

        // The same relation solved for a: a <= b/sin(alpha). b = 5 with alpha = 30° allows a up to
        // 10.
        if (sideA > sideB / Math.sin(Math.toRadians(alpha)) && sideB > 0
                && sideA > 0 && alpha > 0 && constraintSideA && !dirtySideA
                && !dirtySideB && !alphaGiven) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszyrowny)
                            + formatter.formatDecimal(sideB
                            / Math.sin(Math.toRadians(alpha))));
        }

        // Alpha <= asin(b/a). For b > a the asin is NaN and no error is set. a = 10, b = 5 gives
        // 30°.
        if (alpha > Math.toDegrees(Math.asin(sideB / sideA))
                && sideB > 0 && sideA > 0 && alpha > 0 && alphaFlag
                && !dirtySideA && !dirtySideB && !alphaGiven) {
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideB / sideA))));
        }

        // Same relation for c with beta: c >= a·sin(beta).
        if (sideC < sideA * Math.sin(Math.toRadians(angleBeta))
                && sideC > 0 && sideA > 0 && angleBeta > 0 && constraintSideC
                && !dirtySideA && !dirtySideC && !betaForced) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_wiekszyrowny)
                            + formatter.formatDecimal(sideA
                            * Math.sin(Math.toRadians(angleBeta))));
        }

        // a <= c/sin(beta).
        if (sideA > sideC / Math.sin(Math.toRadians(angleBeta))
                && sideC > 0 && sideA > 0 && angleBeta > 0 && constraintSideA
                && !dirtySideA && !dirtySideC && !betaForced) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszyrowny)
                            + formatter.formatDecimal(sideC
                            / Math.sin(Math.toRadians(angleBeta))));
        }

        // Beta <= asin(c/a); NaN and skipped when c > a.
        if (angleBeta > Math.toDegrees(Math.asin(sideC / sideA))
                && sideC > 0 && sideA > 0 && angleBeta > 0 && betaFlag
                && !dirtySideA && !dirtySideC && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszyrowny)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideC / sideA))));
        }

        // No value other than alpha and its flags is needed here, and the "> 0" guard is absent.
        // The message replaces any earlier one on alpha, though the angle-sum checks below can
        // still replace it.
        if (alpha >= 180 && alphaFlag && !alphaGiven) {
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszy_180));
        }
        if (angleBeta >= 180 && betaFlag && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }
        if (angleGamma >= 180 && constraintGamma && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy_180));
        }

        // Nierówności trójkąta
        if (Math.abs(sideB) <= Math.abs(sideA - sideC) && sideA > 0
                && sideB > 0 && sideC > 0 && constraintSideB && !dirtySideA
                && !dirtySideB && !dirtySideC) {
            // The lower half of the triangle inequality: b must exceed |a − c|. a = 7, c = 3
            // requires b > 4.
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_wiekszy)
                            + formatter.formatDecimal(Math.abs(sideA
                            - sideC)));
        }
        // c must exceed |a − b|.
        if (Math.abs(sideC) <= Math.abs(sideA - sideB) && sideA > 0
                && sideB > 0 && sideC > 0 && constraintSideC && !dirtySideA
                && !dirtySideB && !dirtySideC) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_wiekszy)
                            + formatter.formatDecimal(Math.abs(sideA
                            - sideB)));
        }
        // a must exceed |b − c|.
        if (Math.abs(sideA) <= Math.abs(sideB - sideC) && sideA > 0
                && sideB > 0 && sideC > 0 && constraintSideA && !dirtySideA
                && !dirtySideB && !dirtySideC) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_wiekszy)
                            + formatter.formatDecimal(Math.abs(sideB
                            - sideC)));
        }
        // Two angles must sum to less than 180, so each is capped at 180 minus the other. Alpha =
        // 100° caps gamma below 80°.
        if (angleGamma >= 180 - alpha && angleGamma > 0 && alpha > 0
                && constraintGamma && !alphaGiven && !gammaForced) {
            angleGammaInput.setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - alpha));
        }
        // Gamma capped by beta.
        if (angleGamma >= 180 - angleBeta && angleGamma > 0 && angleBeta > 0
                && constraintGamma && !betaForced && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - angleBeta));
        }
        // Alpha capped by gamma.
        if (alpha >= 180 - angleGamma && alpha > 0 && angleGamma > 0
                && alphaFlag && !alphaGiven && !gammaForced) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - angleGamma));
        }
        // Alpha capped by beta.
        if (alpha >= 180 - angleBeta && alpha > 0 && angleBeta > 0 && alphaFlag
                && !alphaGiven && !betaForced) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - angleBeta));
        }
        // Beta capped by gamma.
        if (angleBeta >= 180 - angleGamma && angleBeta > 0 && angleGamma > 0
                && betaFlag && !betaForced && !gammaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - angleGamma));
        }
        // Beta capped by alpha.
        if (angleBeta >= 180 - alpha && angleBeta > 0 && alpha > 0 && betaFlag
                && !betaForced && !alphaGiven) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - alpha));
        }
        // With gamma above 90 (90 or more in the next three blocks), a must be strictly longer
        // than b and c. In the following blocks b and c must be shorter than a.
        if (sideA <= sideB && angleGamma > 90 && sideA > 0 && sideB > 0
                && angleGamma > 0 && constraintSideA && !dirtySideB && !dirtySideA
                && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideB));
        }
        if (sideA <= sideC && angleGamma >= 90 && sideA > 0 && sideC > 0
                && angleGamma > 0 && constraintSideA && !dirtySideC && !dirtySideA
                && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideC));
        }
        if (sideC >= sideA && angleGamma >= 90 && sideC > 0 && sideA > 0
                && angleGamma > 0 && constraintSideC && !dirtySideC && !dirtySideA
                && !gammaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA));
        }
        if (sideB >= sideA && angleGamma >= 90 && sideB > 0 && sideA > 0
                && angleGamma > 0 && constraintSideB && !dirtySideB && !dirtySideA
                && !gammaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA));
        }
        // Applies only when b >= a, so the asin argument is at most 1. Gamma <= asin(a/b); a = 3,
        // b = 6 gives 30°.
        if (angleGamma > Math.toDegrees(Math.asin(sideA / sideB))
                && sideB >= sideA && sideA > 0 && sideB > 0 && angleGamma > 0
                && constraintGamma && !dirtySideB && !dirtySideA && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideA / sideB))));
        }
        // Same with c: gamma <= asin(a/c).
        if (angleGamma > Math.toDegrees(Math.asin(sideA / sideC))
                && sideC >= sideA && sideA > 0 && sideC > 0 && angleGamma > 0
                && constraintGamma && !dirtySideC && !dirtySideA && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideA / sideC))));
        }
        // sin(180 − gamma) equals sin(gamma). For gamma below 90, a must exceed b·sin(gamma); b =
        // 10, gamma = 30° requires a > 5.
        if (sideA <= sideB * Math.sin(Math.toRadians(180 - angleGamma))
                && sideA > 0 && sideB > 0 && angleGamma < 90 && angleGamma > 0
                && constraintSideA && !dirtySideB && !dirtySideA && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideB
                            * Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // a must exceed c·sin(gamma).
        if (sideA <= sideC * Math.sin(Math.toRadians(180 - angleGamma))
                && sideA > 0 && sideC > 0 && angleGamma < 90 && angleGamma > 0
                && constraintSideA && !dirtySideC && !dirtySideA && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideC
                            * Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // b must stay below a/sin(gamma); a = 5, gamma = 30° gives 10.
        if (sideB >= sideA / Math.sin(Math.toRadians(180 - angleGamma))
                && sideB > 0 && sideA > 0 && angleGamma > 0 && angleGamma < 90
                && constraintSideB && !dirtySideB && !dirtySideA && !gammaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // c must stay below a/sin(gamma).
        if (sideC >= sideA / Math.sin(Math.toRadians(180 - angleGamma))
                && sideC > 0 && sideA > 0 && angleGamma > 0 && angleGamma < 90
                && constraintSideC && !dirtySideC && !dirtySideA && !gammaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // Applies only when b < c. Alpha is capped at asin(b/c), and any alpha above 90 fails
        // outright. b = 3, c = 6 gives a cap of 30°.
        if ((sideB / sideC < Math.sin(Math.toRadians(alpha)) || alpha > 90)
                && sideB > 0 && sideC > 0 && sideB < sideC
                && alpha > 0 && alphaFlag && !dirtySideB && !dirtySideC
                && !alphaGiven) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideB
                    / sideC))));
        }
        // For alpha below 90, b must reach c·sin(alpha); c = 6, alpha = 30° requires b >= 3.
        if (sideB / sideC < Math.sin(Math.toRadians(alpha)) && alpha < 90
                && sideB > 0 && sideC > 0 && sideB < sideC && alpha > 0
                && constraintSideB && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideC
                    * Math.sin(Math.toRadians(alpha))));
        }
        // For alpha of 90 or more, b must reach c.
        if (alpha >= 90 && sideB > 0 && sideC > 0 && sideB <= sideC
                && alpha > 0 && constraintSideB && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideC));
        }
        // c must stay below b/sin(alpha).
        if (sideB / sideC < Math.sin(Math.toRadians(alpha)) && alpha < 90
                && sideB > 0 && sideC > 0 && sideB < sideC && alpha > 0
                && constraintSideC && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB
                    / Math.sin(Math.toRadians(alpha))));
        }
        // For alpha of 90 or more, c must not exceed b.
        if (alpha >= 90 && sideB > 0 && sideC > 0 && sideB <= sideC
                && alpha > 0 && constraintSideC && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB));
        }
        // Mirror of the alpha rule for b > c: beta is capped at asin(c/b), and beta above 90 fails
        // outright.
        if ((sideC / sideB < Math.sin(Math.toRadians(angleBeta)) || angleBeta > 90)
                && sideB > 0 && sideC > 0 && sideB > sideC
                && angleBeta > 0 && betaFlag && !dirtySideB && !dirtySideC && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideC / sideB))));
        }
        // b must stay below c/sin(beta).
        if (sideC / sideB < Math.sin(Math.toRadians(angleBeta))
                && angleBeta < 90 && sideB > 0 && sideC > 0 && sideB > sideC
                && angleBeta > 0 && constraintSideB && !dirtySideB && !dirtySideC
                && !betaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC
                    / Math.sin(Math.toRadians(angleBeta))));
        }
        // For beta of 90 or more, b must not exceed c.
        if (angleBeta >= 90 && sideB > 0 && sideC > 0 && sideB >= sideC
                && angleBeta > 0 && constraintSideB && !dirtySideB && !dirtySideC && !betaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC));
        }
        // c must reach b·sin(beta).
        if (sideC / sideB < Math.sin(Math.toRadians(angleBeta))
                && angleBeta < 90 && sideB > 0 && sideC > 0 && sideB > sideC
                && angleBeta > 0 && constraintSideC && !dirtySideB && !dirtySideC
                && !betaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideB
                    * Math.sin(Math.toRadians(angleBeta))));
        }
        // For beta of 90 or more, c must reach b.
        if (angleBeta >= 90 && sideB > 0 && sideC > 0 && sideB >= sideC
                && angleBeta > 0 && constraintSideC && !dirtySideB && !dirtySideC
                && !betaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideB));
        }
        if (sideA >= sideB && alpha > 90 && sideA > 0 && sideB > 0
                && alpha > 0 && alphaFlag && !dirtySideA && !dirtySideB
                && !alphaGiven) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatDecimal(90));
        }
        // With alpha above 90, a >= b is rejected on alpha, a and b.
        if (sideA >= sideB && alpha > 90 && sideA > 0 && sideB > 0
                && alpha > 0 && constraintSideA && !dirtySideA && !dirtySideB
                && !alphaGiven) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB));
        }
        if (sideA >= sideB && alpha > 90 && sideA > 0 && sideB > 0
                && alpha > 0 && constraintSideB && !dirtySideA && !dirtySideB
                && !alphaGiven) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideA));
        }
        // With beta above 90, a >= c is rejected on beta, a and c.
        if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0
                && angleBeta > 0 && betaFlag && !dirtySideA && !dirtySideC
                && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatDecimal(90));
        }
        if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0
                && angleBeta > 0 && constraintSideA && !dirtySideA && !dirtySideC
                && !betaForced) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC));
        }
        if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0
                && angleBeta > 0 && constraintSideC && !dirtySideA && !dirtySideC
                && !betaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideA));
        }

        // No chord exceeds the diameter, so every side may be at most 2R; side = 2R passes here. R
        // = 5 allows sides up to 10. This also covers the cases where asin(s/(2R)) was NaN above.
        if (sideB > circumradius * 2 && constraintSideB && sideB > 0
                && circumradius > 0 && !dirtySideB && !dirtyCircumradius) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius * 2));
        }
        if (sideC > circumradius * 2 && constraintSideC && sideC > 0
                && circumradius > 0 && !dirtySideC && !dirtyCircumradius) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius * 2));
        }
        if (sideA > circumradius * 2 && constraintSideA && sideA > 0
                && circumradius > 0 && !dirtySideA && !dirtyCircumradius) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius * 2));
        }
        // The same limit reported on R: R >= b/2.
        if (sideB > circumradius * 2 && circumradiusFlag && sideB > 0
                && circumradius > 0 && !dirtySideB && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideB / 2));
        }
        // R >= a/2.
        if (sideA > circumradius * 2 && circumradiusFlag && sideA > 0
                && circumradius > 0 && !dirtySideA && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA / 2));
        }
        // R >= c/2.
        if (sideC > circumradius * 2 && circumradiusFlag && sideC > 0
                && circumradius > 0 && !dirtySideC && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideC / 2));
        }
    }
}
