/*
 * Gives screens byte streams for read-only bundled assets and for read-write files in the app's
 * private storage; the caller owns each returned stream and must close it.
 */
package com.cynenex.androidgames.framework.impl;

import android.content.Context;

import com.cynenex.androidgames.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets come from the app's package; files live in the app's internal storage.
 */
public class AndroidFileIO implements FileIO {
    Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return context.openFileInput(fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // MODE_PRIVATE without append truncates an existing file, so each save replaces the whole
        // file.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
}
