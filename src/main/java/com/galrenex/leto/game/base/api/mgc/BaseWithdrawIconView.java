/*
 * Turns touches on a floating icon into drags or taps. A press that moves past the touch slop
 * drags the icon with the finger, and a release without a drag opens the exchange or withdraw
 * screen. Dragging and docking can each be switched off; with docking on, a drag ends by snapping
 * to the nearer side edge.
 */
package com.galrenex.leto.game.base.api.mgc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.mgc.ExchangeActivity;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

/**
 * Root of the withdraw float icon layouts (leto_withdraw_icon_view_style_N). It can be dragged
 * over the game and docked to the nearer side edge; a tap opens the withdraw screen. Style
 * subclasses bind their views in initViews and show the money in refreshMoney.
 */
public class BaseWithdrawIconView extends FrameLayout {
    private int _styleId = 1;
    private boolean _draggable = true;
    private boolean _dockable;
    private boolean _dragging;
    private float _downX, _downY, _startX, _startY;
    private int _touchSlop;

    public BaseWithdrawIconView(@NonNull Context context) {
        super(context);
    }

    public BaseWithdrawIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWithdrawIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Runs after inflation, so subclasses can look up their child views here.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redrawn on every attach, so a re-added icon shows the current balance.
        refreshMoney();
    }

    protected void initViews() {
    }

    protected void clickContent() {
        onIconClick();
    }

    protected void refreshMoney() {
    }

    public int getPixelHeight() {
        // Measures with no constraint, giving the wanted height even before layout.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return getMeasuredHeight();
    }

    public int getStyleId() {
        return _styleId;
    }

    public void setStyleId(int styleId) {
        _styleId = styleId;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setDraggable(boolean draggable) {
        _draggable = draggable;
    }

    public void setDockable(boolean dockable) {
        _dockable = dockable;
    }

    public boolean isDockable() {
        return _dockable;
    }

    public boolean isUndocked() {
        View parent = (View) getParent();
        // False without a parent, or when the icon sits exactly at x 0 or at the parent's width
        // minus the icon's width.
        return parent != null && getX() != 0 && getX() != parent.getWidth() - getWidth();
    }

    /**
     * Moves the icon to the side edge of its parent nearer to its centre.
     */
    public void dock() {
        View parent = (View) getParent();
        if (parent != null) {
            // Example: with a parent 1080 wide and an icon 200 wide, at x 300 the centre 400 is
            // left of 540, so x becomes 0. At x 500 the centre 600 is not, so x becomes 880.
            setX(getX() + getWidth() / 2 < parent.getWidth() / 2 ? 0 : parent.getWidth() - getWidth());
        }
    }

    /**
     * Opens the screen the withdraw JS API would open.
     */
    protected void onIconClick() {
        if (MGCSharedModel.coinExchageType == 2) {
            ExchangeActivity.start(getContext());
        } else {
            WithdrawActivity.start(getContext());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        // Returns true once a drag has started, taking later events from the children so a drag
        // over a child never turns into its click.
        return _dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        // trackTouch can see an event twice, here and in intercept. That is harmless, since DOWN
        // stores the same values and MOVE positions from the start point rather than by
        // increments.
        if (event.getAction() == MotionEvent.ACTION_UP && !_dragging) {
            clickContent();
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _dragging = false;
                _downX = event.getRawX();
                _downY = event.getRawY();
                _startX = getX();
                _startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - _downX;
                float dy = event.getRawY() - _downY;
                // A drag starts once either axis moves past the slop and then continues even if
                // the finger returns inside it; with dragging off, every release is a tap.
                if (_draggable && (_dragging || Math.abs(dx) > _touchSlop || Math.abs(dy) > _touchSlop)) {
                    _dragging = true;
                    setX(_startX + dx);
                    setY(_startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (_dragging && _dockable) {
                    dock();
                }
                break;
        }
    }
}
