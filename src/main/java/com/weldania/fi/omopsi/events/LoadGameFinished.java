/*
 * Event posted by MopsiGameManager after a loaded game list is merged.
 */
package com.weldania.fi.omopsi.events;

public class LoadGameFinished {

    public LoadGameFinished() {
    }
}
