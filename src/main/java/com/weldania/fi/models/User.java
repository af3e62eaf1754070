/*
 * Plain holder for an account (id, login name and password, icon link and fbName), filled through
 * setters with no checks.
 */
package com.weldania.fi.models;

/**
 * A user; userid is -1 for nobody.
 */
public class User {

    /**
     * Starts at -1, the value that marks nobody as logged in.
     */
    private int userid = -1;
    private String username;
    private String password;
    private String iconLink;
    private String fbName;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getFbName() {
        return fbName;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }
}
