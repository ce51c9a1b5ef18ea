/*
 * Filters a directory listing down to file names ending in ".cdata"; the match is case-sensitive
 * and the directory argument plays no part.
 */
package com.c35.mtd.pushmail;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
    final CrashHandler handler;

    CrashFileFilter(CrashHandler crashHandler) {
        this.handler = crashHandler;
    }

    @Override
    public final boolean accept(File file, String str) {
        return str.endsWith(".cdata");
    }
}
