/*
 * Reads a platform boolean resource by name to tell whether this device can set wallpapers.
 */
package com.mivorio.dev733677.app834475;

import android.content.res.Resources;

/**
 * What this device supports.
 */
final class DeviceSupport {
    private DeviceSupport() {
    }

    /**
     * True when the device runs no wallpaper service (the platform's config_enableWallpaperService
     * is off, as on some TV and watch builds), so wallpapers are off.
     */
    static boolean isWallpaperRestricted() {
        Resources system = Resources.getSystem();
        // getIdentifier gives 0 when the device has no such resource, and then the device counts
        // as unrestricted.
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
