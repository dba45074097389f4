/*
 * Declares no fields, so any JSON parsed into it keeps no data.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 乘客资料（乘客端使用，司机端不读取任何字段）
 */
public class Passenger implements Serializable {
    private static final long serialVersionUID = 1L;
}
