/*
 * Serializable wrapper with a single MsgPayInfo data field; it does not extend ApiResponse, so it
 * inherits nothing from it.
 */
package com.elsara.taxicommon.data.bean;

import com.elsara.taxicommon.data.entity.MsgPayInfo;

import java.io.Serializable;

public class MsgPayBean implements Serializable{
    private static final long serialVersionUID = 2378327040615681173L;

    private MsgPayInfo data;

    public MsgPayInfo getData() {
        return data;
    }

    public void setData(MsgPayInfo data) {
        this.data = data;
    }
}
