package com.app.xzwl;

import com.app.xzwl.audio.BaseVideoActivity;

/**
 * Base of the app's screens. BaseVideoActivity already holds the whole member set (status bar,
 * toasts, loading dialog, EventBus registration, the app version), so this only names it.
 */
public class BaseActivity extends BaseVideoActivity {
}
