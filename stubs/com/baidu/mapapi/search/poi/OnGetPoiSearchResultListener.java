/* Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener (not served by any registry): only what the app calls. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
