/*
 * Formats computed results to a user-chosen number of decimals with the separator of the app's
 * locale, and offers small display helpers. The constructor passes the saved "myPrecision" level
 * (default 3) to setPrecision, which can be called again to replace the single DecimalFormat that
 * sformatowanyWynik uses.
 */
package com.evvelin.geometryx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Precision {
    public SharedPreferences mSharedPreferences;
    private DecimalFormat df;
    private DisplayMetrics displayMetrics;

    public Precision(Context context) {
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.setPrecision(mSharedPreferences.getInt("myPrecision", 3));
        displayMetrics = context.getResources().getDisplayMetrics();

    }
    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25 + 0.5, giving 26 px.
        return (int) (dp * displayMetrics.density + 0.5);
    }
    public SharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    public boolean isNormalOrSmallResolution(Context context) {
        if (context != null) {
            // Masks the size bits of screenLayout and accepts normal or small; a null context
            // yields false.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
                    || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
        }
        return false;
    }

    public void setPrecision(int precision) {
        String linkString = "#.###";
        // Level n gives n+1 optional fraction digits: level 3, the default, formats 2.718281 as
        // "2.7183", and '#' drops trailing zeros so 2.5 stays "2.5"; levels outside 0 to 6 keep
        // three digits.
        switch (precision) {
            case 0:
                linkString = "#.#";
                break;
            case 1:
                linkString = "#.##";
                break;
            case 2:
                linkString = "#.###";
                break;
            case 3:
                linkString = "#.####";
                break;
            case 4:
                linkString = "#.#####";
                break;
            case 5:
                linkString = "#.######";
                break;
            case 6:
                linkString = "#.#######";
                break;
            default:
                break;
        }
        this.df = new DecimalFormat(linkString);
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(LocaleManager.checkLocale()));
    }

    public String sformatowanyWynik(double wynik) {
        return df.format(wynik);
    }

}
