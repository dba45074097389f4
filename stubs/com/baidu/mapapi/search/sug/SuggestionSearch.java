/* Stand-in for the Baidu Map SDK's SuggestionSearch (not served by any registry): only what the app calls.
 * Suggests the places of stubs/baidu_places.csv whose name contains the keyword, in the option's city if one is set. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        String keyword = option == null || option.keyword == null ? "" : option.keyword.trim();
        if (!keyword.isEmpty()) {
            for (StandInPlaces.Place place : StandInPlaces.all()) {
                boolean cityOk = option.city == null || option.city.trim().isEmpty() || place.inCity(option.city);
                if (cityOk && place.name.toLowerCase().contains(keyword.toLowerCase())) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = place.name;
                    info.city = place.city;
                    found.add(info);
                }
            }
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        StandInPlaces.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    /** After destroy no result is delivered any more. */
    public void destroy() {
        listener = null;
    }
}
