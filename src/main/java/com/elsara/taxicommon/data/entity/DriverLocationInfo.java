/*
 * Declares no fields, so any JSON parsed into it keeps no data.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 附近司机位置（乘客端使用，司机端不读取任何字段）
 */
public class DriverLocationInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
