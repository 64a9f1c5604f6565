/*
 * Thin static facade that forwards compression, progress polling and cancellation straight to the
 * native methods in CompressJNI, adding no logic of its own.
 */
package com.garvivan.rcs.compress;

public class Compress {

    public static int TransFile(String storePath, String compressPath, int maxBit, int maxSize, int alg) {
        return CompressJNI.TransFile(storePath, compressPath, maxBit, maxSize, alg);
    }
    public static int GetProgress() {
        return CompressJNI.GetProgress();
    }
    public static void CancelTransFile() {
        CompressJNI.CancelTransFile();
    }
}
