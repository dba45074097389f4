/*
 * Runs Baidu keyword searches as a two-stage chain on a single shared instance. `search` stores
 * the keyword, city and callback and asks `SuggestionSearch` for suggestions; the suggestion
 * listener then starts a `PoiSearch` city search, and its listener passes the result to the stored
 * callback. `init` must run before `search`, because both SDK searchers and their listeners are
 * wired there, and `release` destroys them and drops the callback. The city comes from
 * `ReverseGeocoder`, with a fixed default when it is empty. Only one callback is held, so a new
 * search takes over the result of any search still pending.
 */
package com.elsara.taxicommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.ReverseGeocoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索相关（包含输入提示 和 POI的搜索）<br/>
 * 使用：先调用init，再调用search方法，参数为搜索的文本内容和回调<br/>
 * 不再使用时调用release方法
 */
public class SearchUtil {
    /**
     * Created on the first `getInstance` call and shared by every caller, so `keyword`, `city`,
     * `pageNum` and `callback` are shared state too.
     */
    private static SearchUtil instance;
    private PoiSearch poiSearch;
    /**
     * Holds the application context rather than the caller's, so an `Activity` passed to `init` is
     * not kept.
     */
    private static Context appContext;

    private String keyword;
    private String city;
    /**
     * Starts at 0 and is not changed in this class, so every POI search asks for the first page.
     */
    private int pageNum = 0;

    /**
     * The callback from the last `search` call; it receives results from both the POI listener and
     * `fallbackSearch`, and becomes null after `release`.
     */
    private SearchCallback callback;

    public interface SearchCallback {
        /**
         * `isEmpty` is true when the result is null or its error is not `NO_ERROR`; the result
         * itself may be null in that case.
         */
        void onSearchResult(PoiResult result,boolean isEmpty);
    }

    private SuggestionSearch suggestionSearch;

    private SearchUtil() {
    }

    public static SearchUtil getInstance() {
        if (instance == null) {
            synchronized (SearchUtil.class) {
                if (instance == null) {
                    instance = new SearchUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is taken from whatever context is passed. Both searchers are
        // created here with their listeners, which is why `search` only works after `init`.
        appContext = context.getApplicationContext();

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
    }

    public void release() {
        // The null checks let `release` run even before `init`. Afterwards the fields still point
        // at destroyed searchers, so `init` must run again before the next search.
        if (poiSearch != null)
            poiSearch.destroy();
        if (suggestionSearch != null)
            suggestionSearch.destroy();
        callback = null;
    }

    /**
     * 根据输入的关键词进行搜索
     */
    public void search(String keyword, SearchCallback callback) {
        // The callback is replaced before any request is sent, so a result still pending from an
        // earlier search is delivered to this callback.
        this.callback = callback;
        String city = ReverseGeocoder.getInstance().getCity();
        // Falls back to a fixed default city when reverse geocoding has not produced a city yet.
        if (TextUtils.isEmpty(city)) {
            Logger.warn("SearchUtil --- 没有获取到当前所在的城市");
            city = "厦门";// 未获取到城市时使用默认城市
        }
        this.city = city;
        this.keyword = keyword;
        Logger.debug("city = " + city + " | keyWord = " + this.keyword);

        //获取搜索建议
        requestSuggestion(city, this.keyword);
    }

    /**
     * 获取搜索结果建议
     */
    private void requestSuggestion(String city, String keyword) {
        // Exceptions are swallowed. For example, calling this before `init` throws on the null
        // searcher, and the callback is then never called.
        try {
            suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(keyword).city(city));
        } catch (Exception ignore) {

        }
    }

    /**
     * City范围搜索
     */
    private void searchPoiInCity(String city, String keyword) {
        try {
            // Same silent failure as `requestSuggestion`; `pageNum` is always 0 here.
            poiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city).keyword(keyword).pageNum(pageNum));
        } catch (Exception ignore) {

        }
    }

    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // 判断返回结果是否为空
            boolean isDataEmpty = true;
            // A null result or any error code marks the data empty, but the raw result is still
            // passed to the callback.
            if (result != null
                    && result.error == SearchResult.ERRORNO.NO_ERROR) {
                isDataEmpty = false;
            }

            if (callback != null) {
                callback.onSearchResult(result, isDataEmpty);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult arg0) {
        }
    };

    private OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null response or a null suggestion list falls through to `fallbackSearch`, which
            // uses the stored city and keyword.
            if (res != null && res.getAllSuggestions() != null) {
                boolean ifHasResult = false;
                // 取第一个城市和关键词都有效的建议，在该城市中搜索POI
                for (SuggestionResult.SuggestionInfo info : res
                        .getAllSuggestions()) {
                    // Suggestions with a null or empty city or key are skipped.
                    if (info.city == null || info.key == null
                            || TextUtils.isEmpty(info.city)
                            || TextUtils.isEmpty(info.key)) {
                        continue;
                    }
                    Logger.debug("info.city = " + info.city
                                    + " | info.key = " + info.key
            );
                    // The stored keyword wins over the suggestion's key, so the suggestion mostly
                    // supplies the city. For example, keyword "station" with a first valid
                    // suggestion in city X searches "station" in X; `info.key` is used only when
                    // `search` was given a null keyword.
                    String key = keyword != null ? keyword : info.key;
                    Logger.debug("info.city = " + info.city
                                    + " | key = " + key
            );
                    searchPoiInCity(info.city, key);
                    ifHasResult = true;
                    // Stops at the first valid suggestion, so each suggestion response starts at
                    // most one POI search.
                    break;
                }
                Logger.debug("ifHasResult=" + ifHasResult);

                if (!ifHasResult) {
                    // With no usable suggestion, the stored city and keyword are searched
                    // directly.
                    fallbackSearch();
                }
            } else {
                Logger.debug("无建议结果");
                fallbackSearch();
            }
        }
    };

    /**
     * 打印poi列表的结果
     */
    @SuppressWarnings("unused")
    protected void printPoiResult(PoiResult result) {
        // A debug helper that logs each POI's fields as a map; a null result or list just logs a
        // message and returns.
        if (result == null) {
            Logger.debug("printResult --- result为空！");
            return;
        }
        List<PoiInfo> list = result.getAllPoi();
        if (list == null) {
            Logger.debug("printResult --- list为空！");
            return;
        }

        Logger.debug("size = " + list.size());

        Logger.debug("搜索结果：(集合) ----------------");
        for (int i = 0; i < list.size(); i++) {
            PoiInfo info = list.get(i);
            Map<String, String> map = new HashMap<String, String>();
            map.put("address", info.address);
            map.put("city", info.city);
            // Non-string fields are joined with "" so they fit the `Map<String, String>`.
            map.put("hasCaterDetails", info.hasCaterDetails + "");
            if (info.location != null)
                map.put("location", info.location.toString() + "");
            map.put("name", info.name);
            map.put("phoneNum", info.phoneNum);
            map.put("postCode", info.postCode);
            map.put("type", info.type + "");
            map.put("uid", info.uid);

            Logger.debug("[info]" + map.toString());
        }
    }

    /**
     * 用当前城市和关键词直接搜索POI，缺少任一项时回调空结果
     */
    private void fallbackSearch() {
        // `search` always stores a non-empty city because of the default, so reaching the else
        // branch means `search` was never called or was given a null keyword; the callback then
        // gets (null, true).
        if (city != null && keyword != null) {
            searchPoiInCity(city, keyword);
        } else {
            if (callback != null) {
                callback.onSearchResult(null, true);
            }
        }
    }
}
