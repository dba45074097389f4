/*
 * Declares no fields, so an arrival push parsed into it carries no data.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 司机到达上车地点的推送（乘客端使用，司机端只解析不读取字段）
 */
public class MsgArriveInfo implements Serializable {
    private static final long serialVersionUID = -2795133104812741906L;
}
