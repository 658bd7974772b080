package com.obbero.positiveenergy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
