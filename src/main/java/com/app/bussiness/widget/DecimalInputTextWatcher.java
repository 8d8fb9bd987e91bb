package com.app.bussiness.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher for one EditText that leaves the text alone; screens override afterTextChanged
 * to react to edits.
 */
public class DecimalInputTextWatcher implements TextWatcher {
    protected EditText mEditText;

    public DecimalInputTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
