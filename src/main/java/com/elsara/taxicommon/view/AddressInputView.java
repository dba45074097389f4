/*
 * A search bar view that inflates its own layout and passes user actions to a single
 * OnActionListener. Each text edit reports the trimmed keyword. The clear button empties the field
 * and reports onClear, and the cancel button reports onCancel. The clear button and the loading
 * indicator share one slot: while loading is shown the clear button stays hidden, and hideLoading
 * brings it back only if the field has text.
 */
package com.elsara.taxicommon.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsara.taxicommon.R;

/**
 * 地址搜索输入栏：图标 + 输入框 + 加载圈 + 清除 + 取消
 */
public class AddressInputView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public interface OnActionListener {
        /** 输入内容变化（已去掉首尾空格） */
        void onKeywordChanged(String keyword);

        void onCancel();

        void onClear();
    }

    private ImageView iconImage;
    private EditText inputEdit;
    private View loadingView;
    private View clearView;
    private OnActionListener listener;

    public AddressInputView(Context context) {
        this(context, null);
    }

    public AddressInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Passing true for attachToRoot puts the layout's children directly inside this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lay_address_input, this, true);
        iconImage = (ImageView) findViewById(R.id.addr_input_icon);
        inputEdit = (EditText) findViewById(R.id.addr_input_edit);
        loadingView = findViewById(R.id.addr_input_loading);
        clearView = findViewById(R.id.addr_input_clear);
        clearView.setOnClickListener(this);
        findViewById(R.id.addr_input_cancel).setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setImgIcon(int drawableRes) {
        iconImage.setImageResource(drawableRes);
    }

    public void setHint(int hintRes) {
        inputEdit.setHint(hintRes);
    }

    public String getText() {
        return inputEdit.getText().toString().trim();
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        clearView.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        clearView.setVisibility(inputEdit.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addr_input_clear) {
            // Clearing the text also fires afterTextChanged, so the listener gets onKeywordChanged
            // with an empty keyword before onClear.
            inputEdit.setText("");
            if (listener != null) {
                listener.onClear();
            }
        } else if (v.getId() == R.id.addr_input_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While loading is visible the clear button is left hidden. Otherwise it shows only for
        // non-empty text: typing "a" shows it, and deleting back to "" hides it.
        if (loadingView.getVisibility() != VISIBLE) {
            clearView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        }
        // The keyword is trimmed, so typing "  abc " reports "abc", and text made only of spaces
        // reports "".
        if (listener != null) {
            listener.onKeywordChanged(s.toString().trim());
        }
    }
}
