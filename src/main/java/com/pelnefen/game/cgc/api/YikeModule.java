/*
 * Bridges two Yike operations for the game: encrypting a string with a public key through
 * YikeRSAUtil, and sending a CoinOne change with a salt to the server through YikeApiUtil. Both
 * read their arguments from the callback JSON.
 */
package com.pelnefen.game.cgc.api;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnefen.game.cgc.bean.YikeUpdateCoinOneResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.pelnefen.game.cgc.util.YikeRSAUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"yikeEncryptParams", "updateYikeCoinOne"})
public class YikeModule extends AbsModule {

    public YikeModule(Context context) {
        super(context);
    }

    /**
     * RSA加密
     */
    public void yikeEncryptParams(String param, String callback, IApiCallback onComplete) {
        // Encrypts the plain field, which is an empty string when absent, and answers code 0 with
        // the ciphertext under result. Any exception also answers code 0, but with null data, so
        // the caller can tell the cases apart only by whether result is present.
        try {
            JSONObject jsonObj = new JSONObject(callback);
            String plainText = jsonObj.optString("plain");
            String encode = YikeRSAUtil.encryptByPublicKey(plainText);
            JSONObject objRet = new JSONObject();
            objRet.put("result", encode);
            onComplete.onResult(packageResultData(0, objRet));
        } catch (Throwable t) {
            onComplete.onResult(packageResultData(0, null));
        }
    }

    // Sends delta, 0 when absent, together with salt. The reply arrives later from the HTTP
    // callback: code 0 on success and code 1 on failure. Malformed JSON is only logged.
    public void updateYikeCoinOne(String param, String callback, IApiCallback onComplete) {
        try {
            JSONObject obj = new JSONObject(callback);
            String salt = obj.optString("salt");
            int delta = obj.optInt("delta");
            YikeApiUtil.updateCoinOneSdk(mContext, delta, salt, new YikeHttpCallback<YikeUpdateCoinOneResultBean>(mContext) {

                @Override
                public void onDataSuccess(YikeUpdateCoinOneResultBean data) {
                    onComplete.onResult(AbsModule.packageResultData(0, null));
                }

                @Override
                public void onFailure(String code, String msg) {
                    onComplete.onResult(AbsModule.packageResultData(1, null));
                }
            });
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
