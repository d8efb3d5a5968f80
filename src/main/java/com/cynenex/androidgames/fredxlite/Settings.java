package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Game state kept between sessions. The file holds one value per line: sound volume, music volume,
 * world, level, then 240 pairs of highscore and crate count. Load and save must keep this exact
 * order.
 */
public class Settings {
	public static float soundvol = 0.5f;
	public static float musicvol = 0.5f;
	/**
	 * The arrays hold 241 entries, but load and save only cover indexes 0 to 239.
	 */
	public static int[] highscores = new int[241];
	public static int[] earnedcrates = new int[241];
	public static int worldSelect = 0; 
	public static int levelSelect = 0; 

	public static void load(FileIO files) {
		BufferedReader in = null;
		// default highscores when no file exists
		for (int i = 0; i < 240; i++) {
			highscores[i] = 0;
			earnedcrates[i] = 4;   //default is 4, and better than this when are earned
		}
		// An unreadable file, or a line that is missing or doesn't parse as a number, ends loading
		// at that point. Values read before it keep what the file gave, and the rest keep the
		// defaults above.
		try {
			in = new BufferedReader(new InputStreamReader(files
					.readFile(".fredxlitesettings")));
			soundvol = Float.parseFloat(in.readLine());
			musicvol = Float.parseFloat(in.readLine());
			worldSelect = Integer.parseInt(in.readLine());
			levelSelect = Integer.parseInt(in.readLine());
			for (int i = 0; i < 240; i++) {
				highscores[i] = Integer.parseInt(in.readLine());
				earnedcrates[i] = Integer.parseInt(in.readLine());
			}
		} catch (IOException e) {

		} catch (NumberFormatException | NullPointerException e) {

		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes in the same order load reads. A new field must go in the same position in both
	 * methods.
	 */
	public static void save(FileIO files) {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(files
					.writeFile(".fredxlitesettings")));
			out.write(Float.toString(soundvol));
			out.write("\n");
			out.write(Float.toString(musicvol));
			out.write("\n");
			out.write(Integer.toString(worldSelect));
			out.write("\n");
			out.write(Integer.toString(levelSelect));
			out.write("\n");
			for (int i = 0; i < 240; i++) {
				out.write(Integer.toString(highscores[i]));
				out.write("\n");
				out.write(Integer.toString(earnedcrates[i]));
				out.write("\n");
				}
		} catch (IOException e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
