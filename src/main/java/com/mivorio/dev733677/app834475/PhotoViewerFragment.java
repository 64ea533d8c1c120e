/*
 * Builds one viewer page from its arguments bundle: the title and caption texts, the caption
 * panel's visibility, and the photo. The photo comes from the shared ImageCache, or is loaded by
 * an ImageLoadTask keyed on the view's tag. The arguments outlive recreation, but the cache and
 * panel fields do not, so onCreateView fetches the cache again when it is missing.
 */
package com.mivorio.dev733677.app834475;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo from the assets with its title and caption. The captions part
 * can be hidden; its state is kept in the arguments, so it survives recreation.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the bundle holds all the page state that must last.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // A plain field rather than an argument, so a recreated fragment finds null here.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the pager adds the page view itself.
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        // Kept for setCaptionsVisible; it stays null until the view is made.
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the FragmentManager was not handed the cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(PATH);
        // Tagging before loadDrawable lets the ImageLoadTask check, when it finishes, that this
        // view still wants this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // With the cached photo already shown, clearing the tag makes any load task still
            // pending for this view leave it alone.
            photo.setTag(null);
        }
        // A long-press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the captions part, fading it when animate is set. A page whose view is not
     * made yet shows the state when it is.
     */
    public void setCaptionsVisible(final boolean visible, boolean animate) {
        // Written even when there is no view, so a page made later, or recreated, reads the new
        // state in onCreateView.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Cancelling a running fade stops its end action, which would otherwise hide the panel
        // after this call.
        panel.animate().cancel();
        // Resetting alpha means a fade that was cut short does not leave the panel half
        // transparent.
        panel.setAlpha(1f);
        if (!animate) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            // Starting at 0 with the panel already visible gives a fade-in to full alpha.
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(1f);
        } else {
            // ViewCompat: View's withEndAction needs API 16, and the app runs from 14.
            ViewCompat.animate(panel).alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                    // Restored once the panel is gone, so a later show without animation appears
                    // fully opaque.
                    panel.setAlpha(1f);
                }
            });
        }
    }
}
