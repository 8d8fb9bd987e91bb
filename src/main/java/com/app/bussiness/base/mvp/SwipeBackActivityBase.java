/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.app.bussiness.base.mvp;

public class SwipeBackActivityBase {
}
