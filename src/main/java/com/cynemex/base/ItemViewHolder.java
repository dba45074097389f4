/*
 * Holder that binds @BindView fields by reflection and can also make its root view clickable. With
 * bindListItemClick, which the one-argument constructor sets to true, the root gets the id
 * R.id.layItem and joins the clickable list first. One shared listener can then spot whole-row
 * taps by that id. The BaseActivity constructor binds against the activity's root layout without
 * that step and at once registers the activity as listener for every gathered view.
 */
package com.cynemex.base;

import android.os.Handler;
import android.view.View;

import com.cynemex.base.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class ItemViewHolder {

    public View rootView;

    private List<View> clickableViews = new ArrayList<View>();
    private boolean clickThrottled;

    public ItemViewHolder(View rootView) {
        if (rootView != null) {
            bindViews(rootView, true);
        }
    }

    public ItemViewHolder(View rootView, boolean bindListItemClick) {
        if (rootView != null) {
            bindViews(rootView, bindListItemClick);
        }
    }

    public ItemViewHolder(BaseActivity activity) {
        View rootView = activity.findRootLayout();
        // bindListItemClick is false here, so the root keeps its own id.
        bindViews(rootView, false);
        setOnClickListeners(activity);
    }

    public List<View> getClickableViews() {
        return clickableViews;
    }

    public void setOnClickListeners(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            for (int i = 0; i < clickableViews.size(); i++) {
                clickableViews.get(i).setOnClickListener(onClickListener);
            }
        }
    }

    public void bindViews(View rootView, boolean bindListItemClick) {
        clickableViews.clear();
        this.rootView = rootView;

        if (bindListItemClick) {
            // This replaces whatever id the root had in its layout.
            this.rootView.setId(R.id.layItem);
            clickableViews.add(this.rootView);
        }

        Field field = null;
        // An exception ends the scan, so fields after the one in field stay unbound.
        try {
            // Only fields declared on the concrete class are scanned.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field f : fields) {
                field = f;
                if (f.isAnnotationPresent(BindView.class)) {
                    int id = f.getAnnotation(BindView.class).id();
                    // A zero id, the default, skips the field.
                    if (id > 0) {
                        f.setAccessible(true);
                        View view = rootView.findViewById(id);
                        // A missing view sets the field to null and keeps it out of the clickable
                        // list.
                        f.set(this, view);
                        if (field.isAnnotationPresent(ClickableView.class)) {
                            if (view != null) {
                                clickableViews.add(view);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            if (field != null) {
                Logger.error("MyHolder ----- " + field.getName() + "安全权限异常！");
            } else {
                Logger.error("MyHolder ----- " + "安全权限异常！");
            }
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            if (field != null) {
                Logger.error("MyHolder ----- " + field.getName() + "参数类型异常！");
            } else {
                Logger.error("MyHolder ----- " + "参数类型异常！");
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns false once, then true until 400 ms pass; the flag is per holder.
     */
    protected boolean isThrottled() {
        if (!clickThrottled) {
            clickThrottled = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickThrottled = false;
                }
            }, 400);
            return false;
        }
        return true;

    }

}
