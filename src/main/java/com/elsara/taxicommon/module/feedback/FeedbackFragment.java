/*
 * Feedback screen with two actions. The submit button posts the typed text and the app's driver
 * flag; the customer button calls the service phone from AppConfig. Both buttons use this fragment
 * as their click listener, and onClick tells them apart by view id. On success the fragment shows
 * a thank-you toast and closes the host activity; on error it shows a retry toast and stays open.
 */
package com.elsara.taxicommon.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.view.HeaderView;

public class FeedbackFragment extends BaseFragment {

    HeaderView header;

    EditText contentEdit;

    TextView submitButton;

    TextView customerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_feedback, container, false);

        header = (HeaderView) rootView.findViewById(R.id.headerView);
        contentEdit = (EditText) rootView.findViewById(R.id.et_feedback_content);
        submitButton = (TextView) rootView.findViewById(R.id.btn_feedback);
        customerButton = (TextView) rootView.findViewById(R.id.btn_feedback_customer);

        initViews();

        return rootView;
    }

    private void initViews() {

        header.setTitle("反馈");
        header.bindFragment(this);

        // The fragment itself is the listener for both buttons, so a new button needs its own id
        // branch in onClick.
        submitButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_feedback) {

            // TextUtils.isEmpty checks only for an empty string, so empty text gets a toast and no
            // request is sent, while text made only of spaces is still sent.
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                Toast2.getInstance().show("请填写反馈内容");
            } else {
                // isDriver is read from AppConfig on each submit, so the same screen can report
                // from either app role.
                sendRequest("feed_back", "http://www.service.example:8080/api/userinfo/feedback", HttpMethod.POST, ApiResponse.class, new RequestParams.RequestParamsBuilder()
                        .put("content", contentEdit.getText().toString())
                        .put("isDriver", AppConfig.getIsDriver()).build(), false);
            }
        } else if (v.getId() == R.id.btn_feedback_customer) {

            PhoneUtils.call(getContext(), AppConfig.getServicePhone());

        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);

        Toast2.getInstance().show("反馈提交成功，谢谢");

        // Finishes the whole host activity, not only this fragment, after the thank-you toast.
        getActivity().finish();
    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        super.onRequestError(response, callback);

        // The screen stays open with the typed text still in place, so the user can press submit
        // again.
        Toast2.getInstance().show("提交失败，请重试");
    }
}
