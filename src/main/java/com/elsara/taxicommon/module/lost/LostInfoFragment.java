/*
 * Shows one lost-item record fetched by id and lets the user act on it. onCreateView inflates and
 * wires the views, reads the id from the arguments and posts an info request. onRequestSuccess
 * routes replies by request tag: for the info reply it stores the record and fills the views, and
 * for the found reply it closes the activity. The found button does nothing until a record has
 * arrived. After that, drivers call the stored mobile number, while other users confirm in a
 * dialog before the found request is sent. Tapping the loaded picture zooms in a full-screen photo
 * view, and tapping that view zooms it out and hides it.
 */
package com.elsara.taxicommon.module.lost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.ScreenUtils;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.LostInfoBean;
import com.elsara.taxicommon.data.entity.LostInfo;
import com.elsara.taxicommon.util.ThumbnailUtil;
import com.elsara.taxicommon.view.HeaderView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 失物详情
 */
public class LostInfoFragment extends BaseFragment implements PhotoViewAttacher.OnPhotoTapListener{

    /**
     * Argument key shared by newInstance and onCreateView; if the two keys differ, the id falls
     * back to 0.
     */
    private static final String lostIdKey = "K_LOST_ID";
    private HeaderView headerView;
    private TextView titleView;
    private TextView bonusView;
    private TextView timeView;
    private TextView nameView;
    private TextView infoView;
    private ImageView imageView;
    private TextView foundButton;
    private int lostId;
    private LostInfo lostInfo;
    private boolean hasPicture;
    private boolean pictureLoaded = false;
    private PhotoView photoView;

    public LostInfoFragment(){}

    /**
     * Returns the argument bundle rather than a fragment; callers pass it to CommonAty.start
     * together with this class.
     */
    public static Bundle newInstance(int lostId){
        Bundle arguments = new Bundle();
        arguments.putSerializable(lostIdKey, lostId);
        return arguments;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost_info, container, false);
        initViews();
        // A missing id reads as 0 and is still sent to the server.
        lostId = getArguments().getInt(lostIdKey, 0);
        requestLostInfo(lostId);
        return rootView;
    }

    /**
     * Cancelling both endpoints stops a late reply from touching the views or finishing the
     * activity after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequestByUrl("http://www.taxi.example:8080/api/lostArticle/info");
        cancelRequestByUrl("http://www.taxi.example:8080/api/lostArticle/setLostStatus");
    }

    private void initViews(){
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        titleView = (TextView) rootView.findViewById(R.id.tx_my_lost_title);
        bonusView = (TextView) rootView.findViewById(R.id.tx_my_lost_bonus);
        timeView = (TextView) rootView.findViewById(R.id.tx_my_lost_time);
        nameView = (TextView) rootView.findViewById(R.id.tx_my_lost_name);
        infoView = (TextView) rootView.findViewById(R.id.tx_my_lost_info);
        imageView = (ImageView) rootView.findViewById(R.id.img_my_lost);
        foundButton = (TextView) rootView.findViewById(R.id.btn_my_lost_found);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_info);
        headerView.bindFragment(this);
        // Makes the picture box as tall as the screen is wide minus a 15dp margin on each side, so
        // it is roughly square. On a 1080px screen at density 3 that is 1080 - 45 * 2 = 990px.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(15f, getContext()) * 2;
        imageView.setLayoutParams(lp);

        if (AppConfig.isDriver()){
            foundButton.setText("联系失主");
        }else {
            foundButton.setText("我已找到失物");
        }
        // One onClick handles the button, the small picture and the full-screen photo, told apart
        // by view id.
        foundButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
        imageView.setOnClickListener(this);


    }

    private void bindData(){
        titleView.setText(lostInfo.getTitle());
        if (lostInfo.getGold() > 0){
            bonusView.setText("感谢金 " + lostInfo.getGoldStr());
            bonusView.setVisibility(View.VISIBLE);
        }else {
            bonusView.setVisibility(View.GONE);
        }

        timeView.setText(lostInfo.getlostStr());
        nameView.setText(lostInfo.getName());
        infoView.setText(lostInfo.getContent());

        // An empty or null picture URL counts as no picture.
        hasPicture = !TextUtils.isEmpty(lostInfo.getPic());
        if (hasPicture) {
            // A thumbnail URL loads first as a quick placeholder while the full image downloads.
            // The source is cached on disk, so showPhoto can load the same URL into the photo view
            // from that cache.
            DrawableTypeRequest<String> thumbnailRequest = Glide.with(this).load(ThumbnailUtil.toThumbnailUrl(lostInfo.getPic()));
            Glide.with(this).load(lostInfo.getPic()).thumbnail(thumbnailRequest).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener(){
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    pictureLoaded = true;
                    return false;
                }
            }).into(imageView);
        } else
        {
            // With no picture, the box collapses to zero height instead of leaving an empty
            // square.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = 0;
            imageView.setLayoutParams(lp);
        }
    }

    private void requestLostInfo(int lostId){
        // The tag "TAG" marks the info reply in onRequestSuccess.
        sendRequest("TAG", "http://www.taxi.example:8080/api/lostArticle/info", HttpMethod.POST, LostInfoBean.class,
                new RequestParamsBuilder()
                        .put("lostArticleId", lostId)
                        .build(), false);
    }

    private void requestFound(int lostId){
        // The tag "Found" marks the status reply; the server is sent only the id.
        sendRequest("Found", "http://www.taxi.example:8080/api/lostArticle/setLostStatus", HttpMethod.POST, LostInfoBean.class,
                new RequestParamsBuilder()
                        .put("lostArticleId", lostId)
                        .build(), false);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        // Reply tags must match the tags passed to sendRequest; a reply with any other tag is
        // handled only by the base class.
        if ("TAG".equals(response.getRequestTag())){
            lostInfo = ((LostInfoBean) response).getData();
            bindData();
        }
        else if ("Found".equals(response.getRequestTag())){
            Toast2.getInstance().show("已经找到失物");
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // lostInfo is null until the info reply arrives, so taps on the button before then do
        // nothing.
        if (v.getId() == R.id.btn_my_lost_found && lostInfo != null){
            if (AppConfig.isDriver()){
                PhoneUtils.call(getContext(), lostInfo.getMobile());

            }else {
                AlertDialogUtils.showCustomButtonsDialogDefault(getContext(), "提示", "确认失物已找到后，失物信息将从失物中心撤下", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the id taken from the loaded record, not the argument id.
                        requestFound(lostInfo.getId());
                        AlertDialogUtils.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogUtils.dismissDialog();
                    }
                });
            }
        }else if (v.getId() == R.id.img_my_lost){
            showPhoto();
        }else if (v.getId() == R.id.photo_view){
            hidePhoto();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        hidePhoto();
    }

    /**
     * Hides the photo the same way a tap on the photo does.
     */
    public void onOutsidePhotoTap() {
        hidePhoto();
    }

    private void showPhoto() {
        // Zooming is skipped until the full image has loaded, so a tap before then does nothing.
        if (pictureLoaded) {
            // Starting at scale 0.2 and animating the "scale" property to 1.0 gives a zoom-in;
            // ObjectAnimator reads the start value from the view's current scale.
            photoView.setScale(0.2f);
            Glide.with(this).load(lostInfo.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(photoView);
            photoView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(photoView, "scale", 1.0f).start();
        }
    }

    private void hidePhoto() {
        // Shrinks the photo to 0.3 and then hides it. Hiding on cancel as well stops the view from
        // staying on screen if the animation is interrupted.
        ObjectAnimator anim = ObjectAnimator.ofFloat(photoView, "scale", 0.3f);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }
}
