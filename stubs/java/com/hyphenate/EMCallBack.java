package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallBack (not served): the callback of the chat client's
 * login and logout. The stand-in client calls it at once, on the caller's thread.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
