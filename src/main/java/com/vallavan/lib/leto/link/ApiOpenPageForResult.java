/*
 * Answers "openPageForResult" with a fixed JSON naming a sample package and activity, plus the raw
 * params string. On success the callback is called twice, first with code 3 and then with code 0,
 * both with the same object. On a JSONException it gets only code 1.
 */
package com.vallavan.lib.leto.link;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.remote.IHostApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开宿主APP内其他页面
 */
@LetoApi(names = {"openPageForResult"})
public class ApiOpenPageForResult implements IHostApi {

    /**
     * 负责执行具体接口逻辑的方法
     *
     * @param api      接口名称
     * @param params   接口参数（JSON格式）
     * @param callback 结果回调函数
     */
    @Override
    public void invoke(String api, String params, IHostApiCallback callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("package", "com.vallavan.lib.leto.sample");
            jo.put("name", "com.vallavan.lib.leto.sample.ForResultActivity");
            jo.put("params", params);
            callback.onResult(3, jo);
        } catch (JSONException e) {
            callback.onResult(1, null);
            return;
        }

        callback.onResult(0, jo);
    }
}
