/*
 * Holds decoded photos in one process-wide LRU cache, weighed in bytes and built on the first
 * getInstance. loadDrawable returns a hit, or else starts the caller's ImageLoadTask, which fills
 * the cache through put.
 */
package com.mivorio.dev733677.app834475;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded photos, keyed by asset path. It takes an eighth of the
 * memory the app may use.
 */
final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Weighs each entry in bytes, so the limit counts bytes rather than entries; a
                // 1000x800 ARGB_8888 bitmap weighs 3,200,000.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass is in megabytes, so a class of 64 gives 64*1024*1024/8 = 8,388,608
            // bytes.
            instance = new ImageCache(am.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Gives the cached photo at once, or starts the task that loads it and gives null.
     */
    BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // The task runs only on a miss; on a hit it stays pending and is dropped.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
