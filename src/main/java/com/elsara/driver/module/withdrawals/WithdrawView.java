/*
 * A withdrawal form panel that inflates its layout into itself, binds its name label, card, amount
 * and password inputs and submit button, and sets itself as the button's click listener. Getters
 * read the inputs: the card number and password are trimmed text, and the amount is parsed to a
 * double. A click on submit is forwarded to the WithdrawListener passed to the two-argument
 * constructor. The constructors used from XML set no listener, so their submit clicks do nothing.
 */
package com.elsara.driver.module.withdrawals;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elsara.driver.R;

public class WithdrawView extends FrameLayout implements View.OnClickListener {

    private View rootView;
    /**
     * Set only by the Context-and-listener constructor; null for the other constructors.
     */
    private WithdrawListener listener;

    /**
     * Callback for the submit button; the receiver reads the form through the getters.
     */
    public interface WithdrawListener {
        void onWithdraw();
    }

    @Bind(R.id.withdraw_name)
    TextView mWithdrawName;
    @Bind(R.id.withdraw_card)
    EditText mWithdrawCard;
    @Bind(R.id.withdraw_money)
    EditText mWithdrawMoney;
    @Bind(R.id.withdraw_password)
    EditText mWithdrawPassword;
    @Bind(R.id.btn_withdraw)
    TextView mBtnWithdraw;

    public WithdrawView(Context context, WithdrawListener listener) {
        super(context);
        // initView runs before the listener is stored; clicks cannot arrive during construction,
        // so the order is harmless.
        initView(context);
        this.listener = listener;
    }

    public WithdrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WithdrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout and
        // returns this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.lay_withdrawal_pager, this, true);
        ButterKnife.bind(this, rootView);

        // The view handles its own button clicks in onClick.
        mBtnWithdraw.setOnClickListener(this);
    }

    public void setName(String name) {
        mWithdrawName.setText(name);
    }

    public String getCardNum() {
        return mWithdrawCard.getText().toString().trim();
    }

    public void setCardNum(String cardNum) {
        mWithdrawCard.setText(cardNum);
    }

    /**
     * Empty text gives 0; otherwise the untrimmed text is parsed with Double.valueOf, so "12.5"
     * gives 12.5, while text such as " 12" or "abc" throws NumberFormatException.
     */
    public double getMoney() {
        return TextUtils.isEmpty(mWithdrawMoney.getText().toString())
                ? 0 :
                Double.valueOf(mWithdrawMoney.getText().toString());
    }

    /**
     * Trimmed, so surrounding spaces are dropped before the password is sent.
     */
    public String getPassword() {
        return mWithdrawPassword.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored.
        if (listener != null) {
            listener.onWithdraw();
        }
    }
}
