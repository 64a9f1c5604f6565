package im.floo.floolib;

/**
 * Stand-in for the floo IM SDK's message attachment (the native library can't be had here); its
 * fields live in {@link flooJNI}'s table under the handle.
 */
public class BMXMessageAttachment extends BMXBaseObject {

    public enum Type {
        Text, Image, Voice, Video, File, Location, Command, Forward;

        public int swigValue() {
            return ordinal();
        }

        public static Type swigToEnum(int value) {
            return values()[value];
        }
    }

    public static class Size {
        public final int mWidth;
        public final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }

    public BMXMessageAttachment(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public static long getCPtr(BMXMessageAttachment obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public Type type() {
        flooJNI.AttachmentData d = flooJNI.attachment(swigCPtr);
        return d == null ? null : d.type;
    }

    public String path() {
        flooJNI.AttachmentData d = flooJNI.attachment(swigCPtr);
        return d == null ? null : d.path;
    }

    public String displayName() {
        flooJNI.AttachmentData d = flooJNI.attachment(swigCPtr);
        return d == null ? null : d.displayName;
    }
}
