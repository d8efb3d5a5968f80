package com.cynenex.androidgames.fredxlite;

import java.util.Random;

/**
 * Responsible for managing a given Chute in the app.  A member of the
 * game objects present in a FredX level.
 *
 */

public class Chute {
    Random random = new Random();

    public int x;
    public int y;
    public int speedy;
    public int frame;
    public int index;
    public int alpha;

    /**
     * Starts at x 60 to 259 and y 121 to 140, and falls 2 or 3 per update. index is 0 to 2.
     */
    public Chute (){
        x = random.nextInt(200) + 60;
        y = 140 - random.nextInt(20);
        speedy = random.nextInt(2) + 2;
        frame = random.nextInt(4);
        index = random.nextInt(3);
        alpha = 255;
    }

    public void update() {
        if (World.game_ticks % 2 == 0) {
            frame += 1;
            frame &=3;
        }
        y += speedy;
        // Below y 350 it fades by 5 per update, reaching 0 after 51 updates and staying there.
        if (y>350) {
            alpha -= 5;
            alpha = Math.max(0, alpha);
        }
    }
}
