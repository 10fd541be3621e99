/*
 * Solves geometry equations by brute-force scanning: each method steps one variable through a
 * fixed range and returns the first sample whose expression falls within a small tolerance, or a
 * fallback when none does.
 */
package com.evvelin.geometryx;

public class EquationSolver {

    public static double checkup_in_kite_4_beta(double longest, double x){
        // Steps beta down from π by 0.00001 and returns the first angle where (longest/x)·sin β +
        // cos β exceeds 1; π is returned if none does.
        for (double beta = Math.PI; beta>0.00000000; beta=beta-0.00001){
            if ((longest/(x))*Math.sin(beta)+Math.cos(beta)>1)
                return beta;
        }
        return Math.PI;
    }
    public static double equationCS4ahCombination (double S, double h) {
        // About 629,000 samples from 0 to 6.29; at x=0 the first term is 0/0, which is NaN, so
        // that sample never matches, and 0 means no root was found.
        for (double x = 0.00000000; x < 6.29; x=x+0.00001) {
            double w = x/4;
            double eq = x / (Math.tan(w) * Math.tan(w)) + x - 2 * S / h;
            if (eq > -0.0001 && eq < 0.0001)return x;
        }
        return 0;
    }
    public static double equationCS4akCombination (double S, double h) {
        for (double k = 6.29; k > 0; k=k-0.00001) {
            double eq = h * k - S * 2 * Math.sin(k / 2);
            if (eq > -0.0001 && eq < 0.0001)return k;
        }
        return 0;
    }

    public static double equationCSector4akCombination (double S, double h) {
        for (double k = 6.29; k > 0; k=k-0.00001) {
            double eq = S * 2 * Math.sin(k / 2) - h * k;
            if (eq > -0.0001 && eq < 0.0001)return k;
        }
        return 0;
    }
    public static double equationRP4adCombination(double a, double d, double m){
        // Only whole numbers from 3 to 2000 are tried, with the wider tolerance of 0.001.
        for (double r = 3; r <= 2000; r++) {
            double eq = a * Math.sin((m+1)*Math.PI/r) - d * Math.sin(Math.PI / r);
            if (eq>-0.001 && eq<0.001)return r;
        }
        return 0;
    }
    public static double equationRP4rdCombination(double a, double d, double m){
        for (double r = 3; r <= 2000; r++) {
            double eq = d * Math.cos(Math.PI / r) - 2 * a * Math.sin((m+1)*Math.PI/r) ;
            if (eq>-0.001 && eq<0.001)return r;
        }
        return 0;
    }
}
