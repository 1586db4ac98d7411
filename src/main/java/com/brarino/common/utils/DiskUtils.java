/*
 * Adds up the byte length of a file, or recursively of every file beneath a directory, through
 * libGDX file handles.
 */
package com.brarino.common.utils;

import com.badlogic.gdx.files.FileHandle;

public class DiskUtils {
    public static long getSize(FileHandle file) {
        long size = 0;
        if (file.isDirectory()) {
            for (FileHandle subFile : file.list()) {
                size += getSize(subFile);
            }
        } else {
            size = file.length();
        }
        return size;
    }
}
