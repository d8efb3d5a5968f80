package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.List;

/**
 * The main menu, its settings panel, pause and resume, and what a restart keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    private static Path file(Driver driver, String name) {
        return new File(driver.game.getFilesDir(), name).toPath();
    }

    // Job 2: touches wait for the slide-in (~1.34 s); Play, Create and Settings open their screens.
    @Test
    public void theMenuWaitsForTheSlideInThenOpensWorldsCreateAndSettings() {
        Driver driver = new Driver();
        driver.waitFor(2400);
        driver.tap(160, 300);
        driver.waitFor(1200);                // ~60 ticks: PLAY is not taken yet
        driver.tap(200, 95);
        assertEquals(MainMenuScreen.class, driver.screen().getClass());
        driver.waitFor(200);
        driver.tap(200, 95);
        assertEquals(WorldSelectScreen.class, driver.screen().getClass());
        driver.back();
        driver.waitFor(1500);
        driver.tap(120, 285);                // CREATE
        assertEquals(MakeScreen.class, driver.screen().getClass());
        driver.back();
        driver.waitFor(1500);
        driver.tap(200, 225);                // SETTINGS
        assertEquals(MainMenuScreen.class, driver.screen().getClass());
        assertTrue(MainMenuScreen.changeSettings);
    }

    // Job 2: the back key on the menu quits the game with System.exit(0).
    @Test
    public void theBackKeyOnTheMenuQuitsWithStatusZero() {
        Driver driver = new Driver();
        driver.toMainMenu();
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            driver.back();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
    }

    // Job 3: a touch jumps a slider to the finger, a drag moves it by the finger's movement
    // (volume 0..1); RESET writes the starting score table; Done closes; pause saves the volumes.
    @Test
    public void slidersFollowTheFingerResetClearsTheTableDoneClosesAndPauseSaves() throws IOException {
        SelectTest.writeTable();
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(200, 95);                 // Play loads the table
        driver.back();
        driver.waitFor(1500);
        driver.tap(200, 225);
        driver.down(90, 80);                 // sound slider: x 40 + 200 * volume
        driver.frame();
        assertEquals(0.25f, Settings.soundvol, 1e-6f);
        driver.drag(130, 80);
        driver.frame();
        assertEquals(0.45f, Settings.soundvol, 1e-6f);
        driver.drag(270, 80);
        driver.frame();
        assertEquals(1f, Settings.soundvol, 0f);
        driver.drag(41, 80);
        driver.frame();
        assertEquals(0f, Settings.soundvol, 0f);
        driver.up(41, 80);
        driver.down(140, 140);               // music slider
        driver.frame();
        assertEquals(0.5f, Settings.musicvol, 1e-6f);
        driver.drag(100, 140);
        driver.frame();
        assertEquals(0.3f, Settings.musicvol, 1e-6f);
        driver.up(100, 140);

        driver.tap(160, 240);                // RESET (skull)
        List<String> table = Files.readAllLines(file(driver, ".fredxlitetable"));
        for (int i = 0; i < 256; i++) {
            int box = i == 0 || i == 1 || i == 49 || i == 97 ? 0 : 4;
            assertEquals(box, World.boxscores[i]);
            assertEquals(0, World.levelscores[i]);
            assertEquals("" + box, table.get(2 * i + 1));
            assertEquals("0", table.get(2 * i));
        }
        assertTrue(MainMenuScreen.changeSettings);
        driver.tap(157, 300);                // Done
        assertFalse(MainMenuScreen.changeSettings);
        driver.pause();
        List<String> settings = Files.readAllLines(file(driver, ".fredxlitesettings"));
        assertEquals("0.0", settings.get(0));
        assertEquals("0.3", settings.get(1));
    }

    // Job 13: pause stops the music and saves the settings; resume plays the music again.
    @Test
    public void pauseStopsTheMusicAndSavesTheSettingsResumePlaysIt() {
        Driver driver = new Driver();
        driver.toMainMenu();
        assertFalse(Files.exists(file(driver, ".fredxlitesettings")));
        driver.pause();
        assertFalse(Assets.musicgame.isPlaying());
        assertTrue(Files.exists(file(driver, ".fredxlitesettings")));
        driver.resume();
        assertTrue(Assets.musicgame.isPlaying());
    }

    // Job 14: the volumes, the score table and the own level come back from storage after a restart.
    @Test
    public void aRestartKeepsTheSettingsTheScoreTableAndTheOwnLevel() throws IOException {
        SelectTest.writeTable();
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(200, 225);
        driver.tap(90, 80);                  // sound 0.25
        driver.tap(190, 140);                // music 0.75
        driver.tap(157, 300);
        driver.tap(120, 285);
        // Create: leaving the menu saved the volumes. A clear map (map size -), crates and rollers
        // down to 0, then 2 crates saved as the own level.
        byte[] settings = Files.readAllBytes(file(driver, ".fredxlitesettings"));
        driver.tap(150, 28);
        for (int i = 0; i < 24; i++) {
            driver.tap(150, 68);
            driver.tap(150, 128);
        }
        driver.tap(300, 68);
        driver.tap(300, 68);
        driver.tap(204, 420);                // SAVE
        driver.tap(300, 68);                 // a third crate, not saved
        driver.tap(35, 460);                 // MENU
        driver.waitFor(1500);
        driver.tap(200, 225);
        driver.tap(240, 80);
        driver.tap(60, 140);
        driver.tap(160, 240);
        // The statics outlive a run in this JVM, where a phone starts a new process. So that the
        // values can only come from storage, memory now differs from it (volumes 1 and 0.1, reset
        // table, 3 crates), and the storage holds what the run had saved before that.
        driver = new Driver();
        Files.write(file(driver, ".fredxlitesettings"), settings);
        SelectTest.writeTable();
        driver.toMainMenu();
        assertEquals(0.25f, Settings.soundvol, 1e-6f);
        assertEquals(0.75f, Settings.musicvol, 1e-6f);
        driver.tap(200, 95);
        assertEquals(3, World.boxscores[2]);
        assertEquals(4, World.boxscores[3]);
        assertEquals(1005, World.levelscores[5]);
        driver.back();
        driver.waitFor(1500);
        driver.tap(120, 285);                // CREATE loads the own level
        assertEquals(MakeScreen.class, driver.screen().getClass());
        assertEquals(2, World.gameCrates);
        assertEquals(0, World.gameRollers);
    }
}
