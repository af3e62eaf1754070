/*
 * Event naming a game id and a goal id. MopsiGameManager posts it when a tracking point comes near
 * an unvisited goal, and it also handles the event by clearing its upload-in-progress state.
 */
package com.weldania.fi.omopsi.events;

public class VisitGameGoal {

    private int idgame;
    private int idgoal;

    public VisitGameGoal(int idgame, int idgoal) {
        this.idgame = idgame;
        this.idgoal = idgoal;
    }

    public int getIdgame() {
        return idgame;
    }

    public void setIdgame(int idgame) {
        this.idgame = idgame;
    }

    public int getIdgoal() {
        return idgoal;
    }

    public void setIdgoal(int idgoal) {
        this.idgoal = idgoal;
    }
}
