/*
 * Checks the index screen. It covers the title, one grid cell per photo with the right pixels and
 * hidden ads, a tap starting the viewer with the position extra, and the column count and cell
 * size at two screen widths. It also covers the cache's miss, hit and stale-view behaviour. Every
 * test starts from Gallery.freshStart, so thumbnail loads finish during the idle after setup.
 */
package com.mivorio.dev733677.app834475;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    @Before
    public void setUp() {
        Gallery.freshStart();
    }

    static Photogallery_1596380273_3429f055f5 open() {
        // setup runs the activity to resumed, and the idle after it delivers the thumbnails'
        // posted results.
        Photogallery_1596380273_3429f055f5 index = Robolectric.buildActivity(Photogallery_1596380273_3429f055f5.class).setup().get();
        Gallery.idle();
        return index;
    }

    static ImageView thumbnail(Photogallery_1596380273_3429f055f5 index, int position) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // grid is unscrolled.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void showsEachPhotoInTheGrid() throws Exception {
        Photogallery_1596380273_3429f055f5 index = open();

        assertEquals("Photo Gallery", index.getTitle().toString());
        // Three cells, one per photo, all laid out at the default screen size.
        assertEquals(3, ((RecyclerView) index.findViewById(R.id.recycler)).getChildCount());
        String[] names = {"photo1.jpg", "photo2.jpg", "photo3.jpg"};
        for (int i = 0; i < names.length; i++) {
            byte[] photo = Gallery.photo(names[i]);
            // Decoding the same asset and sampling one pixel checks that the right photo is shown
            // without comparing whole bitmaps.
            int colour = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(32, 24);
            assertEquals(colour, ((BitmapDrawable) thumbnail(index, i).getDrawable()).getBitmap().getPixel(32, 24));
        }
        // GONE means the screen's shouldShowAds answered false when AdManager ran.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Photogallery_1596380273_3429f055f5 index = open();

        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();

        // getNextStartedActivity gives the intent passed to startActivity without launching
        // anything.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1596380273_3429f055f5_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void columnsFillTheWidth() {
        // 320 px wide: a third is 106, which fits 3.02 times, so the count rounds up to 4 of 80.
        assertGrid(open(), 4, 80);
        // 1080 px wide: exactly 3 columns of 360.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        // setQualifiers affects activities created after it, so this second open sees a screen
        // 1080 px wide.
        assertGrid(open(), 3, 360);
    }

    private static void assertGrid(Photogallery_1596380273_3429f055f5 index, int columns, int size) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first cell's width equals the column size in pixels.
        assertEquals(size, thumbnail(index, 0).getLayoutParams().width);
    }

    @Test
    public void cacheGivesLoadedPhotosAndStaleViewsStayEmpty() {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        String path = Gallery.DIR + "photo3.jpg";
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        // Tagged with another path, as a recycled cell now bound to photo1 would be.
        recycled.setTag(Gallery.DIR + "photo1.jpg");

        // A miss returns null and starts the task. With inline execution the decode is already
        // done, and the idle delivers onPostExecute.
        assertNull(cache.loadDrawable(path, new ImageLoadTask(recycled, path)));
        Gallery.idle();
        // The cache now holds photo3, but the tag mismatch kept it off this view.
        assertNull(recycled.getDrawable());

        ImageLoadTask unused = new ImageLoadTask(recycled, path);
        // Now a hit: the passed task is never executed and stays PENDING, and the next call
        // returns the same object.
        BitmapDrawable hit = cache.loadDrawable(path, unused);
        assertNotNull(hit);
        assertSame(hit, cache.loadDrawable(path, new ImageLoadTask(recycled, path)));
        assertEquals(android.os.AsyncTask.Status.PENDING, unused.getStatus());
    }
}
