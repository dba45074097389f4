/*
 * Three int constants, FIRST to THIRD, holding the consecutive values 0, 1 and 2.
 */
package com.elsara.taxicommon.data;

public interface CodeConstants {

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
}
