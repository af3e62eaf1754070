/*
 * Immutable event holding only a game id, fixed in the constructor and read through getId.
 */
package com.weldania.fi.omopsi.events;

/**
 * Posted with the id of the game whose goals have been loaded.
 */
public class LoadGameGoalsFinished {

    private int id;

    public LoadGameGoalsFinished(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
