package im.floo.floolib;

/** Stand-in for the floo IM SDK's file attachment (the native library can't be had here). */
public class BMXFileAttachment extends BMXMessageAttachment {

    public BMXFileAttachment(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public BMXFileAttachment(String path, String displayName) {
        this(flooJNI.newAttachment(Type.File, path, displayName, 0, 0, 0), true);
    }
}
