/*
 * ApiResponse whose data wraps a list of MessageInfo together with an Integer count.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.MessageInfo;

import java.util.List;

public class MessageBean extends ApiResponse {

    private MessageWrap data;

    public MessageWrap getData() {
        return data;
    }

    public void setData(MessageWrap data) {
        this.data = data;
    }

    public static class MessageWrap{

        private List<MessageInfo> list;

        private Integer count;

        public List<MessageInfo> getList() {
            return list;
        }

        public void setList(List<MessageInfo> list) {
            this.list = list;
        }

        public Integer getCount() {
            // Unboxes to 0 when count was never set or came back null, so this getter never
            // returns null; e.g. a missing count reads as 0 while the list may still be null.
            return count == null ? 0 : count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }
}
