/*
 * Empty holder class; it declares no members of its own.
 */
package com.c35.ptc.as;

public final class Manifest {
}
