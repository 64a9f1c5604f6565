package app.compress;

import android.content.Context;
import android.net.Uri;

import app.attach.picker.AttachListener;

/**
 * Stand-in for the device's video transcoder (a MediaCodec encoder), which this host does not
 * have: no video is re-encoded, compress returns null and the caller sends its copy as it is.
 */
public class MediaCompressorFactory {
    private static MediaCompressorFactory sInstance;

    public static synchronized MediaCompressorFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaCompressorFactory();
        }
        return sInstance;
    }

    public Compressor create(AttachListener listener) {
        return new Compressor();
    }

    public static class Compressor {
        /** The path of the compressed video; null, no encoder being present. */
        public String compress(Uri source, String targetPath) {
            return null;
        }
    }
}
