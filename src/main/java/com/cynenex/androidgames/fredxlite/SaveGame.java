/*
 * Saves and restores one level in progress as a text file of integers, one per line, through the
 * framework's FileIO. save writes 13 header values, then one cell per column, cell, type and floor
 * per box, and cell, direction and energized flag per conveyor; load must read them back in
 * exactly that order. load also picks the floor layout from the map size, finds the entrance, and
 * marks each restored object into the World floor and deck grids. The header counts decide how
 * many records follow, so any mismatch shifts every later value.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SaveGame {
    /**
     * Appends to World.columns, World.boxes and World.conveyors without emptying them first; a
     * missing file, a short file (readLine gives null, which parseInt rejects) or a non-number
     * stops loading without an error, and fields already read stay set.
     */
    public static void load(FileIO files) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(files.readFile(".fredxlitemylevel")));
            
                    // Header order matches save: level, map, boxes, old boxes, crates, rollers,
                    // target, moves, time, two scores, columns, conveyors.
                    World.gameLevel = Integer.parseInt(in.readLine());
                    World.gameMap = Integer.parseInt(in.readLine());
                    World.gameBoxes = Integer.parseInt(in.readLine());
                    World.gameOldBoxes = Integer.parseInt(in.readLine());
                    World.gameCrates = Integer.parseInt(in.readLine());
                    World.gameRollers = Integer.parseInt(in.readLine());
                    World.gameTarget = Integer.parseInt(in.readLine());
                    World.gameMoves = Integer.parseInt(in.readLine());
                    World.gameTime = Integer.parseInt(in.readLine());
                    World.gameScore1 = Integer.parseInt(in.readLine());
                    World.gameScore2 = Integer.parseInt(in.readLine());
                    World.gameColumns = Integer.parseInt(in.readLine());
                    World.gameConveyors = Integer.parseInt(in.readLine());
                    
                    int newCell, newFloor, newStatus;
                    int newType, newX, newY, newDir, newEnergized, newSpeed;
        
                    // The map value picks one of four resource arrays as the floor grid; any other
                    // value leaves World.floor as it was.
                    switch(World.gameMap) {
                          case World.map_Small:
                                  World.floor = fredxlitegame.AppContext.getResources().getIntArray(R.array.map0);
                                  break;
                          case World.map_Medium:
                                  World.floor = fredxlitegame.AppContext.getResources().getIntArray(R.array.map1);
                                  break;
                          case World.map_Large:
                                  World.floor = fredxlitegame.AppContext.getResources().getIntArray(R.array.map2);
                                  break;
                          case World.map_Xlarge:
                                  World.floor = fredxlitegame.AppContext.getResources().getIntArray(R.array.map3);
                                  break;
                     }
                     // Scans the first 255 cells for the entrance; if several match, the last one
                     // wins, and the launch offsets start at 0.
                     for (int j=0; j < 255; j++) {
                          if (World.floor[j] == World.OCCUPY_ENTRANCE)
                          {
                              World.launchCell = j;
                              World.launchX = 0;
                              World.launchY = 0;
                          }
                    }
        
                    // Each column blocks its cell on both the floor grid and the deck grid.
                    if(World.gameColumns > 0)
                         for(int i = 0; i < World.gameColumns; i++)
                              {
                                   newCell = Integer.parseInt(in.readLine());
                                   Column column = new Column(newCell);
                                   World.columns.add(column);
                                   World.floor[newCell] = World.OCCUPY_COLUMN;
                                   World.deck[newCell] = World.OCCUPY_COLUMN;
                              }
             
                    // Only cell, type and floor come from the file; status starts equal to the
                    // floor value, and position, direction and speed start at 0.
                    if(World.gameOldBoxes > 0)
                              for(int i = 0; i < World.gameOldBoxes; i++)
                              {
                                   newX = 0;
                                   newY = 0;
                                   newCell = Integer.parseInt(in.readLine());
                                   newType = Integer.parseInt(in.readLine());
                                   newFloor = Integer.parseInt(in.readLine());
                                   newStatus = newFloor;
                                   newDir = 0;
                                   newSpeed = 0;
                                   Box box = new Box(newX, newY, newCell, newType, newFloor, newStatus, newDir, newSpeed);
                                   World.boxes.add(box);
                                   // Floor 1 puts the box on the deck grid and floor 0 on the
                                   // floor grid; the code stored is type + 2, so type 3 gives 5,
                                   // except type 0, which stores OCCUPY_BOX.
                                   if (newFloor == 1) {
                                        World.deck[newCell] = newType + 2;
                                        if (newType == 0) World.deck[newCell] = World.OCCUPY_BOX;
                                        }
                                   if (newFloor == 0) {
                                        World.floor[newCell] = newType + 2;
                                        if (newType == 0) World.floor[newCell] = World.OCCUPY_BOX;
                                        }
                              }
             
                    if(World.gameConveyors > 0)
                         for(int i = 0; i < World.gameConveyors; i++)
                              {
                                   // The cell read here is the one save wrote from conveyor.cell2;
                                   // cell1 to cell3 are then taken from the built Conveyor.
                                   newCell = Integer.parseInt(in.readLine());
                                   newDir = Integer.parseInt(in.readLine());
                                   newEnergized = Integer.parseInt(in.readLine());
                                   Conveyor conveyor = new Conveyor(newCell, newDir, newEnergized);
                                   World.conveyors.add(conveyor);
                                   // Energized 1 marks all three cells OCCUPY_CONVEYOR; any other
                                   // value marks them OCCUPY_DEAD_CONVEYOR.
                                   if (conveyor.energized == 1)
                                   {
                                   World.floor[conveyor.cell1] = World.OCCUPY_CONVEYOR;
                                   World.floor[conveyor.cell2] = World.OCCUPY_CONVEYOR;
                                   World.floor[conveyor.cell3] = World.OCCUPY_CONVEYOR;
                                   }
                                   else {
                                        World.floor[conveyor.cell1] = World.OCCUPY_DEAD_CONVEYOR;
                                        World.floor[conveyor.cell2] = World.OCCUPY_DEAD_CONVEYOR;
                                        World.floor[conveyor.cell3] = World.OCCUPY_DEAD_CONVEYOR;
                                   }
                                   
                              } 
   
            } catch (IOException e) {
                
            } catch (NumberFormatException e) {
               
            } finally {
                // The reader is closed whether or not loading succeeded; a failure to close is
                // ignored.
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                }
            }
    }
    
    /**
     * Overwrites the save file with the current World state. It reads the first gameColumns,
     * gameOldBoxes and gameConveyors entries of the lists, so each list must hold at least that
     * many; an IOException ends writing without an error.
     */
    public static void save(FileIO files) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".fredxlitemylevel")));
               
                    // Thirteen header values, in the order load reads them.
                    out.write(Integer.toString(World.gameLevel));
                    out.write("\n");
                    out.write(Integer.toString(World.gameMap));
                    out.write("\n");
                    out.write(Integer.toString(World.gameBoxes));
                    out.write("\n");
                    out.write(Integer.toString(World.gameOldBoxes));
                    out.write("\n");
                    out.write(Integer.toString(World.gameCrates));
                    out.write("\n");
                    out.write(Integer.toString(World.gameRollers));
                    out.write("\n");
                    out.write(Integer.toString(World.gameTarget));
                    out.write("\n");
                    out.write(Integer.toString(World.gameMoves));
                    out.write("\n");
                    out.write(Integer.toString(World.gameTime));
                    out.write("\n");
                    out.write(Integer.toString(World.gameScore1));
                    out.write("\n");
                    out.write(Integer.toString(World.gameScore2));
                    out.write("\n");
                    out.write(Integer.toString(World.gameColumns));
                    out.write("\n");
                    out.write(Integer.toString(World.gameConveyors));
                    out.write("\n");
                    
                    
                    if(World.gameColumns > 0)
                         for(int i = 0; i < World.gameColumns; i++)
                              {
                                   Column column = World.columns.get(i);
                                   out.write(Integer.toString(column.cell));
                                   out.write("\n");
                              }
             
                    // Only cell, type and floor are kept for each box; load rebuilds the other
                    // fields with defaults.
                    if(World.gameOldBoxes > 0)
                            for(int i = 0; i < World.gameOldBoxes; i++)
                              {
                                   Box box = World.boxes.get(i);
                                   out.write(Integer.toString(box.cell));
                                   out.write("\n");
                                   out.write(Integer.toString(box.type));
                                   out.write("\n");
                                   out.write(Integer.toString(box.floor));
                                   out.write("\n");
                              }
             
                    if(World.gameConveyors > 0)
                         for(int i = 0; i < World.gameConveyors; i++)
                              {
                                   Conveyor conveyor = World.conveyors.get(i);
                                   // cell2 is written as the conveyor's cell, and load passes it
                                   // back to the Conveyor constructor.
                                   out.write(Integer.toString(conveyor.cell2));
                                   out.write("\n");
                                   out.write(Integer.toString(conveyor.dir));
                                   out.write("\n");
                                   out.write(Integer.toString(conveyor.energized));
                                   out.write("\n");
                              }
 
        } catch (IOException e) {
        } finally {
            // Closing flushes the BufferedWriter; without it the buffered lines might never reach
            // the file.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
        }
    }
}
