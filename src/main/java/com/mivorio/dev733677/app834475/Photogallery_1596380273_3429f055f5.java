/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open one, share it, or
 * use it as wallpaper from a long-press context menu. onCreate sizes square cells from the display
 * and attaches a PhotoAdapter, whose view holders send taps to openPhoto and build the context
 * menu handled in onContextItemSelected. A wallpaper choice first passes a storage-permission
 * check, keeping the position in pendingPosition, then reaches applyWallpaper. That either streams
 * the asset to WallpaperManager or copies it into the public Pictures folder, registers it with
 * MediaStore and offers an ACTION_ATTACH_DATA chooser. wallpaperPending is shared with
 * WallpaperReceiver, so the success toast only follows a direct WallpaperManager.setStream call.
 */
package com.mivorio.dev733677.app834475;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1596380273_3429f055f5 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Request code for the storage permission; PermissionDialogListener reads it, so it is set to
	 * 2 before the rationale dialog appears and the answer lands in case 2 of
	 * onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	@Override
    protected final boolean shouldShowAds() {
        // Passes the shared static helper the key "none"; the base class uses the result to decide
        // whether ads appear.
        return activityHelper.isEnabled(this, "none"); 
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
        setContentView(R.layout.photo_index_main);
    }
    
    /**
     * -1 means not counted yet; onCreate fills it once from GalleryInfo.
     */
    int photoCount = -1;
    private int selectedPosition = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    
	/**
	 * Photo index waiting to become wallpaper, kept across the asynchronous permission request so
	 * onRequestPermissionsResult can still use it.
	 */
	private int pendingPosition; 
	/**
	 * True only between a direct setStream call and the next wallpaper-changed broadcast;
	 * WallpaperReceiver reads and clears it, and a failed set clears it at once.
	 */
	private boolean wallpaperPending = false;
    /**
     * Static and evaluated once per class load; the static PhotoViewHolder also reads it to decide
     * which context menu items exist.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperRestricted();	
	private static boolean shareEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();	

    private int thumbnailSize = 0;
    private int columnCount = 0;
    
    /**
     * 1 gives a spaced grid; any other value gives a single-column list.
     */
    private int layoutType = 1;
    
    /**
     * Set up the photo grid and listen for wallpaper changes.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState); 
     
        // The receiver fires on every wallpaper change, not just ones started here; onDestroy must
        // unregister it or the registration outlives the activity.
        IntentFilter wp = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, wp);
    
        if (photoCount == -1)
        {
        	photoCount = GalleryInfo.getPhotoCount(this);
        }
        
        setupTitle(R.string.Photogallery_1596380273_3429f055f5_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        
	        // Cells aim for a third of the shorter side. On a 1080x1920 display: min(360, 640) =
	        // 360, and 1080 / 360 = 3 columns.
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3); 
	        columnCount = display.getWidth() / thumbnailSize;
	        // Rounds the column count up when the width is not an exact multiple. In landscape
	        // 1920x1080 the size is 360, 1920 / 360 = 5, but 5.33 > 5, so there are 6 columns.
	        if (columnCount < (((double)display.getWidth()) / thumbnailSize))
	        {
	        	columnCount++;
	        }
	        // Shrinks cells so the columns fill the width: 1920 / 6 = 320 in the landscape
	        // example, or 1080 / 3 = 360 in portrait.
	        thumbnailSize = display.getWidth() / columnCount;
	        
	        recyclerView.setHasFixedSize(true); 
	        
	        switch(layoutType)
	        {
	        	case 1:
	        		layoutManager = new GridLayoutManager(this, columnCount);
	        		break;
	        	case 0:
	        	default:
	        		layoutManager = new LinearLayoutManager(this);
	        		break;
	        }
	        
	        recyclerView.setLayoutManager(layoutManager);
	        // The activity doubles as the PhotoClickListener, so taps on any cell come back to
	        // openPhoto.
	        photoAdapter = new PhotoAdapter(this, thumbnailSize, this); 
	        if (layoutType == 1)
	        	recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
	        recyclerView.setAdapter(photoAdapter);
        }	

        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// unregister the wallpaper-changed listener
		this.unregisterReceiver(this.wallpaperReceiver);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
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

	@Override
	public final void reloadAds() {
		super.reloadAds();
		// Reloads the content banner after the base reload, with the same call onCreate makes.
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) { 
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 wallpaper, 2 nothing, 3 share.
        int index = item.getItemId();
        // An id of -1 means the holder had no adapter position; such items go to the base class
        // unhandled.
        if (index != -1) { 
            switch (item.getGroupId()) { 
	            case 1:
	            	if (wallpaperEnabled) {
	        			// Set before any dialog, so PermissionDialogListener requests with the
	        			// code that onRequestPermissionsResult handles.
	        			permissionRequestCode = 2;
	        	    	// Saved now because the permission answer arrives later in a separate
	        	    	// callback.
	        	    	pendingPosition = index;
	        	    	if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
	        	                != PackageManager.PERMISSION_GRANTED) {

	        	        	// Shows the rationale dialog first when the system says so. Both
	        	        	// buttons share the listener, but only OK actually requests the
	        	        	// permission.
	        	        	if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        	        		String message = getString(R.string.file_save_permission_request);
	        	        		PermissionDialogListener listener = new PermissionDialogListener(this);
	        	        		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
	        	        		builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
	        	        		builder.create().show();
	        	        	}
	        	        	else {
	        	        		ActivityCompat.requestPermissions(this,	
	        	        				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
	        	        				2);
	        	        	}
	        	    	}
	        	    	else {
							// Permission already granted, so the wallpaper is applied straight
							// away.
							applyWallpaper(pendingPosition);
	        	    	}
	                }
	                break; 
	            case 2:
	                break;
	            case 3: 
	            	if (shareEnabled)
	            	{
		                Intent shareIntent = null;
		            	if (shareEnabled)
		            	{
		            		shareIntent = new Intent(Intent.ACTION_SEND);
		            	    shareIntent.setType("image/jpeg");

	        	        	// Asset-relative path of the photo, appended to the provider's content
	        	        	// URI so the receiving app can read the asset through
	        	        	// FileAssetProvider.
	        	        	String path = getPhotoPath(index);
	        	        	if (path != "")
	        	        	{
	        	        		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev733677.app834475.provider.FileAssetProvider/" + path));
	        	        		shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	        	        	}
	        	        	else
	        	        	{
	        	        		// With no path, no intent is started.
	        	        		shareIntent = null;
	        	        	}
		            	}
		            	
					    if (shareIntent != null)
					    {
							startActivity(shareIntent);
					    }
	            	}
	                break; 
	            default:
	            	return super.onContextItemSelected(item);
            } 
            // Returns true so the menu system treats handled items as consumed.
            return true; 
        } 
        return super.onContextItemSelected(item); 
    } 
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

    			// Granted: applies the position saved before the request. A denial or empty result
    			// does nothing.
    			applyWallpaper(pendingPosition);
            } 
            break;
        }

        default: {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
	/**
	 * Indexes the photo_files array by adapter position; an index beyond its length throws. For an
	 * entry "a.jpg" the result is "Photogallery_1596380273_3429f055f5/gallery_0/a.jpg".
	 */
	private String getPhotoPath(int photoIndex) {
		Resources resources = getResources();
		String[] photoPaths = resources.getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_files);
		String photoFile = photoPaths[photoIndex];
		if (photoFile != "")
		{
			return "Photogallery_1596380273_3429f055f5/gallery_0/" + photoFile;
		}
		return "";
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void applyWallpaper(int position)
	{
		if (wallpaperEnabled) {
			// older devices set the wallpaper directly unless the "set as" chooser is preferred
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersSetAsChooser())
			{
				String wallpaperFile = getPhotoPath(position);
				if (wallpaperFile != "") 
			    {
			        try {
			        	wallpaperPending = true; // flag that we're waiting for the wallpaper to change
				        InputStream is = getResources().getAssets().open(wallpaperFile);
						// setStream changes the wallpaper, which triggers the broadcast that
						// WallpaperReceiver turns into the success toast.
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
			            }
			        catch (IOException e) {
						// Cleared so a later unrelated wallpaper change does not show the success
						// toast.
						wallpaperPending = false; // waiting for wallpaper to change failed
			            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show(); 
			        }
			    }   
			}
			else {
				setAsImage(position);
			}
		}
	}
	
	private void setAsImage(int position) {
		if (wallpaperEnabled) {
			String path = getPhotoPath(position);
			if (path != "") {
				
				Uri file = copyToPictures(position, wallpaperEnabled); 
				// Other apps receive a MediaStore content URI for the copy rather than its file
				// path.
				final Uri uri = getMediaUri(this, new File(file.getPath())); // use shared media URI
				if (uri != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the app picked in the chooser read and write the shared image.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title)); 
					// Needed for the chooser to start as a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// no chooser available: open the wallpaper picker if possible, else set the wallpaper directly
						if (WallpaperSupport.hasWallpaperPicker())	{
							// Fallback when no app handles ACTION_ATTACH_DATA: the system
							// wallpaper picker if available, otherwise the same direct setStream
							// path that applyWallpaper uses.
							WallpaperSupport.openWallpaperPicker(this);
						}
						else {
							try {
								if (path != "") {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(path);
										WallpaperManager.getInstance(this).setStream(is);
										is.close();
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// intentionally blank
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID. If there is no row but the file exists, it inserts a row holding
	 * only DATA and returns the new URI; otherwise it returns null. The cursor is closed in every
	 * case.
	 */
	private static Uri getMediaUri(final Context context, final File file) {
		  final String path = file.getAbsolutePath();
		  final Cursor cursor = context.getContentResolver().query(
		    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
		    MediaStore.Images.Media.DATA + "=? ", new String[] {path}, null);
		  Uri result = null;
		  if (cursor != null && cursor.moveToFirst()) {
		    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		    result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		  } else if (file.exists()) {
		    final ContentValues values = new ContentValues();
		    values.put(MediaStore.Images.Media.DATA, path);
		    result = context.getContentResolver().insert(
		      MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		  } 
		  if (cursor != null) {
		    cursor.close();
		  }
		  return result;
		} 
	
	private Uri copyToPictures(int position, boolean isWallpaper) {
		String path = getPhotoPath(position);
		Uri intentUri = null;
		if (path != "")
		{
			Uri uri = Uri.parse(path);
			if (uri != null) {
				String name = uri.getLastPathSegment();
				// The extension keeps its dot, so "a.jpg" gives ".jpg".
				String ext = name.substring(name.lastIndexOf("."));
				if (isWallpaper) {
					if (name != null && !"".equals(name)) {
						ext = name.substring(name.lastIndexOf("."));
						// Wallpaper copies are renamed "wallpaper" with the original extension, so
						// repeated copies become wallpaper.jpg, wallpaper1.jpg and so on.
						name = "wallpaper";
					}
					else {
						name = "wallpaper";
						ext = ".jpg";
					}
				}
				else {
					if (name == null || "".equals(name)) {
						name = "image";
						ext = ".jpg";
					}
				}
				// On Froyo and later the folder sits inside the public Pictures directory; before
				// that it is built from the external storage root plus "Pictures".
				final File dstDir =
						(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? 
								new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Blue Wallpapers HD") :
									new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Wallpapers HD");
			
				if (!dstDir.exists()) {
					dstDir.mkdirs();
				}
				String intentUriText = dstDir.getAbsolutePath();
				if (intentUriText != null) {
					intentUriText = uniqueFileUri(intentUriText, name, ext);
				}
	
				File intentFile = null;
				if (intentUriText != null) {
					intentUri = Uri.parse(intentUriText);
					if (intentUri != null) {
						intentFile = new File(intentUri.getPath()); 
					}       	    
				}        	 
	
				if (intentFile != null) { // copy to a temp file 
					try {
						AssetFileDescriptor fd = getResources().getAssets().openFd(path);
						Photogallery_1596380273_3429f055f5.copyAsset(fd, intentFile);
	
						// Asks the media scanner to index the new copy so it appears in
						// MediaStore.
						final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// On a failed copy the partial file is removed and the failure toast is
						// shown.
						intentFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
	
			}
		}
		// Stays null when the photo has no path.
		return intentUri;
	}
	
	private static String uniqueFileUri(String dir, String name, String ext) {
		String intentUri;
		int index = 0;
		String attempt = name + ext;
		File file = new File(dir, attempt);
		while (file.exists()) {
			index += 1;
			attempt = name + index + ext;
			file = new File(dir, attempt);
		}       
		intentUri = "file://" + dir + File.separator + attempt;
		return intentUri;
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, input
	 * before output, and closing the buffered output flushes what remains. IOExceptions are logged
	 * and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor assetFile, File saveFile) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(assetFile.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(saveFile));
			for (int count; (count = input.read(buffer)) != -1;) {
				output.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try {
				if (input != null)
				{
					input.close();
				}

				if (output != null)
				{
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	
	/**
	 * Open the "content" gallery, looked up by class name at runtime;
	 * nothing happens if that class is not present.
	 */
	@Override
	public final void openPhoto(int position) { 
		  try {
	            Class<?> clazz = Class.forName("com.mivorio.dev733677.app834475.Photogallery_1596380273_3429f055f5_Content");
	            Intent intent = new Intent(Photogallery_1596380273_3429f055f5.this, clazz);
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            // The content activity receives the tapped position as "index_position"; CLEAR_TOP
	            // removes activities above an existing instance in the task.
	            intent.putExtra("index_position", position);
	            Navigator.launch(this, intent);
		  } catch (ClassNotFoundException e) {

		  } 
	}

	@Override
	protected final boolean isHomeActivity() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
	
    /**
     * Non-static, so it can read and clear the activity's wallpaperPending and toast only for
     * changes this activity started directly.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) 
        {
			if (wallpaperPending)
			{
            	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show(); 
            	wallpaperPending = false;
			}
        } 
    }

    /**
     * Static adapter over the photo_index_files array. Because context-menu positions index
     * photo_files through getPhotoPath, the two arrays must line up entry for entry.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
            private final LayoutInflater inflater;
            private ImageCache imageCache = null;
            int thumbnailArrayId = R.array.Photogallery_1596380273_3429f055f5_photo_index_files;
            Resources resources;
            String[] fileNames;
            private int thumbnailSize;
        	private PhotoClickListener clickListener;
        
            public PhotoAdapter(Context context, int size, PhotoClickListener clickListener) {
                    this.inflater = LayoutInflater.from(context);
                    imageCache = ImageCache.getInstance(context);
                    resources = context.getResources();
                    fileNames = resources.getStringArray(thumbnailArrayId);
                    thumbnailSize = size;
                    this.clickListener = clickListener; 
            }
       
            @Override
            public final int getItemCount() { 
                    // The count comes from the thumbnail array alone.
                    return fileNames.length;
            }
            
			@Override
			public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
					int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.index_grid_entry, parent, false);
				// Every holder gets the same square size and click listener.
				return new PhotoViewHolder(view, thumbnailSize, clickListener); 
			}

			public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
                    	ImageView thumbnail = null;
                    	private PhotoClickListener clickListener;
                    	
                    	public PhotoViewHolder(View v, int thumbnailSize, PhotoClickListener clickListener) {
                            super(v);
                            this.clickListener=clickListener;
                            v.setOnClickListener(this);
                            // The context menu is attached only when wallpaper or share is
                            // enabled; both flags are static fields of the outer activity.
                            if (wallpaperEnabled || shareEnabled) {
                            	v.setOnCreateContextMenuListener(this);
                            }          
                            
                            thumbnail = v.findViewById(R.id.thumbnail);
                            if (thumbnail != null) {
                            	// Forces a square cell of the size computed in onCreate.
                            	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                            }
                        }

                        @Override
                        public final void onClick(View view) {
                            if (this.clickListener==null) 
                            {
	                            return;
                            } 
                            // getAdapterPosition returns -1 when the holder is not bound to a
                            // position; the value is passed to openPhoto unchanged.
                            int position=getAdapterPosition();
                            this.clickListener.openPhoto(position);
                        }

						@Override
						public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				            int index = getAdapterPosition();
			                menu.setHeaderTitle(R.string.photo_context_menu_title); 
			                if (wallpaperEnabled) {
			                	// Group ids 1 and 3 match the switch in onContextItemSelected, and
			                	// the item id carries the position it reads back.
			                	menu.add(1, index, 0, R.string.photo_context_menu_wallpaper); 
			                }
			                
			                if (shareEnabled) {
			                	menu.add(3, index, 0, R.string.photo_context_menu_share); 
			                }
						}
                }
                   
                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
                {
                	PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
        			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
        	        	String fileName = fileNames[position];
        				// Built with the same folder prefix as getPhotoPath, but from the
        				// thumbnail array.
        				String path = "Photogallery_1596380273_3429f055f5/gallery_0/" + fileName;
        	        	ImageLoadTask task = new ImageLoadTask (photoViewHolder.thumbnail, path);
        	        	// The path tag is set before the cache lookup. It is cleared only when a
        	        	// drawable comes back at once; otherwise the tag stays and the task handed
        	        	// to loadDrawable holds the same view and path.
        	        	photoViewHolder.thumbnail.setTag(path); 
        	        	BitmapDrawable drawable = imageCache.loadDrawable(path, task);
        	            if (drawable != null) {
        	            	photoViewHolder.thumbnail.setImageDrawable(drawable);
        	            	photoViewHolder.thumbnail.setTag(null); 
        	            }
        			}
                }
        }
}
