/*
 * Keeps TopGame widgets keyed by the buttonId in each call's JSON param. createTopGame builds or
 * updates one through UIUtil and stores it under that id. show loads the widget's game and makes
 * it visible on the main thread once loading finishes, hide makes it invisible, and destroy
 * detaches it and removes it from the map. An unknown id does nothing yet still reports code 0;
 * only unparseable JSON reports code 1.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.utils.UIUtil;
import com.vallavan.lib.leto.widget.TopGame;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "createTopGame",
        "TopGame_show",
        "TopGame_hide",
        "TopGame_destroy"
})
public class TopGameModule extends AbsModule {
    // Holds one widget per buttonId; creating again with an existing id replaces the map entry.
    private Map<Integer, TopGame> mTopGames = new HashMap<>();

    public TopGameModule(Context context) {
        super(context);
    }


    public void createTopGame(String event, String param, IApiCallback callback) {

        try {
            JSONObject object = new JSONObject(param);
            // optInt gives 0 when buttonId is absent, so calls without an id all address button 0.
            int buttonId = object.optInt("buttonId");

            // The whole param object is passed to UIUtil, and the returned widget is tagged with
            // its id.
            TopGame btn = UIUtil.createOrUpdateTopGame((Activity) mContext, _appConfig, object, null);
            mTopGames.put(buttonId, btn);
            btn.setTag(buttonId);
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void show(String event, String param, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(param);
            int buttonId = object.optInt("buttonId");

            // Visibility changes only after loadGame reports onLoaded, and onError leaves it
            // unchanged. The callback below reports code 0 at once, before loading completes.
            if (mTopGames.containsKey(buttonId)) {
                final TopGame btn = mTopGames.get(buttonId);
                btn.loadGame(new TopGame.TopGameLoadListener() {
                    @Override
                    public void onLoaded() {
                        // Posted to the main looper because views must be changed on the UI
                        // thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                btn.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void destroy(String event, String param, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(param);
            int buttonId = object.optInt("buttonId");

            if (mTopGames.containsKey(buttonId)) {
                TopGame btn = mTopGames.get(buttonId);
                ((ViewGroup) (btn.getParent())).removeView(btn);
                mTopGames.remove(buttonId);
            }
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void hide(String event, String param, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(param);
            int buttonId = object.optInt("buttonId");

            if (mTopGames.containsKey(buttonId)) {
                TopGame btn = mTopGames.get(buttonId);
                // INVISIBLE rather than GONE keeps the widget's space in the layout.
                btn.setVisibility(View.INVISIBLE);
            }
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

}
