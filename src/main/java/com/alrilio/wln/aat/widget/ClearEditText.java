/*
 * An EditText that puts a clear icon in its right compound drawable slot while it has focus and
 * text, and empties itself when that icon is tapped. The focus listener and the text watcher both
 * call setClearVisible. onTouchEvent checks that slot to decide whether a lift landed on the icon.
 */
package com.alrilio.wln.aat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, so an icon set in the layout is reused; otherwise a
        // platform icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws with each drawable's own bounds, so the icon needs a size,
        // here 20 dp square.
        clearDrawable.setBounds(0, 0, size, size);
        setClearVisible(false);
        // A later setOnFocusChangeListener call replaces this listener, and the icon no longer
        // follows focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                setClearVisible(hasFocus && length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from where the icon's padding area begins to where the plain right
        // padding starts. With width 600, padding 16 and a 40 px icon with no drawable padding, x
        // must lie between 544 and 584.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing the text fires the watcher, which hides the icon. The lift is consumed, so
            // it is not passed on to the text field.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
