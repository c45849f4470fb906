/*
 * Callbacks for a feed ad's app download: start, integer progress, finish, failure and install.
 */
package com.galrenex.leto.game.base.be;

import android.support.annotation.Keep;

@Keep
public interface IFeedAdDownloadListener {

    void onFeedDownloadStart();

    void onFeedDownloadProgress(int progress);

    void onFeedDownloadFinished();

    void onFeedDownloadFailed();

    void onFeedDownloadInstalled();
}
