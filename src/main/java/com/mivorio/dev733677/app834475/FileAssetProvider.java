/*
 * Serves the app's assets read-only through content URIs. The URI path, without its leading slash,
 * is the asset path. getType guesses a MIME type from that path's file name, and openAssetFile
 * returns the asset's descriptor. Every write call throws, and queries return no cursor.
 */
package com.mivorio.dev733677.app834475;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Read-only provider of the app's assets: content://&lt;authority&gt;/&lt;asset path&gt; opens that
 * asset. The index shares its photos through it.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to set up: each open reaches the assets through the context.
        return true;
    }

    private static String assetPath(Uri uri) {
        return uri.getPath().substring(1);
    }

    @Override
    public String getType(Uri uri) {
        // Goes by the extension alone: a.jpg gives image/jpeg, and an unknown extension gives
        // null.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Any mode other than exactly r, such as w or rw, is refused before the asset is touched.
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Read-only: " + uri);
        }
        try {
            // openFd throws IOException for a missing asset or one stored compressed in the
            // package. That exception becomes the FileNotFoundException this method may throw.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }
}
