package com.mivorio.dev733677.app834475;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives content URIs for the app's files through the support library's FileProvider.
 */
final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
