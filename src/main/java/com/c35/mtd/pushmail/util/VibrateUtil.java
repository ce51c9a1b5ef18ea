/*
 * Builds an array of millisecond timings by repeating one of six two-element patterns, chosen by
 * effect, repeat times.
 */
package com.c35.mtd.pushmail.util;

public class VibrateUtil {

    /***
     * 
     * @param effect
     *            振动样式 1~5，其他值使用默认样式
     * @param repeat
     *            重复次数
     */
    public static long[] getVibration(int effect, int repeat) {
        long[] pattern0 = new long[] {
                300, 200
        };

        long[] pattern1 = new long[] {
                100, 200
        };

        long[] pattern2 = new long[] {
                100, 500
        };

        long[] pattern3 = new long[] {
                200, 200
        };

        long[] pattern4 = new long[] {
                2000, 500
        };
        long[] pattern5 = new long[] {
                500, 500
        };

        long[] pattern = null;
        // Any effect outside 1 to 5 falls back to pattern0, which is {300, 200}.
        switch (effect) {
        case 1:
            pattern = pattern1;
            break;
        case 2:
            pattern = pattern2;
            break;
        case 3:
            pattern = pattern3;
            break;
        case 4:
            pattern = pattern4;
            break;
        case 5:
            pattern = pattern5;
            break;
        default:
            pattern = pattern0;
            break;
        }

        // Example: effect 2 with repeat 3 fills {100, 500, 100, 500, 100, 500}, and the next step
        // turns it into {0, 500, 100, 500, 100, 500}.
        long[] pat = new long[pattern.length * repeat];
        int i = 0;
        while (i < repeat) {
            System.arraycopy(pattern, 0, pat, pattern.length * i, pattern.length);
            i++;
        }

        // Only the very first duration becomes 0. Repeat must be at least 1, because 0 leaves an
        // empty array and this line then throws ArrayIndexOutOfBoundsException.
        pat[0] = 0;
        return pat;
    }

}
