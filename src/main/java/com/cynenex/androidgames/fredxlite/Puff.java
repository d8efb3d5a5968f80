/*
 * A smoke puff that, each step, rises one pixel, moves speedx sideways and loses 36 alpha per
 * frame, reaching alpha 3 at frame 7.
 */
package com.cynenex.androidgames.fredxlite;

public class Puff {
    public int x, y;
    public int frame;
    public int speedx;
    public int alpha;
    
    public Puff(int x, int y, int speedx) {
    this.x = x;
    this.y = y;
    this.speedx = speedx;
    this.frame = 0;
    this.alpha = 255;
    }
    
    public void update() {
    frame++;
    x = x + speedx;
    y--;
    alpha = 255 - (frame * 36);
    }
}
