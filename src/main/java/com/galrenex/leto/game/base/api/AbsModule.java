/*
 * Base for native API modules that a script side calls by event name: invoke maps the event to a
 * matching method on the concrete subclass and calls it by reflection. Lookup and call failures
 * reach the caller as a JSON string carrying errCode. Each module takes its container, context and
 * app config at construction. Results and subscribe notifications can be sent to the main thread
 * through the module's handler, and onDestroy clears that handler's pending posts.
 */
package com.galrenex.leto.game.base.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiModule;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class AbsModule implements IApiModule {
    /**
     * Result codes for errCode; the failure paths in invokeByReflection pass the literal 1, which
     * matches RESULT_FAIL.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;
    protected int _requestingCode;
    protected boolean _destroyed;

    protected static final String TAG = "JsApi";

    /**
     * Each module posts to its own main-looper handler.
     */
    protected final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected ILetoContainer mLetoContainer;

    protected AppConfig _appConfig;

    protected Context mContext;

    public Context getContext() {
        return mContext;
    }

    public boolean isDestroyed() {
        return _destroyed;
    }

    public AbsModule(Context context) {
        // A context that is itself the container is used directly; otherwise a provider is asked
        // for its container.
        if (context instanceof ILetoContainer) {
            mLetoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            mLetoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }

        if (mLetoContainer != null && mLetoContainer.getLetoContext() != null) {
            WeakReference<Context> mContextWeakReference = new WeakReference<>(mLetoContainer.getLetoContext());
            mContext = mContextWeakReference.get();
        }
        _appConfig = mLetoContainer.getAppConfig();
    }

    public AbsModule(ILetoContainer container) {
        this.mLetoContainer = container;
        if (mLetoContainer != null && mLetoContainer.getLetoContext() != null) {
            WeakReference<Context> mContextWeakReference = new WeakReference<>(mLetoContainer.getLetoContext());
            mContext = mContextWeakReference.get();
        }
        _appConfig = mLetoContainer.getAppConfig();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        _destroyed = true;
        // The handler is this module's own, so passing null drops only this module's pending posts.
        if (HANDLER != null) HANDLER.removeCallbacksAndMessages(null);
    }

    public void setRequestingCode(int code) {
        _requestingCode = code;
    }

    /**
     * Keeps only the segment after the first underscore and drops anything after a second one. It
     * then strips a trailing Sync so that sync and async events share one method: app_getInfoSync
     * gives getInfo, getInfo stays getInfo, and a_b_c gives b.
     */
    protected String getMethodName(String event) {
        String[] arrs = event.split("_");
        String methodName = arrs.length > 1 ? arrs[1] : arrs[0];
        if (methodName.endsWith("Sync")) methodName = methodName.substring(0, methodName.length() - 4);
        return methodName;
    }

    /**
     * Only names listed on the runtime class's own LetoApi annotation count, and names() is read
     * reflectively. With no annotation, or if reading names() throws, the answer is false.
     */
    public boolean canUseApi(String api) {
        try {
            Class<?> clazz = this.getClass();
            if (clazz.isAnnotationPresent(LetoApi.class)) {
                Annotation annotation = clazz.getAnnotation(LetoApi.class);
                String[] values = (String[]) annotation.getClass().getDeclaredMethod("names").invoke(annotation);
                for (String key : values) {
                    if (key.equals(api)) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            return false;
        }

        return false;
    }

    protected void invokeByReflection(String event, String data, IApiCallback callback) {
        String methodName = getMethodName(event);
        try {
            // getDeclaredMethod searches only the concrete class, so handlers declared in a
            // superclass are not found. The handler receives the full event, not the stripped
            // name.
            Method method = this.getClass().getDeclaredMethod(methodName, String.class, String.class, IApiCallback.class);
            method.invoke(this, event, data, callback);
        } catch (NoSuchMethodException e) {
            try {
                JSONObject result = new JSONObject();
                result.put("errMsg", String.format("%s is not implemented in native side!", methodName));
                callback.onResult(packageResultData(1, result));
            } catch (JSONException exception) {
                callback.onResult(packageResultData(event, 1, null));
            }

        } catch (Throwable e) {
            try {
                JSONObject result = new JSONObject();
                result.put("errMsg", String.format("%s is failed to call: %s", methodName, e.getLocalizedMessage()));
                callback.onResult(packageResultData(1, result));
            } catch (JSONException exception) {
                callback.onResult(packageResultData(event, 1, null));
            }
        }
    }

    public ILetoContainer getLetoContainer() {
        return mLetoContainer;
    }

    @Override
    public void invoke(String api, String data, IApiCallback callback) {
        invokeByReflection(api, data, callback);
    }

    /**
     * Writes into the given object, so the caller's JSONObject is changed, and errCode and a
     * non-null msg overwrite keys of the same name. Example: {"a":1}, code 0, msg "ok" gives
     * {"a":1,"errCode":0,"errMsg":"ok"}.
     */
    public static String packageResultData(String msg, int resultCode, JSONObject result) {
        if (result == null) result = new JSONObject();

        try {
            result.put("errCode", resultCode);
            if (msg != null) result.put("errMsg", msg);
        } catch (JSONException e) {
            LetoTrace.e("AbsModule", "result put errCode exception!");
        }
        return result.toString();
    }

    /**
     * Like the overload above but leaves any errMsg already in the object, which is how
     * invokeByReflection keeps its own message.
     */
    public static String packageResultData(int resultCode, JSONObject result) {
        if (result == null) result = new JSONObject();
        try {
            result.put("errCode", resultCode);
        } catch (JSONException e) {
            LetoTrace.e("AbsModule", "result put errCode exception!");
        }
        return result.toString();
    }

    public void runOnUiThread(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * The result is packaged only when the post runs on the main thread, so changes made to it
     * before then are included. Nothing is delivered once onDestroy has removed pending posts.
     */
    protected void handlerCallBackResult(final IApiCallback callback,final String what,final int resultCode,final JSONObject result){
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onResult(AbsModule.packageResultData(what,resultCode,result));
            }
        });
    }

    /**
     * result.toString() runs later on the main thread. The plain notifyServiceSubscribeHandler
     * overloads below instead call the container at once on the current thread.
     */
    public void notifyServiceSubscribeHandlerInUi(final String what,final JSONObject result){
        if(mLetoContainer!=null){
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    mLetoContainer.notifyServiceSubscribeHandler(what,result.toString(),0);
                }
            });
        }

    }

    public void notifyServiceSubscribeHandlerInUi(final String what,final String result){
        if(mLetoContainer!=null){
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    mLetoContainer.notifyServiceSubscribeHandler(what,result,0);
                }
            });

        }

    }
    public void notifyServiceSubscribeHandler(String what,JSONObject result){
        if(mLetoContainer!=null){
            mLetoContainer.notifyServiceSubscribeHandler(what,result.toString(),0);
        }

    }
    public void notifyServiceSubscribeHandler(String what,String result){
        if(mLetoContainer!=null){
            mLetoContainer.notifyServiceSubscribeHandler(what,result,0);
        }

    }
}
