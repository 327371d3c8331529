/*
 * Creates a new drawer on each call from a type code; codes outside 0 to 2 yield null, so callers
 * must check the result.
 */
package com.melnovik.infield.drawer;

public class DrawFactory {

    /* 0: point, 1: line, 2: polygon */
    public DrawIface getDraw(int type) {
        switch (type) {
            case 2:
                return new Polygondrawer();
            case 1:
                return new Linedrawer();
            case 0:
                return new Pointdrawer();
            default:
                return null;
        }
    }
}
