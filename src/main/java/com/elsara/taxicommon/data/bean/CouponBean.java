/*
 * API response whose data splits coupons into usingList and usedList, both lists of CouponData
 * filled by deserialization.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.CouponData;

import java.util.List;

public class CouponBean extends ApiResponse {

    private CouponResponse data;

    public CouponResponse getData() {
        return data;
    }

    public void setData(CouponResponse data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a CouponBean instance; its list fields are
     * package-private and stay null when the response leaves them out.
     */
    public static class CouponResponse{
        List<CouponData> usingList;
        List<CouponData> usedList;

        public List<CouponData> getUsingList() {
            return usingList;
        }

        public void setUsingList(List<CouponData> usingList) {
            this.usingList = usingList;
        }

        public List<CouponData> getUsedList() {
            return usedList;
        }

        public void setUsedList(List<CouponData> usedList) {
            this.usedList = usedList;
        }
    }
}
