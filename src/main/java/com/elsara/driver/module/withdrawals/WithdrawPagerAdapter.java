/*
 * Pages a fixed list of ready-made views in a ViewPager. Each view serves as its own page key:
 * instantiateItem adds it to the container and returns it, and isViewFromObject compares by
 * identity.
 */
package com.elsara.driver.module.withdrawals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WithdrawPagerAdapter extends PagerAdapter {

    /**
     * The empty list is replaced by the constructor argument; that list is kept by reference, so
     * later changes to it alter getCount.
     */
    private List<View> pages = new ArrayList<>();

    public WithdrawPagerAdapter(List<View> pages) {
        this.pages = pages;
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added and returned, matching the identity check in isViewFromObject.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position rather than taken from object; for this adapter the
        // two are the same view.
        container.removeView(pages.get(position));
        super.destroyItem(container, position, object);
    }
}
