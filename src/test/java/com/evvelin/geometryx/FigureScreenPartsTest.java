/*
 * Robolectric tests that open figure screens the way a tile tap does, through FigureScreens.open,
 * and then drive them only through the in-app keyboard listener, buttons and dialogs. They check
 * the text, errors, visibility and intents that result. Locale and minutes mode are committed to
 * preferences before open, so the new screen is built with them. Precision and the mass panel are
 * changed on a screen that is already open, to show that it reacts without reopening.
 */
package com.evvelin.geometryx;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.press;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FigureScreenPartsTest {

    /**
     * The same default store that LocaleHelper.applyLocale reads, so a value committed here before
     * open is in place when the next screen attaches its base context.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A down and an up at x 200, y 10 in the view's own coordinates, as a finger tap. Idling the
     * main looper lets work posted by the touch handlers, such as showing the keyboard, run before
     * the caller checks.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keyboardTypesDeletesClearsAndHides() {
        Activity screen = open(1);
        KeyboardView keyboardView = screen.findViewById(R.id.keyboard_view);
        EditText a = screen.findViewById(R.id.et_a);
        assertEquals(View.GONE, keyboardView.getVisibility());
        touch(a);
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        // Code -5 is Keyboard.KEYCODE_DELETE, so the trailing 9 is removed and 12.5 is left. Under
        // the test's default locale the separator key appears as '.' in the field.
        press(screen, '1', '2', KeyboardController.decimalSeparator(), '5', '9', -5);
        assertEquals("12.5", a.getText().toString());
        // 55006 is the code FigureScreens.type sends to empty a field; it removes all of 12.5 at
        // once.
        press(screen, 55006);
        assertEquals("", a.getText().toString());
        press(screen, Keyboard.KEYCODE_CANCEL);
        assertEquals(View.GONE, keyboardView.getVisibility());
        // With the keyboard up, back is taken by the keyboard: the keyboard hides and the screen
        // does not finish.
        touch(a);
        screen.onBackPressed();
        assertEquals(View.GONE, keyboardView.getVisibility());
        assertFalse(screen.isFinishing());
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * A fixed 360 by 640 dp screen at xxhdpi makes the layout, and so the overlap check, the same
     * on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void noFloatingButtonCoversAKeyAndTheMenuReturnsWhenTheKeyboardHides() {
        Activity screen = open(1);
        KeyboardView keyboardView = screen.findViewById(R.id.keyboard_view);
        View menu = screen.findViewById(R.id.fab);
        Rect menuBefore = bounds(menu);
        touch(screen.findViewById(R.id.et_a));
        // Runs work posted for up to a second, so buttons that move when the keyboard shows have
        // settled before their bounds are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Rect keyboardBounds = bounds(keyboardView);
        for (int id : new int[] {R.id.fab, R.id.fab_save, R.id.fab_calc}) {
            Rect button = bounds(screen.findViewById(id));
            for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
                Rect keyBounds = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                // Key x and y are measured from the keyboard view's padded content. Each key is
                // therefore shifted by the view's window position plus its left and top padding
                // before it is compared with the buttons.
                keyBounds.offset(keyboardBounds.left + keyboardView.getPaddingLeft(),
                        keyboardBounds.top + keyboardView.getPaddingTop());
                assertFalse(button + " meets key " + key.label, Rect.intersects(button, keyBounds));
            }
        }
        press(screen, Keyboard.KEYCODE_CANCEL);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once the keyboard is hidden, the menu button must be exactly where it stood before the
        // keyboard opened.
        assertEquals(menuBefore, bounds(menu));
    }

    @Test
    public void fieldsKeepMinutesMinusCommaAndArabicDigitsFromTheKeyboards() {
        prefs().edit().putBoolean("isAngleMinSecOn", true).commit();
        Activity screen = open(1);
        KeyboardView keyboardView = screen.findViewById(R.id.keyboard_view);
        // In minutes mode the key at position 5 sends code 186 instead of the decimal separator;
        // the Arabic test below expects the separator there.
        assertEquals(186, keyboardView.getKeyboard().getKeys().get(5).codes[0]);
        type(screen, R.id.et_b, "9");
        type(screen, R.id.et_c, "8");
        // A degree sign alone, and 30º' with a minutes mark but no minutes, are both rejected with
        // the invalid-number error.
        type(screen, R.id.et_alfa, "º");
        assertEquals(screen.getString(R.string.wprowadz_poprawna_liczba), error(screen, R.id.et_alfa));
        type(screen, R.id.et_alfa, "30º'");
        assertEquals(screen.getString(R.string.wprowadz_poprawna_liczba), error(screen, R.id.et_alfa));
        type(screen, R.id.et_alfa, "30º15'");
        assertEquals("30º15'", text(screen, R.id.et_alfa));
        assertEquals("14.9579", text(screen, R.id.et_a));
        assertEquals("26º36'9.23''", text(screen, R.id.et_beta));

        // Off again through the screen's drawer, whose switch recreates the screen.
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.angle_min, 0);
        ShadowLooper.idleMainLooper();
        screen = open(50);
        // Figure 50 keeps the minus sign. arccos(-0.5) = 120 degrees is shown with its period as
        // 120 + 360k, in plain degrees since minutes mode is off again.
        type(screen, R.id.et_cos_alfa, "-0.5");
        assertEquals("-0.5", text(screen, R.id.et_cos_alfa));
        assertEquals("120 + 360k", text(screen, R.id.et_alfa));

        prefs().edit().putString("myPrefix", "de").commit();
        screen = open(1);
        type(screen, R.id.et_a, "7,5");
        type(screen, R.id.et_b, "8");
        type(screen, R.id.et_c, "9");
        // Sides 7.5, 8 and 9 give perimeter 24.5. Heron's formula with s = 12.25 gives area
        // √(12.25 · 4.75 · 4.25 · 3.25) ≈ 28.3499, and both results are written with a comma.
        assertEquals("7,5", text(screen, R.id.et_a));
        assertEquals("28,3499", text(screen, R.id.equals_a));
        assertEquals("24,5", text(screen, R.id.equals_u));

        // Under Arabic, ASCII key codes 5, 4 and 3 appear as Arabic-Indic digits, and the 3-4-5
        // triangle's area of 6 comes out in them too.
        prefs().edit().putString("myPrefix", "ar").commit();
        screen = open(1);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "3");
        assertEquals("\u0665", text(screen, R.id.et_a));
        assertEquals("\u0666", text(screen, R.id.equals_a));
    }

    @Test
    public void resultsFollowThePrecisionAndRejectedValuesShowErrors() {
        Activity screen = open(1);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_b, "1");
        type(screen, R.id.et_c, "1");
        // An equilateral triangle of side 1 has area √3/4 ≈ 0.4330, shown as 0.433.
        assertEquals("0.433", text(screen, R.id.equals_a));
        EditText h = screen.findViewById(R.id.et_h);
        // Output fields such as h take no focus, so the keyboard cannot type into them.
        assertFalse(h.isFocusable());
        // With precision 0 stored, idling lets the open screen reformat the same area as 0.4.
        prefs().edit().putInt("myPrecision", 0).commit();
        ShadowLooper.idleMainLooper();
        assertEquals("0.4", text(screen, R.id.equals_a));
        // Sides 1, 1 and 5 break the triangle inequality (1 + 1 < 5), so c is marked with an
        // error.
        type(screen, R.id.et_c, "5");
        assertNotNull(((EditText) screen.findViewById(R.id.et_c)).getError());
    }

    @Test
    public void saveStoresTheRowsUnderTheTitleAndTheDialogPastesThem() {
        Activity screen = open(1);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "3");
        // Save stores the title and one entry per row. Row 0 reads "a =  5", with two spaces after
        // the equals sign, and at least nine rows are kept.
        screen.findViewById(R.id.fab_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Scalene triangle", prefs().getString("title_saved_data", null));
        assertEquals("a =  5", prefs().getString("mySavedData_0", null));
        assertTrue(prefs().getInt("mySavedData", 0) >= 9);

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "7.25"));
        screen.findViewById(R.id.clip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Scalene triangle", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("7.25", ((TextView) dialog.findViewById(R.id.data_system_clipboard)).getText().toString());
        dialog.findViewById(R.id.copy_button).performClick();
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Scalene triangle\n\na =  5\n"));

        EditText h = screen.findViewById(R.id.et_h);
        // With a emptied and focused, an up touch on it opens the paste list. Picking the row at
        // position 1 fills a with that row's number alone, 4, not the whole row text.
        type(screen, R.id.et_a, "");
        EditText a = screen.findViewById(R.id.et_a);
        a.requestFocus();
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 10, 0));
        Dialog paste = ShadowDialog.getLatestDialog();
        ListView rows = paste.findViewById(R.id.listViewSave);
        shadowOf(rows).performItemClick(1);
        assertEquals("4", a.getText().toString());

        // Send starts a chooser that wraps an intent typed message/rfc822, the email MIME type.
        screen.findViewById(R.id.clip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_button).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, send.getAction());
        assertEquals("message/rfc822", send.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void dialogSaysWhenNothingIsSaved() {
        Activity screen = open(1);
        screen.findViewById(R.id.clip).performClick();
        assertEquals("Nothing saved yet", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.saved_data)).getText().toString());
    }

    @Test
    public void clearAllEmptiesTheFieldsAndCalculatorOpensTheCalculatorApp() {
        Activity screen = open(1);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "4");
        screen.findViewById(R.id.clrall).performClick();
        assertEquals("", text(screen, R.id.et_a));
        assertEquals("", text(screen, R.id.et_b));
        // Calculator builds a main selector intent, so the calculator category sits on the
        // selector rather than on the started intent. The calc button and the floating calc button
        // both start it.
        screen.findViewById(R.id.calc).performClick();
        Intent calculator = shadowOf(screen).getNextStartedActivity();
        assertTrue(calculator.getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        screen.findViewById(R.id.fab_calc).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void massPanelGivesMassFromDensityAndVolumeAndHidesWhenOff() {
        Activity screen = open(22);
        View panel = screen.findViewById(R.id.rl_mass);
        assertEquals(View.VISIBLE, panel.getVisibility());
        type(screen, R.id.et_B, "4");
        type(screen, R.id.et_h, "5");
        // Volume is base area times height: 4 · 5 = 20.
        assertEquals("20", text(screen, R.id.equals_v));
        type(screen, R.id.et_rho, "2");
        // Mass = density · volume = 2 · 20 = 40.
        assertEquals("40", text(screen, R.id.et_mass));
        screen.findViewById(R.id.et_h).requestFocus();
        // Deleting the only digit of h leaves no volume, so mass is emptied; typing 5 back
        // restores 40.
        press(screen, -5);
        assertEquals("", text(screen, R.id.et_mass));
        press(screen, '5');
        assertEquals("40", text(screen, R.id.et_mass));
        // With density cleared and a mass of 10 typed, density is solved instead: 10 / 20 = 0.5.
        type(screen, R.id.et_rho, "");
        type(screen, R.id.et_mass, "10");
        assertEquals("0.5", text(screen, R.id.et_rho));
        screen.findViewById(R.id.ib_m).performClick();
        Dialog formulas = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/mass.html",
                shadowOf((WebView) formulas.findViewById(R.id.web_mass_formulas)).getLastLoadedUrl());
        // Turning the flag off hides the panel on the open screen at once, with no idle and no
        // reopen.
        prefs().edit().putBoolean("isMassOn", false).commit();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void formulaPageLoadsAndHintAnimationRuns() {
        // Three seconds of idling lets the hint animation finish and the formula page load; figure
        // 1's page is f1.html.
        Activity screen = open(1);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("file:///android_asset/f1.html", shadowOf((WebView) screen.findViewById(R.id.formula_page)).getLastLoadedUrl());
        assertEquals("Enter 3 values", text(screen, R.id.textOpis));
    }

    @Test
    public void arabicMinutesKeyboardKeepsTheSixKey() {
        // With minutes mode and Arabic together, key 5 is the decimal separator rather than 186 as
        // in the default-locale minutes keyboard, and key 6 still sends '6'.
        prefs().edit().putBoolean("isAngleMinSecOn", true).putString("myPrefix", "ar").commit();
        Activity screen = open(1);
        Keyboard keyboard = ((KeyboardView) screen.findViewById(R.id.keyboard_view)).getKeyboard();
        assertEquals(KeyboardController.decimalSeparator(), keyboard.getKeys().get(5).codes[0]);
        assertEquals('6', keyboard.getKeys().get(6).codes[0]);
    }
}
