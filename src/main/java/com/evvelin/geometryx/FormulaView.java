/*
 * Sets up the activity's formula_page WebView to load the URL stored in string resource rid, with
 * JavaScript enabled, a transparent background, no zoom controls, and no focus or clicks.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;

public class FormulaView {

    @SuppressLint("SetJavaScriptEnabled")
    public FormulaView(Activity activity, int rid) {

        WebView webView = activity.findViewById(R.id.formula_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(activity.getString(rid));

        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setClickable(false);
    }
}
