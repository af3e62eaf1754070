/*
 * Event with no data that makes MopsiGameManager clear its upload-in-progress state.
 */
package com.weldania.fi.omopsi.events;

public class VisitGameGoalFailed {

    public VisitGameGoalFailed() {
    }
}
