/*
 * Fragment base that works through its host BaseActivity. Requests use the host's RequestQueue and
 * loading dialog, and every result the fragment receives is handed on to the host's handlers, so
 * loading, error toasts and kicked-out dialogs behave as in the activity. Subclasses must set
 * rootView before onCreateView runs, because that method returns it unchanged, and the empty-view
 * and RecyclerView helpers search inside it. The host is captured in onAttach, so the helpers work
 * only while the fragment is attached.
 */
package com.cynemex.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.Volley;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestCallback2;
import com.cynemex.base.http.RequestSender;
import com.cynemex.base.upload.HttpUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment implements View.OnClickListener, RequestCallback2 {

    protected BaseActivity activity;
    protected View rootView;
    protected View emptyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever rootView holds; if a subclass has not set it, the fragment has no view.
        return rootView;
    }

    protected boolean hasEmptyView() {
        boolean success = true;
        if (emptyView == null) {
            // Without rootView there is nowhere to search, so the lookup is skipped and false is
            // returned.
            if (rootView == null) {
                Logger.warn("BaseFrg --- mView为空！");
                return false;
            }
            // Searches only this fragment's view, not the host's layEmpty.
            emptyView = rootView.findViewById(R.id.layEmpty);
        }
        if (emptyView != null) {
        } else {
            success = false;
            Logger.warn("BaseFrg --- 没有找到layEmpty！");
        }
        return success;
    }

    protected View getEmptyView() {
        // Called for its lookup side effect; returns null when layEmpty is missing.
        hasEmptyView();
        return emptyView;
    }

    public void sendRequest(String tag, String url,
                            HttpMethod method, Class<? extends ApiResponse> responseClass,
                            HashMap<String, String> params) {
        if (activity == null) {
            Logger.error("BaseFrg --- mContext为空！");
        } else {
            activity.showLoading();

            if (activity.requestQueue == null) {
                // The queue is created on the host, so the host and all its fragments share one
                // queue and can cancel requests together by tag.
                activity.requestQueue = Volley.newRequestQueue(activity);
            }
            // The fragment passes itself as the callback, so results reach its overridable methods
            // below before they go to the host.
            RequestSender.send(activity.requestQueue, tag, url, method, responseClass, params, this);
        }
    }

    public void sendRequest(String tag, String url,
                            HttpMethod method, Class<? extends ApiResponse> responseClass,
                            HashMap<String, String> params, boolean showLoading) {

        // The flag is passed to the host's showLoading(boolean).
        activity.showLoading(showLoading);
        if (activity.requestQueue == null) {
            activity.requestQueue = Volley.newRequestQueue(activity);
        }
        RequestSender.send(activity.requestQueue, tag, url, method, responseClass, params, this);
    }



    /**
     * 请求接口（本方法不显示加载圈）
     */
    public void sendRequestSilently(String tag, String url,
                                    HttpMethod method, Class<? extends ApiResponse> responseClass,
                                    HashMap<String, String> params) {
        if (activity == null) {
            Logger.error("BaseFrg --- mContext为空！");
        } else {
            if (activity.requestQueue == null) {
                activity.requestQueue = Volley.newRequestQueue(activity);
            }
            // No dialog is shown and toasts are off, matching BaseActivity.sendRequestSilently.
            RequestSender.send(activity.requestQueue, tag, url, method, responseClass, params, this,
                    new RequestCallback().setShowToast(false));
        }
    }

    public void sendRequest(String tag, String url,
                            HttpMethod method, Class<? extends ApiResponse> responseClass,
                            HashMap<String, String> params, RequestCallback callback) {
        if (activity == null) {
            Logger.error("BaseFrg --- mContext为空！");
        } else {
            if (activity.requestQueue == null) {
                activity.requestQueue = Volley.newRequestQueue(activity);
            }

            // The dialog is shown on the host, and the host hides it in hideLoadingIfRequired when
            // the result is forwarded.
            if (callback.isShowLoading()) {
                activity.showLoading(callback.isShowEmptyView());
            }
            RequestSender.send(activity.requestQueue, tag, url, method, responseClass, params, this, callback);
        }
    }
    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        // Calls the host's method, including any override in the host's subclass; a fragment
        // subclass that overrides this should call super so the dialog still closes.
        this.activity.onRequestSuccess(response, callback);
    }


    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        this.activity.onRequestError(response, callback);
    }

    @Override
    public void onKickedOut(String errMsg, RequestCallback callback) {
        this.activity.onKickedOut(errMsg, callback);
    }

    protected void showToast(int stringResourceId) {
        showToast(getString(stringResourceId));
    }

    protected void showToast(String msg) {
        Toast2.getInstance().show(msg);
    }

    protected void updateEmptyText(int textResourceId) {
        // Changes the host's empty text, not the emptyView inside this fragment.
        activity.updateEmptyText(textResourceId);
    }

    protected void updateEmptyText(String text) {
        activity.updateEmptyText(text);
    }

    protected void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onClick(View v) {

    }

    public void closeActivity() {
        try {
            if (activity != null)
                activity.finish();
        } catch (Exception e) {
            Logger.error("BaseFrg --- closeAty出现异常！");
        }
    }

    public void closeActivityNoAnimation() {
        closeActivity();
        // Zero for both animations suppresses the transition of the finish just requested;
        // getActivity() returns null once the fragment is detached.
        getActivity().overridePendingTransition(0, 0); // 干掉Activity切换中的动画
    }

    protected void cancelRequest(String tag) {
        activity.cancelRequest(tag);
    }

    public void cancelRequestByUrl(String url) {
        activity.cancelRequestByUrl(url);
    }

    protected boolean isRepeatClick() {
        // Uses the host's guard, so a click in one fragment also blocks clicks in the host and its
        // other fragments for 400 ms.
        return activity.isRepeatClick();
    }

    /**
     * 创建一个普通竖屏的RecyclerView
     */
    public RecyclerView setupRecyclerView(RecyclerView.Adapter adapter) {
        // lm
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // rootView must contain a view with the id recyclerView.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        // anim
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // adapter
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void uploadFiles(String url, Map<String, String> map, final UploadFile[] files, HttpUploader.UploadListener listener) {
        // Uses getContext() rather than the cached host, and getContext() returns null once the
        // fragment is detached.
        HttpUploader.getInstance(getContext()).uploadFiles(url,map,files,listener);
    }
}
