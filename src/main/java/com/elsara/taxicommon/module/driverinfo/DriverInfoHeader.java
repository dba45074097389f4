/*
 * Driver profile head, a FrameLayout that inflates its layout into itself and gives the fragment
 * one setter per field. Those fields are an avatar loaded with Glide, the name, gender carried as
 * the name view's selected state, company, plate number, order count, a rating, and a three-column
 * grid of impression tags. Every constructor chains to the three-argument one, so the child views
 * are looked up once when the head is built and the setters can be called any time after that.
 * Inside the grid, ImpressAdapter builds an ImpressHolder for each CommentTag, and the holder
 * shows the tag's comment together with its count.
 */
package com.elsara.taxicommon.module.driverinfo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.CommentTag;

import java.util.List;

/**
 * 司机信息 - 司机个人信息.. Hdr
 */
public class DriverInfoHeader extends FrameLayout {

    private CircleImageView avatar;

    private TextView nameView;

    private TextView groupView;

    private TextView carNumView;

    private TextView orderCountView;

    private RatingBar ratingBar;

    private RecyclerView impressList;

    private ImpressAdapter impressAdapter;

    public DriverInfoHeader(Context context) {
        // Chains to the two-argument constructor and then the three-argument one, so code-built
        // and XML-built heads both reach initViews.
        this(context, null);
    }

    public DriverInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(this);
    }

    private void initViews(ViewGroup root) {
        // Inflated without attaching and then added explicitly, so it becomes the single child;
        // the findViewById calls below search that child's tree.
        View headView = LayoutInflater.from(getContext())
                .inflate(R.layout.lay_driver_info_head, root, false);
        addView(headView);
        avatar = (CircleImageView) findViewById(R.id.img_driver_info);
        nameView = (TextView) findViewById(R.id.tx_driver_info_head_name);
        groupView = (TextView) findViewById(R.id.tx_driver_info_head_group);
        carNumView = (TextView) findViewById(R.id.tx_driver_info_head_car_num);
        orderCountView = (TextView) findViewById(R.id.tx_driver_info_head_order_count);
        ratingBar = (RatingBar) findViewById(R.id.rb_driver_info_stars);
        impressList = (RecyclerView) findViewById(R.id.rv_driver_info_impression);

        // Three tags per row: 7 tags fill rows of 3, 3 and 1.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 3);
        impressList.setLayoutManager(glm);

        impressAdapter = new ImpressAdapter(getContext());
        impressList.setAdapter(impressAdapter);
    }

    /**
     * 加载司机头像
     */
    public void loadAvatar(Fragment fragment, String pic) {

        // Glide.with(fragment) ties the image request to the fragment's lifecycle.
        Glide.with(fragment).load(pic).into(avatar);
    }

    /**
     * 设置司机昵称
     */
    public void setDriverName(String name) {
        nameView.setText(name);
    }

    /**
     * 性别
     */
    public void setIsMale(boolean isMale) {
        // Gender has no view of its own; the name view's selected state holds it, true for male.
        nameView.setSelected(isMale);
    }

    /**
     * 所属公司
     */
    public void setGroup(String groupName) {
        groupView.setText(groupName);
    }

    /**
     * 车牌号
     */
    public void setCarNum(String carNumStr) {
        carNumView.setText(carNumStr);
    }

    /**
     * 接单总数
     */
    public void setOrderCount(int orderCount) {
        // Adds the 单 suffix to the count, so 25 shows as "25单".
        orderCountView.setText(orderCount + "单");
    }

    /**
     * 评分
     */
    public void setStars(float starNum) {
        // Uses the same rounding that DriverInfoAdapter uses for each comment's stars.
        ratingBar.setRating(MathUtils.roundToFloat(starNum, 1));
    }

    /**
     * 印象列表
     */
    public void setImpressList(List<CommentTag> impList) {
        impressAdapter.setData(impList);
    }

    private static class ImpressAdapter extends BaseRecyclerAdapter<CommentTag, ImpressHolder> {

        public ImpressAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_driver_info_impression;
        }

        /**
         * isData is ignored; every impression row gets an ImpressHolder built with false.
         */
        protected ImpressHolder newHolder(View itemView, boolean isData) {
            return new ImpressHolder(itemView);
        }

        protected void bindImpress(int position, CommentTag impress, ImpressHolder holder) {
            holder.bindTag(impress);
        }

        @Override
        public void onItemClick(int position, CommentTag impress, ImpressHolder holder,
                                View view) {
            onImpressClick(position, impress, holder, view);
        }

        public void onImpressClick(int position, CommentTag impress, ImpressHolder holder,
                                   View view) {
            Logger.debugWithTag("bin-->", "ImpressionAdapter#onItemClick():" +
                    "position:" + position + " info:" + impress);
        }

        @Override
        protected ImpressHolder newViewHolder(View itemView, boolean isData) {
            return newHolder(itemView, isData);
        }

        @Override
        protected void convert(int position, CommentTag bean, ImpressHolder holder) {
            bindImpress(position, bean, holder);
        }
    }

    private static class ImpressHolder extends BaseViewHolder {

        private TextView impressText;

        public ImpressHolder(View itemView) {
            // The base class is given false, yet the text view is still looked up here, so bindTag
            // can always use it.
            super(itemView, false);
            impressText = (TextView) itemView.findViewById(R.id.tx_driver_info_impress_item);
        }

        public void bindTag(CommentTag tag) {
            // Puts a full-width space (U+3000) between comment and count: a tag with count 12
            // shows its comment, that space, and then 12.
            impressText.setText(tag.getComment() + "\u3000" + tag.getNum());
        }
    }
}
