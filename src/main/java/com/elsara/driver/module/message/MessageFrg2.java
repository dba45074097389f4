/*
 * Shows one paged list of messages, either system messages or order messages, chosen by a flag
 * read from the fragment arguments. Pull-to-refresh and load-more from the inherited refresh
 * layout call onRefresh and onLoad. Both post the same message request, each with its own page
 * number and tag. onRequestSuccess uses the tag to either replace or append the adapter data and
 * to advance the page counter, so page reflects the last page loaded successfully. Tapping an item
 * opens the income screen for order messages, or a web page or content screen for system messages.
 */
package com.elsara.driver.module.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.RefreshFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.StringUtil;
import com.cynemex.base.util.Toast2;
import com.elsara.driver.R;
import com.elsara.driver.module.myincome.MyIncomeFrg;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.bean.MessageBean;
import com.elsara.taxicommon.data.entity.MessageInfo;
import com.elsara.taxicommon.module.common.WebAty;
import com.elsara.taxicommon.module.content.ContentFragment;
import com.elsara.taxicommon.view.CommonAty;

import java.util.List;

public class MessageFrg2 extends RefreshFragment implements MessageAdapter.OnItemClickListener {

    /**
     * Argument key shared by newArguments and onCreateView; both must use it for the message type
     * to reach the fragment.
     */
    private static final String SYSTEM_MSG_KEY = "K_IS_SYSTEM_MSG";

    private boolean isSystemMsg;
    private TextView emptyView2;
    /**
     * Last page loaded successfully: 0 until the first page arrives, then set to 1 and incremented
     * by each appended page.
     */
    private int page = 0;
    private MessageAdapter adapter;

    public MessageFrg2() {
    }

    /**
     * Builds the Bundle to pass to setArguments; onCreateView falls back to order messages (false)
     * when the key is absent.
     */
    public static Bundle newArguments(boolean isSystemMsg) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(SYSTEM_MSG_KEY, isSystemMsg);
        return arguments;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_message_page, container, false);
        emptyView2 = (TextView) rootView.findViewById(R.id.tvEmpty);
        isSystemMsg = getArguments().getBoolean(SYSTEM_MSG_KEY, false);
        initLayoutManager();
        initAdapter();
        // Starts the first load as soon as the view exists, after the adapter is attached so the
        // response has a place to go.
        onRefresh();
        return rootView;
    }

    private void requestFirstPage() {
        // msgType is "0" for system messages and "1" for order messages; the tag lets
        // onRequestSuccess tell a reload from an append.
        sendRequest("GET_FIRST_PAGE", "http://www.taxiapp.example:8080/api/common/message", HttpMethod.POST,
                MessageBean.class,
                new RequestParams.RequestParamsBuilder()
                        .put("isDriver", AppConfig.isDriver())
                        .put("msgType", isSystemMsg ? "0" : "1")
                        .put("nowPage", 1L)
                        .build(), false
        );
    }

    private void requestNextPage() {
        // Asks for the page after the last loaded one, e.g. page 2 when page is 1; page only
        // advances on success, so a failed load asks for the same page again.
        sendRequest("GET_NEXT_PAGE", "http://www.taxiapp.example:8080/api/common/message", HttpMethod.POST,
                MessageBean.class,
                new RequestParams.RequestParamsBuilder()
                        .put("isDriver", AppConfig.isDriver())
                        .put("msgType", isSystemMsg ? "0" : "1")
                        .put("nowPage", page + 1)
                        .build(), false
        );
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        MessageBean bean = (MessageBean) response;
        MessageBean.MessageWrap wrap = bean.getData();
        List<MessageInfo> list = wrap.getList();
        wrap.getCount().intValue();
        // A first-page result replaces the list and resets page to 1, whatever was loaded before.
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            adapter.setData(list);
            page = 1;
            onRefreshStart();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            // Example: page is 1 and the load returns 4 items, so they are appended, page becomes
            // 2 and the user is told there is no more data.
            adapter.addData(list);
            page++;
            onRefreshEnd();
            if (list.size() < 10) {
                Toast2.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        // Any result shorter than 10 items is treated as the last page and stops further loading;
        // a full page of 10 turns loading back on, including after a refresh.
        if (list.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }

    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        super.onRequestError(response, callback);
        // Only the server's specific no-more-messages error is handled here; other errors are left
        // to the base class. On a first-page request it also empties the list so stale items are
        // cleared.
        if (response.getErrCode() == 1 && "没更多消息".equals(response.getMessage())) {
            // 设置无更多数据
            setNoMoreData(true);
            if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
                adapter.setData((List<MessageInfo>) null);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestFirstPage();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestNextPage();
    }

    private void initAdapter() {
        adapter = new MessageAdapter(getContext(), this);
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(emptyView2);
    }

    @Override
    public void onMessageClick(MessageInfo msg) {
        // Order messages open the income screen whatever the tapped item holds.
        if (!isSystemMsg) {
            // 如果是订单消息，直接跳转我的收入页面
            CommonAty.start(getContext(), MyIncomeFrg.class);
        } else {
            if (msg != null) {
                // For system messages an http or https URL takes priority; otherwise non-empty
                // content opens ContentFragment with the title as its config, and an item with
                // neither does nothing.
                if (isHttpUrl(msg.getUrl())) {
                    WebAty.start(getContext(), msg.getUrl(), msg.getTitle());
                } else if (!TextUtils.isEmpty(msg.getContent())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAMS", msg.getContent());
                    bundle.putString("CONFIG", StringUtil.valueOf(msg.getTitle()));
                    CommonAty.start(activity, ContentFragment.class, bundle);
                }
            }
        }
    }

    /**
     * 判断是否是http开头的URL
     */
    private boolean isHttpUrl(String url) {
        // The prefix test is case-sensitive, so an upper-case scheme is not treated as a URL; null
        // or empty input returns false.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
