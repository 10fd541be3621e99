/*
 * Solves equations that have no closed form by brute-force scanning. The angle solvers move in
 * steps of 0.00001 across roughly 0 to 6.29, which is a little over 2π. The side-count solvers try
 * whole numbers from 3 to 2000. Every method is static and keeps no state.
 */
package com.evvelin.geometryx;

// Numeric solvers: each one steps through its range and returns the first value
// where the expression falls within the tolerance, or a fallback value.
public class GeometrySolver {
    /**
     * Scans downward from π, so it returns the largest angle at which (z/r)·sin α + cos α exceeds
     * 1. If none does, it returns π. The worst case takes about 314,000 steps.
     */
    public static double solveTangentAngle(double z, double r) {
        double alpha = Math.PI;
        while (alpha > 0.0) {
            if ((z) / r * Math.sin(alpha) + Math.cos(alpha) > 1.0) return alpha;
            alpha -= 0.00001;
        }
        return Math.PI;
    }

    public static double solveTanAngle(double t, double A) {
        double x = 0.0;
        double d = 0.0;
        while (x < 6.29) {
            // At x = 0 the expression is 0/0, which is NaN; both comparisons below are false for
            // NaN, so that point is skipped.
            d = x / (Math.tan(x / 4.0) * Math.tan(x / 4.0)) + x - t * 2.0 / A;
            if (d > -0.0001 && d < 0.0001) return x;
            x += 0.00001;
        }
        return 0.0;
    }

    /**
     * Scanning down from 6.29 returns the largest x where d·x is within 0.0001 of 2r·sin(x/2).
     */
    public static double solveChordAngle(double r, double d) {
        double x = 6.29;
        double x2 = 0;
        while (x > 0.0) {
            x2 = d * x - 2 * r * Math.sin(x / 2);
            if (x2 > -0.0001 && x2 < 0.0001) return x;
            x -= 0.00001;
        }
        return 0.0;
    }

    public static double solveArcAngle(double r, double d) {
        double x = 6.29;
        double x2 = 0;
        while (x > 0.0) {
            // This is the chord residual with its sign flipped; the tolerance is symmetric, so for
            // the same r and d it stops at the same x.
            x2 = 2 * r * Math.sin(x / 2) - d * x;
            if (x2 > -0.0001 && x2 < 0.0001) return x;
            x -= 0.00001;
        }
        return 0.0;
    }

    /**
     * Tries whole side counts n = 3 to 2000 and returns the first whose residual is within 0.001,
     * as a double. It returns 0.0 if none is.
     */
    public static double solveSideCount(double D, double h, double deg) {
        double n = 3.0;
        double residual = 0;
        while (n <= 2000.0) {
            residual = D * Math.sin((deg + 1) * Math.PI / n) - h * Math.sin(Math.PI / n);
            if (residual > -0.001 && residual < 0.001) return n;
            n += 1;
        }
        return 0.0;
    }

    public static double solveSideCountCos(double D, double l, double deg) {
        double n = 3.0;
        double residual = 0;
        while (n <= 2000.0) {
            residual = l * Math.cos(Math.PI / n) - 2 * D * Math.sin((deg + 1) * Math.PI / n);
            if (residual > -0.001 && residual < 0.001) return n;
            n += 1;
        }
        return 0.0;
    }
}
