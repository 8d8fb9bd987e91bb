/*
 * Receives the callbacks of a Tencent IUiListener and turns empty, error and cancel results into
 * short toasts. A non-empty JSON response is passed to doComplete, which subclasses override to
 * handle the data.
 */
package com.app.xzwl.listener;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    private Context context;
    private boolean isServerSideLogin;

    public BaseUiListener(Context context, boolean isServerSideLogin) {
        this.context = context;
        this.isServerSideLogin = isServerSideLogin;
    }

    @Override
    public void onComplete(Object response) {
        Log.i("response::", String.valueOf(response));
        // A null response stops here with a toast reading "null", so doComplete never receives
        // null.
        if (null == response) {
            Toast.makeText(context        , String.valueOf(response), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any non-null response must be a JSONObject; another type throws ClassCastException at
        // this cast.
        JSONObject jsonResponse = (JSONObject) response;
        // An empty object such as {} has length 0, so it is toasted and not passed on.
        if (null != jsonResponse && jsonResponse.length() == 0) {
            Toast.makeText(context        , response.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        doComplete(jsonResponse);
    }

    /**
     * Empty hook: unless a subclass overrides it, a successful response is dropped.
     */
    protected void doComplete(JSONObject values) {

    }

    @Override
    public void onError(UiError e) {

        Toast.makeText(context, "返回为空onError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // Cancelling clears the server-side flag, so this instance reports false from then on.
        if(isServerSideLogin){
            isServerSideLogin = false;
        }
        Toast.makeText(context.getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
    }

}
