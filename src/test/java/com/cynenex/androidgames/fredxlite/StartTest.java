/*
 * Drives the app through a Driver from launch onward. The splash screen must still show at 1000 ms
 * and give way to the loading screen by 1700 ms. The loading counter then rises each frame to 101,
 * the game music plays, and a tap opens the main menu with the music still going. The help test
 * taps one corner point to move through seven help pages back to the menu. It also checks that
 * back leaves help for the menu from a middle page.
 */
package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, the help book, and the host's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashThenLoadingToOneHundredThenATapOpensTheMenuWithMusic() {
        Driver driver = new Driver();
        assertTrue(driver.screen() instanceof SplashScreen);
        driver.waitFor(1000);
        assertTrue(driver.screen() instanceof SplashScreen);
        driver.waitFor(700);
        assertTrue(driver.screen() instanceof LoadingScreen);
        int seen = LoadingScreen.done;
        driver.frame();
        // One frame must advance the loading counter. Its final value is 101, not 100.
        assertTrue(LoadingScreen.done > seen);
        driver.waitFor(600);
        assertEquals(101, LoadingScreen.done);
        assertTrue(Assets.musicgame.isPlaying());

        // The tap lands mid-screen.
        driver.tap(160, 300);
        assertTrue(driver.screen() instanceof MainMenuScreen);
        assertTrue(Assets.musicgame.isPlaying());
    }

    @Test
    public void helpShowsSevenPagesInTurnThenTheMenuAndBackReturnsToTheMenu() {
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(120, 160);
        // Seven help pages, then the menu, each reached by the same tap at 300,460.
        Class<?>[] pages = {HelpScreen.class, HelpScreen2.class, HelpScreen3.class, HelpScreen4.class,
                HelpScreen5.class, HelpScreen6.class, HelpScreen7.class, MainMenuScreen.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], driver.screen().getClass());
            driver.tap(300, 460);
        }
        driver.waitFor(1500);
        // Entering help again and tapping twice reaches page 3. Back then goes straight to the
        // menu, not to page 2.
        driver.tap(120, 160);
        driver.tap(300, 460);
        driver.tap(300, 460);
        assertEquals(HelpScreen3.class, driver.screen().getClass());
        driver.back();
        assertEquals(MainMenuScreen.class, driver.screen().getClass());
    }
}
