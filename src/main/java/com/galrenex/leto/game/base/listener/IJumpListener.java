/*
 * Reports a jump to a game: the downloaded path, the launch, or a JumpError with a message.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface IJumpListener {
    void onDownloaded(String path);
    void onLaunched();
    void onError(JumpError error, String msg);
}
