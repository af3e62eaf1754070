package com.weldania.fi.omopsi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
