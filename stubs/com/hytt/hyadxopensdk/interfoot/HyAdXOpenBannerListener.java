// Stand-in for the hytt (Hongyi) ad SDK's banner listener (com.hytt.hyadxopensdk.interfoot).
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenBannerListener {
    void onAdFill(int code, String message, View view);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);

    void onAdFailed(int code, String message);

    void onAdClose(int code, String message);
}
