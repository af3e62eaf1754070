/*
 * Fetches the goals of one game for a user and hands them to a caller's callback. newInstance
 * fills the request pojo, and execute queues the request on the application's activity
 * SpiceManager. The private listener turns the response into a list of goals plus a visited count,
 * or into a failure flag. The callback runs only when a non-null listener was given to execute.
 */
package com.weldania.fi.omopsi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.models.MopsiGameGoal;
import com.weldania.fi.omopsi.robospice.requests.pojos.GetGameGoalsRequestPojo;
import com.weldania.fi.omopsi.robospice.responses.pojos.GetGameGoalResponsePojo;
import com.weldania.fi.robospice.requests.AbsMopsiRequestListener;
import com.weldania.fi.robospice.requests.MopsiHttpJsonRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.util.temp.Ln;

public class MopsiGetGameGoalsRequest extends MopsiHttpJsonRequest<GetGameGoalResponsePojo> {

    /**
     * The game id goes into the pojo's id field and the user id into its userid field.
     */
    public static MopsiGetGameGoalsRequest newInstance(int userid, int idgame) {
        GetGameGoalsRequestPojo pojo = new GetGameGoalsRequestPojo();
        pojo.setId(idgame);
        pojo.setUserid(userid);
        return new MopsiGetGameGoalsRequest(pojo);
    }

    private MopsiGetGameGoalsRequest(Object requestObject) {
        super(GetGameGoalResponsePojo.class, requestObject);
    }

    /**
     * Returns this request, so the caller can keep a reference after queuing it.
     */
    public MopsiGetGameGoalsRequest execute(GameGoalRequestListener requestListener) {
        MopsiApplication.getActivitySpiceManager().execute(this,
                new GetGameGoalRequestListener(requestListener));
        return this;
    }

    private static class GetGameGoalRequestListener extends AbsMopsiRequestListener<GetGameGoalResponsePojo> {

        GameGoalRequestListener listener;

        public GetGameGoalRequestListener(GameGoalRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(GetGameGoalResponsePojo response) {
            if (listener != null) {
                // The visited count is the size of the response's visited list, not a count taken
                // over the goals that toGoals builds.
                listener.onSuccess(response.toGoals(), response.getVisited().size());
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // Calls onFailed(true) when the cause is Spring's HttpClientErrorException (an HTTP
            // 4xx reply), and false for any other cause. The exception is logged in both cases.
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

    public interface GameGoalRequestListener {

        void onSuccess(List<MopsiGameGoal> result, int visited);

        void onFailed(boolean invalid);
    }
}
