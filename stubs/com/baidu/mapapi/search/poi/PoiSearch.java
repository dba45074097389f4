/* Stand-in for the Baidu Map SDK's PoiSearch (not served by any registry): only what the app calls.
 * Searches stubs/baidu_places.csv: places of the option's city whose name or address contains the keyword, paged. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> matches = new ArrayList<>();
        String keyword = option == null || option.keyword == null ? "" : option.keyword.trim().toLowerCase();
        if (!keyword.isEmpty()) {
            for (StandInPlaces.Place place : StandInPlaces.all()) {
                if (place.inCity(option.city) && (place.name.toLowerCase().contains(keyword)
                        || place.address().toLowerCase().contains(keyword))) {
                    matches.add(place.toPoiInfo());
                }
            }
        }
        int from = option == null ? 0 : Math.max(0, option.pageNum) * PoiCitySearchOption.PAGE_CAPACITY;
        List<PoiInfo> page = from < matches.size()
                ? new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + PoiCitySearchOption.PAGE_CAPACITY)))
                : null;
        final PoiResult result = new PoiResult(page);
        StandInPlaces.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** After destroy no result is delivered any more. */
    public void destroy() {
        listener = null;
    }
}
