/*
 * A picker screen that adds one NumberPicker column after another from a WheelDataSource until the
 * source returns null. When confirm is tapped it returns RESULT_OK with each column's selected
 * position as an int array under RESULT_KEY. The source reaches the activity through a static
 * field rather than the Intent: start sets it, onCreate reads it, and onDestroy clears it only
 * when the activity is really finishing. When a column changes, the source decides whether the
 * columns after it depend on it; if so, they are rebuilt from the new selection.
 */
package com.elsara.taxicommon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cynemex.base.BaseActivity;
import com.elsara.taxicommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择页：列由WheelDataSource提供，确定后以 "PARAMS"(int[] 各列选中位置) 返回 RESULT_OK
 */
public class WheelAty extends BaseActivity {

    public static final String RESULT_KEY = "PARAMS";

    /**
     * 一列：可选项及初始选中位置
     */
    public static class Column {
        private final List<String> items;
        private final int selectedIndex;

        public Column(List<String> items, int selectedIndex) {
            this.items = items == null ? new ArrayList<String>() : items;
            this.selectedIndex = selectedIndex;
        }

        public List<String> getItems() {
            return items;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    public interface WheelDataSource {
        /**
         * @param column        列号，从0开始；返回null表示没有该列
         * @param selectedIndex 前一列当前选中的位置（第0列为0）
         */
        Column getColumn(int column, int selectedIndex);

        /**
         * 某列选中位置改变
         *
         * @return true表示其后各列需要重新获取
         */
        boolean onItemSelected(int column, int selectedIndex);
    }

    /**
     * Set by start and read by each onCreate; if the activity is started any other way, this is
     * null and the activity finishes at once.
     */
    private static WheelDataSource pendingSource;

    private WheelDataSource dataSource;
    private LinearLayout columnLayout;
    private final List<NumberPicker> pickers = new ArrayList<>();

    public static void start(Activity activity, WheelDataSource dataSource, int requestCode) {
        pendingSource = dataSource;
        activity.startActivityForResult(new Intent(activity, WheelAty.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSource = pendingSource; // 页面结束时才清除，重建时还要用
        if (dataSource == null) {
            finish();
            return;
        }
        setContentView(R.layout.aty_wheel);
        columnLayout = (LinearLayout) findViewById(R.id.wheel_columns);
        findViewById(R.id.wheel_cancel).setOnClickListener(this);
        findViewById(R.id.wheel_confirm).setOnClickListener(this);
        rebuildColumnsFrom(0);
    }

    /**
     * 重新获取第from列及其后各列
     */
    private void rebuildColumnsFrom(int from) {
        // Removes pickers from the end, taking each out of the layout, until only indexes below
        // from remain. With three columns, rebuilding from 1 leaves only column 0.
        while (pickers.size() > from) {
            columnLayout.removeView(pickers.remove(pickers.size() - 1));
        }
        for (int c = from; ; c++) {
            // Each column is requested with the value of the column before it. For a source with
            // columns 0 to 2 the calls are getColumn(0, 0), getColumn(1, value of picker 0),
            // getColumn(2, value of picker 1), and then getColumn(3, …), which returns null and
            // ends the loop.
            int previous = c == 0 ? 0 : pickers.get(c - 1).getValue();
            Column column = dataSource.getColumn(c, previous);
            if (column == null) {
                break;
            }
            pickers.add(newPicker(c, column));
        }
    }

    private NumberPicker newPicker(final int columnIndex, Column column) {
        NumberPicker picker = new NumberPicker(this);
        List<String> items = column.getItems();
        // With an empty item list, range and labels are left at the NumberPicker defaults, but the
        // picker is still added and still takes a slot in getSelectedIndexes.
        if (!items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(items.size() - 1);
            picker.setDisplayedValues(items.toArray(new String[items.size()]));
            // The initial index is clamped into 0..size-1: a selectedIndex of 5 with three items
            // selects 2, and -1 selects 0.
            picker.setValue(Math.max(0, Math.min(column.getSelectedIndex(), items.size() - 1)));
        }
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // If the source returns true, every column after this one is thrown away and
                // requested again from the new value.
                if (dataSource.onItemSelected(columnIndex, newVal)) {
                    rebuildColumnsFrom(columnIndex + 1);
                }
            }
        });
        columnLayout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public int[] getSelectedIndexes() {
        int[] result = new int[pickers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = pickers.get(i).getValue();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wheel_confirm) {
            Intent data = new Intent();
            data.putExtra(RESULT_KEY, getSelectedIndexes());
            setResult(RESULT_OK, data);
        }
        // Cancel finishes without calling setResult, so the caller gets the default canceled
        // result with no data.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            pendingSource = null;
        }
    }
}
