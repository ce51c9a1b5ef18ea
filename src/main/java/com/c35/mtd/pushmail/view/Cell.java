/*
 * Holds one point of the pattern view, with its x,y position and its row and column, which start
 * at 0.
 */
package com.c35.mtd.pushmail.view;

final class Cell {
    final LocusPassWordView view;
    
    public int row = 0;
    public int column = 0;
    
    public float x = 0;
    public float y = 0;

    public Cell(LocusPassWordView view, float x, float y) {
    	this.view = view;
        this.x = x;
        this.y = y;
    }
}
