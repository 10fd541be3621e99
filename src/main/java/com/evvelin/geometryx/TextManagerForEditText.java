/*
 * Styles EditTexts to show whether a field holds a computed result or takes user input, and
 * converts HTML strings into styled text. An active field gets a serif bold-italic accent look and
 * stops being focusable or clickable. An inactive field returns to a plain white, editable look.
 * The changeTextInET variants also write the formatted result or clear the field, detaching the
 * shared TextWatcher during setText so that programmatic change does not reach it.
 */
package com.evvelin.geometryx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextManagerForEditText {

    private Context myContext;
    private Precision precision;
    private TextWatcher textWatcher;


    /**
     * The watcher given here is the one detached and reattached around each setText, and precision
     * formats the numbers.
     */
    public TextManagerForEditText(Context myCont, TextWatcher watcher, Precision prec) {
        myContext = myCont;
        textWatcher = watcher;
        precision = prec;
    }

    //Metody, które zmieniają styl EditText zalezynie od tego, czy dane miejsce jest aktywne:
    public void changeStyleinET(EditText ET, boolean aktywny) {
        if (aktywny) {
            ET.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            ET.setTextColor(ContextCompat.getColor(myContext, R.color.colorAccent));
            ET.setFocusable(false);
            ET.setFocusableInTouchMode(false);
            ET.setClickable(false);
        } else {
            ET.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            ET.setTextColor(Color.WHITE);
            ET.setFocusable(true);
            ET.setFocusableInTouchMode(true);
            ET.setClickable(true);
        }
    }

    public void changeTextInET(EditText ET, double wynik, boolean aktywny) {
        if (aktywny) {
            ET.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            ET.setTextColor(ContextCompat.getColor(myContext, R.color.colorAccent));
            // Removing the watcher first keeps this setText from firing its callbacks, and it is
            // added back straight after.
            ET.removeTextChangedListener(textWatcher);
            ET.setText(precision.sformatowanyWynik(wynik));
            ET.addTextChangedListener(textWatcher);
            ET.setFocusable(false);
            ET.setFocusableInTouchMode(false);
            ET.setClickable(false);
        } else {
            ET.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            ET.setTextColor(Color.WHITE);
            ET.removeTextChangedListener(textWatcher);
            ET.setText("");
            ET.addTextChangedListener(textWatcher);
            ET.setFocusable(true);
            ET.setFocusableInTouchMode(true);
            ET.setClickable(true);
        }
    }

    /**
     * Same as the three-argument form, except for the active text. When polozenieSrodka is true it
     * is string alone; otherwise it is the formatted result followed by ' + ' and string.
     */
    public void changeTextInET(EditText ET, double wynik, boolean aktywny, String string, boolean polozenieSrodka) {
        if (aktywny) {
            ET.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            ET.setTextColor(ContextCompat.getColor(myContext, R.color.colorAccent));
            ET.removeTextChangedListener(textWatcher);
            if(polozenieSrodka){
                ET.setText(string);
            }else{
                ET.setText(precision.sformatowanyWynik(wynik) + " + " + string);
            }

            ET.addTextChangedListener(textWatcher);
            ET.setFocusable(false);
            ET.setFocusableInTouchMode(false);
            ET.setClickable(false);
        } else {
            ET.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            ET.setTextColor(Color.WHITE);
            ET.removeTextChangedListener(textWatcher);
            ET.setText("");
            ET.addTextChangedListener(textWatcher);
            ET.setFocusable(true);
            ET.setFocusableInTouchMode(true);
            ET.setClickable(true);
        }
    }

    // Format html na tekst ze stylami
    public Spanned fromHtml(String html) {
        Spanned result;
        // From API level N the flagged overload in legacy mode is used, and older versions only
        // offer the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

}
