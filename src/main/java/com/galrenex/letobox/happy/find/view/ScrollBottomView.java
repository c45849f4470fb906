/*
 * Reports when a ScrollView reaches its bottom. On every scroll change it computes how far the
 * bottom of the last child lies below the visible area. When that distance is exactly 0, it passes
 * the stored type to bottomListener. After that check it always forwards the raw scroll values to
 * scrollChangedListener.
 */
package com.galrenex.letobox.happy.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部的ScrollView
 */
public class ScrollBottomView extends ScrollView {
    public ScrollBottomListener bottomListener = null;
    public ScrollChangedListener scrollChangedListener = null;
    /**
     * The type is passed back through onScrolledToBottom so that one listener can tell apart
     * several views.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private Context context;

    public ScrollBottomView(Context context) {
        super(context);
        this.context = context;
    }


    public ScrollBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // A ScrollView holds a single child, so this is the scrolled content.
        View view = getChildAt(getChildCount() - 1);
        // For example, with a content bottom of 3000, a view height of 1000 and scrollY 2000, the
        // distance is 0. Because the test needs exact equality, the bottom event fires only when
        // scrolling lands exactly at the end.
        int distance = (view.getBottom()) - (this.getHeight() + this.getScrollY());

        //通过自定义接口对象bottomListener实现ScrollView到底部的监听
        if (distance == 0) {
            if (null != bottomListener) {
                //通过接口把type传给监听者处理
                bottomListener.onScrolledToBottom(type);
            }
        }

        //ScrollView发生滚动时触发实现监听
        if (null != scrollChangedListener) {
            // This is called on every scroll change, after any bottom notification.
            scrollChangedListener.onScrolled(x, y, oldX, oldY);
        }
    }

    public void setOnScrollBottomListener(ScrollBottomListener listener) {
        bottomListener = listener;
    }

    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }


    public interface ScrollBottomListener {
        void onScrolledToBottom(int type);
    }

    public interface ScrollChangedListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }
}
