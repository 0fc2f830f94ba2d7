package com.telletra.droid28;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
