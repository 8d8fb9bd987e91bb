/*
 * Contract for a cell view that holds one typed data object, binds it into its views and
 * classifies its view type.
 */
package com.app.bussiness.viewlab;

public interface IViewCell<Data> {
    abstract void initView();

    void setData(Data data);

    Data getData();

    abstract void bindData();

    abstract void createPresenter();

    abstract int classifyViewType(Object... objects);
}
