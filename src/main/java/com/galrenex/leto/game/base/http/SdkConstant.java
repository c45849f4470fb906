package com.galrenex.leto.game.base.http;

import android.support.annotation.Keep;

/**
 * Hosts, ids and session values shared by the request code. The system property "leto.server"
 * (e.g. http://127.0.0.1:8080), read when this class loads, points both hosts at another server;
 * without it they stay as below.
 */
@Keep
public class SdkConstant {
    public static String HOST = System.getProperty("leto.server", "https://api.example");
    public static String HOST_TEST = System.getProperty("leto.server", "https://test-api.example");
    public static String BASE_URL = HOST;
    public static final String BASE_SUFFIX_URL = "/api/v7/";

    public static final String SDK_VERSION = "3.9.6";
    public static final String FROM = "android";
    public static String MGC_APPID = "";
    public static String MGC_CLIENTID = "";
    public static String MGC_CLIENTKEY = "";
    public static String MGC_AGENT = "";

    /**
     * X.509 key (Base64) that the server's reply signatures are checked against; the authkey of an
     * encrypted request travels encrypted with it.
     */
    public static String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoEsO8rc7JGspfihK0JoZFTGPLpKSJOsxCln+SVQoKZgWXirGgT5JT1+KzkgxHzzZLG2yD4FUBwlpCpLuTd5zXe6ck8fBQa+aH2YIp7D2NTZOrm1LMUATH6LXacIf0K3+nSmVcnGHWawtwJU4r2GTbgI+l/cqqN9tZRm6C/z0IsD8YKhirvphAeowSVk9SdiZRx/QHtYhVeQnQ2P+JzHvjJoUNvrfMPQWg5CmPJ71nHzrlY+1oe4QrCM0ICkIn+9ycrD5LWZeeTn+6gxLY4REa4IpQBZOv8UtCJUTw3PYFkqpzpW5hLk4Lu9jIJ3CL8x9Z9Q+8SsbYWGYXnaRgcrGzwIDAQAB";

    public static String packageName;
    public static String userToken;
    /**
     * Set by the native init; only checked for null.
     */
    public static Object deviceBean;
}
