/*
 * Caps an EditText at max characters. After any change, text beyond max is cut, the cursor goes to
 * the end, and a toast names the limit. Deleting from the Editable calls afterTextChanged again,
 * which then finds the length equal to max and does nothing, so there is no loop.
 */
package com.a1b1.primaryschoolreport.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 限制输入框的字数,超出时截断并提示
 */

public class MyTextWatcher implements TextWatcher {

    private EditText editText;
    private int max;
    private Context context;

    public MyTextWatcher(EditText editText, int max, Context context) {
        this.editText = editText;
        this.max = max;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            s.delete(max, s.length());
            editText.setSelection(s.length());
            Toast.makeText(context, "最多输入" + max + "个字", Toast.LENGTH_SHORT).show();
        }
    }
}
