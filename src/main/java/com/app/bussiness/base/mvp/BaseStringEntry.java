package com.app.bussiness.base.mvp;

/**
 * The envelope of calls whose data is a plain string, such as the upload token.
 */
public class BaseStringEntry extends BaseEntry<String> {
}
