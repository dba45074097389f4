/*
 * Posts a lost-and-found notice with a required item name, an optional description and an optional
 * photo whose path comes in the arguments. submit picks one of two routes. With a readable photo
 * it uploads multipart through uploadFiles, and uploadListener parses the raw reply itself.
 * Without one it uses sendRequest, and the reply arrives in onRequestSuccess. Both routes end in
 * onIssued, which reports how many drivers were notified and closes the screen. The header
 * switches between driver and passenger wording based on AppConfig.isDriver.
 */
package com.elsara.taxicommon.module.lost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.upload.HttpUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.LostIssueBean;
import com.elsara.taxicommon.view.HeaderView;

import java.io.File;

/**
 * 发布失物招领：物品名称、描述，以及拍下的照片（参数 "PARAMS"=图片路径，可无）
 * <p/>
 * 有照片时以multipart上传（字段pic），否则普通提交；成功后提示并关闭
 */
public class DriverLostIssueFragment extends BaseFragment {

    private static final String ISSUE_URL = "http://www.taxiapp.example:8080/api/lostArticle/issue";
    private static final String ISSUE_TAG = "ISSUE";

    private String picturePath;
    private EditText titleEdit;
    private EditText contentEdit;

    /**
     * Builds the argument Bundle, not the fragment; a null path is allowed and simply means no
     * photo.
     */
    public static Bundle newInstance(String picturePath) {
        Bundle args = new Bundle();
        args.putString("PARAMS", picturePath);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_lost_issue, container, false);
        // Null when no arguments or no path were given, in which case hasPicture returns false.
        picturePath = getArguments() == null ? null : getArguments().getString("PARAMS");

        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(AppConfig.isDriver() ? "发布招领启事" : "发布寻物启事");
        headerView.bindFragment(this);

        titleEdit = (EditText) rootView.findViewById(R.id.lost_issue_title);
        contentEdit = (EditText) rootView.findViewById(R.id.lost_issue_content);
        rootView.findViewById(R.id.lost_issue_submit).setOnClickListener(this);

        ImageView photoView = (ImageView) rootView.findViewById(R.id.lost_issue_photo);
        // Checked against the file system, so a path whose file is gone hides the preview instead
        // of showing an empty image.
        if (hasPicture()) {
            Glide.with(this).load(new File(picturePath)).into(photoView);
        } else {
            photoView.setVisibility(View.GONE);
        }
        return rootView;
    }

    private boolean hasPicture() {
        // Needs both a non-empty path and an existing file. submit calls this again, so a file
        // removed after the screen opened falls back to the plain request.
        return !TextUtils.isEmpty(picturePath) && new File(picturePath).exists();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lost_issue_submit && !isRepeatClick()) {
            submit();
        }
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Only the name is required; an empty description is sent as an empty string.
        if (TextUtils.isEmpty(title)) {
            showToast("请填写物品名称");
            return;
        }
        RequestParams params = new RequestParams.RequestParamsBuilder()
                .put("isDriver", AppConfig.getDriverFlag())
                .put("title", title)
                .put("content", content)
                .build();
        if (hasPicture()) {
            // The photo goes under the field name pic with a JPEG content type.
            UploadFile file = new UploadFile(picturePath, new File(picturePath), "pic", "image/jpeg", null);
            // The upload route does not go through sendRequest, so the loading view is shown here
            // by hand, and onResult hides it.
            activity.showLoading();
            uploadFiles(ISSUE_URL, params, new UploadFile[]{file}, uploadListener);
        } else {
            sendRequest(ISSUE_TAG, ISSUE_URL, HttpMethod.POST, LostIssueBean.class, params);
        }
    }

    private final HttpUploader.UploadListener uploadListener = new HttpUploader.UploadListener() {
        @Override
        public void onProgress(int uploaded, int total) {
            // Only logs progress; nothing on screen changes while the upload runs.
            Logger.debug("DriverLostIssueFragment --- 已上传:" + uploaded + "/总量:" + total);
        }

        @Override
        public void onResult(String result) {
            // The upload may finish after the fragment has left its activity; returning early
            // avoids showing a toast or closing an activity the fragment no longer has.
            if (!isAdded()) {
                return;
            }
            hideLoading();
            LostIssueBean bean = null;
            try {
                // An empty or unparsable reply leaves bean null and falls through to the generic
                // failure toast.
                bean = TextUtils.isEmpty(result) ? null : JSON.parseObject(result, LostIssueBean.class);
            } catch (Exception e) {
                Logger.error("DriverLostIssueFragment --- 解析失败: " + e);
            }
            // errCode 0 counts as success here, while the sendRequest route reaches onIssued only
            // through onRequestSuccess.
            if (bean != null && bean.getErrCode() == 0) {
                onIssued(bean);
            } else {
                // Prefers the server's message and falls back to a fixed text when there is no
                // bean or no message.
                showToast(bean == null || TextUtils.isEmpty(bean.getMessage()) ? "发布失败，请重试" : bean.getMessage());
            }
        }
    };

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        if (ISSUE_TAG.equals(response.getRequestTag())) {
            onIssued((LostIssueBean) response);
        }
    }

    private void onIssued(LostIssueBean bean) {
        LostIssueBean.LostIssueInfo info = bean.getData();
        // A null data part or a zero count gives the plain success toast; a count of 3 gives
        // "发布成功，已通知3位司机".
        if (info != null && info.getDriverCount() > 0) {
            showToast("发布成功，已通知" + info.getDriverCount() + "位司机");
        } else {
            showToast("发布成功");
        }
        // Both routes close the screen after a successful post.
        closeActivity();
    }
}
