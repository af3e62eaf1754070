/*
 * Builds a vertical list row in code, with a larger description line above a status line. setGame
 * fills both from a MopsiGame, so one row can be reused for any game by calling setGame again.
 */
package com.weldania.fi.omopsi.custom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.models.MopsiGame;

/**
 * A row of the games list: the game's description, and whether it is played, finished or open
 * with its visited goals.
 */
public class GameItemLayout extends LinearLayout {

    private TextView descriptionText;
    private TextView statusText;

    public GameItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 16, 16, 16);
        descriptionText = new TextView(context);
        descriptionText.setTextSize(18);
        addView(descriptionText);
        statusText = new TextView(context);
        addView(statusText);
    }

    public void setGame(MopsiGame game) {
        descriptionText.setText(game.getDescription());
        // Ongoing is checked first, so a game that reports both ongoing and finished shows as
        // ongoing; neither gives the open text.
        int status = game.isOnGoing() ? R.string.game_ongoing : (game.isFinished() ? R.string.game_finished : R.string.game_open);
        // The visited-goals resource is used as a format filled with the visited count and then
        // the number of goals, e.g. 2 and 5 for a five-goal game with two goals visited, and it
        // follows the status after a comma.
        statusText.setText(ResourceUtils.getString(status) + ", "
                + String.format(ResourceUtils.getString(R.string.visited_game_button), game.getVisited(), game.getGoals().size()));
    }
}
