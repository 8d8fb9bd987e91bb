/*
 * Routes touches for a pull-to-refresh frame by direction: the down point is stored, mostly
 * horizontal moves go to dispatchTouchEventSupper, and every other event takes the parent class's
 * dispatchTouchEvent.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.app.widget.customfreshview.PtrClassicFrameLayout;

/**
 * Description: 重写dispatchTouchEvent，按手势方向（与45度比较）决定是否交给下拉刷新处理
 */
public class SubPtrClassicFrameLayout extends PtrClassicFrameLayout {
    private float mDownX;
    private float mDownY;

    public SubPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public SubPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getRawY();
                // tan(45°) is about 1, so this asks whether vertical travel is smaller than
                // horizontal travel; for example, 30 px sideways and 10 px down gives 0.33. With
                // no horizontal travel the ratio is Infinity or NaN, the test fails, and the
                // normal path is taken.
                if (Math.abs(moveY - mDownY) / Math.abs(moveX - mDownX) < Math.tan(Math.toRadians(45))){
                        return dispatchTouchEventSupper(event);
                }
        }

        return super.dispatchTouchEvent(event);
    }
}
