/*
 * Response wrapper whose data is a single address with its text and coordinates.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;

import java.io.Serializable;

public class AddressBean extends ApiResponse {

    private AddressData data;

    public AddressData getData() {
        return data;
    }

    public void setData(AddressData data) {
        this.data = data;
    }

    /**
     * 订单的起点/终点（百度BD09LL坐标）
     */
    public static class AddressData implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized AddressData readable across builds while the
         * fields stay compatible.
         */
        private static final long serialVersionUID = -6184313290765925104L;

        private String address;
        /**
         * Primitive coordinates default to 0.0 when never set, so an absent position cannot be
         * told apart from 0,0.
         */
        private double lat;
        private double lng;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
