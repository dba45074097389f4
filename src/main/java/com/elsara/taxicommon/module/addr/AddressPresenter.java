/*
 * Drives AddressFragment. It loads history and the saved home and company addresses, runs keyword
 * searches through the shared SearchUtil, and puts the results into the fragment's adapter. search
 * starts an asynchronous lookup. searchCallback turns the result into AddressInfo rows in
 * parsePoiResult, and showSearchResults hands them to the adapter on the UI thread. The searching
 * flag, cleared when the keyword becomes empty, keeps late results from replacing history on
 * screen. SearchUtil is initialised in setView and again in onResume, and released in onDestroy.
 */
package com.elsara.taxicommon.module.addr;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.cynemex.base.util.GeneralUtils;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.data.entity.AddressType;
import com.elsara.taxicommon.module.BasePresenter;
import com.elsara.taxicommon.util.AddressUtils;
import com.elsara.taxicommon.util.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends BasePresenter<AddressFragment> {

    /**
     * Loaded from storage the first time showHistory runs and then reused, so later changes to
     * stored recents do not appear while this presenter lives.
     */
    List<AddressInfo> historyList;
    AddressInfo homeAddress;
    AddressInfo companyAddress;

    /**
     * One list reused for every search. It is cleared and refilled in place and passed to the
     * adapter by reference.
     */
    List<AddressInfo> searchResults = new ArrayList<>();

    @Override
    public void setView(AddressFragment view) {
        super.setView(view);
        // SearchUtil must be ready before the first keyword arrives, so it is initialised as soon
        // as the view is attached.
        SearchUtil.getInstance().init(view.getContext());
    }

    /**
     * Saved addresses are read only for a logged-in user, and both are cleared otherwise. The
     * selected state of each label shows whether its address exists.
     */
    public void refreshSelection(TextView tvHome, TextView tvCompany) {
        if (LoginManager.hasToken()) {
            homeAddress = AddressUtils.getFavoriteAddress();
            companyAddress = AddressUtils.getWorkAddress();
        } else {
            companyAddress = homeAddress = null;
        }
        tvHome.setSelected(homeAddress != null);
        tvCompany.setSelected(companyAddress != null);
    }

    /**
     * With no saved home address, a logged-out user is sent to login, and a logged-in user opens a
     * nested Home address page whose result comes back through AddressAty.onActivityResult. With a
     * saved address, it is returned straight away as this page's result.
     */
    public void onHomeClick() {
        if (homeAddress == null) {
            if (!LoginManager.hasToken()) {
                LoginManager.startLoginActivity(view.getActivity());
            } else {
                AddressAty.start(view.getContext(), AddressType.Home);
            }
        } else {
            view.submitAddress(null, homeAddress, false);
        }
    }

    /**
     * Works like onHomeClick, using the company address and the Workplace type.
     */
    public void onCompanyClick() {
        if (companyAddress == null) {
            if (!LoginManager.hasToken()) {
                LoginManager.startLoginActivity(view.getActivity());
            } else {
                AddressAty.start(view.getContext(), AddressType.Workplace);
            }
        } else {
            view.submitAddress(null, companyAddress, false);
        }
    }


    String keyword;
    boolean searching;


    /**
     * The keyword is stored before branching, and searching is set to match. An empty keyword
     * hides the spinner and shows history. With no network, only a toast appears and the previous
     * list stays. Otherwise a lookup starts and its result arrives in searchCallback.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            searching = false;
            view.inputView.hideLoading();
            showHistory();
        } else {
            searching = true;
            if (!GeneralUtils.isNetworkConnected(view.getContext())) {
                Toast2.getInstance().show("网络异常,请检查网络");
                view.inputView.hideLoading();
            } else {
                view.inputView.showLoading();
                SearchUtil.getInstance().search(keyword, searchCallback);
            }
        }
    }


    /**
     * The adapter's showHistory also turns saveMode off, so taps on history rows update entries
     * rather than add them.
     */
    public void showHistory() {
        if (historyList == null) {
            historyList = new ArrayList<>();
            List<AddressInfo> addresses = AddressUtils.getRecentAddresses();
            historyList.addAll(addresses);
        }
        view.adapter.showHistory(historyList);
    }

    @Override
    public void onResume() {
        // SearchUtil is shared: an address page opened from this one released it when it closed
        SearchUtil.getInstance().init(view.getContext());
    }

    @Override
    public void onDestroy() {
        SearchUtil.getInstance().release();
    }

    /**
     * The search callback can run off the main thread, so the adapter is updated through
     * runOnUiThread. Each null check stops the update once the fragment has no activity.
     */
    private void showSearchResults() {
        if (view == null) {
            return;
        }
        Activity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.inputView.hideLoading();
                // A result that arrives after the keyword was cleared only hides the spinner and
                // leaves history in place.
                if (searching) {
                    if (searchResults.isEmpty()) {
                        Toast2.getInstance().show("没有搜索到结果");
                    }
                    view.adapter.showSearchResults(searchResults);
                }
            }
        });
    }


    SearchUtil.SearchCallback searchCallback = new SearchUtil.SearchCallback() {
        @Override
        public void onSearchResult(PoiResult poiResult, boolean isEnd) {
            // Results are taken only while a search is active. A call with isEnd set clears the
            // list instead of parsing, and the list is shown in both cases.
            if (searching) {
                if (!isEnd) {
                    parsePoiResult(poiResult);
                } else {
                    searchResults.clear();
                }
            }
            showSearchResults();
        }
    };


    /**
     * A null POI list leaves the previous results untouched. Otherwise the list is rebuilt, and
     * POIs without a location are skipped. For example, 10 POIs with 2 lacking a location give 8
     * rows.
     */
    private void parsePoiResult(PoiResult poiResult) {
        List<PoiInfo> poiList = poiResult.getAllPoi();
        if (poiList != null) {
            searchResults.clear();
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo poiInfo = poiList.get(i);
                AddressInfo info = new AddressInfo();
                info.setUid(poiInfo.uid);
                info.setAddress(poiInfo.name);
                info.setDetail(poiInfo.address);
                info.setCity(poiInfo.city);
                LatLng latLng = poiInfo.location;
                if (latLng != null) {
                    info.setLat(latLng.latitude);
                    info.setLng(latLng.longitude);
                    searchResults.add(info);
                }
            }
        }
    }

}
