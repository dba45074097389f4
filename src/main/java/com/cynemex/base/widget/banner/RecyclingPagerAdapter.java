/*
 * PagerAdapter that reuses page views. Views removed in destroyItem are kept in a ViewRecycler
 * keyed by position and view type, and instantiateItem hands one back to the subclass's getView as
 * convertView. Subclasses can override getViewTypeCount and getItemViewType to split views into
 * separate pools. Returning INVALID_VIEW_TYPE from getItemViewType takes a position out of
 * recycling in both directions.
 */
package com.cynemex.base.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    static final int INVALID_VIEW_TYPE = -1;
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.recycler = viewRecycler;
        // The type count is read once, during construction, so getViewTypeCount must return a
        // fixed value and cannot rely on subclass fields, which are not yet assigned while this
        // super constructor runs.
        viewRecycler.setViewTypeCount(this.getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the pager rebuilds its pages, so they are
        // available again as convertView.
        this.recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = this.getItemViewType(position);
        final View view;
        // An invalid type never gets a recycled view; getView must inflate a new one.
        if(viewType == INVALID_VIEW_TYPE){
            view = this.getView(position, null, container);
        }else{
            View convertView = this.recycler.getScrapView(position, viewType);
            view = this.getView(position, convertView, container);
        }

        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
        int itemType = this.getItemViewType(position);
        // Views of INVALID_VIEW_TYPE are dropped here rather than pooled, matching
        // instantiateItem, which never asks the recycler for them.
        if(itemType != INVALID_VIEW_TYPE) {
            this.recycler.addScrapView(view, position, itemType);
        }

    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }
}
