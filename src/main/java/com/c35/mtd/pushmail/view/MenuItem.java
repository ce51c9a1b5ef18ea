/*
 * Holds one menu entry as three ints: an operation id plus icon and text resource ids, set through
 * the constructor or setters and read back by the getters.
 */
package com.c35.mtd.pushmail.view;

public class MenuItem {
    private int opID;
    private int iconRes;
    private int textRes;

    /**
     * Leaves all three values at zero until the setters are called.
     */
    public MenuItem() {}

    public MenuItem(int id, int iconRes, int textRes) {
        super();
        this.opID = id;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getOpID() {
        return opID;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setOpID(int opID) {
        this.opID = opID;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

}
