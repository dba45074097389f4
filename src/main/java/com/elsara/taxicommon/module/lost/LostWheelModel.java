/*
 * Supplies a wheel picker with two columns, the last seven dates and three parts of the day, and
 * turns the chosen indexes back into text or a time. All dates are counted from one timestamp
 * taken at construction. That keeps the labels and getDayMillis consistent even if the picker
 * stays open past midnight.
 */
package com.elsara.taxicommon.module.lost;

import com.cynemex.base.util.TimeFormatUtils;
import com.elsara.taxicommon.view.WheelAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 失物招领
 */
public class LostWheelModel implements WheelAty.WheelDataSource {

    private List<String> weekDays = new ArrayList<>(7);
    private List<String> periods = new ArrayList<>(3);
    private long baseTime;
    private int initialDayIndex;
    private int initialPeriodIndex;

    private final static long ONE_DAY_MILLIS = 86400000L; //一天的毫秒数

    public LostWheelModel(){
        this(0, 0);
    }

    public LostWheelModel(int dayIndex, int periodIndex){
        initialDayIndex = dayIndex;
        initialPeriodIndex = periodIndex;

        baseTime = System.currentTimeMillis();
        // Index 0 is today and index 6 is six days earlier.
        for (int i = 0; i < 7; i++){
            weekDays.add(TimeFormatUtils.formatDate(baseTime - i * ONE_DAY_MILLIS));
        }

        periods.add("上午");
        periods.add("下午");
        periods.add("晚上");
    }

    @Override
    public boolean onItemSelected(int column, int selectedIndex) {
        return false;
    }

    @Override
    public WheelAty.Column getColumn(int column, int selectedIndex) {
        // Column indexes other than 0 and 1 return null. The selectedIndex argument is ignored,
        // and each column starts at the index given to the constructor.
        WheelAty.Column wheelColumn = null;
        if (column == 0) {
            wheelColumn = new WheelAty.Column(weekDays, initialDayIndex);
        }else if (column == 1){
            wheelColumn = new WheelAty.Column(periods, initialPeriodIndex);
        }
        return wheelColumn;
    }

    public String getText(int dayIndex, int periodIndex){
        return weekDays.get(dayIndex) + " " + periods.get(periodIndex);
    }

    public long getDayMillis(int dayIndex){
        // Subtracts whole days from the construction time, so index 2 gives baseTime - 172800000.
        // The time of day is kept, not reset to midnight.
        return baseTime - dayIndex * ONE_DAY_MILLIS;
    }

    public String getPeriod(int periodIndex){
        return periods.get(periodIndex);
    }
}
