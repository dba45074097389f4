/*
 * Serializable wrapper, not an ApiResponse, holding one MsgArriveInfo as data; MsgBaseBean parses
 * arrival payloads into MsgArriveInfo directly.
 */
package com.elsara.taxicommon.data.bean;

import com.elsara.taxicommon.data.entity.MsgArriveInfo;

import java.io.Serializable;

public class MsgArriveBean implements Serializable{
    private static final long serialVersionUID = -3834757566579314520L;

    private MsgArriveInfo data;

    public MsgArriveInfo getData() {
        return data;
    }

    public void setData(MsgArriveInfo data) {
        this.data = data;
    }
}
