/*
 * Helpers for EditText: reading trimmed text, checking that a set of fields is filled, setting
 * text with the cursor at its end, and limiting input to money amounts.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.xp.core.common.widget.toast.MyToast;

public class EditUtil {

    private EditUtil() {
    }

    public static String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * The trimmed texts in order, or null after a toast of the first empty field's hint.
     */
    public static String[] getEditsStringAutoTip(Context context, EditText... editTexts) {
        String[] strings = new String[editTexts.length];
        for (int i = 0; i < editTexts.length; i++) {
            strings[i] = getEditString(editTexts[i]);
            // A field holding only spaces counts as empty because the text is trimmed first;
            // fields after the first empty one are not read.
            if (strings[i].length() == 0) {
                CharSequence hint = editTexts[i].getHint();
                // Falls back to a general prompt when the field has no hint.
                MyToast.showToast(context, hint == null || hint.length() == 0 ? "请填写完整" : hint.toString());
                return null;
            }
        }
        return strings;
    }

    /**
     * Sets the text and puts the cursor after it.
     */
    public static void setText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Decimal input with at most two digits after the point.
     */
    public static void setMoneyEditType(final EditText editText) {
        // Number keyboard that allows a decimal point but no sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change. A leading point gets a 0 in front, so ".5" becomes
                // "0.5". Digits past the second decimal are cut, so "1.234" becomes "1.23".
                // Editing s here fires this watcher again, and that second pass finds nothing to
                // change.
                int point = s.toString().indexOf('.');
                if (point == 0) {
                    s.insert(0, "0");
                } else if (point > 0 && s.length() - point - 1 > 2) {
                    s.delete(point + 3, s.length());
                }
            }
        });
    }
}
