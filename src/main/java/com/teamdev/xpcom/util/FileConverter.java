package com.teamdev.xpcom.util;

import java.io.File;

/**
 * Turns a local file into a file: URL string.
 */
public class FileConverter {
    public static String convert(File file) {
        return file.getAbsoluteFile().toURI().toString();
    }
}
