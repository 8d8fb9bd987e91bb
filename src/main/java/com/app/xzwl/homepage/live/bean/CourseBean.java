package com.app.xzwl.homepage.live.bean;

import com.app.bussiness.changecity.interfaces.IPickerViewData;

/**
 * A course of the course picker: its name is shown, its guid is the filter value.
 */
public class CourseBean implements IPickerViewData {
    private String guid;
    private String name;

    public CourseBean(String guid, String name) {
        this.guid = guid;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String getPickerViewValue() {
        return guid;
    }
}
