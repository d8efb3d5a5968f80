/*
 * Runs the in-level part of the puzzle game as a four-phase state machine. Load rebuilds the board
 * for World.gameLevel. Move lets the player pick up energized conveyors and shift or rotate them
 * with toolbar buttons. Ship launches packages, crates and rollers until the target is met, and
 * Score shows the result and writes scores. update dispatches to one handler per phase, and
 * present draws the matching view. Nearly all game data lives in static World fields, such as the
 * 256-cell floor and deck occupancy arrays, the object lists and the counters, which this screen
 * reads and writes alongside World's own update methods. Selection takes two steps: a touch marks
 * a conveyor selected, and drawObjects later records its index and type, so input that needs
 * obj_type depends on a frame having been drawn in between.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input.KeyEvent;
import com.cynenex.androidgames.framework.Input.TouchEvent;
import com.cynenex.androidgames.framework.Screen;

import java.util.List;

/**
 * Holds only selection, rider and drawing scratch state; the board itself sits in World's static
 * fields, so clearing or loading the map from here affects whatever reads World next.
 */
public class PlayScreen extends Screen {
    /**
     * Phases in play order. Load is a one-frame setup step that always hands over to Move, and
     * present draws nothing while the phase is Load.
     */
    enum PlayState{
    	Load,
        Move, 
        Ship,
        Score
    }

    /**
     * Static, so the phase survives replacing this screen with a new instance. Every exit to
     * another screen, and dispose, sets it back to Load so the next PlayScreen starts by loading a
     * level.
     */
    static PlayState state = PlayState.Load;
    /**
     * Index into the World list that obj_type names, for the object currently held. drawObjects
     * sets it when it finds an object with selected==1, and it is reset to 0 whenever the hold
     * ends.
     */
    int obj_index = 0;
    int obj_type = World.OBJECT_NONE;
    int limitVal = 0;
    /**
     * Riders on the held conveyor's three cells, stored as the box list index plus one, so 0 means
     * no box. For example, the box at index 0 on cell2 is stored as conveyorDeck2 = 1. These are
     * filled when a conveyor is picked up, read by moveBoxes after each move, and cleared when it
     * is put down.
     */
    int conveyorDeck1 = 0;
    int conveyorDeck2 = 0;
    int conveyorDeck3 = 0;
    /**
     * Alpha for the score screen's fade-in, recomputed on every drawScore call.
     */
    int scorefade = 0;
    int hightestscore=0;
    /**
     * Reused buffer for every number that is turned into a string before drawing.
     */
    String val = "0"; 
    World world;

    public PlayScreen(Game game) {
        super(game);
        
        // The constructor does not load a level. That happens on the first update, while the phase
        // is Load.
        world = new World();
    }

    @Override
    public void update(float deltaTime) {
        // Both lists are fetched once per frame and handed to the phase handler, which walks them
        // itself.
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        

        List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
       
        // These are separate ifs in this order, so a handler that switches to a later phase lets
        // that phase run in the same frame. Load always falls through to Move, Move can fall
        // through to Ship with the same touch list, and Ship can fall through to Score. A switch
        // back to an earlier phase waits for the next frame.
        if(state == PlayState.Load) updateLoad();
        if(state == PlayState.Move) updateMove(touchEvents,keyEvents, deltaTime);
        if(state == PlayState.Ship) updateShip(touchEvents,keyEvents, deltaTime);
        if(state == PlayState.Score) updateScore(touchEvents,keyEvents, deltaTime);        
    }
        
        
        /**
         * Setup for the Load phase: it empties the board, rebuilds it for World.gameLevel and
         * starts the play music. Levels 1 and 2 have tutorials, so gameTip is set to their first
         * step here; other levels leave gameTip as it was.
         */
        public void updateLoad() {
        	world.clearMap();
    		LoadGame.loadlevel(World.gameLevel);
    		state = PlayState.Move;
    		Assets.musicgame.play();
    		Assets.musicship.pause();
    		if(World.gameLevel==1){World.gameTip=1;}
    		if(World.gameLevel==2){World.gameTip=9;}
        }

           /**
            * Handles the Move phase. Each TOUCH_UP is matched against the toolbar buttons and the
            * playfield, and the first match acts and returns. At most one touch action takes
            * effect per frame, and when one does, the world update and key handling below are
            * skipped for that frame.
            */
           private void updateMove(List<TouchEvent> touchEvents,List<KeyEvent> keyEvents, float deltaTime) {
            // All touch input is handled here:
            int len = touchEvents.size();
            for(int i = 0; i < len; i++) {
                TouchEvent event = touchEvents.get(i);
               
                if(event.type == TouchEvent.TOUCH_UP) {
                	 //Toolbar "levels" button
	                if(event.x > 240 && event.x < 280 && event.y > 400 && event.y < 440) {
	                	world.clearMap();
	                    game.setScreen(new LevelSelectScreen(game));
	            		state = PlayState.Load;
	                    World.gameLevel=0;
	                    obj_index = 0;
	                    obj_type = World.OBJECT_NONE;
	                    Assets.click.play(Settings.soundvol);
            		return;
	                }
	                
	                //Toolbar "restart" button
	                if(event.x > 280 && event.y > 400 && event.y < 440) {
	                	world.clearMap();
	            		state = PlayState.Load;
	                    obj_index = 0;
	                    obj_type = World.OBJECT_NONE;
	                    Assets.click.play(Settings.soundvol);
            		return;
	                }
                    
	                
	                //Touches on playfield
	                if(event.y >= 0+World.yAdj && event.y <= 319+World.yAdj) {                
	                	// While a conveyor is held, any playfield tap puts it down where it is
	                	// instead of selecting something else. Its three cells are marked as
	                	// conveyor again, and each remembered rider goes back on the deck at the
	                	// matching cell. The trackers are zeroed so the next pickup starts empty.
	                	if(obj_type==World.OBJECT_CONVEYOR){
	                		Conveyor conveyor=World.conveyors.get(obj_index);
	                		conveyor.selected=0;
	                		obj_type = World.OBJECT_NONE;
	                    	obj_index = 0;
	                    	World.floor[conveyor.cell1]=World.OCCUPY_CONVEYOR;
	                    	World.floor[conveyor.cell2]=World.OCCUPY_CONVEYOR; 
	                    	World.floor[conveyor.cell3]=World.OCCUPY_CONVEYOR;

	                    	if(conveyorDeck1!=0){
	                    		Box box=World.boxes.get(conveyorDeck1-1);	                 	
	                    		box.cell=conveyor.cell1;
	                    		box.floor=1;
	                    		World.deck[conveyor.cell1] = World.OCCUPY_BOX;
	                    		conveyorDeck1=0;
	                    	}
	                    	if(conveyorDeck2!=0){
	                    		Box box=World.boxes.get(conveyorDeck2-1);	                 	
	                    		box.cell=conveyor.cell2;
	                    		box.floor=1;
	                    		World.deck[conveyor.cell2] = World.OCCUPY_BOX;
	                    		conveyorDeck2=0;
	                    	}
	                    	if(conveyorDeck3!=0){
	                    		Box box=World.boxes.get(conveyorDeck3-1);	                 	
	                    		box.cell=conveyor.cell3;
	                    		box.floor=1;
	                    		World.deck[conveyor.cell3] = World.OCCUPY_BOX;
	                    		conveyorDeck3=0;
	                    	}
						return;
	                	}
	                	
	                		////Selection of objects in playfield by touch 
		                	int touchCellx = event.x/20;
							int touchCelly = ((event.y-World.yAdj)/20);  
							int touchCell = touchCelly*16+touchCellx;							
							
								//Conveyor
							   if(World.floor[touchCell]==World.OCCUPY_CONVEYOR){
									for(int obji=0; obji<World.conveyors.size(); obji++){									
										Conveyor conveyor=World.conveyors.get(obji);
										if (conveyor.energized==1&&(conveyor.cell1 == touchCell || conveyor.cell2  == touchCell || conveyor.cell3 == touchCell) ){
											// The held conveyor's cells are freed at once, so
											// drawMoveControls treats them as empty when it checks
											// which moves are possible.
											World.floor[conveyor.cell1] = World.OCCUPY_EMPTY;
											World.floor[conveyor.cell2] = World.OCCUPY_EMPTY;
											World.floor[conveyor.cell3] = World.OCCUPY_EMPTY;
											// Boxes resting on the deck above this conveyor's
											// cells ride with it: their deck cells are freed and
											// their indices are stored as index plus one. If more
											// than one box matches a cell, the one later in the
											// list wins.
											for(int objii=0; objii<World.boxes.size(); objii++){
												Box box=World.boxes.get(objii);
			                					if(box.floor==1 && box.cell == conveyor.cell1 ) {
			                						World.deck[conveyor.cell1] = World.OCCUPY_EMPTY;	                						
			                						box.floor = 1;
			                						conveyorDeck1=objii+1;
			                					}
			                					if(box.floor==1 && box.cell == conveyor.cell2 ) {
			                						World.deck[conveyor.cell2] = World.OCCUPY_EMPTY;
			                						box.floor = 1;
			                						conveyorDeck2=objii+1;
			                					}
			                					if(box.floor==1 && box.cell == conveyor.cell3 ) {
			                						World.deck[conveyor.cell3] = World.OCCUPY_EMPTY;
			                						box.floor = 1;
			                						conveyorDeck3=objii+1;
			                					}
											}				                											                    			                    
			                    			// Marks the pickup only. obj_type and obj_index are
			                    			// filled in later by drawObjects, so the move buttons
			                    			// stay inactive until one frame has been drawn.
			                    			conveyor.selected=1;
										return;
										}
									}
							   }
	                }
	                

		            //Toolbar "controls" toggle
	                if(event.y > 440 ) {
	                	// The Ship button at the far left puts down any held object and saves the
	                	// current arrangement with saveMoves, so a restart during shipping can
	                	// restore it. It also resets the delivery count and timers. launchcounter
	                	// starts at 40 so the first launch is allowed at once, because each launch
	                	// button requires at least 40.
	                	if(event.x <40 ) {
	                		state=PlayState.Ship;
	                    	dropObject(obj_type);
	                    	LoadGame.saveMoves();
	                    	World.delivered=0;
	                    	World.launchcounter=40;
	                    	World.game_ticks=0;
	                    	World.CONVEYOR_SPEED=4;
	                         return ;
	                	}
	                	// The remaining buttons act only on a held conveyor, and each costs one
	                	// move. With no moves left, a beep plays and nothing moves. A tap between
	                	// x 40 and 80 matches nothing.
	                	if(obj_type!=World.OBJECT_CONVEYOR)return;
	                	if(World.gameMoves==0){
	                		Assets.beep.play(Settings.soundvol);
	                		return;}
	                	Conveyor conveyor=World.conveyors.get(obj_index);

	                	//MoveConveyorCounterClockwise Button
		                if(event.x >= 80 && event.x < 120  ) {	                	
		                	if(World.MoveableCounterClockwise){
			                	conveyor.move(World.CCLKWISE);
			                	// Once the conveyor's cells have changed, moveBoxes carries its
			                	// riders to the new cells.
			                	moveBoxes(conveyor);
			                	World.gameMoves--;
		                	}
		                return ;
		                }
		                //MoveConveyor Left Button
		                if(event.x >= 120 && event.x < 160 ) {	                	
		                	if(World.MoveableLeft){
			                	conveyor.move(World.LEFT);
			                	moveBoxes(conveyor);
			                	World.gameMoves--;
		                	}
		                return ;
		                }
		                //MoveConveyor Up Button
		                if(event.x >= 160 && event.x < 200 ) {	                	
		                	if(World.MoveableUp){
			                	conveyor.move(World.UP);
			                	moveBoxes(conveyor);
			                	World.gameMoves--;
		                	}
		                return ;
		                }
		                //MoveConveyor Right Button
		                if(event.x >= 200 && event.x < 240 ) {	                	
		                	if(World.MoveableRight){
			                	conveyor.move(World.RIGHT);
			                	moveBoxes(conveyor);
			                	World.gameMoves--;
		                	}
		                return ;
		                }
		                //MoveConveyor Down Button
		                if(event.x >= 240 && event.x < 280 ) {	                	
		                	if(World.MoveableDown){
			                	conveyor.move(World.DOWN);
			                	moveBoxes(conveyor);
			                	World.gameMoves--;
		                	}
		                	return ;
		                }
		                //MoveConveyor Rotate Clockwise Button
		                if(event.x >= 280 && event.x < 320 ) {	                	
		                	if(World.MoveableClockwise){
			                	conveyor.move(World.CLKWISE);
			                	moveBoxes(conveyor);
			                	World.gameMoves--;
		                	}
		                	return ;
		                }
	                }
                }
            }            
            // Per-frame world animation for the Move phase, reached only when no touch action
            // returned above.
            world.updateMove(deltaTime);
            
            // Level 1's tutorial follows conveyor 5 in the list. Holding it shows step 2, holding
            // it with its middle cell at 105 shows step 3, and putting it down there shows step 4,
            // which the Ship phase advances. On the 16-wide grid, cell 105 is row 6, column 9.
            if (World.gameLevel==1){
            	if (World.gameTip==1||World.gameTip==2||World.gameTip==3){
            		Conveyor conveyor=World.conveyors.get(5);
            		if(conveyor.selected==1){
            			World.gameTip=2;
            			if (conveyor.cell2==105)World.gameTip=3;
            		}else if(conveyor.selected==0)if (conveyor.cell2==105)World.gameTip=4;
            	}
            }
            // Level 2's tutorial moves from step 9 to step 10 once conveyor 4's middle cell
            // reaches 74.
            if (World.gameLevel==2){
            	if(World.gameTip==9){
            		Conveyor conveyor=World.conveyors.get(4);
            		if (conveyor.cell2==74)World.gameTip=10;
            	}
            }
                     
            
            // All keyboard input is handled here:
            len = keyEvents.size();
            // The back key returns to level select. Every event examined has its keyCode set to 0
            // afterwards, except the one that triggers the exit, which returns first.
            for(int i = 0; i < len; i++) {
                KeyEvent event = keyEvents.get(i);
                if(event.type == KeyEvent.KEY_DOWN){
                	// back key
                	if(event.keyCode==android.view.KeyEvent.KEYCODE_BACK) {                		
                		world.clearMap();
                		game.setScreen(new LevelSelectScreen(game));
                		state = PlayState.Load;                		
                		World.gameLevel=0;
                    	obj_index = 0;
                    	obj_type = World.OBJECT_NONE;
                		return;
                	}
                }
                event.keyCode = 0;                
            }           
        }
        
           
           /**
            * Handles the Ship phase. Toolbar taps launch objects or end the level. After the
            * touches, the world advances, tutorial steps progress, and a game-over switches to
            * Score, which then runs in the same frame.
            */
           private void updateShip(List<TouchEvent> touchEvents,List<KeyEvent> keyEvents, float deltaTime) {
               // All touch input is handled here:
               int len = touchEvents.size();
               
               for(int i = 0; i < len; i++) {
                   TouchEvent event = touchEvents.get(i);
                   if(event.type == TouchEvent.TOUCH_UP) {
            		    //Toolbar "levels" button
		                if(event.x > 240 && event.x < 280 && event.y > 400 && event.y < 440) {
		                	world.clearMap();
		                    game.setScreen(new LevelSelectScreen(game));
		            		state = PlayState.Load;
		                    World.gameLevel=0;
		                    Assets.click.play(Settings.soundvol);
	            			return;
			            }
			                
					    //Toolbar "restart" button
		                if(event.x > 280 && event.y > 400 && event.y < 440) {
		                	// Restart here does not reload the level. It goes back to Move and
		                	// calls loadMoves, the counterpart of the saveMoves call made when
		                	// shipping began.
		                	world.clearMap();
		            		state = PlayState.Move;
		            		Assets.musicgame.play();
		            		Assets.musicship.pause();
		            		LoadGame.loadMoves();
		                    obj_index = 0;
		                    obj_type = World.OBJECT_NONE;
		                    Assets.click.play(Settings.soundvol);
	            			return;
			            }
               
			            //Toolbar "controls" toggle 
			            if(event.y > 440) {
			            	//End shipping
			            	if(event.x > 260 && event.x < 300) {
			            		if(World.delivered>=World.gameTarget){ 
			            			World.gameOver=true;
			            			}
			                    return ;
			                }
			                //Launch Package Button
			                if(event.x >= 80 && event.x < 120 ) {
			                	if(World.gameBoxes!=0&&World.launchcounter>=40){
			                		Box box = new Box(World.launchX,World.launchY, World.launchCell,Box.PACKAGE,1,Box.STATUS_MOVABLE,World.RIGHT,0);
								    World.boxes.add(box);
								    World.gameBoxes--;	
								    World.launchcounter=0;
								    }
			                	
			                return ;
			                }
			                //Launch Crate Button
			                if(event.x >= 120 && event.x < 160) {
			                	if(World.gameCrates!=0&&World.launchcounter>=40){
			                	Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.CRATE,1,Box.STATUS_MOVABLE,World.RIGHT,World.CONVEYOR_SPEED);
							    World.boxes.add(box);
							    World.gameCrates--;
							    World.launchcounter=0;								    
			                	}else{Assets.beep.play(Settings.soundvol);}
			                return ;
			                }
			                //Launch Roller Button
			                if(event.x >= 160 && event.x < 200) {
			                	if(World.gameRollers!=0&&World.launchcounter>=40){
			                	Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.ROLLER_EAST,1,Box.STATUS_MOVABLE,World.RIGHT,World.CONVEYOR_SPEED);
							    World.boxes.add(box);
							    World.gameRollers--;
							    World.launchcounter=0;		
			                	}else{Assets.beep.play(Settings.soundvol);}
			                return ;
			                }
			                //Launch Roller2 Button
			                if(event.x >= 200 && event.x < 240 ) {
			                	if(World.gameRollers!=0&&World.launchcounter>=40){
			                	Box box = new Box(World.launchX,World.launchY,World.launchCell,Box.ROLLER_NORTH,1,Box.STATUS_MOVABLE,World.RIGHT,World.CONVEYOR_SPEED);
							    World.boxes.add(box);
							    World.gameRollers--;
							    World.launchcounter=0;	
			                	}else{Assets.beep.play(Settings.soundvol);}
			                return ;
			                }
			            }

                   }
               }
               
               // Runs every Ship frame unless a toolbar tap returned above.
               world.update(deltaTime);
               
               // Level 1 tutorial: step 4 becomes 5 on the first Ship frame, step 5 becomes 6 once
               // gameBoxes reaches 0, and step 6 becomes 7 when the target is met.
               if (World.gameLevel==1){
                	if (World.gameTip==6){
                		if (World.delivered>=World.gameTarget)World.gameTip=7;
                	}else{
	                	if(World.gameTip==4)World.gameTip=5;
	                	else if(World.gameTip==5){
	                		if(World.gameBoxes==0)World.gameTip=6;
	                	}
                	}
                }
                // Level 2's steps are plain ifs in sequence, so several can pass in one frame. At
                // step 10 with no rollers and no boxes left, the tip goes through 11 and 12 and
                // ends at 13.
                if (World.gameLevel==2){
                	if (World.gameTip==10)World.gameTip=11;
                	if (World.gameTip==11&&World.gameRollers==0)World.gameTip=12;
                	if (World.gameTip==12&&World.gameBoxes==0)World.gameTip=13;
                }
               
                 
               // Switching to Score with game_ticks at 0 starts the score screen's timed reveal.
               if(World.gameOver){
				   state=PlayState.Score;
				   World.game_ticks=0;
			   }
               
               // All keyboard input is handled here:
               len = keyEvents.size();
               for(int i = 0; i < len; i++) {
                   KeyEvent event = keyEvents.get(i);
                   if(event.type == KeyEvent.KEY_DOWN){
                	   // back key
                	   if(event.keyCode==android.view.KeyEvent.KEYCODE_BACK) {                		
                		   world.clearMap();
                   		   game.setScreen(new LevelSelectScreen(game));
                   		   state = PlayState.Load;
                          	 
                   		   World.gameLevel=0;
                   		   return;
                   	   }
                   }
                   event.keyCode = 0; 
               }
               
               

           }
           
           /**
            * Handles the Score phase. The world keeps animating, but touches count only once
            * game_ticks reaches 70, so early taps during the reveal are ignored. Each of the three
            * 60x60 buttons saves scores before leaving.
            */
           private void updateScore(List<TouchEvent> touchEvents,List<KeyEvent> keyEvents, float deltaTime) {
               // All touch input is handled here:
        	   world.updateScore(deltaTime);
        	   if(World.gameLevel==1){if (World.gameTip==7)World.gameTip=8;}
        	   
               int len = touchEvents.size();
               for(int i = 0; i < len; i++) {
                   TouchEvent event = touchEvents.get(i);
                   if(event.type == TouchEvent.TOUCH_UP && World.game_ticks >= 70 ) {
                	   
              	   //Level select
	               if(event.x > 50 && event.x < 110 && event.y > 308 && event.y < 368) {
	            	    // Scores are saved before clearMap empties the board and before the phase
	            	    // changes.
	            	    saveScores();
	            	    world.clearMap();
	            		state = PlayState.Load;
	            		game.setScreen(new LevelSelectScreen(game));
	                    World.gameLevel=0;
	                    Assets.click.play(Settings.soundvol);
	                    Assets.musicgame.setVolume(Settings.musicvol);	            		
	            		Assets.musicgame.play();
	                    return ;
	                }      

                   
	               //Restart Level
                   if(event.x > 130 && event.x < 190 && event.y > 308 && event.y < 368) {
                       saveScores();                       
                       world.clearMap();
            		   state = PlayState.Load;
                       obj_index = 0;
                       obj_type = World.OBJECT_NONE;
	                   Assets.click.play(Settings.soundvol);
	                   Assets.musicgame.setVolume(Settings.musicvol);
	                   Assets.musicgame.play();
                       return ;
                   }
                   
                   //Next Level
                   if (event.x > 210 && event.x < 270 && event.y > 308 && event.y < 368){
                	   saveScores();
                	   if(World.gameLevel==1){if (World.gameTip==8)World.gameTip=9;}
                	   if(World.delivered >= World.gameTarget)World.gameLevel++;
                	   world.clearMap();                	   
                       LoadGame.loadlevel(World.gameLevel);                    
                       state = PlayState.Move;
                       Assets.click.play(Settings.soundvol);
                       Assets.musicgame.setVolume(Settings.musicvol);
                       Assets.musicgame.play();
                       return ;
                   }
                   
               }
               }
               
               // All keyboard input is handled here:
               len = keyEvents.size();
               // Back leaves without calling saveScores, unlike the three buttons.
               for(int i = 0; i < len; i++) {
                   KeyEvent event = keyEvents.get(i);
                   if(event.type == KeyEvent.KEY_DOWN){
                	   // back key
                	   if(event.keyCode==android.view.KeyEvent.KEYCODE_BACK) {                		
                		   world.clearMap();
                   		   game.setScreen(new LevelSelectScreen(game));
                   		   state = PlayState.Load;
                          	 
                   		   World.gameLevel=0;
                   		   obj_index = 0;
                   		   obj_type = World.OBJECT_NONE;
                   		   return;
                   	   }
                   }
                   event.keyCode = 0; 
               }
           }
           
           /**
            * Records the result for World.gameLevel, then writes all scores through LoadGame
            * whether or not the target was met. The tiers in boxscores are 1 for meeting the
            * target, 2 for also reaching gameScore1, and 3 for reaching gameScore2. Tiers above 1
            * and the stored best change only when this score equals or beats the level's
            * levelscores entry. With thresholds of 500 and 800, a score of 650 over a previous
            * best of 400 stores 650 and tier 2.
            */
           public void saveScores(){
        	   //SAVE SCORE FOR THIS LEVEL
        	    if (World.delivered >= World.gameTarget) {
        	    	if (World.boxscores[World.gameLevel] == 0 ){
            			World.boxscores[World.gameLevel] = 1;     
            		}
        	    	if(World.score >= World.levelscores[World.gameLevel]){
    					World.levelscores[World.gameLevel] = World.score;
    					if(World.score >= World.gameScore1){
    						World.boxscores[World.gameLevel] = 2;     						
    					}
    					if (World.score>=World.gameScore2){
    						World.boxscores[World.gameLevel] = 3;     						
    					}
    				}	  
        	        // Once the target is met, a value of 4 in the next level's slot is changed to
        	        // 0; any other value there is left alone.
        	        if(World.boxscores[World.gameLevel+1]==4)World.boxscores[World.gameLevel+1]=0;
        	      
        	    }
        	    //SAVE ALL SCORES
                LoadGame.savescores(game.getFileIO());
           }

    /**
     * Puts the held object of the given type back on the board. Starting from its current cell, it
     * steps forward one cell at a time, wrapping from 255 to 0, until it finds a cell that suits
     * the object. It then clears the selection and marks the cell. Nothing happens for
     * OBJECT_NONE, or when the indexed object is not marked selected.
     */
    public void dropObject(int type){
    	 if(type == World.OBJECT_NONE)return;           
         if(type == World.OBJECT_BOX) {
        	 Box box = World.boxes.get(obj_index);
        	 if(box.selected==0)return;
        	 // Packages and crates skip any cell holding a roller or any deck occupant. They land
        	 // on the floor if the floor is empty there, otherwise on the deck above whatever
        	 // floor object is present, such as a conveyor.
        	 if(box.type==Box.PACKAGE || box.type==Box.CRATE ){
	        	 while(World.floor[box.cell] == World.OCCUPY_ROLLER_EAST || World.floor[box.cell] == World.OCCUPY_ROLLER_NORTH || World.deck[box.cell] != World.OCCUPY_EMPTY) {
	        		 box.cell++;
	        		 if(box.cell > 255) {box.cell = 0;}
	            	}
	        	 obj_type = World.OBJECT_NONE;
	         	 obj_index = 0;
	        	 box.selected=0;              
	             if(World.floor[box.cell] == World.OCCUPY_EMPTY) {
	                 	World.floor[box.cell] = World.OCCUPY_BOX;
	                 	box.floor=0;
	             } else {
	                 	World.deck[box.cell] = World.OCCUPY_BOX;
	                 	box.floor=1;
	             }      
	             return;
        	 }
       	 // Rollers need an empty floor cell, which they mark with the occupancy for their
       	 // direction.
       	 if(box.type==Box.ROLLER_EAST || box.type==Box.ROLLER_NORTH){
	        	 while(World.floor[box.cell] != World.OCCUPY_EMPTY) {
	        		 box.cell++;
	        		 if(box.cell > 255) {box.cell = 0;}
	            	}
	        	 obj_type = World.OBJECT_NONE;
	         	 obj_index = 0;
	        	 box.selected=0;      
	        	 box.floor=0;
	         
	                 if(box.type==Box.ROLLER_EAST)World.floor[box.cell] = World.OCCUPY_ROLLER_EAST;
	                 else World.floor[box.cell] = World.OCCUPY_ROLLER_NORTH;
	                 
	             return;
            } 
         }
         // A conveyor shifts all three cells together until all three floor cells are empty, so it
         // keeps its shape. The occupancy written depends on energized, and the rider trackers are
         // zeroed here.
         if(type == World.OBJECT_CONVEYOR) {
        	 Conveyor conveyor=World.conveyors.get(obj_index);
        	 if(conveyor.selected==0)return;
        	 while(World.floor[conveyor.cell1] != World.OCCUPY_EMPTY || World.floor[conveyor.cell2] != World.OCCUPY_EMPTY || World.floor[conveyor.cell3] != World.OCCUPY_EMPTY) {
        		 conveyor.cell1++;
        		 conveyor.cell2++;
        		 conveyor.cell3++;
        		 if(conveyor.cell1 > 255) {conveyor.cell1 = 0;}
        		 if(conveyor.cell2 > 255) {conveyor.cell2 = 0;}
        		 if(conveyor.cell3 > 255) {conveyor.cell3 = 0;}
            	}
        	 obj_type = World.OBJECT_NONE;
         	 obj_index = 0;
        	 conveyor.selected=0;              
             if(conveyor.energized==1){
	                 World.floor[conveyor.cell1] = World.OCCUPY_CONVEYOR;
	                 World.floor[conveyor.cell2] = World.OCCUPY_CONVEYOR;
	                 World.floor[conveyor.cell3] = World.OCCUPY_CONVEYOR;
             } else {
                 World.floor[conveyor.cell1] = World.OCCUPY_DEAD_CONVEYOR;
                 World.floor[conveyor.cell2] = World.OCCUPY_DEAD_CONVEYOR;
                 World.floor[conveyor.cell3] = World.OCCUPY_DEAD_CONVEYOR;
             }      

    		 conveyorDeck1 = 0;
        	conveyorDeck2 = 0;
        	conveyorDeck3 = 0;
             return;
         }
         // A column needs both the floor and the deck empty at its cell, and then occupies both.
         if(type == World.OBJECT_COLUMN) {
        	 Column column=World.columns.get(obj_index);
        	 if(column.selected==0)return;
        	 while(World.floor[column.cell] != World.OCCUPY_EMPTY || World.deck[column.cell] != World.OCCUPY_EMPTY) {
        		 column.cell++;
        		 if(column.cell > 255) {column.cell = 0;}
            	}
        	 obj_type = World.OBJECT_NONE;
         	 obj_index = 0;
        	 column.selected=0;          
                 World.floor[column.cell] = World.OCCUPY_COLUMN;
                 World.deck[column.cell] = World.OCCUPY_COLUMN;
             return;
         }         
    }
    
    /**
     * Moves each rider to the held conveyor's cell in the same position, so a box tracked on cell1
     * follows cell1. Only box.cell changes; floor and deck occupancy are written when the conveyor
     * is put down.
     */
    public void moveBoxes(Conveyor conveyor) {
    	if(conveyorDeck1>0){
    		Box box=World.boxes.get(conveyorDeck1-1);	                 	
    		box.cell=conveyor.cell1;}
    	if(conveyorDeck2>0){
    		Box box=World.boxes.get(conveyorDeck2-1);	                 	
    		box.cell=conveyor.cell2;}
    	if(conveyorDeck3>0){
    		Box box=World.boxes.get(conveyorDeck3-1);	                 	
    		box.cell=conveyor.cell3;}	 
    }

    /**
     * Load has no view. Move and Ship share drawPlay, which picks the controls by phase.
     */
    @Override
    public void present(float deltaTime) {   
    	if(state == PlayState.Move)drawPlay();
    	if(state == PlayState.Ship)drawPlay();
           if(state == PlayState.Score)drawScore();
        
    }

    /**
     * Draws the play view from back to front: the background for the map size, the toolbar
     * counters, the phase controls, the board objects, the launch slot and cannon, and then the
     * tutorial overlays on top.
     */
    public void drawPlay(){
       Graphics g = game.getGraphics();    
        switch (World.gameMap) {
        case World.map_Small:
        g.drawPixmap(Assets.background1, 0, 0,255);
        break;
        case World.map_Medium:
        g.drawPixmap(Assets.background2, 0, 0,255);
        break;
        case World.map_Large:
        g.drawPixmap(Assets.background3, 0, 0,255);
        break;
        case World.map_Xlarge:
        g.drawPixmap(Assets.background4, 0, 0,255);
        break;
        
        }
        // draw moves on toolbar
        val = ""+World.gameMoves;
        // Counters are right-aligned. Each glyph is 12 pixels wide, so the text starts 12 times
        // its length left of the right edge. Moves of 25 start at 76 - 24 = 52 and end at 76.
        drawText(g, val, 76-val.length()*12, 9, 255);
        
    	// draw time on toolbar
        val = ""+World.gameTime;       
        drawText(g, val, 178-val.length()*12, 9, 255);
        
    	// draw score on toolbar
        val = ""+ World.score; 
        drawText(g, val, 310-val.length()*12, 9, 255);
               
    	// draw boxes remaining on toolbar
        val = ""+ World.gameBoxes; 
        drawText(g, val, 76-val.length()*12, 42, 255);
        
    	// draw crates remaining
        val = ""+ World.gameCrates; 
        drawText(g, val, 154-val.length()*12, 42, 255);        
        
        //draw rollers remaining
        val = ""+ World.gameRollers; 
        drawText(g, val, 232-val.length()*12, 42, 255);        
        
    	// draw packages remaining
        val = ""+Math.max(World.gameTarget-World.delivered,0);       
        // Remaining packages are clamped at 0, so over-delivery shows 0 rather than a negative
        // number.
        drawText(g, val, 310-val.length()*12, 42, 255);
            

        
        //draw controls toolbar
        if (state==PlayState.Move)drawMoveControls();        
        if (state==PlayState.Ship)drawShipControls();
        
        drawObjects(g);
        
        //draw launch slot
        g.drawPixmap(Assets.hood, 0, (World.gameMap*20)+300, 255);
        g.drawPixmap(Assets.hood, 300, 160-(World.gameMap*20), 255);

        
        //draw launch cannon
        World.launchlightcounter = World.launchcounter*9;
        if(World.launchcounter>40){
        	g.drawConveyor(Assets.launch, 0, (World.gameMap*20)+300, 0, 0, 20, 20, 20, 20, 255, World.launchlightcounter);
        }else{
        	g.drawConveyor(Assets.caution, 0, (World.gameMap*20)+300, 0, 0, 20, 20, 20, 20, 255, World.launchlightcounter);
        }
        
        // Tutorial overlays for level 1, steps 1 to 7. A tip is hidden when game_ticks % 20 is 0,
        // 1 or 2, which is 3 ticks out of every 20, while the lesson panels stay steady. Step 6
        // has no tip.
        if (World.gameLevel==1){
        	switch (World.gameTip) {
        	case 1:  
        	g.drawPixmap(Assets.lesson1, 9, 74,255);
        	if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip1, 9, 116,255);
               break;
        	case 2:  
        	g.drawPixmap(Assets.lesson1, 9, 74,255);
        	if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip2, 52, 354,255);
               break;               
        	case 3: 
        	g.drawPixmap(Assets.lesson1, 9, 74,255);
        	if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip3, 58, 227,255);
               break;
        	case 4:
               g.drawPixmap(Assets.lesson1, 9, 74,255);
               if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip4, 23, 400,255);
               break;	
        	case 5:
             g.drawPixmap(Assets.lesson2, 9, 74,255);
             if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip5, 57, 374,255);
             break;
        	case 6:
              g.drawPixmap(Assets.lesson2, 9, 74,255);
              break;	
        	case 7:
                g.drawPixmap(Assets.lesson2, 9, 74,255);
                if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip6, 44, 374,255);
                break;
        	}
        }
        // Level 2, steps 9 to 12. Step 10 reuses level 1's tip4 image at the same spot, and step
        // 13 draws nothing here.
        if (World.gameLevel==2){
        	switch (World.gameTip) {
        	case 9:  
        	g.drawPixmap(Assets.lesson1, 9, 74,255);
        	if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip9, 9, 104,255);
               break;
        	case 10:
               g.drawPixmap(Assets.lesson1, 9, 74,255);
               if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip4, 23, 400,255);
               break;	
        	case 11:
             g.drawPixmap(Assets.lesson3, 9, 74,255);
             if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip11, 80, 397,255);
             break;
        	case 12:
                g.drawPixmap(Assets.lesson3, 9, 74,255);
                if (World.game_ticks%20 >2)g.drawPixmap(Assets.tip12, 12, 364, 255);
                break;
        	}
        }
        // Level 6 shows tip13 throughout Move and Ship.
        if (World.gameLevel ==6){
        	g.drawPixmap(Assets.tip13, 12, 74, 255);
        }
        
    }
    
    /**
     * Draws the result screen: the best score and award, this run's score and awards, and the
     * level label, followed by a timed breakdown and then the won or lost banner.
     */
    public void drawScore(){
    	Graphics g = game.getGraphics();  
        // Alpha climbs by 50 per tick. For example, tick 0 gives 50 and tick 4 gives 250, and from
        // tick 5 it is fully opaque.
        if(World.game_ticks<5)scorefade=(World.game_ticks*50)+50; else scorefade=255;
        g.drawPixmap(Assets.background, 0, 0, scorefade);
        
        g.drawPixmap(Assets.result, 0, 0,scorefade);
        g.drawPixmap(Assets.forward, 209, 306,scorefade);
        
        // saveScores has not yet run while this screen shows, so the best is taken as the larger
        // of the stored best and this score.
        val = ""+ Math.max(World.levelscores[World.gameLevel],World.score); 
        drawSmallText(g,val, 200-val.length()*10, 69,scorefade);
        // Rows in the small award strip are 12 pixels apart: row 0 is tier 1, row 12 is tier 2 and
        // row 24 is tier 3.
        if(World.boxscores[World.gameLevel]==1)g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 0, 60, 12, 60, 13,scorefade);//box
        if(World.boxscores[World.gameLevel]==2)g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 12, 60, 12, 60, 13,scorefade);//crate
        if(World.boxscores[World.gameLevel]==3)g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 24, 60, 12, 60, 13,scorefade);//roller
        
        
        val = ""+ World.score; 
        drawBigText(g,val, 154-val.length()*12, 244,scorefade);
        
        // This run's awards are drawn in rising order over the same spot, so the highest tier
        // reached ends up on top. Rows in the big strip are 19 pixels apart.
        if(World.delivered>=World.gameTarget)g.drawPixmap(Assets.crateawardbig, 162, 244, 0, 0, 80, 19, 80, 19,scorefade);
        if(World.delivered>=World.gameTarget)g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 0, 60, 12, 60, 13,scorefade);//box
        if(World.score>=World.gameScore1 &&World.delivered>=World.gameTarget){
        	g.drawPixmap(Assets.crateawardbig, 162, 244, 0, 19, 80, 19, 80, 19,scorefade);//crate
        	g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 12, 60, 12, 60, 13,scorefade);//crate
        	}
        if(World.score>=World.gameScore2 &&World.delivered>=World.gameTarget){
        	g.drawPixmap(Assets.crateawardbig, 162, 244, 0, 38, 80, 19, 80, 19,scorefade);//roller
        	g.drawPixmap(Assets.crateawardsmall, 204, 70, 0, 24, 60, 12, 60, 13,scorefade);//roller
        }
        
        // Level label, with 48 levels per world: worldSelect 1 and gameLevel 50 give 2-2.
        val = ""+ (Settings.worldSelect+1) +"-" +(World.gameLevel-(Settings.worldSelect*48)); 
        drawBigText(g,val, 95-val.length()*12, 55,scorefade);
        
        
        //Print Awards
        if(World.game_ticks>=6&&World.game_ticks<100){
        	//Draw Award Breakdown
        	val = "" + World.gameCrates; 
            drawBigText(g,val, 69-val.length()*12, 102,255);   
            g.drawPixmap(Assets.scorecrate, 81, 99,255);
            val = ""+ World.gameCrates*World.EXTRA_CRATE_VALUE; 
            drawBigText(g,val,255-val.length()*12, 102,255);
            
            val = "" + World.gameRollers; 
            drawBigText(g,val, 69-val.length()*12, 129,255);
            g.drawPixmap(Assets.scoreroller, 81, 126,255);
            val = ""+ World.gameRollers*World.EXTRA_ROLLER_VALUE; 
            drawBigText(g,val, 255-val.length()*12, 129,255);
            
            val = "" + World.gameMoves; 
            drawBigText(g,val, 69-val.length()*12, 156,255);
            g.drawPixmap(Assets.scoremoves, 81, 153,255);
            val = ""+ World.gameMoves*World.MOVE_VALUE; 
            drawBigText(g,val, 255-val.length()*12, 156,255);
            
            val = "" + World.gameTime; 
            drawBigText(g,val, 69-val.length()*12, 183,255);
            g.drawPixmap(Assets.scoretime, 81, 180,255);
            val = ""+ World.gameTime*World.SECOND_VALUE; 
            drawBigText(g,val, 255-val.length()*12, 183,255);           
            g.drawPixmap(Assets.youscored, 42, 220,255);            
        }           
        // From tick 100 the banner replaces the breakdown. The new-top mark compares against the
        // stored best, which saveScores has not yet updated, so a tie also counts.
        if(World.game_ticks>=100){
           	if(World.delivered>=World.gameTarget){
           		if(World.score >= World.levelscores[World.gameLevel]){
           			g.drawPixmap(Assets.newtop, 71, 119,255);
           			}
           		g.drawPixmap(Assets.won, 95, 109,255);
           	}else{
           		g.drawPixmap(Assets.lost, 110, 109,255);
           	}          	
        	if(World.gameLevel==1){	if(World.gameTip==8)g.drawPixmap(Assets.tip8, 48, 389,255); }
        }
        
        
        // Parachutes appear only on a win. Each frame is 21x26 in the sheet and is drawn 4 pixels
        // wider and 5 taller per step of speedy above 1, so speedy 3 gives 29x36.
        if(World.delivered>=World.gameTarget){   
        	int len = Particles.chutes.size();
        	for(int i = 0; i < len; i++) {
        		Chute chute = Particles.chutes.get(i);
        		g.drawPixmap(Assets.parachutes, chute.x, chute.y, chute.index * 21, chute.frame * 26, 21, 26, (chute.speedy-1) * 4 + 21, (chute.speedy-1) * 5 + 26,chute.alpha);
        	}
        }
    }
    
    /**
     * The ship toolbar is dimmed to alpha 150 while launchcounter is below 40. Once the target is
     * met, the truck uses 255 on ticks divisible by 3, and otherwise 200 on even ticks and 150 on
     * odd ones, so ticks 4, 5 and 6 give 200, 150 and 255.
     */
    private void drawShipControls() {
        Graphics g = game.getGraphics();            
        if (World.launchcounter>=40){
        	g.drawPixmap(Assets.ship, 0, 440,255);}else{g.drawPixmap(Assets.ship, 0, 440,150);}
        //End shipping button, blinking once the target is met
        if(World.delivered>=World.gameTarget){
        	if (World.game_ticks%3==0){
        		g.drawPixmap(Assets.truck, 260, 440, 255);
        	}
        	else{
        		if(World.game_ticks%2==0)g.drawPixmap(Assets.truck, 260, 440, 200);
        		else g.drawPixmap(Assets.truck, 260, 440, 150);
        	}
        }
    }
    /**
     * Draws the move buttons and recomputes the six World.Moveable flags that updateMove checks,
     * so the flags always describe the conveyor as last drawn. All flags start false and stay
     * false unless a conveyor is held. Because a held conveyor's own cells were freed when it was
     * picked up, a step that overlaps those cells sees them as empty. A lit button's source x is
     * its screen x minus 80.
     */
    private void drawMoveControls() {
        Graphics g = game.getGraphics();    
        g.drawPixmap(Assets.conveyors_off, 0, 440,255);
        World.MoveableLeft=false;
        World.MoveableRight=false;
        World.MoveableUp=false;
        World.MoveableDown=false;
        World.MoveableClockwise=false;
        World.MoveableCounterClockwise=false;
        
        if (obj_type==World.OBJECT_CONVEYOR){
        Conveyor conveyor=World.conveyors.get(obj_index); 
        // For an upright conveyor, cell1 is the top cell and cell3 the bottom, as the up and down
        // tests use cell1-16 and cell3+16. A sideways move needs the whole column beside it free.
        // A rotation needs the cells beside the top half on one side and the cells beside the
        // bottom half on the other.
        if(conveyor.dir==World.UP||conveyor.dir==World.DOWN){
	        if(World.floor[conveyor.cell2-1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1-1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3-1] == World.OCCUPY_EMPTY){World.MoveableLeft = true; g.drawPixmap(Assets.conveyors_on, 120, 440,40,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell2+1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1+1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3+1] == World.OCCUPY_EMPTY){World.MoveableRight = true; g.drawPixmap(Assets.conveyors_on, 200, 440,120,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell1-16] == World.OCCUPY_EMPTY){World.MoveableUp = true; g.drawPixmap(Assets.conveyors_on, 160, 440,80,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell3+16] == World.OCCUPY_EMPTY){World.MoveableDown = true; g.drawPixmap(Assets.conveyors_on, 240, 440,160,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell2-1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1-1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell2+1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3+1] == World.OCCUPY_EMPTY){World.MoveableCounterClockwise = true; g.drawPixmap(Assets.conveyors_on, 80, 440,0,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell2+1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1+1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell2-1] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3-1] == World.OCCUPY_EMPTY){World.MoveableClockwise = true; g.drawPixmap(Assets.conveyors_on, 280, 440,200,0,40,40,40,40,255); }
        }
        // For a flat conveyor, cell1 is the left end and cell3 the right. The same rules apply
        // turned a quarter: one cell beyond an end for sliding along it, a full row for up or
        // down, and cells above and below on opposite halves for a rotation.
        if(conveyor.dir==World.RIGHT||conveyor.dir==World.LEFT){
	        if(World.floor[conveyor.cell2-16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1-16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3-16] == World.OCCUPY_EMPTY){World.MoveableUp = true; g.drawPixmap(Assets.conveyors_on, 160, 440,80,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell1+16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell2+16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3+16] == World.OCCUPY_EMPTY){World.MoveableDown = true; g.drawPixmap(Assets.conveyors_on, 240, 440,160,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell1-1] == World.OCCUPY_EMPTY ){World.MoveableLeft = true; g.drawPixmap(Assets.conveyors_on, 120, 440,40,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell3+1] == World.OCCUPY_EMPTY){World.MoveableRight = true; g.drawPixmap(Assets.conveyors_on, 200, 440,120,0,40,40,40,40,255); }
	        
	        if(World.floor[conveyor.cell2-16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1-16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell2+16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3+16] == World.OCCUPY_EMPTY){World.MoveableClockwise = true; g.drawPixmap(Assets.conveyors_on, 280, 440,200,0,40,40,40,40,255); }
	        if(World.floor[conveyor.cell2+16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell1+16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell2-16] == World.OCCUPY_EMPTY && World.floor[conveyor.cell3-16] == World.OCCUPY_EMPTY){World.MoveableCounterClockwise = true; g.drawPixmap(Assets.conveyors_on, 80, 440,0,0,40,40,40,40,255); }
        }
        }
    }
    
    /**
     * Draws conveyors, then columns, then boxes, and also records the selection. Any object with
     * selected==1 is drawn invisible in its pass and sets obj_index and obj_type. This method only
     * ever sets them and never clears them. The held object is drawn again at the end, blinking,
     * so it sits above everything else.
     */
    public void drawObjects(Graphics g){
    	int x = 0;
    	int y = 0;
    	int alpha = 255;
    	limitVal = World.conveyors.size();
        for(int i = 0; i < limitVal; i++) {
        	Conveyor conveyor = World.conveyors.get(i);
            alpha = 255;
            if (conveyor.selected==1) {alpha = 0;obj_index = i;obj_type = World.OBJECT_CONVEYOR;}
            // Conveyors are drawn from their middle cell as a 56x18 belt starting 18 pixels left
            // of that cell. For cell2 37, which is column 5, row 2, x is 100 - 20 + 2 = 82 and y
            // is yAdj + 41. The last argument is dir*90 - 90.
            x = ((conveyor.cell2%16)*20)-20 +2;
            y = World.yAdj + 1 + (conveyor.cell2/16)*20;	               
            if(conveyor.energized==1){
            	g.drawConveyor(Assets.conveyor_belt_working,x, y, conveyor.disp_index, 0, 56, 18, 56, 18,alpha,(conveyor.dir*90)-90);
            }else{
	            g.drawConveyor(Assets.conveyor_belt_dead,x, y, conveyor.disp_index, 0, 56, 18, 56, 18,alpha,(conveyor.dir*90)-90);
	            }		    	                
	        g.drawConveyor(Assets.beltedgeeast,x, y,0,0,56,18,56,18,alpha,(conveyor.dir*90)-90);
        	}
        limitVal = World.columns.size();
        for(int i = 0; i < limitVal; i++) {
        	Column column = World.columns.get(i);
            alpha = 255;
            if (column.selected==1) {alpha = 0;obj_index = i;obj_type = World.OBJECT_COLUMN;}
               x = (column.cell%16*20);
               y = World.yAdj + (column.cell/16)*20;
	           g.drawPixmap(Assets.column, x, y, 0 * 20, 0, 20, 20, 20, 20,alpha);
        }
	    limitVal = World.boxes.size();	
	    for(int i = 0; i < limitVal; i++) {
	    	Box box=World.boxes.get(i);
	         alpha = 255;
	         if (box.selected==1) {alpha = 0;obj_index = i;obj_type = World.OBJECT_BOX;}      
	         // Boxes shift up and left by half of (|x % 8| + |y % 8|), and deck boxes are also
	         // drawn larger by the full sum, so the sprite swells and shrinks as its offset
	         // cycles. With x 13 and y 0 the sum is 5, giving a shift of 2 and a 26x26 deck sprite
	         // placed box.x beyond its cell.
	         x = (box.cell%16*20) - (Math.abs(box.x % 8) + Math.abs(box.y % 8)) / 2;
	         y = World.yAdj + (box.cell/16)*20 - (Math.abs(box.x % 8) + Math.abs(box.y % 8)) / 2;	               
	    	 // Floor boxes use the sheet's lower row at 20, and deck boxes use the top row.
	    	 if (box.floor==0){		    	
	    		g.drawPixmap(Assets.boxes, x, y, box.type * 20, 20, 21, 21, 21, 21,alpha);
	    	 }
	    	 if (box.floor==1 && box.status!=Box.STATUS_EXPLODING){		    	
	    		g.drawPixmap(Assets.boxes, x + box.x, y + box.y, box.type * 20, 0, 21, 21, Math.abs(box.x % 8) + Math.abs(box.y % 8) + 21, Math.abs(box.x % 8) + Math.abs(box.y % 8) + 21,alpha);
	    	 }
	    	//draw exploding crates and packages
	    	 if (box.floor==1 && box.status==Box.STATUS_EXPLODING){
	    		 if(box.type==Box.CRATE)g.drawPixmap(Assets.crate_explode, box.x + x - 20, box.y + y - 20, box.frame * 60, 0, 60, 60, 60, 60,255);
	    		 if(box.type==Box.PACKAGE)g.drawPixmap(Assets.box_explode, box.x + x - 20, box.y + y - 20, box.frame * 60, 0, 60, 60, 60, 60,255);
	    	 }
	    	 
	     }
	     
	     // Draw selected object, blinking
	     if(obj_type != World.OBJECT_NONE) {
             if(obj_type == World.OBJECT_CONVEYOR){
            	 	Conveyor conveyor=World.conveyors.get(obj_index);    
            	 	alpha = 155;
		            if(World.game_ticks % 10 > 4) {alpha = 255;}
		            x = ((conveyor.cell2%16)*20)-20 +2;
		            y = World.yAdj + 1 + (conveyor.cell2/16)*20;	               
		            if(conveyor.energized==1){
		            	g.drawConveyor(Assets.conveyor_belt_working,x, y, conveyor.disp_index, 0, 56, 18, 56, 18,alpha,(conveyor.dir*90)-90);
		            }else{
		            g.drawConveyor(Assets.conveyor_belt_dead,x, y, conveyor.disp_index, 0, 56, 18, 56, 18,alpha,(conveyor.dir*90)-90);}		    	                
		            g.drawConveyor(Assets.beltedgeeast,x, y,0,0,56,18,56,18,alpha,(conveyor.dir*90)-90);
                }
	     		if(obj_type == World.OBJECT_COLUMN){
	     			Column column=World.columns.get(obj_index);
	     			alpha = 150;
	     			if(World.game_ticks % 10 > 4) {alpha = 255;}
		            x=(column.cell%16*20);
	                y= World.yAdj + (column.cell/16)*20;
	                g.drawPixmap(Assets.column, x, y, 0 * 20, 0, 20, 20, 20, 20,alpha);
                }
	            if(obj_type == World.OBJECT_BOX){
	            	Box box=World.boxes.get(obj_index);
	            	alpha = 155;
		            if(World.game_ticks % 10 > 4) {alpha = 255; }
		            // The blinking box is drawn at its cell without the offset scaling used above.
		            x=(box.cell%16*20);
	                y= World.yAdj + (box.cell/16)*20;
	                if (box.floor==0){
	                	g.drawPixmap(Assets.boxes, x, y, box.type * 20, 20, 20, 20, 20, 20,alpha);
	                }
	                if (box.floor==1){
	                	g.drawPixmap(Assets.boxes, x, y, box.type * 20, 0, 20, 20, 20, 20,alpha);
	                }
                }
	     }
    }
    
    
    /**
     * Draws digits from Assets.makenumbers. Glyphs are 12 pixels wide and 16 apart in the sheet,
     * so '7' is cut from x 112. A space advances 12, and other characters get no special handling.
     */
    public void drawText(Graphics g, String line, int x, int y,int alpha) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if (character == ' ') {
                x += 12;
                continue;
            }
            int srcX = 0;
            int srcWidth = 0;
                srcX = (character - '0') * 16;
                srcWidth = 12;
            g.drawPixmap(Assets.makenumbers, x, y, srcX, 0, srcWidth, 19, srcWidth, 19,alpha);
            x += srcWidth;
        }
    }
    /**
     * Same scheme with 10-pixel glyphs spaced 12 apart in the sheet, so '7' is cut from x 84, and
     * each glyph advances 10.
     */
    public void drawSmallText(Graphics g, String line, int x, int y, int alpha) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if (character == ' ') {
                x += 10;
                continue;
            }
            int srcX = 0;
            int srcWidth = 0;
                srcX = (character - '0') * 12;
                srcWidth = 10;
            g.drawPixmap(Assets.smallnumbers, x, y, srcX, 0, srcWidth, 13, srcWidth, 13,alpha);
            x += srcWidth;
        }
    }
    /**
     * Adds '-' at 159 and '/' at 175 to the digit row. Every character advances 12.
     */
    public void drawBigText(Graphics g, String line, int x, int y, int alpha) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if (character == ' ') {
                x += 12;
                continue;
            }
            int srcX = 0;
            int srcWidth = 0;
            if (character == '-') {
            	srcX = 159;
                srcWidth = 12;
            }else if(character == '/') {
            	srcX = 175;
                srcWidth = 12;
            }else {
                srcX = (character - '0') * 16;
                srcWidth = 12;
            }
            g.drawPixmap(Assets.bignumbers, x, y, srcX, 0, srcWidth, 19, srcWidth, 19,alpha);
            x += 12;
        }
    }
    
    /**
     * System back outside the key-event lists. It leaves for the main menu rather than level
     * select, and resets the phase.
     */
    @Override
    public void onBackPressed() {    	
          world.clearMap();
          game.setScreen(new MainMenuScreen(game));
          state = PlayState.Load;
          Assets.click.play(Settings.soundvol);         
    }

    /**
     * Both tracks pause, but resume restarts only the game music, at the saved volume.
     */
    @Override
    public void pause() {
    	Assets.musicgame.pause();
    	Assets.musicship.pause();
    }

    @Override
    public void resume() {
    	Assets.musicgame.setVolume(Settings.musicvol);
    	Assets.musicgame.play();
    }

    /**
     * Only the phase is reset; the board in World stays as it was.
     */
    @Override
    public void dispose() {
    			state = PlayState.Load;
    }
}
