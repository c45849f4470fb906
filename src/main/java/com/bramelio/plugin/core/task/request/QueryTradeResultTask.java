/*
 * Queries the result of a trade: the parameter string is encrypted once, posted with a single
 * attempt, and the signed reply is verified and classified. Empty replies and two pending trade
 * statuses are retried by calling execute recursively with the already-encrypted data. reCall
 * counts these retries across both cases, and the encode flag keeps the data from being encrypted
 * again. After two retries an empty reply becomes an exception message, while a pending status is
 * returned as success with the latest map.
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
import com.bramelio.plugin.utils.HttpClientUtils;

import java.util.HashMap;

/**
 * 查询交易任务.
 */
public final class QueryTradeResultTask extends BaseNetworkTask {

    @Override
    protected final String buildRequestUrl(String... parameters) {
        return null;
    }

    /**
     * 重新查询次数.
     */
    private int reCall;
    /**
     * 请求数据是否已加密.
     */
    private boolean encode;

    /**
     * 构造查询任务.
     *
     * @param context 任务上下文
     */
    public QueryTradeResultTask(TaskContext context) {
        super(context);
    }

    @Override
    protected final boolean isResponseFailed(HashMap map) {
        /**
         * 判断是否失败.
         */
        String callRepCode = (String) map.get("responseCode");
        // A missing responseCode throws NullPointerException here, since equals is called on the
        // map value.
        return !callRepCode.equals(BRAMELIO_STATUS_CODE.SUCCESS.getCode());
    }

    /**
     * 网络请求原始报文，重试次数由自身决定.
     *
     * @param url  url地址
     * @param data 待发送的数据包
     * @return 服务器返回的原始报文
     */
    @Override
    protected final String requestWithRetry(String url, String data) {
        String orgReportInfo = null;
        int i;

        // The loop runs only with i = 0, so exactly one POST is made; retries happen in execute
        // instead.
        for (i = 0; i <= 0; i++) {
            orgReportInfo = HttpClientUtils.post(url, data);

            // A null reply or the fixed failure text is normalized to null and followed by a
            // one-second pause before the loop ends.
            if (null == orgReportInfo || ("中小开发者HTTPS服务通讯失败").equals(orgReportInfo)) {
                LogUtils.i("重发消息次数:" + (i + 1));
                orgReportInfo = null;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // 忽略中断
                }
                continue;
            } else {
                LogUtils.i("接收到原报文: " + orgReportInfo);
                break;
            }
        }

        return orgReportInfo;
    }

    @Override
    public final TaskMessage execute(String... parameters) {

        try {
            loadingDialog.setMessage("查询交易结果...");

            String backParams = parameters[0];

            // encode stays true for this task's lifetime, so the recursive calls below pass
            // ciphertext that is sent as is.
            if (!encode) {
                backParams = RsaChunkEncryptor.encryptByPublicKey(KeyConfig.getPublicKey(),
                                backParams.getBytes());
                encode = true;
            }

       
            LogUtils.i("请求的原始报文 = " + backParams);
            String result = requestWithRetry(ServerConfig2.getServerUrl(), backParams);
            if (null == result) {
                // With only empty replies the backoff grows with reCall: sleeps of 100 ms, then
                // 200 ms. On the third empty reply reCall is 2, so the task gives up after at most
                // three requests.
                if (reCall >= 2) {
                    return exceptionMessage();
                } else {
                    sleepMillis(100 * (++reCall));
                    return execute(new String[] {backParams});
                }
            }

            HashMap maps = IPPackDataManager.unpackAlipayisvResp(result);
            String checkSrc = IPPackDataManager.packToCheckSign(maps);
            LogUtils.i("验签的报文 = " + checkSrc);
            boolean verifyRet = RsaSignatureVerifier.verifySignature(checkSrc,
                            (String) maps.get("signature"), KeyConfig.getPublicKey());
            if (!verifyRet) {
                return errorMessage(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
            }

            String rc = (String) maps.get("responseCode");
            if (!"A001".equals(rc)) {
                return failureMessage(maps);
            } else {
                // check trade status
                String ts = (String) maps.get("tradeStatus");
                // These two trade statuses are queried again after 200 ms. Once reCall reaches 2,
                // counted from either retry path, the latest map is returned as success.
                if ("A003".equals(ts) || "A004".equals(ts)) {
                    if (reCall >= 2) {
                        return successMessage(maps);
                    } else {
                        sleepMillis(200);
                        ++reCall;
                        return execute(new String[] {backParams});
                    }
                } else {
                    return successMessage(maps);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return exceptionMessage();
        }
    }

    /**
     * 睡眠临时工具方法.
     */
    private static void sleepMillis(int mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            LogUtils.w("延迟时间方法异常");
        }
    }
}
