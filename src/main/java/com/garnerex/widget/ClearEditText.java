/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. The view registers itself as its own TextWatcher and
 * focus listener, so text changes and focus changes both go through setClearIconVisible. The
 * optional IEditTextListener is told of icon visibility, text changes, focus changes and clears.
 * setError puts an error icon in the right-hand slot, and the next visibility update replaces it.
 */
package com.garnerex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.privatia.mall.R;

/**
 * 可清除内容的EditText控件
 * 
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Taken from the XML drawableRight if one was set, otherwise loaded from resources; its bounds
     * are fixed once in initClearIcon.
     */
    private Drawable clearIcon; // 编辑框右侧清除图标
    /**
     * Mirrors the last focus change; onTextChanged only toggles the icon while this is true, so
     * setText on an unfocused field leaves the icon hidden.
     */
    private boolean focused; // 标识是否已获取焦点
    private OnTextClearListener onTextClearListener; // 文字清除监听器
    private IEditTextListener editTextListener;
    /**
     * Loaded by the first setError call and reused by later ones.
     */
    private Drawable errorIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so that getCompoundDrawables already reflects any drawables set in XML.
        initClearIcon();
    }

    /**
     * 初始化清除文字图标
     */
    private void initClearIcon() {
        // 获取EditText的DrawableRight
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.et_close);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set here
        // once from its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认设置为不可见的
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置删除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and replaces only the right one; null removes
        // it, which also shrinks getTotalPaddingRight used by onTouchEvent.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (editTextListener != null) {
            editTextListener.onClearIconVisible(visible);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            // Example: deleting the last character gives s a length of 0, so the icon hides.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editTextListener != null) {
            editTextListener.afterTextChange();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            // Regaining focus shows the icon only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (editTextListener != null) {
            editTextListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test applies while any right drawable is shown, the error icon included, so
            // taps do nothing once it is removed.
            if (getCompoundDrawables()[2] != null) {
                // The hit band runs from where the total right padding (padding, drawable and
                // drawable padding) starts to where the plain padding starts; example: width 400,
                // padding 10, icon 40, drawable padding 10 gives 340 < x < 390.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {
                    // Clearing fires onTextChanged with empty text, which hides the icon while
                    // focused.
                    this.setText("");
                    if (onTextClearListener != null) {
                        onTextClearListener.onTextClear();
                    }
                    if (editTextListener != null) {
                        editTextListener.onTextClear();
                    }
                }
            }
        }
        // The event still reaches super so cursor placement and focus handling go on as usual.
        return super.onTouchEvent(event);
    }

    public void setOnTextClearListener(OnTextClearListener onTextClearListener) {
        this.onTextClearListener = onTextClearListener;
    }

    public void setEditListener(IEditTextListener editListener) {
        editTextListener = editListener;
    }

    /**
     * Shows the error mark in place of the clear icon until the text or focus changes.
     */
    public void setError() {
        if (errorIcon == null) {
            errorIcon = getResources().getDrawable(R.drawable.ic_edit_error);
            errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
        }
        // Same slot-swap as setClearIconVisible, but with the error icon in the right-hand
        // position.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], errorIcon, getCompoundDrawables()[3]);
    }

    public interface OnTextClearListener {
        void onTextClear();
    }
}
