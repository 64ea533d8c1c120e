/*
 * Picks a wallpaper route from Build.VERSION.SDK_INT, and opens the system's set-wallpaper screen.
 */
package com.mivorio.dev733677.app834475;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Which way of setting a wallpaper this Android version offers.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * Before Eclair there is no WallpaperManager to write to, so the "set as" chooser is the way.
     */
    static boolean prefersSetAsChooser() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * From KitKat on, the system's wallpaper picker can take a photo from the gallery, where the
     * copy in Pictures is; before that it offered only built-in wallpapers.
     */
    static boolean hasWallpaperPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static void openWallpaperPicker(Activity activity) {
        // Uses startActivity rather than startActivityForResult, so no result comes back here; the
        // activity that handles ACTION_SET_WALLPAPER does the setting.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
