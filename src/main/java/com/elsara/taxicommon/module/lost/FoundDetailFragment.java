/*
 * Shows one lost-article record, fetched by id, with an image that can be opened in a full-screen
 * zoomable overlay. The arguments Bundle built by newInstance supplies the id. onCreateView sends
 * the info request tagged "TAG", and its success stores lostInfo and fills the views in bindData.
 * The action button depends on the role. A passenger dials the stored mobile number. A driver
 * confirms in a dialog and sends the status request tagged "Found", whose success shows a toast
 * and finishes the activity. The Glide listener sets imageLoaded, and zoomInImage reads it, so the
 * overlay opens only after the picture has loaded.
 */
package com.elsara.taxicommon.module.lost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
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

public class FoundDetailFragment extends BaseFragment implements PhotoViewAttacher.OnPhotoTapListener{
    private HeaderView headerView;
    private static final String KEY_LOST_ID = "K_LOST_ID";

    /**
     * Returns only the arguments Bundle, not a fragment. The int is autoboxed to an Integer, and
     * getInt in onCreateView reads it back.
     */
    public static Bundle newInstance(int lostId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LOST_ID, lostId);
        return bundle;
    }

    private int lostId;
    private LostInfo lostInfo;

    private TextView titleView;
    private ImageView imageView;
    private TextView timeView;
    private TextView driverView;
    private TextView infoView;
    private TextView tellDriverButton;
    private PhotoView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_and_found_info, container, false);
        initViews();
        // Needs the arguments from newInstance. When the key is absent, the id defaults to 0 and
        // that id is still requested.
        lostId = getArguments().getInt(KEY_LOST_ID, 0);
        requestLostInfo(lostId);

        initViews();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both endpoints by URL when the fragment is destroyed, so the info request and
        // the status request are both covered.
        cancelRequestByUrl("http://www.taxiapp.example:8080/api/lostArticle/info");
        cancelRequestByUrl("http://www.taxiapp.example:8080/api/lostArticle/setLostStatus");
    }

    private void requestLostInfo(int lostId) {
        // The tag "TAG" is the key that onRequestSuccess uses to route this response to bindData.
        sendRequest("TAG","http://www.taxiapp.example:8080/api/lostArticle/info", HttpMethod.POST, LostInfoBean.class, new RequestParamsBuilder().put("lostArticleId",lostId).build(),false );
    }

    private void requestSetLostStatus(int lostId) {
        // Tagged "Found". The response is parsed as LostInfoBean, but only its tag is used on
        // success.
        sendRequest("Found","http://www.taxiapp.example:8080/api/lostArticle/setLostStatus", HttpMethod.POST, LostInfoBean.class, new RequestParamsBuilder().put("lostArticleId",lostId).build(),false );

    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        titleView = (TextView) rootView.findViewById(R.id.tx_found_title);
        imageView = (ImageView) rootView.findViewById(R.id.img_found);
        timeView = (TextView) rootView.findViewById(R.id.tx_found_time);
        driverView = (TextView) rootView.findViewById(R.id.tx_found_driver);
        infoView = (TextView) rootView.findViewById(R.id.tx_found_info);
        tellDriverButton = (TextView) rootView.findViewById(R.id.btn_found_tell_driver);

        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_and_found);
        headerView.bindFragment(this);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Sets the height to the screen width minus 15dp on each side. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 45*2 = 990px.
        layoutParams.height = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(15, getContext())*2;

        imageView.setLayoutParams(layoutParams);

        // The label follows the role. The driver gets the "owner found" text, and everyone else
        // gets the "contact driver" text.
        if(AppConfig.isDriver()) {
            tellDriverButton.setText("已找到失主");
        }else {
            tellDriverButton.setText("联系司机");
        }

        // All three views route to onClick below, which branches on the view id.
        tellDriverButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
    }

    @Override
    public void onRequestSuccess(ApiResponse apiResponse, RequestCallback requestCallback) {
        super.onRequestSuccess(apiResponse, requestCallback);
        // Both requests share this callback, so the request tag decides which branch runs.
        if("TAG".equals(apiResponse.getRequestTag())) {
            LostInfoBean bean = (LostInfoBean) apiResponse;
            lostInfo = bean.getData();
            bindData();
        } else if("Found".equals(apiResponse.getRequestTag())) {
            Toast2.getInstance().showToast("已经联系到失主");
            getActivity().finish();
        }

    }

    /**
     * Set only by the Glide success listener in bindData. Until then, zoomInImage returns without
     * opening the overlay.
     */
    private boolean imageLoaded = false;
    private void bindData() {
        titleView.setText(lostInfo.getTitle());
        // Loads a smaller URL derived by ThumbnailUtil, shown until the full picture arrives.
        // SOURCE caching of the full URL lets zoomInImage load the same picture again from the
        // disk cache.
        DrawableTypeRequest<String> thumbnail = Glide.with(this)
                .load(ThumbnailUtil.toThumbnailUrl(lostInfo.getPic()));
        Glide.with(this)
                .load(lostInfo.getPic())
                .thumbnail(thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves Glide to handle the failure on the target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemory, boolean isFirstResource) {
                        imageLoaded = true;
                        // Returning false lets Glide still set the resource into imageView.
                        return false;
                    }
                })
                .into(imageView);

        timeView.setText(lostInfo.getlostStr());
        infoView.setText(lostInfo.getContent());
        driverView.setText(lostInfo.getName());
    }

    @Override
    public void onClick(View v) {
        // Clicks on the button are ignored until the info response has filled lostInfo.
        if(v.getId() == R.id.btn_found_tell_driver && lostInfo != null) {
            if(AppConfig.isPassenger()) {
                PhoneUtils.call(getContext(),lostInfo.getMobile());
            }else {
                // This is the non-passenger path. Confirming sends the status request and closes
                // the dialog, and the "Found" success then finishes the activity.
                AlertDialogUtils.showCustomButtonsDialogDefault(getContext(), "提示", "确认联系到失主后，失物信息将从失物中心撤下", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSetLostStatus(lostInfo.getId());
                        AlertDialogUtils.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogUtils.dismissDialog();
                    }
                });
            }
        } else if (v.getId() == R.id.img_found) {
            // A tap on the small image opens the overlay, and a tap on the overlay closes it.
            zoomInImage();
        } else if (v.getId() == R.id.photo_view) {
            zoomOutImage();
        }
    }



    @Override
    public void onPhotoTap(View view, float x, float y) {
        zoomOutImage();
    }

    /**
     * Closes the overlay in the same way as a tap on the photo.
     */
    public void onOutsidePhotoTap() {
        zoomOutImage();
    }

    private void zoomInImage() {
        if(!imageLoaded) {
            return;
        }
        // Starts small at 0.2 so that the animation to 1.0 below reads as a zoom-in. With a single
        // target value, ObjectAnimator takes the start value from getScale.
        photoView.setScale(0.2f);
        Glide.with(this)
                .load(lostInfo.getPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(photoView);
        photoView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(photoView,"scale",1.0F).start();
    }

    private void zoomOutImage() {
        // Shrinks to 0.3 and then hides the view. Hiding on both end and cancel keeps the overlay
        // from staying visible half-scaled.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(photoView, "scale", 0.3F);
        objectAnimator.addListener(new Animator.AnimatorListener() {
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
        objectAnimator.start();
    }
}
