/*
 * Immutable event holding one int, set at construction and read back through getId.
 */
package com.weldania.fi.omopsi.events;

/**
 * Posted when the player joins the game at this index of the manager's list.
 */
public class StartGameEvent {

    private int id;

    public StartGameEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
