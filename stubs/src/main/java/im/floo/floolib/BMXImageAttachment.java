package im.floo.floolib;

/** Stand-in for the floo IM SDK's image attachment (the native library can't be had here). */
public class BMXImageAttachment extends BMXFileAttachment {

    public BMXImageAttachment(String path, BMXMessageAttachment.Size size) {
        super(flooJNI.newAttachment(Type.Image, path, null, 0, size.mWidth, size.mHeight), true);
    }
}
