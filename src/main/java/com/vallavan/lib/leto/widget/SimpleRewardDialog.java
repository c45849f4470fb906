/*
 * A modal reward dialog that shows a title, a message, up to two buttons, an optional countdown
 * that closes the dialog on its own, and an optional feed ad inside an ExtraView. Construction
 * finds a game container from the context, builds an ApiContainer, inflates the layout and wires
 * both buttons so that each runs the caller's listener and then dismisses. setCountDown must be
 * called before show, because show posts the first tick only when a handler already exists, and
 * dismiss clears the countdown flag and pending ticks. setAdShow(true) asks AdManager for a feed
 * ad, and once it loads the listener hands it to the ExtraView and shows it. The ApiContainer is
 * destroyed when the dialog leaves its window.
 */
package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.ExtraView;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class SimpleRewardDialog extends Dialog {
    /**
     * Tag for the LetoTrace error logs written when a setter, show or dismiss throws.
     */
    private static final String TAG = "ModalDialog";
    private View mTitleView;
    private View mButtonView;
    private View mExtraContainer;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    /**
     * Filled in by loadAd with the app id, position id and platform of the feed ad that was
     * requested.
     */
    MgcAdBean _mgcAdBean;
    BaseFeedAd _feedAd;
    private FrameLayout _extraContainer;
    private ExtraView _extraView;
    String mLeftBtnText;
    String mRightBtnText;
    private View.OnClickListener mLeftBtnClickListener;
    private View.OnClickListener mRightBtnClickListener;
    /**
     * isCountDown gates every handler tick, and mCurrentCount is the number of seconds left,
     * lowered by one on each tick.
     */
    boolean isCountDown = false;
    int mCountDown = 5;
    int mCurrentCount;
    Handler mHandler;
    Context mContext;
    AdConfig adConfig;
    /**
     * Holds either the context's own container or, when there is none, the ApiContainer itself.
     */
    private ILetoGameContainer _letoContainer;
    private ApiContainer _apiContainer;
    private AppConfig _appConfig;
    private IAdListener _adListener;

    public SimpleRewardDialog(Context context) {
        // The theme is looked up by name at runtime through MResource instead of a generated R
        // field.
        this(context, MResource.getIdByName(context,"R.style.leto_modal_dialog"));
    }

    public SimpleRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    protected SimpleRewardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, MResource.getIdByName(context,"R.style.leto_modal_dialog"));
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        // The context may be the container itself or only provide one, and the first match wins.
        if (context instanceof ILetoGameContainer) {
            _letoContainer = (ILetoGameContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            // With no container available, the ApiContainer is built from the bare context and
            // also stands in as _letoContainer, so that field is never null after this block.
            _apiContainer = new ApiContainer(context);
            _letoContainer = _apiContainer;
        }
        View view = View.inflate(context, MResource.getIdByName(context,"R.layout.leto_mgc_dialog_simple_coin"), null);
        // mTitleView and mTitle refer to the same view, so hiding the title row hides the title
        // text itself.
        mTitleView = view.findViewById(MResource.getIdByName(context,"R.id.leto_title"));
        mButtonView = view.findViewById(MResource.getIdByName(context,"R.id.leto_dlg_btn_view"));
        mTitle = view.findViewById(MResource.getIdByName(context,"R.id.leto_title"));
        mMessage = view.findViewById(MResource.getIdByName(context,"R.id.leto_coin"));
        mLeftBtn = view.findViewById(MResource.getIdByName(context,"R.id.leto_dlg_left_btn"));
        mRightBtn = view.findViewById(MResource.getIdByName(context,"R.id.leto_dlg_right_btn"));
        // Both fields refer to one view, once as a plain View for visibility and once as a
        // FrameLayout for adding children.
        mExtraContainer = view.findViewById(MResource.getIdByName(context,"R.id.leto_extra_container"));
        _extraContainer = view.findViewById(MResource.getIdByName(context,"R.id.leto_extra_container"));

        // The ExtraView fills the container's width, and loadAd later renders the ad into its
        // native render container.
        _extraView = ExtraView.create(context, 0, 0, null);
        _extraContainer.addView(_extraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // The caller's listener runs before dismiss, so it still sees the dialog showing, and
        // dismissing also stops any countdown.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftBtnClickListener != null) {
                    mLeftBtnClickListener.onClick(v);
                }
                dismiss();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightBtnClickListener != null) {
                    mRightBtnClickListener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the field to null after destroy keeps a later detach from destroying the same
        // container twice.
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    /**
     * 设置标题左侧图标
     *
     * @param resId
     */
    public void setTitleIcon(int resId) {
        setTitleIcon(getContext().getResources().getDrawable(resId));
    }

    /**
     * 设置标题左侧图标
     *
     * @param drawable
     */
    public void setTitleIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTitle.setCompoundDrawables(drawable, null, null, null);
        mTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(String text) {
        // A null or empty title hides the whole title row rather than leaving an empty line.
        if (TextUtils.isEmpty(text)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitle.setText(text);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置消息文本
     *
     * @param resId
     */
    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    /**
     * 设置消息文本
     *
     * @param text
     */
    public void setMessage(String text) {
        mMessage.setText(text);
    }


    /**
     * 设置消息文本颜色
     *
     * @param text
     */
    public void setMessageTextColor(String text) {
        // If ColorUtil cannot parse the string, the error is only logged and the message keeps its
        // current color.
        try {
            mMessage.setTextColor(ColorUtil.parseColor(text));
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setMessageTextColor(%s) parse color error",
                    text));
        }
    }

    /**
     * 设置消息文本 字体大小
     *
     * @param unit 单位 {@link android.util.TypedValue}
     * @param text
     */
    public void setMessageTextSize(int unit, float text) {
        try {
            mMessage.setTextSize(unit, text);
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setMessageTextSize(%s) parse size ",
                    text));
        }
    }

    /**
     * 设置左按钮文本 字体大小
     *
     * @param unit 单位 {@link android.util.TypedValue}
     * @param text
     */
    public void setLeftButtonTextSize(int unit, float text) {
        try {
            mLeftBtn.setTextSize(unit, text);
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setLeftButtonTextSize(%s) parse size ",
                    text));
        }
    }

    /**
     * 设置右按钮文本字体大小
     *
     * @param unit 单位 {@link android.util.TypedValue}
     * @param text
     */
    public void setRightButtonTextSize(int unit, float text) {
        try {
            mRightBtn.setTextSize(unit, text);
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setRightButtonTextSize(%s) parse size ",
                    text));
        }
    }

    /**
     * 设置左按钮文本颜色
     *
     * @param text
     */
    public void setLeftButtonTextColor(String text) {
        try {
            mLeftBtn.setTextColor(ColorUtil.parseColor(text));
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setLeftButtonTextColor(%s) parse color error",
                    text));
        }
    }

    /**
     * 设置右按钮文本颜色
     *
     * @param text
     */
    public void setRightButtonTextColor(String text) {
        try {
            mRightBtn.setTextColor(ColorUtil.parseColor(text));
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setRightButtonTextColor(%s) parse color error",
                    text));
        }
    }

    public void setLeftButton(int resId, View.OnClickListener onClickListener) {
        setLeftButton(getContext().getString(resId), onClickListener);
    }

    public void setLeftButton(String text, View.OnClickListener onClickListener) {
        // The plain label is kept so that each countdown tick appends the seconds to it instead of
        // to the previous tick's text.
        mLeftBtnText = text;
        mLeftBtn.setText(text);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtnClickListener = onClickListener;
    }

    public void setRightButton(int resId, View.OnClickListener onClickListener) {
        setRightButton(getContext().getString(resId), onClickListener);
    }

    public void setRightButton(String text, View.OnClickListener onClickListener) {
        mRightBtnText = text;
        mRightBtn.setText(text);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtnClickListener = onClickListener;
    }

    @Override
    public void show() {
        try {
            // The first tick fires one second after showing, and only if setCountDown was called
            // earlier with a value above zero.
            if (isCountDown && mHandler != null) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
            super.show();
        } catch (Exception e) {
            LetoTrace.e(TAG, "show dialog exception");
        }
    }

    @Override
    public void dismiss() {
        try {
            // Clearing the flag first makes any tick that still runs do nothing, and removing
            // message 0 drops the pending tick.
            isCountDown = false;
            if (mHandler != null) {
                mHandler.removeMessages(0);
            }
            super.dismiss();
        } catch (Exception e) {
            LetoTrace.e(TAG, "dismiss dialog exception");
        }
    }

    /**
     * buttonIndex 0 puts the seconds on the left button and 1 on the right button; any other value
     * still counts down and dismisses, but no label changes.
     */
    public void setCountDown(int countDown, int buttonIndex) {
        if (countDown > 0) {
            isCountDown = true;
            // A Handler built without arguments binds to the calling thread's looper, so this must
            // run on a thread that has one.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (isCountDown) {
                            if (buttonIndex == 0 && mLeftBtn.getVisibility() == View.VISIBLE) {
                                // For example, with countDown 3 the label reads 3, 2, 1 and then 0
                                // on ticks one to four. Each tick with a count above zero posts
                                // the next tick and lowers the count, and the tick that finds 0
                                // dismisses, about four seconds after show.
                                mLeftBtn.setText(mLeftBtnText + " (" + mCurrentCount + "秒)");
                            } else if (buttonIndex == 1 && mRightBtn.getVisibility() == View.VISIBLE) {
                                mRightBtn.setText(mRightBtnText + " (" + mCurrentCount + "秒)");
                            }
                            if (mCurrentCount > 0) {
                                mHandler.sendEmptyMessageDelayed(0, 1000);
                                mCurrentCount = mCurrentCount - 1;
                            } else {
                                dismiss();
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            };
        } else {
            isCountDown = false;
        }
        // Both counters are reset, so calling this again restarts the countdown from the new
        // value.
        mCountDown = countDown;
        mCurrentCount = countDown;
    }

    public void setAdShow(Boolean isAdShow) {
        // Passing false only hides the container, while each call with true starts one more ad
        // load.
        if (mExtraContainer != null)
            mExtraContainer.setVisibility(isAdShow ? View.VISIBLE : View.GONE);
        if (isAdShow) loadAd();
    }

    private void loadAd() {
        // Only onAdLoaded acts, and the other callbacks are left empty.
        _adListener = new IAdListener() {
            @Override
            public void onAdLoaded(String s, int i) {
                LetoTrace.d("CoinDialog", s + " onAdLoaded");
                // The ExtraView receives the config and the ad before the ad is shown.
                _extraView.onExtraAdLoaded(adConfig, _feedAd);
                if (_feedAd != null) {
                    _feedAd.show();
                }
            }

            @Override
            public void onStimulateSuccess(String s) {

            }

            @Override
            public void onClick(String s) {

            }

            @Override
            public void onDismissed(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }

            @Override
            public void onPresent(String s) {

            }
        };

        // The active feed ad config is fetched anew for each load.
        adConfig = AdManager.getInstance().getActiveFeedAdConfig(true);

        FrameLayout _adRenderContainer = _extraView.getNativeRenderContainer();
        // The ad size is set to the ExtraView's render area, so the ad is sized to fit the space
        // inside the dialog.
        Point point = _extraView.getNativeRenderContainerSize();
        adConfig.setMgcWidth(point.x);
        adConfig.setMgcHeight(point.y);
        // mContext is cast to Activity, so loading an ad requires a dialog built with an Activity
        // context.
        _feedAd = AdManager.getInstance().getFeedAd((Activity) mContext, adConfig, _adRenderContainer, 1, _adListener);

        if (_feedAd != null) {
            if (_mgcAdBean == null) {
                _mgcAdBean = new MgcAdBean();
            }
            _mgcAdBean.finalAdFrom = 2;
            _mgcAdBean.appId = adConfig.app_id;
            _mgcAdBean.posId = adConfig.feed_pos_id;
            _mgcAdBean.platform = adConfig.platform;
            // The ad is only loaded here; showing it happens in the listener's onAdLoaded.
            _feedAd.load();
        }
    }
}
