/*
 * Asks the server to add a user to a game and reports back only success or failure. The response
 * body is read as a plain String and not used. The caller's JoinGameRequestListener gets onSuccess
 * with no data, or onFailed with true for an HTTP client error and false otherwise.
 */
package com.weldania.fi.omopsi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.omopsi.robospice.requests.pojos.JoinGameRequestPojo;
import com.weldania.fi.robospice.requests.AbsMopsiRequestListener;
import com.weldania.fi.robospice.requests.MopsiHttpJsonRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.util.temp.Ln;

public class MopsiJoinGameRequest extends MopsiHttpJsonRequest<String> {

	/**
	 * The game id goes into the pojo's id field and the user id into userid.
	 */
	public static MopsiJoinGameRequest newInstance(int userid, int idgame) {
		JoinGameRequestPojo pojo = new JoinGameRequestPojo();
		pojo.setId(idgame);
		pojo.setUserid(userid);
		return new MopsiJoinGameRequest(pojo);
	}

	private MopsiJoinGameRequest(Object requestObject) {
		super(String.class, requestObject);
	}

	public MopsiJoinGameRequest execute(JoinGameRequestListener requestListener) {
		MopsiApplication.getActivitySpiceManager().execute(this,
				new InternalJoinGameRequestListener(requestListener));
		return this;
	}

	private static class InternalJoinGameRequestListener extends AbsMopsiRequestListener<String> {

		JoinGameRequestListener listener;

		public InternalJoinGameRequestListener(JoinGameRequestListener requestListener) {
			this.listener = requestListener;
		}

		/**
		 * Any successful reply counts as joined; its content is not looked at.
		 */
		@Override
		public void onRequestSuccess(String result) {
			if (listener != null) {
				listener.onSuccess();
			}
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {

			// Each failure is logged after the listener is told, and a null listener only skips
			// the callback.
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

	public interface JoinGameRequestListener {
		void onSuccess();

		void onFailed(boolean invalid);
	}
}
