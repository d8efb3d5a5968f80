/*
 * Runs the main menu: update reads touches and keys and advances a fixed-step tick counter, and
 * present draws the menu from that counter and the same static flags. For the first 33 ticks four
 * button bars slide in from alternating sides with puffs trailing them, and touches are ignored
 * until the counter passes 66. Tapping Settings sets changeSettings, after which touches drive two
 * volume sliders, a score-reset button and a Done button instead of the menu buttons. The state
 * sits in static fields, so it outlives any one screen instance; each of the three exits that
 * change screen zeroes game_ticks, so the next entry replays the slide-in.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input.KeyEvent;
import com.cynenex.androidgames.framework.Input.TouchEvent;
import com.cynenex.androidgames.framework.Screen;

import java.util.List;
import java.util.Random;

public class MainMenuScreen extends Screen {
    
    /**
     * Length of one tick in seconds; update turns elapsed time into whole ticks of this size, so
     * at 0.02 the 66-tick input delay is about 1.3 seconds.
     */
    static float tick = 0.02f;
    /**
     * Tick counter shared by input gating, the slide-in animation, the puff rhythm and the red
     * skull timer; it is static, so a new MainMenuScreen starts from whatever value the last one
     * left.
     */
    static int game_ticks = 0;
    static boolean changeSettings = false;
    static boolean musicSelected = false;
    static boolean soundSelected = false;
    static boolean doneSelected = false;
    /**
     * Value of game_ticks when scores were last reset, or 0 when no skull is showing; present puts
     * it back to 0 after 30 ticks.
     */
    static int scorereset = 0;
    /**
     * Slider knob offsets in pixels, 0 to 200 for volumes 0 to 1, seeded from Settings when the
     * class loads.
     */
    static int soundpos = (int)(Settings.soundvol * 200);
    static int musicpos = (int)(Settings.musicvol * 200);
    /**
     * Last touch x used by a drag, so each TOUCH_DRAGGED moves a knob only by the distance since
     * the previous event.
     */
    static int startX = 0;
    /**
     * Seconds gathered toward the next tick; after each update it is at most one tick long.
     */
    float tickTime = 0;
    Random random = new Random();
    /**
     * Its constructor replaces the static puff and chute lists, so opening the menu drops any
     * particles left from before.
     */
    Particles particles;
    
    public MainMenuScreen(Game game) {
        super(game);
        particles = new Particles();
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
        TouchEvent event;
        KeyEvent kevent;
        int len;
        int klen;
       
       // The slide-in ends at tick 33, so touches are read only once the bars have settled.
       if (game_ticks > 66) {
        len = touchEvents.size();
        for(int i = 0; i < len; i++) {
        event = touchEvents.get(i);
                  if (!changeSettings) {
                      if(event.type == TouchEvent.TOUCH_UP) {
                           // Play loads scores before the world selection screen is built; the
                           // return skips this frame's remaining events, the tick loop and the key
                           // handling.
                           if(inBounds(event, 146, 77, 200, 40)) {
                           LoadGame.loadscores(game.getFileIO());
                           game.setScreen(new WorldSelectScreen(game));
                           game_ticks = 0;
                           Assets.click.play(Settings.soundvol);
                           return;
                               }
                           
                           // Only the flag flips here; the remaining touches in this batch fall
                           // into the settings branch.
                           if(inBounds(event, 146, 199, 114, 54)) {
                                changeSettings = true;
                           }
                           
                           // Unlike Play, the screen is switched before scores and the saved level
                           // are loaded from file.
                           if(inBounds(event, 62, 260, 114, 54)) {
                             game.setScreen(new MakeScreen(game));
                             LoadGame.loadscores(game.getFileIO());
                             SaveGame.load(game.getFileIO());
                             game_ticks = 0;
                             Assets.click.play(Settings.soundvol);
                             return;
                           }
                           
                           if(inBounds(event, 62, 138, 114, 54)) {
                             game.setScreen(new HelpScreen(game));
                             game_ticks = 0;
                             Assets.click.play(Settings.soundvol);
                             return;
                           }
                      }
        } else {
                         // Knob positions are rebuilt from the clamped volumes at each settings
                         // touch, so a knob dragged past either end snaps back to 0 or 200 on the
                         // next event.
                         soundpos = (int)(Settings.soundvol * 200);
                         musicpos = (int)(Settings.musicvol * 200);
                         // Lifting the finger ends any slider drag and clears the Done highlight
                         // before the release position is tested.
                         if (event.type == TouchEvent.TOUCH_UP) {
                         soundSelected = false;
                         musicSelected = false;
                         doneSelected = false;
                            if(inBounds(event, 105, 286, 105, 32)) {
                            changeSettings = false;
                            Assets.click.play(Settings.soundvol);
                            }
                            
                            // The reset button wipes the score tables and starts the 30-tick red
                            // skull drawn by present.
                            if(inBounds(event, 142, 219, 40, 40)) {
                            resetScores();
                            scorereset = game_ticks;
                            Assets.explode.play(Settings.soundvol);
                            }
                               
                           } else if(event.type == TouchEvent.TOUCH_DOWN) {
                           // The press position is kept so a following drag measures its movement
                           // from here.
                           startX = event.x;
                           doneSelected = false;
                              if(inBounds(event, 105, 287, 105, 32)) {
                              doneSelected = true;
                              } else if(inBounds(event, 40, 49, 240, 60)) {
                              soundSelected = true;
                              soundpos = event.x - 40;
                              Settings.soundvol = soundpos / 200f;
                              Settings.soundvol = Math.max(0f, Settings.soundvol);
                              Settings.soundvol = Math.min(1f, Settings.soundvol);
                              } else if(inBounds(event, 40, 110, 240, 60)) {
                              // Music volume is pushed to the playing track at once; sound effects
                              // read Settings.soundvol each time they play, as the click calls
                              // here do.
                              musicSelected = true;
                              musicpos = event.x - 40;
                              Settings.musicvol = musicpos / 200f;
                              Settings.musicvol = Math.max(0f, Settings.musicvol);
                              Settings.musicvol = Math.min(1f, Settings.musicvol);
                              Assets.musicgame.setVolume(Settings.musicvol);
                              }
                           } else  if (event.type == TouchEvent.TOUCH_DRAGGED) {
                            doneSelected = false;
                              if(inBounds(event, 105, 287, 105, 32)) {
                              doneSelected = true;
                              } else if(inBounds(event, 40, 49, 240, 60) && soundSelected) {
                              soundpos += (event.x - startX);
                              Settings.soundvol = soundpos / 200F;
                              Settings.soundvol = Math.max(0f, Settings.soundvol);
                              Settings.soundvol = Math.min(1f, Settings.soundvol);
                              startX = event.x;
                              } else if(inBounds(event, 40, 110, 240, 60) && musicSelected) {
                              musicpos += (event.x - startX);
                              Settings.musicvol = musicpos / 200F;
                              Settings.musicvol = Math.max(0f, Settings.musicvol);
                              Settings.musicvol = Math.min(1f, Settings.musicvol);
                              Assets.musicgame.setVolume(Settings.musicvol);
                              startX = event.x;
                              }
                            }
         

                }
    }
    
       }
       // Fixed-step clock: a 0.05 s frame yields two ticks and carries 0.01 s into the next frame,
       // so particles move at the same speed at any frame rate.
       tickTime += deltaTime;
    
       while(tickTime > tick) {
       tickTime -= tick;
       game_ticks++;
       particles.update();
       }
    
       klen = keyEvents.size();
       for (int i = 0; i < klen; i++) {
            kevent = keyEvents.get(i);
            // The back key ends the whole process rather than going to another screen.
            if (kevent.type == KeyEvent.KEY_DOWN && kevent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
              System.exit(0);
              break;
            }
            kevent.keyCode = 0;
        }

    }
    
    /**
     * Strict test that leaves out the edges: for x = 146 and width 200 only event.x from 147 to
     * 344 counts, and y is tested the same way.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
        if(event.x > x && event.x < x + width - 1 &&
            event.y > y && event.y < y + height - 1) 
            return true;
        else
            return false;
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.clear(0);         
        g.drawPixmap(Assets.loading, 0, 0, 255);
        int len;
        if (!changeSettings)
            {
        
        // Each tick moves the bars 8 pixels, left-moving ones from 320 - 8t and right-moving ones
        // from 8t - 196, so at t = 32 they sit at 64 and 60, next to the settled 62; the source
        // row 58 * (t % 2) alternates between two sprite rows every tick.
        if (game_ticks < 33) {
        g.drawPixmap(Assets.menuleft, 320 - game_ticks * 8, 77, 0, 58 * (game_ticks % 2), 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menuplay, 418 - game_ticks * 8, 74, 255);
        // Every fourth tick a puff spawns behind each bar, drifting 2 pixels per tick opposite to
        // the bar's motion.
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(392 - game_ticks * 8, 107, 2);
        Particles.puffs.add(puff);
        }
        
        g.drawPixmap(Assets.menuright, game_ticks * 8 - 196, 138, 0, 58 * (game_ticks % 2), 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menuhelp, game_ticks * 8 - 179, 135, 255);
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(game_ticks * 8 - 92, 168, -2);
        Particles.puffs.add(puff);
        }
        
       g.drawPixmap(Assets.menuleft, 320 - game_ticks * 8, 199, 0, 58 * (game_ticks % 2), 196, 59, 196, 59, 255);
       g.drawPixmap(Assets.menusettings, 395 - game_ticks * 8, 196, 255);
       if (game_ticks % 4 == 0) {
        Puff puff = new Puff(392 - game_ticks * 8, 229, 2);
        Particles.puffs.add(puff);
        }
        
        g.drawPixmap(Assets.menuright, game_ticks * 8 - 196, 260, 0, 58 * (game_ticks % 2), 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menucreate, game_ticks * 8 - 193, 257, 255);
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(game_ticks * 8 - 92, 290, -2);
        Particles.puffs.add(puff);
        }
    
        } else {
        // Settled layout; puffs get a random drift of 0 to 3 pixels per tick, in the same
        // direction for each bar as during the slide-in.
        g.drawPixmap(Assets.menuleft, 62, 77, 0, 0, 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menuplay, 160, 74, 255);
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(134, 107, random.nextInt(4));
        Particles.puffs.add(puff);
        }
   
        g.drawPixmap(Assets.menuright, 62, 138, 0, 0, 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menuhelp, 79, 135, 255); 
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(166, 168, 0 - random.nextInt(4));
        Particles.puffs.add(puff);
        }
   
        g.drawPixmap(Assets.menuleft, 62, 199, 0, 0, 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menusettings, 137, 196, 255); 
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(134, 229, random.nextInt(4));
        Particles.puffs.add(puff);
        }
   
        g.drawPixmap(Assets.menuright, 62, 260, 0, 0, 196, 59, 196, 59, 255);
        g.drawPixmap(Assets.menucreate, 65, 257, 255); 
        if (game_ticks % 4 == 0) {
        Puff puff = new Puff(166, 290, 0 - random.nextInt(4));
        Particles.puffs.add(puff);
            }

        }
        
        // Puffs are advanced in update and only drawn here; each frame number picks a
        // 20-pixel-wide slice of the puff strip, and alpha fades it.
        len = Particles.puffs.size();
        for(int i = 0; i < len; i++) {
            Puff puff = Particles.puffs.get(i);
            g.drawPixmap(Assets.puffanim, puff.x, puff.y, puff.frame * 20, 0, 20, 20, 20, 20, puff.alpha);
        }
        
        }
        
    // The settings panel replaces the menu bars and puffs while it is open.
    if (changeSettings) {
        g.drawPixmap(Assets.settings, 10, 40, 255);
          // Each bar is filled one pixel column per volume step, so volume 0.5 draws 100 columns
          // starting at x = 62.
          for(int i = 0; i < (int)(Settings.soundvol * 200); i++) {
            g.drawPixmap(Assets.fillbar, i + 62, 76, 255);
          }
          for(int i = 0; i < (int)(Settings.musicvol * 200); i++) {
            g.drawPixmap(Assets.fillbar, i + 62, 135, 255);
          }
          // Knobs sit 40 pixels right of their offsets, matching the 40 that update subtracts from
          // the touch x.
          g.drawPixmap(Assets.soundbutton, soundpos + 40, 59, 255);
          g.drawPixmap(Assets.musicbutton, musicpos + 40, 120, 255);
          if (doneSelected)
                  g.drawPixmap(Assets.done, 105, 287, 255);
          // The skull shows for 30 ticks after a reset; once that has passed, scorereset returns
          // to 0 and the skull stays off until the next reset.
          if ((scorereset > 0) && (game_ticks - scorereset < 30))
                  g.drawPixmap(Assets.redskull, 142, 219, 255);
          else if (game_ticks - scorereset >= 30)
              scorereset = 0;
              
       }
     
}

        /**
         * Zeroes all 256 level scores and sets every box score to 4, then gives box score 0 to
         * slots 0, 1, 49 and 97 and writes the tables to file through LoadGame.
         */
        public void resetScores(){
    
        for (int i =0; i < 256; i++)
        {
            World.levelscores[i] = 0;
            World.boxscores[i] = 4;
        }
    
        // but for the starting levels you get:
       
        World.boxscores[0] = 0;
        World.levelscores[0] = 0;
        
        World.boxscores[1] = 0;
        
        World.boxscores[49] = 0;
        
        World.boxscores[97] = 0;
    
        LoadGame.savescores(game.getFileIO());

    }


    /**
     * Leaving the app stores the volumes and pauses the music.
     */
    @Override
    public void pause() {
        Settings.save(game.getFileIO());
        Assets.musicgame.pause();
    }
    
    /**
     * Zeroing game_ticks replays the slide-in on return and blocks touches again for 66 ticks.
     */
    @Override
    public void resume() {
        Assets.musicgame.setVolume(Settings.musicvol);
        Assets.musicgame.play();
        game_ticks = 0;
    }

    /**
     * The settings flag is cleared too, so the next menu opens on the buttons rather than the
     * sliders.
     */
    @Override
    public void dispose() {
       game_ticks = 0;
       changeSettings = false;
    }


    @Override
    public void onBackPressed() {
    }
}
