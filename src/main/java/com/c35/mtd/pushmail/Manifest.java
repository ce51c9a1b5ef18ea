/*
 * Empty holder class; the permission constant lives in Manifest$permission.
 */
package com.c35.mtd.pushmail;

public final class Manifest {
}
