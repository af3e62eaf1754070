/*
 * Subclasses supply onRequestSuccess and may override onFailed; onRequestFailure turns every
 * failure into a single onFailed call and then logs it.
 */
package com.weldania.fi.robospice.requests;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.util.temp.Ln;

/**
 * Base of the request listeners: by default a failure reaches onFailed, invalid only when the
 * server refused the request with a 4xx answer.
 */
public abstract class AbsMopsiRequestListener<T> implements RequestListener<T> {

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Only the exception's direct cause is inspected, so network errors and 5xx answers report
        // false.
        onFailed(spiceException.getCause() instanceof HttpClientErrorException);
        Ln.e(spiceException);
    }

    protected void onFailed(boolean invalid) {
    }
}
