// Stand-in for AppLovin MAX's MaxErrorImpl (ad service, not rebuilt): an error with a message.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxError;

public class MaxErrorImpl implements MaxError {
    private final String message;

    public MaxErrorImpl(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
