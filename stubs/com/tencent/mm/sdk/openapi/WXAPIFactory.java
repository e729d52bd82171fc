// Stand-in for the WeChat SDK's WXAPIFactory: hands out an IWXAPI that sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Always reports failure, unlike the SDK, which hands the request to WeChat.
                return false;
            }
        };
    }
}
