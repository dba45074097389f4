/*
 * First-run guide screen that shows four prebuilt pages in a ViewPager with an indicator kept in
 * step by a page listener. The views are inflated once into a list, and the adapter only attaches
 * and detaches them. The start button on the last page opens HomeAty, stores "first-open" as
 * "false" through SdkInitializer, and finishes without a transition.
 */
package com.elsara.driver.module.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.util.SdkInitializer;
import com.cynemex.base.widget.Indicator;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseActivity {
    @Bind(R.id.guide_viewpage)
    ViewPager mGuideViewpage;
    @Bind(R.id.guide_indicator)
    Indicator mGuideIndicator;
    private List<View> mGuideViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        // The list must be filled before setAdapter, since getCount reads its size.
        mGuideViews = new ArrayList<>();

        mGuideViews.add(createGuidePage(R.layout.lay_guide_1, R.drawable.driver_guide1));
        mGuideViews.add(createGuidePage(R.layout.lay_guide_2, R.drawable.driver_guide2));
        mGuideViews.add(createGuidePage(R.layout.lay_guide_3, R.drawable.driver_guide3));
        mGuideViews.add(createGuidePage(R.layout.lay_guide_4, R.drawable.driver_guide4));

        mGuideViewpage.setAdapter(mPagerAdapter);
        mGuideIndicator.setCount(mGuideViews.size());
        mGuideViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional offset so the indicator moves with the finger, not only on
                // page change.
                mGuideIndicator.scrollTo(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mGuideIndicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Pages are reused from mGuideViews. instantiateItem attaches the prebuilt view and returns
     * that same view as the key, which is why isViewFromObject compares by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mGuideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mGuideViews.get(position));
            return mGuideViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so it can be attached again when paged
            // back to.
            container.removeView(mGuideViews.get(position));
        }
    };

    // 创建介绍页
    private View createGuidePage(@LayoutRes int layoutID, @DrawableRes int bg) {
        // The pager is passed only for layout params. attachToRoot is false because the adapter
        // attaches pages itself.
        View view = getLayoutInflater().inflate(layoutID, mGuideViewpage, false);
        ImageView guide = (ImageView) view.findViewById(R.id.img_guide);
        // Only the fourth layout has the start button wired; the other pages have no click
        // handling.
        if (layoutID == R.layout.lay_guide_4) {
            View startView = view.findViewById(R.id.guide_start);
            startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuideAty.this, HomeAty.class);
                    startActivity(intent);
                    // 记录App是否首次打开
                    SdkInitializer.getInstance().save("first-open", "false");
                    // 无过渡动画
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }

        // Glide loads the drawable resource id into the page's image.
        Glide.with(this).load(Integer.valueOf(bg)).into(guide);
        return view;
    }

}
