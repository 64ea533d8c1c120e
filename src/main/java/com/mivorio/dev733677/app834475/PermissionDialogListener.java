package com.mivorio.dev733677.app834475;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Click handler for the storage-permission rationale dialog.
 */
final class PermissionDialogListener implements DialogInterface.OnClickListener {

	final Photogallery_1596380273_3429f055f5 activity;
	PermissionDialogListener(Photogallery_1596380273_3429f055f5 act) {
		activity = act; 
	}
	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 *
	 * @param dialog
	 *            The dialog that received the click.
	 * @param which
	 *            The button that was clicked (ex.
	 *            {@link DialogInterface#BUTTON_POSITIVE}) or the position
	 *            of the item clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// request the storage permission
		if (which == DialogInterface.BUTTON_POSITIVE) {
	        // Only the positive button requests, using the activity's stored code so the result
	        // reaches its wallpaper branch. Any other button leaves the wallpaper unchanged.
	        ActivityCompat.requestPermissions(activity,	
	        		new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
	        		activity.permissionRequestCode);
		}
		
	}
};
