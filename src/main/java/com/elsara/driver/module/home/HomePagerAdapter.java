/*
 * Supplies the three home tabs to a ViewPager: MyFrg, HomeFragment and MoreFrg at positions 0 to
 * 2, with titles taken from TITLES by position.
 */
package com.elsara.driver.module.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynemex.base.BaseFragment;
import com.elsara.driver.module.more.MoreFrg;
import com.elsara.driver.module.my.MyFrg;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Its length sets getCount, so adding a tab needs a title here and a matching case in getItem
     * at the same index.
     */
    private static final String[] TITLES = {"我", "畅行约车", "更多"};

    public HomePagerAdapter(FragmentManager childFm) {
        super(childFm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyFrg();
                break;
            case 1:
                fragment = new HomeFragment();
                break;
            case 2:
                fragment = new MoreFrg();
                break;
            default:
                new Error("错误");
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
