/*
 * Exposes the maps-receive permission name as a string constant.
 */
package com.weldania.fi.omopsi;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.weldania.fi.permission.MAPS_RECEIVE";
    }
}
