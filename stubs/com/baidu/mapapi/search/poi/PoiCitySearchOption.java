/* Stand-in for the Baidu Map SDK's PoiCitySearchOption (not served by any registry): only what the app calls. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    /** Results per page (the app does not change it). */
    static final int PAGE_CAPACITY = 10;

    String city;
    String keyword;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** Zero-based page number. */
    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
