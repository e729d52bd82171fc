// Stand-in for the QQ SDK's IUiListener: the result of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    /**
     * Lacks the SDK's onError(UiError), so a failed call cannot be reported through it.
     */
    void onComplete(Object response);

    void onCancel();
}
