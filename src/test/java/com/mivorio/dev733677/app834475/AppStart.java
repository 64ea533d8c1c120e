/*
 * Runs one Robolectric-hosted method through JUnitCore from main, so the launcher screen can be
 * started and inspected outside a test run. The method finds the launcher activity through the
 * package manager and takes it through its lifecycle. It then drains the main looper while
 * thumbnail loads finish, and prints the title and a line for each laid-out grid cell. The exit
 * status is 0 only when that method threw nothing.
 */
package com.mivorio.dev733677.app834475;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the host: the launcher activity that the
 * manifest names, then prints what its screen shows. Not a test; the README's start command runs it.
 */
public class AppStart {

    public static void main(String[] args) {
        // Request.method runs just Host.start, with RobolectricTestRunner supplying the Android
        // environment and the app's resources.
        Result result = new JUnitCore().run(Request.method(Host.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Failures are printed to stderr first; any failure gives exit status 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class name comes from the manifest's launcher entry, so whatever screen the
            // manifest marks as the launcher is the one started.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, resume and visible, as a real launch does.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
            // The thumbnails load off the main thread; let them arrive.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Screen: " + activity.getTitle());
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                String shown = "nothing yet";
                if (thumbnail.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
                    // Samples the centre pixel. Masking with 0xFFFFFF drops the alpha byte, so
                    // opaque pure green prints as #00FF00.
                    shown = String.format("a %dx%d photo, colour #%06X", bitmap.getWidth(), bitmap.getHeight(),
                            bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
                }
                // Only laid-out children are listed, so fewer lines than the adapter's item count
                // can appear.
                System.out.println("Thumbnail " + (i + 1) + " of " + grid.getAdapter().getItemCount() + ": " + shown);
            }
        }
    }
}
