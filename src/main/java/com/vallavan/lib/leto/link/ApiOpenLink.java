/*
 * Handles the "openLink" host API. It reads "url" from the JSON params and asks the system to open
 * it with a browsable ACTION_VIEW intent. It reports 0 when the activity starts and 1 when the url
 * is empty or nothing can handle it.
 */
package com.vallavan.lib.leto.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.remote.IHostApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开外部链接
 */
@LetoApi(names = {"openLink"})
public class ApiOpenLink implements IHostApi {
    private Context mContext;

    public ApiOpenLink(Context context) {
        mContext = context;
    }

    /**
     * 负责执行具体接口逻辑的方法
     *
     * @param api      接口名称
     * @param params   接口参数（JSON格式，解析失败时按空对象处理）
     * @param callback 结果回调函数
     */
    @Override
    public void invoke(String api, String params, IHostApiCallback callback) {
        JSONObject jo;
        try {
            jo = new JSONObject(params);
        } catch (JSONException e) {
            // Malformed params fall back to an empty object, so url becomes empty and the caller
            // gets result 1.
            jo = new JSONObject();
        }
        // Any other api name returns without calling the callback.
        if ("openLink".equals(api)) {
            String url = jo.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                // NEW_TASK lets startActivity work when mContext is not an Activity, such as an
                // application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(i);
                    callback.onResult(0, null);
                } catch (ActivityNotFoundException e) {
                    callback.onResult(1, null);
                }
            } else {
                callback.onResult(1, null);
            }
        }
    }
}
