// Stand-in for the Tongdun device-fingerprint agent (cn.tongdun.android.shell.FMAgent): the service
// is not rebuilt; initWithCallback, reached by reflection, reports no device id.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {
    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "production";

    public static void initWithCallback(Context context, String env, FMCallback callback) {
    }
}
