package com.evvelin.geometryx;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that Main, MassAndDensity and every figure screen extend. It applies the chosen
 * locale to its base context and reads the numbers typed into fields. The readers use no context,
 * since MassAndDensity calls them on an instance that is never started.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    /**
     * The field's text, trimmed, in the form Double.parseDouble reads: the locale's decimal
     * separator becomes '.', and digits of other scripts (Arabic-Indic under Arabic) become ASCII.
     */
    public String getInputText(EditText field) {
        String text = field.getText().toString().trim().replace(KeyboardController.decimalSeparator(), '.');
        StringBuilder ascii = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            ascii.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        }
        return ascii.toString();
    }

    /**
     * Degrees from text such as 12º30'15'' (12.504...), 12º30' or plain 12.5.
     */
    public double parseAngle(EditText field) {
        String[] parts = DmsConverter.parseDms(getInputText(field));
        double degrees = Double.parseDouble(parts[0]);
        int whole = (int) degrees;
        return DmsConverter.fromDegreesMinutesSeconds(whole, Integer.parseInt(parts[1].trim()),
                Double.parseDouble(parts[2])) + (degrees - whole);
    }
}
