/*
 * Holds one goal of a location game: its place, photo and text, plus whether the current user has
 * visited it. Goals count as equal when their goal ids match. They sort with unvisited goals
 * before visited ones, and within each group nearest first, measured from the current location at
 * the moment of comparison. insert copies the game, goal and user ids and the timestamp into a
 * MopsiGameGoalModel and saves it, while delete passes the same three ids to DatabaseUtils, so
 * both need idgame, idgoal and userid set first.
 */
package com.weldania.fi.models;

import com.google.android.gms.maps.model.LatLng;
import com.weldania.fi.common.util.DatabaseUtils;
import com.weldania.fi.common.util.MapUtils;
import com.weldania.fi.common.util.Utils;

public class MopsiGameGoal implements Comparable<MopsiGameGoal> {

    private int idgoal;
    private int userid;
    private String name;
    private String description;
    private String photourl;
    private String address;
    private double latitude;
    private double longitude;
    private int photoid;
    private long timestamp;
    private int idgame;
    /**
     * Starts false; compareTo uses it to put the goal in the visited or unvisited group.
     */
    private boolean visited = false;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIdgame() {
        return idgame;
    }

    public void setIdgame(int idgame) {
        this.idgame = idgame;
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

    public void setLongitude(double longtiude) {
        this.longitude = longtiude;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Builds a new LatLng from the stored coordinates on each call; compareTo measures distances
     * with it.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public void setLatLng(LatLng latlng) {
        this.latitude = latlng.latitude;
        this.longitude = latlng.longitude;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdgoal() {
        return idgoal;
    }

    public void setIdgoal(int id) {
        this.idgoal = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPhotoid() {
        return photoid;
    }

    public void setPhotoid(int photoid) {
        this.photoid = photoid;
    }

    @Override
    public boolean equals(Object o) {
        // Only the goal id is compared, so two goals with different names or places but the same
        // id are equal.
        if (o instanceof MopsiGameGoal) {
            MopsiGameGoal gg = (MopsiGameGoal) o;
            if (gg.getIdgoal() == this.getIdgoal())
                return true;
        }
        return false;
    }

    @Override
    public int compareTo(MopsiGameGoal rhs) {

        // Both distances are measured from the location returned during this call, so the order
        // can change between sorts as the user moves. Example: unvisited A at 200 m, unvisited B
        // at 500 m and visited C at 50 m sort as A, B, C.
        double d1 = MapUtils.distance(getLatLng(), Utils.getCurrentLocation().getLatLng());
        double d2 = MapUtils.distance(rhs.getLatLng(), Utils.getCurrentLocation().getLatLng());

        if (this.isVisited() && rhs.isVisited()) {
            // if both goals are visited, the closest one is the first
            // item in the listView
            if (d1 > d2)
                return 1;
            else if (d1 < d2)
                return -1;
            else {
                // At equal distance only the same goal returns 0; other goals go by id.
                if (rhs.getIdgoal() == getIdgoal()) {
                    return 0;
                }
                return getIdgoal() > rhs.getIdgoal() ? 1 : -1;
            }
        } else if (!this.isVisited()) {
            // An unvisited goal comes before a visited one whatever their distances.
            if (rhs.isVisited())
                return -1;
            else {
                if (d1 > d2)
                    return 1;
                else if (d1 < d2)
                    return -1;
                else {
                    // Same tie rule as for visited goals: at equal distance the goal id decides,
                    // so distinct goals do not compare as 0.
                    if (rhs.getIdgoal() == getIdgoal()) {
                        return 0;
                    }
                    return getIdgoal() > rhs.getIdgoal() ? 1 : -1;
                }
            }
        }

        // Reached only when this goal is visited and rhs is not, so the visited goal sorts after.
        return 1;
    }

    /**
     * Saves a visited game goal
     */
    public void insert() {
        // The model receives only the game, goal and user ids and the timestamp; name, place and
        // photo are not passed on.
        MopsiGameGoalModel gop = new MopsiGameGoalModel();
        gop.setIdgame(idgame);
        gop.setIdgoal(this.idgoal);
        gop.setUserid(this.userid);
        gop.setTimestamp(timestamp);
        gop.insert();
    }

    public void delete() {
        // User, game and goal ids are passed together to identify the visited record.
        DatabaseUtils.deleteVisitedGameGoals(userid, idgame, idgoal);
    }
}
