package com.cynenex.androidgames.fredxlite;

/**
 * A package, crate or roller on the 16-wide grid. cell is row * 16 + column, so cell 37 is row 2,
 * column 5. x and y hold the slide offset within the current 20-unit step and return to 0 at each
 * full cell.
 */
public class Box {
	/**
	 * World.deck and World.floor store a package or crate as 3, ROLLER_EAST as 4 and ROLLER_NORTH
	 * as 5 (type + 2).
	 */
	public static int PACKAGE = 0;
	public static int CRATE = 1;
	public static int ROLLER_EAST = 2;
	public static int ROLLER_NORTH = 3;
	
	public static int STATUS_INVENTORY = 0;
	public static int STATUS_MOVABLE = 1;
	public static int STATUS_FIXED = 2;
	public static int STATUS_EXPLODING = 3;
	public static int STATUS_DELIVERED = 4;
	
	public int x;
	public int y;
	public int cell;
	public int type;
	/**
	 * 0 north, 1 east, 2 south, 3 west, matching the cell offsets -16, +1, +16 and -1.
	 */
	public int dir;
	/**
	 * floor 0 means the box has landed and never updates again. canPush only shoves boxes whose
	 * floor is 1.
	 */
	public int floor;
	public int status;
	/**
	 * Should divide 20. With 3, the offset steps past 20 and first lands on a multiple of 20 at
	 * 60.
	 */
	public int speed;
	public int selected;
	public static float FRAME_TIME = 0.2f;
	float state_time = 0;
	int frame = 0;
	/**
	 * canPush fills these with the cell ahead and the cell beyond it. 256 marks a position off the
	 * grid.
	 */
	int next_cell;
	int push_cell;
	int this_base;

	public Box (int X, int Y, int Cell, int Type, int Floor, int Status, int Dir, int Speed ) {
		x = X;
		y = Y;
		cell = Cell;
		type = Type;
		floor = Floor;
		status = Status;
		dir = Dir;
		speed = Speed;
		selected = 0;
	}
	
	/**
	 * Update a box's movements.  A box will either fall on a specified destination or be moved
	 * by a conveyor belt or a roller, or by other boxes.  A box can move north, east, south or
	 * west.  A box that is pushed but cannot move any further explodes.
	 * @param deltaTime The time increment between frames
	 */
	public void update(float deltaTime) {
		// Check if box is movable, a fixed or it has been delivered
		if (floor == 0) return; 
		// A delivered box is never moved again.
		if (status == STATUS_DELIVERED) return;
		
		// check if box is exploding
		if (status == STATUS_EXPLODING) {
			// An exploding box only advances its animation. canPush already cleared its deck cell.
			frame++;
		} else {
			// check box direction of travel
			switch (dir) {
			// Each case steps the offset. At a multiple of 20 the box moves one cell and reacts to
			// the floor there.
			case World.UP:
				/* 
				 * Check box is moving north
				 */
				y -= speed;
				// full cell reached
				if (y % 20 ==0) {
					x = 0;
					y = 0;
					if (speed != 0) {
						// move to new cell if it is free or is a destination
						World.deck[cell] = World.OCCUPY_EMPTY;
						// If the cell ahead is occupied, the box stays where it is and is marked
						// on its own cell again just below.
						if (World.deck[cell-16] == World.OCCUPY_EMPTY || World.floor[cell-16] == World.OCCUPY_EXIT) {
							cell -= 16;
						}
						World.deck[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.deck[cell] = type + 2;
						}
					}
					// No floor here: the box drops and becomes fixed
					if (World.floor[cell] == World.OCCUPY_EMPTY) {
						// Landing turns the box into floor: it leaves the deck, writes its code
						// into World.floor and stops updating because floor is 0.
						floor = 0;
						speed = 0;
						status = STATUS_FIXED;
						World.deck[cell] = World.OCCUPY_EMPTY;
						World.floor[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.floor[cell] = type + 2;
						}
						Assets.drop.play(Settings.soundvol);
					}
					else if (World.floor[cell] == World.OCCUPY_EXIT) {
						// Floor code 8 is a destination. Only packages score, and each one beyond
						// World.gameTarget earns 3000 instead of 2000: with a target of 5, the
						// sixth earns 3000.
						if (type == PACKAGE) {
							World.delivered++;
							Assets.monkeygood.play(Settings.soundvol);
							if (World.delivered > World.gameTarget ) {
								World.oldscore += World.EXTRA_PACKAGE_VALUE;
							} else {
								World.oldscore += World.PACKAGE_VALUE;
							}
						}
						// Crates and rollers that reach a destination also stop here, but without
						// scoring.
						status = STATUS_DELIVERED;
					} else if (World.floor[cell] == World.OCCUPY_BOX || World.floor[cell] == World.OCCUPY_ROLLER_EAST || World.floor[cell] == World.OCCUPY_DEAD_CONVEYOR) {
						// Floor codes 3, 4 and 1 stop a northbound box. Code 5, a north roller,
						// keeps it moving while the way ahead is clear.
						speed = 0;						
					} else if (World.floor[cell] == World.OCCUPY_ROLLER_NORTH) {
						if (!canPush(cell, World.UP)) {
							speed = 0;
						}
					} else {
					// Check if box should travel or be stationary	
 						int len = World.conveyors.size();
						// The box takes the direction of the conveyor covering this cell. If
						// several cover it, the last one in the list wins.
						for (int i = 0; i < len; i++) {
							Conveyor conveyor = World.conveyors.get(i);
							if (conveyor.cell1 == cell || conveyor.cell2 == cell || conveyor.cell3 == cell) {
								dir = conveyor.dir;
							}
						}
						// With no conveyor here, dir is unchanged, so the box keeps its heading
						// for as long as it can be pushed.
						if (canPush(cell, dir)) {
							speed = World.CONVEYOR_SPEED;
						} else {
							speed = 0;
						}
					}
				}
				break;
			case World.RIGHT:
				/*
				 * Check box moving east
				 */
				x += speed;
				// Full cell reached
				if (x % 20 ==0) {
					x = 0;
					y = 0;
					if (speed != 0) {
						// move to new cell if free
						World.deck[cell] = World.OCCUPY_EMPTY;
						if (World.deck[cell + 1] == World.OCCUPY_EMPTY || World.floor[cell+1] == World.OCCUPY_EXIT) {
							cell += 1;
						}
						World.deck[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.deck[cell] = type + 2;
						}	
					}					
					// No floor here: the box drops and becomes fixed
					if (World.floor[cell] == World.OCCUPY_EMPTY) {
						floor = 0;
						speed = 0;
						status = STATUS_FIXED;
						World.deck[cell] = World.OCCUPY_EMPTY;
						World.floor[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.floor[cell] = type + 2;
						}
						Assets.drop.play(Settings.soundvol);
					}
					else if (World.floor[cell] == World.OCCUPY_EXIT) {
						if (type == PACKAGE) {
							World.delivered++;
							Assets.monkeygood.play(Settings.soundvol);
							if (World.delivered > World.gameTarget ) {
								World.oldscore += World.EXTRA_PACKAGE_VALUE;
							} else {
								World.oldscore += World.PACKAGE_VALUE;
							}
						}
						status = STATUS_DELIVERED;
					} else if (World.floor[cell] == World.OCCUPY_BOX || World.floor[cell] == World.OCCUPY_ROLLER_NORTH || World.floor[cell] == World.OCCUPY_DEAD_CONVEYOR) {
						// Mirrors the north case: codes 3, 5 and 1 stop the box, and 4, an east
						// roller, lets it continue.
						speed = 0;
					} else if (World.floor[cell] == World.OCCUPY_ROLLER_EAST) {
						if (!canPush(cell, World.RIGHT)) {
							speed = 0;
						}
					} else {
						// check box should continue moving
						int len = World.conveyors.size();
						for (int i = 0; i < len; i++) {
							Conveyor conveyor = World.conveyors.get(i);
							if (conveyor.cell1 == cell || conveyor.cell2 == cell || conveyor.cell3 == cell) {
								dir = conveyor.dir;
							}
						}
						if (canPush(cell, dir)) {
							speed = World.CONVEYOR_SPEED;
						} else {
							speed = 0;
						}
					}
				}
				break;
			case World.DOWN:
				/*
				 * Check box is moving south
				 */
				y += speed;
				// Full cell reached
				if (y % 20 ==0) {
					x = 0;
					y = 0;
					if (speed != 0) {
						World.deck[cell] = World.OCCUPY_EMPTY;
						if (World.deck[cell + 16] == World.OCCUPY_EMPTY || World.floor[cell+16] == World.OCCUPY_EXIT) {
							cell += 16;
						}
						World.deck[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.deck[cell] = type + 2;
						}
					}
					// No floor here: the box drops and becomes fixed
					if (World.floor[cell] == World.OCCUPY_EMPTY) {
						floor = 0;
						speed = 0;
						status = STATUS_FIXED;
						World.deck[cell] = World.OCCUPY_EMPTY;
						World.floor[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.floor[cell] = type + 2;
						}
						Assets.drop.play(Settings.soundvol);
					}
					else if (World.floor[cell] == World.OCCUPY_EXIT) {
						if (type == PACKAGE) {
							World.delivered++;
							Assets.monkeygood.play(Settings.soundvol);
							if (World.delivered > World.gameTarget ) {
								World.oldscore += World.EXTRA_PACKAGE_VALUE;
							} else {
								World.oldscore += World.PACKAGE_VALUE;
							}
						}
						status = STATUS_DELIVERED;
					} else if (World.floor[cell] == World.OCCUPY_BOX || World.floor[cell] == World.OCCUPY_ROLLER_EAST || World.floor[cell] == World.OCCUPY_DEAD_CONVEYOR) {
						// A southbound box stops on the same floor codes as a northbound one.
						speed = 0;
					} else if (World.floor[cell] == World.OCCUPY_ROLLER_NORTH) {
						if (!canPush(cell, World.DOWN)) {
							speed = 0;
						}
					} else {
						// Check if box continues to move
						int len = World.conveyors.size();
						for (int i = 0; i < len; i++) {
							Conveyor conveyor = World.conveyors.get(i);
							if (conveyor.cell1 == cell || conveyor.cell2 == cell || conveyor.cell3 == cell) {
								dir = conveyor.dir;
							}
						}
						if (canPush(cell, dir)) {
							speed = World.CONVEYOR_SPEED;
						} else {
							speed = 0;
						}
					}
				}				
				break;
			case World.LEFT:
			/*
			 * Check if the box is moving west
			 */
				x -= speed;
				// Full cell reached
				if (x % 20 ==0) {
					x = 0;
					y = 0;
					if (speed != 0) {
						// move to next cell if free
						World.deck[cell] = World.OCCUPY_EMPTY;
						if (World.deck[cell - 1] == World.OCCUPY_EMPTY || World.floor[cell-1] == World.OCCUPY_EXIT) {
							cell -= 1;
						}
						World.deck[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.deck[cell] = type + 2;
						}
					}
					// No floor here: the box drops and becomes fixed
					if (World.floor[cell] == World.OCCUPY_EMPTY) {
						floor = 0;
						speed = 0;
						status = STATUS_FIXED;
						World.deck[cell] = World.OCCUPY_EMPTY;
						World.floor[cell] = World.OCCUPY_BOX;
						if (type > 0) {
							World.floor[cell] = type + 2;
						}
						Assets.drop.play(Settings.soundvol);
					}
					else if (World.floor[cell] == World.OCCUPY_EXIT) {
						if (type == PACKAGE) {
							World.delivered++;
							Assets.monkeygood.play(Settings.soundvol);
							if (World.delivered > World.gameTarget ) {
								World.oldscore += World.EXTRA_PACKAGE_VALUE;
							} else {
								World.oldscore += World.PACKAGE_VALUE;
							}
						}
						status = STATUS_DELIVERED;
					} else if (World.floor[cell] == World.OCCUPY_BOX || World.floor[cell] == World.OCCUPY_ROLLER_NORTH || World.floor[cell] == World.OCCUPY_DEAD_CONVEYOR) {
						// A westbound box stops on the same floor codes as an eastbound one.
						speed = 0;
					} else if (World.floor[cell] == World.OCCUPY_ROLLER_EAST && canPush(cell, World.LEFT)) {
						if (!canPush(cell, World.LEFT)) {
							speed = 0;
						}
					} else {
						// Check if box continues moving or stops
						int len = World.conveyors.size();
						for (int i = 0; i < len; i++) {
							Conveyor conveyor = World.conveyors.get(i);
							if (conveyor.cell1 == cell || conveyor.cell2 == cell || conveyor.cell3 == cell) {
								dir = conveyor.dir;
							}
						}
						if (canPush(cell, dir)) {
							speed = World.CONVEYOR_SPEED;
						} else {
							speed = 0;
						}
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Tells whether a box at cell may advance in dir, and sets next_cell and push_cell. A box
	 * ahead on floor 1 is shoved along if the cell beyond it is free. Otherwise a package or crate
	 * ahead explodes and the push still succeeds, while a roller ahead blocks it.
	 */
	private boolean canPush(int cell, int dir) {
		boolean out_value = true;
		
		switch (dir) {
			case World.UP:
				/*
				 * Check if there is room for box to be pushed north
				 */
				if (cell / 16 == 0) {
					// On the top row nothing lies to the north, so both lookups are off the grid.
					next_cell = 256;
					push_cell = 256;
				} else {
					next_cell = cell-16;
					if (next_cell / 16 == 0) {
						push_cell = 256;
					} else {
						push_cell = next_cell-16;
					}
				}
				break;
			case World.RIGHT:
				/*
				 * Check if there is room for box to be pushed east
				 */
				if (cell % 16 == 15) {
					next_cell = 256;	
				} else {
					next_cell = cell+1;						
					if (next_cell % 16 == 15) {
						push_cell = 256;
					} else {
						push_cell = next_cell+1;
					}
				}
				break;
			case World.DOWN:
				/*
				 * Check if there is room for box to be pushed south
				 */
				if (cell / 16 == 15) {
					next_cell = 256;	
				} else {
					next_cell = cell+16;						
					if (next_cell / 16 == 15) {
						push_cell = 256;
					} else {
						push_cell = next_cell+16;
					}
				}
				break;
			case World.LEFT:
				/*
				 * Check if there is room for a box to be pushed west
				 */
				if (cell % 16 == 0) {
					next_cell = 256;	
				} else {
					next_cell = cell-1;						
					if (next_cell % 16 == 0) {
						push_cell = 256;
					} else {
						push_cell = next_cell-1;
					}
				}
		}
		// the next cell must exist and not be blocked
		if (next_cell == 256 || World.floor[next_cell] == World.OCCUPY_COLUMN || World.floor[next_cell] == World.OCCUPY_EXCLUDE) {
			return false;
		}
		
		// next cell holds a box that is not on a destination
		if (World.deck[next_cell] != World.OCCUPY_EMPTY && World.floor[next_cell] != World.OCCUPY_EXIT) {
			// Only a box still in play (floor 1) sitting on next_cell can be pushed. A deck mark
			// with no such box blocks the move.
			for (int i=0;i<World.boxes.size();i++) {
				Box next_box = World.boxes.get(i);
				if (next_box.cell == next_cell && next_box.floor ==1) {
					// The box ahead cannot move on if the far cell is off the grid, blocked or
					// occupied, or if that box heads the opposite way (directions differ by 2,
					// such as 1 and 3).
					if (push_cell == 256 || World.floor[push_cell] == World.OCCUPY_COLUMN || World.floor[push_cell] == World.OCCUPY_EXCLUDE || 
							World.deck[push_cell] != World.OCCUPY_EMPTY || (Math.abs(dir-next_box.dir)==2)) {
						if (next_box.type == PACKAGE || next_box.type == CRATE) {
							// A package or crate that is crushed frees its deck cell, so the
							// pushing box may proceed.
							next_box.status = STATUS_EXPLODING;
							World.deck[next_box.cell] = World.OCCUPY_EMPTY;
							Assets.explode.play(Settings.soundvol);
						} else {
							return false;
						}
					} else {
							// push cell is free; move the next box along
							next_box.speed = World.CONVEYOR_SPEED;
							next_box.dir = dir;
					}
					return out_value;
				}
			}
			return false;
		}
		return out_value;	
	}
	
	/**
	 * Moves are ignored past the edit bounds and for directions outside 0 to 3. With gameMap 0,
	 * rows and columns span 4 to 11; with 1 they span 3 to 12.
	 */
	public void move(int mDir) {
		switch (mDir) {
		case World.UP:
			if (cell / 16 <= 4-World.gameMap) 
				return;
			cell -= 16;
			break;
		case World.RIGHT:
			if (cell % 16 >= World.gameMap + 11) 
				return;
			cell += 1;
			break;
		case World.DOWN:
			if (cell / 16 >= World.gameMap + 11) 
				return;
			cell += 16;
			break;
		case World.LEFT:
			if (cell % 16 <= 4 - World.gameMap) 
				return;
			cell -= 1;
			break;
		default:
			break;
		}

	}
}
