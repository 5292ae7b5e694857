// Stand-in for the ad SDK's AdRequest (com.google.android.gms.ads is not served here): a request
// with no targeting, and the error code a load without an ad unit id reports.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
