/*
 * Start screen that shows tile grids in a ViewPager2. With the isSplitOn preference it has three
 * pages (intLists rows 0, 1 and the favourites row); without it, two pages (the combined row 3 and
 * favourites). Each SectionFragment builds its grid from static index tables mapped through
 * ResourceTables and registers its AutofitRecyclerView in the static recyclerViews list. A tap
 * opens the class at fragmentClasses[selectedPosition]. The activity keeps the title and page dots
 * in step with the pager, recreates itself in onResume when language, split mode or favourites
 * change, and maps the tapped tile back as a shared element on return.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Main extends BaseActivity {
    /**
     * onSlideClick reads the first character of this text to choose the page to jump to.
     */
    public TextView titleText;
    FloatingActionButton slideButton;
    /**
     * Each SectionFragment.onCreateView adds its grid here, capped at three entries. onSlideClick,
     * the delayed scroll-listener task and the exit shared-element callback read it by index.
     */
    public static ArrayList<AutofitRecyclerView> recyclerViews;
    /**
     * Counts taps since the last forced transition. openSection resets it once it passes 3, and it
     * is saved across recreation under "click_counter".
     */
    public static int clickCounter;
    /**
     * Adapter position of the last tapped tile within its page. It is used as the transition name
     * when launching, and the exit callback looks up the tile at this position.
     */
    public static int transitionPos;
    /**
     * Static so that SectionFragment can read the split mode when choosing its section number.
     */
    public static boolean splitOn;
    /**
     * Index into SectionFragment.fragmentClasses of the class to launch, set by openSection.
     */
    public static int selectedPosition;
    /**
     * Holds 62 zeros until onCreateView or the delayed two-page task replaces it with the parsed
     * favourites.
     */
    static int[] favouriteIds = new int[62];
    SectionPagerAdapter pagerAdapter;
    MainScreenController favouritesStore;
    private ViewPager2 viewPager;
    /**
     * The stored value "[-1]" is treated as having no favourites, both here and in
     * SectionFragment.
     */
    String favouritesJson;
    ConsentManager consentManager;
    String language;
    public SharedPreferences prefs;
    /**
     * Index of the selected pager page, used by the exit callback to pick the grid in
     * recyclerViews.
     */
    int currentPage;
    boolean animationOn;
    boolean massOn;

    private static void finishTransition(Activity context) {
    }

    private void openSelectedSection() {
        Intent intent = new Intent(this, SectionFragment.fragmentClasses[selectedPosition]);
        intent.putExtra("TRANSITION_POS", transitionPos);
        startActivity(intent);
    }

    private void resetSlideButton() {
        slideButton.animate().scaleY(1f).scaleX(1f);
        slideButton.animate().alpha(0.7f);
    }

    /**
     * Pulses the button, then moves the pager based on the title's first character and the split
     * mode.
     */
    private void onSlideClick(View view) {
        slideButton.animate().scaleY(1.4f).scaleX(1.4f).alpha(0.2f);
        // The pulse animation is reversed after 400 ms by resetSlideButton.
        slideButton.postDelayed(this::resetSlideButton, 400);

        // Three-page mode: '2' goes to page 1, '3' goes to page 2, and anything else, such as the
        // "Fav" title, goes back to page 0.
        if (splitOn) {
            if (titleText.getText().charAt(0) == '2') {
                viewPager.setCurrentItem(1, true);
            } else if (titleText.getText().charAt(0) == '3') {
                viewPager.setCurrentItem(2, true);
            } else {
                viewPager.setCurrentItem(0, true);
            }

        } else {
            if (titleText.getText().charAt(0) != '3') {
                viewPager.setCurrentItem(0, true);
                // Two-page mode switches between the two blocks of the combined list. A grid
                // showing past position 25 returns to the top; otherwise it jumps to position 30,
                // where row 0's 30 entries end and row 1's begin.
                if (recyclerViews.get(0).getLastViewItem() > 25) {
                    recyclerViews.get(0).scrollToPosition(0);
                } else {
                    recyclerViews.get(0).scrollToPosition(30);
                }
            } else {
                viewPager.setCurrentItem(2, true);
            }

        }


    }

    private void reset() {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer and only leaves the activity when the drawer
        // is already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An explicit language preference is applied immediately. Without one, the current system
        // language is kept, so onResume can compare against it.
        if (prefs.contains("myPrefix")) {
            language = prefs.getString("myPrefix", "en");
            LocaleHelper.applyLocale(this);
        } else {
            language = LocaleHelper.getSystemLanguage();
        }

        // Reset on every creation. When there is saved state, onRestoreInstanceState later puts
        // the saved count back.
        clickCounter = 0;

        animationOn = prefs.getBoolean("isOn", true);
        massOn = prefs.getBoolean("isMassOn", true);
        splitOn = prefs.getBoolean("isSplitOn", true);

        setContentView(R.layout.start_main);
        // Restores the last tapped position, so the return transition can still find its tile
        // after recreation.
        if (savedInstanceState != null)
            transitionPos = savedInstanceState.getInt("TRANS_VIEW", 0);
        // A fresh list on each creation, so grids from a previous instance are not indexed.
        recyclerViews = new ArrayList<>();
        pagerAdapter = new SectionPagerAdapter(this);
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        slideButton = findViewById(R.id.slide);
        titleText = findViewById(R.id.txt);
        LinearLayout favouritesText = findViewById(R.id.favouritesText);
        ImageView lewaStronaKropka = findViewById(R.id.first_page_dot);
        ImageView secondPageDot = findViewById(R.id.second_page_dot);
        ImageView prawaStronaKropka = findViewById(R.id.third_page_dot);

        // Updates the title, the page dots and the empty-favourites message each time a page is
        // selected.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
                // Three-page layout: 0 is row 0, 1 is row 1, 2 is favourites.
                if (splitOn) {

                    if (position == 1) {
                        lewaStronaKropka.setImageResource(R.drawable.not_active_dot);
                        secondPageDot.setImageResource(R.drawable.active_dot);
                        prawaStronaKropka.setImageResource(R.drawable.not_active_dot);
                        titleText.setText(R.string.trzy_de);

                    } else if (position == 2) {

                        titleText.setText("Fav");
                        // 0 is ViewCompat's left-to-right direction. In a right-to-left layout the
                        // pages run the other way, so the outer dots swap.
                        if (ViewCompat.getLayoutDirection(viewPager) == 0) {
                            lewaStronaKropka.setImageResource(R.drawable.not_active_dot);
                            secondPageDot.setImageResource(R.drawable.not_active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.active_dot);
                        } else {
                            lewaStronaKropka.setImageResource(R.drawable.active_dot);
                            secondPageDot.setImageResource(R.drawable.not_active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.not_active_dot);
                        }
                        // The early return skips the GONE below, so the empty-favourites message
                        // stays visible. favouritesJson is assigned near the end of onCreate.
                        if (favouritesJson.equals("[-1]")) {
                            favouritesText.setVisibility(View.VISIBLE);
                            return;
                        }

                    } else {

                        titleText.setText(R.string.dwa_de);
                        if (ViewCompat.getLayoutDirection(viewPager) == 0) {
                            lewaStronaKropka.setImageResource(R.drawable.active_dot);
                            secondPageDot.setImageResource(R.drawable.not_active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.not_active_dot);
                        } else {
                            lewaStronaKropka.setImageResource(R.drawable.not_active_dot);
                            secondPageDot.setImageResource(R.drawable.not_active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.active_dot);
                        }
                    }
                } else {

                    // Two-page layout: 0 is the combined list and 1 is favourites, shown with two
                    // dots only.
                    if (position == 1) {

                        titleText.setText("Fav");
                        if (ViewCompat.getLayoutDirection(viewPager) == 0) {

                            lewaStronaKropka.setImageResource(R.drawable.not_active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.active_dot);
                        } else {
                            lewaStronaKropka.setImageResource(R.drawable.active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.not_active_dot);
                        }
                        if (favouritesJson.equals("[-1]")) {
                            favouritesText.setVisibility(View.VISIBLE);
                            return;
                        }

                    } else {

                        titleText.setText(R.string.dwa_de);
                        if (ViewCompat.getLayoutDirection(viewPager) == 0) {
                            lewaStronaKropka.setImageResource(R.drawable.active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.not_active_dot);
                        } else {
                            lewaStronaKropka.setImageResource(R.drawable.not_active_dot);
                            prawaStronaKropka.setImageResource(R.drawable.active_dot);
                        }
                    }
                }

                // Reached on every page except an empty favourites page, so the message is hidden
                // there.
                favouritesText.setVisibility(View.GONE);
            }


        });
        slideButton.setOnClickListener(this::onSlideClick);
        favouritesStore = new MainScreenController(this);
        // The page count must be set before notifyDataSetChanged so the adapter reports two items.
        if (!splitOn) {
            pagerAdapter.useTwoPages();
            pagerAdapter.notifyDataSetChanged();
            secondPageDot.setVisibility(View.GONE);
            // The task reads recyclerViews.get(0), which SectionFragment.onCreateView fills, so it
            // depends on the first page's grid being created within this one-second delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (recyclerViews != null) {

                        recyclerViews.get(0).addOnScrollListener(new RecyclerView.OnScrollListener() {


                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                GridLayoutManager lsm = (GridLayoutManager) recyclerView.getLayoutManager();
                                int findLastVis = lsm != null ? lsm.findLastVisibleItemPosition() : 0;
                                // 30 is the length of row 0. Once the last visible item lies in
                                // row 1's part of the combined list, the title switches.
                                if (findLastVis > 30) {
                                    titleText.setText(getString(R.string.trzy_de));
                                } else {
                                    titleText.setText(getString(R.string.dwa_de));
                                }
                            }
                        });
                    }
                    // Refreshes the static favourites from MainScreenController after the delay.
                    favouriteIds = favouritesStore.getFavouriteIndices();
                }
            }, 1000);
        } else {
            pagerAdapter.useThreePages();
            pagerAdapter.notifyDataSetChanged();

            secondPageDot.setVisibility(View.VISIBLE);
        }
        // Supplies the shared element when the framework has none mapped, so the exit and return
        // transition uses the tapped tile.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                // Maps the tile at transitionPos on the current page's grid under the first
                // transition name. If that tile is not laid out, for example scrolled away,
                // nothing is mapped.
                if (sharedElements.isEmpty()) {
                    if (currentPage < recyclerViews.size()) {
                        AutofitRecyclerView current = recyclerViews.get(currentPage);
                        RecyclerView.LayoutManager lm = current.getLayoutManager();
                        View selectedViewHolder = lm != null ? lm.findViewByPosition(transitionPos) : null;
                        if (selectedViewHolder == null) {
                            return;
                        }
                        sharedElements.put(names.get(0), selectedViewHolder);
                    }
                }
            }
        });
        // Defaults to "[-1]", the no-favourites value checked by the page callback.
        favouritesJson = prefs.getString("favourites", "[-1]");
        consentManager = new ConsentManager(this);
        consentManager.onConsentDismissed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, replacing the zeroed click count with the saved one.
        clickCounter = savedInstanceState.getInt("click_counter");
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (prefs.contains("myPrefix")) {
            // The left operand is read before the assignment, so this compares the old language
            // with the newly stored one while updating the field. Only a real change recreates.
            if (!language.equals(language = prefs.getString("myPrefix", "en"))) {
                LocaleHelper.applyLocale(this);
                recreate();
            }
        }
        // Same old-versus-new pattern. The new MainScreenController is not kept; only the work of
        // its constructor takes effect.
        if (animationOn != (animationOn = prefs.getBoolean("isOn", true))) {
            new MainScreenController(this);
        }
        if (massOn != (massOn = prefs.getBoolean("isMassOn", true))) {
            new MainScreenController(this);
        }
        // The page count and the section mapping are fixed during onCreate, so a split-mode change
        // needs a full recreate.
        if (splitOn != (splitOn = prefs.getBoolean("isSplitOn", true))) {
            new MainScreenController(this);
            recreate();
        }
        // The favourites page is index 2 in three-page mode and 1 in two-page mode. It is rebound,
        // and the activity is recreated if that page is showing.
        if (prefs.contains("favourites"))
            if (!favouritesJson.equals(favouritesJson = prefs.getString("favourites", "-1"))) {
                pagerAdapter.notifyItemChanged(splitOn ? 2 : 1, null);
                if (viewPager.getCurrentItem() == (splitOn ? 2 : 1)) {
                    recreate();
                }
            }

    }

    //Save the counter click
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paired with the reads in onCreate and onRestoreInstanceState under the same keys.
        outState.putInt("click_counter", clickCounter);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * Serves one SectionFragment per page, with a count switched between 2 and 3 by the activity.
     */
    public static class SectionPagerAdapter extends FragmentStateAdapter {

        /**
         * Starts at three pages until onCreate calls useTwoPages or useThreePages, followed by
         * notifyDataSetChanged.
         */
        int pageCount = 3;

        SectionPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each page gets the same fragment type, and its position travels in the
            // "section_number" argument.
            Fragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", position);
            fragment.setArguments(args);

            return fragment;
        }

        void useTwoPages() {
            pageCount = 2;
        }

        void useThreePages() {
            pageCount = 3;
        }


        @Override
        public int getItemCount() {

            return pageCount;
        }

    }

    public static class SectionFragment extends Fragment {
        /**
         * Rows of indices into the ResourceTables arrays. Row 0 has 30 entries and row 1 has 38.
         * Row 2 is the favourites slot, replaced in onCreateView. Row 3 is row 0 followed by row 1
         * (68 entries).
         */
        private static final int[][] intLists = {{4, 5, 6, 7, 0, 1, 2, 3, 23, 21,
                20, 22, 9, 8, 10, 18, 11, 12, 13, 14, 15, 19, 62, 63,
                64, 65, 66, 67, 16, 17},
                {24, 25, 26, 27, 52, 53, 30, 31, 47, 46, 56, 57, 58, 59,
                        32, 33, 34, 35, 36, 37, 28, 29, 50, 48, 54, 38,
                        39, 40, 41, 55, 42, 43, 45, 44, 61, 60, 49, 51}, favouriteIds,
                {4, 5, 6, 7, 0, 1, 2, 3, 23, 21, 20, 22, 9, 8, 10, 18,
                        11, 12, 13, 14, 15, 19, 62, 63, 64, 65, 66, 67, 16, 17,
                        24, 25, 26, 27, 52, 53, 30, 31, 47, 46, 56, 57, 58, 59,
                        32, 33, 34, 35, 36, 37, 28, 29, 50, 48, 54,
                        38, 39, 40, 41, 55, 42, 43, 45, 44, 61, 60, 49, 51}
        };
        /**
         * Rebuilt by every onCreateView and indexed by Main.selectedPosition.
         */
        public static Class<?>[] fragmentClasses;

        /**
         * Places the 68 classes of row 3 first and the favourites after them. This layout is what
         * the +30 and +68 offsets in openSection rely on.
         */
        public static Class<?>[] buildClassArray(int[][] lists) {
            Class<?>[] arr1 = new Class<?>[lists[3].length], arr2 = new Class<?>[lists[2].length];
            for (int i = 0; i < lists[3].length; i++) {
                arr1[i] = ResourceTables.activityClasses[lists[3][i]];
            }
            for (int i = 0; i < lists[2].length; i++) {
                arr2[i] = ResourceTables.activityClasses[lists[2][i]];
            }

            Class<?>[] result = new Class<?>[lists[2].length + lists[3].length];
            System.arraycopy(arr1, 0, result, 0, arr1.length);
            System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
            return result;
        }

        private void openSection(int sectionNumber, SharedPreferences prefs, View v, int pos) {
            // Converts a page position into a fragmentClasses index. Row 0 equals the first 30
            // entries of row 3, so it needs no offset. Row 1 starts at 30: section 1, pos 2 gives
            // 32, which is row 1's third entry. Favourites start at 68. Section 3 uses row 3
            // directly.
            if (sectionNumber == 1) {
                Main.selectedPosition = pos + 30;
            } else if (sectionNumber == 2) {
                Main.selectedPosition = pos + 68;
            } else {
                Main.selectedPosition = pos;
            }

            Main.transitionPos = pos;
            // Counts 0 through 3 are incremented on taps one to four. On the fifth tap the count
            // is 4, so it resets and launches with the scene transition even when the isOn
            // preference is off.
            if (Main.clickCounter > 3) {
                Main.clickCounter = 0;

                Intent i = new Intent(getContext(), fragmentClasses[Main.selectedPosition]);
                i.putExtra("TRANSITION_POS", pos);
                final FragmentActivity activity = getActivity();
                final View vi = v.findViewById(R.id.imageTile);
                final String transId = String.valueOf(pos);
                final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, vi, transId);
                startActivity(i, options.toBundle());

                return;
            }

            Main.clickCounter += 1;
            Intent i = new Intent(getContext(), fragmentClasses[Main.selectedPosition]);
            i.putExtra("TRANSITION_POS", pos);
            final FragmentActivity activity = getActivity();
            // The isOn preference decides whether ordinary taps animate the tile into the new
            // activity.
            if (prefs.getBoolean("isOn", true)) {
                final View vi = v.findViewById(R.id.imageTile);
                final String transId = String.valueOf(pos);
                final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, vi, transId);
                startActivity(i, options.toBundle());
            } else
                startActivity(i);
        }

        /**
         * Maps each table index to its ResourceTables.pictures entry, keeping the row shape, so
         * pictures[s][k] matches states[s][k].
         */
        public Integer[][] toBoxedTables(int[][] matrix) {
            Integer[][] res = new Integer[matrix.length][];

            for (int p = 0; p < matrix.length; p++) {
                res[p] = new Integer[matrix[p].length];
                for (int k = 0; k < matrix[p].length; k++) {
                    res[p][k] = ResourceTables.pictures[matrix[p][k]];
                }
            }
            return res;
        }

        /**
         * Maps each table index through ResourceTables.states, keeping one row per section.
         */
        public int[][] mapTables(int[][] matrix) {
            int[][] res = new int[matrix.length][];
            for (int p = 0; p < matrix.length; p++) {
                res[p] = new int[matrix[p].length];
                for (int k = 0; k < matrix[p].length; k++) {
                    res[p][k] = ResourceTables.states[matrix[p][k]];
                }
            }
            return res;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            IntSet localIntSet = new IntSet(1);
            String favouritesJson = prefs.getString("favourites", "[-1]");
            // "[-1]" becomes an empty favourites row; any other stored text is parsed by IntSet.
            if (favouritesJson.equals("[-1]"))
                favouriteIds = new int[0];
            else
                favouriteIds = localIntSet.parse(favouritesJson);
            // Overwrites the shared static row, so every later mapping and fragmentClasses build
            // sees the current favourites.
            intLists[2] = favouriteIds;
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            AutofitRecyclerView recyclerView = rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            // Recomputed for each page from the current tables, including the favourites just
            // read.
            final int[][] states = mapTables(intLists);
            final Integer[][] pictures = toBoxedTables(intLists);
            fragmentClasses = buildClassArray(intLists);
            int sectionNumber;
            // Split mode uses the page position as the row (0, 1, 2). Otherwise page 0 shows row 3
            // and page 1 shows row 2.
            if (splitOn)
                sectionNumber = getArguments().getInt("section_number");
            else {
                if (getArguments().getInt("section_number") == 0)
                    sectionNumber = 3;
                else
                    sectionNumber = 2;
            }
            // Each tap reports the tile view and its adapter position, which openSection turns
            // into an activity launch.
            recyclerView.setAdapter(new TileAdapter(states[sectionNumber], pictures[sectionNumber], (v, pos) -> openSection(sectionNumber, prefs, v, pos)));
            recyclerViews.add(recyclerView);
            // Removing the last element discards the grid just added, so the list keeps the first
            // three registered.
            if (recyclerViews.size() > 3) {
                recyclerViews.remove(recyclerViews.size() - 1);
            }

            return rootView;
        }
    }
}
