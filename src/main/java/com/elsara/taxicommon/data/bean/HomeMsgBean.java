/*
 * ApiResponse whose data groups message text: one last driving record string plus string lists for
 * appointments, payments, new orders, lost articles and system messages, all filled through
 * setters during deserialization.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class HomeMsgBean extends ApiResponse {

    private HomeMsgList data;

    public HomeMsgList getData() {
        return data;
    }

    public void setData(HomeMsgList data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance keeps a reference to its enclosing HomeMsgBean, and
     * building one directly needs outer.new HomeMsgList(). It declares no serialVersionUID, so the
     * serialization runtime derives one from the class shape, and any field change alters it.
     */
    public class HomeMsgList implements Serializable{
        /**
         * The only single string here; the other five fields are lists.
         */
        private String lastDrivingRecord;

        /**
         * Each list is null, not empty, until set, so check before reading size or iterating.
         */
        private List<String> appointmentList;

        private List<String> payMsgList;

        private List<String> newOrderList;

        private List<String> lostArticleList;

        private List<String> sysMsgList;

        public String getLastDrivingRecord() {
            return lastDrivingRecord;
        }

        public void setLastDrivingRecord(String lastDrivingRecord) {
            this.lastDrivingRecord = lastDrivingRecord;
        }

        public List<String> getAppointmentList() {
            return appointmentList;
        }

        public void setAppointmentList(List<String> appointmentList) {
            this.appointmentList = appointmentList;
        }

        public List<String> getPayMsgList() {
            return payMsgList;
        }

        public void setPayMsgList(List<String> payMsgList) {
            this.payMsgList = payMsgList;
        }

        public List<String> getNewOrderList() {
            return newOrderList;
        }

        public void setNewOrderList(List<String> newOrderList) {
            this.newOrderList = newOrderList;
        }

        public List<String> getLostArticleList() {
            return lostArticleList;
        }

        public void setLostArticleList(List<String> lostArticleList) {
            this.lostArticleList = lostArticleList;
        }

        public List<String> getSysMsgList() {
            return sysMsgList;
        }

        public void setSysMsgList(List<String> sysMsgList) {
            this.sysMsgList = sysMsgList;
        }
    }
}
