/*
 * Stand-in for the mobile ads SDK (stubs/, an ad service that is not rebuilt): an ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The only answer this stand-in gives: no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
