// Stand-in for RxPay's PayResult: how a payment ended.
package com.cuieney.sdk.rxpay;

public enum PayResult {
    SUCCESS, FAILED, CANCEL, NOT_OPEN, REPETITION, NET_ERROR, UNKNOWN
}
