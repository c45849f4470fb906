/*
 * WebView that reports each finger-up touch to an optional ClickListener after the WebView itself
 * has handled the event, and can report that touch as not consumed.
 */
package com.galrenex.leto.game.base.api.be.dialog;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.galrenex.leto.game.base.trace.LetoTrace;

@Keep
public class AdWebView extends WebView {
    /**
     * May be null, in which case finger-up touches go unreported.
     */
    ClickListener clickListener;
    boolean isInterupt = true; // 拦截事件，默认拦截

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs once here, so every event has already reached the
        // WebView here.
        boolean handled = super.onTouchEvent(event);
        LetoTrace.d("letoAdWebView", "touchevent" + handled);
        // Only ACTION_UP triggers the listener. While isInterupt is true, the method returns false
        // for that action whatever the WebView returned; every other action returns the WebView's
        // own result.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick();
            }
            if (isInterupt) {
                return false;
            }
        }
        return handled;

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed into the field.
     */
    public void setInterupt(Boolean isInterupt) {
        this.isInterupt = isInterupt;
    }
}
