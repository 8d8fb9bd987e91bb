/*
 * Response carrying two lists typed with HomeCoverFlowBean's nested classes: CoverItem entries
 * under wheel_h and AboutItem entries under about_xz.
 */
package com.app.xzwl.mine.bean;

import com.app.http.bean.BaseBean;
import com.app.xzwl.homepage.bean.HomeCoverFlowBean;

import java.util.List;

public class QiNiuTokenBean  extends BaseBean {
    public List<HomeCoverFlowBean.CoverItem> wheel_h;
    public List<HomeCoverFlowBean.AboutItem> about_xz;

}
