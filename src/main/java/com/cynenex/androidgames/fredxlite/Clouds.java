/*
 * Stores a drifting cloud's position, alpha, picture index and scale; only x changes after
 * construction.
 */
package com.cynenex.androidgames.fredxlite;

import java.util.Random;

/**
 * A background cloud that drifts horizontally across the screen.
 *
 */

public class Clouds {
    Random random = new Random();

    public int x;
    public int y;
    public int alpha;
    public int speedx;
    public int pic;
    public float sizeit;

    public Clouds(int X, int Y, int alph, int speed, int piccy, float size) {
        x = X;
        y = Y;
        alpha = alph;
        speedx = speed;
        pic = piccy;
        sizeit = size;
    }

    /**
     * Adds speedx once per call with no time scaling, so a negative speedx drifts left.
     */
    public void update () {
        x += speedx;
    }
}
