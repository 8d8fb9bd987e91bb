/*
 * Scales each ViewPager page vertically by its offset from the centre: the centred page keeps full
 * height, pages one position away shrink to scale, with a linear change in between. Width and
 * height keep the last nonzero measure, so a page that has not been laid out still pivots on a
 * centre.
 */
package com.app.bussiness.page;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Viewpager中间页面的形态转换  进入一定范围后上下按比例展开
 */
public class CenterBigTransformer implements ViewPager.PageTransformer {
	//界面的宽高
	private int pageWidth;
	private int pageHeight;

	//控制比例
	private float scale;

	public CenterBigTransformer(@FloatRange(from = 0.0,to = 1.0)
								float scale) {
		this.scale = scale;
	}

	@Override
	public final void transformPage(@NonNull View page, float position) {
		//获取界面的宽度
		pageWidth = page.getWidth() != 0 ? page.getWidth() : pageWidth;
		//设置界面的中心点为主要变化中心点
		page.setPivotX(pageWidth / 2);
		//获取界面的高度
		pageHeight = page.getHeight() != 0 ? page.getHeight() : pageHeight;
		//设置界面的中心点为主要变化中心点
		page.setPivotY(pageHeight / 2);

		// Example with scale 0.8: position 0.5 gives 1 - 0.5 * 0.2 = 0.9; position 2 gives 0.8.
		if (position == 0){
			//居中,就是原始位置
			page.setScaleY(1);
		} else if (position >= -1 && position <= 1) {
			//界面要离开，因为是初始大小，那么只需要减就可以了
			page.setScaleY(1 - Math.abs(position) * (1 - scale));
		} else {
			//slide all
			page.setScaleY(scale);
		}
	}
}
