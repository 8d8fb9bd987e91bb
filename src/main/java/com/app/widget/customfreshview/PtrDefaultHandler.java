package com.app.widget.customfreshview;

import android.view.View;

/**
 * What a PtrFrameLayout asks before and at a refresh: a pull may start only while the content is at
 * its top; the caller's onRefreshBegin does the reload and then calls refreshComplete().
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
