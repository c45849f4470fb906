package com.galrenex.leto.game.base.http;

import android.support.annotation.Keep;

import com.kymjs.rxvolley.client.HttpParams;
import com.galrenex.leto.game.base.utils.AuthCodeUtil;
import com.galrenex.leto.game.base.utils.RSAUtils;

import java.util.UUID;

/**
 * Form params of a request: the JSON request in "data". Encrypted (the default), "data" is
 * authcode-encoded with a new random authkey and the authkey travels in "key", RSA-encrypted with
 * SdkConstant.RSA_PUBLIC_KEY; the server encodes and signs its reply with the same authkey, which
 * the callback gets through getAuthkey(). Unencrypted, getAuthkey() is null.
 */
@Keep
public class HttpParamsBuild {
    private HttpParams httpParams;
    private String authkey;

    public HttpParamsBuild(String json) {
        this(json, true);
    }

    public HttpParamsBuild(String json, boolean encrypt) {
        httpParams = createHeaders();
        if (encrypt) {
            authkey = UUID.randomUUID().toString().replace("-", "");
            try {
                httpParams.put("key", RSAUtils.encryptByPublicKey(authkey.getBytes(), SdkConstant.RSA_PUBLIC_KEY));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            json = AuthCodeUtil.authcodeEncode(json, authkey);
        }
        httpParams.put("data", json);
    }

    /**
     * Params for a request whose data is in the url; the plain protocol needs no headers.
     */
    public static HttpParams createHeaders() {
        return new HttpParams();
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public String getAuthkey() {
        return authkey;
    }
}
