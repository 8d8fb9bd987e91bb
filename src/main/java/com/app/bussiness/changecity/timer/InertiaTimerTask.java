/*
 * Drives a fling on a WheelView: each timer run moves the wheel's scroll offset by a hundredth of
 * the current velocity, slows the velocity by 20 toward zero, and posts message 1000 to the
 * wheel's handler, until the speed falls to 20 or less.
 */
package com.app.bussiness.changecity.timer;

import com.app.bussiness.changecity.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {

    private float mCurrentVelocityY;
    private final float mFirstVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet set the starting velocity.
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // Speed is capped at 2000 keeping its sign: 3500 becomes 2000, -2500 becomes -2000.
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // At speed 20 or below the task calls cancelFuture and posts message 2000 instead of
        // moving.
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // Truncating step: 2000 gives dy 20, 150 gives 1; from the cap, 99 moving runs pass before
        // the speed reaches 20.
        int dy = (int) (mCurrentVelocityY / 100F);
        this.mWheelView.setTotalScrollY( this.mWheelView.getTotalScrollY() - dy);

        if (!mWheelView.isLoop()) {
            float initPosition = -mWheelView.getInitPosition() * mWheelView.getItemHeight();
            float maxPosition = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * mWheelView.getItemHeight();

            // In non-loop mode, within a quarter item of an end the bound becomes the offset
            // before this step, so a step past it is clamped and the velocity set to ±40, which
            // the deceleration below leaves at ±20, stopping the next run.
            if (mWheelView.getTotalScrollY() - 0.25 * mWheelView.getItemHeight() < initPosition) {
                initPosition = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + 0.25 * mWheelView.getItemHeight() > maxPosition) {
                maxPosition = mWheelView.getTotalScrollY() + dy;
            }
            if (mWheelView.getTotalScrollY() <= initPosition) {
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY( (int) initPosition);
            } else if (mWheelView.getTotalScrollY() >= maxPosition) {
                mWheelView.setTotalScrollY((int) maxPosition);
                mCurrentVelocityY = -40F;
            }
        }
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY = mCurrentVelocityY + 20F;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20F;
        }
        mWheelView.getHandler().sendEmptyMessage(1000);
    }

}
