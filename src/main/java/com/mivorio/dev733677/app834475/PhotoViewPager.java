/*
 * A ViewPager with one extra field for the shown page's state. Both constructors only pass
 * through, so paging works as in a plain ViewPager.
 */
package com.mivorio.dev733677.app834475;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * State of the page on show; the viewer drops it when another page is selected.
     */
    Object currentPageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
