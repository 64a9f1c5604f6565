package io.evrilor.soip.android.sdk.util;

import j.a.a.a.a_2;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Reads the whole file at the given path into a byte array.
     */
    public static  byte[] readFileData(String rootDir) throws IOException{

        return a_2.a(new File(rootDir));
    }
}
