/*
 * Single shared manager that keeps the game list and runs the game that is being played.
 * loadGames, loadGameGoal and loadGameResult fill the list from network requests and report back
 * through bus events. joinGame selects a game and starts tracking. Each TrackingPointEvent then
 * checks the current game's goals: goals within 20 distance units are marked visited and stored in
 * the database, and a sonar sound is played at a rate that depends on the nearest unvisited goal.
 * A Timer ticks every 2 s into a Handler, which uploads the stored visits one at a time until none
 * are left and no game is selected.
 */
package com.weldania.fi.omopsi.manager;

import android.os.Handler;
import android.os.Message;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.MopsiEventManager;
import com.weldania.fi.common.util.DatabaseUtils;
import com.weldania.fi.common.util.FormatUtils;
import com.weldania.fi.common.util.MapUtils;
import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.events.LoginSuccessPostEvent;
import com.weldania.fi.events.LogoutEvent;
import com.weldania.fi.events.NetworkDisabledEvent;
import com.weldania.fi.events.NetworkEnabledEvent;
import com.weldania.fi.events.TrackingPointEvent;
import com.weldania.fi.models.MopsiGameGoal;
import com.weldania.fi.models.MopsiGameGoalModel;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.events.LeaveGameEvent;
import com.weldania.fi.omopsi.events.LoadGameGoalsFailed;
import com.weldania.fi.omopsi.events.LoadGameGoalsFinished;
import com.weldania.fi.omopsi.events.LoadGameFailed;
import com.weldania.fi.omopsi.events.LoadGameFinished;
import com.weldania.fi.omopsi.events.LoadGameResultFailed;
import com.weldania.fi.omopsi.events.LoadGameResultFinished;
import com.weldania.fi.omopsi.events.StartGameEvent;
import com.weldania.fi.omopsi.events.VisitGameGoal;
import com.weldania.fi.omopsi.events.VisitGameGoalFailed;
import com.weldania.fi.omopsi.models.MopsiGame;
import com.weldania.fi.omopsi.models.MopsiGameResult;
import com.weldania.fi.omopsi.robospice.requests.MopsiGetGameGoalsRequest;
import com.weldania.fi.omopsi.robospice.requests.MopsiGetGameResultRequest;
import com.weldania.fi.omopsi.robospice.requests.MopsiGetGamesRequest;
import com.weldania.fi.omopsi.robospice.requests.MopsiJoinGameRequest;
import com.weldania.fi.omopsi.robospice.requests.MopsiLeaveGameRequest;
import com.weldania.fi.omopsi.robospice.requests.MopsiVisitGoalRequest;
import com.weldania.fi.service.MopsiSoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MopsiGameManager {

    /**
     * Created on first call to instance(), and then reused.
     */
    private static MopsiGameManager instance = null;
    /**
     * Result requests still in flight, keyed by game id, so loadGameResult sends at most one
     * request per game at a time.
     */
    private HashMap<Integer, MopsiGetGameResultRequest> resultRequestMap = new HashMap<Integer, MopsiGetGameResultRequest>();

    private List<MopsiGame> games = new ArrayList<MopsiGame>();
    /**
     * Shares its object with the games list, because setGames updates existing games in place
     * instead of replacing them.
     */
    private MopsiGame currentGame = null;
    /**
     * Id, not index, of the game left most recently; -1 until a game has been left.
     */
    private int lastGame = -1;
    /**
     * Index into games of the joined game, or -1 when none is joined; getCurrentGame returns this
     * index.
     */
    private int selected = -1;

    private Timer scheduledTimer = null;

    private MopsiGetGamesRequest gamesRequest;
    private MopsiJoinGameRequest joinGameRequest;
    /**
     * True while a visit upload is outstanding; cleared by the VisitGameGoal and
     * VisitGameGoalFailed handlers and by cancelUploader.
     */
    private boolean uploading = false;
    private MopsiVisitGoalRequest request = null;
    /**
     * Counts every tracking point, so that the sonar plays on every Nth point.
     */
    private int counter = 0;

    // uploads stored visited goals one at a time
    private Handler handler = new Handler() {
        // Runs on each timer tick and reads the stored visits again each time. An empty store only
        // stops the timer when no game is selected, so during a game the ticks keep going. At most
        // one upload is started per tick, and only when no earlier upload is pending.
        public void handleMessage(Message msg) {
            List<MopsiGameGoalModel> goals = DatabaseUtils.getVisitedGameGoals(Utils.getLoginUser().getUserid());
            if (goals.size() == 0 && selected == -1) {
                cancelUploader();
            } else if (!uploading && goals.size() > 0) {
                uploading = true;
                request = MopsiVisitGoalRequest.newInstance(goals.get(0)).execute();
            }
        }
    };

    public MopsiGameManager() {
        // Registering is what routes bus events to the onEvent methods below.
        MopsiEventManager.register(this);
    }

    public static MopsiGameManager instance() {
        if (instance == null) {
            instance = new MopsiGameManager();
        }

        return instance;
    }

    /**
     * Merges by id: a known game is updated in place with copyFrom, so references such as
     * currentGame stay valid, and an unknown game is appended. Games missing from the new list are
     * kept. If the input holds the same new id twice, the first copy is added and the second is
     * copied into it.
     */
    public void setGames(List<MopsiGame> games) {
        for (MopsiGame game : games) {
            boolean found = false;
            for (MopsiGame thisGame : this.games) {
                if (thisGame.getId() == game.getId()) {
                    thisGame.copyFrom(game);
                    found = true;
                    break;
                }
            }

            if (!found) {
                this.games.add(game);
            }
        }
    }

    public List<MopsiGame> getGames() {
        return games;
    }

    public int count() {
        return games.size();
    }

    public int getCurrentGame() {
        return selected;
    }

    public MopsiGame get(int i) {
        return games.get(i);
    }

    public int getLastGameId() {
        return lastGame;
    }

    /**
     * Orders games by their own natural ordering, which changes the indexes used by get and
     * joinGame.
     */
    public void sortGames() {
        if (games.size() > 0) {
            Collections.sort(games);
        }
    }

    /**
     * Takes an index into games, not a game id, and fails with IndexOutOfBoundsException when the
     * index is out of range. The game is marked as ongoing before the join request is sent, and
     * the StartGameEvent carries the index.
     */
    public void joinGame(int idgame) {
        // set current game
        this.currentGame = games.get(idgame);
        this.currentGame.setOnGoing(true);
        this.selected = idgame;

        // cancel old join request
        if (joinGameRequest != null && !joinGameRequest.isFinished()) {
            joinGameRequest.cancel();
        }

        // join game
        joinGameRequest = MopsiJoinGameRequest.newInstance(Utils.getLoginUser().getUserid(), this.currentGame.getId()).execute(null);

        // start tracking
        MopsiApplication.getTrackingService().startTracking();

        // post starting game event
        MopsiEventManager.postEvent(new StartGameEvent(selected));
    }

    /**
     * Does nothing when no game is selected, so logout and visitGoal can call it without checking
     * first. lastGame is saved before currentGame is cleared because both the leave request and
     * the LeaveGameEvent use it.
     */
    public void leaveGame() {
        if (selected != -1) {

            lastGame = currentGame.getId();
            currentGame = null;
            selected = -1;

            // stop tracking
            MopsiApplication.getTrackingService().stopTracking(true);

            // leave game
            MopsiLeaveGameRequest.newInstance(Utils.getLoginUser().getUserid(), Utils.getLoginUser().getUsername(), lastGame).execute();

            // post leave game event
            MopsiEventManager.postEvent(new LeaveGameEvent(lastGame));
        }
   }

    /**
     * Needs currentGame to be non-null. The timestamp is in whole seconds. The visit is inserted
     * before startUploader so that the first tick, which runs at once, already sees it.
     */
    private void visitGoal(MopsiGameGoal goal) {
        // set visited
        goal.setVisited(true);
        goal.setTimestamp(System.currentTimeMillis() / 1000);

        // create goal model
        MopsiGameGoalModel model = new MopsiGameGoalModel();
        model.setIdgame(currentGame.getId());
        model.setIdgoal(goal.getIdgoal());
        model.setUserid(Utils.getLoginUser().getUserid());
        model.setTimestamp(goal.getTimestamp());
        model.insert();

        // start uploader
        startUploader();

        // check if this is last goal
        boolean isfinished = true;
        // The game is finished only when every goal is visited, including the one just marked.
        for (MopsiGameGoal gameGoal : currentGame.getGoals()) {
            if (!gameGoal.isVisited()) {
                isfinished = false;
                break;
            }
        }

        // finish game
        if (isfinished) {

            // set status
            currentGame.setFinished(true);
            currentGame.setOnGoing(false);

            // show finish notification
            Utils.showToast(String.format(ResourceUtils.getString(R.string.show_finished_notification), currentGame.getDescription()));
            MopsiSoundManager.playAplause();

            // set result
            MopsiGameResult result = new MopsiGameResult();
            // The result is built from the tracked route before leaveGame stops tracking.
            result.setDistance(FormatUtils.formatDistance(MopsiApplication.getTrackingService().getCurrentRoute().getDistance()));
            result.setSeconds(MopsiApplication.getTrackingService().getCurrentRoute().getDuration());
            result.setIcon(Utils.getLoginUser().getIconLink());
            result.setPlayer(Utils.getLoginUser().getUsername());
            result.setTime(FormatUtils.formatDiffTracking(MopsiApplication.getTrackingService().getCurrentRoute().getDuration()));
            currentGame.getResults().add(result);

            // sort results
            Collections.sort(currentGame.getResults());

            // leave game
            leaveGame();
        } else {

            // play sound
            MopsiSoundManager.playTada();
        }
    }

    public void loadGames() {
        // Skipped while a games request is in flight, or when no user is logged in (userid -1).
        // Both callbacks reset gamesRequest to null so the next call can send again.
        if ((gamesRequest == null || gamesRequest.isFinished()) && Utils.getLoginUser().getUserid() != -1) {
            gamesRequest = MopsiGetGamesRequest.newInstance(Utils.getLoginUser().getUserid())
                    .execute(new MopsiGetGamesRequest.GameRequestListener() {

                        @Override
                        public void onSuccess(List<MopsiGame> games) {
                            setGames(games);
                            MopsiEventManager.postEvent(new LoadGameFinished());
                            gamesRequest = null;
                        }

                        @Override
                        public void onFailed(boolean network) {
                            MopsiEventManager.postEvent(new LoadGameFailed());
                            gamesRequest = null;
                        }
                    });
        }
    }

    /**
     * Sets the fetched goals on the game with this id, then posts LoadGameGoalsFinished, or
     * LoadGameGoalsFailed.
     */
    public void loadGameGoal(final int id) {
        MopsiGetGameGoalsRequest.newInstance(Utils.getLoginUser().getUserid(), id).execute(new MopsiGetGameGoalsRequest.GameGoalRequestListener() {
            @Override
            public void onSuccess(List<MopsiGameGoal> goals, int visited) {
                // Unlike loadGameResult, concurrent calls are not combined; each sends its own
                // request, and every game with a matching id gets the goals.
                for (MopsiGame game : games) {
                    if (game.getId() == id) {
                        game.setGoals(goals);
                    }
                }
                MopsiEventManager.postEvent(new LoadGameGoalsFinished(id));
            }

            @Override
            public void onFailed(boolean invalid) {
                MopsiEventManager.postEvent(new LoadGameGoalsFailed(id));
            }
        });
    }

    public void loadGameResult(final int id) {
        // check game result requests
        // if not requested
        boolean found = false;
        // A request that has finished does not block a new one, so an entry left in the map never
        // stops a reload.
        if (resultRequestMap.containsKey(id)) {
            MopsiGetGameResultRequest request = resultRequestMap.get(id);
            if (request != null && !request.isFinished()) {
                found = true;
            }
        }

        // send request
        if (!found) {
            MopsiGetGameResultRequest request = MopsiGetGameResultRequest.newInstance(id).execute(new MopsiGetGameResultRequest.GameResultRequestListener() {
                @Override
                public void onSuccess(List<MopsiGameResult> results) {
                    // Removing the entry in both callbacks lets a later call request this game
                    // again.
                    MopsiGameManager.this.resultRequestMap.remove(id);
                    for (MopsiGame game : games) {
                        if (game.getId() == id) {
                            game.setResults(results);
                        }
                    }

                    MopsiEventManager.postEvent(new LoadGameResultFinished(id));
                }

                @Override
                public void onFailed(boolean network) {
                    MopsiGameManager.this.resultRequestMap.remove(id);
                    MopsiEventManager.postEvent(new LoadGameResultFailed(id, network));
                }
            });
            resultRequestMap.put(id, request);
        }
    }

    /**
     * Within one point, visitGoal can finish the game and leave it, which sets currentGame to
     * null. By then all goals are visited, so the rest of the loop no longer reaches currentGame.
     */
    public void onEvent(TrackingPointEvent point) {
        // check if we have current game
        if (currentGame == null) return;

        // check goals
        double minDistance = -1;
        for (MopsiGameGoal goal : currentGame.getGoals()) {
            double distance = MapUtils.distance(goal.getLatLng(), Utils.getCurrentLocation().getLatLng());
            if (!goal.isVisited() && distance < 20.0) {
                // set visited
                MopsiEventManager.postEvent(new VisitGameGoal(currentGame.getId(), goal.getIdgoal()));

                // process visited goal
                visitGoal(goal);
            }

            // find smallest distance from nearest goal
            if (!goal.isVisited()) {
                // minDistance only counts goals still unvisited after this point, and stays -1
                // when none are left.
                if (minDistance == -1 || minDistance > distance) {
                    minDistance = distance;
                }
            }
        }

        // sort goals, unless the last goal finished and left the game
        if (currentGame != null) currentGame.sortGoals();

        // cache frequencies
        int soundFrequency = -1;
        int playFrequency = 0;

        // check nearest distance
        if (minDistance < 500 && minDistance != -1) {
            soundFrequency = 6;
            playFrequency = 10;
            if (minDistance < 400) {
                soundFrequency = 5;
            }
            if (minDistance < 300) {
                soundFrequency = 4;
            }
            if (minDistance < 200) {
                soundFrequency = 3;
            }
            if (minDistance < 100) {
                soundFrequency = 2;
                playFrequency = 2;
            }
            if (minDistance < 60) {
                soundFrequency = 1;
                playFrequency = 1;
            }
        }

        // play sound
        counter++;
        if (playFrequency != 0 && counter % playFrequency == 0) {
            MopsiSoundManager.playSonar(soundFrequency);
        }
    }

    /**
     * Replaces any running timer, so only one ever ticks. The first tick is immediate and then one
     * follows every 2000 ms. The TimerTask runs on the Timer's own thread and only posts a
     * message, so the database read and the upload happen on the Handler's thread. It does nothing
     * while no user is logged in.
     */
    private void startUploader() {
        if (Utils.getLoginUser().getUserid() != -1) {
            if (scheduledTimer != null) scheduledTimer.cancel();
            scheduledTimer = new Timer();
            scheduledTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 2000);
        }
    }

    /**
     * Clearing uploading lets the next startUploader begin a new upload at once, even though the
     * cancelled one never reported back.
     */
    private void cancelUploader() {
        if (scheduledTimer != null) {
            scheduledTimer.cancel();
            scheduledTimer = null;
        }

        if (request != null && !request.isFinished()) {
            request.cancel();
        }

        uploading = false;
    }

    /**
     * Cancels only the games and join requests; goal, result, visit and leave requests are left
     * running.
     */
    private void cancelRequests() {
        if (gamesRequest != null && !gamesRequest.isFinished()) {
            gamesRequest.cancel();
        }

        if (joinGameRequest != null && !joinGameRequest.isFinished()) {
            joinGameRequest.cancel();
        }
    }

    /**
     * Resumes uploading of visits stored earlier but not yet sent.
     */
    public void onEvent(LoginSuccessPostEvent event) {
        if (DatabaseUtils.getVisitedGameGoals(Utils.getLoginUser().getUserid()).size() > 0)
            startUploader();
    }

    public void onEvent(LogoutEvent event) {
        // Upload and requests are stopped before leaveGame, and the game list is cleared last,
        // after leaveGame has read the current game.
        cancelUploader();
        cancelRequests();
        leaveGame();
        games.clear();
    }

    public void onEvent(VisitGameGoal event) {
        // Either outcome frees the uploader, so the next tick starts the next stored visit.
        uploading = false;
        request = null;
    }

    public void onEvent(VisitGameGoalFailed event) {
        uploading = false;
        request = null;
    }

    /**
     * The network coming back restarts uploading, and losing it stops the timer and cancels the
     * pending upload.
     */
    public void onEvent(NetworkEnabledEvent event) {
        startUploader();
    }

    public void onEvent(NetworkDisabledEvent event) {
        cancelUploader();
    }
}
