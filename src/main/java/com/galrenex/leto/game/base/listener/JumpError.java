package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * 跳转错误类型
 */
@Keep
public enum JumpError {
    /**
     * Passed with a message to the onError of IJumpListener and IDownloadListener.
     */
    COMMON, // 未知错误
    TIMEOUT,// 超时
    NOT_CONNECT, // 网络无法连接
    UNSUPPORT_GAME_TYPE, // 不支持的游戏类型
    NOT_EXIST,  // 应用不存在
    CANNOT_GET_INFO, // 无法获取应用信息
    DOWNLOAD_CANCEL, // 下载被取消
    UPDATE_CANCEL, // 更新被取消
    BAD_ZIP, // 坏的ZIP包

}
