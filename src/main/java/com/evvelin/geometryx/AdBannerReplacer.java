/*
 * Empty class whose constructor accepts a host Activity and keeps nothing.
 */
package com.evvelin.geometryx;

import android.app.Activity;

public class AdBannerReplacer {

    public AdBannerReplacer(Activity mHostActivity) {}

}
