package com.evvelin.geometryx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's language: the code stored under "myPrefix" by the language dialog, else the
 * system's. applyLocale makes it Locale's default and the locale of the context it returns.
 */
public class LocaleHelper {

    private static final Locale SYSTEM_LOCALE = Locale.getDefault();
    private static Locale locale = SYSTEM_LOCALE;

    public static Locale getLocale() {
        return locale;
    }

    public static String currentLanguage() {
        return locale.getLanguage();
    }

    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static Context applyLocale(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String language = prefs.getString("myPrefix", getSystemLanguage());
        locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
