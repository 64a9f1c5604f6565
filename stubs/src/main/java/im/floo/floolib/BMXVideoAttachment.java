package im.floo.floolib;

/** Stand-in for the floo IM SDK's video attachment (the native library can't be had here). */
public class BMXVideoAttachment extends BMXFileAttachment {

    public BMXVideoAttachment(String path, int duration, BMXMessageAttachment.Size size) {
        super(flooJNI.newAttachment(Type.Video, path, null, duration, size.mWidth, size.mHeight), true);
    }
}
