package com.app.xzwl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.xzwl.MainActivity;
import com.app.xzwl.mine.HomeMineFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands its answers to this activity (the SDK requires this name and package). A granted
 * sign-in goes on to the main screen, which binds it; any other answer binds nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, HomeMineFragment.WECHAT_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //微信授权成功，交给主界面绑定
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("open_id", resp.openId).putExtra("token", ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
