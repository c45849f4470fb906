/*
 * Provides a multi-line native text input that a JSON description creates, styles and positions.
 * createFromJson builds the view and applies length limit, style and placeholder; createAndAdd
 * then attaches it to a parent and fires onCreated. The EditTextListener receives every text
 * change and focus change, so the caller can track the input by its inputId. applyStyle can
 * restyle and reposition the view later, once it sits in a FrameLayout or AbsoluteLayout. Focus is
 * dropped and the soft keyboard hidden through hideKeyboard or through the onSoftInputChanged
 * callback.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

public class NativeEditTextArea extends AppCompatEditText implements NativeDeck.FocusListener {

    /**
     * Id taken from the JSON "inputId" key (0 when absent), passed back to the listener through
     * the view itself.
     */
    private int inputId;
    /**
     * Inflated bar whose done button calls hideKeyboard; hideKeyboard and onSoftInputChanged both
     * remove it from the parent.
     */
    private FrameLayout completeBar;

    public interface EditTextListener {
        void onCreated(NativeEditTextArea editText);

        void onTextChanged2(NativeEditTextArea editText);

        void onFocusChanged(NativeEditTextArea editText, boolean isFocus);
    }

    /**
     * Must be non-null: every callback is invoked on it directly.
     */
    EditTextListener listener;

    public NativeEditTextArea(Context context, int inputId, EditTextListener listener) {
        super(context);
        this.listener = listener;
        this.inputId = inputId;
        initView(context);
    }

    public int getInputId() {
        return inputId;
    }

    public void setInputId(int inputId) {
        this.inputId = inputId;
    }

    private void initView(Context context) {
        // Zero padding makes the text start at the edge of the box whose size and position come
        // from the JSON.
        this.setPadding(0, 0, 0, 0);

        // Fires after each edit, including programmatic setText, so the listener sees every
        // change.
        this.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                listener.onTextChanged2(NativeEditTextArea.this);
            }
        });

        // A call to clearFocus from hideKeyboard or onSoftInputChanged also arrives here with
        // false.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                listener.onFocusChanged(NativeEditTextArea.this, b);
            }
        });

        completeBar = (FrameLayout) inflate(context, MResource.getIdByName(context, "R.layout.leto_app_soft_complete"),null);
        completeBar.findViewById(MResource.getIdByName(context, "R.id.weapp_complete")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
    }

    /**
     * Styles and repositions an existing view; sizes in the JSON are density-independent units
     * multiplied by the display density.
     */
    public void applyStyle(JSONObject styleJson) {
        if (styleJson == null) {
            return;
        }

        // The first argument of setLineSpacing is extra space added to each line, with multiplier
        // 1, so the default adds 6.8 px.
        float spacing = (float)styleJson.optDouble("lineSpace", 6.8f);
        setLineSpacing(spacing, 1);

        Context ctx = getContext();
        float density = DensityUtil.getDisplayDensity(ctx);

        // A value of 0, or a missing key, leaves the view's own minimum or maximum unchanged.
        int minHeight = styleJson.optInt("minHeight", 0);
        int maxHeight = styleJson.optInt("maxHeight", 0);
        if (minHeight != 0) {
            setMinHeight( (int)(minHeight * density) );
        }
        if (maxHeight != 0) {
            setMaxHeight( (int)(maxHeight * density) );
        }

        int fontSize = styleJson.optInt("fontSize", 17);
        // The integer size is read as sp by setTextSize.
        setTextSize(fontSize);

        String textColor = styleJson.optString("color", "#000000");
        int color = ColorUtil.parseRgba(textColor);
        setTextColor(color);

        String textBgColor = styleJson.optString("backgroundColor", "#00000000");
        color = ColorUtil.parseRgba(textBgColor);
        setBackgroundColor(color);

        //设置文字位置
        String textAlign = styleJson.optString("textAlign", "left");
        // Any other textAlign value keeps the current gravity; text is always anchored to the top.
        switch (textAlign) {
            case "left":
                setGravity(Gravity.TOP | Gravity.START);
                break;
            case "center":
                setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case "right":
                setGravity(Gravity.TOP | Gravity.END);
                break;
        }

        // optInt yields 0 for missing keys, so absent width, top or left become 0.
        int width = styleJson.optInt("width");
        int height =  styleJson.optInt("height");
        int top =  styleJson.optInt("top"); // 顶部定位
        int left =  styleJson.optInt("left"); // 左边定位

        // Position is only applied when the view is already attached to a FrameLayout or
        // AbsoluteLayout; for other or null params nothing moves.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            // Example: width 100 at density 3 gives 300 px; height 0 or below falls back to
            // WRAP_CONTENT.
            flp.width = (int)(width * density);
            flp.height = height > 0 ? (int)(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.leftMargin = (int)(left * density);
            flp.topMargin = (int)(top * density);
            setLayoutParams(flp);
        } else if (lp instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
            alp.width = (int)(width * density);
            alp.height = height > 0 ? (int)(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
            alp.x = (int)(left * density);
            alp.y = (int)(top * density);
            setLayoutParams(alp);
        }
    }

    /**
     * Builds an unattached view; the style handling repeats applyStyle except for size and
     * position, which createAndAdd sets through LayoutParamsFactory.
     */
    public static NativeEditTextArea createFromJson(Context context, JSONObject json, EditTextListener listener) {
        int inputId = json.optInt("inputId", 0);
        NativeEditTextArea editText = new NativeEditTextArea(context, inputId, listener);

        // Only a positive maxLength installs a LengthFilter, and setFilters replaces any existing
        // filters; -1 or 0 leaves length unlimited.
        int maxLength = json.optInt("maxLength", -1);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength),});
        }

        JSONObject styleJson = json.optJSONObject("style");
        if (styleJson != null) {

            float spacing = (float)styleJson.optDouble("lineSpace", 6.8f);
            editText.setLineSpacing(spacing, 1);

            float density = DensityUtil.getDisplayDensity(context);
            int minHeight = styleJson.optInt("minHeight", 0);
            int maxHeight = styleJson.optInt("maxHeight", 0);
            if (minHeight != 0) {
                editText.setMinHeight( (int)(minHeight * density) );
            }
            if (maxHeight != 0) {
                editText.setMaxHeight( (int)(maxHeight * density) );
            }

            int fontSize = styleJson.optInt("fontSize", 17);
            editText.setTextSize(fontSize);


            String textColor = styleJson.optString("color", "#000000");
            int color = ColorUtil.parseRgba(textColor);
            editText.setTextColor(color);

            String textBgColor = styleJson.optString("backgroundColor", "#00000000");
            color = ColorUtil.parseRgba(textBgColor);
            editText.setBackgroundColor(color);

            //设置文字位置
            String textAlign = styleJson.optString("textAlign", "left");
            switch (textAlign) {
                case "left":
                    editText.setGravity(Gravity.TOP | Gravity.START);
                    break;
                case "center":
                    editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                case "right":
                    editText.setGravity(Gravity.TOP | Gravity.END);
                    break;
            }
        }

        String placeHolder = json.optString("placeholder", "");
        editText.setHint(placeHolder);

        // Only the placeholder colour is read, with black as default.
        JSONObject placeHolderStyle = json.optJSONObject("placeholderStyle");
        if (placeHolderStyle != null) {
            String placeColor = placeHolderStyle.optString("color", "#000000");
            int color = ColorUtil.parseRgba(placeColor);
            editText.setHintTextColor(color);
        }

        return editText;
    }

    /**
     * onCreated is fired after addView, so the listener receives a view that already has a parent.
     */
    public static NativeEditTextArea createAndAdd(JSONObject json, ViewGroup parent, EditTextListener listener) {
        JSONObject style = json.optJSONObject("style");
        NativeEditTextArea view = NativeEditTextArea.createFromJson(parent.getContext(), json, listener);
        parent.addView(view, LayoutParamsFactory.create(parent, style,0,ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onCreated(view);

        return view;
    }

    /**
     * 从父布局中移除当前控件
     * @return 有父布局并已移除时返回 true
     */
    public boolean removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
            return true;
        }
        return false;
    }

    /**
     * Expects the view to be attached, because getParent() is cast directly; clearing focus
     * notifies the listener before the keyboard is hidden.
     */
    public void hideKeyboard() {
        ((ViewGroup)getParent()).removeView(completeBar);
        clearFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token identifies the window whose keyboard is closed.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Called when the keyboard opens or closes; only a focused field reacts, dropping focus when
     * the keyboard closes so the listener learns the edit ended.
     */
    @Override
    public void onSoftInputChanged(boolean opened, int keyboardHeight) {
        ((ViewGroup) getParent()).removeView(completeBar);
        if (!hasFocus()) {
            return;
        }

        if (!opened) {
            clearFocus();
        }
    }

    /**
     * No-op adapter so the text watcher in initView overrides only afterTextChanged.
     */
    abstract class EmptyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
