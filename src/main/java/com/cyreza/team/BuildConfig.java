package com.cyreza.team;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
