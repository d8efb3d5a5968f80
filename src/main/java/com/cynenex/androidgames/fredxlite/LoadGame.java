/*
 * Moves game data between storage and the shared static state in World. Score tables go to and
 * from a text file of 512 lines, with a level-score line followed by a box-score line for each of
 * 256 indexes. Level layouts come from integer array resources into World.levelstruct. Its first
 * 12 entries are header counts and settings, followed by column cells and then three-entry box and
 * conveyor records. loadlevel and loadMoves unpack that layout into World's grids and lists, and
 * saveMoves packs the current state back in the same layout, with structindex as the shared
 * running position.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LoadGame {

	String levelval = "0";
	/**
	 * Read or write position within World.levelstruct. Each of loadlevel, saveMoves and loadMoves
	 * resets it to 12, just past the header, and saveMoves leaves it just past the last record
	 * written.
	 */
	public static int structindex = 0;

	public static void loadscores(FileIO files) {

		BufferedReader in = null;
		try {

			in = new BufferedReader(new InputStreamReader(files
					.readFile(".fredxlitetable")));
			// Reads pairs in the order savescores writes them; for example, the first two lines of
			// the file fill levelscores[0] and boxscores[0].
			for (int i = 0; i < 256; i++) {
				// A missing line makes readLine return null, and parseInt then throws
				// NumberFormatException, as does any non-numeric line. That exception is caught
				// below without resetting anything, so entries read before it keep their new
				// values and later entries keep whatever they held before.
				World.levelscores[i] = Integer.parseInt(in.readLine());
				World.boxscores[i] = Integer.parseInt(in.readLine());
			}
		} catch (IOException e) {
			// No readable score table: start with default scores
			for (int i = 0; i < 256; i++) {
				World.levelscores[i] = 0;
				World.boxscores[i] = 4;
			}
			// After the defaults, indexes 0, 1, 49 and 97 get a box score of 0 instead of 4, and
			// index 0 has its level score set to 0 again.
			World.boxscores[0] = 0;
			World.levelscores[0] = 0;

			World.boxscores[1] = 0;

			World.boxscores[49] = 0;
			World.boxscores[97] = 0;

		} catch (NumberFormatException e) {

		} finally {
			// Closing runs on every path, including when the file could not be opened and in is
			// still null.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Writes 512 lines, level score then box score for each index, matching the order loadscores
	 * reads. Any IOException while opening or writing is dropped, so the caller gets no sign that
	 * the save failed.
	 */
	public static void savescores(FileIO files) {

		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					files.writeFile(".fredxlitetable")));
			for (int i = 0; i < 256; i++) {
				out.write(Integer.toString(World.levelscores[i]));
				// A newline after every value keeps one number per line, which is what readLine in
				// loadscores expects.
				out.write("\n");
				out.write(Integer.toString(World.boxscores[i]));
				out.write("\n");

			}

		} catch (IOException e) {

		} finally {
			// Closing the BufferedWriter flushes its buffered text to the underlying stream, so
			// skipping this step could lose output still held in the buffer.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Fills World.levelstruct from the resource array for the given level and then builds the
	 * playfield from it. Levels with their own array are 1 to 24, 49 to 72 and 97 to 120.
	 */
	public static void loadlevel(int level) {
		
		// Preloading level1 gives the default branch a layout: for example, loadlevel(30) matches
		// no case, keeps level1 here and sets World.gameLevel to 1 below.
		World.levelstruct = fredxlitegame.AppContext.getResources().getIntArray(
				R.array.level1);

		boolean KeyFound = false;

		switch (level) {
		
		case 1:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level1);
			KeyFound = true;
			break;
		case 2:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level2);
			KeyFound = true;
			break;
		case 3:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level3);
			KeyFound = true;
			break;

		case 4:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level4);
			KeyFound = true;
			break;
		case 5:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level5);
			KeyFound = true;
			break;
		case 6:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level6);
			KeyFound = true;
			break;

		case 7:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level7);
			KeyFound = true;
			break;
		case 8:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level8);
			KeyFound = true;
			break;
		case 9:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level9);
			KeyFound = true;
			break;

		case 10:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level10);
			KeyFound = true;
			break;
		case 11:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level11);
			KeyFound = true;
			break;
		case 12:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level12);
			KeyFound = true;
			break;
		case 13:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level13);
			KeyFound = true;
			break;

		case 14:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level14);
			KeyFound = true;
			break;
		case 15:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level15);
			KeyFound = true;
			break;
		case 16:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level16);
			KeyFound = true;
			break;

		case 17:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level17);
			KeyFound = true;
			break;
		case 18:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level18);
			KeyFound = true;
			break;
		case 19:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level19);
			KeyFound = true;
			break;

		case 20:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level20);
			KeyFound = true;
			break;
		case 21:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level21);
			KeyFound = true;
			break;
		case 22:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level22);
			KeyFound = true;
			break;
		case 23:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level23);
			KeyFound = true;
			break;
		case 24:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level24);
			KeyFound = true;
			break;

		case 49:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level49);
			KeyFound = true;
			break;
		case 50:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level50);
			KeyFound = true;
			break;
		case 51:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level51);
			KeyFound = true;
			break;
		case 52:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level52);
			KeyFound = true;
			break;
		case 53:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level53);
			KeyFound = true;
			break;
		case 54:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level54);
			KeyFound = true;
			break;
		case 55:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level55);
			KeyFound = true;
			break;
		case 56:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level56);
			KeyFound = true;
			break;
		case 57:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level57);
			KeyFound = true;
			break;
		case 58:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level58);
			KeyFound = true;
			break;
		case 59:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level59);
			KeyFound = true;
			break;
		case 60:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level60);
			KeyFound = true;
			break;
		case 61:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level61);
			KeyFound = true;
			break;
		case 62:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level62);
			KeyFound = true;
			break;
		case 63:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level63);
			KeyFound = true;
			break;
		case 64:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level64);
			KeyFound = true;
			break;
		case 65:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level65);
			KeyFound = true;
			break;
		case 66:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level66);
			KeyFound = true;
			break;
		case 67:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level67);
			KeyFound = true;
			break;
		case 68:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level68);
			KeyFound = true;
			break;
		case 69:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level69);
			KeyFound = true;
			break;
		case 70:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level70);
			KeyFound = true;
			break;
		case 71:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level71);
			KeyFound = true;
			break;
		case 72:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level72);
			KeyFound = true;
			break;

		case 97:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level97);
			KeyFound = true;
			break;

		case 98:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level98);
			KeyFound = true;
			break;

		case 99:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level99);
			KeyFound = true;
			break;
		case 100:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level100);
			KeyFound = true;
			break;
		case 101:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level101);
			KeyFound = true;
			break;

		case 102:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level102);
			KeyFound = true;
			break;
		case 103:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level103);
			KeyFound = true;
			break;
		case 104:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level104);
			KeyFound = true;
			break;

		case 105:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level105);
			KeyFound = true;
			break;
		case 106:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level106);
			KeyFound = true;
			break;
		case 107:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level107);
			KeyFound = true;
			break;

		case 108:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level108);
			KeyFound = true;
			break;
		case 109:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level109);
			KeyFound = true;
			break;
		case 110:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level110);
			KeyFound = true;
			break;
		case 111:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level111);
			KeyFound = true;
			break;
		case 112:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level112);
			KeyFound = true;
			break;
		case 113:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level113);
			KeyFound = true;
			break;
		case 114:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level114);
			KeyFound = true;
			break;
		case 115:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level115);
			KeyFound = true;
			break;
		case 116:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level116);
			KeyFound = true;
			break;
		case 117:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level117);
			KeyFound = true;
			break;
		case 118:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level118);
			KeyFound = true;
			break;
		case 119:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level119);
			KeyFound = true;
			break;
		case 120:
			World.levelstruct = fredxlitegame.AppContext.getResources()
					.getIntArray(R.array.level120);
			KeyFound = true;
			break;

		default:
			break;
		}

		// Only the level number is reset here; the layout read below is the level1 array chosen
		// before the switch.
		if (!KeyFound)
			World.gameLevel = 1;

		// Header entries 0 to 11 fill the World counters. Indexes 2, 10 and 11 give the record
		// counts that decide where each later section of the array starts.
		World.gameMap = World.levelstruct[0];
		World.gameBoxes = World.levelstruct[1];
		World.gameOldBoxes = World.levelstruct[2];
		World.gameCrates = World.levelstruct[3];
		World.gameRollers = World.levelstruct[4];
		World.gameTarget = World.levelstruct[5];
		World.gameMoves = World.levelstruct[6];
		World.gameTime = World.levelstruct[7];
		World.gameScore1 = World.levelstruct[8];
		World.gameScore2 = World.levelstruct[9];
		World.gameColumns = World.levelstruct[10];
		World.gameConveyors = World.levelstruct[11];

		// Loads the base floor grid for the map size. A gameMap value matching none of the four
		// constants leaves World.floor as it was.
		switch (World.gameMap) {

		case World.map_Small:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map0);
			break;
		case World.map_Medium:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map1);
			break;
		case World.map_Large:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map2);
			break;
		case World.map_Xlarge:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map3);
			break;

		}

		// Scans cells 0 to 254 for the entrance marker; if more than one cell matches, the last
		// one becomes launchCell.
		for (int m = 0; m < 255; m++) {
			if (World.floor[m] == World.OCCUPY_ENTRANCE) {
				World.launchCell = m;
				World.launchX = 0;
				World.launchY = 0;
			}
		}

		// Column cells start right after the 12 header entries.
		structindex = 12;

		if (World.gameColumns > 0) {
			for (int i = structindex; i < structindex + World.gameColumns; i++) {
				int newCell = World.levelstruct[i];
				// Each column cell is blocked on both the floor and deck grids. New objects are
				// appended to World.columns, boxes and conveyors, and nothing in this class clears
				// those lists first.
				Column column = new Column(newCell);

				World.columns.add(column);
				World.floor[newCell] = World.OCCUPY_COLUMN;
				World.deck[newCell] = World.OCCUPY_COLUMN;
			}
		}
		// Example: with 2 columns, box records start at index 14.
		structindex = structindex + World.gameColumns;
		if (World.gameOldBoxes > 0) {
			// Each box takes three entries: cell, type, floor
			for (int i = structindex; i < structindex + (World.gameOldBoxes * 3); i += 2) {
				int newX = 0;
				int newY = 0;
				int newCell = World.levelstruct[i];
				int newType = World.levelstruct[i + 1];
				int newFloor = World.levelstruct[i + 2];
				// A box starts with its status equal to its floor value, and with zero position,
				// direction and speed.
				int newStatus = newFloor;
				int newDir = 0;
				int newSpeed = 0;

				Box box = new Box(newX, newY, newCell, newType, newFloor,
						newStatus, newDir, newSpeed);

				World.boxes.add(box);
				// Floor value 1 puts the box on the deck grid, 0 puts it on the floor grid, and
				// any other value puts it on neither. The grid value is the type plus 2, except
				// type 0, which gets OCCUPY_BOX; for example, type 3 on floor 0 sets floor[cell]
				// to 5.
				if (newFloor == 1) {
					World.deck[newCell] = newType + 2;
					if (newType == 0)
						World.deck[newCell] = World.OCCUPY_BOX;
				}

				if (newFloor == 0) {
					World.floor[newCell] = newType + 2;
					if (newType == 0) {
						World.floor[newCell] = World.OCCUPY_BOX;
					}
				}
				// Together with the loop's i += 2 this advances i by 3, so each pass starts on the
				// next record's cell. With boxes starting at 14, the passes read 14 to 16, then 17
				// to 19, and so on.
				i++;
			}

		}
		// Moves past all box records, for example 14 + 3 × 3 = 23 for three boxes. structindex is
		// not advanced past the conveyors.
		structindex = structindex + (World.gameOldBoxes * 3);

		if (World.gameConveyors > 0) {
			// Each conveyor takes three entries: cell, direction, energized
			for (int i = structindex; i < structindex
					+ (World.gameConveyors * 3); i += 2) {
				// The stored cell is the value saveMoves takes from cell2. It is handed to the
				// Conveyor constructor, whose cell1, cell2 and cell3 are the cells marked below.
				int newCell = World.levelstruct[i];
				int newDir = World.levelstruct[i + 1];
				int newEnergized = World.levelstruct[i + 2];

				Conveyor conveyor = new Conveyor(newCell, newDir, newEnergized);

				World.conveyors.add(conveyor);

				// Energized value 1 marks the three cells as a working conveyor; any other value
				// marks them as dead.
				if (conveyor.energized == 1) {
					World.floor[conveyor.cell1] = World.OCCUPY_CONVEYOR;
					World.floor[conveyor.cell2] = World.OCCUPY_CONVEYOR;
					World.floor[conveyor.cell3] = World.OCCUPY_CONVEYOR;

				} else {
					World.floor[conveyor.cell1] = World.OCCUPY_DEAD_CONVEYOR;
					World.floor[conveyor.cell2] = World.OCCUPY_DEAD_CONVEYOR;
					World.floor[conveyor.cell3] = World.OCCUPY_DEAD_CONVEYOR;
				}

				// As with boxes, this plus the loop's i += 2 steps i by 3 to the next record.
				i++;
			}

		}

	}

	/**
	 * Packs the current World state back into World.levelstruct in the layout loadMoves reads,
	 * overwriting the array in place.
	 */
	public static void saveMoves() {
		// Save gameMap and items such as target cell and number of
		// boxes etc
		// Then save column + box + conveyor items
		// structindex = position after the last item saved

		World.levelstruct[0] = World.gameMap;
		World.levelstruct[1] = World.gameBoxes;
		World.levelstruct[2] = World.gameOldBoxes;
		World.levelstruct[3] = World.gameCrates;
		World.levelstruct[4] = World.gameRollers;
		World.levelstruct[5] = World.gameTarget;
		World.levelstruct[6] = World.gameMoves;
		World.levelstruct[7] = World.gameTime;
		World.levelstruct[8] = World.gameScore1;
		World.levelstruct[9] = World.gameScore2;
		World.levelstruct[10] = World.gameColumns;
		World.levelstruct[11] = World.gameConveyors;
		structindex = 12;
		if (World.gameColumns > 0) {
			for (int i = 0; i < World.gameColumns; i++) {
				// Only the first gameColumns entries of the list are saved, in list order, so each
				// counter must not exceed the size of its list.
				Column column = World.columns.get(i);
				World.levelstruct[structindex] = column.cell;
				structindex++;
			}
		}
		if (World.gameOldBoxes > 0) {

			for (int i = 0; i < World.gameOldBoxes; i++) {
				Box box = World.boxes.get(i);
				// Boxes are written as cell, type and floor, the order loadMoves reads them;
				// position, direction, speed and status are not kept.
				World.levelstruct[structindex] = box.cell;
				World.levelstruct[structindex + 1] = box.type;
				World.levelstruct[structindex + 2] = box.floor;
				structindex = structindex + 3;
			}

		}

		if (World.gameConveyors > 0) {
			for (int i = 0; i < World.gameConveyors; i++) {
				Conveyor conveyor = World.conveyors.get(i);
				// cell2 is the saved position, the same value loadMoves passes back to the
				// Conveyor constructor.
				World.levelstruct[structindex] = conveyor.cell2;
				World.levelstruct[structindex + 1] = conveyor.dir;
				World.levelstruct[structindex + 2] = conveyor.energized;
				structindex = structindex + 3;
			}
		}

		// Zeroes everything after the last record up to index 127, so the array must hold at least
		// 128 entries. Example: 2 columns, 3 boxes and 1 conveyor end at 12 + 2 + 9 + 3 = 26, and
		// entries 26 to 127 become 0.
		for (int i = structindex; i < 128; i++) {
			World.levelstruct[i] = 0;
		}

	}

	/**
	 * Rebuilds the playfield from whatever World.levelstruct currently holds, such as the array
	 * saveMoves last packed. It uses the same steps as loadlevel after that method's resource
	 * lookup, but it neither fetches a level resource nor changes World.gameLevel.
	 */
	public static void loadMoves() {
		// Load gameMap and items such as target cell and number of
		// boxes etc
		// Then load column + box + conveyor items
		// structindex = read position in levelstruct

		World.gameMap = World.levelstruct[0];
		World.gameBoxes = World.levelstruct[1];
		World.gameOldBoxes = World.levelstruct[2];
		World.gameCrates = World.levelstruct[3];
		World.gameRollers = World.levelstruct[4];
		World.gameTarget = World.levelstruct[5];
		World.gameMoves = World.levelstruct[6];
		World.gameTime = World.levelstruct[7];
		World.gameScore1 = World.levelstruct[8];
		World.gameScore2 = World.levelstruct[9];
		World.gameColumns = World.levelstruct[10];
		World.gameConveyors = World.levelstruct[11];

		// Same map selection as loadlevel; an unmatched gameMap keeps the previous floor grid,
		// which the steps below then change in place.
		switch (World.gameMap) {

		case World.map_Small:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map0);
			break;
		case World.map_Medium:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map1);
			break;
		case World.map_Large:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map2);
			break;
		case World.map_Xlarge:
			World.floor = fredxlitegame.AppContext.getResources().getIntArray(
					R.array.map3);
			break;

		}

		for (int m = 0; m < 255; m++) {
			if (World.floor[m] == World.OCCUPY_ENTRANCE) {
				World.launchCell = m;
				World.launchX = 0;
				World.launchY = 0;
			}
		}

		structindex = 12;

		if (World.gameColumns > 0) {
			for (int i = structindex; i < structindex + World.gameColumns; i++) {
				int newCell = World.levelstruct[i];
				Column column = new Column(newCell);

				World.columns.add(column);
				// Columns, boxes and conveyors are appended to World's lists here as well, so
				// calling this on top of an already loaded level adds to what those lists hold.
				World.floor[newCell] = World.OCCUPY_COLUMN;
				World.deck[newCell] = World.OCCUPY_COLUMN;
			}
		}
		structindex = structindex + World.gameColumns;
		if (World.gameOldBoxes > 0) {
			// Each box takes three entries: cell, type, floor
			for (int i = structindex; i < structindex + (World.gameOldBoxes * 3); i += 2) {
				int newX = 0;
				int newY = 0;
				int newCell = World.levelstruct[i];
				int newType = World.levelstruct[i + 1];
				int newFloor = World.levelstruct[i + 2];
				int newStatus = newFloor;
				int newDir = 0;
				int newSpeed = 0;

				Box box = new Box(newX, newY, newCell, newType, newFloor,
						newStatus, newDir, newSpeed);

				World.boxes.add(box);
				if (newFloor == 1) {
					World.deck[newCell] = newType + 2;
					if (newType == 0)
						World.deck[newCell] = World.OCCUPY_BOX;
				}

				if (newFloor == 0) {
					World.floor[newCell] = newType + 2;
					if (newType == 0) {
						World.floor[newCell] = World.OCCUPY_BOX;
					}
				}
				// With the loop's i += 2 this steps i by 3 to the next box record.
				i++;
			}

		}
		// The conveyor section starts after the columns and all box records.
		structindex = structindex + (World.gameOldBoxes * 3);

		if (World.gameConveyors > 0) {
			// Each conveyor takes three entries: cell, direction, energized
			for (int i = structindex; i < structindex
					+ (World.gameConveyors * 3); i += 2) {
				int newCell = World.levelstruct[i];
				int newDir = World.levelstruct[i + 1];
				int newEnergized = World.levelstruct[i + 2];

				Conveyor conveyor = new Conveyor(newCell, newDir, newEnergized);

				World.conveyors.add(conveyor);

				// Conveyor marks go on World.floor only and never on World.deck.
				if (conveyor.energized == 1) {
					World.floor[conveyor.cell1] = World.OCCUPY_CONVEYOR;
					World.floor[conveyor.cell2] = World.OCCUPY_CONVEYOR;
					World.floor[conveyor.cell3] = World.OCCUPY_CONVEYOR;

				} else {
					World.floor[conveyor.cell1] = World.OCCUPY_DEAD_CONVEYOR;
					World.floor[conveyor.cell2] = World.OCCUPY_DEAD_CONVEYOR;
					World.floor[conveyor.cell3] = World.OCCUPY_DEAD_CONVEYOR;
				}

				i++;
			}

		}
	}
}
