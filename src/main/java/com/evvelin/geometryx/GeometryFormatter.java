/*
 * Formats numbers and angles for display, using preferences read once at construction and the
 * locale from LocaleHelper. setPrecision picks the decimal pattern for formatDecimal. formatAngle
 * either delegates to formatDecimal or, when the minutes-seconds preference is on, builds a
 * degrees-minutes-seconds string. It also offers dp-to-pixel conversion from the context's display
 * metrics and a screen-layout size check.
 */
package com.evvelin.geometryx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class GeometryFormatter {
    private final DisplayMetrics displayMetrics;
    private final DecimalFormat minSecFormat;
    private DecimalFormat precisionFormat;
    /**
     * Read once in the constructor; later preference changes only take effect through setPrecision
     * or a new instance.
     */
    public SharedPreferences prefs;
    /**
     * Set from the isAngleMinSecOn preference, default false; it switches formatAngle between
     * decimal and degree-minute-second output.
     */
    boolean showMinSec;

    public GeometryFormatter(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing myPrecision preference defaults to 3, which maps to the four-digit pattern.
        setPrecision(prefs.getInt("myPrecision", 3));
        displayMetrics = context.getResources().getDisplayMetrics();
        showMinSec = prefs.getBoolean("isAngleMinSecOn", false);
        minSecFormat = new DecimalFormat("#.##");
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        int pixels = (int) (dp * displayMetrics.density + 0.5);
        return pixels;
    }

    // true for small and normal screen layouts
    public boolean isTablet(Context context) {
        boolean xlarge = false;
        if (context != null) {
            // The mask keeps only the size bits of screenLayout before they are compared.
            xlarge =
                    ((context.getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_NORMAL)
                            || ((context.getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_SMALL);
        } else {
            xlarge = false;
        }
        return xlarge;
    }

    /**
     * Precision 0 and 1 give 1 and 2 fraction digits, and 3 to 6 give 4 to 7. Any other value,
     * including 2, gives 3 digits. Trailing zeros are omitted, so at precision 1, 3.14159 prints
     * as 3.14 and 2.5 prints as 2.5.
     */
    public void setPrecision(int precision) {
        String decimalPattern;
        switch (precision) {
            case 0:
                decimalPattern = "#.#";
                break;
            case 1:
                decimalPattern = "#.##";
                break;
            case 3:
                decimalPattern = "#.####";
                break;
            case 4:
                decimalPattern = "#.#####";
                break;
            case 5:
                decimalPattern = "#.######";
                break;
            case 6:
                decimalPattern = "#.#######";
                break;

            default:
                decimalPattern = "#.###";
                break;
        }
        precisionFormat = new DecimalFormat(decimalPattern);
        precisionFormat.setDecimalFormatSymbols(
                DecimalFormatSymbols.getInstance(LocaleHelper.getLocale()));
    }

    public String formatDecimal(double value) {
        return precisionFormat.format(value);
    }

    public String formatAngle(double angle) {
        if (showMinSec) {
            // The casts require the converter to return an Integer, an Integer and a Double, in
            // that order; anything else throws ClassCastException.
            Object[] result = DmsConverter.toDegreesMinutesSeconds(angle);
            int deg = (Integer)result[0];
            int min = (Integer)result[1];
            double sec = (Double)result[2];

            // Carry seconds that print as 60 into minutes, and 60 minutes into degrees
            if (minSecFormat.format(Math.abs(sec)).equals(minSecFormat.format(60))) {
                if (angle >= 0.0)
                    min += 1;
                else
                    min -= 1;
                sec = 0.0;
            }
            if (Math.abs(min) >= 60) {
                if (angle >= 0.0)
                    deg += 1;
                else
                    deg -= 1;
                min = 0;
            }
            minSecFormat
                    .setDecimalFormatSymbols(
                            DecimalFormatSymbols.getInstance(LocaleHelper.getLocale()));
            // Only deg keeps its sign; minutes and seconds are printed as absolute values.
            return deg + "\u00ba" + Math.abs(min) + "'" + minSecFormat.format(Math.abs(sec)) + "''";
        } else
            return formatDecimal(angle);
    }
}
