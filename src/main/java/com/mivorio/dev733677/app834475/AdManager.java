/*
 * Sets a screen's ad container to visible or gone, based on the activity's shouldShowAds answer.
 * Nothing is loaded into the container.
 */
package com.mivorio.dev733677.app834475;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for an ad service: the app has no ad network, so there is no ad to load. A screen
 * whose ads are off keeps its ad container out of sight.
 */
final class AdManager {
    private AdManager() {
    }

    static void loadBanner(MivorioActivity activity, LinearLayout container, AdConfig.Placement placement) {
        // A null container is skipped, so a screen without one needs no check before calling.
        if (container != null) {
            container.setVisibility(activity.shouldShowAds() ? View.VISIBLE : View.GONE);
        }
    }
}
