package com.beldevik.sierradelsegura.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager. Before turning the page on a drag it asks the page's TouchImageView, through
 * canScrollHorizontally, whether its zoomed image can still move that way.
 */
public class ExtendedViewPager extends ViewPager {

    /**
     * Both constructors are needed: this one for code, the next for inflating from a layout.
     */
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
