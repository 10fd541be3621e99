package com.evvelin.geometryx;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README): builds Main, the launcher activity, and prints
 * what its first page shows. Not run by `mvn test`; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void printMainScreen() {
        Main main = FigureScreens.startMain();
        System.out.println("Page: " + ((TextView) main.findViewById(R.id.txt)).getText());
        RecyclerView grid = Main.recyclerViews.get(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.textTile)).getText());
        }
    }
}
