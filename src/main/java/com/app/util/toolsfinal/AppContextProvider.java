/*
 * Holds one process-wide Context set by init and returned by get; null until init runs.
 */
package com.app.util.toolsfinal;

import android.content.Context;

public class AppContextProvider {

    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }
}
