/*
 * Shows a live score badge over the game. create inflates one LiveDefeatView, show pins it to the
 * window's top-left corner, and update passes new scores to it. Calls must come in that order:
 * show before create, and update before show, change nothing but still answer code 0.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.game.cgc.view.LiveDefeatView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

/**
 * 实时战报
 */
@LetoApi(names = {"LiveDefeat_create", "LiveDefeat_show", "LiveDefeat_update"})
public class LiveDefeatModule extends AbsModule {

    private LiveDefeatView _liveDefeatView;

    public LiveDefeatModule(Context context) {
        super(context);
    }

    // Inflates only once, so repeated create calls keep the same view and its state.
    public void create(String param, String callback, IApiCallback apiCallback) {
        if (_liveDefeatView == null) {
            _liveDefeatView = (LiveDefeatView) LayoutInflater.from(mContext).inflate(
                    MResource.getIdByName(mContext, "R.layout.leto_cgc_live_defeat_view"), null);
        }
        apiCallback.onResult(packageResultData(0, null));
    }

    public void show(String param, String callback, IApiCallback apiCallback) {
        // Attaches only when the view exists and is not already attached, so repeated show calls
        // never add it twice. Each attach resets the displayed score to 0. The context must be an
        // Activity.
        if (_liveDefeatView != null && _liveDefeatView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // FrameLayout margins are in pixels, so this offset does not scale with screen
            // density.
            layoutParams.topMargin = 10;
            layoutParams.leftMargin = 10;
            decorView.addView(_liveDefeatView, layoutParams);
            _liveDefeatView.updateWithScore(0);
        }
        apiCallback.onResult(packageResultData(0, null));
    }

    // Reads score from the callback JSON, using 0 when it is absent; malformed JSON answers code
    // 1.
    public void update(String param, String callback, IApiCallback apiCallback) {
        try {
            JSONObject obj = new JSONObject(callback);
            int score = obj.optInt("score");
            if (_liveDefeatView != null && _liveDefeatView.getParent() != null) {
                _liveDefeatView.updateWithScore(score);
            }
            apiCallback.onResult(packageResultData(0, null));
        } catch (Throwable t) {
            apiCallback.onResult(packageResultData(1, null));
        }
    }
}
