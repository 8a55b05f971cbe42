package com.mobile.common.util;

import java.io.File;

/**
 * Size of a file on disk.
 */
public class FileSizeUtil {

    private FileSizeUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Size in bytes of the file at filePath, 0 when it does not exist or is not a file.
     */
    public static int getFileSize(String filePath) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return 0;
        }
        return (int) file.length();
    }
}
