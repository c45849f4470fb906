// Stand-in for the hytt (Hongyi) ad SDK's image and video ad listener (com.hytt.hyadxopensdk.interfoot): the
// banner callbacks and the video ones.
package com.hytt.hyadxopensdk.interfoot;

public interface HyAdXOpenListener extends HyAdXOpenBannerListener {
    void onVideoDownloadSuccess(int code, String message);

    void onVideoDownloadFailed(int code, String message);

    void onVideoPlayStart(int code, String message);

    void onVideoPlayEnd(int code, String message);
}
