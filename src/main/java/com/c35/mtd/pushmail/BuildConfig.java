package com.c35.mtd.pushmail;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
