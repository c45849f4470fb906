/*
 * Holds shared int constants: a window-flag value and activity request codes that must not
 * collide. The codes are distinct multiples of 16, from 32 to 128.
 */
package com.galrenex.leto.game.base.utils;

import android.support.annotation.Keep;

@Keep
public class Constants {
	private Constants(){

	}

	/**
	 * 0x80000000 sets only the sign bit, so this value is negative as an int.
	 */
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;//需要自己定义标志
	/**
	 * 激励视频安装包请求码，必须唯一!!!
	 */
	public static final int REQUEST_CODE_REWARDED_VIDEO_INSTALL_APK = 80;

	/**
	 * 积分下载安装包请求码，必须唯一!!!
	 */
	public static final int REQUEST_CODE_INTEGRAL_DOWNLOAD_APK = 64;

	/**
	 * 横幅安装包请求码，必须唯一!!!
	 */
	public static final int REQUEST_CODE_BANNER_INSTALL_APK = 96;

	/**
     * 扫码请求码 必须唯一!!!
     */
    public static final int REQUEST_CODE_SCAN_CODE = 32;

    /**
     * 推送应用请求码 必须唯一!!!
     */
    public static final int REQUEST_CODE_PUSH_APP = 128;

    /**
     * 微信支付请求码
     */
    public static final int REQ_WX_PAYMENT_FOR_MINIAPP = 48;

	/**
	 * 三方激励视频安装包请求码，必须唯一!!!
	 */
	public static final int REQUEST_CODE_TM_REWARDED_VIDEO_APK = 112;
}
