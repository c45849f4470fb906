/*
 * Wraps a single-line EditText that is configured from JSON properties and reports its text,
 * cursor and keyboard events through an InputCallback. create builds and styles the field, and
 * createAndAdd attaches it to a parent and announces its inputId. The listeners from initListeners
 * then forward user edits as onInputChange and editor actions as onConfirm. setTextWithCursor
 * changes the text from code, and the suppressWatchers counter keeps that change from being
 * reported as input. Focus loss arriving through handleFocusChange confirms the value, and
 * removeFromParent sends a final onValueChange before detaching.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONObject;

public class NativeEditText extends AppCompatEditText implements KeyboardObserver.FocusListener {
    private int inputId;
    /**
     * When true, the editor action's default handling still runs after onConfirm; create sets this
     * to the inverse of confirmHold.
     */
    private boolean hideOnImeAction = true;

    /**
     * Non-zero while text is being set from code; afterTextChanged reports nothing in that state.
     */
    int suppressWatchers = 0;
    InputCallback callback;

    public NativeEditText(Context context, InputCallback callback) {
        super(context);
        this.callback = callback;
        // Mixes the callback's hash and two clock readings into one int used as this field's id.
        this.inputId = (callback.hashCode() + "#" + System.currentTimeMillis() + "#" + System.nanoTime()).hashCode();
        initListeners();
    }

    public int getInputId() {
        return this.inputId;
    }

    private void initListeners() {
        // Padding is removed so the text sits at the edges of the bounds the parent assigns.
        this.setPadding(0, 0, 0, 0);
        this.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (suppressWatchers == 0) {
                    // Sends the whole text after every user edit, with the cursor taken as the
                    // selection end.
                    callback.onInputChange(getEditableText().toString(), Selection.getSelectionEnd(getEditableText()));
                }
            }
        });

        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Confirm is only reported for the action configured in create(). Returning false
                // lets TextView's default action handling run as well, unless hideOnImeAction is off.
                if (actionId == getImeOptions()) {
                    callback.onConfirm(getEditableText().toString(), Selection.getSelectionEnd(getEditableText()), actionId);
                    return !hideOnImeAction;
                }
                return false;
            }
        });
    }

    /**
     * Reports the current text and cursor as onValueChange. removeFromParent calls this so the
     * last value is sent before the field goes away.
     */
    void notifyTextChanged() {
        this.callback.onValueChange(getEditableText().toString(), Selection.getSelectionEnd(this.getEditableText()));
    }

    public void setTextWithCursor(String text, int cursor) {
        // Incrementing before the edit and decrementing after it keeps afterTextChanged silent for
        // this change. Math.max stops the counter from dropping below zero.
        this.suppressWatchers++;
        Editable editable = getEditableText();
        if (editable == null) {
            setText(text, BufferType.EDITABLE);
        } else {
            // Composing spans are cleared first so the keyboard's unfinished composition does not
            // stay attached to the new text.
            clearComposingText();
            if (TextUtils.isEmpty(text)) {
                editable.clear();
            } else {
                editable.replace(0, editable.length(), text);
            }
        }

        this.setSelectionSafe(cursor, cursor);
        this.suppressWatchers = Math.max(0, this.suppressWatchers - 1);
    }

    /**
     * Normalizes both ends before setSelection. A value of -2 or lower keeps the current position,
     * and -1 or any value past the text moves to the end. A start past the end is pulled back to
     * the end. Example: text of length 5 with (7, 3) gives start 5, which is then lowered to 3, so
     * the selection is 3 to 3.
     */
    protected final void setSelectionSafe(int selectionStart, int selectionEnd) {
        if (getEditableText() == null) {
            return;
        }
        if (selectionStart <= -2) {
            selectionStart = getSelectionStart();
        } else if (selectionStart == -1 || selectionStart > getText().length()) {
            selectionStart = getText().length();
        }

        if (selectionEnd <= -2) {
            selectionEnd = getSelectionEnd();
        } else if (selectionEnd == -1 || selectionEnd > getText().length()) {
            selectionEnd = getText().length();
        }

        if (selectionStart > selectionEnd) {
            selectionStart = selectionEnd;
        }
        Selection.removeSelection(getEditableText());
        this.setSelection(selectionStart, selectionEnd);
    }

    @Override
    public void handleFocusChange(boolean hasFocus, int softInputHeight) {
        if (!hasFocus && this.hasFocus()) {
            clearFocus();
            this.callback.onConfirm(getEditableText().toString(), Selection.getSelectionEnd(this.getEditableText()), 0);
        } else if (hasFocus) {
            float density = DensityUtil.getDisplayDensity(this.getContext());
            this.callback.onKeyboardHeightChange((int) (softInputHeight / density));
        }
    }

    public void setHideOnImeAction(boolean hideOnImeAction) {
        this.hideOnImeAction = hideOnImeAction;
    }

    public boolean getHideOnImeAction() {
        return this.hideOnImeAction;
    }

    /**
     * Missing keys fall back to defaults: empty text, no length limit, confirmType "done" and type
     * "text".
     */
    public static NativeEditText create(Context context, JSONObject properties, InputCallback callback) {
        String defaultValue = properties.optString("defaultValue", "");
        int maxLength = properties.optInt("maxLength", 0);
        boolean confirmHold = properties.optBoolean("confirmHold", false);
        String confirmType = properties.optString("confirmType", "done");
        String type = properties.optString("type", "text");
        boolean password = properties.optBoolean("password", false);
        JSONObject style = properties.optJSONObject("style");

        NativeEditText editText = new NativeEditText(context, callback);
        editText.setHideOnImeAction(!confirmHold);
        editText.setSingleLine(true);
        // A maxLength of zero or less installs an empty filter array, which leaves the length
        // unlimited.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[0]);
        }

        // Each known confirmType picks an IME options value, which onEditorAction later compares
        // with the action id; an unknown type picks 0.
        switch (confirmType) {
            case "done":
                editText.setImeOptions(6);
                break;
            case "next":
                editText.setImeOptions(5);
                break;
            case "search":
                editText.setImeOptions(3);
                break;
            case "go":
                editText.setImeOptions(2);
                break;
            case "send":
                editText.setImeOptions(4);
                break;
            default:
                editText.setImeOptions(0);
        }

        editText.setText(defaultValue);

        switch (type) {
            case "text":
                // digit adds the decimal flag to the number class; password ORs in the text or the
                // number password variation. Any other type keeps the default.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
                break;
            case "digit":
            case "number":
            case "idcard":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | ("digit".equals(type) ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
        }

        if (style != null) {
            // setTextSize with a plain number uses scaled pixels, so the default fontSize of 17
            // means 17 sp.
            editText.setTextSize(style.optInt("fontSize", 17));
            // The text color goes through ColorUtil.parseRgba, while the background and hint
            // colors use Color.parseColor.
            editText.setTextColor(ColorUtil.parseRgba(style.optString("color", "#000000")));
            editText.setBackgroundColor(Color.parseColor(style.optString("backgroundColor", "#00000000")));
            String fontWeight = style.optString("fontWeight", "normal");
            // Only "bold" changes the typeface; any other weight keeps the default.
            if ("bold".equals(fontWeight)) {
                editText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            String textAlign = style.optString("textAlign", "left");
            // An unknown textAlign keeps the view's default alignment.
            switch (textAlign) {
                case "left":
                    editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                case "right":
                    editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    break;
                case "center":
                    editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }

        editText.setHint(properties.optString("placeholder", ""));
        JSONObject placeholderStyle = properties.optJSONObject("placeholderStyle");
        if (placeholderStyle != null) {
            editText.setHintTextColor(Color.parseColor(placeholderStyle.optString("color", "#000000")));
        }

        return editText;
    }

    /**
     * Lays the field out from its "style" object through LayoutParamsFactory and reports the id
     * only after the view is in the parent.
     */
    public static NativeEditText createAndAdd(JSONObject input, ViewGroup parent, InputCallback callback) {
        JSONObject style = input.optJSONObject("style");

        NativeEditText editText = NativeEditText.create(parent.getContext(), input, callback);
        parent.addView(editText, LayoutParamsFactory.create(parent, style));
        callback.onInputCreated(editText.getInputId());
        return editText;
    }

    /**
     * Returns false and sends nothing when the view is not attached.
     */
    public boolean removeFromParent() {
        if (getParent() != null) {
            notifyTextChanged();
            ((ViewGroup) getParent()).removeView(this);
            return true;
        }
        return false;
    }

    public void showKeyboard() {
        // Posting defers the focus request and the keyboard to a later turn of the UI thread's
        // queue, after current work such as adding the view.
        post(new Runnable() {
            @Override
            public void run() {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(NativeEditText.this, 0);
                }
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * onInputChange follows user edits, and onValueChange is sent on removal. onConfirm carries
     * the editor action id, or 0 when the confirmation came from losing focus.
     */
    public interface InputCallback {
        void onInputCreated(int inputId);

        void onInputChange(String text, int cursor);

        void onValueChange(String value, int cursor);

        void onConfirm(String value, int cursor, int imeOptions);

        void onKeyboardHeightChange(int keyboardHeight);
    }

    /**
     * Provides no-op defaults so the watcher in initListeners overrides only afterTextChanged.
     */
    abstract class SimpleTextWatcher implements android.text.TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
        }
    }
}
