/*
 * Response body that adds a productList to BaseBean's fields, with one RecordItem per product
 * giving its guid, name and type.
 */
package com.app.xzwl.mine.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

public class LearnRecordALlBean extends BaseBean {

    public List<RecordItem> productList;

    public static class RecordItem {
        public String guid;
        public String name;
        public String type;
    }
}
