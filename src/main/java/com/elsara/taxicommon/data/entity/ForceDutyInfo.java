/*
 * Carries the server's reply when a check-in or check-out has to be forced: the name and plate of
 * the driver holding the vehicle, plus a ready-made message. All three are plain strings with no
 * derived values, and each may be null if the reply omits it.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 强制签到/签退：占用车辆的司机姓名、车牌，以及提示语（含姓名和车牌）
 */
public class ForceDutyInfo implements Serializable {
    private static final long serialVersionUID = 7336090541736284190L;

    private String name;
    private String plateNum;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
