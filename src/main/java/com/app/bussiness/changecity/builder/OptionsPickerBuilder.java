/*
 * Keeps picker settings in public fields that OptionsPickerView reads directly. Each setter stores
 * one value and returns the builder for chaining. build hands this same builder to the view
 * constructor. Most fields are read once while the view is built. option1 is read when setPicker
 * runs, and both listeners are read at each event, so changes to those after build still take
 * effect.
 */
package com.app.bussiness.changecity.builder;

import android.content.Context;

import com.app.bussiness.changecity.OptionsPickerView;
import com.app.bussiness.changecity.listener.OnOptionsSelectChangeListener;
import com.app.bussiness.changecity.listener.OnOptionsSelectListener;

/**
 * Collects the options of an OptionsPickerView; build() makes it.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener optionsSelectListener;
    /**
     * Unlike the select listener it is not final, so it can be set through the setter after
     * construction. Null means wheel changes are not reported.
     */
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    /**
     * In sp. WheelView converts it to pixels and makes each row 2.2 times that height, so the
     * default 18 gives rows 39.6 sp tall in a five-row wheel.
     */
    public int textSizeContent = 18;
    public int dividerColor = 0xFFD5D5D5;
    /**
     * Start index on the wheel, applied in setPicker and clamped to the item range. The default 0
     * selects the first item.
     */
    public int option1;
    /** Second level only: this picker has one level. */
    public int option2;
    public int bgColorWheel = 0xFFFFFFFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textColorTitle = 0xFF000000;
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    /** Linked levels and labels only: this picker has one level and no label. */
    public boolean restoreItem;
    public boolean centerLabel = true;

    /**
     * The context and select listener are fixed here and cannot be changed later. A null listener
     * means 确定 only closes the dialog.
     */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        this.textSizeContent = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /**
     * option1 is read only when setPicker runs, so set it before then for it to take effect.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColorWheel) {
        this.bgColorWheel = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) {
        this.bgColorTitle = bgColorTitle;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int textColorTitle) {
        this.textColorTitle = textColorTitle;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        this.textColorCancel = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
        this.textColorConfirm = textColorConfirm;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        this.restoreItem = restoreItem;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.optionsSelectChangeListener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog and new views from the current field values. The result is
     * raw-typed, so setPicker accepts any List without a type check.
     */
    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
