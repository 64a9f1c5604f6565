package im.floo.floolib;

/**
 * Stand-in for the floo IM SDK's base wrapper class (the native library can't be had here): it
 * holds the handle of a record in {@link flooJNI}'s table.
 */
public class BMXBaseObject {
    public transient long swigCPtr;
    public transient boolean swigCMemOwn;

    public BMXBaseObject(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(BMXBaseObject obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                flooJNI.free(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
}
