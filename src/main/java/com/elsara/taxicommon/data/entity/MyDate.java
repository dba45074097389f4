/*
 * Compares a year, month and day by value, so two instances with the same three fields are equal
 * and hash alike.
 */
package com.elsara.taxicommon.data.entity;

/**
 * 年月日（month从1开始），按值比较
 */
public class MyDate {

    public int year;
    public int month;
    public int day;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyDate)) {
            return false;
        }
        MyDate other = (MyDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Folds the three fields into one number; dates that are equal under equals always give
        // the same hash.
        return (year * 12 + month) * 31 + day;
    }
}
