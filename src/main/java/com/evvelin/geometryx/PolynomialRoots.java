/*
 * Finds real roots of cubic and quartic polynomials, with NaN marking roots that are not real.
 * solveCubic takes general coefficients, tries special factorings first, then uses Cardano or
 * trigonometric formulas, rounding to seven places. solveQuartic divides through by the leading
 * coefficient and solves Ferrari's resolvent cubic with solveCubicNormalized. It builds twelve
 * candidate roots from that cubic's roots and polishes each with newtonStep.
 */
package com.evvelin.geometryx;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PolynomialRoots {
    private static double roundTo(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Going through Double.toString rounds the printed decimal rather than the binary value,
        // so roundTo(2.345, 2) gives 2.35; NaN or an infinite value makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    // Roots of a*x^3 + b*x^2 + c*x + d, NaN where a root is not real
    public static double[] solveCubic(double a, double b, double c, double d) {

        double p, q, discriminant, phi;

        // p and q are the coefficients of the depressed cubic t^3 + p*t + q reached by x = t -
        // b/(3a); discriminant is Cardano's q^2/4 + p^3/27, above zero for one real root and
        // otherwise three real roots counted with multiplicity.
        p = (c - b * b / 3 / a) / a;
        p = roundTo(p, 7);
        q = ((b * 2 * b / 9 / a - c) / a * b / 3 + d) / a;
        q = roundTo(q, 7);
        discriminant = q * q / 4 + p * p * p / 27;
        discriminant = roundTo(discriminant, 7);

        // q^2/4 - discriminant equals -p^3/27, so this is the modulus r of the trigonometric form,
        // NaN when p > 0; its cube root equals sqrt(-p/3).
        double discriminant_sqrt = Math.sqrt(q * q / 4 - discriminant);
        if (!Double.isNaN(discriminant_sqrt))
            discriminant_sqrt = roundTo(discriminant_sqrt, 7);

        double discriminant_sqrt2 = Math.cbrt(discriminant_sqrt);
        if (!Double.isNaN(discriminant_sqrt2))
            discriminant_sqrt2 = roundTo(discriminant_sqrt2, 7);


        double phi2;
        phi = 0.5;
        // Where -q/(2r) lies outside [-1, 1], acos is undefined and the fixed factors 0.5 and 1.5
        // are used; otherwise phi = cos(theta/3) and phi2 = sqrt(3)*sin(theta/3) with theta =
        // acos(-q/(2r)).
        if (-q / 2 / discriminant_sqrt > 1 || -q / 2 / discriminant_sqrt < -1) {
            phi2 = 1.5;
        } else {
            double fnTemp = Math.acos(-q / 2 / discriminant_sqrt);
            if (!Double.isNaN(fnTemp))
                fnTemp = roundTo(fnTemp, 7);
            fnTemp /= 3;

            phi = Math.cos(fnTemp);
            if (!Double.isNaN(phi))
                phi = roundTo(phi, 7);

            phi2 = Math.sin(fnTemp);
            phi2 *= Math.sqrt(3);
            if (!Double.isNaN(phi2))
                phi2 = roundTo(phi2, 7);
        }


        // Undoes the substitution: each depressed root t becomes x = t + push.
        double push = -b / (3 * a);
        if (!Double.isNaN(push))
            push = roundTo(push, 7);

        double[] aSolutions = new double[3];
        double rot = 0;
        // These branches read a zero leading coefficient as a quadratic b*x^2 + c*x + d, or a
        // linear equation when b is also zero.
        if ((a) == 0 && b != 0) {
            rot = c * c - 4 * b * d;
            if (rot > 0) {

                aSolutions[0] = (-c - Math.sqrt(rot)) / (2 * b);
                aSolutions[1] = (-c + Math.sqrt(rot)) / (2 * b);
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else if (rot < 0) {
                aSolutions[0] = Double.NaN;
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else {
                aSolutions[0] = (-c / (2 * b));
                aSolutions[1] = aSolutions[0];
                aSolutions[2] = Double.NaN;
                return aSolutions;
            }
        } else if ((a) == 0 && b == 0) {
            if (c != 0) {
                aSolutions[0] = (-d / c);
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else if (d == 0) {
                aSolutions[0] = 0;
                aSolutions[1] = 0;
                aSolutions[2] = 0;
            } else {
                aSolutions[0] = Double.NaN;
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
            }
        }

        // With d = 0 the cubic factors as x*(a*x^2 + b*x + c), so 0 is one root and the quadratic
        // formula gives the others: a=1, b=-3, c=2 gives rot 1 and [0, 1, 2]. This and the other
        // early returns skip the final rounding.
        if (d == 0) {
            aSolutions[0] = 0;
            rot = b * b - 4 * a * c;
            if (rot > 0) {
                aSolutions[1] = (-b - Math.sqrt(rot)) / (2 * a);
                aSolutions[2] = (-b + Math.sqrt(rot)) / (2 * a);
                return aSolutions;
            } else if (rot < 0) {
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else {
                aSolutions[1] = (-b) / (2 * a);
                aSolutions[2] = aSolutions[1];
                return aSolutions;
            }
        } else
        if ((a) == (d) && (b) == (c)) {
            aSolutions[0] = -1;
            rot = b * b - 2 * a * b - 3 * a * a;
            if (rot > 0) {
                aSolutions[1] = ((a - b) + Math.sqrt(rot)) / (2 * a);
                aSolutions[2] = ((a - b) - Math.sqrt(rot)) / (2 * a);
                return aSolutions;
            } else if (rot < 0) {
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else {
                aSolutions[1] = (-b + a) / (2 * a);
                aSolutions[2] = aSolutions[1];
                return aSolutions;
            }
        } else if (discriminant > 0.000000001) {
            // The 1e-9 tolerances absorb the seven-place rounding of p, q and discriminant. This
            // is Cardano's single real root; Math.cbrt returns the real cube root of a negative
            // argument, so both terms stay real.
            aSolutions[0] = Math.cbrt(-q / 2 + Math.sqrt(discriminant)) + Math.cbrt(-q / 2 - Math.sqrt(discriminant)) - (b / (3 * a));
            aSolutions[1] = Double.NaN;
            aSolutions[2] = Double.NaN;
        } else if (Math.abs(discriminant) <= 0.000000001 && Math.abs(p) <= 0.000000001 && Math.abs(q) <= 0.000000001) {
            // p and q near zero mean a triple root at -cbrt(d/a); for x^3 + 3x^2 + 3x + 1, d/a = 1
            // and all three roots are -1.
            aSolutions[0] = -Math.cbrt(d / a);
            aSolutions[1] = aSolutions[0];
            aSolutions[2] = aSolutions[0];
        } else {
            // Trigonometric form with m = cbrt(r): push + 2*m*phi is one root and push - m*(phi ±
            // phi2) are the other two. For x^3 - 7x + 6: p = -7, q = 6, discriminant ≈ -3.7037, m
            // ≈ 1.5275, theta ≈ 2.571, giving about [-3, 1, 2].
            aSolutions[0] = push - (discriminant_sqrt2) * (phi + phi2);
            aSolutions[1] = push - (discriminant_sqrt2 * (phi - phi2));
            aSolutions[2] = push + 2 * discriminant_sqrt2 * phi;
        }

        // Only the three formula branches and the fall-through above reach this rounding.
        for (int i = 0; i < 3; i++) {
            if (!Double.isNaN(aSolutions[i])) {
                aSolutions[i] = roundTo(aSolutions[i], 7);
            }
        }
        return aSolutions;
    }

    // Roots of x^3 + a*x^2 + b*x + c
    private static double[] solveCubicNormalized(double a, double b, double c) {
        double p, q, discriminant, phi;
        double[] delta = new double[3];
        double[] aSolutions = new double[3];

        // Depressed cubic t^3 + p*t + q with x = t - a/3; discriminant is four times Cardano's
        // q^2/4 + p^3/27, so sqrt(discriminant)/2 below is Cardano's square root.
        p = b / 1 - a * a / 3;
        q = 2 * a * a * a / 27 + c / 1 - a * b / 3;
        discriminant = q * q + p * 4 * p * p / 27;
        // Negated discriminant of the cubic
        double discriminant_temp = 27 * c * c - 18 * a * b * c + b * 4 * b * b + 4 * a * a * a * c - a * a * b * b;

        // c == 0 factors out x, leaving x^2 + a*x + b for the other two roots.
        if (c == 0) {
            aSolutions[0] = 0;
            double rot = a * a - 4 * b;
            if (rot > 0) {
                aSolutions[1] = (-a - Math.sqrt(rot)) / 2;
                aSolutions[2] = (-a + Math.sqrt(rot)) / 2;
                return aSolutions;
            } else if (rot < 0) {
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else {
                aSolutions[1] = -a / 2;
                aSolutions[2] = aSolutions[1];
                return aSolutions;
            }
        } else
        if (c == 1 && (a) == (b)) {
            aSolutions[0] = -1;
            double rot = a * a - 2 * a - 3;
            if (rot > 0) {
                aSolutions[1] = ((1 - a) + Math.sqrt(rot)) / 2;
                aSolutions[2] = ((1 - a) - Math.sqrt(rot)) / 2;
                return aSolutions;
            } else if (rot < 0) {
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            } else {
                aSolutions[1] = (-a + 1) / 2;
                aSolutions[2] = aSolutions[1];
                return aSolutions;
            }
        }

        // q27 equals 27*q and -a*a + 3*b equals 3*p, so these tests check q == 0 and p == 0 on
        // unscaled values. With p = 0 the equation is t^3 = -q with one real root cbrt(-q); with p
        // = q = 0 the triple root is returned once, with the other two slots NaN.
        double q27 = 2 * a * a * a - 9 * a * b + 27 * c;
        double shift = -a / 3;
        if (-a * a + b * 3 == 0) {
            if (q27 == 0) {
                aSolutions[0] = shift;
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            }
            aSolutions[0] = Math.cbrt(-q) + shift;
            aSolutions[1] = Double.NaN;
            aSolutions[2] = Double.NaN;
            return aSolutions;
        }
        // q = 0 leaves t*(t^2 + p) = 0: t = 0 always, and ±sqrt(-p) only when p is not positive.
        if (q27 == 0) {
            aSolutions[0] = shift;
            if (p > 0) {
                aSolutions[1] = Double.NaN;
                aSolutions[2] = Double.NaN;
                return aSolutions;
            }
            aSolutions[1] = Math.sqrt(-p) + shift;
            aSolutions[2] = -Math.sqrt(-p) + shift;
            return aSolutions;
        }

        // A positive negated discriminant means one real root via Cardano. A negative one means
        // three distinct real roots with amplitude sqrt(-3p)*2/3 = 2*sqrt(-p/3). Zero means a
        // repeated root: 2*cbrt(-q/2) and -cbrt(-q/2) twice.
        if (discriminant_temp > 0) {
            delta[0] = Math.cbrt(-q / 2 + Math.sqrt(discriminant) / 2) + Math.cbrt(-q / 2 - Math.sqrt(discriminant) / 2);
            delta[1] = Double.NaN;
            delta[2] = Double.NaN;
        } else if (discriminant_temp < 0) {
            phi = (Math.atan(Math.sqrt(-discriminant) / q));

            // The atan angle gets π added when q > 0.01; for |q| ≤ 0.01 the acos form, which has
            // no division by q, gives the angle instead.
            if (q > 1e-2) {
                phi += Math.PI;
            } else if (q >= -1e-2 && q <= 1e-2) {
                double phi_temp = (3 * q) / (2 * p) * (Math.sqrt(3 / -(p)));
                phi = Math.acos(phi_temp);
            }

            delta[0] = Math.sqrt(-3 * p) * Math.cos(phi / 3) * (2.0 / 3);
            delta[1] = Math.sqrt(-3 * p) * Math.cos(phi / 3 + 2 * Math.PI / 3) * (2.0 / 3);
            delta[2] = Math.sqrt(-3 * p) * Math.cos(phi / 3 + 4 * Math.PI / 3) * (2.0 / 3);
        } else {
            delta[0] = Math.cbrt(-q / 2) * 2;
            delta[1] = -Math.cbrt(-q / 2);
            delta[2] = delta[1];
        }

        aSolutions[0] = delta[0] + shift;
        aSolutions[1] = delta[1] + shift;
        aSolutions[2] = delta[2] + shift;

        // Newton refinement
        aSolutions[0] = newtonStep(aSolutions[0], 1 * aSolutions[0] * aSolutions[0] * aSolutions[0] + a * aSolutions[0] * aSolutions[0] + b * aSolutions[0] + c, 3 * 1 * aSolutions[0] * aSolutions[0] + 2 * a * aSolutions[0] + b);
        aSolutions[1] = newtonStep(aSolutions[1], 1 * aSolutions[1] * aSolutions[1] * aSolutions[1] + a * aSolutions[1] * aSolutions[1] + b * aSolutions[1] + c, 3 * 1 * aSolutions[1] * aSolutions[1] + 2 * a * aSolutions[1] + b);
        aSolutions[2] = newtonStep(aSolutions[2], 1 * aSolutions[2] * aSolutions[2] * aSolutions[2] + a * aSolutions[2] * aSolutions[2] + b * aSolutions[2] + c, 3 * 1 * aSolutions[2] * aSolutions[2] + 2 * a * aSolutions[2] + b);
        aSolutions[0] = newtonStep(aSolutions[0], 1 * aSolutions[0] * aSolutions[0] * aSolutions[0] + a * aSolutions[0] * aSolutions[0] + b * aSolutions[0] + c, 3 * 1 * aSolutions[0] * aSolutions[0] + 2 * a * aSolutions[0] + b);
        aSolutions[1] = newtonStep(aSolutions[1], 1 * aSolutions[1] * aSolutions[1] * aSolutions[1] + a * aSolutions[1] * aSolutions[1] + b * aSolutions[1] + c, 3 * 1 * aSolutions[1] * aSolutions[1] + 2 * a * aSolutions[1] + b);
        aSolutions[2] = newtonStep(aSolutions[2], 1 * aSolutions[2] * aSolutions[2] * aSolutions[2] + a * aSolutions[2] * aSolutions[2] + b * aSolutions[2] + c, 3 * 1 * aSolutions[2] * aSolutions[2] + 2 * a * aSolutions[2] + b);
        aSolutions[0] = newtonStep(aSolutions[0], 1 * aSolutions[0] * aSolutions[0] * aSolutions[0] + a * aSolutions[0] * aSolutions[0] + b * aSolutions[0] + c, 3 * 1 * aSolutions[0] * aSolutions[0] + 2 * a * aSolutions[0] + b);
        aSolutions[1] = newtonStep(aSolutions[1], 1 * aSolutions[1] * aSolutions[1] * aSolutions[1] + a * aSolutions[1] * aSolutions[1] + b * aSolutions[1] + c, 3 * 1 * aSolutions[1] * aSolutions[1] + 2 * a * aSolutions[1] + b);
        aSolutions[2] = newtonStep(aSolutions[2], 1 * aSolutions[2] * aSolutions[2] * aSolutions[2] + a * aSolutions[2] * aSolutions[2] + b * aSolutions[2] + c, 3 * 1 * aSolutions[2] * aSolutions[2] + 2 * a * aSolutions[2] + b);

        return aSolutions;
    }

    // Newton step x - fx/dfx; an exact root (fx == 0) is kept as it is.
    private static double newtonStep(double x, double fx, double dfx) {
        // Testing fx first also stops a root where the derivative vanishes too, such as a double
        // root, from turning into 0/0.
        return fx == 0 ? x : x - fx / dfx;
    }

    // Twelve candidate roots of a*x^4 + b*x^3 + c*x^2 + d*x + e
    public static double[] solveQuartic(double a, double b, double c, double d, double e) {

        // Twelve slots: four sign combinations for each of the three resolvent roots.
        double[] delta = new double[12];
        // Dividing by a makes the polynomial monic, as the resolvent call and formulas below need;
        // a = 0 is left unchanged.
        if (a != 0) {
            b /= a;
            c /= a;
            d /= a;
            e /= a;
            a = 1;
        }
        // This is Ferrari's resolvent cubic of x^4 + b*x^3 + c*x^2 + d*x + e. Here b..e have been
        // divided by a, so the leading coefficient is 1.
        double[] aSolutions = solveCubicNormalized(-c, b * d - 4 * e, c * 4 * e - d * d - b * b * e);
        double[] z = new double[3];
        double[] x12 = new double[3];
        double[] x34 = new double[3];
        for (int i = 0; i < 3; i++) {
            // z = sqrt(b^2/4 - c + y) is NaN for a negative radicand or a NaN resolvent root, and
            // that NaN carries into every candidate built from it.
            z[i] = Math.sqrt(b * 0.25 * b - c + aSolutions[i]);
            // z == 0 would divide by zero, so that case uses sqrt(y^2 - 4e) instead. In the
            // example, y = 4 gives z = 3 and x12 = x34 = 1, while y = -5 gives z = 0, x12 = 4 and
            // x34 = 2.
            if (z[i] != 0) {
                x12[i] = Math.sqrt(b * 0.75 * b - z[i] * z[i] - 2 * c + (b * 4 * c - 8 * d - b * b * b) * 0.25 / z[i]);
                x34[i] = Math.sqrt(b * 0.75 * b - z[i] * z[i] - 2 * c - (b * 4 * c - 8 * d - b * b * b) * 0.25 / z[i]);
            } else {
                x12[i] = Math.sqrt(b * 0.75 * b - 2 * c + 2 * Math.sqrt(aSolutions[i] * aSolutions[i] - 4 * e));
                x34[i] = Math.sqrt(b * 0.75 * b - 2 * c - 2 * Math.sqrt(aSolutions[i] * aSolutions[i] - 4 * e));
            }
        }

        for (int i = 0; i < 3; i++) {
            // Candidates are -b/4 + z/2 ± x12/2 and -b/4 - z/2 ± x34/2; in the example each
            // resolvent root yields about 1, -1, 2 and -2, so each root appears three times.
            delta[i] = -0.25 * b + 0.5 * z[i] + 0.5 * x12[i];
            delta[3 + i] = -0.25 * b + 0.5 * z[i] - 0.5 * x12[i];
            delta[6 + i] = -0.25 * b - 0.5 * z[i] + 0.5 * x34[i];
            delta[9 + i] = -0.25 * b - 0.5 * z[i] - 0.5 * x34[i];
        }
        // Newton refinement
        for (int i = 0; i < 12; i++) {
            // Four passes of one Newton step each on the quartic; a is 1 here unless the input had
            // a = 0.
            delta[i] = newtonStep(delta[i], a * delta[i] * delta[i] * delta[i] * delta[i] + b * delta[i] * delta[i] * delta[i] + c * delta[i] * delta[i] + d * delta[i] + e, 4 * a * delta[i] * delta[i] * delta[i] + 3 * b * delta[i] * delta[i] + 2 * c * delta[i] + d);

        }
        for (int i = 0; i < 12; i++) {
            delta[i] = newtonStep(delta[i], a * delta[i] * delta[i] * delta[i] * delta[i] + b * delta[i] * delta[i] * delta[i] + c * delta[i] * delta[i] + d * delta[i] + e, 4 * a * delta[i] * delta[i] * delta[i] + b * 3 * delta[i] * delta[i] + 2 * c * delta[i] + d);
        }
        for (int i = 0; i < 12; i++) {
            delta[i] = newtonStep(delta[i], a * delta[i] * delta[i] * delta[i] * delta[i] + b * delta[i] * delta[i] * delta[i] + c * delta[i] * delta[i] + d * delta[i] + e, 4 * a * delta[i] * delta[i] * delta[i] + b * 3 * delta[i] * delta[i] + c * 2 * delta[i] + d);
        }
        for (int i = 0; i < 12; i++) {
            delta[i] = newtonStep(delta[i], a * delta[i] * delta[i] * delta[i] * delta[i] + b * delta[i] * delta[i] * delta[i] + c * delta[i] * delta[i] + d * delta[i] + e, 4 * a * delta[i] * delta[i] * delta[i] + b * 3 * delta[i] * delta[i] + c * 2 * delta[i] + d);
        }

        // Unsorted, with repeats and NaN entries left in.
        return delta;
    }
}
