// Stand-in for the WeChat SDK's IWXAPI (an outside SDK): requests go nowhere.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);
}
