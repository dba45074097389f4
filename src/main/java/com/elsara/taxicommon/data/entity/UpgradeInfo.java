/*
 * Declares no fields, so upgrade JSON parsed into it keeps no data.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 升级信息（UpgradeManager直接读取JSON，不读取本类字段）
 */
public class UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
