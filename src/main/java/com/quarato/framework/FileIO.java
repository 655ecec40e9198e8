/*
 * Opens streams for reading and writing files and reading bundled assets, which may throw
 * IOException, and exposes a SharedPreferences store.
 */
package com.quarato.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    InputStream readFile(String file) throws IOException;

    OutputStream writeFile(String file) throws IOException;

    InputStream readAsset(String file) throws IOException;

    SharedPreferences getSharedPref();

}
