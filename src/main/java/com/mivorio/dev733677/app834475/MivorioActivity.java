/*
 * Screen subclasses supply their theme, layout, title and action-bar choice through overridable
 * methods, and onCreate applies them in a fixed order. ActivityHelper decides from a network name
 * whether ads are on.
 */
package com.mivorio.dev733677.app834475;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the gallery's screens. When a screen is created it applies what the screen gives: its
 * theme, its layout, its title and whether it shows the action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an ad network is on. "none" names no network, so ads stay off.
     */
    public static class ActivityHelper {
        public boolean isEnabled(Context context, String network) {
            // null, an empty string and none all mean off; any other non-empty name means on.
            return network != null && network.length() > 0 && !"none".equals(network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getThemeResId starts from the theme the manifest gives; a screen may swap it.
        setTheme(getThemeResId());
        // setTheme has to come before super.onCreate so the theme is in force when the window and
        // action bar are made.
        super.onCreate(savedInstanceState);
        inflateLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null and is left alone; otherwise the bar is hidden,
        // not removed, for screens that opt out.
        if (actionBar != null && !showsActionBar()) {
            actionBar.hide();
        }
    }

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected abstract String getScreenName();

    protected abstract boolean shouldShowAds();

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean showsActionBar() {
        return true;
    }

    protected void setupTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Each screen reloads its own ad container after calling this.
     */
    public void reloadAds() {
    }
}
