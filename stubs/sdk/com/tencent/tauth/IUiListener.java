/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ Open SDK (old Tencent/QQAuth API).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
