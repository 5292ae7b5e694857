// Stand-in for the OTP field library's OtpEditText (com.broooapps.otpedittext2 is not served): an
// edit text that calls its OnCompleteListener once the text reaches its maximum length
// (android:maxLength).
package com.broooapps.otpedittext2;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {
    private OnCompleteListener completeListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (completeListener == null) {
            return;
        }
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter
                    && text.length() == ((InputFilter.LengthFilter) filter).getMax()) {
                completeListener.onComplete(text.toString());
            }
        }
    }
}
