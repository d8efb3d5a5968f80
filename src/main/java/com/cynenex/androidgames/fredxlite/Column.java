package com.cynenex.androidgames.fredxlite;

/**
 * A column placed on a cell of the map.
 */
public class Column {
	/**
	 * cell uses the same 16-wide numbering as Box: row * 16 + column.
	 */
	public int cell;
	public int selected;

	public Column (int Cell) {
		cell = Cell;
		selected = 0;
	}

	/**
	 * Move the column one cell in the given direction, staying within the map bounds.
	 * @param mDir This is the movement the column must perform.
	 */
	public void move(int mDir) {
		switch (mDir) {
		case World.UP:
			// The bounds match Box.move: rows and columns run from 4 - gameMap to 11 + gameMap,
			// and moves past them are ignored.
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
