/*
 * Switches EditText fields between two looks. The calculated look is locked: serif bold italic,
 * accent colour, not focusable or clickable. The editable look is blank: default typeface, white
 * text, focusable. Each set* method writes its text while the shared TextWatcher is detached,
 * using the shared GeometryFormatter for numbers, and then re-adds the watcher, so the watcher is
 * attached to the field afterwards whether or not it was before. toSpanned turns an HTML string
 * into styled text on both old and new API levels.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

public class FieldStyler {
    
    private final Context context;
    private final TextWatcher textWatcher;
    private final GeometryFormatter formatter;
    
    public FieldStyler(Context context, TextWatcher textWatcher, GeometryFormatter formatter) {
        this.context = context;
        this.textWatcher = textWatcher;
        this.formatter = formatter;
    }
    
    /**
     * Unlike the set* methods below, this changes only look and interaction; the field's text and
     * its TextWatcher are left as they are.
     */
    public void setReadOnlyStyle(EditText editText, boolean readOnly) {
        if (readOnly) {
            // Apply read-only styling
            editText.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            // Restore normal editable styling
            editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            editText.setTextColor(Color.WHITE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }
    
    /**
     * When isCalculated is false, value is ignored and the field is emptied and made editable
     * again, which is how a shown result is reset to an input.
     */
    public void setValue(EditText editText, double value, boolean isCalculated) {
        if (isCalculated) {
            editText.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            // The watcher is removed around setText so this programmatic write does not reach it
            // as if the user had typed; it is re-added right after.
            editText.removeTextChangedListener(textWatcher);
            editText.setText(formatter.formatDecimal(value));
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            // Clear the field
            editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            editText.setTextColor(Color.WHITE);
            editText.removeTextChangedListener(textWatcher);
            // Clearing also goes through the detached watcher, so emptying a field never triggers
            // it.
            editText.setText("");
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }
    
    /**
     * When useCompleteText is true, value is ignored and text is shown exactly. Otherwise the
     * field shows the decimal-formatted value, then " + ", then text.
     */
    @SuppressLint("SetTextI18n")
    public void setValueWithText(EditText editText, double value, boolean isCalculated, String text, boolean useCompleteText) {
        if (isCalculated) {
            editText.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editText.removeTextChangedListener(textWatcher);
            if (useCompleteText) {
                editText.setText(text);
            } else {
                // The annotation above silences the lint warning about this concatenated,
                // non-resource string.
                editText.setText(formatter.formatDecimal(value) + " + " + text);
            }
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            // Clear the field
            editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            editText.setTextColor(Color.WHITE);
            editText.removeTextChangedListener(textWatcher);
            editText.setText("");
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }
    
    /**
     * Same flow as setValue, but the number is written with formatter.formatAngle instead of
     * formatDecimal.
     */
    public void setNumericValue(EditText editText, double value, boolean isCalculated) {
        if (isCalculated) {
            editText.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editText.removeTextChangedListener(textWatcher);
            editText.setText(formatter.formatAngle(value));
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            // Clear the field
            editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            editText.setTextColor(Color.WHITE);
            editText.removeTextChangedListener(textWatcher);
            editText.setText("");
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }
    
    /**
     * Angle counterpart of setValueWithText: formatAngle(value) + " + " + text, or text alone when
     * useCompleteText is true.
     */
    @SuppressLint("SetTextI18n")
    public void setNumericValueWithText(EditText editText, double value, boolean isCalculated, String text, boolean useCompleteText) {
        if (isCalculated) {
            editText.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editText.removeTextChangedListener(textWatcher);
            if (useCompleteText) {
                editText.setText(text);
            } else {
                editText.setText(formatter.formatAngle(value) + " + " + text);
            }
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            // Clear the field
            editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            editText.setTextColor(Color.WHITE);
            editText.removeTextChangedListener(textWatcher);
            editText.setText("");
            editText.addTextChangedListener(textWatcher);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }
    
    /**
     * Html.fromHtml(String, int) exists only from API 24 (N); flag 0 is FROM_HTML_MODE_LEGACY.
     * Older devices fall back to the one-argument form.
     */
    public Spanned toSpanned(String string) {
        Spanned result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(string, 0);
        } else {
            result = Html.fromHtml(string);
        }
        return result;
    }
}
