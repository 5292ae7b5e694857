// Stand-in for the OTP field library's listener (com.broooapps.otpedittext2 is not served).
package com.broooapps.otpedittext2;

public interface OnCompleteListener {
    void onComplete(String value);
}
