/*
 * Shows one game's profile screen, where the player can join or leave the game, watch live time,
 * distance and speed while tracking, and open its goal list, goal map and results. onCreate takes
 * the game id from the intent extras and looks the game up in MopsiGameManager, and every later
 * step reuses that object. Goals and results are fetched lazily through the manager. The onEvent
 * handlers for their load events set the goalsLoaded and resultsLoaded flags and rerun the update
 * methods. Tracking point events refresh the route figures and step a three-frame running
 * animation.
 */
package com.weldania.fi.omopsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.MopsiFragmentActivity;
import com.weldania.fi.common.util.FormatUtils;
import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.events.GpsStatusChangedEvent;
import com.weldania.fi.events.TrackingEndEvent;
import com.weldania.fi.events.TrackingPointEvent;
import com.weldania.fi.events.TrackingStartedEvent;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.events.LoadGameGoalsFailed;
import com.weldania.fi.omopsi.events.LoadGameGoalsFinished;
import com.weldania.fi.omopsi.events.LoadGameResultFailed;
import com.weldania.fi.omopsi.events.LoadGameResultFinished;
import com.weldania.fi.omopsi.events.VisitGameGoal;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.omopsi.models.MopsiGame;
import com.weldania.fi.omopsi.models.MopsiGameResult;

public class GameActivity extends MopsiFragmentActivity {

    /**
     * Intent extra key whose int value is the id of the game to show.
     */
    public final static String SELECTED = "selected";

    /**
     * Game id from the intent; it is passed on to the goals, map and results screens and to
     * joinGame.
     */
    private int selected;
    private MopsiGame game;

    private Button visitedButton;
    private Button startButton;
    private Button closestButton;
    private Button resultsButton;

    private ProgressBar progressResults;

    private ProgressBar progress;

    private TextView timeText;
    private TextView distanceText;

    private TextView speedText;
    private TextView rankTextView;
    private TableRow speedRow;
    private ImageView animation;

    /**
     * Index of the next animation frame, cycling 0, 1, 2.
     */
    private int animStep = 0;
    /**
     * Set once a goals load has finished or failed, so an empty goal list no longer triggers
     * another request.
     */
    private boolean goalsLoaded = false;
    /**
     * Set only when a results load finishes with a non-empty list; after that, updateRank stops
     * requesting results when the user is not found.
     */
    private boolean resultsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_profile);

        speedRow = (TableRow) findViewById(R.id.speedRow);

        progressResults = (ProgressBar) findViewById(R.id.progressResults);
        rankTextView = (TextView) findViewById(R.id.rank);
        animation = (ImageView) findViewById(R.id.anim);

        progress = (ProgressBar) findViewById(R.id.progress);

        closestButton = (Button) findViewById(R.id.closest);
        resultsButton = (Button) findViewById(R.id.results);
        startButton = (Button) findViewById(R.id.start);

        startButton.setBackgroundResource(R.drawable.tracking_button_default);

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracking service's state decides the action: when it is not tracking, the
                // click joins this game, and when it is tracking, the click leaves. Both paths
                // refresh the start and goal buttons at once rather than waiting for tracking
                // events.
                if (!MopsiApplication.getTrackingService().isTracking()) {
                    MopsiGameManager.instance().joinGame(selected);
                    updateTrackingButton();
                    updateGameButtonStatus();
                } else {
                    MopsiGameManager.instance().leaveGame();
                    updateTrackingButton();
                    updateGameButtonStatus();

                    // After leaving, the running animation is replaced by the standing image.
                    animation.setImageResource(R.drawable.standing_dog);
                }
            }
        });

        timeText = (TextView) findViewById(R.id.time);
        distanceText = (TextView) findViewById(R.id.distance);
        speedText = (TextView) findViewById(R.id.speed);

        visitedButton = (Button) findViewById(R.id.visited);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selected = extras.getInt(SELECTED);

            game = MopsiGameManager.instance().get(selected);

            // The title is the game_with_title format string filled with the game description.
            setTitle(String.format(ResourceUtils.getString(R.string.game_with_title), game.getDescription()));

            // A finished game hides the start button and shows the rank from the first frame.
            checkIfFinished();

            visitedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(GameActivity.this, GameGoalsActivity.class);
                    myIntent.putExtra(GameGoalsActivity.SELECTED, selected);
                    startActivity(myIntent);
                }
            });

            closestButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(GameActivity.this, GoalMapActivity.class);
                    // Uses the literal key "selected", the same string as SELECTED here.
                    myIntent.putExtra("selected", selected);
                    startActivity(myIntent);
                }
            });

            resultsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(GameActivity.this, GameResultsActivity.class);
                    myIntent.putExtra(GameResultsActivity.SELECTED, selected);
                    startActivity(myIntent);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateTrackingButton();

        // Live route figures are shown only when the last joined game is this one, so a route from
        // another game does not fill this screen.
        if (MopsiGameManager.instance().getLastGameId() == game.getId()) {
            updateTrackingStatus();
        }

        updateGameButtonStatus();
        // Rechecked on each resume so the layout follows any change to the game's finished state
        // made while the screen was hidden.
        checkIfFinished();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called for each tracking point: refreshes the route figures and shows the next of three
     * frames, anim1, anim2, anim3, then anim1 again.
     */
    public void onEvent(TrackingPointEvent event) {
        updateTrackingStatus();

        if (animStep == 0) {
            animation.setImageResource(R.drawable.anim1);
            animStep = 1;
        } else if (animStep == 1) {
            animation.setImageResource(R.drawable.anim2);
            animStep = 2;
        } else {
            animation.setImageResource(R.drawable.anim3);
            animStep = 0;
        }
    }

    private void updateTrackingStatus() {
        // Does nothing while the tracking service has no current route, so the previous values
        // stay on screen.
        if (MopsiApplication.getTrackingService().getCurrentRoute() != null) {
            timeText.setText(FormatUtils.formatDiffTracking(MopsiApplication.getTrackingService().getCurrentRoute()
                    .getDuration()));
            distanceText.setText(FormatUtils.formatDistance(MopsiApplication.getTrackingService().getCurrentRoute()
                    .getDistance()));
            speedText.setText(FormatUtils.formatSpeedMs(MopsiApplication.getTrackingService().getCurrentRoute()
                    .getSpeed()));
        }
    }

    private void updateTrackingButton() {
        if (MopsiApplication.getTrackingService().isTracking()) {
            startButton.setText(R.string.leave_game_button);
            startButton.setBackgroundResource(R.drawable.tracking_button_started);
        } else {
            startButton.setText(R.string.play_game_button);
            startButton.setBackgroundResource(android.R.drawable.btn_default);
        }
    }

    /**
     * Looks up the logged-in user's result by username, ignoring case, and takes its 1-based list
     * position as the rank; for instance, a match at index 2 shows rank 3. The first match wins.
     */
    private void updateRank() {
        int rank = -1;

        MopsiGameResult result = null;
        for (int i = 0; i < this.game.getResults().size(); i++) {
            if (this.game.getResults().get(i).getPlayer().equalsIgnoreCase(Utils.getLoginUser().getUsername())) {
                result = this.game.getResults().get(i);
                rank = i + 1;
                break;
            }
        }

        if (result != null) {
            timeText.setText(FormatUtils.formatDiffTracking(result.getSeconds()));
            // The distance is shown as the result provides it, without formatting.
            distanceText.setText(result.getDistance());
            rankTextView.setText("" + rank);
            progressResults.setVisibility(View.GONE);
        } else if (!resultsLoaded) {
            // If the user is not in the cached results, the results are fetched again once;
            // LoadGameResultFinished then calls this method again.
            MopsiGameManager.instance().loadGameResult(game.getId());
        }
    }

    public void checkIfFinished() {
        // A finished game swaps the live speed row and the start button for the rank view.
        if (this.game.isFinished()) {

            speedRow.setVisibility(View.GONE);
            rankTextView.setVisibility(View.VISIBLE);
            progressResults.setVisibility(View.GONE);

            startButton.setVisibility(View.GONE);

            // With cached results the rank is shown at once; otherwise the spinner shows and
            // results are requested, and LoadGameResultFinished later calls updateRank.
            if (this.game.getResults().size() > 0) {
                updateRank();
            } else {
                progressResults.setVisibility(View.VISIBLE);
                MopsiGameManager.instance().loadGameResult(game.getId());
            }

        } else {
            speedRow.setVisibility(View.VISIBLE);

            rankTextView.setVisibility(View.GONE);
            progressResults.setVisibility(View.GONE);

            startButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateGameButtonStatus() {
        // An empty goal list is treated as not loaded yet: the spinner shows and goals are
        // requested once, and LoadGameGoalsFinished or LoadGameGoalsFailed calls this method again.
        if (this.game.getGoals().size() == 0 && !goalsLoaded) {
            progress.setVisibility(View.VISIBLE);
            visitedButton.setVisibility(View.INVISIBLE);
            MopsiGameManager.instance().loadGameGoal(game.getId());
        } else {
            visitedButton.setText(String.format(ResourceUtils.getString(R.string.visited_game_button), game
                    .getVisited(), game.getGoals().size()));
            progress.setVisibility(View.GONE);
            visitedButton.setVisibility(View.VISIBLE);
        }

        // Without tracking, an unfinished game disables the visited-goals button and labels the
        // other button as a map. While tracking, that button is labelled as closest goal. A
        // finished game keeps the list enabled and shows the map label.
        if (!MopsiApplication.getTrackingService().isTracking() && !game.isFinished()) {
            visitedButton.setEnabled(false);
            closestButton.setText(R.string.map);
        } else {
            visitedButton.setEnabled(true);

            if (!game.isFinished()) {
                closestButton.setText(R.string.closest_game_button);
            } else {
                closestButton.setText(R.string.map);
            }
        }
    }

    public void onEvent(TrackingStartedEvent event) {
        startButton.setText(R.string.leave_game_button);
        startButton.setBackgroundResource(R.drawable.tracking_button_started);
    }

    /**
     * The stopped background set here differs from the default background that
     * updateTrackingButton uses when not tracking.
     */
    public void onEvent(TrackingEndEvent event) {
        startButton.setText(R.string.play_game_button);
        startButton.setBackgroundResource(R.drawable.tracking_button_stopped);
    }

    public void onEvent(GpsStatusChangedEvent event) {
        updateTrackingButton();
    }

    /**
     * Events for other games are ignored; marking goals loaded lets updateGameButtonStatus show
     * the count even when the list is empty.
     */
    public void onEvent(LoadGameGoalsFinished event) {
        if (event.getId() == game.getId()) {
            goalsLoaded = true;
            updateGameButtonStatus();
        }
    }

    public void onEvent(LoadGameGoalsFailed event) {
        if (event.getId() == game.getId()) {
            goalsLoaded = true;
            updateGameButtonStatus();
            // Set after the update, which would otherwise replace the failure message with the
            // visited count.
            visitedButton.setText(R.string.load_game_failed);
        }
    }

    public void onEvent(VisitGameGoal event) {
        // Only the matching game's count is refreshed, but checkIfFinished runs for a visit in any
        // game.
        if (game.getId() == event.getIdgame()) {
            visitedButton.setText(String.format(ResourceUtils.getString(R.string.visited_game_button), game
                    .getVisited(), game.getGoals().size()));
        }
        checkIfFinished();
    }

    public void onEvent(LoadGameResultFinished event) {
        if (event.getId() == game.getId()) {
            // An empty results list leaves resultsLoaded false and the spinner unchanged.
            if (game.getResults().size() > 0) {
                resultsLoaded = true;
                updateRank();
                progressResults.setVisibility(View.GONE);
            }
        }
    }

    public void onEvent(LoadGameResultFailed event) {
        if (event.getId() == game.getId()) {
            // Only hides the spinner; the rank view keeps its earlier content.
            progressResults.setVisibility(View.GONE);
        }
    }
}
