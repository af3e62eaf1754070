/*
 * Plain holder for one result row: display strings for player, time, icon and distance, plus the
 * time in seconds. Only the seconds decide ordering, so sorting a list of these puts the smallest
 * value first.
 */
package com.weldania.fi.omopsi.models;

/**
 * One player's result in a game. Results sort by seconds, fastest first.
 */
public class MopsiGameResult implements Comparable<MopsiGameResult> {

    private String player;
    private String time;
    private String icon;
    private String distance;
    private long seconds;

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    @Override
    public int compareTo(MopsiGameResult another) {
        // Long.compare avoids the overflow that subtracting and casting to int could give; e.g. 90
        // against 120 seconds returns a negative value, so the 90 second result sorts first, and
        // equal seconds compare as 0 whatever the player.
        return Long.compare(seconds, another.seconds);
    }
}
