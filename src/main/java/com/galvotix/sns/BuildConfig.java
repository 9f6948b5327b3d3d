package com.galvotix.sns;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
