/* Stand-in for the Baidu Map SDK's SearchResult (not served by any registry): only what the app calls. */
package com.baidu.mapapi.search.core;

/** Base of all search results: whether anything was found. */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
