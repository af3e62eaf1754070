/*
 * Pairs a login body with the login response type. newInstance builds the body, and execute
 * submits it through the application's activity spice manager and adapts the RoboSpice callbacks
 * to LoginRequestListener, turning the response into a User.
 */
package com.weldania.fi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.models.User;
import com.weldania.fi.robospice.requests.pojos.LoginRequestPojo;
import com.weldania.fi.robospice.responses.pojos.LoginResponsePojo;

/**
 * Logs a user in. A wrong password is refused with a 4xx answer, reported as invalid.
 */
public class MopsiLoginRequest extends MopsiHttpJsonRequest<LoginResponsePojo> {

	public static MopsiLoginRequest newInstance(String username, String password) {
		LoginRequestPojo pojo = new LoginRequestPojo();
		pojo.setUsername(username);
		pojo.setPassword(password);
		return new MopsiLoginRequest(pojo);
	}

	/**
	 * Private, so requests come only from newInstance, which fills the body first.
	 */
	private MopsiLoginRequest(Object requestObject) {
		super(LoginResponsePojo.class, requestObject);
	}

	public MopsiLoginRequest execute(final LoginRequestListener requestListener) {
		MopsiApplication.getActivitySpiceManager().execute(this, new AbsMopsiRequestListener<LoginResponsePojo>() {

			@Override
			public void onRequestSuccess(LoginResponsePojo response) {
				// The listener receives a User built by toUser, not the raw response.
				requestListener.onSuccess(response.toUser());
			}

			@Override
			protected void onFailed(boolean invalid) {
				// invalid passes through unchanged from AbsMopsiRequestListener.
				requestListener.onFailed(invalid);
			}
		});
		// Returned so the caller can keep the request, e.g. to cancel it.
		return this;
	}

	public interface LoginRequestListener {
		void onSuccess(User user);

		void onFailed(boolean invalid);
	}
}
