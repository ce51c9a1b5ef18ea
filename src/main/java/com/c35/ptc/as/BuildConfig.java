package com.c35.ptc.as;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
