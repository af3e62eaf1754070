/*
 * Shows one goal as a disabled checkbox, so the check mark only reflects visits and the user
 * cannot toggle it.
 */
package com.weldania.fi.omopsi.custom;

import android.content.Context;
import android.widget.CheckBox;

import com.weldania.fi.common.util.FormatUtils;
import com.weldania.fi.common.util.MapUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.models.MopsiGameGoal;

/**
 * A row of the goals list: the goal's name and distance, checked once visited.
 */
public class GameGoalItemLayout extends CheckBox {

    public GameGoalItemLayout(Context context) {
        super(context);
        setEnabled(false);
        setPadding(16, 16, 16, 16);
    }

    public void setGameGoal(MopsiGameGoal goal) {
        // The distance is worked out once here from the current fix and is not updated as the user
        // moves.
        setText(goal.getName() + ", "
                + FormatUtils.formatDistance(MapUtils.distance(goal.getLatLng(), Utils.getCurrentLocation().getLatLng())));
        setChecked(goal.isVisited());
    }
}
