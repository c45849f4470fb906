/*
 * Receives activity results for code that started an Activity for result.
 */
package com.galrenex.leto.game.base.interfaces;

import android.content.Intent;
import android.support.annotation.Keep;

/**
 * 当方法中使用BaseActivity的startActivityForResult方法启动Activity
 * 需要使用另外实现此接口的类来接收Activity返回的结果
 */
@Keep
public interface OnActivityResultListener {

    /**
     * Answers whether a request code belongs to this receiver, so a caller can choose which
     * receiver gets the result.
     */
    boolean isResultReceiver(int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
