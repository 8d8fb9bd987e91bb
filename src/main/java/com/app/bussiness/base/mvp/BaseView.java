/*
 * Marker type for views handed to a presenter; it declares no methods.
 */
package com.app.bussiness.base.mvp;

public interface BaseView {
}
