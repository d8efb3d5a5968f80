/*
 * Holds every image, music track and sound effect as public static fields so any class can reach
 * them directly, as Box does with Assets.drop.play(Settings.soundvol). This class only declares
 * them: each field stays null until assigned, so it must be set before first use or the access
 * throws a NullPointerException. Pixmap fields are images, Music fields are long tracks with
 * looping, pause and stop control, and Sound fields are short effects played at a given volume.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Music;
import com.cynenex.androidgames.framework.Pixmap;
import com.cynenex.androidgames.framework.Sound;

// The Assets Class is used to hold all the image and sound data for use in the app.  An
// asset must be declared here in order to be used.
//
public class Assets {

    //Menu page assets
    public static Pixmap back;
    public static Pixmap settings;
    public static Pixmap soundbutton;
    public static Pixmap musicbutton;
    public static Pixmap menu;
    //Main menu assets
    public static Pixmap menuplay;
    public static Pixmap menuleft;
    public static Pixmap menuright;
    public static Pixmap menuhelp;
    public static Pixmap menucreate;
    public static Pixmap menusettings;
    //World map assets
    public static Pixmap showlarge;
    public static Pixmap showmedium;
    public static Pixmap showsmall;
    public static Pixmap showxlarge;
    public static Pixmap levelpage;
    public static Pixmap worldpage;
    public static Pixmap pageindicator;
    //Level page assets
    public static Pixmap cloud1;
    public static Pixmap cloud2;
    public static Pixmap cloud3;
    public static Pixmap cloud4;
    public static Pixmap background1;
    public static Pixmap background2;
    public static Pixmap background3;
    public static Pixmap background4;
    public static Pixmap newtop;
    public static Pixmap bighead;
    public static Pixmap bignumbers;
    public static Pixmap taptext;
    public static Pixmap lesson1;
    public static Pixmap lesson2;
    public static Pixmap lesson3;
    public static Pixmap greendot;
    public static Pixmap loading;
    public static Pixmap loadtext;
    //General assets
    public static Pixmap belt;
    public static Pixmap beltedgeeast;
    public static Pixmap conveyor_belt_dead;
    public static Pixmap conveyor_belt_working;
    public static Pixmap boxes;
    public static Pixmap conveyors_on;
    public static Pixmap conveyors_off;
    public static Pixmap parachutes;
    public static Pixmap box_explode;
    public static Pixmap crate_explode;
    public static Pixmap hood;
    public static Pixmap truck;
    public static Pixmap postagedue;
    public static Pixmap puffanim;
    public static Pixmap forward;
    public static Pixmap launch;
    //Big Numbers
    public static Pixmap smallnumbers;
    public static Pixmap done;
    public static Pixmap lost;
    public static Pixmap won;
    public static Pixmap redskull;
    //Caution
    public static Pixmap caution;
    public static Pixmap ship;
    //Dialog Box
    public static Pixmap dialog;
    public static Pixmap fillbar;
    public static Pixmap full;
    public static Pixmap plus;
    public static Pixmap minus;
    //Results assets
    public static Pixmap result;
    public static Pixmap scoremoves;
    public static Pixmap scoretimes;
    public static Pixmap scorecrate;
    public static Pixmap scorepackage;
    public static Pixmap scoreroller;
    public static Pixmap scoretime;
    public static Pixmap scoreequals;
    public static Pixmap crateawardbig;
    public static Pixmap crateawardsmall;
    //Tooltip assets
    public static Pixmap tip1;
    public static Pixmap tip12;
    public static Pixmap tip13;
    public static Pixmap tip2;
    public static Pixmap tip3;
    public static Pixmap tip4;
    public static Pixmap tip5;
    public static Pixmap tip6;
    public static Pixmap tip8;
    public static Pixmap tip9;
    public static Pixmap tip11;
    public static Pixmap youscored;
    /**
     * A Sound rather than a Pixmap despite its grouping, so it is played with a volume instead of
     * drawn.
     */
    public static Sound scoretick;
    //Help Assets
    public static Pixmap column;
    public static Pixmap floor_xlarge;
    public static Pixmap floor_large;
    public static Pixmap floor_medium;
    public static Pixmap floor_small;
    public static Pixmap background;
    public static Pixmap help1;
    public static Pixmap help2;
    public static Pixmap help3;
    public static Pixmap help4;
    public static Pixmap help5;
    public static Pixmap help6;
    public static Pixmap help7;
    //Create assets
    public static Pixmap makebackground1;
    public static Pixmap makebackground2;
    public static Pixmap makehelp1;
    public static Pixmap makehelp2;
    public static Pixmap makenumbers;
    //Sound Assets
    public static Music musicgame;
    /**
     * Music, unlike the Sound effects below, supports looping, pausing, stopping and later
     * disposal, so these two can run as continuous tracks.
     */
    public static Music musicship;
    public static Sound musicwin;
    public static Sound musiclose;
    public static Sound woosh;
    /**
     * Box.update plays this at Settings.soundvol when a moving box reaches a cell with no floor,
     * drops onto it and becomes fixed.
     */
    public static Sound drop;
    public static Sound beep;
    public static Sound cheer;
    /**
     * Box.canPush plays this when a pushed package or crate has no free cell beyond it and is
     * switched to the exploding status.
     */
    public static Sound explode;
    /**
     * Box.update plays this only when a package, not a crate, reaches an exit cell, at the same
     * moment the delivered count and score rise.
     */
    public static Sound monkeygood;
    public static Sound monkeybad;
    public static Sound click;
    public static Sound convey;
    /**
     * A Pixmap even though it sits among the sound fields.
     */
    public static Pixmap splash;

}
