/*
 * Checks both share routes. The index shares a content URI served from its assets, while the
 * viewer shares a copy with a read grant. Each route must start a chooser titled Share using,
 * wrapping an ACTION_SEND whose stream opens to the photo's exact bytes. The last test makes the
 * copy impossible and expects nothing to start.
 */
package com.mivorio.dev733677.app834475;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        Gallery.freshStart();
    }

    /** The shared intent inside the chooser; its stream opens to the shared bytes. */
    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static byte[] open(Intent send) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening through the app's ContentResolver goes through whichever provider serves the
        // URI, so the provider's own read path is tested.
        return Gallery.bytes(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream));
    }

    @Test
    public void indexSharesThePhotoFromItsAssets() throws Exception {
        Photogallery_1596380273_3429f055f5 index = IndexScreenTest.open();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // The item is found by group id and passed straight to the screen's context-item handler,
        // as the window would pass it.
        index.onContextItemSelected(Gallery.longPressItem(grid.getChildAt(1), 3));

        Intent send = shared(shadowOf(index).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        assertArrayEquals(Gallery.photo("photo2.jpg"), open(send));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The resolver asks the provider, whose getType guesses from the .jpg extension.
        assertEquals("image/jpeg", index.getContentResolver().getType(stream));
    }

    @Test
    public void viewerSharesACopyThroughTheFileProvider() throws Exception {
        Photogallery_1596380273_3429f055f5_Content viewer = ViewerScreenTest.open(1);

        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = shared(shadowOf(viewer).getNextStartedActivity());
        // Without this grant, the receiving app could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Gallery.photo("photo2.jpg"), open(send));
    }

    @Test
    public void viewerSharesNothingWhenTheCopyFails() throws Exception {
        Photogallery_1596380273_3429f055f5_Content viewer = ViewerScreenTest.open(1);
        File files = viewer.getFilesDir();
        // A plain file where the files directory was makes any copy into that directory fail.
        assertTrue(files.delete() && files.createNewFile());

        // Both entry points are tried, the long-press item and then the options item, and neither
        // may start an activity.
        viewer.onContextItemSelected(Gallery.longPressItem(ViewerScreenTest.page(viewer, 1).findViewById(R.id.photo), 3));
        shadowOf(viewer).clickMenuItem(R.id.share);

        // null means no chooser was started by either attempt.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
