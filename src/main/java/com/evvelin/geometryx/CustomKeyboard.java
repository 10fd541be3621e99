/*
 * Turns a KeyboardView in the host layout into an in-app keypad that stands in for the system soft
 * keyboard on registered EditTexts. The constructor picks a layout by language, rewrites one key
 * to the locale's decimal separator and installs a key listener that edits whichever EditText
 * holds window focus. registerEditText must be called for each field: its focus listener shows the
 * keypad, scrolls the field clear and adds the paste icon, and its touch listener keeps the system
 * keyboard closed. The cancel key or hideCustomKeyboard hides the keypad and slides the floating
 * button back.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public class CustomKeyboard {

    // A reference to the locally cached KeyboardView
    private KeyboardView keyboardView;
    // The keyboard layout shown in the KeyboardView
    protected Keyboard keyboard;
    private TextWatcher textWatcher;
    private ScrollView scrollView;
    private final SharedPreferences mSharedPrefs;

    private Activity mHostActivity;
    // View that gets the focus back when the keyboard is cancelled
    private View defaultFocusView;


    // this is for validation of supported keys

    private static final int CodeDelete = -5;   // Keyboard.KEYCODE_DELETE
    private static final int CodeCancel = -3;   // Keyboard.KEYCODE_CANCEL
    /**
     * Key code that makes onKey clear the whole focused field; it is checked before the digit and
     * character branches.
     */
    private static final int CodeClear = 55006;

    /**
     * Set once from keyboard.getHeight(); setScrollBy adds adBanner_dps, which stays 0 in this
     * class, to get the height the keypad covers.
     */
    private int keyboard_dps;
    private int adBanner_dps;
    private int height;
    private Drawable drawable;
    private Resources r;

    @SuppressLint("ClickableViewAccessibility")
    public CustomKeyboard(Activity host, int keyboardViewContainer, int viewid, TextWatcher   textWatcher, View fView) {

        // The calculator button is looked up in the host layout; a click grows it to 1.3 times,
        // shrinks it back after 400 ms and then constructs a Calculator with the host.
        fab_calc = host.findViewById(R.id.fab_calc);
        fab_calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_calc.animate().scaleX(1.3f);
                fab_calc.animate().scaleY(1.3f);
                fab_calc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fab_calc.animate().scaleX(1f);
                        fab_calc.animate().scaleY(1f);
                    }
                },400);
                new Calculator(host);
            }
        });


        host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mHostActivity = host;
        r = host.getResources();
        keyboardView = host.findViewById(viewid);
        keyboardView.setPreviewEnabled(false);
        // When the language check returns "ar", an Arabic layout is used and onKey re-formats
        // typed digits; the minus variant is picked only when the caller passed
        // R.xml.keyboardwithminus, and any other layout id maps to keyboard_ar.
        boolean is_ar = LocaleManager.checkLanguage().equals("ar");
        if (is_ar) {
            if (keyboardViewContainer == R.xml.keyboardwithminus) {
                keyboard = new Keyboard(mHostActivity, R.xml.keyboard_ar_minus);
            } else {
                keyboard = new Keyboard(mHostActivity, R.xml.keyboard_ar);
            }
        } else
            keyboard = new Keyboard(mHostActivity, keyboardViewContainer);

        // initial keyboard - paste on the left side of EditText
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = ContextCompat.getDrawable(this.mHostActivity, R.drawable.paste);
        } else {
            drawable = mHostActivity.getApplicationContext().getResources().getDrawable(R.drawable.paste);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here to
        // 27 by 20 dp (81 by 60 px at density 3) and given alpha 150 out of 255.
        drawable.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.0f, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, r.getDisplayMetrics()));
        drawable.setAlpha(150);

        List<Keyboard.Key> keyList;
        keyList = keyboard.getKeys();
        Keyboard.Key key;

        // The key at index 5 gets the locale's decimal separator as both label and code, so it
        // inserts ',' or '.' to match formatted numbers; every layout used here must have at least
        // six keys.
        key = keyList.get(5);
        key.label = ""+ checkingDotOrComa();

        key.codes[0] = checkingDotOrComa();
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            public void onKey(int primaryCode, int[] keyCodes) {

                // Cancel hides the keypad and gives focus to the default focus view, so the edited
                // field loses focus and its focus listener removes the paste icon.
                if (primaryCode==CodeCancel) {
                    hideCustomKeyboard(defaultFocusView);
                }

                // NOTE We can say '<Key android:codes="49,50" ... >' in the xml file; all codes come in keyCodes, the first in this list in primaryCode
                // Get the EditText and its Editable
                View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
                if( focusCurrent==null || !(focusCurrent instanceof EditText) ) return;
                EditText edittext = (EditText) focusCurrent;
                Editable editable = edittext.getText();
                int start = edittext.getSelectionStart();
                // Handle key
                if (primaryCode == CodeDelete ) {
                    // Removes the character before the cursor; the start>0 guard skips the delete
                    // at the start of the text and when there is no selection, where start is -1.
                    if( editable!=null && start>0 ) editable.delete(start - 1, start);

                } else if (primaryCode == CodeClear) {
                    if (editable != null) editable.clear();
                } else if (is_ar) {
                    try{
                        // A one-character key is parsed as an integer: code 49 becomes "1", which
                        // NumberFormat re-formats with the default locale's digits before
                        // insertion; non-digits such as the separator or "-" throw
                        // NumberFormatException and are inserted unchanged.
                        int parsedSign = Integer.valueOf(Character.toString((char) primaryCode));
                        String arabicEquivelant = NumberFormat.getInstance().format(parsedSign);
                        editable.insert(start, arabicEquivelant);
                    }catch(NumberFormatException nfe) {
                        editable.insert(start, Character.toString((char) primaryCode));
                    }
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
            public void onText(CharSequence text) {}

            public void onPress(int arg0) {}

            public void onRelease(int primaryCode) {}
            public void swipeDown() {}

            public void swipeLeft() {}

            public void swipeRight() {}

            public void swipeUp() {}
        });
        this.textWatcher = textWatcher;
        this.defaultFocusView = fView;
        this.adBanner_dps = 0;
        this.keyboard_dps = keyboard.getHeight();
        this.scrollView = mHostActivity.findViewById(R.id.sv);
        Display ekran = null;
        WindowManager view_manager = (WindowManager) host.getSystemService(Context.WINDOW_SERVICE);
        if (view_manager != null) {
            ekran = view_manager.getDefaultDisplay();
        }
        DisplayMetrics dm = new DisplayMetrics();
        if (ekran != null) {
            ekran.getMetrics(dm);
        }
        this.height = dm.heightPixels;
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(host);

    }

    private DrawerAndFab drawerAndFab;
    private float y_position_fab;
    private FloatingActionButton fab;

    /**
     * Used when a floating button must move with the keypad: drawerAndFab must be non-null, and
     * the button's Y at this moment is stored as the resting position for show and hide. This is
     * also the only place drawerAndFab is set, which the paste-icon tap needs.
     */
    public CustomKeyboard(Activity host, int keyboardViewContainer, int viewid, TextWatcher textWatcher, View fView, DrawerAndFab drawerAndFab) {
        this(host, keyboardViewContainer, viewid, textWatcher, fView);
        this.fab = drawerAndFab.getFab_s();
        this.y_position_fab = drawerAndFab.getFab_s().getY();
        this.drawerAndFab = drawerAndFab;
    }

    private void animateET(View v, boolean hasFocus) {
        if(mSharedPrefs.getBoolean("isOn",true)){
            if (hasFocus)
                v.animate().rotationX(360f);
            else {
                // animate().rotationX(360f) targets an absolute angle, so resetting to 0 on focus
                // loss lets the next focus spin the field again instead of finding it already at
                // 360.
                v.setRotationX(0f);
            }
        }
    }
    private FloatingActionButton fab_calc;

    @SuppressLint("ClickableViewAccessibility")
    public void registerEditText(final EditText editText) {
        // Make the custom keyboard appear
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // NOTE By setting the on focus listener, we can show the custom keyboard when the edit box gets focus, but also hide it when the edit box loses focus
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the keypad is shown and the field scrolled clear, the cursor is moved
                // to the end, the spin starts and the paste icon is added; losing focus only
                // undoes the spin and icon and leaves the keypad as it is.
                if (hasFocus) {
                    showCustomKeyboard(v);
                    EditText editText = (EditText) v;
                    editText.setSelection(editText.getText().length());
                    animateET(v,true);
                    showPasteOnRightOfET(v, true);
                } else {
                    animateET(v,false);
                    showPasteOnRightOfET(v, false);

                }
            }
        });
        editText.addTextChangedListener(textWatcher);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText = (EditText) v;
                // With input type 0 the EditText still handles the touch for focus and cursor but
                // opens no system keyboard; restoring the saved type afterwards keeps the field's
                // input rules.
                int inType = editText.getInputType();       // Backup the input type
                editText.setInputType(0);                   // Disable standard keyboard
                editText.onTouchEvent(event);               // Call native handler
                editText.setInputType(inType);              // Restore input type
                editText.setSelection(editText.getText().length());
                if (v.hasFocus()) {
                    animateET(v, true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Touch on the paste icon opens the saved values dialog
                        if (event.getX() <= editText.getCompoundDrawables()[0].getBounds().width()) {
                            // The hit test compares the tap's x with the width of the left
                            // drawable, which is set only while the field has focus; the dialog
                            // comes from drawerAndFab.
                            drawerAndFab.onCreateSavedDialog(editText).show();
                            return true;
                        }
                    }
                } else
                    animateET(v, false);
                return true; // Consume touch event
            }
        });
        editText.setTextIsSelectable(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editText.setShowSoftInputOnFocus(false); //The new call for the Lollipop Android 5.0+
        editText.setGravity(Gravity.CENTER_HORIZONTAL);

    }

    /**
     * Returns the decimal separator of the locale from LocaleManager.checkLocale(), for example
     * ',' for a locale that writes 1,5, and falls back to '.' when the NumberFormat is not a
     * DecimalFormat.
     */
    public static char checkingDotOrComa(){

        NumberFormat nf = NumberFormat.getInstance(LocaleManager.checkLocale());
        char dotorcoma = '.';
        if (nf instanceof DecimalFormat) { // might be a safe assumption. If not, deal with possible ClassCastException here
            DecimalFormat df = (DecimalFormat) nf;
            DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
            dotorcoma = symbols.getDecimalSeparator();
        }
        return dotorcoma;
    }
    private void showCustomKeyboard(View v) {

        if( v!=null ) {
            setScrollBy(v);

            InputMethodManager imm = (InputMethodManager)mHostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Both floating buttons are moved up by the keyboard height from the fab's stored Y so
        // they sit above the keypad.
        if (this.fab != null) this.fab.animate().translationY(y_position_fab-(keyboard.getHeight()/1f));
        if (this.fab_calc != null) this.fab_calc.animate().translationY(y_position_fab-(keyboard.getHeight()/1f));
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
    }

    // Scrolls so that the view is not covered by the keyboard
    private void setScrollBy(View v) {
        // Example with a 1920 px screen, an 800 px keyboard and density 3 (extra_space 60): the
        // threshold is 1920-800-60=1060; a field whose bottom is at 1300 gives
        // scrollY=(1300-1920)+800=180, and scrolling by 180 plus baseline plus 60 leaves its
        // bottom above the keypad top at 1120. Fields ending above 1060 are not scrolled.
        int viewH = v.getHeight();
        int coveredHeight = keyboard_dps+adBanner_dps;
        int extra_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, r.getDisplayMetrics());
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        int viewY = loc[1] + viewH;
        if (viewY > (height-coveredHeight-extra_space)){
            int scrollY = (viewY - height) + keyboard_dps + adBanner_dps;
            scrollView.smoothScrollBy(0,scrollY+ v.getBaseline()+ extra_space);
        }
    }

    /**
     * The icon is placed in the left drawable slot, where the touch listener's hit test expects
     * it; focus loss clears all four slots.
     */
    private void showPasteOnRightOfET(View v, boolean hasFocus){
        if (hasFocus) {
            ((EditText) v).setCompoundDrawables(drawable, null, null, null);
        } else {
            ((EditText) v).setCompoundDrawables(null, null, null, null);
        }
    }
    public void hideCustomKeyboard()  {
        if (this.fab != null) this.fab.animate().translationY(y_position_fab);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }
    /**
     * The cancel key passes the default focus view here; requesting focus on v takes focus off the
     * edited field so its focus listener removes the icon and resets the spin.
     */
    public void hideCustomKeyboard(View v)  {

        if (this.fab != null) this.fab.animate().translationY(y_position_fab);
        if (this.fab_calc != null) this.fab_calc.animate().translationY(y_position_fab+300f);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
        v.requestFocus();
    }

    public boolean isCustomKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    // Change (set) TextWatcher
    public void setTextWatcher(TextWatcher t) {
        textWatcher=t;
    }
}
