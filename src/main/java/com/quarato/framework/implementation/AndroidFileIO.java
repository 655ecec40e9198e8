/*
 * Gives file access in three places. Asset reads go through the AssetManager. readFile and
 * writeFile open streams on a named file in the app's private files folder. getSharedPref opens
 * private preferences named after the package. The caller closes every stream returned.
 */
package com.quarato.framework.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.quarato.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the app's files folder, the bundled assets, and the app's default preferences.
 */
public class AndroidFileIO implements FileIO {
    Context context;
    AssetManager assets;

    public AndroidFileIO(Context context) {
        this.context = context;
        this.assets = context.getAssets();
    }

    @Override
    public InputStream readAsset(String file) throws IOException {
        return assets.open(file);
    }

    @Override
    public InputStream readFile(String file) throws IOException {
        // A file that doesn't exist fails with FileNotFoundException, an IOException.
        return new FileInputStream(new File(context.getFilesDir(), file));
    }

    @Override
    public OutputStream writeFile(String file) throws IOException {
        // Opens without append, so any earlier content of the file is replaced.
        return new FileOutputStream(new File(context.getFilesDir(), file));
    }

    @Override
    public SharedPreferences getSharedPref() {
        // The name is the package name with "_preferences" appended, which is the name Android
        // uses for an app's default preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }
}
