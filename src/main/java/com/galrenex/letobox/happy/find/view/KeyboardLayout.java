/*
 * Detects the soft keyboard by watching layout changes. Every constructor registers one global
 * layout listener. On each layout pass the listener compares the bottom of the window's visible
 * frame with the display height. It treats a gap larger than one fifth of the screen as a showing
 * keyboard, records that gap as keyboardHeight, and reports both the state and the gap to the
 * listener on every pass, not only when the state changes.
 */
package com.galrenex.letobox.happy.find.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 软键盘与View之间关系布局
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardListener keyboardListener;
    private boolean keyboardShowing = false;
    private int keyboardHeight = 0;

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain to this one, so each instance registers exactly one listener.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean isShow, int keyboardHeight);
    }

    public KeyboardListener getKeyboardListener() {
        return this.keyboardListener;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The context is cast to Activity to reach its window, so the view must be created with an
         * Activity context.
         */
        @Override
        public void onGlobalLayout() {
            //1、获取main在窗体的可视区域
            Rect rect = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //2、获取main在窗体的不可视区域高度
            final int screenHeight = getScreenHeight();
            // For example, on a 1920 px screen with a visible bottom of 1200, the gap is 720. That
            // exceeds 1920 / 5 = 384, so the keyboard counts as shown.
            final int heightDif = screenHeight - rect.bottom;
            //3、判断main的不可视区域高度
            //   如果大于屏幕高度的1/5：说明键盘是显示状态
            //   否则为隐藏状态
            keyboardShowing = Math.abs(heightDif) > screenHeight / 5;
            //4、判断键盘状态是否显示
            //   如果是，记录键盘高度；
            if (keyboardShowing) {
                // The height is updated only while shown, so after the keyboard hides,
                // getKeyboardHeight still returns the last shown height.
                keyboardHeight = heightDif;
            }
            //5、回调KeyboardListener
            if (keyboardListener != null) {
                // The callback receives the raw gap even when the keyboard is hidden, where the
                // value may be small or 0.
                keyboardListener.onKeyboardStateChanged(keyboardShowing, heightDif);
            }
        }

        /**
         * The display height is looked up once and then cached for the life of the listener.
         */
        private int screenHeight = 0;

        @SuppressWarnings("deprecation")
        private int getScreenHeight() {
            if (screenHeight > 0) {
                return screenHeight;
            }
            screenHeight = ((WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            return screenHeight;
        }
    }
}
