/*
 * Creates Music or Sound objects, each loaded from a named file.
 */
package com.cynenex.androidgames.framework;

public interface Audio {
    Music newMusic(String filename);

    Sound newSound(String filename);
}
