// Stand-in for RxPay (com.cuieney.sdk.rxpay), a billing SDK: no wallet is reached, so every payment
// answers FAILED (unpaid) unless a test's own call to setResult says otherwise.
package com.cuieney.sdk.rxpay;

import android.app.Activity;

import com.cuieney.sdk.rxpay.wechat.WeChatPayParam;

import io.reactivex.Flowable;

public class RxPay {
    private static PayResult sResult = PayResult.FAILED;

    /** The answer every later payment gets. */
    public static void setResult(PayResult result) {
        sResult = result;
    }

    public static Flowable<PayResult> requestAlipay(Activity activity, String orderInfo) {
        return Flowable.just(sResult);
    }

    public static Flowable<PayResult> requestWXpay(Activity activity, WeChatPayParam payParam) {
        return Flowable.just(sResult);
    }
}
