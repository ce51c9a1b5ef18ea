/*
 * Empty resource holder; no attribute identifiers are defined here.
 */
package com.c35.ptc.as;

public final class R$attr {
    }
