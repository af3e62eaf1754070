/*
 * Immutable event carrying only one game id, read back through getId.
 */
package com.weldania.fi.omopsi.events;

/**
 * Posted with the id of the game the player left.
 */
public class LeaveGameEvent {

    private int id;

    public LeaveGameEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
