/*
 * Turns a list of payment entries into rows of the item_my_income layout, each showing type,
 * amount and time text. The base adapter asks newViewHolder for holders and calls convert for each
 * position, and only holders made for items get their views bound.
 */
package com.elsara.driver.module.myincome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.driver.R;
import com.elsara.taxicommon.data.entity.MyIncomeInfo;

public class MyIncomeAdp extends BaseRecyclerAdapter<MyIncomeInfo.PaymentListEntity, MyIncomeAdp.MyIncomeHold> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_income;
    }

    @Override
    protected MyIncomeHold newViewHolder(View v, boolean isItem) {
        // A holder made for a non-item view skips binding, so its three text fields stay null.
        if (isItem)
            return new MyIncomeHold(v, true);
        else
            return new MyIncomeHold(v, false);
    }

    @Override
    protected void convert(int position, MyIncomeInfo.PaymentListEntity p, MyIncomeHold hold) {
        hold.mItemIncomeTitle.setText(p.getTypeStr());
        hold.mItemIncomeMoney.setText(p.getMoneyStr());
        // The amount text is read as a float to pick the color: a value such as -12.5 is drawn
        // grey, while 0 or 30 are drawn green.
        hold.mItemIncomeMoney.setTextColor(Float.valueOf(p.getMoneyStr()) < 0 ? context.getResources().getColor(R.color.clr_grey_666) : context.getResources().getColor(R.color.clr_green));
        hold.mItemIncomeTime.setText(p.getTimeStr());
    }

    @Override
    public void onItemClick(int position, MyIncomeInfo.PaymentListEntity d, MyIncomeAdp.MyIncomeHold hold, View v) {

    }

    public MyIncomeAdp(Context context) {
        super(context);
    }

    static public class MyIncomeHold extends BaseViewHolder {
        @Bind(R.id.item_income_title)
        TextView mItemIncomeTitle;
        @Bind(R.id.item_income_money)
        TextView mItemIncomeMoney;
        @Bind(R.id.item_income_time)
        TextView mItemIncomeTime;

        /**
         * bindViews decides whether ButterKnife fills the three fields from itemView.
         */
        public MyIncomeHold(View itemView, boolean bindViews) {
            super(itemView, bindViews);
            if (bindViews) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
