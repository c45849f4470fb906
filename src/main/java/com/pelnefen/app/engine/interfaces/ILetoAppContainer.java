/*
 * Implemented by the screen that hosts one mini-program, extending the game container interface.
 * Engine code reaches the app's id, activity, web view manager and engine through it. JS APIs hand
 * it their UI and device work, such as picking and saving media, previews, dialogs, scanning,
 * recording and permission requests. Each result comes back on the listener or callback passed in.
 */
package com.pelnefen.app.engine.interfaces;

import android.app.Activity;

import com.pelnefen.app.engine.AppEngine;
import com.pelnefen.app.engine.web.WebViewManager;
import com.pelnefen.app.hull.ApkFloatInfo;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONObject;

/**
 * The screen a mini-program runs in, and the services it lends the JS APIs.
 */
public interface ILetoAppContainer extends ILetoContainer {
    String getAppId();

    Activity getActivity();

    WebViewManager getWebViewManager();

    AppEngine getAppEngine();

    void setLetoAppMenuListener(ILetoAppMenuListener listener);

    void switchMode(int mode);

    boolean shouldShowMoreMenu();

    void showApkFloatView(ApkFloatInfo floatInfo);

    void chooseImage(IChooseImageCallback listener, int maxCount, String sizeType, String sourceType, String cachePath);

    void chooseVideo(IChooseVideoCallback listener, String sourceType, int maxDuration, boolean compressed, String cachePath);

    /**
     * EngineContext.onOpenDocument wraps this call: success is forwarded to its own callback, and
     * onFail throws.
     */
    void onOpenDocument(IOpenDocumentCallback callback, String filePath);

    void onPreviewImage(IPreviewImageCallback listener, String current, String[] urls);

    void saveImageToPhotosAlbum(ISaveImageCallback listener, String filePath);

    void saveVideoToPhotosAlbum(ISaveVideoCallback listener, String filePath);

    void scanCode(IJsApiListener listener, JSONObject params);

    void showActionSheet(IActionSheetCallback callback, String[] itemList, String alertText, String itemColor, String apiName);

    void showModal(IShowModalCallback callback, String title, String content, boolean showCancel,
                   String cancelText, String cancelColor, String confirmText, String confirmColor);

    void startRecord(IJsApiListener listener, String path, JSONObject params);

    void pauseRecord();

    void resumeRecord();

    void stopRecord();

    /**
     * Callbacks registered here and in setActivityResultListener are given along with a request
     * code.
     */
    void addPermissionCallback(int requestCode, IPermissionCallback callback);

    void addKeyboardShowHideListener(IKeyboardShowHideListener listener);

    void removeKeyboardShowHideListener(IKeyboardShowHideListener listener);

    void navigateBackMiniProgram(IJsApiListener listener, JSONObject data);

    void onPageLoadStart();

    void onPageLoadFinish();

    void setActivityResultListener(int requestCode, IJsApiListener listener);
}
