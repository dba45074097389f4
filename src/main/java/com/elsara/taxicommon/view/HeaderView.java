/*
 * Builds a title bar from lay_header_view and routes clicks on its three clickable children
 * through one onClick. The left icon goes to the listener when one is set; otherwise it finishes
 * the bound fragment's activity, else the bound activity. Both right views share onRightClick, and
 * each right setter shows its own view and hides the other.
 */
package com.elsara.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsara.taxicommon.R;

/**
 * 标题栏：左侧返回图标、居中标题、右侧文字或图标
 * <p/>
 * 左侧点击：有listener时交给listener，否则关闭bindFragment/bindActivity绑定的页面
 */
public class HeaderView extends RelativeLayout implements View.OnClickListener {

    public interface OnHeaderClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private ImageView leftImage;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;

    /**
     * When set, the listener takes the left click in place of any binding.
     */
    private OnHeaderClickListener listener;
    /**
     * If a fragment and an activity are both bound, the fragment wins, as long as it is attached
     * to an activity.
     */
    private Fragment boundFragment;
    private Activity boundActivity;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lay_header_view, this, true);
        leftImage = (ImageView) findViewById(R.id.header_left_image);
        titleText = (TextView) findViewById(R.id.header_title);
        rightText = (TextView) findViewById(R.id.header_right_text);
        rightImage = (ImageView) findViewById(R.id.header_right_image);
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(int titleRes) {
        titleText.setText(titleRes);
    }

    /**
     * 返回键关闭该Fragment所在的Activity
     */
    public void bindFragment(Fragment fragment) {
        boundFragment = fragment;
    }

    /**
     * 返回键关闭该Activity
     */
    public void bindActivity(Activity activity) {
        boundActivity = activity;
    }

    public void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public void setLeftImage(int drawableRes) {
        leftImage.setImageResource(drawableRes);
        leftImage.setVisibility(VISIBLE);
    }

    public void hideLeftImage() {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        leftImage.setVisibility(INVISIBLE);
    }

    /**
     * @param colorRes 颜色或颜色选择器
     */
    public void setRightText(int textRes, int colorRes) {
        rightText.setText(textRes);
        // getColorStateList accepts both plain colors and selectors, so the text can change color
        // with its pressed or disabled state.
        rightText.setTextColor(getResources().getColorStateList(colorRes));
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    public void setRightTextWithColor(int textRes, int colorRes) {
        setRightText(textRes, colorRes);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    public void setRightImage(int drawableRes) {
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
    }

    public void hideRight() {
        rightText.setVisibility(GONE);
        rightImage.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == leftImage) {
            if (listener != null) {
                listener.onLeftClick();
            } else if (boundFragment != null && boundFragment.getActivity() != null) {
                boundFragment.getActivity().finish();
            } else if (boundActivity != null) {
                boundActivity.finish();
            }
        } else if (listener != null) {
            listener.onRightClick();
        }
    }
}
