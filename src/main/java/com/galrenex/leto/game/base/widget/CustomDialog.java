package com.galrenex.leto.game.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;

/**
 * Plain Dialog with a theme; callers set the content and window themselves.
 */
@Keep
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
