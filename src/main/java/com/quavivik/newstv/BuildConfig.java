package com.quavivik.newstv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
