package com.app.xzwl.homepage.live.bean;

import com.app.bussiness.changecity.interfaces.IPickerViewData;

/**
 * A date of the date picker: its text is both shown and used as the date filter.
 */
public class TimeBean implements IPickerViewData {
    private int id;
    private String text;

    public TimeBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }

    @Override
    public String getPickerViewValue() {
        return text;
    }
}
