/*
 * Hosts an extended ad made of two stacked parts, a subject view and an extra view, each placed
 * into a container looked up by id among this view's own children. bind() must run first: it
 * records the ad id, position, style and host container, swallows touches, widens both containers
 * in landscape, and creates the two child views. Later calls such as updateData(), onAdLoaded()
 * and the subject setters forward to those children, and do nothing when bind() has not created
 * them. While attached, a style with pauseOnShow keeps the host container paused, and detaching
 * resumes it.
 */
package com.galrenex.leto.game.base.api.adext;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.api.adext.subject.BaseSubjectView;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

/**
 * 扩展的广告view
 */
public class ExtendedAdView extends FrameLayout {
    private int adId;
    private int position;

    private BaseSubjectView subjectView;

    private FrameLayout subjectContainer;
    private FrameLayout extraContainer;
    private ExtraView extraView;
    private ExtendedAd.AdStyle adStyle;
    /**
     * Host container that is paused while this view is attached, when the style asks for it; null
     * skips both pausing and resuming.
     */
    private ILetoContainer container;

    public ExtendedAdView(@NonNull Context context) {
        super(context);
    }

    public ExtendedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 解除与其parent的关系。
     */
    public void detachSelf() {
        // Lets the same instance be re-added elsewhere; a view with no parent is left as is.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 绑定操作
     */
    public void bind(int adId, int position, ExtendedAd.AdStyle style, ILetoContainer container) {
        // The attach and detach callbacks read these fields, so bind() should run before this view
        // is attached to a window.
        this.adId = adId;
        this.position = position;
        this.adStyle = style;
        this.container = container;
        // Consuming every touch that reaches this view keeps taps from passing through to views
        // underneath, while child views that handle a touch still get it first.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


        Context context = getContext();
        // Both containers must already exist among this view's children, or the layout and addView
        // calls below fail on null.
        subjectContainer = findViewById(MResource.getIdByName(context, "R.id.leto_subject_container"));
        extraContainer = findViewById(MResource.getIdByName(context, "R.id.leto_extra_container"));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Landscape is judged from screen pixels alone, e.g. 1920x1080 counts as landscape, while
        // a square screen does not.
        boolean isLandscape = dm.widthPixels > dm.heightPixels;
        if (isLandscape) {
            Point size = AdPreloader.getInstance(context).getAdPixelSize();
            int space = DensityUtil.dip2px(context, 6);
            ViewGroup.LayoutParams layoutParams = subjectContainer.getLayoutParams();
            // In landscape both containers take the ad's pixel width plus 6dp converted to pixels,
            // matching the border frame width in ExtraView; portrait keeps the layout's own
            // widths.
            layoutParams.width = size.x + space;
            subjectContainer.setLayoutParams(layoutParams);

            layoutParams = extraContainer.getLayoutParams();
            layoutParams.width = size.x + space;
            extraContainer.setLayoutParams(layoutParams);
        }

        subjectView = BaseSubjectView.create(context, adId, position, style, container);
        // Each child fills its container's width and sizes its own height.
        subjectContainer.addView(subjectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        extraView = ExtraView.create(context, adId, position, style);
        extraContainer.addView(extraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // adStyle is read only when a container was bound, and bind() sets both together.
        if (container != null && adStyle.pauseOnShow) {
            container.pauseContainer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (container != null && adStyle.pauseOnShow) {
            container.resumeContainer();
        }
    }

    public void updateData(JSONObject data) {
        if (subjectView != null) {
            subjectView.updateData(data);
        }
        // The extra view only refreshes its button color; the data itself goes to the subject view
        // alone.
        if (extraView != null) {
            extraView.applyButtonColor();
        }
    }

    public int getAdId() {
        return adId;
    }


    public ExtraView getExtraView() {
        return extraView;
    }

    /**
     * 加载完成。
     */
    public void onAdLoaded(AdConfig adConfig, BaseFeedAd feedAd) {
        // Both parts get the same loaded ad; the extra view then decides from adConfig whether to
        // render the native view or its own picture and description.
        if (subjectView != null) {
            subjectView.onAdLoaded(adConfig, feedAd);
        }
        if (extraView != null) {
            extraView.onExtraAdLoaded(adConfig, feedAd);
        }
    }

    public void hideExtraContainer() {
        if (extraContainer != null) {
            // GONE also removes the container's space from the layout, not just its drawing.
            extraContainer.setVisibility(GONE);
        }
    }

    public void setSubjectText(String text) {
        if (subjectView != null) {
            subjectView.setText(text);
        }
    }

    public void setSubjectAction(String action) {
        if (subjectView != null) {
            subjectView.setAction(action);
        }
    }

    public void setSubjectStyle(int style) {
        if (subjectView != null) {
            subjectView.setStyle(style);
        }
    }

    public void releaseSubject() {
        if (subjectView != null) {
            subjectView.release();
        }
    }
}
