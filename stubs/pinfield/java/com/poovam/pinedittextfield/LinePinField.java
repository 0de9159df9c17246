/*
 * Stand-in for the LinePinField widget of com.poovam:pin-edittext-field, which no registry here
 * serves. Only what the app calls: an EditText for a PIN of android:maxLength digits (6 when not
 * set) that tells its OnTextCompleteListener the text once all digits are entered.
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LinePinField extends AppCompatEditText {

    /** Told the entered text when the last digit is typed; returns true when it took the PIN. */
    public interface OnTextCompleteListener {
        boolean onTextComplete(String enteredText);
    }

    private final int numberOfFields;
    private OnTextCompleteListener onTextCompleteListener;

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberOfFields = attrs == null ? 6
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(numberOfFields)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextCompleteListener != null && s.length() == numberOfFields) {
                    onTextCompleteListener.onTextComplete(s.toString());
                }
            }
        });
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }
}
