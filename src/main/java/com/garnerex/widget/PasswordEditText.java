/*
 * EditText with a right-side icon that switches the input between masked and visible password. The
 * widget listens to its own text and focus changes to show or hide that icon. A tap released over
 * the icon flips hasHide, changes the input type and swaps the icon. Focus and text events are
 * passed on to an optional IEditTextListener, and setError puts an error drawable in the icon's
 * place until the next icon update.
 */
package com.garnerex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnerex.util.StringUtils;
import com.privatia.mall.R;

public class PasswordEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * True selects the hide icon and, after a toggle, the masked password input type.
     */
    private boolean hasHide;
    private IEditTextListener editTextListener;
    private Drawable hideDrawable;
    private Drawable visibleDrawable;
    private Drawable mErrorDrawable;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first because setHidePasswordIcon reads hasHide and the drawables it
        // loads.
        init();
        setHidePasswordIcon(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void init() {
        hasHide = true;
        hideDrawable = getResources().getDrawable(R.drawable.ic_passwd_hide);
        // Bounds are required because setCompoundDrawables draws with each drawable's own bounds.
        hideDrawable.setBounds(0, 0, hideDrawable.getIntrinsicWidth(), hideDrawable.getIntrinsicHeight());
        visibleDrawable = getResources().getDrawable(R.drawable.ic_passwd_show);
        visibleDrawable.setBounds(0, 0, visibleDrawable.getIntrinsicWidth(), visibleDrawable.getIntrinsicHeight());
        mErrorDrawable = getResources().getDrawable(R.drawable.ic_edit_error);
        mErrorDrawable.setBounds(0, 0, mErrorDrawable.getIntrinsicWidth(), mErrorDrawable.getIntrinsicHeight());
    }

    private void setHidePasswordIcon(boolean visible) {
        Drawable right = hasHide ? hideDrawable : visibleDrawable;
        // A false argument removes the right icon whatever the mask state.
        right = visible ? right : null;
        // Replaces only the right drawable, index 2, and keeps the left, top and bottom ones.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Text changes override focus: an empty field hides the icon, and any text shows it.
        boolean visible = s.length() > 0;
        setHidePasswordIcon(visible);
    }

    @SuppressWarnings("all")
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
        setHidePasswordIcon(hasFocus);
        if (editTextListener != null) {
            editTextListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Hit test for the icon strip between the view's right edge minus the total right
                // padding and minus plain padding; for width 400, total padding 80 and padding 20,
                // x must lie between 320 and 380.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setHasHidePasswd(!hasHide);
                    if(getText() != null && !StringUtils.isEmpty(getText().toString())) {
                        // Places the cursor at the end of the text after the toggle.
                        setSelection(getText().toString().length());
                    }
                    // Consuming the tap keeps the base class from handling it as a text touch.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets whether the password is hidden.
     */
    public void setHasHidePasswd(boolean hasHide) {
        this.hasHide = hasHide;
        if (hasHide) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Shows the icon after every toggle, even when the field is empty.
        setHidePasswordIcon(true);
    }

    public void setEditListener(IEditTextListener editListener) {
        editTextListener = editListener;
    }

    /**
     * Lasts until the next text change, focus change or toggle redraws the right icon.
     */
    public void setError() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                mErrorDrawable, getCompoundDrawables()[3]);
    }
}
