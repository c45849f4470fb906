/*
 * Runs the plugin initialization request. The caller's parameter string is packed into a request
 * message, encrypted with the configured public key and posted through requestWithRetry from the
 * base class. The reply is unpacked into a map, and its signature is checked against a string
 * rebuilt from that map. The result then becomes an error, failure or success TaskMessage, and any
 * Throwable is reported and turned into an exception message.
 */
package com.bramelio.plugin.core.task.request;

import com.bramelio.plugin.conf.ErrorReporter;
import com.bramelio.plugin.conf.KeyConfig;
import com.bramelio.plugin.conf.ServerConfig2;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_STATUS_CODE;
import com.bramelio.plugin.core.crypto.RsaChunkEncryptor;
import com.bramelio.plugin.core.crypto.RsaSignatureVerifier;
import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.utils.StringUtils;

import java.util.HashMap;

/**
 * 初始化插件请求任务.
 */
public final class InitPluginTask extends BaseNetworkTask {

    @Override
    protected final String buildRequestUrl(String... parameters) {
        // execute takes its URL from ServerConfig2 rather than from this method.
        return null;
    }

    /**
     * 构造函数.
     *
     * @param context 任务上下文
     */
    public InitPluginTask(TaskContext context) {
        super(context);
    }

    @Override
    public final TaskMessage execute(String... parameters) {
        try {
            // parameters[0] must be present; an empty array throws, and the catch below turns that
            // into exceptionMessage.
            String backParams = parameters[0];
            LogUtils.i("调用了SK001接口");
            String postData = IPPackDataManager.packToWP001InitPlugin(backParams);
            LogUtils.i(postData);
            postData = RsaChunkEncryptor.encryptByPublicKey(KeyConfig.getPublicKey(), postData.getBytes());
            LogUtils.i("请求的原始报文 = " + postData);
            String result = requestWithRetry(ServerConfig2.getServerUrl(), postData);
            if (StringUtils.isBlank(result)) {
                return exceptionMessage();
            }
            HashMap maps = IPPackDataManager.unpackAlipayisvResp(result);
            String checkSrc = IPPackDataManager.packToCheckSign(maps);
            LogUtils.i("验签的报文 = " + checkSrc);
            // The signature is checked before the response code, so a reply whose signature does
            // not match yields PE011 whatever its response code.
            boolean verifyRet = RsaSignatureVerifier.verifySignature(checkSrc,
                            (String) maps.get("signature"), KeyConfig.getPublicKey());
            if (!verifyRet) {
                return errorMessage(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
            }

            LogUtils.i("收到的报文 = " + result);
            String tn = (String) maps.get("responseCode");
            // Any response code other than the SUCCESS code becomes a failure message that carries
            // the whole unpacked map.
            if (!StringUtils.isEquals(BRAMELIO_STATUS_CODE.SUCCESS.getCode(), tn)) {
                return failureMessage(maps);
            }

            TaskMessage successMessage = successMessage(maps);
            return successMessage;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return exceptionMessage();
        }
    }
}
