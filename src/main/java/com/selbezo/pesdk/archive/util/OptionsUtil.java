/*
 * Gives the absolute path of the external storage root.
 */
package com.selbezo.pesdk.archive.util;

import android.os.Environment;

public class OptionsUtil {
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
