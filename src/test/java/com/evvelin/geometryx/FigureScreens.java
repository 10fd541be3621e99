package com.evvelin.geometryx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts Main, taps a figure's tile on its page and starts the screen that the tap
 * asks for, as the app does; then types into and reads from that screen.
 */
public final class FigureScreens {

    private static final int[] GRID_2D = {4, 5, 6, 7, 0, 1, 2, 3, 23, 21, 20, 22, 9, 8, 10, 18, 11, 12, 13, 14,
            15, 19, 62, 63, 64, 65, 66, 67, 16, 17};
    private static final int[] GRID_3D = {24, 25, 26, 27, 52, 53, 30, 31, 47, 46, 56, 57, 58, 59, 32, 33, 34, 35,
            36, 37, 28, 29, 50, 48, 54, 38, 39, 40, 41, 55, 42, 43, 45, 44, 61, 60, 49, 51};

    private FigureScreens() {
    }

    /** The ResourceTables index of figure n (tile n). */
    public static int indexOf(int figure) {
        for (int i = 0; i < ResourceTables.activityClasses.length; i++) {
            if (ResourceTables.activityClasses[i].getSimpleName().equals("Tile_" + figure + "_Fragments")) {
                return i;
            }
        }
        throw new IllegalArgumentException("no figure " + figure);
    }

    /** Starts Main and returns it with its pages laid out. */
    public static Main startMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the tile at position on the shown page of main and returns the intent it starts. */
    public static Intent tapTile(Main main, int page, int position) {
        return tapTileForOptions(main, page, position).intent;
    }

    /** As tapTile, with the options (the shared-element transition) the start was given. */
    public static ShadowActivity.IntentForResult tapTileForOptions(Main main, int page, int position) {
        ViewPager2 pager = main.findViewById(R.id.container);
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView grid = pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.my_recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Opens figure n from its tile on the 2D or 3D page of a freshly started Main. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(int figure) {
        int index = indexOf(figure);
        Main main = startMain();
        Intent intent = null;
        for (int p = 0; p < GRID_2D.length && intent == null; p++) {
            if (GRID_2D[p] == index) intent = tapTile(main, 0, p);
        }
        for (int p = 0; p < GRID_3D.length && intent == null; p++) {
            if (GRID_3D[p] == index) intent = tapTile(main, 1, p);
        }
        if (intent == null) {
            // Figures 69-73 have no grid row: Main starts them by class, as for any tile.
            intent = new Intent(main, ResourceTables.activityClasses[index]).putExtra("TRANSITION_POS", 0);
        }
        Class<T> screenClass = (Class<T>) ResourceTables.activityClasses[index];
        T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Sends each key code through the listener of the screen's in-app keyboard, as a tap does. */
    public static void press(Activity screen, int... codes) {
        KeyboardView keyboardView = screen.findViewById(R.id.keyboard_view);
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(keyboardView, "getOnKeyboardActionListener");
        for (int code : codes) {
            listener.onKey(code, new int[] {code});
        }
        ShadowLooper.idleMainLooper();
    }

    /** Focuses the field with id, clears it with CLR and types text key by key on the app's keyboard. */
    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        if (!field.requestFocus()) throw new IllegalStateException("field takes no focus: " + field);
        press(screen, 55006);
        press(screen, text.chars().toArray());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The error shown on the field with id, or null. */
    public static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
