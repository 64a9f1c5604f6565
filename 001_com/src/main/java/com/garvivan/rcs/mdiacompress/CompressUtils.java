package com.garvivan.rcs.mdiacompress;

import android.content.Context;
import android.widget.Toast;

import app.bugle.AppContext;
import app.file.PreferenceStore;

import com.garvivan.rcs.compress.VideoController;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.constant.Constants;
import com.ixlalor.mms.R;

import java.io.File;

/**
 * Compression settings of RCS media: the level the user chose, the limits that apply, and where
 * compressed files are written.
 */
public final class CompressUtils {

    /** Media type of an image, as RcsMediaData gives it. */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * The compression levels, in the order of the choice list (R.array.resize_set_strings): the
     * original, the best size for the transfer limit, then fixed percentages.
     */
    public enum CompressLevel {
        /**
         * BestSize keeps 100 because it aims at the transfer limit rather than a percentage (see
         * isForce2SpecailSize).
         */
        OriginSize(100), BestSize(100), Pre75Size(75), Pre50Size(50), Pre20Size(20);

        private final int mPrecent;

        CompressLevel(int precent) {
            mPrecent = precent;
        }

        public int getCompressPrecent() {
            return mPrecent;
        }
    }

    /**
     * Largest original video that each level (same order as CompressLevel) can bring within the
     * video transfer limit.
     */
    public enum CompressVideoLimit {
        /**
         * The order must match CompressLevel, because getFileLimitSize finds the level by ordinal.
         */
        OriginSize, BestSize, Pre75Size, Pre50Size, Pre20Size;

        public long getFileLimitSize() {
            long limit = Constants.MessageConstants.CONST_VIDEO_FT_MAX_SIZE * 1024L;
            // The long multiply comes before the divide. With a limit of L bytes, Pre50Size allows
            // L * 100 / 50 = 2L and Pre20Size allows 5L; OriginSize and BestSize allow L.
            return limit * 100 / CompressLevel.values()[ordinal()].getCompressPrecent();
        }
    }

    /** Which size limit applies to media: MMS only, or RCS with or without every recipient capable. */
    public enum MediaLimit {
        OriginLimit, RcsOff, RcsOnAndAllCap, RcsOnAndNotAllCap, HttpFilePolicy
    }

    /** The level the user chose (BestSize until one is chosen). */
    public static CompressLevel getMediaCompressLevel() {
        Context context = AppContext.getContext();
        // Index 1 (BestSize) is the default, and a stored index out of range falls back to it as
        // well.
        int index = PreferenceStore.getInstance()
                .getInt(context.getString(R.string.compress_ratio_pref_key), 1);
        if (index < 0 || index >= CompressLevel.values().length) {
            index = 1;
        }
        return CompressLevel.values()[index];
    }

    public static int getCompressLevelPrecent(CompressLevel level) {
        return level.getCompressPrecent();
    }

    /** Whether the level compresses to a given size (the transfer limit) rather than a percentage. */
    public static boolean isForce2SpecailSize(CompressLevel level) {
        return level == CompressLevel.BestSize;
    }

    /**
     * Where the compressed copy of a file at a level goes, in the RCS media folder; images are
     * written as JPEG. Null when there is no original.
     */
    public static String getCompressMediaFilePath(String originPath, CompressLevel level,
            int mediaType) {
        if (originPath == null) {
            return null;
        }
        String name = new File(originPath).getName();
        if (mediaType == MEDIA_TYPE_IMAGE) {
            // With dot > 0 a name that only starts with a dot keeps it whole, so ".hidden" becomes
            // ".hidden.jpg".
            int dot = name.lastIndexOf('.');
            name = (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
        }
        // For example, "photo.png" at Pre50Size as an image becomes "compress_Pre50Size_photo.jpg"
        // in the RCS media folder. The same original and level always map to the same file.
        return new File(TotalUtils.getRcsMediaPath(AppContext.getContext()),
                "compress_" + level.name() + "_" + name).getPath();
    }

    /** Where the copy of a file that falls back to MMS (message type msgType) is made. */
    public static String getCompressMediaFilePath(String originPath, int msgType) {
        if (originPath == null) {
            return null;
        }
        // The copy keeps the original name behind the prefix, e.g. "fallback_<msgType>_clip.mp4".
        return new File(TotalUtils.getRcsMediaPath(AppContext.getContext()),
                "fallback_" + msgType + "_" + new File(originPath).getName()).getPath();
    }

    public static void try2CancelCompressVideo() {
        VideoController.cancelAll(AppContext.getContext());
    }

    /** Tells the user when a file could not be compressed. */
    public static void showCompressErrorInfo(Context context, CompressResult result) {
        // Only an Error result gives a toast; Success, Cancel and Nothing stay silent.
        if (result != null && result.getResultEnum() == CompressResultEnum.Error) {
            Toast.makeText(context, R.string.unsupported_format, Toast.LENGTH_LONG).show();
        }
    }
}
