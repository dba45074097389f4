/*
 * Formats millisecond durations and timestamps into Chinese display strings and converts between
 * `Calendar` and the year/month/day holder `MyDate`. Relative day labels ("今天", "明天", "后天") come
 * from building today and the next two days with `getThreeDays` on a fresh `Calendar`. Those days
 * are compared through `MyDate.equals` with the target date from `toMyDate`. Every timestamp is
 * read through `Calendar.getInstance`, so results follow the device's default time zone.
 */
package com.elsara.taxicommon.util;

import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.data.entity.MyDate;

import java.util.Calendar;

/**
 * 所有的时间相关
 */
public class TimeUtil {

    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    /**
     * An int product of 3,600,000; `formatDuration` compares its long argument against these
     * constants.
     */
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final int MILLIS_PER_TEN_MINUTES = 10 * MILLIS_PER_MINUTE;

    /**
     * 返回展示的持续时间
     *
     * @param milliSeconds 毫秒时长
     * @return 展示字符串 显示为分钟/秒钟（eg，50分钟，3小时）
     */
    public static String formatDuration(long milliSeconds) {
        // Picks one unit by size: under 1 s gives "0分钟", under a minute gives seconds, under an
        // hour gives minutes, and anything longer gives hours plus leftover minutes. For example,
        // 45,000 gives "45秒钟", 5,400,000 gives "1小时30分钟" and 7,200,000 gives "2小时". Negative input
        // is below 1000 and gives "0分钟".
        StringBuilder sb = new StringBuilder();
        if (milliSeconds < MILLIS_PER_SECOND) {
            sb.append("0分钟");
        } else if (milliSeconds < MILLIS_PER_MINUTE) {
            // The `% 60` changes nothing here, because the quotient is already below 60.
            sb.append((int) (milliSeconds / MILLIS_PER_SECOND % 60));
            sb.append("秒钟");
        } else if (milliSeconds < MILLIS_PER_HOUR) {
            sb.append((int) (milliSeconds / MILLIS_PER_MINUTE % 60));
            sb.append("分钟");
        } else {
            // There is no day unit, so 90,000,000 ms gives "25小时".
            sb.append((int) (milliSeconds / MILLIS_PER_HOUR));
            sb.append("小时");
            int minute = (int) (milliSeconds / MILLIS_PER_MINUTE % 60);
            if (minute > 0) {
                sb.append(minute);
                sb.append("分钟");
            }
        }
        return sb.toString();
    }

    /**
     * 返回输入毫秒时间的展示（日-时-分）
     */
    public static String formatDateTime(long milliSeconds) {
        return formatDateTimeWithMode(milliSeconds, 0);
    }

    /**
     * 毫秒时间转化为展示日期
     *
     * @param milliSeconds milliSeconds 毫秒时长
     * @param mode         显示模式 0表示日期和时间都显示 1表示只显示日期 2表示只显示XX:XX
     * @return 格式化后的字符串，日期显示为"今天/明天/后天/X月X日"，时间显示为"HH:mm"
     */
    public static String formatDateTimeWithMode(long milliSeconds, int mode) {
        // Mode 2 skips the date label, mode 1 returns right after it, and any other value
        // (including unknown modes) gives the label, a space and the time.
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        if (mode != 2) {
            // `getThreeDays` moves the calendar two days ahead, so the `setTimeInMillis` on the
            // next line must come after it to point the calendar back at the target.
            MyDate[] days = getThreeDays(calendar);
            calendar.setTimeInMillis(milliSeconds);
            MyDate target = toMyDate(calendar);
            // Dates outside the three-day window, past days included, fall back to the month/day
            // form, for example "3月5日".
            if (days[0].equals(target)) {
                sb.append("今天");
            } else if (days[1].equals(target)) {
                sb.append("明天");
            } else if (days[2].equals(target)) {
                sb.append("后天");
            } else {
                sb.append(target.month).append("月").append(target.day).append("日");
            }
        } else {
            calendar.setTimeInMillis(milliSeconds);
        }
        if (mode == 1) {
            return sb.toString();
        } else if (mode == 2) {
        } else {
            sb.append(" ");
        }

        // Hour and minute are zero-padded: tomorrow at 14:05 in mode 0 gives "明天 14:05", and 9:05
        // in mode 2 gives "09:05".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10)
            sb.append("0");
        sb.append(hour);
        sb.append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10)
            sb.append("0");
        return sb.append(minute).toString();
    }

    /**
     * String formatRelativeDateTime() 展示形式为：今天8点30分
     */
    public static String formatRelativeDateTime(long milliSeconds) {
        // Has no padding and no space between the date and the time: today at 8:05 gives "今天8点5分".
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        MyDate[] days = getThreeDays(calendar);
        calendar.setTimeInMillis(milliSeconds);
        MyDate target = toMyDate(calendar);
        if (days[0].equals(target)) {
            sb.append("今天");
        } else if (days[1].equals(target)) {
            sb.append("明天");
        } else if (days[2].equals(target)) {
            sb.append("后天");
        } else {
            sb.append(target.month).append("月").append(target.day).append("日");
        }
        return sb.append(calendar.get(Calendar.HOUR_OF_DAY)).append("点").append(calendar.get(Calendar.MINUTE)).append("分").toString();
    }

    /**
     * @return 今天与明天（包含日月年） 填充到MyDate数组中
     */
    private static MyDate[] getTodayAndTomorrow(Calendar calendar) {
        // Moves the passed calendar one day ahead as a side effect.
        MyDate[] result = new MyDate[2];
        MyDate today = toMyDate(calendar);
        calendar.add(Calendar.DATE, 1);
        MyDate tomorrow = toMyDate(calendar);
        result[0] = today;
        result[1] = tomorrow;
        return result;
    }

    /**
     * @return 今天、明天、后天（包含日月年） 填充到MyDate数组中
     */
    private static MyDate[] getThreeDays(Calendar calendar) {
        // Adding `Calendar.DATE` rolls over months and years, so Dec 31 yields Jan 1 and Jan 2 of
        // the next year. The calendar is left two days ahead.
        MyDate[] result = new MyDate[3];
        MyDate today = toMyDate(calendar);
        calendar.add(Calendar.DATE, 1);
        MyDate tomorrow = toMyDate(calendar);
        calendar.add(Calendar.DATE, 1);
        MyDate thirdDay = toMyDate(calendar);
        result[0] = today;
        result[1] = tomorrow;
        result[2] = thirdDay;
        return result;
    }

    /**
     * 根据时间戳返回时间，返回形式为[HH:mm] 如 12:21
     *
     * @param time     毫秒时间戳
     * @param is24Hour 为true时 00:00 返回 24:00
     * @return 返回形式为[HH:mm] 如 12:21
     */
    public static String formatTimeOfDay(long time, boolean is24Hour) {
        // A time of exactly "00:00" becomes "24:00" when `is24Hour` is true, so midnight can show
        // as the end of a day; 00:30 stays "00:30".
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        String result = sb.toString();

        if (result.equals("00:00") && is24Hour) {
            return "24:00";
        } else {
            return result;
        }
    }

    /**
     * @return 日历转化为 年月日 的集合
     */
    public static MyDate toMyDate(Calendar calendar) {
        MyDate value = new MyDate();
        value.year = calendar.get(Calendar.YEAR);
        // `Calendar.MONTH` is 0-based, so adding 1 gives 1–12, and `formatDateWithWeekday`
        // subtracts it again.
        value.month = calendar.get(Calendar.MONTH) + 1;
        value.day = calendar.get(Calendar.DATE);
        return value;
    }

    /**
     * @return 返回距离今天指定天数的日期（可以是负数）[把日期封装到MyDate中]
     */
    public static MyDate getDateAfterDays(int days) {
        // A negative count moves backwards: -1 gives yesterday. The fields are filled the same way
        // as in `toMyDate`.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        MyDate value = new MyDate();
        value.year = calendar.get(Calendar.YEAR);
        value.month = calendar.get(Calendar.MONTH) + 1;
        value.day = calendar.get(Calendar.DATE);
        return value;
    }

    /**
     * @return 某一天带星期 如 4月1日 周五
     */
    public static String formatDateWithWeekday(MyDate date) {
        // Only year, month, day and hour are written over a current-time `Calendar`; `DAY_OF_WEEK`
        // is recomputed from them when it is read.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date.year);
        calendar.set(Calendar.MONTH, date.month - 1);
        calendar.set(Calendar.DATE, date.day);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        return date.month + "月" + date.day + "日 " + getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 日历星期序号转换成对应的汉语详情 如 周一
     */
    private static String getWeekdayName(int weekdayNumber) {
        String result;
        // `Calendar.DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday; any other value logs an
        // error and returns a placeholder.
        switch (weekdayNumber) {
            case 1:
                result = "周日";
                break;
            case 2:
                result = "周一";
                break;
            case 3:
                result = "周二";
                break;
            case 4:
                result = "周三";
                break;
            case 5:
                result = "周四";
                break;
            case 6:
                result = "周五";
                break;
            case 7:
                result = "周六";
                break;
            default:
                Logger.error("MyTimeUtil --- 出现异常");
                result = "周几";
                break;
        }
        return result;
    }

    /**
     * @return 返回给定剩余时间的展示（分:秒，不含小时）  用于计时 如 05:30
     */
    public static String formatCountdown(long leftMilliSeconds) {
        StringBuilder sb = new StringBuilder();
        // Whole hours are dropped: 3,930,000 ms is 3930 s, which `% 3600` turns into 330 s, giving
        // "05:30".
        int leftSeconds = (int) (leftMilliSeconds / MILLIS_PER_SECOND);
        int leftSecondsInOneHour = leftSeconds % 3600;
        int minutes = leftSecondsInOneHour / 60;
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        int leftSeconds_next = leftSecondsInOneHour % 60;
        if (leftSeconds_next < 10) {
            sb.append("0");
        }
        sb.append(leftSeconds_next);
        return sb.toString();
    }


    /**
     * @return 返回一个普通的日历显示 padZero为false 格式为 11月1日  padZero为 true时候格式为 11月01日
     */
    public static String formatMonthDayPadded(Calendar calendar, boolean padZero) {
        // Both forms end with a trailing space; March 5 gives "03月05日 " when padded and "3月5日 "
        // when not.
        StringBuilder sb = new StringBuilder();
        int month = calendar.get(Calendar.MONTH) + 1;
        if (padZero && month < 10) {
            sb.append("0");
        }
        sb.append(month).append("月");
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (padZero && day < 10) {
            sb.append("0");
        }
        sb.append(day).append("日 ");
        return sb.toString();
    }

    /**
     * 不补0的月日展示
     */
    public static String formatMonthDay(Calendar calendar) {
        // The `+` operators run left to right, so MONTH + 1 is added as ints before any text is
        // appended; October gives "10月", not "91月".
        return calendar.get(Calendar.MONTH)+1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 ";
    }
}
