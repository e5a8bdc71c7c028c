// Stand-in for the WeChat open SDK (not served): BaseReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
