/*
 * Holds the name of the package's custom SEND permission as a string constant.
 */
package com.c35.ptc.as;

public final class Manifest$permission {
        public static final String SEND="com.c35.ptc.as.permission.SEND";
    }
