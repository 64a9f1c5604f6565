package io.evrilor.soip.android.sdk.util;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Reads the whole file at the given path into a byte array.
     */
    public static  byte[] readFileData(String rootDir) throws IOException{

        // Throws IOException when the path is missing or is a directory.
        return FileUtils.readFileToByteArray(new File(rootDir));
    }
}
