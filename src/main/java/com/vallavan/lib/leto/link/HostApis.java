/*
 * Routes host API calls by name to registered IHostApi handlers. The constructor registers each
 * handler under every non-empty name in its LetoApi annotation. invoke then looks up the name and
 * passes the call through unchanged, or reports code 2 when no handler matches.
 */
package com.vallavan.lib.leto.link;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.remote.IHostApiCallback;
import com.galrenex.leto.game.base.remote.IHostApiDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 宿主APP可实现的API列表，需要在下方add里注册LetoApi
 */
public class HostApis implements IHostApiDispatcher {
    /**
     * Several names may map to one handler, and a later registration under the same name replaces
     * the earlier one.
     */
    private Map<String, IHostApi> mApis = new HashMap<>();  // 接口名 -> 接口实现

    public HostApis(Context context) {
        add(new ApiOpenLink(context));  // 注册外链打开接口
        add(new ApiOpenPageForResult());  // 注册跳转宿主内页面接口
    }

    public void invoke(String api, String params, IHostApiCallback callback) {
        IHostApi ih = mApis.get(api);
        if (ih != null) {
            ih.invoke(api, params, callback);
        } else {
            // Code 2 means no handler is registered for this name.
            callback.onResult(2, null);
        }
    }

    private void add(IHostApi ih) {
        if (ih == null) {
            return;
        }

        // A handler class without the LetoApi annotation is silently left unregistered.
        LetoApi lia = ih.getClass().getAnnotation(LetoApi.class);
        if (lia == null) {
            return;
        }

        String[] names = lia.names();
        if (names.length == 0) {
            return;
        }

        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                mApis.put(name, ih);
            }
        }
    }
}
