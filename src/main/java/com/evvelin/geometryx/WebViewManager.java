/*
 * Configures the activity's formula WebView with JavaScript on, no zoom controls and a transparent
 * background. It then loads the URL from the given string resource and blocks focus and clicks.
 */
package com.evvelin.geometryx;

import android.app.Activity;
import android.webkit.WebView;

public class WebViewManager {

    public WebViewManager (Activity activity, int url) {

        WebView wv = activity.findViewById(R.id.formula_page);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.setBackgroundColor(0);       //transparent background
        wv.loadUrl(activity.getString(url));
        wv.setFocusable(false);
        wv.setFocusableInTouchMode(false);
        wv.setClickable(false);
    }
}
