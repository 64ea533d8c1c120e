/*
 * Robolectric tests for "set as wallpaper" on photo 1, run from both the index grid's context menu
 * and the viewer's menu. The action must copy the photo into a public Pictures folder, ask the
 * media scanner to scan the copy, and offer it through a "Set as" chooser. Other tests cover the
 * storage-permission flow, the wallpaper picker used when no chooser resolves, and setting the
 * photo directly on old SDKs. onIndex or onViewer must run before choose, because they fill the
 * shared screen and choose fields. LegacyMediaStore, registered in setUp, hands out the content
 * URIs for the copies.
 */
package com.mivorio.dev733677.app834475;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Used both to grant or deny the permission and as the permissions argument sent back to
     * onRequestPermissionsResult.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the copies are expected to land. Only onEachScreen empties it.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blue Wallpapers HD");
    /**
     * The activity under test, whose started activities and permission requests the assertions
     * read.
     */
    private Activity screen;
    /** "Set as wallpaper" on photo 1, as a user picks it on the screen. */
    private Runnable choose;

    @Before
    public void setUp() {
        Gallery.freshStart();
        // Granted by default so that choose copies at once; the permission test denies it again
        // itself.
        shadowOf(app).grantPermissions(WRITE);
        // A new provider is registered for every test, so its list of files starts empty.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    /**
     * Stands in for the device's media store as it serves an app with legacy storage (the
     * manifest asks for it): rows name their file in _data. Robolectric's own refuses _data.
     */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * A row's _ID is its position in this list plus one, so query and insert agree on ids.
         */
        private final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only args[0], the file path, is matched; the uri and selection are ignored and args
            // must not be null. After inserting "/a.jpg" then "/b.jpg", a query for "/b.jpg" gives
            // _ID 2. An unknown path gives an empty cursor.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            if (files.contains(args[0])) {
                rows.addRow(new Object[]{files.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Duplicates are appended again, and query keeps answering with the first one's id.
            files.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void onIndex() {
        final Photogallery_1596380273_3429f055f5 index = IndexScreenTest.open();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        screen = index;
        // The lambda keeps index and grid so it can rerun the long press on the first grid cell
        // and then select context item 1.
        choose = () -> index.onContextItemSelected(Gallery.longPressItem(grid.getChildAt(0), 1));
    }

    private void onViewer() {
        final Photogallery_1596380273_3429f055f5_Content viewer = ViewerScreenTest.open(0);
        screen = viewer;
        choose = () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    }

    private void onEachScreen(Runnable check) {
        for (Runnable open : new Runnable[]{this::onIndex, this::onViewer}) {
            // Leftovers from the previous screen are removed so each screen's first copy is again
            // named wallpaper.jpg. assertTrue fails the test if a file cannot be deleted.
            for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
                assertTrue(old.delete());
            }
            open.run();
            check.run();
        }
    }

    @Test
    public void indexSetsThePhotoThroughTheSetAsChooser() throws Exception {
        onIndex();
        setsThroughTheChooser();
    }

    @Test
    public void viewerSetsThePhotoThroughTheSetAsChooser() throws Exception {
        onViewer();
        setsThroughTheChooser();
    }

    private void setsThroughTheChooser() throws Exception {
        choose.run();
        assertCopiedAndOffered("wallpaper.jpg");
        // The first copy is kept, so the second copy must get a new name: wallpaper1.jpg.
        choose.run();
        assertCopiedAndOffered("wallpaper1.jpg");
    }

    private void assertCopiedAndOffered(String name) throws Exception {
        File copy = new File(folder, name);
        assertArrayEquals(Gallery.photo("photo1.jpg"), Gallery.bytes(new FileInputStream(copy)));
        // The scan request must be the latest broadcast, so it was sent after this copy was
        // written.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both bits must be set: with only read set, flags & grants equals the read bit alone and
        // differs from grants.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void storagePermissionIsAskedForFirst() {
        shadowOf(app).denyPermissions(WRITE);
        onEachScreen(() -> {
            ShadowActivity shadow = shadowOf(screen);
            choose.run();
            // The request is made without copying anything. Its code, 2, is the same one fed back
            // to onRequestPermissionsResult below.
            assertEquals(2, shadow.getLastRequestedPermission().requestCode);
            // The folder may not exist yet, and that counts as empty.
            assertFalse(folder.exists() && folder.list().length > 0);

            screen.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
            assertFalse(folder.exists() && folder.list().length > 0);
            // A granted result alone makes the copy, with no second choose.
            screen.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(new File(folder, "wallpaper.jpg").exists());

            // With a rationale due, a dialog asks first: only its positive button requests.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
            ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
            choose.run();
            clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
            // The same request object means the negative button asked for nothing.
            assertSame(before, shadow.getLastRequestedPermission());
            choose.run();
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(2, shadow.getLastRequestedPermission().requestCode);
            assertFalse(before == shadow.getLastRequestedPermission());
            // Reset so that the next screen's first choose requests directly instead of showing
            // the dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], false);
        });
    }

    private static void clickLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was never shown would make the click meaningless, so this is checked
        // first.
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        Gallery.idle();
    }

    @Test
    public void withoutAChooserThePickerOpensOrThePhotoIsSetDirectly() {
        // From here on, startActivity fails for any intent that no registered activity resolves.
        // The picker below is the only one added.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("wallpaper.picker", "wallpaper.picker.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit startActivity resolution needs CATEGORY_DEFAULT, so the filter must carry it.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        int sdk = Build.VERSION.SDK_INT;
        onEachScreen(() -> {
            choose.run();
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());

            // A change that the screen did not start shows nothing.
            int toasts = ShadowToast.shownToastCount();
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Gallery.idle();
            assertEquals(toasts, ShadowToast.shownToastCount());

            // Before KitKat there is no picker that takes a photo: the photo is set directly.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
            try {
                choose.run();
            } finally {
                // Restored in finally so that the next screen and later tests see the real SDK
                // even if choose throws.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // Two changes but only one toast: the screen reacts once to the change it started
            // itself.
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Gallery.idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        });
    }
}
