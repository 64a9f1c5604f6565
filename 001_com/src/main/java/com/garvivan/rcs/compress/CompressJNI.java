/*
 * Declares the native entry points for compression; their bodies come from the compress library
 * that VideoController's static initializer loads.
 */
package com.garvivan.rcs.compress;

public class CompressJNI {
    public final static native int TransFile(String storePath,String compressPath,int maxBit,int maxSize, int alg);
    public final static native int GetProgress();
    public final static native void CancelTransFile();
}
