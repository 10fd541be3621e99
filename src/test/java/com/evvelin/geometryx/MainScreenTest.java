/*
 * Exercises the launcher activity Main under Robolectric: the pager's pages, titles and dots, the
 * split setting that puts the 2D and 3D tiles in one grid, tile taps that start figure screens,
 * favourites stored as a bracketed number list, the drawer switches, the precision and language
 * dialogs, and the share, rate and information intents. Settings are written with commit() to the
 * default shared preferences before FigureScreens.startMain, so the screen is built from them.
 * select fires a drawer item and drains the main looper. settle advances the clock while drawing
 * frames, so the drawer's slide has ended before its state is checked.
 */
package com.evvelin.geometryx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Same default preferences file the app reads and writes, so a test can both seed settings and
     * check what the app stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String title(Main main) {
        return ((TextView) main.findViewById(R.id.txt)).getText().toString();
    }

    /**
     * Runs a drawer menu item the way a tap would, then idles the main looper so any work the item
     * posts to the main thread runs before the caller asserts.
     */
    private static void select(Main main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the drawer's slide run to its end: it moves on each frame that is drawn. */
    private static void settle(Main main) {
        // The bitmap only gives the decor view something to draw into. Twenty rounds of 50 ms move
        // the clock one second in all, with one frame drawn per round, and the last idle runs
        // whatever the final frame posted.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void threePagesWithTitlesDotsAndSlideButton() {
        // Split is on when nothing is stored, so there are three pages. Each slide click moves one
        // page forward, and from the last page, Fav, it wraps back to 2D.
        Main main = FigureScreens.startMain();
        ViewPager2 pager = main.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getItemCount());
        main.findViewById(R.id.slide).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("3D", title(main));
        // The dot for the page now shown is set from the active_dot drawable.
        assertEquals(R.drawable.active_dot, shadowOf(((android.widget.ImageView) main.findViewById(R.id.second_page_dot)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.slide).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Fav", title(main));
        // favouritesText is visible here with no favourites stored, while heartAddsAndRemoves...
        // sees it GONE once two are stored.
        assertEquals(View.VISIBLE, main.findViewById(R.id.favouritesText).getVisibility());
        main.findViewById(R.id.slide).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2D", title(main));
    }

    @Test
    public void twoPagesWhenSplitIsOff() {
        // With split off, the 2D and 3D tiles share one page. The pager then has two pages, the
        // first grid holds 68 tiles against 30 on the 2D page with split on, and the second dot is
        // hidden.
        prefs().edit().putBoolean("isSplitOn", false).commit();
        Main main = FigureScreens.startMain();
        ViewPager2 pager = main.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(68, Main.recyclerViews.get(0).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.second_page_dot).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Scrolling far past the end brings the 3D part of the joined grid into view, and the
        // title follows it to 3D.
        Main.recyclerViews.get(0).scrollBy(0, 100000);
        assertEquals("3D", title(main));
        // Position 30 is the first tile after the 30 2D tiles, and it opens activityClasses[24],
        // so grid positions and class indexes are not the same numbers.
        Intent intent = FigureScreens.tapTile(main, 0, 30);
        assertEquals(ResourceTables.activityClasses[24].getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tapOpensTheFigureAndEveryFifthTakesTheTransition() {
        Main main = FigureScreens.startMain();
        // Page 0, position 0 opens activityClasses[4]. TRANSITION_POS carries the tapped position
        // within its page: 0 here, and 2 for the 3D page below.
        Intent first = FigureScreens.tapTile(main, 0, 0);
        assertEquals(ResourceTables.activityClasses[4].getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("TRANSITION_POS", -1));
        Intent third = FigureScreens.tapTile(main, 1, 2);
        assertEquals(ResourceTables.activityClasses[26].getName(), third.getComponent().getClassName());
        assertEquals(2, third.getIntExtra("TRANSITION_POS", -1));
        // With animations off only every fifth open takes the shared-element transition.
        prefs().edit().putBoolean("isOn", false).commit();
        // Counting the two taps above, the non-null options arrive on the fifth tap of the test,
        // and clickCounter reads 0 afterwards.
        for (int i = 0; i < 2; i++) assertNull(FigureScreens.tapTileForOptions(main, 0, 1).options);
        assertNotNull(FigureScreens.tapTileForOptions(main, 0, 1).options);
        assertEquals(0, Main.clickCounter);
    }

    @Test
    public void heartAddsAndRemovesAFavouriteThatTheFavouritesPageOpens() {
        // Opening with 5 and pressing the heart stores [4], one below the number given to open. A
        // second press writes [-1] rather than an empty list.
        android.app.Activity square = FigureScreens.open(5);
        square.findViewById(R.id.fav).performClick();
        assertEquals("[4]", prefs().getString("favourites", null));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        square.findViewById(R.id.fav).performClick();
        assertEquals("[-1]", prefs().getString("favourites", null));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());

        // Seeded in the same List.toString form the heart writes. Favourites-page position 1 opens
        // activityClasses[70], the second stored number, so the page lists entries in stored order
        // and each number indexes activityClasses.
        prefs().edit().putString("favourites", "[4, 70]").commit();
        Main main = FigureScreens.startMain();
        Intent intent = FigureScreens.tapTile(main, 2, 1);
        assertEquals(ResourceTables.activityClasses[70].getName(), intent.getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.favouritesText).getVisibility());
    }

    @Test
    public void drawerSwitchesStoreTheirSettingsAndSplitRebuildsMain() {
        Main main = FigureScreens.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The fab opens the drawer, and settle lets the slide finish before isDrawerOpen is
        // checked.
        main.findViewById(R.id.fab).performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        CompoundButton animations = (CompoundButton) nav.getMenu().findItem(R.id.animacje).getActionView();
        // The animations switch starts checked with no stored setting.
        assertTrue(animations.isChecked());
        // Each select flips one stored setting. The getBoolean defaults below are the opposite of
        // the expected value, so a key that was never written fails its check.
        select(main, R.id.animacje);
        select(main, R.id.masa);
        select(main, R.id.angle_min);
        select(main, R.id.split);
        assertFalse(prefs().getBoolean("isOn", true));
        assertFalse(prefs().getBoolean("isMassOn", true));
        assertTrue(prefs().getBoolean("isAngleMinSecOn", false));
        assertFalse(prefs().getBoolean("isSplitOn", true));
        // With the drawer open, back closes it instead of finishing Main.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // Closing the drawer after a split change rebuilds Main with the joined table.
        assertEquals(68, Main.recyclerViews.get(0).getAdapter().getItemCount());
    }

    @Test
    public void precisionDialogShowsAndStoresDecimalPlaces() {
        Main main = FigureScreens.startMain();
        // The dialog shows the stored precision plus one. With nothing stored it reads 4 places,
        // moving the bar to 5 reads 6, and dismissing stores 5, the bar's progress, under
        // myPrecision.
        select(main, R.id.precision);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.myseekbar);
        TextView text = dialog.findViewById(R.id.textPrecisionDialog);
        assertEquals("4 decimal places", text.getText().toString());
        bar.setProgress(5);
        assertEquals("6 decimal places", text.getText().toString());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(5, prefs().getInt("myPrecision", 3));
    }

    @Test
    public void languageChoiceIsStoredAndApplied() {
        Main main = FigureScreens.startMain();
        // The system-language button is checked when nothing is stored. Picking Polish and
        // dismissing stores the prefix pl, and stores the button id under checked.
        select(main, R.id.language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.rg);
        assertEquals(R.id.rb_sys, group.getCheckedRadioButtonId());
        group.check(R.id.rb_pl);
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("pl", prefs().getString("myPrefix", null));
        assertEquals(R.id.rb_pl, prefs().getInt("checked", 0));
        // A new Main applies the stored prefix, and the keyboard's decimal separator becomes the
        // comma used in Polish.
        FigureScreens.startMain();
        assertEquals("pl", LocaleHelper.currentLanguage());
        assertEquals(',', KeyboardController.decimalSeparator());
    }

    @Test
    public void shareRateAndInformationStartTheirIntents() {
        Main main = FigureScreens.startMain();
        // Share starts a chooser that wraps an ACTION_SEND intent.
        select(main, R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // No store app: only the web page can be opened, so the rate item falls back to it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvelin.geometryx"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes Robolectric's startActivity throw for any intent that
        // nothing resolves, which the rate item has to get past. It is turned off again before the
        // information item.
        shadowOf(main.getApplication()).checkActivities(true);
        select(main, R.id.rate_app);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
        shadowOf(main.getApplication()).checkActivities(false);
        // Information starts an ACTION_VIEW intent that carries a data URI.
        select(main, R.id.inform);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertNotNull(info.getData());
    }

    @Test
    public void favouritesEditedWhileSplitIsOffShowOnReturn() {
        // With split off there are two pages and page 1 is favourites, whose position 0 opens the
        // one stored entry, activityClasses[4].
        prefs().edit().putBoolean("isSplitOn", false).putString("favourites", "[4]").commit();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceTables.activityClasses[4].getName(), FigureScreens.tapTile(main, 1, 0).getComponent().getClassName());
        ((ViewPager2) main.findViewById(R.id.container)).setCurrentItem(0, false);
        // Moving to page 0, then stopping and restarting Main, acts as the return from another
        // screen. The favourites changed while Main was stopped must show on page 1 after resume.
        controller.pause().stop();
        prefs().edit().putString("favourites", "[70]").commit();
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceTables.activityClasses[70].getName(), FigureScreens.tapTile(main, 1, 0).getComponent().getClassName());
    }
}
