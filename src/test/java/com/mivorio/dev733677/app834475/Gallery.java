/*
 * Helpers shared by the screen tests. freshStart makes AsyncTask work run inline and clears the
 * ImageCache singleton, so each test sees loads complete as soon as the looper idles. bytes and
 * photo read whole assets for exact comparisons. longPressItem builds a view's context menu as a
 * long-press would and picks one item by group id.
 */
package com.mivorio.dev733677.app834475;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the photos' bytes, a long-press menu as the window builds it, and the
 * main thread run until it is idle.
 */
final class Gallery {
    /**
     * Asset folder of the photos; the trailing slash lets a file name be appended directly.
     */
    static final String DIR = "Photogallery_1596380273_3429f055f5/gallery_0/";

    /** Photos load at once, into a cache that each test starts empty. */
    static void freshStart() {
        // Runnable::run does each task's background work on the calling thread, so only the posted
        // onPostExecute waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the static field makes the next getInstance build a new, empty cache; this
        // depends on the field being named instance.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
    }

    static void idle() {
        // Runs everything due within the next second of looper time, which covers posted task
        // results and short fades.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] photo(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        return bytes(context.getAssets().open(DIR + name));
    }

    /** The long-press menu of the view, as the window builds it; the item of that group. */
    static MenuItem longPressItem(View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu lets the view, its listener and its parent chain fill the menu, as a
        // long-press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // A group with no item fails the test at this point.
        throw new AssertionError("no item in group " + group);
    }
}
