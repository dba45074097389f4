/*
 * Supplies pager pages from the fragment list given at construction: getItem returns the fragment
 * at a position and getCount returns the list size. The list is kept by reference, so later
 * changes to it change what the adapter reports.
 */
package com.elsara.driver.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MessagePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MessagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The position must be from 0 to size minus 1, or List.get throws.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
