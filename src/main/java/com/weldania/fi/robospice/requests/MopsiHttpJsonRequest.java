/*
 * Runs on a RoboSpice worker: loadDataFromNetwork serializes the request object with Gson, posts
 * it to Settings.serverAddress() and converts the body. setFuture keeps the future the service
 * hands over, so that isFinished can tell when the work is over. The subclasses add typed
 * factories and execute methods on top.
 */
package com.weldania.fi.robospice.requests;

import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.octo.android.robospice.request.SpiceRequest;
import com.weldania.fi.Settings;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import java.io.StringReader;
import java.util.concurrent.Future;

/**
 * Posts the request object as JSON of its field names to the game server, and gives the answer's
 * body for a String result, or else the @Key fields of the result class parsed from it. A 4xx
 * answer fails the request with Spring's HttpClientErrorException as its cause.
 */
public class MopsiHttpJsonRequest<T> extends SpiceRequest<T> {

    private final Object requestObject;
    /**
     * Null until RoboSpice calls setFuture, so isFinished is false for a request not yet handed to
     * the service.
     */
    private Future<?> future = null;

    public MopsiHttpJsonRequest(Class<T> clazz, Object requestObject) {
        super(clazz);
        this.requestObject = requestObject;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The answer is always read as a String first and typed parsing follows below, so one HTTP
        // path serves every result type.
        String body = new RestTemplate(true).postForObject(Settings.serverAddress(),
                new HttpEntity<String>(new Gson().toJson(requestObject), headers), String.class);
        // String results skip JSON parsing; e.g. the photo upload gets the raw answer body.
        if (getResultType() == String.class) {
            return getResultType().cast(body);
        }
        // parseAndClose fills the @Key fields of a new instance of the result class from the body
        // and closes the reader.
        return new JsonObjectParser(new GsonFactory()).parseAndClose(new StringReader(body), getResultType());
    }

    @Override
    protected void setFuture(Future<?> future) {
        super.setFuture(future);
        // super is still called so RoboSpice keeps its own handle; the copy here serves only
        // isFinished.
        this.future = future;
    }

    /**
     * True once the request has been cancelled or has run.
     */
    public boolean isFinished() {
        // isCancelled covers a request stopped before or during its run; future.isDone is true
        // after completion, failure or cancellation.
        return isCancelled() || (future != null && future.isDone());
    }
}
