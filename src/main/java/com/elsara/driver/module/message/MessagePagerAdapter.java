package com.elsara.driver.module.message;

import android.support.v4.c.aa;
import android.support.v4.c.af;
import android.support.v4.c.ai;

import java.util.List;

public class MessagePagerAdapter extends ai {
    private List<aa> fragments;

    public MessagePagerAdapter(af fm, List<aa> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public aa a(int i) {
        return fragments.get(i);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
