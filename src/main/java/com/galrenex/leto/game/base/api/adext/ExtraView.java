/*
 * Shows the extra part of an extended ad: an inflated layout with a bordered frame, a loading
 * indicator, a native-render container clipped to rounded corners, a picture, a description and an
 * action button. From construction it shows the native container, sized to the preloader's ad
 * pixel size plus 6dp, and animates the border gradient by turning its direction on a main-thread
 * Handler every 100ms; the loop restarts on attach and stops on detach. onExtraAdLoaded() then
 * either switches to the picture and description for self-rendered ads, or places the ad's native
 * view in the container and labels the button from the ad's interaction type. Tapping the button
 * forwards a synthetic tap to that native view.
 */
package com.galrenex.leto.game.base.api.adext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.adext.drawable.StateDrawableTinter;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.FeedAdModel;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.avi.AVLoadingIndicatorView;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class ExtraView extends FrameLayout {
    private View rootView;

    protected BaseFeedAd feedAd;


    private static final Point DEFAULT_SIZE = new Point(690, 388);
    private FrameLayout borderContainer;
    private View borderView;
    private FrameLayout nativeRenderContainer;
    private AVLoadingIndicatorView loadingView;
    private ImageView picView;
    private TextView descView;
    private TextView actionView;
    protected int adId;
    protected int position;
    protected ExtendedAd.AdStyle adStyle;
    protected AdConfig adConfig;

    /**
     * First layer of the border background when that layer is a GradientDrawable; it stays null
     * otherwise, which leaves the border animation off.
     */
    private GradientDrawable gradientDrawable;
    private Handler handler;

    /**
     * Index into orientations for the next tick, kept within 0 to 3.
     */
    private int orientationIndex = 0;
    private GradientDrawable.Orientation[] orientations = new GradientDrawable.Orientation[]{
            GradientDrawable.Orientation.BOTTOM_TOP
            , GradientDrawable.Orientation.LEFT_RIGHT
            , GradientDrawable.Orientation.TOP_BOTTOM
            , GradientDrawable.Orientation.RIGHT_LEFT
    };
    // rotates the border gradient every 100ms
    private Runnable gradientRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick applies the next direction: indices 0, 1, 2, 3 give bottom-top,
            // left-right, top-bottom, right-left, and the modulo wraps 4 back to 0, so one full
            // turn takes about 400ms.
            gradientDrawable.setOrientation(orientations[orientationIndex]);
            orientationIndex++;
            orientationIndex = orientationIndex % 4;
            // Reposting itself keeps the loop alive until onDetachedFromWindow removes it.
            handler.postDelayed(gradientRunnable, 100);
        }
    };

    public ExtraView(@NonNull Context context, int adId, int position, ExtendedAd.AdStyle style) {
        super(context);
        this.adId = adId;
        this.position = position;
        this.adStyle = style;
        // Bound to the main looper, so the gradient ticks change the drawable on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        initViews();
    }

    @Keep
    public static ExtraView create(Context context, int adId, int position, ExtendedAd.AdStyle style) {
        return new ExtraView(context, adId, position, style);
    }


    private void initViews() {
        Context context = getContext();
        // Inflated without a parent and added below with explicit params, so the layout root's own
        // params are replaced.
        rootView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_adext_extra_view"), null);

        borderContainer = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_border_container"));
        borderView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_border"));
        picView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_pic"));
        descView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_desc"));
        actionView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_action"));

        nativeRenderContainer = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_native_render_container"));
        loadingView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_loading_indicator"));
        loadingView.setIndicator("BallSpinFadeLoaderIndicator");
        loadingView.setIndicatorColor(0xFFFF9500);
        // The rounded 12dp clipping applies from API 21 on; on older devices the native view is
        // not clipped.
        if (Build.VERSION.SDK_INT >= 21) {
            nativeRenderContainer.setOutlineProvider(new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(getContext(), 12));
                }
            });
            nativeRenderContainer.setClipToOutline(true);
        }
        Point point = AdPreloader.getInstance(context).getAdPixelSize();
        int space = DensityUtil.dip2px(context, 6);
        // The border frame is the ad's pixel size plus 6dp in both width and height, which leaves
        // room for the border around the ad.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(point.x + space, point.y + space);
        borderContainer.setLayoutParams(layoutParams);
        LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, rootParams);


        Drawable borderBg = borderView.getBackground();
        // The animation starts only when the border background is a LayerDrawable whose first
        // layer is a GradientDrawable.
        if (borderBg instanceof LayerDrawable) {
            Drawable drawable = ((LayerDrawable) borderBg).getDrawable(0);
            if (drawable instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) drawable;
                handler.postDelayed(gradientRunnable, 100);
            }
        }
        // Placeholder label until onExtraAdLoaded() sets one based on the ad.
        actionView.setText("加载中...");
        actionView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The tap is forwarded only after a non-self-render ad is loaded; before that, or
                // for self-rendered ads, the button does nothing here.
                if (adConfig != null && feedAd != null && !adConfig.isSelfRender()) {
                    simulateClick();
                }
                return true;
            }
        });
        // Starts in the native container state, with picture and description hidden.
        showLoading();
    }

    // forwards a tap to the native ad view
    public void simulateClick() {
        // Sends a DOWN and then an UP at (10, 10) in the native view's coordinates, both stamped
        // with the current uptime, so the native view's own touch handling sees a tap; with no ad
        // or no native view it does nothing.
        if (feedAd != null) {
            View nativeView = feedAd.getNativeView();
            if (nativeView != null) {
                nativeView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        10,
                        10, 0));
                nativeView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP,
                        10,
                        10, 0));
            }
        }
    }

    public void applyButtonColor() {
        // A null or empty color leaves the background unchanged; otherwise Color.parseColor throws
        // IllegalArgumentException on an unparseable string, and the cast expects a
        // StateListDrawable background.
        if (!TextUtils.isEmpty(adStyle.buttonColor)) {
            int buttonColor = Color.parseColor(adStyle.buttonColor);
            StateListDrawable background = (StateListDrawable) actionView.getBackground();
            StateDrawableTinter.applyTint(background, buttonColor);
        }
    }

    public void showLoading() {
        // Shows the native container and hides the picture and description; the loading
        // indicator's visibility is left as it is.
        nativeRenderContainer.setVisibility(VISIBLE);
        picView.setVisibility(GONE);
        descView.setVisibility(GONE);
    }

    public void showContent() {
        nativeRenderContainer.setVisibility(GONE);
        picView.setVisibility(VISIBLE);
        descView.setVisibility(VISIBLE);
    }

    public FrameLayout getNativeRenderContainer() {
        return nativeRenderContainer;
    }

    public Point getNativeRenderContainerSize() {
        // Unlike the pixel size used for the border frame, this is the preloader's ad size in dp.
        return AdPreloader.getInstance(getContext()).getAdDpSize();
    }

    @Keep
    public void onExtraAdLoaded(AdConfig adConfig, BaseFeedAd feedAd) {
        this.adConfig = adConfig;
        this.feedAd = feedAd;
        // The indicator is hidden as soon as any ad arrives, whichever branch follows.
        loadingView.setVisibility(GONE);
        // Self-rendered ads show the picture and description, and the button's label and
        // visibility are left unchanged.
        if (adConfig.isSelfRender()) {
            showContent();
            return;
        }
        showLoading();
        // getNativeView() is used without a null check, so a non-self-render ad must supply one.
        // It is added only when it has no parent; if it is already attached anywhere, including
        // here, it stays put and the container is not cleared.
        if (this.feedAd.getNativeView().getParent() == null) {
            nativeRenderContainer.removeAllViews();
            nativeRenderContainer.addView(this.feedAd.getNativeView());
        }

        FeedAdModel model = feedAd.getGenericModel();
        // Without a generic model the action button is hidden.
        if (model != null) {
            actionView.setVisibility(VISIBLE);
            // Interaction type 2 or 3 shows "立即打开", 4 shows "立即安装", 5 shows "立即拨打", and any other
            // value shows "打开".
            switch (model.getInteractionType()) {
                case 2:
                case 3:
                    actionView.setText("立即打开");
                    break;
                case 4:
                    actionView.setText("立即安装");
                    break;
                case 5:
                    actionView.setText("立即拨打");
                    break;
                default:
                    actionView.setText("打开");
                    break;
            }
        } else {
            actionView.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null && gradientDrawable != null) {
            // Removing before reposting keeps a single loop running even though initViews()
            // already posted one at construction.
            handler.removeCallbacks(gradientRunnable);
            handler.postDelayed(gradientRunnable, 100);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Stops the loop, so the posted runnable no longer keeps referencing this view after
            // detach.
            handler.removeCallbacks(gradientRunnable);
        }
    }


}
