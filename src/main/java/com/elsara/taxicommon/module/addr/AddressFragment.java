/*
 * Shows the address picker: a search input, a list of history or search results, and home and
 * company shortcuts. Typing goes to AddressPresenter, which searches and fills the adapter. A
 * tapped row comes back through the adapter callback into submitAddress with this page's type. For
 * start and end types the address is returned at once as the activity result. For home and
 * workplace types it is first posted to the server, and onRequestSuccess stores it locally and
 * then returns it. Results from nested pages arrive through onAddressSelected.
 */
package com.elsara.taxicommon.module.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.widget.Recycler.Callback;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.data.entity.AddressType;
import com.elsara.taxicommon.util.AddressUtils;
import com.elsara.taxicommon.view.AddressInputView;

/**
 * Address fragment
 */

public class AddressFragment extends BaseFragment implements AddressSelectListener {

    /**
     * Created in initViews, so it is rebuilt whenever the view is rebuilt.
     */
    AddressPresenter presenter;

    AddressInputView inputView;

    AddressAdapter adapter;

    View commonLayout;
    View divider;
    TextView homeText;
    TextView companyText;

    /**
     * The address type decides the icon, hint, shortcut visibility and the submit path in
     * submitAddress.
     */
    public AddressFragment(AddressType type) {
        this.type = type;
    }

    public AddressFragment() {
    }

    AddressType type;

    public static AddressFragment newInstance(AddressType type) {
        return new AddressFragment(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        rootView = inflater.inflate(R.layout.frg_address, null);
        initViews();
        initData();
        // The fragment instance, including type and selectedInfo, is kept across configuration
        // changes. onCreateView still runs again and creates a new presenter.
        setRetainInstance(true);
        return rootView;
    }

    /**
     * The presenter must be attached before the input listener can fire, because presenter.search
     * uses view.inputView and view.adapter.
     */
    private void initViews() {
        this.presenter = new AddressPresenter();
        this.presenter.setView(this);
        inputView = (AddressInputView) rootView.findViewById(R.id.layInput);
        inputView.setOnActionListener(new AddressInputView.OnActionListener() {

            @Override
            public void onKeywordChanged(String keyword) {
                presenter.search(keyword);
            }

            @Override
            public void onCancel() {
                closeActivityNoAnimation();
            }

            @Override
            public void onClear() {

            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddressAdapter(activity);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.layHome).setOnClickListener(this);
        rootView.findViewById(R.id.layCompany).setOnClickListener(this);
        commonLayout = rootView.findViewById(R.id.layCommon);
        divider = rootView.findViewById(R.id.divider);
        homeText = (TextView) rootView.findViewById(R.id.tvHome);
        companyText = (TextView) rootView.findViewById(R.id.tvCompany);

        // Every tapped row is submitted with this page's own type and the flag set, so it takes
        // the type-dependent branch of submitAddress.
        adapter.setCallback(new Callback<AddressInfo>() {

            @Override
            public void onResult(AddressInfo info) {
                submitAddress(type, info, true);
            }
        });
    }


    private void initData() {
        if (type == null) { // 重建时（无参构造）取页面启动时的类型
            type = (AddressType) getActivity().getIntent().getSerializableExtra("PARAMS");
        }
        // These steps need initViews to have run, because they use inputView, the shortcut views,
        // the adapter and the presenter.
        applyTypeUi();
        this.presenter.showHistory();
        this.presenter.refreshSelection(homeText, companyText);
    }

    private void applyTypeUi() {
        // Home and Workplace pages hide the home and company shortcuts, since those pages are the
        // ones setting those addresses.
        switch (type) {
            case StartAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_a);
                inputView.setHint(R.string.hint_select_start);
                break;
            case EndAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_b);
                inputView.setHint(R.string.hint_select_end);
                break;
            case Home:
                inputView.setImgIcon(R.drawable.search_address_icon_home);
                inputView.setHint(R.string.hint_select_home);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case Workplace:
                inputView.setImgIcon(R.drawable.search_address_icon_working);
                inputView.setHint(R.string.hint_select_company);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwarded from onDestroyView rather than onDestroy, so the shared SearchUtil is released
        // as soon as this view goes away.
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the two shortcut layouts are registered with this listener in initViews.
        if (v.getId() == R.id.layHome) {
            presenter.onHomeClick();
        } else if (v.getId() == R.id.layCompany) {
            presenter.onCompanyClick();
        }
    }

    @Override
    public void onAddressSelected(AddressType type, AddressInfo addr) {
        // Every selected address is returned without the type-dependent branch. For example, a
        // home address chosen on a nested page finishes this page with that address.
        submitAddress(null, addr, false);
    }

    /**
     * When isChangeHomeOrCompany is false, addr becomes the activity result and the page finishes.
     * When it is true, start and end addresses loop back through onAddressSelected to that same
     * finish. Home and workplace addresses are posted first, with type 0 for home and 1 for
     * company, and the page finishes only in onRequestSuccess. The request tag tells
     * onRequestSuccess which local store to update.
     */
    public void submitAddress(AddressType addressType, AddressInfo addr, boolean isChangeHomeOrCompany) {
        if (isChangeHomeOrCompany) {
            switch (addressType) {
                case StartAddr:
                    onAddressSelected(addressType, addr);
                    break;
                case EndAddr:
                    onAddressSelected(addressType, addr);
                    break;
                case Home:
                    sendRequest("saveHomeAddr", "http://www.taxi-platform.example:8080/api/common/newAddress", HttpMethod.POST, ApiResponse.class,
                            new RequestParams.RequestParamsBuilder()
                                    .add("type", 0L)
                                    .add("province", addr.getProvince())
                                    .add("city", addr.getCity())
                                    .add("title", addr.getAddress())
                                    .add("address", addr.getDetail())
                                    .add("district", addr.getDistrict())
                                    .add("lng", addr.getLng().doubleValue())
                                    .add("lat", addr.getLat().doubleValue())
                                    .build(), true);
                    break;
                case Workplace:
                    sendRequest("saveCompanyAddr", "http://www.taxi-platform.example:8080/api/common/newAddress", HttpMethod.POST, ApiResponse.class,
                            new RequestParams.RequestParamsBuilder()
                                    .add("type", 1L)
                                    .add("province", addr.getProvince())
                                    .add("city", addr.getCity())
                                    .add("title", addr.getAddress())
                                    .add("address", addr.getDetail())
                                    .add("district", addr.getDistrict())
                                    .add("lng", addr.getLng().doubleValue())
                                    .add("lat", addr.getLat().doubleValue())
                                    .build(), true);
                    break;
                default:
                    break;
            }
            // onRequestSuccess reads this field, because the response carries only the request
            // tag.
            selectedInfo = addr;
        } else {
            Intent intent = new Intent();
            intent.putExtra("PARAMS", addr);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    /**
     * The address last submitted through the server path. It is also assigned for start and end
     * types, where no request follows.
     */
    private AddressInfo selectedInfo;

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        if ("saveHomeAddr".equals(response.getRequestTag())) {
            AddressUtils.saveFavoriteAddress(selectedInfo);
        } else if ("saveCompanyAddr".equals(response.getRequestTag())) {
            AddressUtils.saveWorkAddress(selectedInfo);
        }
        onAddressSelected(null, selectedInfo);
    }

}
