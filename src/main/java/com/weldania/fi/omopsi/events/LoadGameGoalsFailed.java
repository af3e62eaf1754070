/*
 * Immutable event holding only a game id, set once in the constructor and read through getId.
 */
package com.weldania.fi.omopsi.events;

/**
 * Posted with the id of the game whose goals could not be loaded.
 */
public class LoadGameGoalsFailed {

    private int id;

    public LoadGameGoalsFailed(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
