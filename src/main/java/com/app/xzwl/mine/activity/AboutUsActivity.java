/*
 * Shows the app's name and version, as the app_name string, then " V", then the version string
 * from getCurrentApkVerson().
 */
package com.app.xzwl.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.xzwl.BaseActivity;
import com.app.xzwl.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + getCurrentApkVerson());
    }
}
