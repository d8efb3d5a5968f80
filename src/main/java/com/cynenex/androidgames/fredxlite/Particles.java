/*
 * Holds the shared puff and chute lists and advances both one step per update call, dropping puffs
 * that reach frame 7 and chutes whose y reaches 400 or more.
 */
package com.cynenex.androidgames.fredxlite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Particles {
    /**
     * Other classes add to these static lists directly; each new Particles replaces them with
     * empty ones.
     */
    public static List<Puff> puffs;
    public static List<Chute> chutes;
    Random random;
    
    public Particles() {
    random = new Random();
    puffs = new ArrayList<Puff>();
    chutes = new ArrayList<Chute>();
    }
    
    public void update() {
        updatePuffs();
        updateChutes();
    }
    
    private void updatePuffs() {
        int len = puffs.size();
        if (len == 0) return;
        for(int i = 0; i < len; i++) {
            Puff puff = puffs.get(i);
            puff.update();
            if (puff.frame == 7) {
            // Removing shifts the next element into slot i, so i and len step back to visit it and
            // stop at the new end.
            puffs.remove(i);
            len = len - 1;
            i--;
            }     
        }
    }
    
    private void updateChutes() {
         int len = chutes.size();
        if (len == 0) return;
        for(int i = 0; i < len; i++) {
            Chute chute = chutes.get(i);
            chute.update();
            if (chute.y >= 400) {
            chutes.remove(i);
            len = len - 1; 
            i--;
            }       
        }
    }
}
