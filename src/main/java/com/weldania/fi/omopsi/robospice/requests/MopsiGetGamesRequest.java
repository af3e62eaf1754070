/*
 * Fetches the list of games for one user. newInstance stores the user id in the request pojo, and
 * execute hands the request and a wrapping listener to the application's activity SpiceManager.
 * The wrapper turns a successful response into MopsiGame objects with toGames. Failures reach the
 * caller as onFailed, with true only for an HTTP client error, and are always logged.
 */
package com.weldania.fi.omopsi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.omopsi.models.MopsiGame;
import com.weldania.fi.omopsi.robospice.requests.pojos.GetGamesRequestPojo;
import com.weldania.fi.omopsi.robospice.responses.pojos.GetGamesResponsePojo;
import com.weldania.fi.robospice.requests.AbsMopsiRequestListener;
import com.weldania.fi.robospice.requests.MopsiHttpJsonRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.util.temp.Ln;

public class MopsiGetGamesRequest extends MopsiHttpJsonRequest<GetGamesResponsePojo> {

    /**
     * The user id is stored through the pojo's setUser, not a userid field as in the other
     * requests.
     */
    public static MopsiGetGamesRequest newInstance(int userid) {
        GetGamesRequestPojo pojo = new GetGamesRequestPojo();
        pojo.setUser(userid);
        return new MopsiGetGamesRequest(pojo);
    }

    private MopsiGetGamesRequest(Object requestObject) {
        super(GetGamesResponsePojo.class, requestObject);
    }

    public MopsiGetGamesRequest execute(GameRequestListener requestListener) {
        MopsiApplication.getActivitySpiceManager().execute(this, new GetGamesRequestListener(requestListener));
        return this;
    }

    private static class GetGamesRequestListener extends AbsMopsiRequestListener<GetGamesResponsePojo> {

        GameRequestListener listener;

        public GetGamesRequestListener(GameRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(GetGamesResponsePojo response) {
            // The games keep the order toGames gives them. Nothing here sorts them, so callers
            // that want MopsiGame's compareTo order must sort the list themselves.
            if (listener != null) {
                listener.onSuccess(response.toGames());
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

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

    public interface GameRequestListener {

        void onSuccess(List<MopsiGame> result);

        void onFailed(boolean invalid);
    }
}
