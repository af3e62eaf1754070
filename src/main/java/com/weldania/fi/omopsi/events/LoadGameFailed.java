/*
 * Event posted by MopsiGameManager when loading the game list fails.
 */
package com.weldania.fi.omopsi.events;

public class LoadGameFailed {

    public LoadGameFailed() {
    }
}
