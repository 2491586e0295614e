/*
 * An EditText whose right compound drawable is the clear icon while it holds text, and empty
 * otherwise. A TextWatcher switches the icon after each edit. onTouchEvent treats a finger lifted
 * over the right padding area, while the icon shows, as a tap on it and empties the text. That
 * edit in turn makes the watcher hide the icon.
 */
package com.xp.core.common.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.xp.yizhi.R;

/**
 * An EditText that shows a clear icon on its right while it holds text; touching the icon clears
 * the text.
 */
public class MyClearEditText extends EditText {

    private Drawable clearDrawable;

    public MyClearEditText(Context context) {
        super(context);
        init();
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = getContext().getDrawable(R.drawable.edit_clear);
        // setCompoundDrawables uses the drawable's bounds as they are, so without this line the
        // icon would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Drawable[] drawables = getCompoundDrawables();
                // Keeps the left, top and bottom drawables and replaces only the right one. After
                // any edit, that slot holds either the clear icon or null.
                setCompoundDrawables(drawables[0], drawables[1], s.length() > 0 ? clearDrawable : null, drawables[3]);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The comparison is by identity, so it holds only while the icon from init is shown.
        // getTotalPaddingRight includes the drawable: for example, with width 300 and a total
        // right padding of 60, any x above 240 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            // Returning true consumes the release, so the EditText does not also handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
