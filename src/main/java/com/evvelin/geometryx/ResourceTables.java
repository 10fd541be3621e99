/*
 * Keeps three parallel arrays, one entry per figure, that share a single index: the screen class,
 * the drawable and the title string. The index is the figure's place in these arrays, not its tile
 * number less one. Tiles 1-18 fill indices 0-17, tiles 45, 46, 49, 50, 56 and 55 fill 18-23, and
 * tiles 19-44 follow from 24, so figure 19 sits at index 24. Each array holds 73 entries (indices
 * 0-72). Any insertion, removal or reordering must be made at the same position in all three, or a
 * tile opens one figure's screen under another figure's picture or title.
 */
package com.evvelin.geometryx;

import com.evvelin.geometryx.tile1.Tile_1_Fragments;
import com.evvelin.geometryx.tile2.Tile_2_Fragments;
import com.evvelin.geometryx.tile3.Tile_3_Fragments;
import com.evvelin.geometryx.tile4.Tile_4_Fragments;
import com.evvelin.geometryx.tile5.Tile_5_Fragments;
import com.evvelin.geometryx.tile6.Tile_6_Fragments;
import com.evvelin.geometryx.tile7.Tile_7_Fragments;
import com.evvelin.geometryx.tile8.Tile_8_Fragments;
import com.evvelin.geometryx.tile9.Tile_9_Fragments;
import com.evvelin.geometryx.tile10.Tile_10_Fragments;
import com.evvelin.geometryx.tile11.Tile_11_Fragments;
import com.evvelin.geometryx.tile12.Tile_12_Fragments;
import com.evvelin.geometryx.tile13.Tile_13_Fragments;
import com.evvelin.geometryx.tile14.Tile_14_Fragments;
import com.evvelin.geometryx.tile15.Tile_15_Fragments;
import com.evvelin.geometryx.tile16.Tile_16_Fragments;
import com.evvelin.geometryx.tile17.Tile_17_Fragments;
import com.evvelin.geometryx.tile18.Tile_18_Fragments;
import com.evvelin.geometryx.tile19.Tile_19_Fragments;
import com.evvelin.geometryx.tile20.Tile_20_Fragments;
import com.evvelin.geometryx.tile21.Tile_21_Fragments;
import com.evvelin.geometryx.tile22.Tile_22_Fragments;
import com.evvelin.geometryx.tile23.Tile_23_Fragments;
import com.evvelin.geometryx.tile24.Tile_24_Fragments;
import com.evvelin.geometryx.tile25.Tile_25_Fragments;
import com.evvelin.geometryx.tile26.Tile_26_Fragments;
import com.evvelin.geometryx.tile27.Tile_27_Fragments;
import com.evvelin.geometryx.tile28.Tile_28_Fragments;
import com.evvelin.geometryx.tile29.Tile_29_Fragments;
import com.evvelin.geometryx.tile30.Tile_30_Fragments;
import com.evvelin.geometryx.tile31.Tile_31_Fragments;
import com.evvelin.geometryx.tile32.Tile_32_Fragments;
import com.evvelin.geometryx.tile33.Tile_33_Fragments;
import com.evvelin.geometryx.tile34.Tile_34_Fragments;
import com.evvelin.geometryx.tile35.Tile_35_Fragments;
import com.evvelin.geometryx.tile36.Tile_36_Fragments;
import com.evvelin.geometryx.tile37.Tile_37_Fragments;
import com.evvelin.geometryx.tile38.Tile_38_Fragments;
import com.evvelin.geometryx.tile39.Tile_39_Fragments;
import com.evvelin.geometryx.tile40.Tile_40_Fragments;
import com.evvelin.geometryx.tile41.Tile_41_Fragments;
import com.evvelin.geometryx.tile42.Tile_42_Fragments;
import com.evvelin.geometryx.tile43.Tile_43_Fragments;
import com.evvelin.geometryx.tile44.Tile_44_Fragments;
import com.evvelin.geometryx.tile45.Tile_45_Fragments;
import com.evvelin.geometryx.tile46.Tile_46_Fragments;
import com.evvelin.geometryx.tile47.Tile_47_Fragments;
import com.evvelin.geometryx.tile48.Tile_48_Fragments;
import com.evvelin.geometryx.tile49.Tile_49_Fragments;
import com.evvelin.geometryx.tile50.Tile_50_Fragments;
import com.evvelin.geometryx.tile51.Tile_51_Fragments;
import com.evvelin.geometryx.tile52.Tile_52_Fragments;
import com.evvelin.geometryx.tile53.Tile_53_Fragments;
import com.evvelin.geometryx.tile54.Tile_54_Fragments;
import com.evvelin.geometryx.tile55.Tile_55_Fragments;
import com.evvelin.geometryx.tile56.Tile_56_Fragments;
import com.evvelin.geometryx.tile57.Tile_57_Fragments;
import com.evvelin.geometryx.tile58.Tile_58_Fragments;
import com.evvelin.geometryx.tile59.Tile_59_Fragments;
import com.evvelin.geometryx.tile60.Tile_60_Fragments;
import com.evvelin.geometryx.tile61.Tile_61_Fragments;
import com.evvelin.geometryx.tile62.Tile_62_Fragments;
import com.evvelin.geometryx.tile63.Tile_63_Fragments;
import com.evvelin.geometryx.tile64.Tile_64_Fragments;
import com.evvelin.geometryx.tile65.Tile_65_Fragments;
import com.evvelin.geometryx.tile66.Tile_66_Fragments;
import com.evvelin.geometryx.tile67.Tile_67_Fragments;
import com.evvelin.geometryx.tile68.Tile_68_Fragments;
import com.evvelin.geometryx.tile69.Tile_69_Fragments;
import com.evvelin.geometryx.tile70.Tile_70_Fragments;
import com.evvelin.geometryx.tile71.Tile_71_Fragments;
import com.evvelin.geometryx.tile72.Tile_72_Fragments;
import com.evvelin.geometryx.tile73.Tile_73_Fragments;

/**
 * The figures by index, as the tiles' showFavouriteButton calls and Main's grid rows name them:
 * each figure's screen, picture and title. Indices 68-72 (figures 69-73) are in no grid row and
 * show only on the favourites page.
 */
public class ResourceTables {

    /**
     * Screen classes in index order, which the other two arrays follow. Traced through the list:
     * indices 0-17 are tiles 1-18; 18-23 are tiles 45, 46, 49, 50, 56 and 55, with 56 before 55;
     * 24-49 are tiles 19-44; 50-51 are 47-48; 52-55 are 51-54; and 56-72 are 57-73. The element
     * type is Class<?> so that one array can hold every distinct tile class. FigureScreens.indexOf
     * finds an index by matching the simple name Tile_n_Fragments, so the tests depend on the
     * classes keeping that naming. An index above 72 throws ArrayIndexOutOfBoundsException.
     */
    public static final Class<?>[] activityClasses = {
            Tile_1_Fragments.class, Tile_2_Fragments.class, Tile_3_Fragments.class, Tile_4_Fragments.class,
            Tile_5_Fragments.class, Tile_6_Fragments.class, Tile_7_Fragments.class, Tile_8_Fragments.class,
            Tile_9_Fragments.class, Tile_10_Fragments.class, Tile_11_Fragments.class, Tile_12_Fragments.class,
            Tile_13_Fragments.class, Tile_14_Fragments.class, Tile_15_Fragments.class, Tile_16_Fragments.class,
            Tile_17_Fragments.class, Tile_18_Fragments.class, Tile_45_Fragments.class, Tile_46_Fragments.class,
            Tile_49_Fragments.class, Tile_50_Fragments.class, Tile_56_Fragments.class, Tile_55_Fragments.class,
            Tile_19_Fragments.class, Tile_20_Fragments.class, Tile_21_Fragments.class, Tile_22_Fragments.class,
            Tile_23_Fragments.class, Tile_24_Fragments.class, Tile_25_Fragments.class, Tile_26_Fragments.class,
            Tile_27_Fragments.class, Tile_28_Fragments.class, Tile_29_Fragments.class, Tile_30_Fragments.class,
            Tile_31_Fragments.class, Tile_32_Fragments.class, Tile_33_Fragments.class, Tile_34_Fragments.class,
            Tile_35_Fragments.class, Tile_36_Fragments.class, Tile_37_Fragments.class, Tile_38_Fragments.class,
            Tile_39_Fragments.class, Tile_40_Fragments.class, Tile_41_Fragments.class, Tile_42_Fragments.class,
            Tile_43_Fragments.class, Tile_44_Fragments.class, Tile_47_Fragments.class, Tile_48_Fragments.class,
            Tile_51_Fragments.class, Tile_52_Fragments.class, Tile_53_Fragments.class, Tile_54_Fragments.class,
            Tile_57_Fragments.class, Tile_58_Fragments.class, Tile_59_Fragments.class, Tile_60_Fragments.class,
            Tile_61_Fragments.class, Tile_62_Fragments.class, Tile_63_Fragments.class, Tile_64_Fragments.class,
            Tile_65_Fragments.class, Tile_66_Fragments.class, Tile_67_Fragments.class, Tile_68_Fragments.class,
            Tile_69_Fragments.class, Tile_70_Fragments.class, Tile_71_Fragments.class, Tile_72_Fragments.class,
            Tile_73_Fragments.class,
    };

    /**
     * Drawable ids, entry for entry with activityClasses: entry i is the picture for the class at
     * i. For example, figure_56 is at index 22 and figure_55 at 23, matching Tile_56 and Tile_55
     * at the same places. The values are boxed Integer and unbox when read as int; each entry is
     * an R constant, so none is null. A new figure's drawable goes at the same position as its
     * class, and the length must stay equal to that of activityClasses, now 73.
     */
    public static final Integer[] pictures = {
            R.drawable.figure_1, R.drawable.figure_2, R.drawable.figure_3, R.drawable.figure_4,
            R.drawable.figure_5, R.drawable.figure_6, R.drawable.figure_7, R.drawable.figure_8,
            R.drawable.figure_9, R.drawable.figure_10, R.drawable.figure_11, R.drawable.figure_12,
            R.drawable.figure_13, R.drawable.figure_14, R.drawable.figure_15, R.drawable.figure_16,
            R.drawable.figure_17, R.drawable.figure_18, R.drawable.figure_45, R.drawable.figure_46,
            R.drawable.figure_49, R.drawable.figure_50, R.drawable.figure_56, R.drawable.figure_55,
            R.drawable.figure_19, R.drawable.figure_20, R.drawable.figure_21, R.drawable.figure_22,
            R.drawable.figure_23, R.drawable.figure_24, R.drawable.figure_25, R.drawable.figure_26,
            R.drawable.figure_27, R.drawable.figure_28, R.drawable.figure_29, R.drawable.figure_30,
            R.drawable.figure_31, R.drawable.figure_32, R.drawable.figure_33, R.drawable.figure_34,
            R.drawable.figure_35, R.drawable.figure_36, R.drawable.figure_37, R.drawable.figure_38,
            R.drawable.figure_39, R.drawable.figure_40, R.drawable.figure_41, R.drawable.figure_42,
            R.drawable.figure_43, R.drawable.figure_44, R.drawable.figure_47, R.drawable.figure_48,
            R.drawable.figure_51, R.drawable.figure_52, R.drawable.figure_53, R.drawable.figure_54,
            R.drawable.figure_57, R.drawable.figure_58, R.drawable.figure_59, R.drawable.figure_60,
            R.drawable.figure_61, R.drawable.figure_62, R.drawable.figure_63, R.drawable.figure_64,
            R.drawable.figure_65, R.drawable.figure_66, R.drawable.figure_67, R.drawable.figure_68,
            R.drawable.figure_69, R.drawable.figure_70, R.drawable.figure_71, R.drawable.figure_72,
            R.drawable.figure_73,
    };

    /**
     * Title string ids, index for index with the other two arrays, held as int[] unlike pictures.
     * These ids are not named after tile numbers, so the match can only be checked by counting
     * positions. Index 0 holds trojkat_roznoboczny for Tile_1. Index 18 holds pierscien_kolowy,
     * shown with Tile_45_Fragments and figure_45. Index 24 holds szescian for Tile_19. The last
     * entry, solid_73 at index 72, pairs with Tile_73 and figure_73.
     */
    public static final int[] states = {
            R.string.trojkat_roznoboczny, R.string.trojkat_rownoramienny, R.string.trojkat_rownoboczny,
            R.string.trojkat_prostokatny, R.string.kwadrat, R.string.prostokat,
            R.string.rownoleglobok, R.string.trapez, R.string.wielokat_foremny,
            R.string.wielokat, R.string.kolo, R.string.wycinek_pierscienia,
            R.string.wycinek_kolowy, R.string.odcinek_kola, R.string.elipsa,
            R.string.odcinek_elipsy, R.string.parabola, R.string.funkcja_kwadratowa,
            R.string.pierscien_kolowy, R.string.twierdzenie_talesa, R.string.deltoid,
            R.string.katy_i_trygonometria, R.string.romb, R.string.okrag_wpisany_i_opisany,
            R.string.szescian, R.string.prostopadloscian, R.string.graniastoslup_prosty,
            R.string.graniastoslup_pochyly, R.string.walec_prosty, R.string.walec_pochyly,
            R.string.ostroslup_prosty, R.string.ostroslup_sciety_prosty, R.string.stozek_prosty,
            R.string.stozek_pochyly, R.string.stozek_sciety_prosty, R.string.stozek_sciety_pochyly,
            R.string.stozek_eliptyczny, R.string.stozek_eliptyczny_sciety, R.string.kula,
            R.string.wycinek_kuli, R.string.odcinek_kuli, R.string.warstwa_kulista,
            R.string.elipsoida, R.string.paraboloida_obrotowa, R.string.torus,
            R.string.toroid, R.string.pryzmatoid, R.string.pryzma,
            R.string.odcinek_cylindra, R.string.rura_cylindryczna, R.string.walec_sciety,
            R.string.rura_prostokatna, R.string.graniastoslup_prawidlowy, R.string.ostroslup_prawidlowy,
            R.string.walec_eliptyczny, R.string.spherical_wedge, R.string.czworoscian_foremny,
            R.string.osmioscian_foremny, R.string.dwunastoscian_foremny, R.string.dwudziestoscian_foremny,
            R.string.beczka, R.string.klin, R.string.spirala_archimedesa,
            R.string.l_shape, R.string.t_shape, R.string._2t_shape,
            R.string.six_lengths_shape, R.string.figure_68, R.string.half_disc,
            R.string.figure_70, R.string.semicircle_two_chords, R.string.cut_corner_rectangle,
            R.string.solid_73,
    };
}
