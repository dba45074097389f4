/*
 * Page-change listener contract for a ViewPager: attach to a pager, select a page, forward changes
 * to another listener, bind a position count and refresh.
 */
package com.cynemex.base.widget.banner;

import android.support.v4.view.ViewPager;

public interface BannerController extends ViewPager.OnPageChangeListener{
    void setViewPager(ViewPager pager);

    void setCurrentItem(int i);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    void bindPosition(ViewPager pager, int length);

    void refresh();
}
