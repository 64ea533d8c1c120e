/*
 * Runs in two halves. doInBackground opens and decodes the asset on a worker thread. onPostExecute
 * then runs on the main thread, caches the result, and sets it on the view if the tag check
 * passes.
 */
package com.mivorio.dev733677.app834475;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread and puts it into the ImageCache. It shows the photo
 * only while the view's tag still holds its path, so a recycled view never shows another photo.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // The view supplies both the resources and, later, the context, so the task needs nothing
        // else.
        Resources resources = imageView.getResources();
        try {
            InputStream in = resources.getAssets().open(path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it cannot decode; that case, like an
                // IOException, ends with nothing cached.
                return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
            } finally {
                // Closed in finally, so a failed decode does not leave the stream open.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageCache.getInstance(imageView.getContext()).put(path, drawable);
        // The photo is cached before this check, so a view that has since moved to another path
        // still leaves the cache filled.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
