/*
 * Returns absolute paths of the app's folders on external storage and creates them on first use. A
 * failed mkdirs throws a RuntimeException.
 */
package com.alrilin.rote.storage;

import android.os.Environment;

import java.io.File;

public class StorageDirs {
    public static String getRootDir(){
        File rootFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Rote");
        if (!rootFolder.exists()) {
            if(!rootFolder.mkdirs()){
                throw new RuntimeException("dir make fail...");
            }
            return rootFolder.getAbsolutePath();
        }
        else {
            return rootFolder.getAbsolutePath();
        }
    }

    public static String getListDir(){
        // Calls getRootDir first, so the root folder exists before the list folder is made inside
        // it.
        File dir = new File(getRootDir() + File.separator + "list");
        if (!dir.exists()) {
            if(!dir.mkdirs()){
                throw new RuntimeException("dir make fail...");
            }
            return dir.getAbsolutePath();
        }
        else {
            return dir.getAbsolutePath();
        }
    }
}
