/*
 * Serializable holder for one MsgCancelInfo under data; MsgBaseBean parses cancel payloads into
 * MsgCancelInfo itself, without going through this class.
 */
package com.elsara.taxicommon.data.bean;

import com.elsara.taxicommon.data.entity.MsgCancelInfo;

import java.io.Serializable;

public class MsgCancelBean implements Serializable{
    private static final long serialVersionUID = -8778966285097276499L;

    private MsgCancelInfo data;

    public MsgCancelInfo getData() {
        return data;
    }

    public void setData(MsgCancelInfo data) {
        this.data = data;
    }
}
