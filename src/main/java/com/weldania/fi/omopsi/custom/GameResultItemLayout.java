/*
 * Builds a horizontal results row in code: a large place number with right padding, then two lines
 * of text with the player above the time and distance. The owner sets the place with setGrade, the
 * data with setGameResult and the colour with setFontColor, each on its own.
 */
package com.weldania.fi.omopsi.custom;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldania.fi.omopsi.models.MopsiGameResult;

/**
 * A row of the results: the player's place, name, time and distance.
 */
public class GameResultItemLayout extends LinearLayout {

    private TextView gradeText;
    private TextView resultText;

    public GameResultItemLayout(Context context) {
        super(context);
        setPadding(16, 16, 16, 16);
        // Baseline alignment is off, so the one-line grade and the two-line result are not shifted
        // to share a first-line baseline.
        setBaselineAligned(false);
        gradeText = new TextView(context);
        gradeText.setTextSize(20);
        gradeText.setPadding(0, 0, 16, 0);
        addView(gradeText);
        resultText = new TextView(context);
        addView(resultText);
    }

    public void setGameResult(MopsiGameResult result) {
        resultText.setText(result.getPlayer() + "\n" + result.getTime() + ", " + result.getDistance());
    }

    /**
     * highlighted: white text, for the dark background of the first places.
     */
    public void setFontColor(boolean highlighted) {
        int color = highlighted ? Color.WHITE : Color.BLACK;
        // Both texts take the same colour, so the place and the result always match the row's
        // background together.
        gradeText.setTextColor(color);
        resultText.setTextColor(color);
    }

    public void setGrade(int grade) {
        gradeText.setText(String.valueOf(grade));
    }
}
