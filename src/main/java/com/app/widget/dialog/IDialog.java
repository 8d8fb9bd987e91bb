/*
 * A minimal contract for dialogs that can be shown and dismissed, implemented by CommonDialog.
 */
package com.app.widget.dialog;

public interface IDialog
{
	public void show();

	public void dismiss();
}
