package android.app.wallpaper;

/**
 * Host shim, not part of the app: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
 * type, which the SDK 35 android-all lacks, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
