/*
 * Maps each animation resource name to an integer ID; the 26 values run one apart from 2130968576
 * to 2130968601, in the same character-code order as the names. Each field is a compile-time
 * constant, so code that reads one holds the number itself and must be rebuilt if a value here
 * changes.
 */
package com.c35.mtd.pushmail;

public final class R$anim {
    public static final int alpha_in = 2130968576;
    public static final int alpha_out = 2130968577;
    public static final int bottom_in = 2130968578;
    public static final int bottom_out = 2130968579;
    public static final int fading_in = 2130968580;
    public static final int fading_out = 2130968581;
    public static final int left_in = 2130968582;
    public static final int left_out = 2130968583;
    /**
     * Paired names sit on adjacent IDs, e.g. alpha_in is 2130968576 and alpha_out 2130968577, so
     * each in/out pair differs by one.
     */
    public static final int messagelist_panel_appear_bottom = 2130968584;
    public static final int messagelist_panel_disappear_bottom = 2130968585;
    public static final int messageview_panel_appear_bottom = 2130968586;
    public static final int messageview_panel_disappear_bottom = 2130968587;
    public static final int messageview_panel_disappear_top = 2130968588;
    public static final int messageview_pannel_appear_top = 2130968589;
    public static final int pathmenu_pop_in = 2130968590;
    public static final int pathmenu_pop_out_delay = 2130968591;
    public static final int right_in = 2130968592;
    public static final int right_out = 2130968593;
    public static final int rotate_clockwise = 2130968594;
    public static final int rotate_down = 2130968595;
    public static final int rotate_forever = 2130968596;
    public static final int rotate_up = 2130968597;
    public static final int to_down = 2130968598;
    public static final int to_up = 2130968599;
    public static final int top_in = 2130968600;
    public static final int top_out = 2130968601;

    /**
     * The public constructor builds an instance with no fields of its own; every ID is static and
     * needs no instance.
     */
    public R$anim() {
    }
}
