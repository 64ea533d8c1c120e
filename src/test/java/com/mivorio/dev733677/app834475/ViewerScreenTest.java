/*
 * Checks the viewer screen. It must open at the position extra and show that page's title, caption
 * and photo with ads hidden. It must also toggle captions on every live page and keep the state
 * across recreation, fall back to the first page for a missing or negative position, and use the
 * pinned theme without action-bar overlay. Helpers start it through a controller so a test can
 * recreate it, and read page views from the pager adapter's weak fragment references.
 */
package com.mivorio.dev733677.app834475;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {

    @Before
    public void setUp() {
        Gallery.freshStart();
    }

    static ActivityController<Photogallery_1596380273_3429f055f5_Content> start(Intent intent) {
        // setup runs the activity to resumed; the idle after it lets page photos arrive.
        ActivityController<Photogallery_1596380273_3429f055f5_Content> controller =
                Robolectric.buildActivity(Photogallery_1596380273_3429f055f5_Content.class, intent).setup();
        Gallery.idle();
        return controller;
    }

    static Photogallery_1596380273_3429f055f5_Content open(int position) {
        // index_position is the same extra key the index screen puts on its intent.
        return start(new Intent().putExtra("index_position", position)).get();
    }

    /** The page view at that position, or null when it is not live. */
    static View page(Photogallery_1596380273_3429f055f5_Content viewer, int position) {
        // Fragments are held weakly, so a page the pager has let go can read as null here.
        WeakReference<android.support.v4.app.Fragment> ref = viewer.pagerAdapter.fragmentRefs.get(position);
        return ref == null || ref.get() == null ? null : ref.get().getView();
    }

    @Test
    public void opensAtTheChosenPhoto() {
        Photogallery_1596380273_3429f055f5_Content viewer = open(1);

        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // A BitmapDrawable shows the decoded asset reached the page's view.
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Photogallery_1596380273_3429f055f5_Content> controller = start(new Intent().putExtra("index_position", 1));
        Menu menu = shadowOf(controller.get()).getOptionsMenu();
        // All three items must exist, or the clicks below would test nothing.
        assertTrue(menu.findItem(R.id.captions) != null && menu.findItem(R.id.set_as_wallpaper) != null && menu.findItem(R.id.share) != null);

        // The first click hides captions, because pages start with them shown.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The idle lets the fade run out and its end action set GONE.
        Gallery.idle();
        assertCaptions(controller.get(), View.GONE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        Gallery.idle();
        assertCaptions(controller.get(), View.VISIBLE);

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Hidden once more, then recreated: the rebuilt pages must read GONE from the arguments
        // they saved.
        controller.recreate();
        Gallery.idle();
        assertCaptions(controller.get(), View.GONE);
    }

    private static void assertCaptions(Photogallery_1596380273_3429f055f5_Content viewer, int visibility) {
        int live = 0;
        for (int i = 0; i < 3; i++) {
            View page = page(viewer, i);
            if (page != null) {
                live++;
                // Each live page is checked, not only the current one, so the toggle must reach
                // every page the pager holds.
                assertEquals("page " + i, visibility, page.findViewById(R.id.caption_panel).getVisibility());
            }
        }
        // From position 1 the pager holds at least its neighbours too, so at least two pages must
        // have been checked.
        assertTrue(live >= 2);
    }

    @Test
    public void startsOnTheFirstPageWithoutAPositionAndBelowThePinnedBar() {
        // An intent without the extra opens at 0.
        assertEquals(0, start(new Intent()).get().pager.getCurrentItem());
        // A negative position is also taken as 0.
        Photogallery_1596380273_3429f055f5_Content viewer = open(-1);
        assertEquals(0, viewer.pager.getCurrentItem());

        // The manifest gives the unpinned theme; the viewer swaps in the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        TypedArray overlay = viewer.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.windowActionBarOverlay});
        // The default true makes a missing attribute fail; false means the content starts below
        // the action bar.
        assertFalse(overlay.getBoolean(0, true));
    }
}
