/*
 * Models one three-cell conveyor piece on a grid 16 cells wide, where cell n sits in column n % 16
 * and row n / 16 and each cell is 20 px. The constructor and the rotation cases of move() derive
 * both end cells from the centre cell and the direction. update() advances a looping animation
 * offset while the piece is powered, and move() shifts or rotates the piece within limits set by
 * World.gameMap.
 */
package com.cynenex.androidgames.fredxlite;

import java.util.Random;

public class Conveyor {

    Random random = new Random();

    public int cell1;           //previous cell#
    public int cell2;           //some cell#
    public int cell3;           //next cell#
    public int x;               //x-coord on screen
    public int y;               //y-coord on screen
    public int dir;             //direction to next cell (0=north, 1=east, 2=south, 3=west)
    public int energized;       //whether the conveyor is powered on or not
    public int selected;        //true if the cell is selected
    public int disp_index;      //display index

    /** Constructor */
    public Conveyor(int mCell2, int mDir, int mEnergized ) {
        this.cell2 = mCell2;
        this.dir = mDir;
        this.energized = mEnergized;
        // A horizontal piece spans the cells left and right of cell2, a vertical one the cells
        // above and below: cell2 = 37 gives 36, 37, 38 facing east and 21, 37, 53 facing north.
        if (dir == World.RIGHT || dir == World.LEFT) {
            this.cell1 = this.cell2 - 1;    //based on direction, cells are (n+16,n,n-16) -or- (n+1,n,n-1)
            this.cell3 = this.cell2 + 1;
        } else {
            this.cell1 = this.cell2 - 16;
            this.cell3 = this.cell2 + 16;
        }
        // Starts the animation at a random phase in 0..115, the same cycle length that update()
        // wraps at.
        this.disp_index = random.nextInt(116);
        // Pixel centre of cell2: cell2 = 37 is column 5, row 2, so x = 110 + xAdj and y = 50 +
        // yAdj.
        this.x = (cell2 % 16) * 20 + World.xAdj + 10;
        this.y = (cell2 / 16) * 20 + World.yAdj + 10;
        this.selected = 0;
    }


    // ********************************************************     Conveyor.update()     *******************************
    public void update() {


        // An unpowered piece keeps its phase; a powered one steps back by CONVEYOR_SPEED and is
        // brought back into range by a single addition of 116.
        if (energized != 0) {
            disp_index -= World.CONVEYOR_SPEED;
            if (disp_index < 0)
                disp_index += 116;
        }
    }


    // **********************************************************************     Conveyor.move()     **********************
    public void move(int mDir) {

        switch (mDir) {
            case World.UP:         //move north
                // Each limit is tested on cell2, so it differs by one between horizontal and
                // vertical pieces. With gameMap 0 a horizontal piece stops at centre row 4 and a
                // vertical one at centre row 5, and in both cases no occupied cell goes above row
                // 4. Across all four cases the occupied cells stay within rows and columns 4 -
                // gameMap to 11 + gameMap.
                if ( !((dir == World.RIGHT || dir == World.LEFT) && (cell2 / 16) <= (4-World.gameMap))        // wall
                    && !((dir == World.UP || dir == World.DOWN) && (cell2 / 16) <= (5-World.gameMap)) ) {
                    this.cell1 -= 16;
                    this.cell2 -= 16;
                    this.cell3 -= 16;
                    this.y -= 20;
                }
                break;
            case World.RIGHT:         //move east
                if ( !((dir == World.RIGHT || dir == World.LEFT) && (cell2 % 16) >= (World.gameMap+10)) // wall
                    && !((dir == World.UP || dir == World.DOWN) && (cell2 % 16) >= (World.gameMap+11)) ) {
                    this.cell1 += 1;
                    this.cell2 += 1;
                    this.cell3 += 1;
                    this.x += 20;
                }
                break;
            case World.DOWN:         //move south
                if ( !((dir == World.RIGHT || dir == World.LEFT) && (cell2 / 16) >= (World.gameMap+11)) // wall
                    && !((dir == World.UP || dir == World.DOWN) && (cell2 / 16) >= (World.gameMap+10)) ) {
                    this.cell1 += 16;
                    this.cell2 += 16;
                    this.cell3 += 16;
                    this.y += 20;
                }
                break;
            case World.LEFT:         //move west
                if ( !((dir == World.RIGHT || dir == World.LEFT) && (cell2 % 16) <= (5-World.gameMap)) // wall
                    && !((dir == World.UP || dir == World.DOWN) && (cell2 % 16) <= (4-World.gameMap)) ) {
                    this.cell1 -= 1;
                    this.cell2 -= 1;
                    this.cell3 -= 1;
                    this.x -= 20;
                }
                break;
            case World.CLKWISE:         //rotate right
                // Rotation pivots on cell2: dir wraps from 3 to 0 (or from 0 to 3 below), the end
                // cells are rebuilt as in the constructor, x and y stay, and no wall limit is
                // checked.
                dir++;
                if (dir > 3)
                    dir = 0;
                if (dir == World.RIGHT || dir == World.LEFT) {
                    cell1 = cell2 -1;
                    cell3 = cell2 +1;
                } else {
                    cell1 = cell2 -16;
                    cell3 = cell2 +16;
                }
                break;
            case World.CCLKWISE:         //rotate left
                dir--;
                if (dir < 0)
                    dir = 3;
                if (dir == World.RIGHT || dir == World.LEFT) {
                    cell1 = cell2 -1;
                    cell3 = cell2 +1;
                } else {
                    cell1 = cell2 -16;
                    cell3 = cell2 +16;
                }
                break;
        } // end of switch
    }       //end of Conveyor.move
}       //end of class
