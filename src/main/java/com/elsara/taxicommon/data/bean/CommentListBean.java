/*
 * API response whose data object carries five lists of CommentTag under the keys one to five;
 * deserialization fills them through the setters of the nested CommentTagBean, and callers read
 * them back by key.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.CommentTag;

import java.io.Serializable;
import java.util.List;

public class CommentListBean extends ApiResponse {
    /**
     * Fixed serialVersionUID, so stored or transferred instances stay readable as long as field
     * changes remain compatible; changing the number breaks them.
     */
    private static final long serialVersionUID = 574675330515339125L;

    private CommentTagBean data;

    public CommentTagBean getData() {
        return data;
    }

    public void setData(CommentTagBean data) {
        this.data = data;
    }

    /**
     * Inner class, not static, so building one directly needs an enclosing CommentListBean, as in
     * outer.new CommentTagBean(); each instance also keeps a reference to that outer object.
     */
    public class CommentTagBean implements Serializable {

        private static final long serialVersionUID = -3005883452576043515L;

        /**
         * Each of the five lists is null, not empty, when the response omits its key, so check
         * before iterating.
         */
        private List<CommentTag> one;

        private List<CommentTag> two;

        private List<CommentTag> three;

        private List<CommentTag> four;

        private List<CommentTag> five;


        public List<CommentTag> getOne() {
            return one;
        }

        public void setOne(List<CommentTag> one) {
            this.one = one;
        }

        public List<CommentTag> getTwo() {
            return two;
        }

        public void setTwo(List<CommentTag> two) {
            this.two = two;
        }

        public List<CommentTag> getThree() {
            return three;
        }

        public void setThree(List<CommentTag> three) {
            this.three = three;
        }

        public List<CommentTag> getFour() {
            return four;
        }

        public void setFour(List<CommentTag> four) {
            this.four = four;
        }

        public List<CommentTag> getFive() {
            return five;
        }

        public void setFive(List<CommentTag> five) {
            this.five = five;
        }
    }
}
