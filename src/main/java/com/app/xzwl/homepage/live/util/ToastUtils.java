/*
 * Shows short toast messages through one shared Toast: the first call creates it from the
 * referenced context, and later calls reuse it with new text.
 */
package com.app.xzwl.homepage.live.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {
  private static Toast mToast;

  public static void show(WeakReference<Context> context, @NonNull String text) {
    if (mToast == null) {
      mToast = Toast.makeText(context.get(), text, Toast.LENGTH_SHORT);
    } else {
      mToast.setText(text);
    }
    mToast.show();
  }
}
