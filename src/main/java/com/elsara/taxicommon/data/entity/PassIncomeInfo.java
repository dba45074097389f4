/*
 * Declares no fields, so any JSON parsed into it keeps no data.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 乘客收入/余额（乘客端使用，司机端不读取任何字段）
 */
public class PassIncomeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
