/*
 * API response whose data is a list of ComplaintTag; getData returns the stored list itself, or
 * null if the response had none.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.ComplaintTag;

import java.util.List;

public class ComplaintTagBean extends ApiResponse {
    private static final long serialVersionUID = -6196552566994512752L;

    private List<ComplaintTag> data;

    public List<ComplaintTag> getData() {
        return data;
    }

    public void setData(List<ComplaintTag> data) {
        this.data = data;
    }
}
