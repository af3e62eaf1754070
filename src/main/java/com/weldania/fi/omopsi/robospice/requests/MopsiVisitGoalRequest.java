/*
 * Reports to the server that the user reached one goal of a game, then updates local state from
 * the outcome. newInstance copies the game id, user id, timestamp and goal id from a stored goal
 * model into the request pojo. It also keeps the model, so execute can hand it to the listener.
 * The outcome goes out as events on MopsiEventManager rather than to a caller's callback.
 */
package com.weldania.fi.omopsi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.MopsiEventManager;
import com.weldania.fi.common.util.DatabaseUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.models.MopsiGameGoalModel;
import com.weldania.fi.omopsi.events.VisitGameGoal;
import com.weldania.fi.omopsi.events.VisitGameGoalFailed;
import com.weldania.fi.omopsi.robospice.requests.pojos.VisitGoalRequestPojo;
import com.weldania.fi.robospice.requests.AbsMopsiRequestListener;
import com.weldania.fi.robospice.requests.MopsiHttpJsonRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import roboguice.util.temp.Ln;

public class MopsiVisitGoalRequest extends MopsiHttpJsonRequest<String> {

	/**
	 * Kept so the listener still knows which game and goal were sent once the reply arrives.
	 */
	private MopsiGameGoalModel goal;

	public static MopsiVisitGoalRequest newInstance(MopsiGameGoalModel model) {
		VisitGoalRequestPojo pojo = new VisitGoalRequestPojo();
		pojo.setIdgame(model.getIdgame());
		pojo.setUserid(model.getUserid());
		pojo.setTimestamp(model.getTimestamp());
		pojo.setIdgoal(model.getIdgoal());
		return new MopsiVisitGoalRequest(pojo, model);
	}

	private MopsiVisitGoalRequest(Object requestObject, MopsiGameGoalModel goal) {
		super(String.class, requestObject);
		this.goal = goal;
	}

	public MopsiVisitGoalRequest execute() {
		MopsiApplication.getActivitySpiceManager().execute(this,
				new InternalVisitGoalRequestListener(goal));
		return this;
	}

	private static class InternalVisitGoalRequestListener extends AbsMopsiRequestListener<String> {

		private MopsiGameGoalModel goal;

		public InternalVisitGoalRequestListener(MopsiGameGoalModel goal) {
			this.goal = goal;
		}

		@Override
		public void onRequestSuccess(String result) {
			// Removes the stored visited-goal entry only after the server accepted the visit. The
			// entry is looked up by the login user's id, not the model's userid, and the event is
			// posted after the delete.
			DatabaseUtils.deleteVisitedGameGoals(Utils.getLoginUser().getUserid(),
					goal.getIdgame(), goal.getIdgoal());

			MopsiEventManager.postEvent(new VisitGameGoal(goal.getIdgame(), goal.getIdgoal()));
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Ln.e(spiceException);
			// On failure the stored entry is left in place, and the failure event carries no game
			// or goal id.
			MopsiEventManager.postEvent(new VisitGameGoalFailed());
		}
	}
}
