/*
 * Extends RecyclerView.Adapter so a list shows fixed header views, then rows bound from dataList,
 * then fixed footer views, and getItemCount counts all three. getViewType encodes the section into
 * the view type: headers are positive, footers negative, and data types sit at ITEM_TYPE_OFFSET or
 * above. createHolder decodes that type to either wrap a stored header or footer view or inflate
 * getItemLayoutId(). bindViewHolder turns the adapter position into a data index before calling
 * the subclass's convert and wiring clicks. The same data list drives refreshEmptyState, and on
 * grid layouts non-data rows take the full width.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.util.Toast2;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的Adapter基类，支持头部、底部控件
 */
public abstract class BaseRecyclerAdapter<T, V extends BaseViewHolder> extends RecyclerView.Adapter
        implements OnItemClickListener<T, V> {
    Callback<T> listener;

    /**
     * Base added to every data view type; header and footer types stay below it, so createHolder
     * and the span logic tell the sections apart with one comparison.
     */
    public static final int ITEM_TYPE_OFFSET = 8888;
    protected Context context;

    // ---------------------------- 数据源 ----------------------------------
    // 列表数据
    protected List<T> dataList = new ArrayList<>();

    // ---------------------------- 拥有的控件 ----------------------------------
    /** 当列表没有数据时显示的Views（空布局）*/
    protected List<View> emptyViews = new ArrayList<>();
    /** 当列表有数据时，理应显示的Views */
    protected List<View> contentViews = new ArrayList<>();
    /** 在列表数据前面的控件 */
    private List<View> headerViews = new ArrayList<>();
    /** 在列表数据后面的控件 */
    private List<View> footerViews = new ArrayList<>();

    // ---------------------------- 事件相关 ----------------------------------
    /** 条目点击事件的回调 */
    private OnItemClickListener<T, V> itemClickListener;
    /** 条目点击事件的锁，防止连续点击触发多次事件 */
    protected boolean clickLocked;

    /**
     * 回调接口
     */
    public void setCallback(Callback<T> listener){
        this.listener = listener;
    }

    /**
     * Forwards obj to the Callback from setCallback and does nothing when none is set.
     */
    protected void dispatch(T obj){
        if(this.listener != null){
            this.listener.onResult(obj);
        }
    }

    /**
     * 构造方法，条目点击事件默认由自身处理
     */
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // Clicks go to this adapter's own onItemClick, which subclasses implement from
        // OnItemClickListener.
        this.itemClickListener = this;
    }

    /**
     * 底部刷新更多布局，子类可重写
     * @return 若未重写，则使用默认的加载更多布局
     */
    public int getFooterLayout(){
        // Zero means no custom footer, and RefreshLayout then inflates its default footer layout.
        return 0;
    }

    /**
     * 获取条目数（只包含数据源中的数据数目）
     * @return 条目数
     */
    protected final int getDataCount(){
        return dataList.size();
    }

    /**
     * 设置数据源
     * @param dataList 数据源
     */
    public void setData(List<T> dataList){
        // Clearing first turns this into a replace; addData then appends, notifies and refreshes
        // the empty state, so a null list leaves the adapter empty.
        this.dataList.clear();
        addData(dataList);
    }

    /**
     * 添加数据源
     * @param dataList 数据源
     */
    public void addData(List<T> dataList){
        // 1.数据添加操作（加入数据源）
        if (dataList != null) {
            // A null list adds nothing, but the notify and the empty-state refresh below still
            // run.
            this.dataList.addAll(dataList);
        }
        //通知列表刷新
        notifyDataSetChanged();
        //显示空布局
        refreshEmptyState();
    }

    /**
     * 通知列表刷新
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * 获取数据源
     */
    public List<T> getData(){
        // Returns the adapter's own list, so edits made through it show only after refreshList.
        return dataList;
    }

    /**
     * Subclasses override this per data index. The result must be zero or more, because
     * getViewType adds ITEM_TYPE_OFFSET and anything ending below that offset, such as -1 giving
     * 8887, is handled as a header or footer.
     */
    protected int getDataItemType(int position){
        return 0;
    }

    /**
     * 判断数据源是否为空
     */
    public boolean isEmpty(){
        return dataList.size() == 0;
    }

    /**
     * 获得列表条目数（包括头部控件、数据源、底部控件）
     */
    @Override
    public final int getItemCount() {
        return headerViews.size() + dataList.size() + footerViews.size();
    }

    /**
     * 用条目的position作为id
     */
    @Override
    public final long getItemId(int position) {
        // Ids follow the adapter position, so an id names a slot rather than a particular data
        // entity.
        return position;
    }

    /**
     * 创建视图，头部、底部控件与数据条目分别创建ViewHolder
     * @return 对应的ViewHolder
     */
    public final V createHolder(ViewGroup parent, int viewType) {
        V holder;
        // Types below the offset are headers or footers; the view already built is reused and the
        // holder is told it is not a data row.
        if (viewType < ITEM_TYPE_OFFSET) {
            holder = newViewHolder(getHeaderOrFooter(viewType), false);
        } else {
            // Every data type inflates the same layout; passing parent with attachToRoot false
            // gives the row the parent's layout params without adding it.
            View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            holder = newViewHolder(view, true);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 绑定holder的数据。当 RecyclerView 需要在指定位置显示一条数据的时候会回调该方法。
     * @param position 在整个Adapter中的相对位置/索引
     */
    public final void bindViewHolder(V holder, int position) {
        // 处理数据条目部分
        if (isDataPosition(position)) {
            // 计算索引
            int dataindex = position - headerViews.size();
            // Header and footer positions are not bound. For a data row the data index is position
            // minus header count, so with 2 headers position 3 reads dataList.get(1).
            T entity = dataList.get(dataindex);
            // 绑定数据
            convert(dataindex, entity, holder);
            // 设置每个条目的点击事件
            bindItemClick(dataindex, entity, holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from createHolder, which builds them through newViewHolder, so the
        // unchecked cast to V holds.
        bindViewHolder((V) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        setFullSpan((V) holder);
    }

    /**
     * 条目布局视图的类型
     * @param position 在整个Adapter中的位置
     * @return 头部为正数，底部为负数，数据条目为 getDataItemType + ITEM_TYPE_OFFSET
     */
    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * 根据位置计算条目类型
     * @param position position
     * @return 类型
     */
    private int getViewType(int position) {
        // With 2 headers, 3 data items and 2 footers (7 items), positions 0 and 1 give 1 and 2,
        // positions 2 to 4 give getDataItemType(0..2) + 8888, and positions 5 and 6 give 5 - 7 =
        // -2 and 6 - 7 = -1. Headers start at 1 so that type 0 belongs to no section.
        if (position < headerViews.size()) {
            return position + 1;
        } else if (position >= headerViews.size() + dataList.size()) {
            return position - getItemCount();
        } else {
            return getDataItemType(position - headerViews.size()) + ITEM_TYPE_OFFSET;
        }
    }

    /**
     * 获取adapter条目布局视图的layoutId
     * @return 布局id
     */
    protected abstract int getItemLayoutId();

    /**
     * 真正绑定数据的方法
     * @param dataPosition 对应到数据源中条目的位置，并非包括头部和底部控件位置的position
     * @param item 对应position的条目数据实体对象
     * @param holder 该条目布局item对应的ViewHolder
     */
    protected abstract void convert(int dataPosition, T item, V holder);

    /**
     * 重写该方法创建自己的holder
     * @param isData true为数据条目布局，false为头部或底部控件
     */
    protected abstract V newViewHolder(View view, boolean isData);

    /**
     * 防止连续点击：400毫秒内重复调用返回true
     */
    protected boolean isClickThrottled(){
        // The first call locks and returns false; calls in the next 400 ms return true. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        if (!clickLocked) {
            clickLocked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 400);
            return false;
        } else {
            return true;
        }
    }

    protected void showToast(int resId) {
        Toast2.getInstance().show(resId);
    }

    protected void showToast(String text) {
        Toast2.getInstance().show(text);
    }

    /**
     * The add and set methods for empty and content views only change the lists, so call this
     * afterwards to apply visibility; addData calls it itself.
     */
    public final void refreshEmptyState() {
        //空布局相关处理
        if (dataList.isEmpty()) {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < contentViews.size(); i++) {
                contentViews.get(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < contentViews.size(); i++) {
                contentViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public void addEmptyView(View view) {
        if (!emptyViews.contains(view)) {
            emptyViews.add(view);
        }
    }

    public void removeEmptyView(View view) {
        if (emptyViews.contains(view)) {
            emptyViews.remove(view);
        }
    }

    public void setEmptyViews(List<View> views) {
        emptyViews.clear();
        if (views != null) {
            emptyViews.addAll(views);
        }
    }

    public void addContentView(View view) {
        if (!contentViews.contains(view)) {
            contentViews.add(view);
        }
    }

    public void removeContentView(View view) {
        if (contentViews.contains(view)) {
            contentViews.remove(view);
        }
    }

    public void setContentViews(List<View> views) {
        contentViews.clear();
        if (views != null) {
            contentViews.addAll(views);
        }
    }

    /**
     * 绑定条目点击事件（一般不需要重写）
     * @param position position
     * @param item 条目对应的数据
     * @param holder 条目布局对应的ViewHolder
     */
    protected final void bindItemClick(final int position, final T item, final V holder) {
        // A fresh listener is set on every bind so the captured position, item and holder match
        // the row just bound, not the recycled holder's previous row.
        List<View> clickableViews = holder.getClickableViews();

        for (int i = 0; i < clickableViews.size(); i++) {
            clickableViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item, holder, v);
                    }
                }
            });
        }
    }

    /**
     * 添加头部view
     */
    public void addHeaderView(View view) {
        // Only changes the list; add headers before the adapter is attached, or call refreshList
        // so the RecyclerView sees the new row.
        headerViews.add(view);
    }

    /**
     * 获取头部view的数量
     */
    public int getHeaderCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    /**
     * 清空头部view
     */
    public void clearHeaderViews() {
        headerViews.clear();
    }

    /**
     * 清空尾部view
     */
    public void clearFooterViews() {
        footerViews.clear();
    }

    /**
     * 添加尾部view
     */
    public void addFooterView(View view) {
        footerViews.add(view);
    }

    /**
     * 判断当前索引是数据源位置
     */
    private boolean isDataPosition(int position) {
        return position >= headerViews.size() && position < headerViews.size() + dataList.size();
    }

    private View getHeaderOrFooter(int viewType) {
        // Header type n maps to headerViews index n - 1, and footer type -k maps to index size -
        // k; with 2 footers, -2 gives 0 and -1 gives 1. Type 0 yields null.
        View view = null;
        if (viewType > 0) {
            view = headerViews.get(viewType - 1);
        } else if (viewType < 0) {
            view = footerViews.get(footerViews.size() + viewType);
        }
        return view;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only when a GridLayoutManager is already set at attach
        // time.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 非数据条目占满整行
                    if (BaseRecyclerAdapter.this.getItemViewType(position) < ITEM_TYPE_OFFSET) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    public void setFullSpan(V holder) {
        // onViewAttachedToWindow delegates here instead of calling super, so the base attach
        // callback runs at this point.
        super.onViewAttachedToWindow(holder);
        // The cast reads RecyclerView.ViewHolder's itemView, which super(itemView) sets;
        // BaseViewHolder's own itemView field is set only by initViews.
        ViewGroup.LayoutParams lp = ((RecyclerView.ViewHolder) holder).itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams &&
                getItemViewType(holder.getLayoutPosition()) < ITEM_TYPE_OFFSET) {
            // 非数据条目占满整行
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
