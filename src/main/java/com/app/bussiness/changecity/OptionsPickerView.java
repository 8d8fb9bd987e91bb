/*
 * Builds a dialog docked at the bottom of the screen entirely in code, using the builder's colors,
 * text size and start index. setPicker fills the wheel from a list, and choices go out through two
 * builder listeners. Each settled scroll fires the change listener with the wheel's index. Tapping
 * 确定 fires the select listener with the current item, and either button closes the dialog. Call
 * setPicker before show, or the wheel has no items to draw. The second and third indexes passed to
 * both listeners are 0.
 */
package com.app.bussiness.changecity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bussiness.changecity.adapter.WheelAdapter;
import com.app.bussiness.changecity.builder.OptionsPickerBuilder;
import com.app.bussiness.changecity.listener.OnItemSelectedListener;
import com.app.bussiness.changecity.view.WheelView;

import java.util.List;

/**
 * A one-level option picker shown at the bottom of the screen: a bar with 取消 and 确定 over a
 * wheel of the items. 确定 hands the wheel's current position to the builder's listener.
 */
public class OptionsPickerView<T> implements View.OnClickListener {
    private final OptionsPickerBuilder mOptions;
    private final Dialog mDialog;
    private final WheelView mWheel;
    private final TextView mBtnCancel;
    private final TextView mBtnSubmit;

    public OptionsPickerView(OptionsPickerBuilder options) {
        mOptions = options;
        mDialog = new Dialog(options.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.bgColorTitle);
        // Cancel and submit share this object as their click listener, and onClick tells them
        // apart by identity. The title gets no listener, so tapping it does nothing.
        mBtnCancel = button("取消", options.textColorCancel);
        TextView title = button("", options.textColorTitle);
        mBtnSubmit = button("确定", options.textColorConfirm);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        bar.addView(mBtnCancel);
        // Zero width with weight 1 lets the title fill all space between the two buttons, which
        // pushes 确定 to the right edge.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mBtnSubmit);
        mWheel = new WheelView(options.context);
        mWheel.setBackgroundColor(options.bgColorWheel);
        mWheel.setTextSize(options.textSizeContent);
        mWheel.setDividerColor(options.dividerColor);
        mWheel.setTextColorCenter(options.textColorCenter);
        mWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The builder field is read on each event rather than captured, so a change
                // listener set on the builder after construction is still used.
                if (mOptions.optionsSelectChangeListener != null) {
                    mOptions.optionsSelectChangeListener.onOptionsSelectChanged(index, 0, 0);
                }
            }
        });
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Called from the constructor and reads mOptions for the context, so mOptions must be assigned
     * before the first button is made or this throws NullPointerException.
     */
    private TextView button(String text, int color) {
        TextView view = new TextView(mOptions.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(40, 30, 40, 30);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setPicker(final List<T> items) {
        // The adapter reads the given list directly, so later changes to that list appear on the
        // next redraw, and a null list throws on first use.
        mWheel.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        });
        // setAdapter has just reset the wheel to item 0, so option1 is applied afterwards.
        // WheelView clamps it: option1 9 with 4 items gives item 3.
        mWheel.setCurrentItem(mOptions.option1);
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any click closes the dialog. Only 确定 with a non-null listener reports, passing the
        // wheel's rounded position and the clicked view.
        if (v == mBtnSubmit && mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, v);
        }
        mDialog.dismiss();
    }
}
