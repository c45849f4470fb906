package com.pelnefen.app.hull.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelnefen.app.engine.interfaces.IKeyboardShowHideListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard shows or hides, seen as the layout shrinking or
 * growing back by more than a quarter of its height.
 */
public class KeyboardSensitiveRelativeLayout extends RelativeLayout {
    private List<IKeyboardShowHideListener> mListeners = new ArrayList<>();

    public KeyboardSensitiveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(IKeyboardShowHideListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(IKeyboardShowHideListener listener) {
        mListeners.remove(listener);
    }

    public void release() {
        mListeners.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || Math.abs(oldh - h) < oldh / 4) {
            return;
        }
        boolean show = h < oldh;
        for (IKeyboardShowHideListener listener : new ArrayList<>(mListeners)) {
            listener.onKeyboardShowHide(show, Math.abs(oldh - h));
        }
    }
}
