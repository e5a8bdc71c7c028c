/*
 * Both entry points, onCreate and onNewIntent, pass the delivering intent to the SDK's
 * handleIntent with this activity as the event handler. If the SDK does not accept the intent, the
 * activity finishes at once; otherwise it finishes in onReq or onResp after forwarding. Either way
 * it never stays on screen.
 */
package com.cyvotor.pablo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotor.pablo.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat starts with its answer to a request. It hands the answer to the handler the
 * requester registered with setCallback and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so a handler set before WeChat is launched is still there when a new instance of
     * this activity is created. It stays set until replaced, and while it is null, results are
     * dropped but the activity still closes.
     */
    private static IWXAPIEventHandler callback;

    private IWXAPI api;

    public static void setCallback(IWXAPIEventHandler handler) {
        callback = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the wechat_app_id string resource; the third argument asks the SDK
        // to check signatures.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the existing activity
        // instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (callback != null) {
            callback.onReq(req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (callback != null) {
            callback.onResp(resp);
        }
        finish();
    }
}
