/*
 * Binds an activity's clear, calculate and clip toolbar icons to their actions, each preceded by a
 * short press animation. Clear empties every EditText under the same layouts InputCollector reads,
 * with the same null checks, and skips the mass layout while it is hidden. Calculate constructs a
 * Calculator for the activity, and clip shows a saved-data dialog through a new
 * MainScreenController. The constructor looks up and wires all views at once, so the activity's
 * layout must already be set.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ToolbarController {
    private final Activity activity;

    public ToolbarController(Activity activity) {
        this.activity = activity;

        defaultFocus = activity.findViewById(R.id.default_focus);
        rlLayout = activity.findViewById(R.id.rl);
        layout1 = activity.findViewById(R.id.default_focus1);
        layout2 = activity.findViewById(R.id.default_focus2);
        rlMassLayout = activity.findViewById(R.id.rl_mass);

        // The three icons are used without null checks, so the layout must contain all of them.
        ImageView clrAll = activity.findViewById(R.id.clrall);
        ImageView calcBtn = activity.findViewById(R.id.calc);
        ImageView clip = activity.findViewById(R.id.clip);

        clrAll.setOnClickListener(this::onClearClick);
        calcBtn.setOnClickListener(this::onCalcClick);
        clip.setOnClickListener(this::onClipClick);
    }

    /**
     * Looked up in the constructor; only defaultFocus is used without a null check.
     */
    private final LinearLayout defaultFocus, layout1, layout2;
    private final RelativeLayout rlLayout, rlMassLayout;

    @SuppressLint("ClickableViewAccessibility")
    private void animatePress(final ImageView view) {
        // The filter is saved before tinting, so the restore 200 ms later returns the icon to its
        // earlier colour as well as its full size.
        final ColorFilter originalFilter = view.getColorFilter();
        view.animate().scaleY(0.9f).scaleX(0.9f);
        view.setColorFilter(Color.parseColor("#e99a13"));

        view.postDelayed(() -> {
            view.animate().scaleY(1f).scaleX(1f);
            view.setColorFilter(originalFilter);
        }, 200);
    }

    private void clearEditTexts(ViewGroup parent) {
        for (int i = 0, anInt = parent.getChildCount(); i < anInt; i++) {
            View child = parent.getChildAt(i);
            // Recurses so inputs at any depth are reached; EditText is not a ViewGroup, so both
            // checks act independently.
            if (child instanceof ViewGroup) {
                clearEditTexts((ViewGroup) child);
            }
            if (child instanceof EditText) {
                ((EditText) child).getText().clear();
            }
        }
    }

    private void onClearClick(View view) {
        ImageView clrAll = (ImageView) view;
        animatePress(clrAll);
        clearAllInputs();
    }

    private void onCalcClick(View view) {
        ImageView calcBtn = (ImageView) view;
        animatePress(calcBtn);
        // The Calculator is only constructed; the instance is not kept.
        new Calculator(activity);
    }

    private void onClipClick(View view) {
        ImageView clip = (ImageView) view;
        animatePress(clip);

        // A fresh controller and a fresh EditText are created on every click, and the dialog is
        // shown at once.
        MainScreenController mainScreenController = new MainScreenController(activity);
        mainScreenController.createSavedDataDialog(new EditText(activity)).show();
    }

    private void clearAllInputs() {
        clearEditTexts(defaultFocus);
        if (rlLayout != null) clearEditTexts(rlLayout);
        if (layout1 != null) clearEditTexts(layout1);
        if (layout2 != null) clearEditTexts(layout2);
        // A hidden mass layout keeps its text, just as InputCollector.collectAll skips it.
        if (rlMassLayout != null && rlMassLayout.getVisibility() == View.VISIBLE) {
            clearEditTexts(rlMassLayout);
        }
    }
}
