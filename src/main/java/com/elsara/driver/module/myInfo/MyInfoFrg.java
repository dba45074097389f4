/*
 * Shows the driver's profile (avatar, name, phone, plate, company) from DriverSession and lets the
 * driver replace the avatar. onCreateView binds views, registers on EventBus and fills the fields,
 * and onDestroyView undoes the binding and the registration, so events only arrive while the views
 * are bound. Tapping the avatar row opens ImagePicker with this fragment as callback, and onPicked
 * uploads the file and stores a parsed reply in DriverSession. A DriverUpdateEvent of TYPE_UPDATE
 * redraws the fields, and the other rows only show fixed toasts.
 */
package com.elsara.driver.module.myInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.upload.HttpUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;
import com.cynemex.base.bitmap.ImagePicker;
import com.cynemex.base.widget.CircleImageView;
import com.elsara.driver.R;
import com.elsara.driver.session.DriverSession;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.bean.DriverBean;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.view.HeaderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * Function:个人信息的fragment页面
 */
public class MyInfoFrg extends BaseFragment implements ImagePicker.PickCallback {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set to null by unbind, so
     * they can only be used between onCreateView and onDestroyView.
     */
    @Bind(R.id.headerView)
    com.elsara.taxicommon.view.HeaderView mHeaderView;
    @Bind(R.id.img_my_info_head)
    CircleImageView mImgMyInfoHead;
    @Bind(R.id.tx_my_info_name)
    TextView mTxMyInfoName;
    @Bind(R.id.tx_myinfo_phone)
    TextView mTxMyinfoPhone;
    @Bind(R.id.tx_myinfo_car)
    TextView mTxMyinfoCar;
    @Bind(R.id.tx_myinfo_company)
    TextView mTxMyinfoCompany;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_my_info, container, false);
        // Binding must come before registering and before refreshInfo, because both the event
        // handler and refreshInfo write to the bound views.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        mHeaderView.setTitle("个人资料");
        mHeaderView.bindFragment(this);

        refreshInfo();

        return rootView;
    }

    /**
     * Reads the cached driver; with no driver nothing changes, and the avatar loads only when a
     * picture URL is set, so with an empty URL the view keeps the image it already shows.
     */
    private void refreshInfo() {
        DriverInfo info = DriverSession.getInstance().getDriver();

        if (info != null && !TextUtils.isEmpty(info.getUserPic())) {
            Glide.with(this).load(info.getUserPic()).into(mImgMyInfoHead);
        }

        if (info == null) {
            return;
        }

        // Values are set as returned; a null value leaves that TextView empty.
        mTxMyInfoName.setText(info.getName());
        mTxMyinfoPhone.setText(info.getMobile());
        mTxMyinfoCar.setText(info.getPlateNum());
        mTxMyinfoCompany.setText(info.getCompanyName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.setting_my_head, R.id.setting_my_name, R.id.setting_my_phone, R.id.setting_car_num, R.id.setting_my_company})
    @Override
    public void onClick(View v) {
        // One handler serves all five rows named in the annotation; only the avatar row leads to
        // an action, and the others show a fixed toast.
        switch (v.getId()) {
            case R.id.setting_my_head:
                // The result comes back through onPicked or onCropped on this fragment, because it
                // passes itself as the callback.
                ImagePicker.showPhotoSheetWithCallback(getContext(), true, this);
                break;
            case R.id.setting_my_name:
                Toast2.getInstance().show("当前版本不支持姓名修改");
                break;
            case R.id.setting_my_phone:
                Toast2.getInstance().show("当前版本不支持手机号修改");
                break;
            case R.id.setting_car_num:
                Toast2.getInstance().show("车牌号不能修改");
                break;
            case R.id.setting_my_company:
                Toast2.getInstance().show("公司名称不能修改");
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the picked file as one UploadFile under the form field name avatar and posts it with
     * an isDriver flag from AppConfig; the reply is handled by responseCallback.
     */
    @Override
    public void onPicked(String path) {
        //拿到图片
        File file = new File(path);
        //上传图片
        UploadFile upfile = new UploadFile(path, file, "avatar", null, null);
        UploadFile[] files = null;
        if (upfile != null) {
            files = new UploadFile[]{upfile};
        }
        uploadFiles("http://api.example:8080/api/userinfo/avatar",
                new RequestParams.RequestParamsBuilder().put("isDriver", AppConfig.isDriver()).build(), files, responseCallback);
    }

    @Override
    public void onCropped(String path) {
        Toast2.getInstance().show("图片选择失败");
    }

    /**
     * Runs on the main thread because it writes to views; event types other than TYPE_UPDATE are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDriverInfoChanged(DriverSession.DriverUpdateEvent event) {
        switch (event.getType()) {
            case DriverSession.DriverUpdateEvent.TYPE_UPDATE:
                refreshInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Progress is only logged; onResult parses the body as a DriverBean and, when it carries
     * driver data, stores it in DriverSession with the raw JSON.
     */
    private HttpUploader.UploadListener responseCallback = new HttpUploader.UploadListener() {
        @Override
        public void onProgress(int progress, int total) {
            Logger.debug("MyCenterAty ---- 已上传:" + progress + "/总量:" + total);
        }

        @Override
        public void onResult(String s) {
            Logger.debug("response=" + s);
            // An empty reply, or one that doesn't parse into a bean, only hides the loading
            // indicator and shows no message.
            if (TextUtils.isEmpty(s)) {
                MyInfoFrg.this.hideLoading();
            } else {
                DriverBean bean = null;
                try {
                    bean = JSON.parseObject(s, DriverBean.class);
                } catch (Exception e) {
                    Logger.error("MyInfoFrg --- 上传结果解析失败: " + s);
                }
                if (bean == null) {
                    MyInfoFrg.this.hideLoading();
                } else {
                    DriverInfo info = bean.getData();
                    if (info != null) {
                        // The raw reply text is kept on the bean, so the session receives it
                        // together with the parsed data.
                        bean.beanJson = s;

                        // 获取到数据了，更新缓存，并更新界面显示
                        DriverSession.getInstance().setDriver(info, bean);
                        showToast("头像设置成功");

                    } else {
                        Toast2.getInstance().show("解析的数据为空");
                    }
                    // Reached after both the data branch and the no-data branch, so every parsed
                    // reply hides loading exactly once.
                    MyInfoFrg.this.hideLoading();
                }
            }
        }
    };
}
