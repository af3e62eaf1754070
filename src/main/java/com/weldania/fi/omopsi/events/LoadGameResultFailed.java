/*
 * Immutable event whose game id and invalid flag are both fixed at construction; the id is read
 * back through getId.
 */
package com.weldania.fi.omopsi.events;

/**
 * Posted with the id of the game whose results could not be loaded; invalid when the server
 * refused the request.
 */
public class LoadGameResultFailed {

    private int id;
    private boolean invalid;

    public LoadGameResultFailed(int id, boolean invalid) {
        this.id = id;
        this.invalid = invalid;
    }

    public int getId() {
        return id;
    }
}
