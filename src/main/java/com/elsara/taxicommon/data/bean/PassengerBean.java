/*
 * Holds one Passenger as the data of an ApiResponse; getData returns null until it is set.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.Passenger;

public class PassengerBean extends ApiResponse {

    private Passenger data;

    public Passenger getData() {
        return data;
    }

    public void setData(Passenger data) {
        this.data = data;
    }
}
