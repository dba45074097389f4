/* Stand-in for the Baidu Map SDK's PoiDetailResult (not served by any registry): only what the app calls (its type). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
