/*
 * Counts the gallery's photos as the length of the string array resource that lists their files.
 */
package com.mivorio.dev733677.app834475;

import android.content.Context;

/**
 * Facts about the gallery that the resources hold.
 */
final class GalleryInfo {
    private GalleryInfo() {
    }

    static int getPhotoCount(Context context) {
        return context.getResources().getStringArray(R.array.Photogallery_1596380273_3429f055f5_photo_files).length;
    }
}
