/*
 * Restricts a text field to ASCII letters and digits by attaching a watcher that strips everything
 * else.
 */
package com.app.xzwl.login.view;

import android.text.Editable;
import android.widget.EditText;

import com.app.bussiness.widget.DecimalInputTextWatcher;

/**
 * Input rules for text fields.
 */
public class TextChangedListener {

    /** Keeps only letters and digits in the field (passwords). */
    public static void StringWatcher(final EditText editText) {
        editText.addTextChangedListener(new DecimalInputTextWatcher(editText) {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Spaces, punctuation and non-ASCII letters are all dropped, e.g. "ab c1!" becomes
                // "abc1". setText fires afterTextChanged again, but then kept equals text, so the
                // check ends the loop; the caret goes to the end.
                String kept = text.replaceAll("[^a-zA-Z0-9]", "");
                if (!kept.equals(text)) {
                    editText.setText(kept);
                    editText.setSelection(kept.length());
                }
            }
        });
    }
}
