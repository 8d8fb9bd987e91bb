/*
 * Builds a confirm and cancel dialog on top of CommonDialog from a layout the caller supplies. The
 * constructor inflates that layout and sets the width ratio, then finds the cancel and confirm
 * TextViews by fixed ids. Chained setters then set text, color and click listeners on those two
 * views before show().
 */
package com.app.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.widget.R;

public class BaseConfirmCancelDialog extends CommonDialog
{

	protected TextView mTvCancel;
	protected TextView mTvConfirm;
	protected View mContentView;

	protected Context mContext;

	private int mLayoutId;

	public BaseConfirmCancelDialog(Context context, int layoutId)
	{
		super(context);
		mContext = context;
		mLayoutId = layoutId;

		initialize();
	}

	private void initialize()
	{
		mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);

		// When CommonDialog builds its window, the width becomes 0.72 of the display width, for
		// example (int)(0.72 × 1080) = 777 px.
		setWidthRatio(.72f);
		setContentView(mContentView);

		// The supplied layout must contain both ids; otherwise these fields are null and every
		// setter below throws a NullPointerException.
		mTvCancel = mContentView.findViewById(R.id.tv_dialog_cancel);
		mTvConfirm = mContentView.findViewById(R.id.tv_dialog_confirm);

		// The Dialog does not exist yet at this point, so this only stores the flag, which
		// create() applies on the first show().
		setCanceledOnTouchOutside(false);
	}

	public BaseConfirmCancelDialog setOnConfirmListener(View.OnClickListener listener)
	{
		mTvConfirm.setOnClickListener(listener);
		return this;
	}

	public BaseConfirmCancelDialog setCancelListener(View.OnClickListener listener)
	{
		mTvCancel.setOnClickListener(listener);
		return this;
	}

	public BaseConfirmCancelDialog setCancelText(String text)
	{
		mTvCancel.setText(text);
		return this;
	}

	public BaseConfirmCancelDialog setConfirmText(String text)
	{
		mTvConfirm.setText(text);
		return this;
	}

	public BaseConfirmCancelDialog setCancelColor(int colorId)
	{
		mTvCancel.setTextColor(colorId);
		return this;
	}

	public BaseConfirmCancelDialog setConfirmColor(int colorId)
	{
		mTvConfirm.setTextColor(colorId);
		return this;
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	/**
	 * Searches the inflated layout directly, so subclasses can reach extra views of their own
	 * layout even before the dialog is shown.
	 */
	public <T extends View> T findViewById(int id)
	{
		return mContentView.findViewById(id);
	}
}
