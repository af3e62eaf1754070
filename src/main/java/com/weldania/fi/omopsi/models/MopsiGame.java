/*
 * Holds one game as received from the server (place, player limits, status flags, goals and
 * results) and decides how games are ordered in a sorted list. Goals and results come in through
 * setGoals and setResults. setGoals also stamps each goal with this game's id and the login user's
 * id, and may raise the finished flag. copyFrom refreshes the status flags, goals and results from
 * another instance while keeping this instance's own id, name and place. Equality, hashing and the
 * last tie-break in compareTo all rest on the id.
 */
package com.weldania.fi.omopsi.models;

import com.weldania.fi.common.util.Utils;
import com.weldania.fi.models.MopsiGameGoal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MopsiGame implements Comparable<MopsiGame> {

    private int id;
    private int creator;
    private String creationTime;
    private String name;
    private double latitude;
    private double longitude;
    private String thumb;
    private boolean isTravel;
    private int minPlayers;
    private int maxPlayers;
    private boolean finished;
    private boolean started;
    private boolean locked;
    private long timestamp;
    private int numPlayers;
    private int finishedPlayers;

    private String description;
    /**
     * Starts as an empty list rather than null, so getVisited and sortGoals work before setGoals
     * is called. setGoals replaces this list object instead of filling it.
     */
    private List<MopsiGameGoal> goals = new ArrayList<MopsiGameGoal>();
    private List<MopsiGameResult> results = new ArrayList<MopsiGameResult>();

    /**
     * Set only through setOnGoing and copyFrom; compareTo puts games with this flag ahead of all
     * others.
     */
    private boolean isOnGoing = false;

    /**
     * Counts the goals whose isVisited is true. The backward loop does not change the result, and
     * an empty goal list gives 0.
     */
    public int getVisited() {
        int count = 0;
        for (int i = goals.size() - 1; i >= 0; i--) {
            if (goals.get(i).isVisited()) {
                count++;
            }
        }
        return count;
    }

    public List<MopsiGameGoal> getGoals() {
        return goals;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here. Each goal
     * gets this game's current id, so setId must run before setGoals or the goals carry the old id
     * (0 for a new instance).
     */
    public void setGoals(List<MopsiGameGoal> goals) {
        this.goals = goals;
        int visited = 0;
        for (MopsiGameGoal goal : goals) {
            goal.setIdgame(getId());
            // Every goal is tagged with the login user's id, whatever user it came from.
            goal.setUserid(Utils.getLoginUser().getUserid());
            if (goal.isVisited()) {
                visited++;
            }
        }

        // Marks the game finished only when every goal is visited and there is at least one goal.
        // For example, 3 of 3 visited sets the flag, while 2 of 3 or an empty list leaves it as it
        // was. This method never clears the flag.
        if (visited == goals.size() && visited > 0) {
            setFinished(true);
        }
    }

    public List<MopsiGameResult> getResults() {
        return results;
    }

    public void setResults(List<MopsiGameResult> results) {
        this.results = results;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isOnGoing() {
        return isOnGoing;
    }

    public void setOnGoing(boolean isOnGoing) {
        this.isOnGoing = isOnGoing;
    }

    public int getFinishedPlayers() {
        return finishedPlayers;
    }

    public void setFinishedPlayers(int finishedPlayers) {
        this.finishedPlayers = finishedPlayers;
    }

    public int getNumPlayers() {
        return numPlayers;
    }

    public void setNumPlayers(int numPlayers) {
        this.numPlayers = numPlayers;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isTravel() {
        return isTravel;
    }

    public void setTravel(boolean isTravel) {
        this.isTravel = isTravel;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public int getMinPlayers() {
        return minPlayers;
    }

    public void setMinPlayers(int minPlayers) {
        this.minPlayers = minPlayers;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores 1000 times the argument, so setTimestamp(5) makes getTimestamp return 5000. Passing
     * getTimestamp() back into this setter multiplies it again.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp * 1000;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Sorts the list in place by MopsiGameGoal's natural order, so anyone holding the list from
     * getGoals sees the new order.
     */
    public void sortGoals() {
        Collections.sort(goals);
    }

    /**
     * Copies the status flags, goals and results, but not the id, name, place, timestamp or player
     * limits. The finished flag is copied first; setGoals can then only raise it. Goals go through
     * setGoals, so the other game's goal objects are re-tagged with this game's id. Both instances
     * then share the same goal and result lists.
     */
    public void copyFrom(MopsiGame game) {
        setFinished(game.finished);
        setFinishedPlayers(game.finishedPlayers);
        setLocked(game.locked);
        setNumPlayers(game.numPlayers);
        setOnGoing(game.isOnGoing);
        setStarted(game.started);
        setGoals(game.getGoals());
        setResults(game.getResults());
    }

    /**
     * Two games are equal when their ids match, whatever their other fields hold. hashCode returns
     * the id so it agrees with this.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MopsiGame) {
            MopsiGame game = (MopsiGame) o;
            return (game.getId() == getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Ongoing games sort first, newest timestamp first. Games that are not ongoing come next, with
     * unfinished before finished. Finished games are ordered newest first, while unfinished ones
     * are not ordered by timestamp. Remaining ties go by id, highest first; a matching id returns 0.
     */
    @Override
    public int compareTo(MopsiGame another) {

        // Example: two ongoing games with timestamps 9000 and 4000 give -1 when the 9000 one is
        // compared to the other, so it comes first. With equal timestamps and ids 7 and 3, game 7
        // comes first.
        if (isOnGoing() && another.isOnGoing()) {
            if (getTimestamp() > another.getTimestamp()) {
                return -1;
            } else if (getTimestamp() < another.getTimestamp()) {
                return 1;
            } else {
                if (another.getId() == getId()) {
                    return 0;
                } else {
                    return another.getId() > getId() ? 1 : -1;
                }
            }
        } else if (isOnGoing()) {
            // Only this game is ongoing here, so it sorts before the other. Finished flags are
            // never looked at for ongoing games.
            return -1;
        } else {
            // From here this game is not ongoing, so an ongoing other game always sorts first.
            if (another.isOnGoing()) {
                return 1;
            } else if (isFinished() && another.isFinished()) {
                if (getTimestamp() > another.getTimestamp()) {
                    return -1;
                } else if (getTimestamp() < another.getTimestamp()) {
                    return 1;
                } else {
                    if (another.getId() == getId()) {
                        return 0;
                    } else {
                        return another.getId() > getId() ? 1 : -1;
                    }
                }
            } else if (isFinished()) {
                return 1;
            } else if (another.isFinished()) {
                return -1;
            } else {
                // Both games are unfinished and not ongoing, so their timestamps are skipped. For
                // example, ids 12 and 5 put game 12 first.
                if ((another.getId() == getId())) {
                    return 0;
                } else {
                    return another.getId() > getId() ? 1 : -1;
                }
            }
        }

    }

}
