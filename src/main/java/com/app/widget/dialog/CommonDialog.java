/*
 * Wraps an Android Dialog whose creation is deferred. The setters store options in fields, and the
 * first show() builds the Dialog through create(), applying theme, cancel flags, content, size and
 * gravity. Most setters have no effect after that first show, because create() only runs while
 * mDialog is null. The exception is setCanceledOnTouchOutside, which also updates a dialog that
 * already exists. resetGravity and setBackCancelListener need the dialog to exist already. Toast
 * helpers show text directly on the main thread, or post it to a Handler from other threads.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.util.toolsfinal.DisplayUtil;
import com.app.widget.FlexibleToast;
import com.app.widget.R;

public class CommonDialog implements IDialog
{
	protected Context mContext;
	private View mView;
	private int mLayoutId;
	private Dialog mDialog;

	private int mGravity;

	/**
	 * A fraction of the screen width; only values strictly between 0 and 1 are applied, and any
	 * other value gives full width.
	 */
	private float mRatio;

	private boolean mIsCanceledOnTouchOutside = true;

	private boolean mCancelAble = true;

	private DialogInterface.OnDismissListener mOnDismissListener;

	private int mBackground = BACKGROUND_TRANSPARENT;

	/**
	 * The height in pixels. Zero or negative keeps the window's current height, and MATCH_PARENT
	 * is -1, so by default the height is left unchanged.
	 */
	private int mHeight = WindowManager.LayoutParams.MATCH_PARENT;

	private FlexibleToast mNotOverlayToast;

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that built this
	 * object.
	 */
	private Handler mHandler;

	public static final int BACKGROUND_BLACK = 1;
	public static final int BACKGROUND_TRANSPARENT = 2;

	public void setContentView(View view)
	{
		mView = view;
	}

	public CommonDialog(Context context)
	{
		mContext = context;

		init();
	}

	public void setContentView(int layoutId)
	{
		mLayoutId = layoutId;
	}

	private void create()
	{
		// BACKGROUND_BLACK and any unknown value both use common_dialog_style; only
		// BACKGROUND_TRANSPARENT selects the transparent style.
		if (mBackground == BACKGROUND_BLACK)
		{
			mDialog = new Dialog(mContext, R.style.common_dialog_style);
		}
		else if (mBackground == BACKGROUND_TRANSPARENT)
		{
			mDialog = new Dialog(mContext, R.style.common_dialog_style_transparent);
		}
		else
		{
			mDialog = new Dialog(mContext, R.style.common_dialog_style);
		}

		mDialog.setCancelable(mCancelAble);

		mDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);

		mDialog.setOnDismissListener(mOnDismissListener);

		if (mView != null)
		{
			mDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// If both a view and a layout id were given, the layout id is applied second and replaces
		// the view.
		if (mLayoutId != 0)
		{
			mDialog.setContentView(mLayoutId);
		}

		Window dialogWindow = mDialog.getWindow();

		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		// For example, a ratio of 0.5 on a 1080 px wide screen gives a width of 540 px.
		if (mRatio < 1 && mRatio > 0)
		{
			int width = (int) (mRatio * mContext.getResources().getDisplayMetrics().widthPixels);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = width;

			lp.height = mHeight <= 0 ? lp.height : mHeight;

			dialogWindow.setAttributes(lp);
		}
		else
		{
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

			lp.height = mHeight <= 0 ? lp.height : mHeight;

			dialogWindow.setAttributes(lp);
		}

		// Top and bottom also get slide animations; any other value, including the default 0,
		// centers the dialog without a custom animation.
		if (mGravity == Gravity.BOTTOM)
		{
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.common_dialog_anim_bottom);
		}
		else if (mGravity == Gravity.TOP)
		{
			dialogWindow.setGravity(Gravity.TOP);
			dialogWindow.setWindowAnimations(R.style.common_dialog_anim_top);
		}
		else
		{
			dialogWindow.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Works only after the first show(), because mDialog is null before that. It changes the
	 * gravity directly, without the animations set in create().
	 */
	public void resetGravity(int gravity)
	{
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.gravity = gravity;

		dialogWindow.setAttributes(lp);
	}

	public void setGravity(int gravity)
	{
		mGravity = gravity;
	}

	public void setWidthRatio(float ratio)
	{
		mRatio = ratio;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	/**
	 * Converts density-independent pixels to pixels with the context's display metrics.
	 */
	public void setHeightDp(int heightDp)
	{
		mHeight = DisplayUtil.dip2px(mContext, heightDp);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
	{
		mOnDismissListener = onDismissListener;
	}

	@Override
	public void show()
	{
		if (mDialog == null)
		{
			create();
		}

		// Showing the dialog is skipped when its Activity is destroyed or finishing, since that
		// Activity's window can no longer host a dialog.
		if (mContext instanceof Activity)
		{
			if (!((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing())
			{
				mDialog.show();
			}
		}
		else
		{
			mDialog.show();
		}
	}

	@Override
	public void dismiss()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	/**
	 * Also updates a dialog that has already been built, unlike the other setters.
	 */
	public void setCanceledOnTouchOutside(boolean isCanceled)
	{
		mIsCanceledOnTouchOutside = isCanceled;

		if (mDialog != null)
		{
			mDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
		}
	}

	public void setCancelAble(boolean isCancel)
	{
		mCancelAble = isCancel;
	}

	public void setBackground(int background)
	{
		mBackground = background;
	}

	public void setBackCancelListener(DialogInterface.OnCancelListener listener)
	{
		// Throws a NullPointerException if called before the first show() has created the dialog.
		mDialog.setOnCancelListener(listener);
	}

	private void init()
	{
		mNotOverlayToast = new FlexibleToast(mContext.getApplicationContext());

		mHandler = new Handler();
	}

	protected void toastShort(final String text)
	{
		final FlexibleToast.Builder builder = new FlexibleToast.Builder(mContext.getApplicationContext());
		builder.setDuration(Toast.LENGTH_SHORT)
				.setGravity(Gravity.BOTTOM)
				.setFirstText(text);

		// On the main thread the toast is shown at once; from any other thread it is posted to
		// mHandler.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			mNotOverlayToast.toastShow(builder);
		}
		else
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mNotOverlayToast.toastShow(builder);
				}
			});
		}
	}

	protected void toastLong(final String text)
	{
		final FlexibleToast.Builder builder = new FlexibleToast.Builder(mContext.getApplicationContext());
		builder.setDuration(Toast.LENGTH_LONG)
				.setGravity(Gravity.BOTTOM)
				.setFirstText(text);

		if (Looper.myLooper() == Looper.getMainLooper())
		{
			mNotOverlayToast.toastShow(builder);
		}
		else
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mNotOverlayToast.toastShow(builder);
				}
			});
		}
	}

	public boolean isShowing()
	{
		// Returns false before the first show(), because no dialog has been built yet.
		return mDialog != null && mDialog.isShowing();
	}
}
