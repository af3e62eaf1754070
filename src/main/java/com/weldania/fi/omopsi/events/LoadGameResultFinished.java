/*
 * Immutable event that carries only a game id, fixed at construction and read through getId.
 */
package com.weldania.fi.omopsi.events;

/**
 * Posted with the id of the game whose results have been loaded.
 */
public class LoadGameResultFinished {

    private int id;

    public LoadGameResultFinished(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
