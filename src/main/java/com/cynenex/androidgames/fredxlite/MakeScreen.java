/*
 * Runs a level editor and tester for a grid puzzle of conveyors, boxes, rollers and columns, with
 * a static state choosing the phase: Settings edits the level's numbers, Adjust places pieces on a
 * grid 16 cells wide, Test plays the level through Move, Ship and Score phases, and two help pages
 * show images. update and present branch on the same state values, one handler and one drawing
 * method per phase. Level data lives in World's static fields, floor and deck occupancy arrays
 * plus piece lists, and is saved and reloaded with SaveGame, so each test starts from the saved
 * level and is discarded by reloading it. The held piece is tracked by obj_type and obj_index.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input;
import com.cynenex.androidgames.framework.Input.KeyEvent;
import com.cynenex.androidgames.framework.Input.TouchEvent;
import com.cynenex.androidgames.framework.Screen;

import java.util.List;
import java.util.Random;

/**
 * Instance fields keep only the held-piece selection, the memory of boxes riding a lifted conveyor
 * and drawing scratch values; everything that makes up the level is read from and written to
 * World's static fields.
 */
public class MakeScreen extends Screen {
/**
 * Static, so the phase outlives the screen object: a new MakeScreen opens in whatever phase was
 * left, unless dispose has reset it to Settings.
 */
static MakeState state=MakeState.Settings;
enum MakeState {
	Settings,
	Adjust,
	Test,
	Help1,
	Help2
}

/**
 * Consulted only while state is Test; every path into Test sets it back to Move, so a value left
 * from an earlier test is not reused.
 */
static TestState teststate=TestState.Move;
enum TestState {
	Move,
	Ship,
	Score
}

/**
 * Top y of the settings row last tapped; drawSettings draws the minus and plus icons at this y,
 * and 0 means no row has been tapped yet, so none are drawn.
 */
int buttonY=0;
/**
 * Scratch value: the box cap while raising the box count in updateSettings, and the list length
 * for each loop in drawObjects.
 */
int limitVal=0;
/**
 * Position of the held piece in World.boxes, World.columns or World.conveyors, whichever obj_type
 * names; it means something only while obj_type is not OBJECT_NONE, and adding or removing list
 * entries can shift it, which is why drawObjects recomputes both from the pieces' selected flags.
 */
int obj_index=0;
int obj_type=World.OBJECT_NONE;
/**
 * conveyorDeck1 to 3 remember the box on the deck over cell1, cell2 and cell3 of a lifted conveyor
 * as its list index plus one, so 0 means no box; index 4 is stored as 5, and readers subtract the
 * one back.
 */
int conveyorDeck1=0; // used as an temp index of the box moved during test
int conveyorDeck2=0;
int conveyorDeck3=0;
/**
 * Alpha for the score screen's fixed images, recomputed at the start of each drawScore call.
 */
int scorefade=0;
String val="0";

/**
 * Set when the toolbox is tapped while a piece is still held; drawAdjust then shows the full
 * warning, and dropObject clears it.
 */
boolean full=false;

World world;
public MakeScreen(Game game) {
	super(game);
	
    world = new World();
}



@Override
public void update(float deltaTime) {
	// Both lists are read once per frame. The ifs below are not chained with else, so a handler
	// that switches state lets the next handler in this order run in the same frame on the same
	// lists, for instance a Settings tap on adjust is followed at once by updateAdjust.
	List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
	List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
    if(state==MakeState.Settings)updateSettings(touchEvents,keyEvents);
    if(state==MakeState.Adjust)updateAdjust(touchEvents,keyEvents,deltaTime);
    if(state==MakeState.Test){
      if(teststate==TestState.Move)updateTestMove(touchEvents,keyEvents,deltaTime);	
      if(teststate==TestState.Ship)updateTestShip(touchEvents,keyEvents,deltaTime);	
      if(teststate==TestState.Score)updateTestScore(touchEvents,keyEvents,deltaTime);	
    }
    if(state==MakeState.Help1||state==MakeState.Help2)updateHelp(touchEvents,keyEvents);
}

/**
 * Most settings buttons act on TOUCH_UP, while the two score rows act on TOUCH_DOWN and
 * TOUCH_DRAGGED; in each value row x 130 to 170 is minus and 280 to 320 is plus. Any return ends
 * this frame's handling, skipping the remaining touches and all key events.
 */
private void updateSettings(List<TouchEvent> touchEvents,
		List<Input.KeyEvent> keyEvents) {

		int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent event = touchEvents.get(i);
		if (event.type == TouchEvent.TOUCH_UP) {
			// The menu button checks only y above 440, with no lower bound, and leaves the editor
			// without saving.
			if(event.x>17 && event.x<53 && event.y>440 ){ // menu
				game.setScreen(new MainMenuScreen(game));
				Assets.click.play(Settings.soundvol);
				return;
			}
			// Bottom button bar. Undo clears the map and reloads the last SaveGame, so edits since
			// the last save, adjust or test are lost.
			if(event.y>400 && event.y<440){
				if(event.x>17 && event.x<53 ){ // undo
				    world.clearMap();
				    SaveGame.load(game.getFileIO());
				    Assets.click.play(Settings.soundvol);	
					return;
				}
				if(event.x>61 && event.x<94 ){ // settings
					Assets.click.play(Settings.soundvol);					
					return;
				}
				// Adjust and test both save first; test then clears the map and reloads that save,
				// so play begins from exactly what is stored and can later be reset by another
				// load.
				if(event.x>98 && event.x<134 ){ // adjust
					SaveGame.save(game.getFileIO());
					state=MakeState.Adjust;
					Assets.click.play(Settings.soundvol);	
					return;
				}
				if(event.x>136 && event.x<172 ){ // test
					SaveGame.save(game.getFileIO());
					state=MakeState.Test;
					teststate=TestState.Move;
					world.clearMap();
				    SaveGame.load(game.getFileIO());
					Assets.click.play(Settings.soundvol);	
					return;
				}
				if(event.x>186 && event.x<222 ){ // save
					SaveGame.save(game.getFileIO());
					Assets.click.play(Settings.soundvol);	
					return;
				}
			    // Randomizing replaces the level in memory but does not save it.
			    if(event.x>240 && event.x<265 ){ //randomize
			    	randomizeMakelevel();
				    Assets.click.play(Settings.soundvol);
				    return;
				}	
				if(event.x>280 && event.x<306 ){ //help
					state=MakeState.Help1;
					Assets.click.play(Settings.soundvol);
					return;
				}	
			}

			// Map size row: a tap anywhere from x 130 to 320 marks the row for the plus and minus
			// icons and then returns, whether or not it hit a button. A resize calls clearMap
			// before gameMap changes, and initMap then loads the floor layout for the new size.
			if(event.y>16 && event.y<40){
				if(event.x>130 && event.x<320 ){ // map size
				  buttonY=16;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller map size
					world.clearMap();
					// Math.max and Math.min keep gameMap between map_Small and map_Xlarge;
					// pressing minus at the smallest size still clears and reloads the map at the
					// same size.
					World.gameMap=Math.max(World.gameMap-1, World.map_Small);
					initMap();
				    return;
				}
				if(event.x>280 && event.x<320 ){ // larger map size
					world.clearMap();
					World.gameMap=Math.min(World.gameMap+1, World.map_Xlarge);
					initMap();
				}
				return;
			}
			
			// Counts are clamped after each step, crates to 0 through 24, so plus at 24 leaves 24
			// and minus at 0 leaves 0.
			if(event.y>56 && event.y<80){
				if(event.x>130 && event.x<320 ){ // number of crates
				  buttonY=56;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller number of crates
					World.gameCrates--;
					if(World.gameCrates<0)World.gameCrates=0;
				}else if(event.x>280 && event.x<320 ){ //larger number of crates
					World.gameCrates++;
					if(World.gameCrates>24)World.gameCrates=24;
				}
			}

			if(event.y>86 && event.y<110){
				if(event.x>130 && event.x<320 ){ // number of boxes
				  buttonY=86;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller number of boxes
					World.gameBoxes--;
					if(World.gameBoxes<0)World.gameBoxes=0;
				}else if(event.x>280 && event.x<320 ){ //larger number of boxes
					// The box cap depends on map size: with gameMap g it is 8 + 4g, so g = 2 gives
					// 16. It is applied only when raising, so shrinking the map later leaves a
					// larger count in place.
					World.gameBoxes++;
					limitVal=8+(World.gameMap*4);
					if(World.gameBoxes>limitVal)World.gameBoxes=limitVal;
				}
			}

			if(event.y>116 && event.y<140){
				if(event.x>130 && event.x<320 ){ // number of rollers
				  buttonY=116;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller number of rollers
					World.gameRollers--;
					if(World.gameRollers<0)World.gameRollers=0;
				}else if(event.x>280 && event.x<320 ){ //larger number of rollers
					World.gameRollers++;
					if(World.gameRollers>24)World.gameRollers=24;
				}
			}
 
			// Moves stay between 0 and 99.
			if(event.y>146 && event.y<170){
				if(event.x>130 && event.x<320 ){ // number of moves
				  buttonY=146;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller number of moves
					World.gameMoves--;
					if(World.gameMoves<0)World.gameMoves=0;
				}else if(event.x>280 && event.x<320 ){ //larger number of moves
					World.gameMoves++;
					World.gameMoves=Math.min(World.gameMoves,99);
				}
			}
			
			// Time moves in steps of 5 between 0 and 240, so 240 plus 5 stays 240 and 3 minus 5
			// becomes 0.
			if(event.y>176 && event.y<200){
				if(event.x>130 && event.x<320 ){ // amount of time
				  buttonY=176;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller amount of time
					World.gameTime-=5;
					if(World.gameTime<0)World.gameTime=0;
				}else if(event.x>280 && event.x<320 ){ //larger amount of time
					World.gameTime+=5;
					World.gameTime=Math.min(World.gameTime, 240);
				}
			}
			if(event.y>206 && event.y<230){
				if(event.x>130 && event.x<320 ){ // number of boxes to deliver
				  buttonY=206;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //smaller number of boxes to deliver
					World.gameTarget--;
					if(World.gameTarget<0)World.gameTarget=0;
				}else if(event.x>280 && event.x<320 ){ //larger number of boxes to deliver
					// Raising the delivery target also lifts gameBoxes to at least the target,
					// e.g. target 9 with 7 boxes makes boxes 9; this lift does not apply the
					// per-map box cap.
					World.gameTarget++;
					World.gameTarget=Math.min(World.gameTarget, 24);
					World.gameBoxes=Math.max(World.gameTarget, World.gameBoxes);
				}
			}

		}
		// Score thresholds step on every down or drag event while the finger is on a button, so
		// holding plus keeps adding 100 per event. Only the lower bound of 0 is enforced.
		if(event.type == TouchEvent.TOUCH_DOWN
		|| event.type == TouchEvent.TOUCH_DRAGGED ){
			if(event.y>268 && event.y<292){
				if(event.x>130 && event.x<320 ){ // first score
				  buttonY=268;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //lower first score
					World.gameScore1-=100;
					if(World.gameScore1 < 0)World.gameScore1=0;
				}else if(event.x>280 && event.x<320 ){ //higher first score
					World.gameScore1+=100;
				}
				// Rounds down to a multiple of 100 after the step: a value of 1250 from a random
				// level becomes 1350 after plus and then 1300. A tap between the buttons only
				// rounds.
				World.gameScore1-=World.gameScore1%100;
				return;
			}
			if(event.y>298 && event.y<322){
				if(event.x>130 && event.x<320 ){ // second score
				  buttonY=298;
				  Assets.click.play(Settings.soundvol);	
				}
				if(event.x>130 && event.x<170 ){ //lower second score
					World.gameScore2-=100;
					if(World.gameScore2 < 0)World.gameScore2=0;
				}else if(event.x>280 && event.x<320 ){ //higher second score
					World.gameScore2+=100;
				}
				World.gameScore2-=World.gameScore2%100;
				return;
			}

		}

	}
			// Back on the settings page goes straight to the main menu without saving; every other
			// key event has its keyCode zeroed.
			int klen=keyEvents.size();
			for(int i = 0; i < klen; i++) {
				KeyEvent event = keyEvents.get(i);
				if(event.type == KeyEvent.KEY_DOWN) {
			          if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			            game.setScreen(new MainMenuScreen(game));
			            return;
			          }}
				event.keyCode=0; //dump the rest
			}
}

/**
 * A tap on the map drops the held piece or picks one up, a tap on the toolbox creates a new piece
 * at cell 137 and holds it, and the bottom strip moves, turns or deletes the held piece. The menu,
 * undo, settings, test and save buttons drop a held piece first, so its floor and deck marks are
 * written before the level is saved or reloaded.
 */
private void updateAdjust(List<TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent event = touchEvents.get(i);
		if (event.type == TouchEvent.TOUCH_UP) {
			// The piece is dropped but not saved before leaving for the menu.
			if(event.x>17 && event.x<53 && event.y>440 && event.y<476 ){ //menu
				dropObject(obj_type);
				game.setScreen(new MainMenuScreen(game));
				Assets.click.play(Settings.soundvol);
				return;
			}
			// This bar uses y 400 to 436, slightly narrower than the 400 to 440 band on the
			// settings page.
			if(event.y>400 && event.y<436){
				if(event.x>17 && event.x<53 ){ // undo
					dropObject(obj_type);
				    world.clearMap();
				    SaveGame.load(game.getFileIO());
				    Assets.click.play(Settings.soundvol);	
					return;
				}
				if(event.x>61 && event.x<94 ){ //settings
					if(obj_type!=World.OBJECT_NONE)dropObject(obj_type);
					SaveGame.save(game.getFileIO());
					state=MakeState.Settings;
					Assets.click.play(Settings.soundvol);
					return;
				}
				if(event.x>98 && event.x<134 ){ // adjust
					Assets.click.play(Settings.soundvol);	
					return;
				}
				// Entering the test from here also zeroes boxscores[0] and levelscores[0], so the
				// award and best score on the score screen start over for each entry from Adjust.
				if(event.x>136 && event.x<172 ){ // test
					if(obj_type!=World.OBJECT_NONE)dropObject(obj_type);
					SaveGame.save(game.getFileIO());
					state=MakeState.Test;
					teststate=TestState.Move;
					world.clearMap();
				    SaveGame.load(game.getFileIO());
				    World.boxscores[0]=0;
				    World.levelscores[0]=0;
					Assets.click.play(Settings.soundvol);	
					return;
				}
				if(event.x>186 && event.x<222 ){ // save
					if(obj_type!=World.OBJECT_NONE)dropObject(obj_type);
					SaveGame.save(game.getFileIO());
					Assets.click.play(Settings.soundvol);	
					return;
				}
				if(event.x>240 && event.x<265 ){ //randomize
					randomizeMakelevel();
				    Assets.click.play(Settings.soundvol);
				    return;
				}	
				if(event.x>280 && event.x<306 ){ //help
					state=MakeState.Help2;
					Assets.click.play(Settings.soundvol);
					return;
				}
			}	

		    // Toolbox buttons need a held piece; with none, the tap ends handling for this frame.
		    if(event.y>440){ // buttons to toolbox
				if(obj_type==World.OBJECT_NONE) return;
				// For a conveyor this button rotates it clockwise; for a roller it flips east and
				// north. Packages, crates and columns ignore it.
				if(event.x>=66 && event.x<=102 ){ 
					if(obj_type==World.OBJECT_COLUMN)return;
				    if(obj_type==World.OBJECT_CONVEYOR){	
					  World.conveyors.get(obj_index).move(World.CLKWISE);
					  return;
					}
					Box box=World.boxes.get(obj_index);
					if(box.type==Box.CRATE||box.type==Box.PACKAGE)return;
					else if(box.type==Box.ROLLER_EAST){
						box.type=Box.ROLLER_NORTH ;
						return;
					}
					else if(box.type==Box.ROLLER_NORTH){
						box.type=Box.ROLLER_EAST;
						return;
					}
				}
				// The four arrow buttons move the held piece one step with its own move method;
				// every box type falls through to World.boxes after the column and conveyor
				// checks.
				if(event.x>=108 && event.x<=144 ){
					if(obj_type==World.OBJECT_COLUMN){
						World.columns.get(obj_index).move(World.UP);
						return;
					}
				    if(obj_type==World.OBJECT_CONVEYOR){	
					  World.conveyors.get(obj_index).move(World.UP);
					  return;
					}
					World.boxes.get(obj_index).move(World.UP);
					return;
				}
				if(event.x>=150 && event.x<=186 ){
					if(obj_type==World.OBJECT_COLUMN){
						World.columns.get(obj_index).move(World.RIGHT);
						return;
					}
					if(obj_type==World.OBJECT_CONVEYOR){	
						World.conveyors.get(obj_index).move(World.RIGHT);
						return;
					}
					World.boxes.get(obj_index).move(World.RIGHT);
				return;
				}
				if(event.x>=192 && event.x<=228 ){
					if(obj_type==World.OBJECT_COLUMN){
						World.columns.get(obj_index).move(World.DOWN);
						return;
					}
					if(obj_type==World.OBJECT_CONVEYOR){	
						World.conveyors.get(obj_index).move(World.DOWN);
						return;
					}
					World.boxes.get(obj_index).move(World.DOWN);
				return;
				}
				if(event.x>=234 && event.x<=270 ){
					if(obj_type==World.OBJECT_COLUMN){
						World.columns.get(obj_index).move(World.LEFT);
						return;
					}
					if(obj_type==World.OBJECT_CONVEYOR){	
						World.conveyors.get(obj_index).move(World.LEFT);
						return;
					}
					World.boxes.get(obj_index).move(World.LEFT);
				return;
				}
				// Trash removes the held piece from its list and lowers the matching counter, then
				// clears the selection without dropping; a held piece has no floor or deck marks,
				// so no cells need clearing. There is no return, so the same event is still tested
				// against the toolbox and map areas below.
				if(event.x>=280 && event.x<=305 ){// trash
					if(obj_type==World.OBJECT_BOX){
						Box box=World.boxes.get(obj_index);
						World.boxes.remove(box);
						World.gameOldBoxes--; //not counted as new boxes
						
					}
					if(obj_type==World.OBJECT_COLUMN){
						Column column=World.columns.get(obj_index);
						World.columns.remove(column);
						World.gameColumns--;
					}
					if(obj_type==World.OBJECT_CONVEYOR){
						Conveyor conveyor=World.conveyors.get(obj_index);
						World.conveyors.remove(conveyor);
						World.gameConveyors--;
					}
					obj_type=World.OBJECT_NONE; //don't drop anything
					obj_index=0;
				}
			    } // end of toolbox controls
			
			// A tap here while a piece is held only raises full. New pieces are selected at once
			// and get no floor or deck marks until dropObject finds them a free cell. Boxes and
			// rollers add to gameOldBoxes, columns to gameColumns and conveyors to gameConveyors,
			// matching the trash button's decrements.
			if(event.x>=48 && event.x<=271 && event.y>=20 && event.y<=74 ){ // go through toolbox
			 if(obj_type!=World.OBJECT_NONE){
				 full=true;
				 return; //tool has an object so do nothing
			 }
			 if(event.x>=48 && event.x<=88 && event.y>=20 && event.y<=44 ){ //package
				 Box box = new Box(0,0,137,Box.PACKAGE,1,Box.STATUS_MOVABLE,0,0);
				 World.boxes.add(box);
				 box.selected=1;
				 obj_type=World.OBJECT_BOX;
				 obj_index=World.boxes.size()-1;
				 World.gameOldBoxes++;
			 }
			 if(event.x>=94 && event.x<=134 && event.y>=20 && event.y<=44 ){ //crate
				 Box box = new Box(0,0,137,Box.CRATE,1,Box.STATUS_MOVABLE,0,0);
				 World.boxes.add(box);
				 box.selected=1;
				 obj_type=World.OBJECT_BOX;
				 obj_index=World.boxes.size()-1;
				 World.gameOldBoxes++;
			 }
			 if(event.x>=140 && event.x<=180 && event.y>=20 && event.y<=44 ){ //column
				 Column column = new Column(137);
				 World.columns.add(column);
				 column.selected=1;
				 obj_type=World.OBJECT_COLUMN;
				 obj_index=World.columns.size()-1;
				 World.gameColumns++;
			 }
			 if(event.x>=186 && event.x<=226 && event.y>=20 && event.y<=44 ){ //rollereast
				 Box box = new Box(0,0,137,Box.ROLLER_EAST,1,Box.STATUS_FIXED,0,0);
				 World.boxes.add(box);
				 box.selected=1;
				 obj_type=World.OBJECT_BOX;
				 obj_index=World.boxes.size()-1;
				 World.gameOldBoxes++;
			 }
			 if(event.x>=232 && event.x<=272 && event.y>=20 && event.y<=44 ){ //rollernorth
				 Box box = new Box(0,0,137,Box.ROLLER_NORTH,1,Box.STATUS_FIXED,0,0);
				 World.boxes.add(box);
				 box.selected=1;
				 obj_type=World.OBJECT_BOX;
				 obj_index=World.boxes.size()-1;
				 World.gameOldBoxes++;
			 }
			 // The two conveyor buttons differ only in the energized flag; both start facing
			 // World.RIGHT.
			 if(event.x>=48 && event.x<=130 && event.y>=50 && event.y<=74 ){ //conveyor energized
				 Conveyor conveyor=new Conveyor(137,World.RIGHT,1); // east energized
				 World.conveyors.add(conveyor);
				 conveyor.selected=1;
				 obj_type=World.OBJECT_CONVEYOR;
				 obj_index=World.conveyors.size()-1;
				 World.gameConveyors++;
			 }
			 if(event.x>=188 && event.x<=270 && event.y>=50 && event.y<=74 ){ //conveyor unenergized
				 Conveyor conveyor=new Conveyor(137,World.RIGHT,0); // east not energized
				 World.conveyors.add(conveyor);
				 conveyor.selected=1;
				 obj_type=World.OBJECT_CONVEYOR;
				 obj_index=World.conveyors.size()-1;
				 World.gameConveyors++;
			 }
			}

			// While a piece is held, any grid tap drops it at the piece's current cell, the one
			// reached with the arrow buttons, not at the tapped cell.
			if(event.y>=(0+World.yAdj) && event.y<=(319+World.yAdj) ){ // go through the map
				 if(obj_type==World.OBJECT_BOX){ //box
					 dropObject(World.OBJECT_BOX);
					 return;
				 }
				 if(obj_type==World.OBJECT_COLUMN){//column
					 dropObject(World.OBJECT_COLUMN);
					 return;
				 }
				 if(obj_type==World.OBJECT_CONVEYOR){//conveyor
					 dropObject(World.OBJECT_CONVEYOR);
					 return;
				 }
			    // With nothing held the tap picks a piece: cells are 20 pixels square in 16
			    // columns, so x 65 and y yAdj + 45 give column 3, row 2 and cell 35. The deck
			    // layer is checked before the floor, so a box sitting on a conveyor is taken
			    // before the conveyor under it.
			    int touchCellx = (event.x / 20); 
			    int touchCelly = (event.y-World.yAdj) / 20;
			    int touchCell = touchCelly * 16 + touchCellx;
			    if(World.deck[touchCell]>0){
			      // Picking up only clears the occupancy mark and sets selected; obj_type and
			      // obj_index are filled in by the next drawObjects call, so toolbox buttons act
			      // on the piece only after a frame has been drawn.
			      if(World.deck[touchCell]==World.OCCUPY_BOX){ //box on deck
			    	  for(int obji=0;obji<World.boxes.size();obji++){
					    	Box box=World.boxes.get(obji);
					    	if(box.floor==1&&box.cell==touchCell){
					    		World.deck[touchCell]=World.OCCUPY_EMPTY;
					    		box.selected=1;
							    return;
					    	}
			    	  }
			      }
			      // A column fills both layers, so both marks are cleared when it is lifted.
			      if(World.deck[touchCell]==World.OCCUPY_COLUMN){
			    	  for(int obji=0;obji<World.columns.size();obji++){
					    	Column column=World.columns.get(obji);
					    	if(column.cell==touchCell){
					    		World.deck[touchCell]=World.OCCUPY_EMPTY;
					    		World.floor[touchCell]=World.OCCUPY_EMPTY;
					    		column.selected=1;
							    return;
					    	}
			    	  }		    	  
			      }
			      
			      
			    }
				 // Floor values 1 through 6 are treated as pieces that can be lifted; other values
				 // are left alone.
				 if(World.floor[touchCell]>0&&World.floor[touchCell]<7){
				      if(World.floor[touchCell]==World.OCCUPY_BOX||World.floor[touchCell]==World.OCCUPY_ROLLER_EAST||World.floor[touchCell]==World.OCCUPY_ROLLER_NORTH){
				    	  for(int obji=0;obji<World.boxes.size();obji++){
						    	Box box=World.boxes.get(obji);
						    	if(box.floor==0&&box.cell==touchCell){
						    		World.floor[touchCell]=World.OCCUPY_EMPTY;
						    		box.selected=1;
								    return;
						    	}
				    	  }
				      }
				      // Lifting a conveyor here leaves its riders behind: each box on the deck
				      // over one of its three cells moves down to the floor layer in the same
				      // cell, so the floor mark just cleared becomes OCCUPY_BOX again.
				      if(World.floor[touchCell]==World.OCCUPY_CONVEYOR||World.floor[touchCell]==World.OCCUPY_DEAD_CONVEYOR){
				          for(int obji=0;obji<World.conveyors.size();obji++){
						    	Conveyor conveyor=World.conveyors.get(obji);
						    	if(conveyor.cell1==touchCell||conveyor.cell2==touchCell||conveyor.cell3==touchCell){
						    		World.floor[conveyor.cell1]=World.OCCUPY_EMPTY;
						    		World.floor[conveyor.cell2]=World.OCCUPY_EMPTY;
						    		World.floor[conveyor.cell3]=World.OCCUPY_EMPTY;
						    		//deal with boxes in conveyor...
						    		int objii=0;
						    		while(objii<World.boxes.size()){
								    	Box box=World.boxes.get(objii);
								    	if(box.floor==1&&box.cell==conveyor.cell1){
								    		World.floor[conveyor.cell1]=World.OCCUPY_BOX;World.deck[conveyor.cell1]=World.OCCUPY_EMPTY;box.floor=0;}
								    	if(box.floor==1&&box.cell==conveyor.cell2){
								    		World.floor[conveyor.cell2]=World.OCCUPY_BOX;World.deck[conveyor.cell2]=World.OCCUPY_EMPTY;box.floor=0;}
								    	if(box.floor==1&&box.cell==conveyor.cell3){
								    		World.floor[conveyor.cell3]=World.OCCUPY_BOX;World.deck[conveyor.cell3]=World.OCCUPY_EMPTY;box.floor=0;}
						    		objii++;
						    		}
						    		//deal with boxes in conveyor done
						    		conveyor.selected=1;
								    return;
						    	}
				    	  }}
				      }
			} // end of go through map
				
		//end of touch up
		}
		} // end for touch loop
			
		// Reached only when no touch handler returned early this frame; the key loop below has the
		// same condition.
		world.updateMove(deltaTime);
		// key input
		int klen=keyEvents.size();
		for(int i = 0; i < klen; i++) {
			KeyEvent event = keyEvents.get(i);
			if(event.type == KeyEvent.KEY_DOWN) {
		          if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
		            game.setScreen(new MainMenuScreen(game));
		            return;
		          }}
			event.keyCode=0; //dump the rest
		}
		
}

//----------------------------------------------
//TEST MODE MOVE START
//----------------------------------------------
private void updateTestMove(List<TouchEvent> touchEvents,
		List<KeyEvent> keyEvents, float deltaTime) {
		// In the Move phase the player shifts or turns energized conveyors, each move costing one
		// of gameMoves, then presses ship. A move is allowed only by the Moveable flags that
		// drawMoveControls set during the previous present call, so the lit buttons and the
		// accepted taps agree.
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			
			if (event.type == TouchEvent.TOUCH_UP) {
				// Adjust and test both discard the run by clearing and reloading the saved level;
				// test simply starts the Move phase again.
				if(event.x>240 && event.x<280 && event.y>400 && event.y<440 ){ // adjust
					world.clearMap();
				    SaveGame.load(game.getFileIO());
					state=MakeState.Adjust;
					teststate=TestState.Move;
					obj_index = 0;
				    obj_type = World.OBJECT_NONE;
					Assets.click.play(Settings.soundvol);	
					return;	
				}
				if(event.x>280 && event.y>400 && event.y<440 ){ // test
					world.clearMap();
					SaveGame.load(game.getFileIO());
					state=MakeState.Test;
					teststate=TestState.Move;
					obj_index = 0;
				    obj_type = World.OBJECT_NONE;
					Assets.click.play(Settings.soundvol);	
					return;	
				}
				// While a conveyor is held, any grid tap sets it down as energized in its current
				// cells and puts each remembered rider on the deck over the matching cell, e.g.
				// conveyorDeck2 = 5 puts World.boxes index 4 over cell2.
				if(event.y>=(0+World.yAdj) && event.y<=(319+World.yAdj) ){// touched deck
					//if conveyor is selected... drop it first
					if(obj_type == World.OBJECT_CONVEYOR){	
					  Conveyor conveyor=World.conveyors.get(obj_index);
					  conveyor.selected=0;
					  obj_type = World.OBJECT_NONE;
					  obj_index = 0;
				      World.floor[conveyor.cell1]=World.OCCUPY_CONVEYOR;
				      World.floor[conveyor.cell2]=World.OCCUPY_CONVEYOR;
				      World.floor[conveyor.cell3]=World.OCCUPY_CONVEYOR;
				      // and drop possible boxes beneath conveyor
				      if(conveyorDeck1!=0){ 
				    	  Box box=World.boxes.get(conveyorDeck1-1);
				    	  box.cell=conveyor.cell1;
				    	  box.floor=1;
				    	  World.deck[conveyor.cell1]=World.OCCUPY_BOX;
				    	  conveyorDeck1=0;
				      }
				      if(conveyorDeck2!=0){ 
				    	  Box box=World.boxes.get(conveyorDeck2-1);
				    	  box.cell=conveyor.cell2;
				    	  box.floor=1;
				    	  World.deck[conveyor.cell2]=World.OCCUPY_BOX;
				    	  conveyorDeck2=0;
				      }
				      if(conveyorDeck3!=0){ 
				    	  Box box=World.boxes.get(conveyorDeck3-1);
				    	  box.cell=conveyor.cell3;
				    	  box.floor=1;
				    	  World.deck[conveyor.cell3]=World.OCCUPY_BOX;
				    	  conveyorDeck3=0;
				      }
				      return;
					}
					// select the energized conveyor under the touch
					int touchCellx = (event.x / 20); 
				    int touchCelly = (event.y-World.yAdj) / 20;
				    int touchCell = touchCelly * 16 + touchCellx;
				    if(World.floor[touchCell]==World.OCCUPY_CONVEYOR){
					  for(int obji=0;obji<World.conveyors.size();obji++){
					    	Conveyor conveyor=World.conveyors.get(obji);
					        if(conveyor.energized==1){
								 if(conveyor.cell1==touchCell||conveyor.cell2==touchCell||conveyor.cell3==touchCell){
									// lift the conveyor off the floor
						    		World.floor[conveyor.cell1]=World.OCCUPY_EMPTY;
						    		World.floor[conveyor.cell2]=World.OCCUPY_EMPTY;
						    		World.floor[conveyor.cell3]=World.OCCUPY_EMPTY;
						    		//deal with boxes in conveyor...
						    		int objii=0;
						    		while(objii<World.boxes.size()){
								    	Box box=World.boxes.get(objii);
								    	if(box.floor==1&&box.cell==conveyor.cell1){
								    		World.deck[conveyor.cell1]=World.OCCUPY_EMPTY;
								    		conveyorDeck1=objii+1;
								    		}
								    	if(box.floor==1&&box.cell==conveyor.cell2){
								    		World.deck[conveyor.cell2]=World.OCCUPY_EMPTY;
								    		conveyorDeck2=objii+1;
								    		}
								    	if(box.floor==1&&box.cell==conveyor.cell3){
								    		World.deck[conveyor.cell3]=World.OCCUPY_EMPTY;
								    		conveyorDeck3=objii+1;
								    		}
						    		objii++;
						    		}
						    		//deal with movable boxes in conveyor done
						    		conveyor.selected=1;
								    return;
						    	}
					        }
					      }
				    }
				} // end of go through deck
				 // Ship ends the Move phase: the held conveyor is dropped, LoadGame.saveMoves is
				 // called and the run counters are reset. launchcounter starts at 40, the value
				 // the launch buttons require, so the first item can go out at once.
				 if(event.y>440){ // controls with conveyor
					 if(event.x<40){ //ship
						teststate=TestState.Ship;
						dropObject(obj_type);
						LoadGame.saveMoves();
						World.delivered=0;
						World.launchcounter = 40;
				        World.game_ticks = 0;
				        World.CONVEYOR_SPEED = 4;
				        return;
					}
					// Move buttons need a held conveyor and at least one move left; a button whose
					// Moveable flag is false still consumes the tap but costs no move.
					if (obj_type!=World.OBJECT_CONVEYOR || World.gameMoves==0) return;
					 Conveyor conveyor=World.conveyors.get(obj_index);
					 if(event.x>=80 && event.x<120 ){ // rotate counterclockwise
					  if(World.MoveableCounterClockwise){ 
						  conveyor.move(World.CCLKWISE); // enforce counterclockwise move
					      moveBoxes(conveyor);
					      World.gameMoves--;
					  }
					  return;
					 }
					 if(event.x>=120 && event.x<160 ){ //move left
					  if(World.MoveableLeft){ 
					      conveyor.move(World.LEFT); // enforce left move
					      moveBoxes(conveyor);
					      World.gameMoves--;
					  }
					  return;
					 }
					 if(event.x>=160 && event.x<200 ){ //move up
						  if(World.MoveableUp){ 
						      conveyor.move(World.UP); // enforce up move
						      moveBoxes(conveyor);
						      World.gameMoves--;
						  }
						  return;
					 }
					 if(event.x>=200 && event.x<240 ){ //move right
						  if(World.MoveableRight){ 
						      conveyor.move(World.RIGHT); // enforce right move
						      moveBoxes(conveyor);
						      World.gameMoves--;
						  }
						  return;
					 }
					 if(event.x>=240 && event.x<280 ){ //move down
						  if(World.MoveableDown){ 
						      conveyor.move(World.DOWN); // enforce move down
						      moveBoxes(conveyor);
						      World.gameMoves--;
						  }
						  return;
					 }
					 if(event.x>=280 && event.x<320 ){ //rotate clockwise
						  if(World.MoveableClockwise){ 
						      conveyor.move(World.CLKWISE); // enforce move clockwise
						      moveBoxes(conveyor);
						      World.gameMoves--;
						  }
						  return;
					 }
				 }// end of control panel
			}
		} // end of touch loop

		world.updateMove(deltaTime);
		
		// key input
		int klen=keyEvents.size();
		for(int i = 0; i < klen; i++) {
			KeyEvent event = keyEvents.get(i);
			if(event.type == KeyEvent.KEY_DOWN) {
		          // Back during a test discards it by reloading the saved level and returns to
		          // Adjust with nothing held.
		          if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
		            world.clearMap();
				    SaveGame.load(game.getFileIO());
		            state=MakeState.Adjust;
					teststate=TestState.Move;
					obj_index=0;
		            obj_type=World.OBJECT_NONE;
		            return;
		          }}
			event.keyCode=0; //dump the rest
		}
		
	
		
}

//----------------------------------------------
//TEST MODE SHIP START
//----------------------------------------------
private void updateTestShip(List<TouchEvent> touchEvents,
		List<KeyEvent> keyEvents, float deltaTime) {
		// In the Ship phase taps launch items from the entrance and the truck ends the level;
		// world.update then advances the run, and once gameOver is set the phase switches to
		// Score.
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_UP) {
				if(event.x>240 && event.x<280 && event.y>400 && event.y<440 ){ // adjust
					world.clearMap();
				    SaveGame.load(game.getFileIO());
					state=MakeState.Adjust;
					teststate=TestState.Move;
					obj_index = 0;
				    obj_type = World.OBJECT_NONE;
					Assets.click.play(Settings.soundvol);	
					return;	
				}
				// Test here clears the map and calls LoadGame.loadMoves instead of SaveGame.load
				// before going back to the Move phase.
				if(event.x>280 && event.y>400 && event.y<440 ){ // test
					world.clearMap();
					LoadGame.loadMoves();
					state=MakeState.Test;
					teststate=TestState.Move;
					obj_index = 0;
				    obj_type = World.OBJECT_NONE;
					Assets.click.play(Settings.soundvol);	
					return;	
				}
			 if(event.y>440){ //controls
		      // The truck ends the run only once delivered reaches gameTarget; before that the tap
		      // is ignored.
		      if(event.x>260 && event.x<300 ){ //truck
		    	  if(World.delivered>=World.gameTarget){ World.gameOver=true;}
		    	  return; 
		      }
		      // Each launch needs stock left and a launchcounter of at least 40, and sets the
		      // counter back to 0, below what the next launch needs. Every item starts at the
		      // launch cell heading World.RIGHT; packages pass 0 as the last constructor argument
		      // where crates and rollers pass CONVEYOR_SPEED.
		      if(event.x>=80 && event.x<120 ){ //package  
		    	  if(World.gameBoxes==0 || World.launchcounter<40){
		    		  return;
		    	  }
		    	  Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.PACKAGE,1,Box.STATUS_MOVABLE,World.RIGHT,0);
			      World.boxes.add(box);
			      World.gameBoxes--;
			      World.launchcounter = 0; // delay the launch
			      return;
		      }
		      if(event.x>=120 && event.x<160 ){ //crate
		    	  if(World.gameCrates==0 || World.launchcounter<40){
		    		  return;
		    	  }
		    	  Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.CRATE,1,Box.STATUS_MOVABLE,World.RIGHT,World.CONVEYOR_SPEED);
			      World.boxes.add(box);
			      World.gameCrates--;
			      World.launchcounter = 0; // delay the launch
			      return;
		      }
		      if(event.x>=160 && event.x<200 ){ //rollereast  
		    	  if(World.gameRollers==0  || World.launchcounter<40){
		    		  return;
		    	  }
		    	  Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.ROLLER_EAST,1,Box.STATUS_MOVABLE,World.RIGHT,World.CONVEYOR_SPEED);
			      World.boxes.add(box);
			      World.gameRollers--;
			      World.launchcounter = 0; // delay the launch
			      return;
		      }
		      // Both roller directions draw from the single gameRollers count.
		      if(event.x>=200 && event.x<240 ){ //rollernorth
		    	  if(World.gameRollers==0 || World.launchcounter<40){
		    		  return;
		    	  }
		    	  Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.ROLLER_NORTH,1,Box.STATUS_MOVABLE,World.RIGHT,World.CONVEYOR_SPEED);
			      World.boxes.add(box);
			      World.gameRollers--;
			      World.launchcounter = 0; // delay the launch
			      return;
		      }
		    } //end of controls
		  }
		} // end of touch loop

		//shipping code
	    world.update(deltaTime);
	    // game_ticks restarts at 0 because drawScore and updateTestScore time the score animation
	    // and its buttons from it.
	    if(World.gameOver){
	    	teststate=TestState.Score;
	        World.game_ticks=0;	    	 
	    }
		
		// key input
		int klen=keyEvents.size();
		for(int i = 0; i < klen; i++) {
			KeyEvent event = keyEvents.get(i);
			if(event.type == KeyEvent.KEY_DOWN) {
		          if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
		            world.clearMap();
				    SaveGame.load(game.getFileIO());
		            state=MakeState.Adjust;
					teststate=TestState.Move;
					obj_index=0;
		            obj_type=World.OBJECT_NONE;
					return;
		          }}
			event.keyCode=0; //dump the rest
		}
	

}
//----------------------------------------------
//SCORE MODE
//----------------------------------------------
private void updateTestScore(List<TouchEvent> touchEvents,
		List<KeyEvent> keyEvents, float deltaTime) {
	// world.updateScore runs before any tap can return, so the score animation keeps advancing on
	// every frame of this phase.
	world.updateScore(deltaTime);
	int len = touchEvents.size();
	for (int i = 0; i < len; i++) {
		TouchEvent event = touchEvents.get(i);
		if (event.type == TouchEvent.TOUCH_UP) {
		    // Both buttons wait until game_ticks reaches 70, the tick from which drawScore shows
		    // the final result. Back to Adjust zeroes the award and best score, reloads the saved
		    // level and restarts the music.
		    if(event.x>50 && event.x<110 && event.y>308 && event.y<368 && World.game_ticks>=70 ){ //back to adjust
		    	World.boxscores[0]=0;
    		    World.levelscores[0]=0;
				world.clearMap();
		    	SaveGame.load(game.getFileIO());
		    	state=MakeState.Adjust;
		        teststate=TestState.Move;
			    obj_index = 0;
			    obj_type = World.OBJECT_NONE;
				Assets.click.play(Settings.soundvol);	
				Assets.musicgame.play();
				return;
		    }
		    // This button stores the result through saveScores before reloading, then restarts the
		    // test at the Move phase.
		    if(event.x>130 && event.x<190 && event.y>308 && event.y<368 && World.game_ticks>=70){ //save scores and test again
		    	saveScores();
		    	world.clearMap();
		    	SaveGame.load(game.getFileIO());
		    	state=MakeState.Test;
		        teststate=TestState.Move;
			    obj_index = 0;
			    obj_type = World.OBJECT_NONE;
				Assets.click.play(Settings.soundvol);	
				Assets.musicgame.play();
				return;
		    }}
		}
	// key input
	int klen=keyEvents.size();
	for(int i = 0; i < klen; i++) {
		KeyEvent event = keyEvents.get(i);
		if(event.type == KeyEvent.KEY_DOWN) {
	          // Back here returns to Adjust like the back button, but leaves boxscores[0] and
	          // levelscores[0] unchanged and does not call musicgame.play.
	          if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	            world.clearMap();
			    SaveGame.load(game.getFileIO());
	            state=MakeState.Adjust;
				teststate=TestState.Move;
				obj_index=0;
	            obj_type=World.OBJECT_NONE;
				return;
	          }}
		event.keyCode=0; //dump the rest
	}
	
}

/**
 * A completed level scores 1 award, 2 at gameScore1, 3 at gameScore2. levelscores[0] keeps
 * the best score. The scores are saved even when the level failed.
 */
public void saveScores() {
	// Example: with gameScore1 2000 and gameScore2 3500, a score of 2500 on a completed level
	// gives boxscores[0] = 2; a failed level leaves boxscores[0] and levelscores[0] as they were.
	if(World.delivered>=World.gameTarget){ //level completed
		World.boxscores[0]=1;
		if(World.score>=World.levelscores[0]) World.levelscores[0]=World.score;
        if(World.score>=World.gameScore1){
        	World.boxscores[0]=2; }
        if(World.score>=World.gameScore2){
            	World.boxscores[0]=3; }
	} // end level complete
    LoadGame.savescores(game.getFileIO()); 		
}



/**
 * Any touch-up on a help page plays a click and ends handling, but only a tap in the bottom-right
 * corner, x above 280 and y above 440, leaves it; Help1 returns to Settings and Help2 to Adjust,
 * the pages whose help buttons open them.
 */
private void updateHelp(List<TouchEvent> touchEvents, List<KeyEvent> keyEvents) {
	int len = touchEvents.size();
	for (int i = 0; i < len; i++) {
		TouchEvent event = touchEvents.get(i);
		if (event.type == TouchEvent.TOUCH_UP) {
			if(state==MakeState.Help1 && event.x>280 &&  event.y>440){
				state=MakeState.Settings;}
			else if(state==MakeState.Help2 && event.x>280 &&  event.y>440){
				state=MakeState.Adjust;}
			Assets.click.play(Settings.soundvol);
			return;	
		}}
	// key input
	int klen=keyEvents.size();
	for(int i = 0; i < klen; i++) {
		KeyEvent event = keyEvents.get(i);
		if(event.type == KeyEvent.KEY_DOWN) {
	          if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	            if(state==MakeState.Help1)state=MakeState.Settings;
				else if(state==MakeState.Help2)state=MakeState.Adjust;
				return;
	          }}
		event.keyCode=0; //dump the rest
	}
	
}

@Override
public void present(float deltaTime) {

	// Drawing follows the same state values as update; the Move and Ship phases share drawTest and
	// differ only in their control strip.
	if(state==MakeState.Settings) drawSettings();
	if(state==MakeState.Adjust)drawAdjust();
	if(state==MakeState.Help1 || state==MakeState.Help2) drawHelp();
	if(state==MakeState.Test){
		if(teststate==TestState.Move||teststate==TestState.Ship) drawTest();
		if(teststate==TestState.Score) drawScore();
    }
}


public void drawSettings() {
	Graphics g = game.getGraphics();
	g.drawPixmap(Assets.makebackground1, 0, 0, 255);
	// size
    switch(World.gameMap){
    case World.map_Small:	g.drawPixmap(Assets.showsmall, 178, 14, 255);break;
    case World.map_Medium: g.drawPixmap(Assets.showmedium, 178, 14, 255);break;
    case World.map_Large: g.drawPixmap(Assets.showlarge, 178, 14, 255);break;
    case World.map_Xlarge: g.drawPixmap(Assets.showxlarge, 178, 14, 255);break;
    }
	// crates
	val=""+World.gameCrates;
	// Numbers are right-aligned so the last digit ends at x 256: each glyph advances 12 pixels, so
	// "24" starts at 232.
	drawText(g, val, 256 - val.length()*12, 62, 255);
	// boxes
	val=""+World.gameBoxes;
	drawText(g, val, 256 - val.length()*12, 92, 255);
	// rollers
	val=""+World.gameRollers;
	drawText(g, val, 256 - val.length()*12, 122, 255);
	// moves
	val=""+World.gameMoves;
	drawText(g, val, 256 - val.length()*12, 152, 255);
	// time
	val=""+World.gameTime;
	drawText(g, val, 256 - val.length()*12, 182, 255);
	// target
	val=""+World.gameTarget;
	drawText(g, val, 256 - val.length()*12, 212, 255);
	// score1
	val=""+World.gameScore1;
    drawText(g, val, 256 - val.length()*12, 274, 255);
	// score2
	val=""+World.gameScore2;
    drawText(g, val, 256 - val.length()*12, 304, 255);
    // plus minus       
    if(buttonY!=0){
		g.drawPixmap(Assets.minus, 145, buttonY, 255);
    	g.drawPixmap(Assets.plus, 280, buttonY, 255);
    }
    
}


public void drawTest() {
	Graphics g = game.getGraphics();
	switch(World.gameMap){
	case World.map_Small: g.drawPixmap(Assets.background1, 0, 0, 255);break;
	case World.map_Medium: g.drawPixmap(Assets.background2, 0, 0, 255);break;
	case World.map_Large: g.drawPixmap(Assets.background3, 0, 0, 255);break;
	case World.map_Xlarge: g.drawPixmap(Assets.background4, 0, 0, 255);break;}
	// moves
	val=""+World.gameMoves;
	// The HUD uses the same right alignment against ends at 76, 178 and 310; the needed count
	// shows 0 rather than a negative value once more than the target has been delivered.
	drawText(g, val, 76-val.length()*12, 9, 255);
	// time
	val=""+World.gameTime;
	drawText(g, val, 178-val.length()*12, 9, 255);
	// score
	val=""+World.score;
	drawText(g, val, 310-val.length()*12, 9, 255);
	// boxes
	val=""+World.gameBoxes;
	drawText(g, val, 76-val.length()*12, 42, 255);
	// crates
	val=""+World.gameCrates;
	drawText(g, val, 154-val.length()*12, 42, 255);
	// rollers
	val=""+World.gameRollers;
	drawText(g, val, 232-val.length()*12, 42, 255);
	// needed
	val=""+Math.max(World.gameTarget-World.delivered,0);
	drawText(g, val, 310-val.length()*12, 42, 255);
	
	
	// drawMoveControls must run every frame of the Move phase because it also sets the Moveable
	// flags that updateTestMove reads on the next update.
	if(teststate==TestState.Move) drawMoveControls();
	if(teststate==TestState.Ship) drawShipControls();
	
	drawObjects(g);
	// Hood positions depend on gameMap: with g = 1 the first is drawn at y 320 and the second at x
	// 300, y 140.
	g.drawPixmap(Assets.hood, 0 ,(20*World.gameMap)+300, 255);
	g.drawPixmap(Assets.hood, 300 ,160-(20*World.gameMap), 255);
	// The launch light gets launchcounter * 9 as drawConveyor's last argument and shows the launch
	// image only when the counter is above 40, so at exactly 40 the caution image still shows
	// while the launch buttons already accept a tap.
	World.launchlightcounter = World.launchcounter * 9; 
	if(World.launchcounter>40)g.drawConveyor(Assets.launch, 0, (20*World.gameMap)+300, 0, 0, 20, 20, 20, 20, 255,World.launchlightcounter);
	else g.drawConveyor(Assets.caution, 0, (20*World.gameMap)+300, 0, 0, 20, 20, 20, 20, 255,World.launchlightcounter);
    
}
/**
 * The ship button is dimmed to alpha 150 until the launch counter reaches 40. Once the target is
 * met the truck blinks by tick: multiples of 3 draw at 255, other even ticks at 200 and the rest
 * at 150, so ticks 0 to 5 give 255, 150, 200, 255, 200, 150.
 */
private void drawShipControls() {
	Graphics g = game.getGraphics();
	if(World.launchcounter>=40)g.drawPixmap(Assets.ship, 0, 440, 255);
	else g.drawPixmap(Assets.ship, 0, 440, 150);
	if(World.delivered>=World.gameTarget){
	 if(World.game_ticks%3==0){
		g.drawPixmap(Assets.truck, 260, 440, 255);
	   }else
		if(World.game_ticks%2==0)g.drawPixmap(Assets.truck, 260, 440, 200);
		else g.drawPixmap(Assets.truck, 260, 440, 150);
	   }
	
}


/**
 * Lights the move buttons that can work for the held conveyor over the dark strip. All six flags
 * are cleared first, so with no conveyor held every move is refused. The checks treat cell1 as the
 * top or left end, cell2 as the middle and cell3 as the bottom or right end, 16 apart vertically
 * or 1 apart horizontally.
 */
private void drawMoveControls() {
	Graphics g = game.getGraphics();
	g.drawPixmap(Assets.conveyors_off, 0, 440, 255);
// light up only the buttons that work
	World.MoveableLeft=false;World.MoveableRight=false;World.MoveableUp=false;World.MoveableDown=false;
	World.MoveableClockwise=false;World.MoveableCounterClockwise=false;
	if(obj_type==World.OBJECT_CONVEYOR){
		Conveyor conveyor=World.conveyors.get(obj_index);
		if(conveyor.dir==World.UP||conveyor.dir==World.DOWN){ //north up or south down
	//calculate the left motion
			if(World.floor[conveyor.cell2-1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1-1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3-1]==World.OCCUPY_EMPTY){
                  World.MoveableLeft=true;
				  g.drawPixmap(Assets.conveyors_on, 120, 440, 40,   0, 40, 40, 40, 40, 255);
			}
	//calculate the right motion
			if(World.floor[conveyor.cell2+1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1+1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3+1]==World.OCCUPY_EMPTY){
                  World.MoveableRight=true;
                  g.drawPixmap(Assets.conveyors_on, 200, 440, 120, 0, 40, 40, 40, 40, 255);
			}
	//calculate the move up
            if(World.floor[conveyor.cell1-16]==World.OCCUPY_EMPTY){
                World.MoveableUp=true;
                g.drawPixmap(Assets.conveyors_on, 160, 440, 80,  0, 40, 40, 40, 40, 255);
            }
	//calculate move down
            if(World.floor[conveyor.cell3+16]==World.OCCUPY_EMPTY){
                World.MoveableDown=true;
                g.drawPixmap(Assets.conveyors_on, 240, 440, 160,  0, 40, 40, 40, 40, 255);
           }
	
	//calculate the Clockwise settings
	            if(World.floor[conveyor.cell2-1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1-1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell2+1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3+1]==World.OCCUPY_EMPTY){
	                World.MoveableCounterClockwise=true;
	                g.drawPixmap(Assets.conveyors_on, 80, 440, 0,  0, 40, 40, 40, 40, 255);
	                 }
	           if(World.floor[conveyor.cell2+1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1+1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell2-1]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3-1]==World.OCCUPY_EMPTY){
	               World.MoveableClockwise=true;
	               g.drawPixmap(Assets.conveyors_on, 280, 440, 200,   0, 40, 40, 40, 40, 255);
	                 }
          }
		// For a horizontal conveyor the roles swap: up and down need the whole row above or below,
		// left and right only the cell beyond the end, and a turn needs the cells above and below
		// the middle plus the two end cells it sweeps.
		if(conveyor.dir==World.RIGHT||conveyor.dir==World.LEFT){ //east right or west left

	//calculate the move up
            if(World.floor[conveyor.cell2-16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1-16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3-16]==World.OCCUPY_EMPTY){
                World.MoveableUp=true;
                g.drawPixmap(Assets.conveyors_on, 160, 440, 80,  0, 40, 40, 40, 40, 255);
            }
	//calculate the move down
            if(World.floor[conveyor.cell2+16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1+16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3+16]==World.OCCUPY_EMPTY){
                World.MoveableDown=true;
                g.drawPixmap(Assets.conveyors_on, 240, 440, 160,  0, 40, 40, 40, 40, 255);
            }

	//calculate move left
            if(World.floor[conveyor.cell1-1]==World.OCCUPY_EMPTY){
                World.MoveableLeft=true;
                g.drawPixmap(Assets.conveyors_on, 120, 440, 40,   0, 40, 40, 40, 40, 255);
            }
	//calculate move right
            if(World.floor[conveyor.cell3+1]==World.OCCUPY_EMPTY){
                World.MoveableRight=true;
                g.drawPixmap(Assets.conveyors_on, 200, 440, 120,   0, 40, 40, 40, 40, 255);
            }

	//calculate the Clockwise settings
	           if(World.floor[conveyor.cell2-16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1-16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell2+16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3+16]==World.OCCUPY_EMPTY){
	               World.MoveableClockwise=true;
	               g.drawPixmap(Assets.conveyors_on, 280, 440, 200,   0, 40, 40, 40, 40, 255);
	                 }
	               if(World.floor[conveyor.cell2+16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell1+16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell2-16]==World.OCCUPY_EMPTY&&World.floor[conveyor.cell3-16]==World.OCCUPY_EMPTY){
	                   World.MoveableCounterClockwise=true;
	                   g.drawPixmap(Assets.conveyors_on, 80, 440, 0,   0, 40, 40, 40, 40, 255);
	                 }
		}
	}
}

/**
 * The floor image moves further up and left for each bigger map, from (80, 160) for small to (20,
 * 100) for extra large. drawObjects also updates the selection, so drawing this page every frame
 * keeps obj_type in step with tapped pieces.
 */
public void drawAdjust() {
	Graphics g = game.getGraphics();
	g.drawPixmap(Assets.makebackground2, 0, 0, 255);
    switch(World.gameMap){
    case World.map_Small:	g.drawPixmap(Assets.floor_small, 80, 160, 255);break;
    case World.map_Medium: g.drawPixmap(Assets.floor_medium, 60, 140, 255);break;
    case World.map_Large: g.drawPixmap(Assets.floor_large, 40, 120, 255);break;
    case World.map_Xlarge: g.drawPixmap(Assets.floor_xlarge, 20, 100, 255);break;
  }
	
	drawObjects(g);
	
	if(full&&obj_type!=World.OBJECT_NONE)g.drawPixmap(Assets.full, 35, 205, 255);
}

public void drawScore() {
	Graphics g = game.getGraphics();
	// The fixed images fade in over five ticks: ticks 0 to 4 give alpha 50, 100, 150, 200 and 250,
	// then 255.
	if(World.game_ticks<5) scorefade = (World.game_ticks * 50) + 50;
	else scorefade = 255;
	g.drawPixmap(Assets.background, 0, 0, scorefade);
	g.drawPixmap(Assets.result, 0, 0, scorefade);
	g.drawPixmap(Assets.back, 49, 306, scorefade);
	val=""+World.levelscores[0];
	drawSmallText(g, val, 200 - val.length()*10, 69, scorefade);
	// boxscores[0] picks the row of crateawardsmall, 12 pixels per row: award 1 from y 0, award 2
	// from 12, award 3 from 24.
	if(World.boxscores[0] == 1) {g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 0, 60, 12, 60, 13, scorefade);}
	if(World.boxscores[0] == 2) g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 12, 60, 12, 60, 13, scorefade);
	if(World.boxscores[0] == 3) g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 24, 60, 12, 60, 13, scorefade);
	val=""+World.score;
	drawBigText(g, val, 154 - val.length()*12, 244, scorefade);
	
	// On a win the big award image stacks rows 0, 19 and 38, adding one row for each threshold
	// reached.
	if(World.delivered>=World.gameTarget){
		g.drawPixmap(Assets.crateawardbig, 162, 244, 0,  0, 80, 19, 80, 19, scorefade);
	    if(World.score >= World.gameScore1) g.drawPixmap(Assets.crateawardbig, 162, 244, 0,  19, 80, 19,80,19, scorefade);
	    if(World.score >= World.gameScore2) g.drawPixmap(Assets.crateawardbig, 162, 244, 0,  38, 80, 19,80,19, scorefade);
	  }
	
	// level label
	val="0-0";
	// The level label is always the literal 0-0, right-aligned to x 95, so it starts at 59.
	drawBigText(g, val, 95 - val.length()*12, 55, scorefade);
	// bonus tallies fading in and out
	if(World.game_ticks>=6&&World.game_ticks<22){
		if(World.game_ticks<12){ //crate counter
			val=""+World.gameCrates;
			drawBigText(g, val, 42, 154, ((World.game_ticks-6) * 50) + 5);
			g.drawPixmap(Assets.scorecrate, 81, 151, ((World.game_ticks-6) * 50) + 5);
			val=""+(World.gameCrates*World.EXTRA_CRATE_VALUE);
			drawBigText(g, val, 195, 154, ((World.game_ticks-6) * 50) + 5);
		}else
		if(World.game_ticks<17){ //crates still
			val=""+World.gameCrates;
			drawBigText(g, val, 42, 154, 255);
			g.drawPixmap(Assets.scorecrate, 81, 151, 255);
			val=""+(World.gameCrates*World.EXTRA_CRATE_VALUE);
			drawBigText(g, val, 195, 154, 255);
		}else{ //one more crate counter move
			val=""+World.gameCrates;
			drawBigText(g, val, 42, 154, 255 - ((World.game_ticks-17) * 50));
			g.drawPixmap(Assets.scorecrate, 81, 151, 255 - ((World.game_ticks-17) * 50));
			val=""+(World.gameCrates*World.EXTRA_CRATE_VALUE);
			drawBigText(g, val, 195, 154, 255 - ((World.game_ticks-17) * 50));
	}}
	if(World.game_ticks>=22&&World.game_ticks<38){
		if(World.game_ticks<28){ //rollers counter
			val=""+World.gameRollers;
			drawBigText(g, val, 42, 154, ((World.game_ticks-22) * 50) + 5);
			g.drawPixmap(Assets.scoreroller, 81, 151, ((World.game_ticks-22) * 50) + 5);
			val=""+(World.gameRollers*World.EXTRA_ROLLER_VALUE);
			drawBigText(g, val, 195, 154, ((World.game_ticks-22) * 50) + 5);
		}else
		if(World.game_ticks<33){ //rollers still
			val=""+World.gameRollers;
			drawBigText(g, val, 42, 154, 255);
			g.drawPixmap(Assets.scoreroller, 81, 151, 255);
			val=""+(World.gameRollers*World.EXTRA_ROLLER_VALUE);
			drawBigText(g, val, 195, 154, 255);
		}else{ //one more rollers counter move
			val=""+World.gameRollers;
			drawBigText(g, val, 42, 154, 255 - ((World.game_ticks-33) * 50));
			g.drawPixmap(Assets.scoreroller, 81, 151, 255 - ((World.game_ticks-33) * 50));
			val=""+(World.gameRollers*World.EXTRA_ROLLER_VALUE);
			drawBigText(g, val, 195, 154, 255 - ((World.game_ticks-33) * 50));
	}}
	if(World.game_ticks>=38&&World.game_ticks<54){
		if(World.game_ticks<44){ //moves counter
			val=""+World.gameMoves;
			drawBigText(g, val, 42, 154, ((World.game_ticks-38) * 50) + 5);
			g.drawPixmap(Assets.scoremoves, 81, 151, ((World.game_ticks-38) * 50) + 5);
			val=""+(World.gameMoves*World.MOVE_VALUE);
			drawBigText(g, val, 195, 154, ((World.game_ticks-38) * 50) + 5);
		}else
		if(World.game_ticks<49){ //moves still
			val=""+World.gameMoves;
			drawBigText(g, val, 42, 154, 255);
			g.drawPixmap(Assets.scoremoves, 81, 151, 255);
			val=""+(World.gameMoves*World.MOVE_VALUE);
			drawBigText(g, val, 195, 154, 255);
		}else{ //one more moves counter move
			val=""+World.gameMoves;
			drawBigText(g, val, 42, 154, 255 - ((World.game_ticks-49) * 50));
			g.drawPixmap(Assets.scoremoves, 81, 151, 255 - ((World.game_ticks-49) * 50));
			val=""+(World.gameMoves*World.MOVE_VALUE);
			drawBigText(g, val, 195, 154, 255 - ((World.game_ticks-49) * 50));
	}}
	if(World.game_ticks>=54&&World.game_ticks<70){
		if(World.game_ticks<60){ //time counter
			val=""+World.gameTime;
			drawBigText(g, val, 42, 154, ((World.game_ticks-54) * 50) + 5);
			g.drawPixmap(Assets.scoretime, 81, 151, ((World.game_ticks-54) * 50) + 5);
			val=""+(World.gameTime*World.SECOND_VALUE);
			drawBigText(g, val, 195, 154, ((World.game_ticks-54) * 50) + 5);
		}else
		if(World.game_ticks<65){ //time still
			val=""+World.gameTime;
			drawBigText(g, val, 42, 154, 255);
			g.drawPixmap(Assets.scoretime, 81, 151, 255);
			val=""+(World.gameTime*World.SECOND_VALUE);
			drawBigText(g, val, 195, 154, 255);
		}else{ //one more time counter move
			val=""+World.gameTime;
			drawBigText(g, val, 42, 154, 255 - ((World.game_ticks-65) * 50));
			g.drawPixmap(Assets.scoretime, 81, 151, 255 - ((World.game_ticks-65) * 50));
			val=""+(World.gameTime*World.SECOND_VALUE);
			drawBigText(g, val, 195, 154, 255 - ((World.game_ticks-65) * 50));
	}}

	// From tick 70 the result is shown; new top appears when the score is at least the stored
	// best, so an equal score also shows it.
	if(World.game_ticks>=70){
	if(World.delivered>=World.gameTarget){	
	       if(World.score >= World.levelscores[0]){
	    	   g.drawPixmap(Assets.newtop, 71, 119, 255);
	       }
	   g.drawPixmap(Assets.won, 95, 109, 255);
	}else{
	  g.drawPixmap(Assets.lost, 110, 109, 255);	
	}
	  g.drawPixmap(Assets.youscored, 42, 220, 255);
	}


	// parachutes
	if(World.delivered>=World.gameTarget){
			// Parachutes grow with their speed: frames are 21 by 26 in the source and are drawn at
			// 21 + 4(speedy - 1) by 26 + 5(speedy - 1), so speedy 3 gives 29 by 36.
			int len=Particles.chutes.size();
			for(int i=0;i<len;i++){
				Chute chute=Particles.chutes.get(i);
				g.drawPixmap(Assets.parachutes, chute.x, chute.y, chute.index*21, chute.frame*26, 21, 26, 21 + ((chute.speedy-1) * 4), 26 + ((chute.speedy-1) * 5),chute.alpha);
			}
	}
	
}



public void drawHelp() {
	Graphics g = game.getGraphics();
	if(state==MakeState.Help1)g.drawPixmap(Assets.makehelp1, 0, 0, 255);
	if(state==MakeState.Help2)g.drawPixmap(Assets.makehelp2, 0, 0, 255);

}

/**
 * Draws conveyors, then columns, then boxes, and also sets the selection: each piece with selected
 * == 1 is drawn invisible in its pass and copied into obj_type and obj_index, so if several were
 * selected the last box wins over columns, and columns over conveyors. The held piece is then
 * redrawn on top with a blinking alpha.
 */
public void drawObjects(Graphics g){

	limitVal=World.conveyors.size();
	for(int i=0; i < limitVal; i++){
		Conveyor conveyor = World.conveyors.get(i);
		int alpha = 255;
		if(conveyor.selected==1){
			alpha=0;
		      obj_index=i;
		      obj_type=World.OBJECT_CONVEYOR;
		}

		// A conveyor is drawn from its middle cell: the 56-pixel belt starts 18 pixels left of
		// cell2's column edge, so cell2 37, in column 5 of row 2, gives x 82 and y yAdj + 41.
		int x=((conveyor.cell2 % 16) * 20) - 20 + 2;
		int y=World.yAdj+1+((conveyor.cell2 / 16) * 20);
		if(conveyor.energized==1) g.drawConveyor(Assets.conveyor_belt_working, x, y, conveyor.disp_index, 0,56,18,56,18, alpha,(conveyor.dir*90)-90);
		else g.drawConveyor(Assets.conveyor_belt_dead, x, y, conveyor.disp_index, 0,56,18,56,18, alpha,(conveyor.dir*90)-90);
		g.drawConveyor(Assets.beltedgeeast, x , y, 0, 0, 56, 18, 56, 18, alpha,(conveyor.dir*90)-90);

	}
	
	limitVal=World.columns.size();
	for(int i=0; i < limitVal; i++){
		Column column = World.columns.get(i);
		int alpha = 255;
		if(column.selected==1){
			alpha=0;
		      obj_index=i;
		      obj_type=World.OBJECT_COLUMN;
		}
		// Columns sit exactly in their cell, 20 pixels per column and per row below the yAdj
		// offset.
		int x=(column.cell % 16)*20;
		int y=World.yAdj+(column.cell / 16)*20; 
	    g.drawPixmap(Assets.column, x, y, 0, 0, 20, 20, 20, 20, alpha);
	}

	limitVal=World.boxes.size();
	for(int i=0; i < limitVal; i++){
		Box box = World.boxes.get(i);
		int alpha = 255;
		if(box.selected==1){
			alpha=0;
		      obj_index=i;
		      obj_type=World.OBJECT_BOX;
		}
		// Boxes between cells are shifted and enlarged by their sub-cell offset: with box.x 3 and
		// box.y 0 the sum is 3, so the image moves 1 pixel up and left and a deck box is drawn 23
		// pixels square. Floor boxes use source row y 20 and deck boxes row 0.
		int x=(box.cell % 16)*20 - ((Math.abs(box.x % 8)+Math.abs(box.y % 8))/2);  //offset is 0-8
		int y=World.yAdj+(box.cell / 16)*20 - ((Math.abs(box.x % 8)+Math.abs(box.y % 8))/2);
		if(box.floor==0) g.drawPixmap(Assets.boxes, x, y, box.type*20, 20, 20, 20, 20, 20, alpha);
		if(box.floor==1&&box.status!=Box.STATUS_EXPLODING) g.drawPixmap(Assets.boxes, x+box.x, y+box.y, (box.type*20), 0, 20, 20,Math.abs(box.x % 8)+Math.abs(box.y % 8)+20, Math.abs(box.x % 8)+Math.abs(box.y % 8)+20, alpha);
			// Explosion frames are 60 pixels square and drawn 20 pixels up and left, so the blast
			// is centred on the 20-pixel cell.
			if(box.floor==1&&box.status==Box.STATUS_EXPLODING){
				if(box.type==Box.CRATE) g.drawPixmap(Assets.crate_explode,box.x+x-20, box.y+y-20, box.frame*60, 0, 60, 60, 60, 60, 255); //reuse box.frame for explode
				if(box.type==Box.PACKAGE) g.drawPixmap(Assets.box_explode,box.x+x-20, box.y+y-20, box.frame*60, 0, 60, 60, 60, 60, 255); //reuse box.frame for explode
			}
	}
	
	
	// The held piece blinks: while game_ticks % 10 is 0 to 4 it uses the dimmer alpha, 5 to 9 full
	// 255. This highlight is drawn at the plain cell position, without the sub-cell offset and
	// scaling used above.
	if(obj_type!=World.OBJECT_NONE){
		if(obj_type==World.OBJECT_CONVEYOR){	
		  int alpha=155;
		  if(World.game_ticks%10>4)alpha=255;
		  Conveyor conveyor=World.conveyors.get(obj_index);
			int x=((conveyor.cell2 % 16) * 20) - 20 + 2;
			int y=World.yAdj+1+((conveyor.cell2 / 16) * 20);
			if(conveyor.energized==1) g.drawConveyor(Assets.conveyor_belt_working, x, y, conveyor.disp_index, 0,56,18,56,18, alpha,(conveyor.dir*90)-90);
			else g.drawConveyor(Assets.conveyor_belt_dead, x, y, conveyor.disp_index, 0,56,18,56,18, alpha,(conveyor.dir*90)-90);
			g.drawConveyor(Assets.beltedgeeast, x , y, 0, 0, 56, 18, 56, 18, alpha,(conveyor.dir*90)-90);
		}
		else
		if(obj_type==World.OBJECT_COLUMN){
			int alpha=150;      // glow 
		    if(World.game_ticks%10>4)alpha=255;
			Column column=World.columns.get(obj_index);
			int x=(column.cell % 16)*20;
			int y=World.yAdj+(column.cell / 16)*20; 
		    g.drawPixmap(Assets.column, x, y, 0, 0, 20, 20, 20, 20, alpha);
		}
		else
		if(obj_type==World.OBJECT_BOX){
			int alpha=155;  //flash
		    if(World.game_ticks%10>4)alpha=255;
			Box box=World.boxes.get(obj_index);
			int x=(box.cell % 16)*20;
			int y=World.yAdj+(box.cell / 16)*20;
		    if(box.floor==0) g.drawPixmap(Assets.boxes, x, y, box.type*20, 20, 20, 20, 20, 20, alpha);
			if(box.floor==1) g.drawPixmap(Assets.boxes, x, y, (box.type*20), 0, 20, 20, 20, 20, alpha);
	}}
}


		

/**
 * Draws a string of digits and spaces from the makenumbers strip, where digit d starts at x 16d
 * and is 12 pixels wide, so '7' is read from x 112. Every character advances x by 12, which the
 * right-aligning callers rely on.
 */
public void drawText(Graphics g, String line, int x, int y, int alpha) {
	int len = line.length();
	for (int i = 0; i < len; i++) {
		char character = line.charAt(i);

		if (character == ' ') {
			x += 12;
			continue;
		}

		int srcX = (character-'0') * 16 ;
		int srcWidth = 12;
		g.drawPixmap(Assets.makenumbers, x, y, srcX, 0, srcWidth, 19, srcWidth, 19,alpha);
		x += srcWidth;
	}
}

/**
 * Same scheme from smallnumbers with a 12-pixel stride and glyphs 10 wide and 13 high, so '7'
 * comes from x 84 and each character advances 10.
 */
public void drawSmallText(Graphics g, String line, int x, int y, int alpha) {
	int len = line.length();
	for (int i = 0; i < len; i++) {
		char character = line.charAt(i);

		if (character == ' ') {
			x += 10;
			continue;
		}

		int srcX = (character-'0') * 12 ;
		int srcWidth = 10;
		g.drawPixmap(Assets.smallnumbers, x, y, srcX, 0, srcWidth, 13, srcWidth, 13,alpha);
		x += srcWidth;
	}
}

/**
 * Like drawText but from bignumbers, with the dash and slash at fixed source positions after the
 * digits; every character, space included, advances 12 pixels.
 */
public void drawBigText(Graphics g, String line, int x, int y, int alpha) {
	int len = line.length();
	for (int i = 0; i < len; i++) {
		char character = line.charAt(i);

		if (character == ' ') {
			x += 12;
			continue;
		}

		int srcX ;
		int srcWidth ;
		if (character=='-'){  // dash
			srcX = 159;
			srcWidth = 12;
		}else if(character=='/'){  // slash
			srcX = 175;
			srcWidth = 12;
		}else{ //numbers
			srcX = (character-'0') * 16 ;
			srcWidth = 12;}
		g.drawPixmap(Assets.bignumbers, x, y, srcX, 0, srcWidth, 19, srcWidth, 19,alpha);
		x += 12;
	}
}

/**
 * Builds a random level on the small map: it clears World, loads the small floor layout, places
 * conveyors and columns by probing cells, and sets every count and threshold from formulas in g =
 * gameMap. No boxes are placed and nothing is saved.
 */
public void randomizeMakelevel() {
	  Random random = new Random();

      world.clearMap();
      World.gameMap = World.map_Small;
	  initMap();
      // The launch point is the entrance cell found among cells 0 to 254; if several match, the
      // last one is kept.
      for(int j=0;j<255;j++) {
      	if(World.floor[j]==World.OCCUPY_ENTRANCE){ //launch
      		   World.launchCell=j;
      		   World.launchX=0;
               World.launchY=0; }}
	
      // Gives between 2 and 4g + 7 conveyors, since nextInt's bound is exclusive and values below
      // 2 are raised to 2.
      World.gameConveyors = random.nextInt((World.gameMap * 4 ) + 8);
	  World.gameConveyors = Math.max(2,World.gameConveyors);


      for(int i=0; i<World.gameConveyors; i++) {
          int energized = 1; // always energized
          int dir = random.nextInt(4);
	 	  int cell = random.nextInt(256);

	    	  // When a random cell does not fit, the search walks forward one cell at a time and
	    	  // wraps with & 0xFF, so 255 is followed by 0. The Conveyor is then built with the
	    	  // cell that placeConveyor just accepted.
	    	  while (!placeConveyor(cell,dir,energized)) {
	    		 cell++;
	    		 cell &= 0xFF;
	    	  }
	    	  Conveyor conveyor = new Conveyor(cell,dir,energized); 
	          World.conveyors.add(conveyor);

	}
	//conveyors placed

      World.gameColumns = random.nextInt((World.gameMap * 2) + 4 );
      // Columns number from 0 to 2g + 3, and each needs a cell empty in both layers, found by the
      // same wrapping walk.
      for(int i=0; i<World.gameColumns; i++) {
          int cell = random.nextInt(256);
	    	  while( !placeColumn(cell)){
	    		  cell++;
	    		  cell &= 0xFF;
	    	  }
	          Column column = new Column(cell);
	  		  World.columns.add(column);  
      }
	//columns  placed
      World.gameCrates = random.nextInt((World.gameMap * 4) + 10 );
      // The target is 0 to 4g + 7 and the box supply always exceeds it by g + 2, leaving spare
      // packages.
      World.gameTarget = random.nextInt((World.gameMap * 4) + 8 );
 	  World.gameBoxes = World.gameTarget + World.gameMap + 2;
      World.gameOldBoxes = 0;
      World.gameRollers = random.nextInt((World.gameMap * 2) + 4 );
      fixRollersandCrates();
      // Moves and time scale with the level: taking g = 0 for illustration, 3 conveyors give 18
      // moves and 7 boxes give a time of (16 + 7) * 5 = 115.
      World.gameMoves = World.gameConveyors * ((World.gameMap * 2) + 6);
      World.gameTime = (((World.gameMap * 4) + 16 + World.gameBoxes ) * 5); //add number of boxes to time
      // gameScore2 gives 1000 for each of 2 * conveyors + 1 plus the value of every target and
      // spare package; gameScore1 lies halfway between the target packages' value and gameScore2,
      // so it is always lower. Neither is rounded to 100.
      World.gameScore2=((World.gameConveyors*2)+1)*1000+(World.gameTarget * World.PACKAGE_VALUE) + (World.gameBoxes-World.gameTarget) * World.EXTRA_PACKAGE_VALUE;
      World.gameScore1=(World.gameScore2+(World.gameTarget * World.PACKAGE_VALUE))/2;

}

//place conveyor
public boolean placeConveyor(int cell, int dir, int energized) {
	// Marks a three-cell conveyor centred on cell if all three floor cells are empty: vertical for
	// UP and DOWN (cell plus and minus 16), horizontal for RIGHT and LEFT (cell plus and minus 1).
	// The deck layer is not checked, and any other dir returns false with nothing marked.
	switch(dir){
	case World.UP: //north
		if(World.floor[cell]==World.OCCUPY_EMPTY&&World.floor[cell-16]==World.OCCUPY_EMPTY&&World.floor[cell+16]==World.OCCUPY_EMPTY){
			World.floor[cell]=energized+1;  //2 when energized, 1 otherwise
			World.floor[cell-16]=energized+1;
			World.floor[cell+16]=energized+1;
			return true;
		}
    break;
	case World.RIGHT: //east
		if(World.floor[cell]==World.OCCUPY_EMPTY&&World.floor[cell-1]==World.OCCUPY_EMPTY&&World.floor[cell+1]==World.OCCUPY_EMPTY){
			World.floor[cell]=energized+1;  //2 when energized, 1 otherwise
			World.floor[cell-1]=energized+1;
			World.floor[cell+1]=energized+1;
			return true;
		}
	break;
    case World.DOWN: //south
		if(World.floor[cell]==World.OCCUPY_EMPTY&&World.floor[cell-16]==World.OCCUPY_EMPTY&&World.floor[cell+16]==World.OCCUPY_EMPTY){
			World.floor[cell]=energized+1;  //2 when energized, 1 otherwise
			World.floor[cell-16]=energized+1;
			World.floor[cell+16]=energized+1;
			return true;
		}
    break;
	case World.LEFT: //west
		if(World.floor[cell]==World.OCCUPY_EMPTY&&World.floor[cell-1]==World.OCCUPY_EMPTY&&World.floor[cell+1]==World.OCCUPY_EMPTY){
			World.floor[cell]=energized+1;  //2 when energized, 1 otherwise
			World.floor[cell-1]=energized+1;
			World.floor[cell+1]=energized+1;
			return true;
		}
	break;}
	return false;
}

//place column
public boolean placeColumn(int cell){
	// A column claims the cell in both the floor and deck layers, so a cell with anything on
	// either layer is refused.
	boolean result=false;
	if(World.floor[cell]==World.OCCUPY_EMPTY&&World.deck[cell]==World.OCCUPY_EMPTY){
			World.floor[cell]=World.OCCUPY_COLUMN;
			World.deck[cell]=World.OCCUPY_COLUMN;
			result = true;
		}
	return result;
}

//place box
public Boolean placeBox(int cell, int type){

	// Puts a box on the floor when the floor is empty, or onto the deck over a conveyor, dead
	// conveyor or floor box; the deck cell must be empty in every case. The stored mark is type +
	// 2, except type 0, which is stored as OCCUPY_BOX.
	if(World.deck[cell]!=World.OCCUPY_EMPTY){ 
		return false;  //deck must be clear
	}else{
		//determine if place box on floor or in deck
		if(World.floor[cell]==World.OCCUPY_EMPTY){
			World.floor[cell]=type+2;
	    	if(type == 0) World.floor[cell]=World.OCCUPY_BOX;
	    	return true;}else{
		//put the box on the deck
	    	if(World.floor[cell]==World.OCCUPY_DEAD_CONVEYOR||World.floor[cell]==World.OCCUPY_CONVEYOR||World.floor[cell]==World.OCCUPY_BOX){
			  World.deck[cell]=type+2;
		      if(type == 0) World.deck[cell]=World.OCCUPY_BOX;
		      return true;
		    }
	    	else return false;
		}
	}

}

/**
 * Raises rollers and crates so a random level has enough pieces for its map, using per-map
 * thresholds a, b and c. On the small map with 3 conveyors, 1 roller and 2 crates: 3 < 6 and 3 + 1
 * + 1 < 6, so rollers become 3; then 9 + 3 + 1 = 13 < 15, so crates become (15 - 9 - 3) * 2 = 6.
 * Counts only ever go up here.
 */
public void fixRollersandCrates(){
	int a=0;
	int b=0;
	int c=0;
		switch(World.gameMap){
		case World.map_Small: a=6;  b=6;   c=15;break;
		case World.map_Medium: a=7;  b=8;   c=19;break;
		case World.map_Large: a=8;  b=10;  c=23;break;
		case World.map_Xlarge: a=10;  b=12; c=27;break;
	}
	if(World.gameConveyors<a
	&&(World.gameConveyors+World.gameRollers)<b
	&&((World.gameConveyors+World.gameRollers+World.gameCrates/2)<b)){
		 World.gameRollers=b-World.gameConveyors;
	}	
	if(((World.gameConveyors*3)+World.gameRollers+World.gameCrates/2)<c){
			 World.gameCrates=(c-(World.gameConveyors*3)-World.gameRollers)*2; 
	}
}

/**
 * Sets the held piece down at the first free cell at or after its current cell, wrapping from 255
 * to 0, writes its marks and clears the selection. A column needs both layers empty; a package or
 * crate needs a free deck and no roller below, landing on the floor if it is empty and on the deck
 * otherwise; a roller needs an empty floor. A piece whose selected flag is already 0 is left as it
 * is, and OBJECT_NONE does nothing.
 */
public void dropObject(int type){
	if(type!=World.OBJECT_NONE){
		if(full)full=false;
		if(type==World.OBJECT_COLUMN){ 
			Column column=World.columns.get(obj_index);
			if(column.selected==0)return; //don't drop inactive object
				while(World.floor[column.cell]!=World.OCCUPY_EMPTY||World.deck[column.cell]!=World.OCCUPY_EMPTY){
					column.cell++;
					if(column.cell>255)column.cell=0;
				}
		        obj_type=World.OBJECT_NONE; //don't drop anything
				obj_index=0;
				column.selected=0; 		
				World.floor[column.cell]=World.OCCUPY_COLUMN;
				World.deck[column.cell]=World.OCCUPY_COLUMN;
				return;
		}
			if(type==World.OBJECT_BOX){
				Box box=World.boxes.get(obj_index);
				if(box.selected==0)return; //don't drop inactive object
				if(box.type==Box.PACKAGE||box.type==Box.CRATE){
				  while(World.floor[box.cell]==World.OCCUPY_ROLLER_EAST||World.floor[box.cell]==World.OCCUPY_ROLLER_NORTH||World.deck[box.cell]!=World.OCCUPY_EMPTY){
					box.cell++;
					if(box.cell>255)box.cell=0;
				}
				obj_type=World.OBJECT_NONE; //don't drop anything
				obj_index=0;
				box.selected=0; 
				if(World.floor[box.cell]==World.OCCUPY_EMPTY){ 
					World.floor[box.cell]=World.OCCUPY_BOX;
					box.floor=0;
				}
			else{
				World.deck[box.cell]=World.OCCUPY_BOX;
				box.floor=1;
			}
				return;
			}
			if(box.type==Box.ROLLER_EAST||box.type==Box.ROLLER_NORTH){
				while(World.floor[box.cell]!=World.OCCUPY_EMPTY){
			    	    box.cell++;
						if(box.cell>255)box.cell=0;
					}
			    obj_type=World.OBJECT_NONE; //don't drop anything
				obj_index=0;
				box.selected=0;	
				box.floor=0;
				if(box.type==Box.ROLLER_EAST)World.floor[box.cell]=World.OCCUPY_ROLLER_EAST;
				else World.floor[box.cell]=World.OCCUPY_ROLLER_NORTH;
				return;
			}
			}
           if(type==World.OBJECT_CONVEYOR){
        	Conveyor conveyor=World.conveyors.get(obj_index);
        	if(conveyor.selected!=0){
        	 // A conveyor slides all three cells forward together until every one is empty; each
        	 // index wraps from 255 to 0 on its own.
        	 while(World.floor[conveyor.cell1]!=World.OCCUPY_EMPTY||World.floor[conveyor.cell2]!=World.OCCUPY_EMPTY||World.floor[conveyor.cell3]!=World.OCCUPY_EMPTY){
        		conveyor.cell1++;
        		conveyor.cell2++;
        		conveyor.cell3++;
        	    if(conveyor.cell1>255)conveyor.cell1=0;
        	    if(conveyor.cell2>255)conveyor.cell2=0;
        	    if(conveyor.cell3>255)conveyor.cell3=0;
			 }
        	    obj_type=World.OBJECT_NONE; //don't drop anything
			    obj_index=0;
  			    conveyor.selected=0;
  			    if(conveyor.energized==1){
  			    	World.floor[conveyor.cell1]=World.OCCUPY_CONVEYOR;
  			    	World.floor[conveyor.cell2]=World.OCCUPY_CONVEYOR;
  			    	World.floor[conveyor.cell3]=World.OCCUPY_CONVEYOR;
  			    }
 			   	else {
  			    	World.floor[conveyor.cell1]=World.OCCUPY_DEAD_CONVEYOR;
  			    	World.floor[conveyor.cell2]=World.OCCUPY_DEAD_CONVEYOR;
  			    	World.floor[conveyor.cell3]=World.OCCUPY_DEAD_CONVEYOR;
  			    }
  			    // In a test, the riding boxes are set down on the deck as a tap on the deck does; then
  			    // the memory is dropped so a later test drop does not move stale indexes.
  			    if(state==MakeState.Test){
  			    	moveBoxes(conveyor);
  			    	if(conveyorDeck1!=0)World.deck[conveyor.cell1]=World.OCCUPY_BOX;
  			    	if(conveyorDeck2!=0)World.deck[conveyor.cell2]=World.OCCUPY_BOX;
  			    	if(conveyorDeck3!=0)World.deck[conveyor.cell3]=World.OCCUPY_BOX;
  			    }
  			    conveyorDeck1=0;conveyorDeck2=0;conveyorDeck3=0; //clear any stray boxes
  			    return;
        	}
           }
	}
}

/**
 * Only box.cell changes; the box keeps floor == 1, and deck marks are left to the caller, which
 * writes them when the conveyor is set down. Example: conveyorDeck3 = 2 moves World.boxes index 1
 * to the conveyor's cell3.
 */
public void moveBoxes(Conveyor conveyor) { // carry the boxes lifted with the conveyor along
    if(conveyorDeck1>0){  // box 1
	 Box box=World.boxes.get(conveyorDeck1-1);
	box.cell=conveyor.cell1;
	} // box 1 done
	if(conveyorDeck2>0){  // box 2
		 Box box=World.boxes.get(conveyorDeck2-1);
		 box.cell=conveyor.cell2;
	 }//box 2 done
	if(conveyorDeck3>0){  // box 3
		 Box box=World.boxes.get(conveyorDeck3-1);
		 box.cell=conveyor.cell3;
	}	
}

/**
 * Replaces World.floor with the integer array resource for the current map size; the deck array is
 * not touched, and a gameMap outside the four sizes leaves floor unchanged.
 */
public void initMap(){
	switch(World.gameMap){
	case World.map_Small: World.floor=fredxlitegame.AppContext.getResources().getIntArray(R.array.map0);break;
	case World.map_Medium: World.floor=fredxlitegame.AppContext.getResources().getIntArray(R.array.map1);break;
	case World.map_Large: World.floor=fredxlitegame.AppContext.getResources().getIntArray(R.array.map2);break;
	case World.map_Xlarge: World.floor=fredxlitegame.AppContext.getResources().getIntArray(R.array.map3);break;
  }
}

/**
 * Only the game music is paused; resume restarts it at Settings.musicvol.
 */
@Override
public void pause() {
	Assets.musicgame.pause();
	
}
@Override
public void resume() {
	Assets.musicgame.setVolume(Settings.musicvol);
	Assets.musicgame.play();
	
}
/**
 * Resets the static phase so the next MakeScreen opens on Settings.
 */
@Override
public void dispose() {
	state=MakeState.Settings;
	
}
/**
 * Left empty; back is handled as a key event in each phase's update method.
 */
@Override
public void onBackPressed() {
	
}
}
