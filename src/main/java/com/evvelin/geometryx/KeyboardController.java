/*
 * Replaces the system soft keyboard with an in-app KeyboardView for EditText fields. The
 * constructor picks a key layout (Arabic variants when the language is "ar"), puts the locale's
 * decimal separator on the decimal key, and wires key presses to edit the focused EditText at its
 * cursor. It also records the ad, keyboard and screen heights used later for scrolling. attachTo
 * must be called for each field; it adds the shared TextWatcher and routes touch and focus events
 * so that focusing a field shows this keyboard, scrolls the field above it, slides the floating
 * buttons and toggles a paste icon. The six-argument constructor also supplies the second button
 * and the saved-data dialog opened by tapping that icon.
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

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class KeyboardController {

    private final SharedPreferences preferences;
    protected Keyboard keyboard;
    private final FloatingActionButton fab;
    private FloatingActionButton secondFab;
    private final Resources resources;
    private final KeyboardView keyboardView;

    private final Activity activity;
    /**
     * Measured once in the constructor and never updated; the banner's getHeight is 0 if it has
     * not been laid out yet.
     */
    private final int adHeight;
    private final int keyboardHeight;
    private final int screenHeight;
    private final Drawable pasteIcon;
    private final View anchorView;
    /**
     * Base Y for sliding both buttons. It is set only by the six-argument constructor, from the
     * save button's Y; otherwise it stays 0.
     */
    private float keyboardY;
    private final ScrollView scrollView;
    private TextWatcher textWatcher;
    private MainScreenController clipboardHelper;

    @SuppressLint("UseCompatLoadingForDrawables")
    public KeyboardController(Activity activity_, int layoutResId, int viewId, TextWatcher textWatcher_, View anchorView_) {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity_);

        fab = activity_.findViewById(R.id.fab_calc);
        fab.setOnClickListener(v -> onFabClick(activity_, v));

        // Keeps the system keyboard hidden when the window gains focus, since this class draws its
        // own.
        activity_.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        activity = activity_;
        resources = activity.getResources();

        keyboardView = activity.findViewById(viewId);
        keyboardView.setPreviewEnabled(false);

        // Also read inside the key listener to reformat digit keys.
        boolean is_ar = LocaleHelper.currentLanguage().equals("ar");

        scrollView = activity.findViewById(R.id.sv);

        // Only the two minus layouts have explicit Arabic versions; any other requested layout,
        // including keyboard_minutes, falls back to keyboard_ar.
        if (is_ar) {
            if (layoutResId == R.xml.keyboardwithminus) {
                keyboard = new Keyboard(activity_, R.xml.keyboard_ar_minus);
            } else if (layoutResId == R.xml.keyboardwithminus_minutes) {
                keyboard = new Keyboard(activity_, R.xml.keyboard_ar_minus_minutes);
            } else {
                keyboard = new Keyboard(activity_, R.xml.keyboard_ar);
            }
        }
        else
        {
            keyboard = new Keyboard(activity_, layoutResId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pasteIcon = ContextCompat.getDrawable(activity, R.drawable.paste);
        }
        else {
            pasteIcon = activity_.getApplicationContext().getResources().getDrawable(R.drawable.paste);
        }

        // 27×20 dp converted to pixels for the screen density, e.g. 54×40 px at density 2.0.
        // setCompoundDrawables uses the drawable's own bounds, so setBounds is required or the
        // icon would have no size.
        int pasteIconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, resources.getDisplayMetrics());
        int pasteIconheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());

        if (pasteIcon != null) {
            pasteIcon.setBounds(0, 0, pasteIconWidth, pasteIconheight);
            // Alpha 150 of 255 draws the icon partly transparent.
            pasteIcon.setAlpha(150);
        }

        Keyboard.Key key;

        // The decimal key is index 6 in the minute layouts and index 5 otherwise. In Arabic mode
        // only keyboardwithminus_minutes was mapped to a minutes layout, so it alone selects 6.
        if (is_ar ? layoutResId == R.xml.keyboardwithminus_minutes : (layoutResId == R.xml.keyboard_minutes || layoutResId == R.xml.keyboardwithminus_minutes || layoutResId == R.xml.keyboard_minutes_ar || layoutResId == R.xml.keyboard_ar_minus_minutes)) {
            key = keyboard.getKeys().get(6);
        } else {
            key = keyboard.getKeys().get(5);
        }

        // Label and code are set together so the key inserts the character it shows, e.g. ',' for
        // a locale with a comma separator.
        key.label = ""+ decimalSeparator();
        key.codes[0] = decimalSeparator();

        keyboardView.setKeyboard(keyboard);

        KeyboardView.OnKeyboardActionListener keyboardListener = new KeyboardView.OnKeyboardActionListener() {

            // KEYCODE_CANCEL hides the keyboard but does not return. Every code then acts on the
            // window's focused view, and only if that view is an EditText.
            @Override
            public void onKey(int i, int[] ints) {
                if (i == Keyboard.KEYCODE_CANCEL) {
                    hideKeyboard(anchorView);
                }

                View view = activity.getWindow().getCurrentFocus();
                if (!(view instanceof EditText)) {
                    return;
                }

                EditText editText = (EditText) view;
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();

                // Deletes the one character before the cursor; with the cursor at 0 nothing
                // happens.
                if (i == Keyboard.KEYCODE_DELETE) {
                    if (editable != null && start > 0)
                        editable.delete(start - 1, start);
                }
                else if (i == 55006) {
                    if (editable != null) {
                        editable.clear();
                    }
                }
                else {
                    // In Arabic mode a digit key's character is parsed and re-formatted with the
                    // default locale's NumberFormat, so '7' is written in that locale's digits.
                    // Any non-digit throws NumberFormatException and is inserted unchanged.
                    if (is_ar) {
                        try {
                            int key2 = Integer.parseInt(Character.toString((char) i));
                            editable.insert(start, NumberFormat.getInstance().format(key2));
                        } catch (NumberFormatException e) {
                            editable.insert(start, Character.toString((char) i));
                        }
                    }
                    else {
                        editable.insert(start, Character.toString((char) i));
                    }
                }
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {
            }
        };

        keyboardView.setOnKeyboardActionListener(keyboardListener);

        textWatcher = textWatcher_;
        anchorView = anchorView_;

        adHeight = activity.findViewById(R.id.adbanner).getHeight();
        keyboardHeight = keyboard.getHeight();

        // If the window manager or display is unavailable, the metrics keep their zero default, so
        // screenHeight becomes 0.
        WindowManager window = (WindowManager) activity_.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (window != null) { display = window.getDefaultDisplay(); }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (display != null) { display.getMetrics(displayMetrics); }

        screenHeight = displayMetrics.heightPixels;
    }

    public KeyboardController(Activity activity_, int layoutResId, int viewId, TextWatcher textWatcher_, View anchorView_, MainScreenController clipboardHelper_) {
        this(activity_, layoutResId, viewId, textWatcher_, anchorView_);

        // keyboardY is the save button's Y at construction time, which is the rest position both
        // buttons slide from.
        secondFab = clipboardHelper_.getSaveFab();
        keyboardY = clipboardHelper_.getSaveFab().getY();
        clipboardHelper = clipboardHelper_;
    }

    /**
     * Runs only while preference "isOn" is true (the default). Because rotationX stays at 360
     * after spinning, a second spin does nothing until the view is reset to 0 on losing focus.
     */
    private void animateRotation(View v, boolean rotate) {
        if (preferences.getBoolean("isOn", true)) {
            if (rotate) {
                v.animate().rotationX(360);
            }
            else {
                v.setRotationX(0);
            }
        }
    }
    /**
     * Takes the separator from LocaleHelper's locale, not the device default; '.' is used when
     * that NumberFormat is not a DecimalFormat.
     */
    public static char decimalSeparator() {
        NumberFormat numberFormat = NumberFormat.getInstance(LocaleHelper.getLocale());

        if (numberFormat instanceof DecimalFormat) {
            return ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
        }
        else {
            return '.';
        }
    }

    private void resetFabScale() {
        fab.animate().scaleX(1.0f);
        fab.animate().scaleY(1.0f);
    }

    /**
     * Grows the button to 130%, schedules the reset to 100% after 400 ms, and constructs a
     * Calculator for the activity.
     */
    private void onFabClick(Activity activity_, View view) {
        fab.animate().scaleX(1.3f);
        fab.animate().scaleY(1.3f);
        fab.postDelayed(this::resetFabScale, 400);

        new Calculator(activity_);
    }

    /**
     * performClick runs with input type 0 (TYPE_NULL) so the click cannot open the system
     * keyboard; the original type is restored afterwards. The cursor is then moved to the end of
     * the text.
     */
    private boolean onFieldTouch(View view, MotionEvent motionEvent) {
        EditText currentEditText = (EditText) view;

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            currentEditText.requestFocusFromTouch();
        }

        int inputType = currentEditText.getInputType();

        currentEditText.setInputType(0);
        currentEditText.performClick();
        currentEditText.setInputType(inputType);

        currentEditText.setSelection(currentEditText.getText().length());

        if (view.hasFocus()) {
            animateRotation(view,true);

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // A tap whose x lies within the left compound drawable's width, measured from the
                // view's left edge, opens the saved-data dialog. That drawable is the paste icon,
                // set only while the field has focus.
                if (motionEvent.getX() <= currentEditText.getCompoundDrawables()[0].getBounds().width()) {
                    clipboardHelper.createSavedDataDialog(currentEditText).show();
                    return true;
                }
            }

        } else {
            animateRotation(view, false);
        }
        return true;
    }

    /**
     * Gaining focus shows this keyboard and the paste icon; losing focus removes the icon and
     * clears the field's focus.
     */
    private void onFieldFocusChange(EditText currentEditText, View view, boolean b) {
        if (b) {
            showKeyboardFor(view);
            setPasteIcon(view, true);
        }
        else {
            setPasteIcon(view, false);
            currentEditText.clearFocus();
        }
    }

    /**
     * Example: screen 2000, keyboard 600, ad 150, margin 40 px gives a visible bottom of 1210. A
     * field ending at 1400 gives keyboardSize (1400-2000)+600+150=350, so with baseline 30 it
     * scrolls by 350+30+40=420 px.
     */
    private void showKeyboardFor(View v) {
        if (v != null) {
            int keyboardHeight = this.keyboardHeight;
            int adHeight = this.adHeight;

            int keyboardMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());

            int[] viewLocation = new int[2];
            v.getLocationInWindow(viewLocation);

            int viewBottomY = viewLocation[1] + v.getHeight();
            int screenHeight = this.screenHeight;
            int visibleScreenBottom = screenHeight - keyboardHeight - adHeight - keyboardMargin;

            if (viewBottomY > visibleScreenBottom) {
                int keyboardSize = (viewBottomY - screenHeight) + keyboardHeight + adHeight;

                if (scrollView != null) {
                    int maxScroll = v.getBaseline();
                    int scrollY = keyboardSize + maxScroll + keyboardMargin;

                    scrollView.smoothScrollBy(0, scrollY);
                }
            }

            // Closes any system keyboard already open for this window.
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) { mgr.hideSoftInputFromWindow(v.getWindowToken(), 0); }
        }

        if (secondFab != null) {
            int keyboardHeight = keyboard.getHeight();

            // The keyboard height is read fresh here; dividing by 1.0f only makes the sum a float.
            secondFab.animate().translationY(keyboardY - keyboardHeight / 1.0f);
        }

        if (fab != null) {
            int keyboardHeight = keyboard.getHeight();

            fab.animate().translationY(keyboardY - keyboardHeight / 1.0f);
        }

        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
    }

    private void setPasteIcon(View view, boolean isVisible) {
        EditText currentEditText = (EditText) view;
        if (isVisible) {
            currentEditText.setCompoundDrawables(pasteIcon, null, null, null);
        }
        else {
            currentEditText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The save button returns to keyboardY and the calculator button moves 300 px below it.
     * Requesting focus on the given view moves focus off the edited field when that view can take
     * focus.
     */
    public void hideKeyboard(View view) {
        if (secondFab != null) {
            secondFab.animate().translationY(keyboardY);
        }

        if (fab != null) {
            fab.animate().translationY(keyboardY + 300);
        }

        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);

        view.requestFocus();
    }

    public boolean isKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Must be called for every field that uses this keyboard. setShowSoftInputOnFocus exists from
     * API 21 and stops focus from opening the system keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachTo(EditText currentEditText) {
        currentEditText.addTextChangedListener(this.textWatcher);

        currentEditText.setOnTouchListener((view, motionEvent) -> onFieldTouch(view, motionEvent));

        currentEditText.setTextIsSelectable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentEditText.setShowSoftInputOnFocus(false);
        }

        currentEditText.setGravity(Gravity.CENTER_HORIZONTAL);

        currentEditText.setOnFocusChangeListener((v, focused) -> onFieldFocusChange(currentEditText, v, focused));
    }
}
