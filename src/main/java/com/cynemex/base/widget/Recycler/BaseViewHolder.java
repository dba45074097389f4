/*
 * Base holder that, when built with injection, scans the concrete class's own fields marked
 * BindView, finds each view by the annotation's id and assigns it, collecting those also marked
 * ClickableView. The collected list, with the row's root view first, is what the adapters' click
 * binding reads, and setClickListener can skip that root entry. A holder built without injection
 * keeps an empty list and leaves its own itemView field unset.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.BindView;
import com.cynemex.base.ClickableView;
import com.cynemex.base.R;
import com.cynemex.base.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hides the inherited itemView and is set only in initViews, so code that needs the view of
     * every holder casts to RecyclerView.ViewHolder.
     */
    public View itemView;
    /** 存放列表项中所有可点击的view */
    private List<View> clickableViews = new ArrayList<>();
    /** 是否跳过注解实例化 */
    private boolean skipInjection;
    protected Context context;

    public BaseViewHolder(View itemView, boolean injected) {
        super(itemView);
        if (injected) {
            initViews(itemView);
        }
    }

    /**
     * skipInjection is stored before initViews runs, so the root view is registered but annotated
     * fields stay unassigned.
     */
    public BaseViewHolder(View itemView, boolean injected, boolean skipInjection) {
        super(itemView);
        this.skipInjection = skipInjection;
        if (injected) {
            initViews(itemView);
        }
    }

    public void onBindData(int position, Object item, int viewType) {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<View> getClickableViews() {
        return clickableViews;
    }

    public void addClickableViews(View... views) {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                if (view != null && !clickableViews.contains(view)) {
                    clickableViews.add(view);
                }
            }
        }
    }

    /**
     * After initViews, index 0 is the root view, so skipFirst leaves the row itself with whatever
     * listener it already has.
     */
    public void setClickListener(View.OnClickListener listener, boolean skipFirst) {
        if (listener != null) {
            for (int i = skipFirst ? 1 : 0; i < clickableViews.size(); i++) {
                clickableViews.get(i).setOnClickListener(listener);
            }
        }
    }

    public void initViews(View itemView) {
        // Clearing lets initViews run again without duplicate entries.
        clickableViews.clear();
        this.itemView = itemView;
        this.itemView.setId(R.id.layItem);
        clickableViews.add(this.itemView);

        if (!skipInjection) {
            Field field = null;
            try {
                //获取类中所有定义的成员变量字段
                Field[] fields = this.getClass().getDeclaredFields();
                // getDeclaredFields returns only fields declared by the runtime class, so
                // annotated fields in an intermediate superclass are not injected.
                for (int k = 0, length = fields.length; k < length; k++) {
                    field = fields[k];
                    //找注解
                    if (field.isAnnotationPresent(BindView.class)) {
                        //获取注解
                        int viewId = field.getAnnotation(BindView.class).id();
                        if (viewId > 0) {
                            //禁止访问时强制使用Java语言检查
                            field.setAccessible(true);
                            //通过id找到view
                            View view = itemView.findViewById(viewId);
                            //给字段赋值
                            field.set(this, view);
                            // The field is assigned even when findViewById returns null, but only
                            // found views become clickable.
                            if (field.isAnnotationPresent(ClickableView.class) && view != null) {
                                clickableViews.add(view);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // The try wraps the whole loop, so one failing field stops injection of the fields
                // after it; field holds the one that failed.
                if (field != null) {
                    Logger.error("MySimpleHolder ----- " + field.getName() + "安全权限异常！");
                } else {
                    Logger.error("MySimpleHolder ----- 安全权限异常！");
                }
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                if (field != null) {
                    Logger.error("MySimpleHolder ----- " + field.getName() + "参数类型异常！");
                } else {
                    Logger.error("MySimpleHolder ----- 参数类型异常！");
                }
                e.printStackTrace();
            }
        }
    }

    protected void showViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    protected void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    protected void invisibleViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.INVISIBLE);
        }
    }
}
