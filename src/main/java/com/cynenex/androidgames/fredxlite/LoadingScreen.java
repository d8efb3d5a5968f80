/*
 * Loads the game's images, music and sounds in stages, one stage per frame, while showing a
 * percentage counter, then waits for a tap before moving to the main menu. Each update passes the
 * shared static progress value done to loadAssets, which loads the next batch and advances done to
 * that batch's checkpoint. Once done passes 100, present swaps the counter for a blinking tap
 * prompt, timed by game_ticks. A tap reloads the settings, opens MainMenuScreen, resets done and
 * plays the click sound.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Graphics.PixmapFormat;
import com.cynenex.androidgames.framework.Input;
import com.cynenex.androidgames.framework.Screen;

import java.util.List;

public class LoadingScreen extends Screen {

 /**
  * Length of one blink tick in seconds; game_ticks counts these ticks and is static, so the count
  * carries over between LoadingScreen instances.
  */
 static float tick = 0.1f;
 static int game_ticks = 0;
 
 /**
  * Loading checkpoint from 0 to 101, shared by every instance because it is static; 101 means
  * loading has finished and the tap prompt is showing.
  */
 public static int done = 0;
 /**
  * Makes sure done is cleared exactly once, on this instance's first update.
  */
 public boolean firstTime = true;
 
 /**
  * Unspent frame time, always below one tick after update's loop runs.
  */
 float tickTime = 0;	

 /**
  * Text of the percentage shown by present, rebuilt every frame from done.
  */
 String val = "0";
 
 public LoadingScreen(Game game) {
     super(game);
 }

 public void update(float deltaTime) {
	 
	 // Because done is static, whatever value it holds is cleared here so that loading always
	 // starts from the first stage.
	 if ( firstTime ) {
		 done = 0;
		 
		 firstTime = false;
     }
	 
	 // Only one stage is loaded per frame, so the screen can redraw between stages; the call made
	 // while done is 100 only moves it to 101.
	 if ( done < 101) {
		 // load assets
     
	     loadAssets(done);
	 }
	 
     tickTime += deltaTime;
     // A loop rather than an if, so a long frame catches up on every tick it covered: with
     // tickTime at 0 and deltaTime 0.25, two ticks are counted and 0.05 is carried over.
     while(tickTime > tick) {
         tickTime -= tick;
         game_ticks++;
     }
	 
     List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
     game.getInput().getKeyEvents();

     // Taps are accepted from 100 onward, so a tap can take effect one frame before the prompt
     // appears at 101.
     if ( done >= 100) {
	     int len = touchEvents.size();
	
	     for(int i = 0; i < len; i++) {
	         Input.TouchEvent event = touchEvents.get(i);
	         // touch released
	         if(event.type == Input.TouchEvent.TOUCH_UP) {
	             // Touches at x or y equal to 0 are ignored; any other release leaves the screen
	             // at once.
	             if(event.x > 0 && event.y > 0) {
		        	 // Settings are read again before the menu opens, even though the first
		        	 // loading stage already read them.
		        	 Settings.load(game.getFileIO());
	                 game.setScreen(new MainMenuScreen(game));
	                 // Clearing done here means another LoadingScreen would start from the first
	                 // stage.
	                 done = 0;
	                 // Assets.click exists by now, because it is created in the stage that sets
	                 // done to 100.
	                 Assets.click.play(Settings.soundvol);
	                 return;
	             }
	         }
	     }
     }
 }
 
 /**
  * Picks the first branch whose bound is above percent, loads that batch and sets done to the
  * bound, so the next call picks the next branch: percent 7 skips the below-7 branch, loads the
  * help pages and sets done to 17. The numbers are fixed checkpoints, not measured fractions of
  * the total work.
  */
 public void loadAssets(int percent) {
     Graphics g = game.getGraphics();
     
	 // Settings are loaded first because Settings.musicvol is needed for the music volumes set
	 // with the music tracks below.
	 if ( percent < 1 ) {
	     // load settings
	     Settings.load(game.getFileIO());
    	 // Opaque backgrounds and help pages use RGB565, which has no alpha channel; images drawn
    	 // over other content use ARGB4444 so they keep transparency.
    	 Assets.background1 = g.newPixmap("background1.png", PixmapFormat.RGB565);
	     done = 1;
	 }
	 else if ( percent < 3 ){
		 Assets.background2 = g.newPixmap("background2.png", PixmapFormat.RGB565);
		 Assets.background3 = g.newPixmap("background3.png", PixmapFormat.RGB565);
		 done = 3;
	 }
	 else if ( percent < 5 ) {
		 Assets.background4 = g.newPixmap("background4.png", PixmapFormat.RGB565);
		 done = 5;
	 }
	 else if ( percent < 7 ) {
		 Assets.menuplay = g.newPixmap("menuplay.png", PixmapFormat.ARGB4444);
		 Assets.menusettings = g.newPixmap("menusettings.png", PixmapFormat.ARGB4444);
	     Assets.menuhelp = g.newPixmap("menuhelp.png", PixmapFormat.ARGB4444);
		 Assets.menucreate = g.newPixmap("menucreate.png", PixmapFormat.ARGB4444);
		 Assets.background = g.newPixmap("background.png", PixmapFormat.RGB565);
		 Assets.puffanim = g.newPixmap("puffs.png", PixmapFormat.ARGB4444);
		 Assets.parachutes = g.newPixmap("parachutes.png", PixmapFormat.ARGB4444);
		 done = 7;
	 }
	 else if ( percent < 17 ) {
		 Assets.help1 = g.newPixmap("help_intro.png", PixmapFormat.RGB565);
		 Assets.help2 = g.newPixmap("help_display.png", PixmapFormat.RGB565);
	     Assets.help3 = g.newPixmap("help_controls1.png", PixmapFormat.RGB565);
		 Assets.help4 = g.newPixmap("help_controls2.png", PixmapFormat.RGB565);
		 Assets.help5 = g.newPixmap("help_convey1.png", PixmapFormat.RGB565);
	     Assets.help6 = g.newPixmap("help_convey2.png", PixmapFormat.RGB565);
	     Assets.help7 = g.newPixmap("help_finish.png", PixmapFormat.RGB565);
		 Assets.menuleft = g.newPixmap("menuleft.png", PixmapFormat.ARGB4444);
		 Assets.menuright = g.newPixmap("menuright.png", PixmapFormat.ARGB4444);
		 done = 17;
	 }
	 else if ( percent < 20 ) {
		 Assets.levelpage = g.newPixmap("level_page.png", PixmapFormat.ARGB4444);
		 Assets.worldpage = g.newPixmap("world_page.png", PixmapFormat.ARGB4444);
		 Assets.redskull = g.newPixmap("redskull.png", PixmapFormat.ARGB4444);
	     Assets.lesson1 = g.newPixmap("lesson1.png", PixmapFormat.ARGB4444);
	     Assets.lesson2 = g.newPixmap("lesson2.png", PixmapFormat.ARGB4444);
	     Assets.lesson3 = g.newPixmap("lesson3.png", PixmapFormat.ARGB4444);
		 Assets.tip1 = g.newPixmap("tip1.png", PixmapFormat.ARGB4444);
		 Assets.tip2 = g.newPixmap("tip2.png", PixmapFormat.ARGB4444);
		 Assets.tip3 = g.newPixmap("tip3.png", PixmapFormat.ARGB4444);
		 Assets.tip4 = g.newPixmap("tip4.png", PixmapFormat.ARGB4444);
		 Assets.tip5 = g.newPixmap("tip5.png", PixmapFormat.ARGB4444);
		 Assets.tip6 = g.newPixmap("tip6.png", PixmapFormat.ARGB4444);
		 Assets.tip8 = g.newPixmap("tip8.png", PixmapFormat.ARGB4444);
		 Assets.tip9 = g.newPixmap("tip9.png", PixmapFormat.ARGB4444);
		 Assets.tip11 = g.newPixmap("tip11.png", PixmapFormat.ARGB4444);
		 Assets.tip12 = g.newPixmap("tip12.png", PixmapFormat.ARGB4444);
		 Assets.tip13 = g.newPixmap("tip13.png", PixmapFormat.ARGB4444);


		 done = 20;
	 }
	 else if ( percent < 26 ) {
		 Assets.postagedue = g.newPixmap("postagedue.png", PixmapFormat.ARGB4444);
		 Assets.pageindicator = g.newPixmap("pageindicator.png", PixmapFormat.ARGB4444);
	     Assets.greendot = g.newPixmap("greendot.png", PixmapFormat.ARGB4444);
		 Assets.cloud1 = g.newPixmap("cloud1.png", PixmapFormat.ARGB4444);
	     Assets.cloud2 = g.newPixmap("cloud2.png", PixmapFormat.ARGB4444);
	     Assets.cloud3 = g.newPixmap("cloud3.png", PixmapFormat.ARGB4444);
		 Assets.cloud4 = g.newPixmap("cloud4.png", PixmapFormat.ARGB4444);
		 Assets.dialog = g.newPixmap("dialog.png", PixmapFormat.ARGB4444);
		 Assets.full = g.newPixmap("full.png", PixmapFormat.ARGB4444);
		 done = 26;
	 }
	 else if ( percent < 36 ) {
		 Assets.smallnumbers = g.newPixmap("smallnumbers.png", PixmapFormat.ARGB4444);
		 Assets.makenumbers = g.newPixmap("makenumbers.png", PixmapFormat.ARGB4444);
			
		 Assets.box_explode = g.newPixmap("box_boom.png", PixmapFormat.ARGB4444);
		 Assets.crate_explode = g.newPixmap("crate_boom.png", PixmapFormat.ARGB4444);
		 
		 Assets.boxes = g.newPixmap("boxes.png", PixmapFormat.ARGB4444);
		 Assets.column = g.newPixmap("column.png", PixmapFormat.ARGB4444);
	     done = 36;
	 }
	 else if ( percent < 40 ) {
	     Assets.beltedgeeast = g.newPixmap("conveyor_shadow_east.png", PixmapFormat.ARGB4444);
	     Assets.conveyor_belt_working = g.newPixmap("conveyor_belt_working.png", PixmapFormat.ARGB4444);
	     done = 40;
	 }
	 else if ( percent < 45 ) {
	     Assets.conveyor_belt_dead = g.newPixmap("conveyor_belt_dead.png", PixmapFormat.ARGB4444);
	     Assets.conveyors_on = g.newPixmap("conveyors_on.png", PixmapFormat.ARGB4444);
	     Assets.conveyors_off = g.newPixmap("conveyors_off.png", PixmapFormat.ARGB4444);
	     Assets.hood = g.newPixmap("hood.png", PixmapFormat.ARGB4444);
		 done = 45;
	 }
	 else if ( percent < 50 ) {
		 Assets.ship = g.newPixmap("ship.png", PixmapFormat.ARGB4444);
	     Assets.truck = g.newPixmap("truckicon.png", PixmapFormat.ARGB4444);
		 Assets.caution = g.newPixmap("caution.png", PixmapFormat.ARGB4444);
		 Assets.launch = g.newPixmap("launch.png", PixmapFormat.ARGB4444);
		 Assets.settings = g.newPixmap("settings.png", PixmapFormat.ARGB4444);
		 Assets.fillbar = g.newPixmap("fillbar.png", PixmapFormat.ARGB4444);
		 Assets.soundbutton = g.newPixmap("soundbutton.png", PixmapFormat.ARGB4444);
		 Assets.musicbutton = g.newPixmap("musicbutton.png", PixmapFormat.ARGB4444);
		 Assets.done = g.newPixmap("done.png", PixmapFormat.ARGB4444);
		 done = 50;
	 }
	 else if ( percent < 60 ) {
		 Assets.won = g.newPixmap("delivered.png", PixmapFormat.ARGB4444);
		 Assets.lost = g.newPixmap("failed.png", PixmapFormat.ARGB4444);
		 Assets.newtop = g.newPixmap("newtop.png", PixmapFormat.ARGB4444);
    	 Assets.youscored = g.newPixmap("yourscore.png", PixmapFormat.ARGB4444);
	     Assets.crateawardsmall = g.newPixmap("level_nanas.png", PixmapFormat.ARGB4444);
	     Assets.crateawardbig = g.newPixmap("level_nanas_big.png", PixmapFormat.ARGB4444);
	     Assets.result = g.newPixmap("result2.png", PixmapFormat.ARGB4444);
		 Assets.back = g.newPixmap("back.png", PixmapFormat.ARGB4444);
    	 done = 60;
	 }
	 else if ( percent < 65 ) {
		 Assets.forward = g.newPixmap("forward.png", PixmapFormat.ARGB4444);
		 Assets.scorecrate = g.newPixmap("scorecrate.png", PixmapFormat.ARGB4444);
		 Assets.scoremoves = g.newPixmap("scoremoves.png", PixmapFormat.ARGB4444);
		 Assets.scoretime = g.newPixmap("scoretime.png", PixmapFormat.ARGB4444);
		 done = 65;
	 }
	 else if ( percent < 70 )
	 {
		 Assets.scoreroller = g.newPixmap("scoreroller.png", PixmapFormat.ARGB4444);
		 Assets.scorepackage = g.newPixmap("scorepackage.png", PixmapFormat.ARGB4444);
		 done = 70;
	 }
	 else if ( percent < 75 )
	 {
		 Assets.makebackground1 = g.newPixmap("makebackground1.png", PixmapFormat.RGB565);
		 Assets.makebackground2 = g.newPixmap("makebackground2.png", PixmapFormat.RGB565);

		 Assets.makehelp1 = g.newPixmap("makehelp1.png", PixmapFormat.RGB565);
		 Assets.makehelp2 = g.newPixmap("makehelp2.png", PixmapFormat.RGB565);

		 done = 75;
	 }
	 else if ( percent < 80 )
	 {
		 Assets.plus = g.newPixmap("plus.png", PixmapFormat.ARGB4444);
		 Assets.minus = g.newPixmap("minus.png", PixmapFormat.ARGB4444);
		 Assets.floor_small = g.newPixmap("floor_small.png", PixmapFormat.ARGB4444);
		 Assets.floor_medium = g.newPixmap("floor_medium.png", PixmapFormat.ARGB4444);
		 done = 80;
	 } 
	 else if ( percent < 87 )
	 {
		 Assets.floor_large = g.newPixmap("floor_large.png", PixmapFormat.ARGB4444);
		 Assets.floor_xlarge = g.newPixmap("floor_xlarge.png", PixmapFormat.ARGB4444);
		 Assets.showsmall = g.newPixmap("showsmall.png", PixmapFormat.ARGB4444);
		 Assets.showmedium = g.newPixmap("showmedium.png", PixmapFormat.ARGB4444);
		 Assets.showlarge = g.newPixmap("showlarge.png", PixmapFormat.ARGB4444);
		 Assets.showxlarge = g.newPixmap("showxlarge.png", PixmapFormat.ARGB4444);
		 done = 87;
	 }
	 else if ( percent < 90 )
	 {
	     // Both tracks loop, take their volume from Settings.musicvol and are paused until needed.
	     Assets.musicgame = game.getAudio().newMusic("CheeZeeLab.ogg");
	     Assets.musicgame.setLooping(true);
	     Assets.musicgame.setVolume(Settings.musicvol);
	     Assets.musicgame.pause();
	     Assets.musicship = game.getAudio().newMusic("Lab2.ogg");
	     Assets.musicship.setLooping(true);
	     Assets.musicship.setVolume(Settings.musicvol);
	     Assets.musicship.pause();
	     done = 90;
	 }
	 else if ( percent < 95 )
	 {
	    	// These clips are loaded as sound effects rather than music.
	    	Assets.musicwin = game.getAudio().newSound("win.ogg");
		     Assets.musiclose = game.getAudio().newSound("lose.ogg");
		     Assets.monkeygood = game.getAudio().newSound("chimps.ogg");
		     Assets.monkeybad = game.getAudio().newSound("monkey.ogg");
		     Assets.explode = game.getAudio().newSound("explosion.ogg");		     
		 done = 95;
	 }
	 else if ( percent < 100 )
	 {
	     Assets.drop = game.getAudio().newSound("land.ogg");
	     Assets.click = game.getAudio().newSound("start.ogg");
	     Assets.scoretick = game.getAudio().newSound("scoretick.ogg");
		 Assets.woosh = game.getAudio().newSound("FX15.ogg");
		 Assets.convey = game.getAudio().newSound("convey.ogg");
		 Assets.cheer = game.getAudio().newSound("cheer.ogg");
		 Assets.beep = game.getAudio().newSound("beep.ogg");

	     // Starting the game track here depends on the earlier stage that set done to 90 having
	     // created musicgame.
	     Assets.musicgame.play();
	     done = 100;
	 }
	 else
	 {
		 // Reaching 101 stops further loadAssets calls from update and switches present to the tap
		 // prompt.
		 done = 101;
	 }
	
 	
 }
 
 public void present(float deltaTime) {
     // The background and the big head image are drawn every frame, so the Assets.loading and
     // Assets.bighead images must already be loaded before this screen is shown.
     Graphics g = game.getGraphics();
     g.clear(0x000000);
     g.drawPixmap(Assets.loading, 0, 0,255);
     g.drawPixmap(Assets.bighead, 96, 59,255);
     
     if ( done < 101 ) {
         // At 45, for example, val becomes "45%".
         val = done + "%";
         
         g.drawPixmap(Assets.loadtext, 77, 293,255);
                   
         // Each character is allowed 16 pixels to place the text's right end near x 236: "45%"
         // starts at 236 - 3*16 = 188 and, at 12 + 12 + 20 pixels wide, ends at 232.
         drawBigText(g, val, 236-(val.length()*16), 295,255);
     }
     else {
         // blink the tap prompt
         if (game_ticks % 10 >= 4 )
         {
	     	// The prompt is drawn while game_ticks % 10 is 4 to 9, so it shows for 0.6 seconds and
	     	// hides for 0.4 seconds of each second.
	     	g.drawPixmap(Assets.taptext, 85, 293,255);
         }
     }


 }
 
 /**
  * Draws text from one row of the Assets.bignumbers sheet, 19 pixels high, copying each glyph's
  * cell in turn and moving the pen right by that glyph's width.
  */
 public void drawBigText(Graphics g, String line, int x, int y, int alpha) {
     
     int len = line.length();
     int charx = 0;
     int chary = 0;
     int charw = 0;
     int charh = 0;

     for (int i = 0; i < len; i++) {
         char character = line.charAt(i);

         if (character == ' ') {
            // A space is never drawn; it only moves the pen 12 pixels.
            x += 12;
            continue;
         } else if ( character == '-') {
             charx = 159;
             chary = 0;
             charw = 12;
             charh = 19;
         } else if ( character == '/') {
             charx = 175;
             chary = 0;
             charw = 12;
             charh = 19;
         } else if ( character == '%') {
             // The percent sign is wider than the others, 20 pixels instead of 12.
             charx = 188;
             chary = 0;
             charw = 20;
             charh = 19;
         } else {
             // Every other character is treated as a digit, with cells spaced 16 pixels apart: '7'
             // reads from source x 112.
             charx = (character - '0') * 16;
             chary = 0;
             charw = 12;
             charh = 19;
         }

         g.drawPixmap(Assets.bignumbers, x, y, charx, chary, charw, charh, charw, charh,alpha);
         // The pen moves by the glyph width, not by the 16-pixel cell spacing, so digits sit 12
         // pixels apart on screen.
         x += charw;
     }
 }

 /**
  * Nothing to do here; the loaded assets stay in the static Assets fields.
  */
 public void pause() {

 }

 public void resume() {

 }

 public void dispose() {

 }

public void onBackPressed() {
	
}
   
}
