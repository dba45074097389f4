/*
 * ApiResponse whose data is a LostIssueInfo holding a lost article id and a driver count, both
 * int.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;

public class LostIssueBean extends ApiResponse {

    private LostIssueInfo data;

    public LostIssueInfo getData() {
        return data;
    }

    public void setData(LostIssueInfo data) {
        this.data = data;
    }

    /**
     * Static nested type, so it can be built without an outer instance; its int fields default to
     * 0 when the response omits them, so 0 cannot be told apart from absent.
     */
    public static class LostIssueInfo{
        /*失物id*/
        private int lostArticleId;

        /*司机数量*/
        private int driverCount;

        public int getLostArticleId() {
            return lostArticleId;
        }

        public void setLostArticleId(int lostArticleId) {
            this.lostArticleId = lostArticleId;
        }

        public int getDriverCount() {
            return driverCount;
        }

        public void setDriverCount(int driverCount) {
            this.driverCount = driverCount;
        }
    }
}
