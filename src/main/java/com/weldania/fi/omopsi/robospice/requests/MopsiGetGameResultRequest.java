/*
 * Fetches the results of one game and delivers them as a list of MopsiGameResult. newInstance puts
 * the game id into the request pojo as text, and execute queues the request on the application's
 * activity SpiceManager. A private listener converts the response with toResults or reports a
 * failure. With a null listener, a success is dropped and a failure is only logged.
 */
package com.weldania.fi.omopsi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.omopsi.models.MopsiGameResult;
import com.weldania.fi.omopsi.robospice.requests.pojos.GetGameResultRequestPojo;
import com.weldania.fi.omopsi.robospice.responses.pojos.GetGameResultResponsePojo;
import com.weldania.fi.robospice.requests.AbsMopsiRequestListener;
import com.weldania.fi.robospice.requests.MopsiHttpJsonRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.util.temp.Ln;

public class MopsiGetGameResultRequest extends MopsiHttpJsonRequest<GetGameResultResponsePojo> {

    public static MopsiGetGameResultRequest newInstance(int idgame) {
        GetGameResultRequestPojo pojo = new GetGameResultRequestPojo();
        // The pojo takes the id as text, so 42 is sent as "42".
        pojo.setIdgame(String.valueOf(idgame));
        return new MopsiGetGameResultRequest(pojo);
    }

    private MopsiGetGameResultRequest(Object requestObject) {
        super(GetGameResultResponsePojo.class, requestObject);
    }

    /**
     * Queues the request and returns at once; the callback arrives later through the wrapping
     * listener.
     */
    public MopsiGetGameResultRequest execute(GameResultRequestListener requestListener) {
        MopsiApplication.getActivitySpiceManager().execute(this,
                new GetGameResultRequestListener(requestListener));
        return this;
    }

    private static class GetGameResultRequestListener extends AbsMopsiRequestListener<GetGameResultResponsePojo> {

        GameResultRequestListener listener;

        public GetGameResultRequestListener(GameResultRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(GetGameResultResponsePojo response) {

            if (listener != null) {
                listener.onSuccess(response.toResults());
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // Tells an HTTP client error (true) apart from any other failure (false). The
            // exception is logged afterwards either way.
            if (spiceException.getCause() instanceof HttpClientErrorException) {

                if (listener != null) {
                    listener.onFailed(true);
                }

            } else {

                if (listener != null) {
                    listener.onFailed(false);
                }

            }
            Ln.e(spiceException);
        }
    }

    public interface GameResultRequestListener {

        void onSuccess(List<MopsiGameResult> result);

        void onFailed(boolean invalid);
    }
}
