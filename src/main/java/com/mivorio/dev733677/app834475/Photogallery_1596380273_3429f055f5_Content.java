/*
 * Shows the photos packaged as app assets in a swipeable pager, one PhotoViewerFragment per page,
 * with menu actions to share the current photo, set it as wallpaper or toggle captions. File
 * names, titles and captions come from three parallel string arrays, and getPhotoPath and the
 * adapter build the same asset path from the file array. The captionsVisible flag is shared state:
 * it is saved across recreation, passed to each new fragment and pushed to live fragments through
 * the adapter's weak references. Setting a wallpaper first needs storage write permission, and a
 * registered receiver reports success when the system announces the change.
 */
package com.mivorio.dev733677.app834475;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1596380273_3429f055f5_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares it. Here it is only consulted by
     * shouldShowAds.
     */
    private static ActivityHelper sharedHelper = new ActivityHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int startIndex = -1;
    /**
     * While true, onCreate opens on the page named by the index_position extra instead of the
     * first page.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Computed once when the activity is constructed. It gates the options item, the context item
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before an asset is streamed into WallpaperManager and cleared on failure or by
     * WallpaperChangeReceiver. Only wallpaper changes started here therefore produce the success
     * toast.
     */
    private boolean wallpaperChangePending = false;
    /**
     * This initial copy of captionsEnabled is overwritten in onCreate, either from the saved
     * bundle or again from captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * setAsWallpaper sets this to 2 before requesting permission, and onRequestPermissionsResult
     * tests the literal 2. The two values must stay equal or a granted permission never applies
     * the wallpaper.
     */
    private int permissionRequestCode;
    private ImageCache imageCache = null;

    @Override
    protected final boolean shouldShowAds() {
        return sharedHelper.isEnabled(this, "none");
    }

    /**
     * Swaps each unpinned detail theme for its pinned counterpart and passes every other theme
     * through. For example, DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage.
     */
    @Override
    public final int getThemeResId() {
        int themeId = super.getThemeResId();

        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1596380273_3429f055f5_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean showsActionBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle(R.string.Photogallery_1596380273_3429f055f5_activity_title);

        // Caption state is settled before the adapter exists, because getItem hands
        // captionsVisible to every fragment it creates. A saved bundle without the key defaults to
        // visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        // Registered for the activity's whole lifetime and unregistered in onDestroy. Registering
        // it a second time without unregistering would leak the receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current density and uses it as the gap between pages.
        // At density 2.0 the gap is 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        // An index of -1 means there was no extra, and the pager stays on page 0. Passing false to
        // setCurrentItem jumps to the page without a scroll animation.
        if (restoreIndexFromIntent) {
            int index = -1;
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();

            if (extras != null) {
                index = extras.getInt("index_position", index);

                if (index != -1) {
                    this.pager.setCurrentItem(index, false);
                }
            }
        }

        // The banner is loaded into contentAdLayout. reloadAds repeats the same call, so both stay
        // in step if the placement changes.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Copies the asset into the app's private files directory under a new name made of the current
     * time in milliseconds plus the original extension. It then exposes the copy through the
     * FileProvider authority packageName + ".provider", with a read grant. It returns null when
     * sharing is off, when the index has no path, or when any step of the copy throws.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            File file;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String pathToFile = getPhotoPath(index);

            if (pathToFile != "") {
                // The extension keeps its dot, so a photo ending in ".png" is copied to a file
                // such as <millis>.png.
                String extension = pathToFile.substring(pathToFile.lastIndexOf("."));
                String name = Long.toString(System.currentTimeMillis());
                String fullName = name + extension;
                file = new File(getFilesDir(), fullName);

                try {
                    InputStream in = getAssets().open(pathToFile);
                    byte[] buffer = new byte[1024];
                    int read;

                    FileOutputStream fos = new FileOutputStream(file);
                    // Copies in 1 KB chunks and stops once read returns 0 or -1.
                    while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    fos.close();
                    in.close();
                    // The authority string must match the provider declared for this package, or
                    // getUriForFile throws and the method returns null.
                    Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. A null from
     * createShareIntent passes through, so every caller checks for null before startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent intent = createShareIntent(index);

            if (intent != null) {
                String dialogTitle = this.getString(R.string.share_using);
                intent = Intent.createChooser(intent, dialogTitle);
                return intent;
            }
        }

        return null;
    }

    /**
     * Returns an empty string for an index outside the array or an empty entry. Otherwise it joins
     * the folder prefix, "/gallery_0/" and the entry, so index 2 holding "c.jpg" gives
     * "Photogallery_1596380273_3429f055f5/gallery_0/c.jpg". getItem builds the same path, and the
     * two must stay in step.
     */
    private String getPhotoPath(int index) {
        String[] paths = getResources().getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_files);

        if (index < 0 || index >= paths.length || paths[index] == "") {
            return "";
        }

        return "Photogallery_1596380273_3429f055f5" + "/gallery_0" + "/" + paths[index];
    }

    /**
     * Positions outside the adapter are ignored. instantiateItem returns the fragment that already
     * exists for the position, or creates one, and in both cases it refreshes the adapter's weak
     * reference for that position.
     */
    private void updateFragmentState(int position, boolean captionsVisible, boolean animate) {
        if (position < 0 || position >= pagerAdapter.getCount())
            return;

        Object item = pagerAdapter.instantiateItem(pager, position);

        if (item != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) item;
            fragment.setCaptionsVisible(captionsVisible, animate);
        }
    }

    /**
     * Both the page being left and the one sliding in are updated, so a page coming into view
     * already matches the current caption state. A position + 1 past the last page is dropped by
     * the bounds check.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears the pager's currentPageState before the newly selected page gets the current caption
     * state, without animation.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.currentPageState = null;

        updateFragmentState(position, captionsVisible, false);
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * The share item is added in code rather than inflated, and is always shown as an action with
     * the share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // The share item uses R.id.share, which onOptionsItemSelected matches to open the share
        // chooser for the current page.
        if (shareEnabled) {
            MenuItem shareAction = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareAction != null) {
                shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareAction != null) {
                    shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareAction.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The captions toggle flips the shared flag and animates only the current page. Every other
     * live fragment switches without animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                int index = pager.getCurrentItem();
                Intent shareIntent = createShareChooser(index);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            case R.id.captions:
                // Flipping the shared flag first means that pages created later also read the new
                // value in getItem.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                updateFragmentState(position, captionsVisible, true);

                // update state of other fragments.
                {
                    int count = pagerAdapter.getCount();
                    int i;
                    PhotoViewerFragment fragment;
                    // Walks the positions 0 to count - 1 in fragmentRefs. A missing key, a cleared
                    // reference or a fragment that has already been collected yields null and is
                    // skipped.
                    for (i = 0; i < count; i++) {
                        fragment = null;
                        WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                        if (fragmentRef != null) {
                            fragment = (PhotoViewerFragment) fragmentRef.get();
                        }

                        if (i != position && fragment != null) {
                            fragment.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With permission granted, the wallpaper is applied to the current page at once. Otherwise a
     * rationale dialog or a direct request is shown, and the wallpaper is applied later in
     * onRequestPermissionsResult if the user grants access.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener positiveButtonAction = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int whichButton) {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1596380273_3429f055f5_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                String message = getString(R.string.file_save_permission_request);
                showRationaleDialog(message, positiveButtonAction);
            } else {
                // Uses the literal 2 that onRequestPermissionsResult expects, the same value as
                // permissionRequestCode.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            int position = pager.getCurrentItem();
            applyWallpaper(position);
        }
    }

    /**
     * The same listener is attached to both buttons. It requests permission only for
     * BUTTON_POSITIVE, so Cancel just dismisses the dialog.
     */
    private void showRationaleDialog(String message, DialogInterface.OnClickListener positiveButtonAction) {
        new android.support.v7.app.AlertDialog.Builder(Photogallery_1596380273_3429f055f5_Content.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveButtonAction)
                .setNegativeButton(android.R.string.cancel, positiveButtonAction)
                .create()
                .show();
    }

    /**
     * Only request code 2, the storage request for the wallpaper, is handled here. A grant applies
     * the wallpaper to whatever page is current when the result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int position = pager.getCurrentItem();
                applyWallpaper(position);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Items are told apart by group id alone: group 1 is wallpaper and group 3 is share. All items
     * use item id 0, so onContextItemSelected switches on getGroupId.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Handles the context menu actions for the page shown when the menu was chosen. The feature
     * flags are checked again before acting.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;

                // This item group is consumed and reports as handled, but it does nothing.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Goes through setWallpaperViaIntent on Gingerbread or newer, or when WallpaperSupport prefers
     * the set-as chooser. Otherwise it streams the asset straight into WallpaperManager, and an
     * IOException shows the failure toast.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled)
            return;

        // Because of the GINGERBREAD check, the direct-stream branch runs only on older releases,
        // and only when no chooser is preferred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersSetAsChooser()) {
            setWallpaperViaIntent(position);
        } else {
            String pathToFile = getPhotoPath(position);

            if (pathToFile != "") {
                try {
                    // Set before the wallpaper changes, so the wallpaper-changed broadcast that
                    // follows finds it true and shows success.
                    wallpaperChangePending = true;

                    InputStream stream = getResources().getAssets().open(pathToFile);

                    WallpaperManager wm = WallpaperManager.getInstance(Photogallery_1596380273_3429f055f5_Content.this);
                    wm.setStream(stream);
                    stream.close();
                } catch (IOException e) {
                    wallpaperChangePending = false;
                    Toast.makeText(Photogallery_1596380273_3429f055f5_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset into the public pictures folder, finds or creates its MediaStore entry, and
     * offers an ACTION_ATTACH_DATA chooser with read and write grants. It returns early when the
     * feature is off, the page has no path or no MediaStore uri is found. If no activity handles
     * the chooser, it falls back to the system wallpaper picker or to streaming the asset
     * directly.
     */
    private void setWallpaperViaIntent(int position) {
        if (!wallpaperEnabled)
            return;

        String pathToFile = getPhotoPath(position);

        if ("".equals(pathToFile))
            return;

        // Passing true names the copy "wallpaper" plus the asset's extension, numbered by
        // uniqueFileName if that name is taken.
        Uri wallpaperUri = saveWallpaperFile(position, wallpaperEnabled);
        Uri mediaStoreUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
        // A null uri here means the saved file could not be found or registered, so nothing is
        // launched.
        if (mediaStoreUri == null)
            return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaStoreUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // The chooser is started as a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException anf) {
            // Used only when no activity accepts the chooser.
            if (WallpaperSupport.hasWallpaperPicker()) {
                WallpaperSupport.openWallpaperPicker(Photogallery_1596380273_3429f055f5_Content.this);
            } else {
                try {
                    try {
                        wallpaperChangePending = true;

                        InputStream stream = getResources().getAssets().open(pathToFile);

                        WallpaperManager wm = WallpaperManager.getInstance(Photogallery_1596380273_3429f055f5_Content.this);
                        wm.setStream(stream);
                        stream.close();
                    } catch (IOException e2) {
                        wallpaperChangePending = false;
                        Toast.makeText(Photogallery_1596380273_3429f055f5_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    /**
     * Looks for an image row whose DATA column equals the file's absolute path and turns its id
     * into a content uri. For example, id 57 gives EXTERNAL_CONTENT_URI with "/57" appended. With
     * no row, it inserts a new row holding only the path and returns the uri that insert gives
     * back.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The first matching row wins, and any later duplicates are ignored.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
            cursor.close();
            return mediaUri;
        } else {
            if (cursor != null)
                cursor.close();
            // With no row and no file on disk there is nothing to register, so the caller receives
            // null.
            if (!file.exists())
                return null;

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private Uri saveWallpaperFile(int position, boolean forWallpaper) {
        String pathToFile = getPhotoPath(position);
        Uri uri = null;

        if (pathToFile != "") {
            uri = Uri.parse(pathToFile);
            if (uri != null) {
                String lastSegment = uri.getLastPathSegment();
                String fileName;
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                // For a wallpaper copy the base name is fixed, so successive saves become
                // wallpaper.jpg, wallpaper1.jpg and so on.
                if (forWallpaper) {
                    fileName = "wallpaper";

                    if (lastSegment != null && !"".equals(lastSegment)) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        fileName = lastSegment;
                    } else {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File galleryFolder;

                // Froyo and newer use the platform's public pictures directory. Older releases
                // build the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blue Wallpapers HD");
                } else {
                    galleryFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Wallpapers HD");
                }

                if (!galleryFolder.exists()) {
                    galleryFolder.mkdirs();
                }

                String photoPath = galleryFolder.getAbsolutePath();
                if (photoPath != null) {
                    photoPath = uniqueFileName(photoPath, fileName, extension);
                }

                Uri photoUri = photoPath == null ? null : Uri.parse(photoPath);
                File file = photoUri == null ? null : new File(photoUri.getPath());

                if (file != null) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed in the package,
                        // and that exception lands in the catch below.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(pathToFile);
                        copyStream(descriptor, file);

                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and can be found in MediaStore.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is deleted, but the uri is still returned, so callers
                        // must cope with a missing file.
                        file.delete();
                        Toast.makeText(Photogallery_1596380273_3429f055f5_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned even when the copy failed. getMediaStoreUri then finds no row and no
                // file and yields null.
                return photoUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String path, String base, String extension) {
        String name = base + extension;
        File file = new File(path, name);
        int count = 0;
        while (file.exists()) {
            name = base + (++count) + extension;
            file = new File(path, name);
        }

        path = "file://" + path + File.separator + name;
        return path;
    }

    /**
     * Copies through buffered streams in 8 KB chunks until read returns -1. A read or write error
     * is logged and rethrown, and both streams are still closed in the finally block.
     */
    private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // A failure while closing is also rethrown. If an earlier exception is already in
            // flight, this one replaces it.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Stores the caption flag under "CaptionState", the same key onCreate and
     * onRestoreInstanceState read, each defaulting to true.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Runs after onStart and reapplies the same saved value onCreate has already read.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Provides one page per entry in the photo file array. FragmentStatePagerAdapter destroys
     * pages that move off screen and keeps their saved state, so live fragments can be reached
     * only through fragmentRefs.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by position let the activity reach live fragments without keeping
         * destroyed ones in memory. Keys stay in the map after their reference is cleared.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_files).length;
        }

        /**
         * Titles and captions are read at the same index as the file, so both arrays need an entry
         * at every file index or this throws.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources == null) {
                return null;
            }

            String[] photoFiles = resources.getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_captions);

            // The path built here must match getPhotoPath, because sharing and wallpaper use that
            // method for the page this fragment shows.
            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                String path = "Photogallery_1596380273_3429f055f5" + "/gallery_0";
                path += "/" + (photoFiles[position]);

                Fragment f = PhotoViewerFragment.newInstance(path,
                        photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                return f;
            }

            return null;
        }

        /**
         * Clears the reference so the activity stops reaching a destroyed fragment. The key
         * remains, and readers treat a cleared reference as absent.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * The superclass returns the existing fragment for the position or creates one through
         * getItem. Any old reference is cleared and replaced with one to this result.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);

            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;

                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragmentRef = new WeakReference<Fragment>(fragment);
                fragmentRefs.put(position, fragmentRef);
            }

            return result;
        }
    }

    /**
     * Shows the success toast and clears the pending flag only when this activity started the
     * change. Wallpaper changes made elsewhere produce no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }
}
