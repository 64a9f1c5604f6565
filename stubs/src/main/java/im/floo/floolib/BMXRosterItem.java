package im.floo.floolib;

/** Stand-in for the floo IM SDK's roster entry (the native library can't be had here). */
public class BMXRosterItem extends BMXBaseObject {

    public BMXRosterItem(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public static long getCPtr(BMXRosterItem obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
