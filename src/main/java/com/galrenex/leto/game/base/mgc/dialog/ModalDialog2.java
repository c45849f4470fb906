/*
 * Shows a modal dialog with an optional title, a message, a description, left and right buttons,
 * and an extra slot where a feed ad can be placed. The constructor finds a game container from the
 * context, or builds a standalone ApiContainer that also serves as the container. It then inflates
 * the layout and wires both buttons. While the dialog is attached to a window it pauses that
 * container. On detach it resumes the container, destroys any feed ad and releases the
 * ApiContainer.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 包含两个按钮的 yes、no
 */
public class ModalDialog2 extends Dialog implements ApiContainer.IApiResultListener {
    private static final String TAG = "b";
    private View titleView;
    private View buttonView;
    private TextView titleText;
    private TextView messageText;
    private TextView descriptText;
    private TextView leftButton;
    private TextView rightButton;
    String rightButtonText;
    /**
     * When true, show posts message 0 on handler one second later, but only if handler is
     * non-null. Dismiss clears the flag and removes that message.
     */
    boolean autoDismissEnabled = false;
    Handler handler;
    int autoDismissDelay = 5;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private FrameLayout extraContainer;

    private ApiContainer apiContainer;
    private AppConfig appConfig;
    private ILetoGameContainer gameContainer;
    private FeedAd feedAd;
    /**
     * Controls only whether onDetachedFromWindow resumes the container. The feed ad and
     * ApiContainer are cleaned up either way.
     */
    private boolean resumeContainerOnDetach = true;

    public ModalDialog2(Context context) {
        this(context, MResource.getIdByName(context, "R.style.leto_modal_dialog"));
    }

    public ModalDialog2(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        // The context itself is used if it is a game container, else the container its provider
        // returns. If neither applies, gameContainer stays null and the fallback below runs.
        if (context instanceof ILetoGameContainer) {
            this.gameContainer = (ILetoGameContainer)context;
        } else if (context instanceof ILetoContainerProvider) {
            this.gameContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (gameContainer != null) {
            appConfig = gameContainer.getAppConfig();
            apiContainer = new ApiContainer(gameContainer.getLetoContext(), appConfig, gameContainer.getAdContainer());
        } else {
            appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            apiContainer = new ApiContainer(context);
            gameContainer = apiContainer;
        }
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_mgc_dialog_simple"), null);
        // titleView and titleText look up the same view id, so hiding titleView in setTitleText
        // hides the title text itself.
        titleView = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        buttonView = view.findViewById(MResource.getIdByName(context, "R.id.leto_dlg_btn_view"));
        titleText = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        messageText = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_message"));
        descriptText = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_descript"));
        leftButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_dlg_left_btn"));
        rightButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_dlg_right_btn"));
        extraContainer = (FrameLayout) view.findViewById(MResource.getIdByName(context, "R.id.leto_extra_container"));
        // Each button first runs the caller's listener, if one is set, and then always dismisses
        // the dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getContext().getString(titleId));
    }

    public void setTitleText(String titleText) {
        // Null or empty text hides the whole title view. Non-empty text sets the title and makes
        // it visible again, so the title can be toggled across calls.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            this.titleText.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String text) {
        messageText.setText(text);
    }

    public void setDescriptText(String descriptText) {
        this.descriptText.setText(descriptText);
    }

    /**
     * This also makes the right button visible, so calling it is what shows the button.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        this.rightButtonText = text;
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        rightClickListener = listener;
    }

    @Override public void show() {
        // Any exception from scheduling or showing is logged under TAG and swallowed, so a failed
        // show never reaches the caller.
        try {
            if (this.autoDismissEnabled) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            super.show();
        } catch (Exception e) {
            LetoTrace.e(TAG, "show dialog exception");
        }
    }

    @Override public void dismiss() {
        try {
            // The flag is cleared and message 0 removed first, so a pending timed dismiss cannot
            // fire after the dialog has closed. Exceptions are logged and swallowed, as in show.
            autoDismissEnabled = false;
            if (handler != null) {
                handler.removeMessages(0);
            }
            super.dismiss();
        } catch (Exception e) {
            LetoTrace.e(TAG, "dismiss dialog exception");
        }
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gameContainer == null) return;
        // The game container stays paused while the dialog is attached; onDetachedFromWindow
        // resumes it.
        gameContainer.pauseContainer();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gameContainer != null && resumeContainerOnDetach) {
            gameContainer.resumeContainer();
        }
        // The ad is removed from the ApiContainer before the ad is destroyed. This block runs
        // before the container itself is destroyed and nulled, because destroyFeedAd needs that
        // container.
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    @Override public void onApiSuccess(ApiContainer.ApiName apiName, Object param) {
        LetoTrace.d("preAddCoin","video end ......");
        // Only LOAD_FEED_AD results are handled. param holds the ad id, unboxed to int, and that
        // id fetches the loaded FeedAd from the ApiContainer.
        if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            int mAdId = (int) param;
            feedAd = apiContainer.getFeedAd(mAdId);
            if (feedAd != null) {
                FeedAdView feedAdView = feedAd.getView();
                if (feedAdView != null) {
                    // The ad view is detached from any earlier parent first, because an Android
                    // view can have only one parent and addView would throw. It is then added at
                    // full width and wrap-content height.
                    feedAdView.removeFromSuperview();
                    extraContainer.addView(feedAdView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Failures are ignored, so the extra container stays empty when an ad does not load.
     */
    @Override public void onApiFailed(ApiContainer.ApiName apiName, Object data, boolean isContainerEvent) {

    }
}
