/*
 * Collects API modules and dispatches calls to them by event name. The constructor loads each
 * provider class by reflection and calls its installModules, which passes modules back through
 * add. add registers each module under every name in its LetoApi annotation. invokeModule and
 * dispatchActivityResult then route work to registered modules, while resumeAll, pauseAll and
 * destroyAll drive the lifecycle of every added module.
 */
package com.galrenex.leto.game.base.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiModuleManager implements IApiModuleManager {
    /**
     * A module with several names appears here once per name, so walking the values can meet the
     * same module more than once.
     */
    private Map<String, AbsModule> modulesByName = new HashMap<>();

    /**
     * Holds each accepted module once, in the order it was added; the lifecycle calls walk this
     * list rather than the map.
     */
    private List<AbsModule> modules = new ArrayList<>();

    public ApiModuleManager(Activity activity, AppConfig config) {
        // providers are optional; missing ones are skipped
        for (String className : PROVIDER_CLASSES) {
            try {
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.newInstance();
                // A provider needs a public no-argument constructor and a public
                // installModules(IApiModuleManager, Context) method. Any failure is logged and the
                // next provider is tried.
                Method method = clazz.getMethod("installModules", IApiModuleManager.class, Context.class);
                method.invoke(obj, this, activity);
            } catch (Throwable throwable) {
                LetoTrace.d("Page", "Install module failed :" + throwable.getLocalizedMessage());
            }
        }
    }

    /**
     * The name doubles as the event passed to the module. Returns false when no module claims it.
     */
    public boolean invokeModule(String name, String params, IApiCallback callback) {
        AbsModule module = modulesByName.get(name);
        if (module != null) {
            module.invoke(name, params, callback);
            return true;
        }
        return false;
    }

    /**
     * Stops at the first module that claims the request code. HashMap iteration order is
     * unspecified, so if two modules claim one code, either may win.
     */
    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbsModule module : modulesByName.values()) {
            if (module != null && module instanceof OnActivityResultListener) {
                OnActivityResultListener listener = (OnActivityResultListener) module;
                if (listener.isResultReceiver(requestCode)) {
                    listener.onActivityResult(requestCode, resultCode, data);
                    return true;
                }
            }
        }

        return false;
    }

    public void destroyAll() {
        for (AbsModule module : modules) {
            // Each added module gets onDestroy once, whatever names it holds in the map.
            module.onDestroy();
        }

        modulesByName.clear();
        modules.clear();
    }

    @Override
    public void add(AbsModule module) {
        if (module == null) {
            return;
        }

        // Modules without the annotation, or with an empty names list, are ignored and never get
        // onCreate.
        LetoApi ann = module.getClass().getAnnotation(LetoApi.class);
        if (ann == null) {
            return;
        }

        String[] names = ann.names();
        if (names.length == 0) {
            return;
        }

        // onCreate runs before the module is reachable by name. If a name is already taken, the
        // later module replaces the earlier one in the map, but both stay in the list.
        module.onCreate();

        modules.add(module);

        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                modulesByName.put(name, module);
            }
        }

    }

    public void resumeAll() {
        for (AbsModule module : modules) {
            module.onResume();
        }
    }

    public void pauseAll() {
        for (AbsModule module : modules) {
            module.onPause();
        }
    }

    /**
     * Tried in this order, so an earlier provider's modules are added first.
     */
    private static final String[] PROVIDER_CLASSES = {
            "com.galrenex.leto.game.base.LetoBaseApiProvider",
            "com.vallavan.lib.leto.LetoCoreApiProvider",
            "com.galrenex.leto.game.base.be.LetoAdApiProvider",
            "com.vallavan.lib.minigame.api.MGCApiProvider",
            "com.pelnefen.game.cgc.api.CGCApiProvider"
    };
}
