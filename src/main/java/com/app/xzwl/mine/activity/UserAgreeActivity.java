/*
 * Shows the registration agreement under a title bar whose only working button is back, which
 * finishes the screen.
 */
package com.app.xzwl.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.app.bussiness.widget.CommonTitleBar;
import com.app.xzwl.BaseActivity;
import com.app.xzwl.R;

/**
 * 注册协议: shows the agreement text (string resource user_agree_content).
 */
public class UserAgreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agree);
        // The layout's logo is hidden on this screen.
        findViewById(R.id.iv_logo).setVisibility(View.GONE);
        CommonTitleBar titleBar = findViewById(R.id.ll_title);
        titleBar.setTvTitle(R.string.user_agree_title);
        // With next hidden, the empty onNextClicked has nothing to answer.
        titleBar.showTvNext(false);
        titleBar.showIvClose(false);
        titleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onNextClicked() {
            }

            @Override
            public void onBackClicked() {
                // Back closes the agreement and returns to the previous screen.
                finish();
            }
        });
    }
}
