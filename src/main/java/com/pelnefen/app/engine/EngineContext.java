/*
 * Holds the objects that belong to one running mini-program: its activity, container, parsed
 * package and engine. The FileManager is created in the constructor, which also makes the app's
 * user directory. The audio manager is created with the object, and the Bluetooth manager lazily
 * on first request. Several getters are aliases that return the same object under different names.
 * destroy releases only the Bluetooth manager, and only if it was ever created.
 */
package com.pelnefen.app.engine;

import android.app.Activity;

import com.pelnefen.app.engine.audio.AudioManager;
import com.pelnefen.app.engine.bluetooth.BluetoothAdapterManager;
import com.pelnefen.app.engine.filesystem.FileManager;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.IOpenDocumentCallback;
import com.pelnefen.app.engine.interfaces.OpenDocumentCallback;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.WebViewManager;

/**
 * What the web views and JS APIs of one running mini-program reach: its package, container,
 * pages, files and devices.
 */
public class EngineContext {
    private static final String TAG = "EngineContext";

    private Activity mActivity;
    private ILetoAppContainer mContainer;
    private AppService mAppService;
    private AppEngine mEngine;
    private FileManager mFileManager;
    private BluetoothAdapterManager mBluetoothManager;
    /**
     * The music player inside starts idle.
     */
    private AudioManager mAudioManager = new AudioManager();

    public EngineContext(Activity activity, ILetoAppContainer container, AppService appService, AppEngine engine) {
        mActivity = activity;
        mContainer = container;
        mAppService = appService;
        mEngine = engine;
        // appService must be non-null; its app id names the sandbox directories the FileManager
        // works in.
        mFileManager = new FileManager(activity, appService.getAppId(), appService);
    }

    public AppService getAppService() {
        return mAppService;
    }

    public ILetoAppContainer getContainer() {
        return mContainer;
    }

    public ILetoAppContainer getAppContainer() {
        return mContainer;
    }

    /**
     * Fetched from the container on each call, not cached.
     */
    public WebViewManager getServiceManager() {
        return mContainer.getWebViewManager();
    }

    public AppEngine getPageManager() {
        return mEngine;
    }

    public AppEngine getNavigator() {
        return mEngine;
    }

    /**
     * Whatever page is current at call time, so two calls can return different pages.
     */
    public AppPage getRefreshController() {
        return mEngine.getCurrentPage();
    }

    public FileManager getFileInterface() {
        return mFileManager;
    }

    public FileManager getFileManager() {
        return mFileManager;
    }

    /**
     * getFileInterface, getFileManager and fileManager all return this one instance.
     */
    public FileManager fileManager() {
        return mFileManager;
    }

    /**
     * Returns itself; the document work is done by onOpenDocument.
     */
    public EngineContext getDocumentInterface() {
        return this;
    }

    /**
     * The container opens the document. OpenDocumentCallback has no fail: a failure is thrown
     * back to the caller, which answers it as a fail.
     */
    public void onOpenDocument(final OpenDocumentCallback callback, String path) {
        mContainer.onOpenDocument(new IOpenDocumentCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFail() {
                throw new IllegalStateException("no app can open the document");
            }
        }, path);
    }

    /**
     * Synchronized so that concurrent first calls create one manager; the receiver is registered
     * later, by openAdapter.
     */
    public synchronized BluetoothAdapterManager getBluetoothManager() {
        if (mBluetoothManager == null) {
            mBluetoothManager = new BluetoothAdapterManager(mActivity);
        }
        return mBluetoothManager;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * The three page lifecycle hooks only log the page index and change no state.
     */
    public void onPagePause(PageWebView page) {
        ErrorReporter.debug(TAG, "page paused " + page.getIndex());
    }

    public void onPageResume(PageWebView page) {
        ErrorReporter.debug(TAG, "page resumed " + page.getIndex());
    }

    public void onPageDestroy(PageWebView page) {
        ErrorReporter.debug(TAG, "page destroyed " + page.getIndex());
    }

    /**
     * The field is not cleared, so a later getBluetoothManager returns the released instance; its
     * openAdapter would register a receiver again.
     */
    public void destroy() {
        if (mBluetoothManager != null) {
            mBluetoothManager.release();
        }
    }
}
