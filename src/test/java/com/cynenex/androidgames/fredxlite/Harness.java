package com.cynenex.androidgames.fredxlite;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.cynenex.androidgames.framework.Music;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The start: plays the game on its host, where Robolectric stands in for the phone, from a script
 * of one word a line (see README.md). It does the phone's part through Driver and nothing the
 * game's own code should do. The app's internal storage is copied from the storage folder before
 * the start and back to it after every line, so a later run sees what this one saved.
 *
 * Arguments: SCRIPT [STORAGE_FOLDER] [SCREENSHOT_FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Harness {
    static String line = "";
    static boolean lineDone = true;

    public static void main(String[] args) {
        System.setProperty("harness.script", args[0]);
        System.setProperty("harness.storage", args.length > 1 ? args[1] : "target/storage");
        System.setProperty("harness.shots", args.length > 2 ? args[2] : "target/shots");
        Result result = JUnitCore.runClasses(Harness.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // Robolectric leaves a thread running, so the end is said out loud.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        File script = new File(System.getProperty("harness.script"));
        File storage = new File(System.getProperty("harness.storage"));
        File shots = new File(System.getProperty("harness.shots"));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        storage.mkdirs();
        copy(storage, files);

        // A back key on the main menu quits the game as on a phone; the run then ends here.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!lineDone)
                System.out.println(line + " | the game quit");
            try {
                copy(files, storage);
            } catch (IOException e) {
                System.err.println("could not copy the storage back: " + e);
            }
        }));

        Driver driver = new Driver();
        List<String> lines = Files.readAllLines(script.toPath());
        for (String text : lines) {
            line = text.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            lineDone = false;
            String[] word = line.split("\\s+");
            switch (word[0]) {
                case "tap": driver.tap(number(word, 1), number(word, 2)); break;
                case "down": driver.down(number(word, 1), number(word, 2)); break;
                case "drag": driver.drag(number(word, 1), number(word, 2)); break;
                case "up": driver.up(number(word, 1), number(word, 2)); break;
                case "back": driver.back(); break;
                case "wait": driver.waitFor(number(word, 1)); break;
                case "pause": driver.pause(); break;
                case "resume": driver.resume(); break;
                case "shot": driver.shot(new File(shots, word[1] + ".png")); break;
                default: throw new IllegalArgumentException("unknown script word: " + line);
            }
            copy(files, storage);
            lineDone = true;
            System.out.println(line + " | " + driver.screen().getClass().getSimpleName()
                    + " | musicgame " + playing(Assets.musicgame) + " | musicship " + playing(Assets.musicship));
        }
    }

    static int number(String[] word, int index) {
        return Integer.parseInt(word[index]);
    }

    static String playing(Music music) {
        return music != null && music.isPlaying() ? "playing" : "not playing";
    }

    static void copy(File from, File to) throws IOException {
        File[] list = from.listFiles();
        if (list == null)
            return;
        to.mkdirs();
        for (File file : list)
            if (file.isFile())
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
