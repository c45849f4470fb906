/*
 * Drives one text input bar that the constructor adds to the activity's decor view and keeps GONE
 * until showKeyboard configures it and raises the soft keyboard. The module listens to the
 * EditText for edits and IME actions, and to the decor view for layout passes. It forwards typed
 * text as onKeyboardInput, confirm actions as onKeyboardConfirm and, on hideKeyboard, the final
 * text as onKeyboardComplete, each shaped as {"value": text}. The layout listener keeps the bar's
 * bottom margin equal to the height the keyboard takes from the window, which keeps the bar just
 * above it.
 */
package com.vallavan.lib.leto.api.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "showKeyboard",
        "hideKeyboard",
        "updateKeyboard"
})
public class KeyboardModule extends AbsModule implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener,
        TextView.OnEditorActionListener {

    private View mInputBar;
    private EditText mInputText;
    // The bar is added to this root, and the visible-frame measurements in onGlobalLayout are
    // taken against its height.
    private ViewGroup mDecorView;
    // When true, onEditorAction returns false so the TextView's default IME handling runs; when
    // false the action is consumed. showKeyboard sets it from confirmHold.
    private boolean mHideOnImeAction;

    public KeyboardModule(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        mDecorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        // The view is inflated without a parent; its FrameLayout params are supplied below when it
        // is added to the decor view.
        mInputBar = LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "R.layout.leto_input_bar"),
                null);
        mInputText = mInputBar.findViewById(MResource.getIdByName(mContext, "R.id.leto_input"));
        mInputText.setOnEditorActionListener(this);
        mInputText.addTextChangedListener(this);
        mHideOnImeAction = true;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // This starting margin only lasts until the first layout pass, when onGlobalLayout
        // replaces it with the keypad height.
        layoutParams.bottomMargin = StatusBarUtil.getSoftButtonsBarHeight((Activity) mContext);
        mDecorView.addView(mInputBar, layoutParams);
        // GONE keeps the bar out of layout until showKeyboard. It also makes onTextChanged and
        // hideKeyboard ignore it.
        mInputBar.setVisibility(View.GONE);
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void showKeyboard(String callbackId, String args, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            String defaultValue = json.optString("defaultValue", "");
            int maxLength = json.optInt("maxLength", 0);
            boolean multiple = json.optBoolean("multiple", false);
            boolean confirmHold = json.optBoolean("confirmHold", false);
            String confirmType = json.optString("confirmType", "done");
            // This is set before the visibility check, so a repeated showKeyboard while the bar is
            // open still changes confirm behaviour but nothing else.
            mHideOnImeAction = !confirmHold;

            // A bar that is already open keeps its text, length limit and IME action, and the call
            // still reports success.
            if (mInputBar.getVisibility() == View.VISIBLE) {
                callback.onResult(packageResultData(callbackId, 0, null));
                return;
            }

            // Filters also apply to setText, so clearing them first lets the whole defaultValue in
            // even when it is longer than the new maxLength. Because the bar is still GONE here,
            // setText sends no onKeyboardInput.
            mInputText.setFilters(new InputFilter[0]);
            mInputText.setText(defaultValue);
            // Puts the cursor at the end of the default text.
            mInputText.setSelection(defaultValue.length());

            // Multi-line mode wraps and grows to at most 4 lines; single-line mode stays at 1.
            mInputText.setSingleLine(!multiple);
            mInputText.setMaxLines(multiple ? 4 : 1);
            mInputText.setMinLines(1);

            // A maxLength of 0 or less, which is also the default, means no length limit.
            if (maxLength > 0) {
                mInputText.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(maxLength)
                });
            } else {
                mInputText.setFilters(new InputFilter[0]);
            }

            // Unknown confirmType strings map to IME_ACTION_UNSPECIFIED; a missing one defaults to
            // "done".
            switch (confirmType) {
                case "send":
                    mInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    break;

                case "search":
                    mInputText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    break;

                case "next":
                    mInputText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    break;

                case "go":
                    mInputText.setImeOptions(EditorInfo.IME_ACTION_GO);
                    break;

                case "done":
                    mInputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;

                default:
                    mInputText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
                    break;
            }

            mInputBar.setVisibility(View.VISIBLE);
            // The input method service shows the keyboard for the focused view, so focus has to
            // come first.
            mInputText.requestFocus();

            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInputText, InputMethodManager.SHOW_IMPLICIT);
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            callback.onResult(packageResultData(callbackId, 1, null));
        }
    }

    public void hideKeyboard(String callbackId, String args, IApiCallback callback) {
        // The visibility check means repeated hides send onKeyboardComplete only once per opening.
        // args is not parsed, and the call always reports code 0.
        if (mInputBar.getVisibility() == View.VISIBLE) {
            mInputBar.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputBar.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            notifyServiceSubscribeHandler("onKeyboardComplete",
                    wrapInJson(mInputText.getText().toString()));
        }
        callback.onResult(packageResultData(callbackId, 0, null));
    }

    public void updateKeyboard(String callbackId, String args, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            String value = json.optString("value", "");
            // setText fires onTextChanged, so while the bar is open this also sends
            // onKeyboardInput with the new value. Any active length filter can shorten it.
            mInputText.setText(value);
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            callback.onResult(packageResultData(callbackId, 1, null));
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mDecorView.getHeight();
        // Keypad height is the decor height minus the bottom of the visible frame. For example, 1920 - 1200
        // gives a margin of 720, which lifts the bar above the keyboard.
        int keypadHeight = screenHeight - r.bottom;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mInputBar.getLayoutParams();
        // setLayoutParams requests another layout, which fires this listener again; the inequality
        // check stops that from repeating when the height has not changed.
        if (params.bottomMargin != keypadHeight) {
            params.bottomMargin = keypadHeight;
            mInputBar.setLayoutParams(params);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Each of these six actions sends the current text. Other action ids send nothing but
        // still fall through to the return below.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                notifyServiceSubscribeHandler("onKeyboardConfirm", wrapInJson(mInputText.getText().toString()));
                break;
        }
        return !mHideOnImeAction;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits made while the bar is GONE, such as loading defaultValue in showKeyboard, are not
        // reported.
        if (mInputBar.getVisibility() == View.VISIBLE) {
            notifyServiceSubscribeHandler("onKeyboardInput", wrapInJson(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // Returns {"value": value}. If put fails, the object comes back empty.
    private JSONObject wrapInJson(String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
        } catch (JSONException e) {
        }
        return json;
    }
}
