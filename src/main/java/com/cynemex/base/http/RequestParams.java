/*
 * Request parameters as a string-to-string HashMap, so key order is not kept and a repeated key
 * overwrites the earlier one; the builder fills one instance through add.
 */
package com.cynemex.base.http;

import java.util.HashMap;

/**
 * 请求参数：值一律转成字符串
 */
public class RequestParams extends HashMap<String, String> {

    /**
     * null becomes "" and anything else goes through String.valueOf, e.g. add("page", 2) stores
     * "2".
     */
    public void add(String key, Object value) {
        put(key, value == null ? "" : String.valueOf(value));
    }

    public static class RequestParamsBuilder {

        private final RequestParams params = new RequestParams();

        public RequestParamsBuilder put(String key, Object value) {
            params.add(key, value);
            return this;
        }

        public RequestParamsBuilder add(String key, Object value) {
            return put(key, value);
        }

        /**
         * Returns the builder's own instance, so later put calls on the builder still change it.
         */
        public RequestParams build() {
            return params;
        }
    }
}
