/*
 * Shows a complaint form for one order. It fetches complaint tags from the server, shows each tag
 * as a check box, and posts the ids of the checked tags together with optional free text.
 * onCreateView reads the order id and starts the tag request. onRequestSuccess sends the tag reply
 * to showTags and answers the submit reply with a toast before closing the screen. The tags and
 * tagBoxes lists are filled together, so index i in one matches index i in the other, and submit
 * depends on that pairing.
 */
package com.elsara.taxicommon.module.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.MessageCodes;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.cynemex.base.util.ValueUtils;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.ComplaintTagBean;
import com.elsara.taxicommon.data.entity.ComplaintTag;
import com.elsara.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉页（订单详情标题栏右侧“投诉”打开）：参数 "PARAMS"=订单id
 * <p/>
 * 服务器给出的投诉标签可多选，另可填写补充说明
 */
public class CommonParamsFragment extends BaseFragment {

    private String orderId;
    private LinearLayout tagLayout;
    private EditText contentEdit;
    /**
     * Parallel to tags: entry i is the check box built for tags.get(i).
     */
    private final List<CheckBox> tagBoxes = new ArrayList<>();
    private final List<ComplaintTag> tags = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_complaint, container, false);
        // Falls back to an empty string when no arguments were passed, so the submit request still
        // carries a value.
        orderId = getArguments() == null ? "" : getArguments().getString("PARAMS", "");

        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle("投诉");
        headerView.bindFragment(this);

        tagLayout = (LinearLayout) rootView.findViewById(R.id.complaint_tags);
        contentEdit = (EditText) rootView.findViewById(R.id.complaint_content);
        rootView.findViewById(R.id.complaint_submit).setOnClickListener(this);

        loadTags();
        return rootView;
    }

    private void loadTags() {
        // Sends the driver flag from AppConfig; the reply comes back through onRequestSuccess
        // under TAG_CODE.
        sendRequest(MessageCodes.TAG_CODE, "http://www.taxiservice.example:8080/api/order/complaintTags", HttpMethod.POST,
                ComplaintTagBean.class,
                new RequestParamsBuilder().put("isDriver", AppConfig.getDriverFlag()).build());
    }

    private void showTags(List<ComplaintTag> list) {
        // Clears both lists and the layout first, so a second reply replaces the boxes instead of
        // adding duplicates, and the two lists stay aligned.
        tags.clear();
        tagBoxes.clear();
        tagLayout.removeAllViews();
        // With a null list the form has no tags, and the user can still submit free text.
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ComplaintTag tag : list) {
            // Inflated with the layout as parent but not attached, so the addView below attaches
            // it exactly once.
            CheckBox box = (CheckBox) inflater.inflate(R.layout.item_complaint_tag, tagLayout, false);
            box.setText(ValueUtils.safeString(tag.getContent()));
            tagLayout.addView(box);
            tags.add(tag);
            tagBoxes.add(box);
        }
    }

    @Override
    public void onClick(View v) {
        // Submits only when isRepeatClick returns false, so a tap it reports as a repeat is
        // dropped.
        if (v.getId() == R.id.complaint_submit && !isRepeatClick()) {
            submit();
        }
    }

    private void submit() {
        StringBuilder tagIds = new StringBuilder();
        // Builds a comma list of the checked boxes' tag ids in display order: with boxes 0 and 2
        // checked and tag ids 3 and 7, tagIds becomes "3,7".
        for (int i = 0; i < tagBoxes.size(); i++) {
            if (tagBoxes.get(i).isChecked()) {
                // Puts a comma before every id except the first, so the list has no leading or
                // trailing separator.
                if (tagIds.length() > 0) {
                    tagIds.append(',');
                }
                tagIds.append(ValueUtils.safeString(tags.get(i).getId()));
            }
        }
        String content = contentEdit.getText().toString().trim();
        // Needs at least one tag or some non-blank text; content is trimmed, so input of only
        // spaces counts as empty.
        if (tagIds.length() == 0 && TextUtils.isEmpty(content)) {
            showToast("请选择或填写投诉原因");
            return;
        }
        // tags may be an empty string when only text was given, and content may be empty when only
        // tags were checked.
        sendRequest(MessageCodes.COMPLAINT_CODE, "http://www.taxiservice.example:8080/api/order/complaint", HttpMethod.POST,
                ApiResponse.class,
                new RequestParamsBuilder()
                        .put("orderId", orderId)
                        .put("isDriver", AppConfig.getDriverFlag())
                        .put("tags", tagIds.toString())
                        .put("content", content)
                        .build());
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        // Runs the base handler first, then branches on the request tag given to sendRequest.
        super.onRequestSuccess(response, callback);
        if (MessageCodes.TAG_CODE.equals(response.getRequestTag())) {
            // The cast holds because this tag was sent with ComplaintTagBean as the response
            // class.
            showTags(((ComplaintTagBean) response).getData());
        } else if (MessageCodes.COMPLAINT_CODE.equals(response.getRequestTag())) {
            showToast("投诉已提交，我们会尽快处理");
            // Closes the screen once the server has accepted the complaint.
            closeActivity();
        }
    }
}
