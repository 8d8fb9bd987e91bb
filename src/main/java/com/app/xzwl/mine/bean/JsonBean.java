/*
 * Holds a three-level tree for a picker. Each JsonBean carries a label and a value plus a list of
 * CityBean children, and each CityBean carries its own label, value and AreaBean children, which
 * end the tree. The picker reads the top level through IPickerViewData, which returns label as the
 * display text and value as the value.
 */
package com.app.xzwl.mine.bean;

import com.app.bussiness.changecity.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    private String label;// 城市名字
    private String value;// key
    private List<CityBean> children;

    /**
     * getName and getKey read label and value, so they return the same strings as
     * getPickerViewText and getPickerViewValue.
     */
    public String getName() {
        return label;
    }

    public void setName(String name) {
        this.label = name;
    }

    public String getKey() {
        return value;
    }

    public void setKey(String key) {
        this.value = key;
    }

    public List<JsonBean.CityBean> getCityList() {
        return children;
    }

    public void setCityList(List<JsonBean.CityBean> cityList) {
        this.children = cityList;
    }

    @Override
    public String getPickerViewText() {
        return this.label;

    }

    @Override
    public String getPickerViewValue(){
        return this.value;
    }

    /**
     * Second level: it has the same label and value pair as JsonBean, but it does not implement
     * IPickerViewData.
     */
    public static class CityBean {

        private String label;
        private String value;
        private List<AreaBean> children;

        public String getName() {
            return label;
        }

        public void setName(String name) {
            this.label = name;
        }

        public String getKey() {
            return value;
        }

        public void setKey(String key) {
            this.value = key;
        }
        public List<AreaBean> getArea() {
            return children;
        }

        public void setArea(List<AreaBean> children) {
            this.children= children;
        }
    }
    public static class AreaBean {
        private String label;
        private String value;
        public String getName() {
            return label;
        }

        public void setName(String name) {
            this.label = name;
        }

        public String getKey() {
            return value;
        }

        public void setKey(String key) {
            this.value = key;
        }


    }
}
