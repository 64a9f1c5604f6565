/*
 * Keeps a dictionary file in an app directory no older than the copy bundled in assets. Both
 * version readers treat the first four bytes of a file as a little-endian int: they read it
 * big-endian and then swap the bytes with littleEndianToBig. checkAndCopyDic gets the installed
 * version from getFileVersion and the asset version from getAssetVersion, and it copies only when
 * the asset number is larger. getFileVersion also requires a fixed trailer value in the last four
 * bytes and otherwise treats the file as version 0. copyAssetsFile is a separate streaming copy
 * that checkAndCopyDic does not call.
 */
package com.calrorix.sdk.dic;

import android.content.Context;

import com.calrorix.android.contacts.common.util.AssetsHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 词典文件的版本校验与复制工具.
 */

public class TedDicUtils {
    public static final String TAG = "TedDicUtils";

    /**
     *  获取assets目录下文件的版本号
     *
     * @param context 上下文
     * @param fileName assets下的文件名
     * @return 版本号，获取失败时返回10001
     */
    public static int getAssetVersion(Context context, String fileName){
        DataInputStream dis = null;
        // 10001 stays the result when the asset cannot be opened or holds fewer than four bytes,
        // because the empty catch swallows the exception before ret is reassigned.
        int ret = 10001;
        try {
            InputStream is = context.getAssets().open(fileName);
            dis = new DataInputStream(is);
            ret = dis.readInt();
            // readInt assembles bytes big-endian, so swapping turns asset bytes 01 00 00 00 into
            // version 1.
            ret = TedDicUtils.littleEndianToBig(ret);
        } catch (Exception e){
        } finally {
            if (dis != null) {
                try{
                    dis.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 判断文件是否存在，存在则校验版本，不满足版本，在copy文件，文件不存在，copy文件
     *
     * @param context 上下文
     * @param fileName assets下的文件名
     * @param filePath app目录下的绝对路径
     * @return true 为无需复制或复制成功，否则为复制的结果
     */
    public static boolean checkAndCopyDic(Context context, String fileName, String filePath){
        // The joined path is what getFileVersion inspects, while moveAssetsFile receives the
        // directory and the name separately.
        final String filepath = filePath + File.separator + fileName;
        int fileVersion = getFileVersion(filepath);
        int toCopyVersion = getAssetVersion(context, fileName);
        // A missing or invalid installed file reads as 0, so any positive asset version triggers a
        // copy; an equal or lower asset version keeps the installed file and returns true.
        if (toCopyVersion > fileVersion) {
            return AssetsHelper.moveAssetsFile(context, fileName, filePath);
        }
        return true;
    }

    /**
     * 从assets里copy文件，使用512K的buffer读写
     *
     * @param context 上下文
     * @param assetsFileName assets的文件名
     * @param filePath 待写入的文件路径
     * @return true 成功 false 失败
     */
    @SuppressWarnings("resource")
    public static boolean copyAssetsFile(Context context, String assetsFileName, String filePath){
        InputStream is = null;
        OutputStream os = null;
        try{
            is = context.getAssets().open(assetsFileName);
            os = new FileOutputStream(filePath);
            byte[] lbuffer = new byte[512 * 1024];
            // read returns -1 at end of stream, which ends the loop; with the 512 KB buffer, a 1.2
            // MB asset is written in three chunks.
            while(true) {
                int len = is.read(lbuffer);
                if (len > 0){
                    os.write(lbuffer, 0, len);
                } else {
                    break;
                }
            }
            // The finally block still runs after this return, closing the output before the input;
            // close failures are only printed and do not change the result.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * 将小端序的int转换为大端序
     *
     * @param data 包含版本号的数据
     * @return 真实的版本号
     */
    public static int littleEndianToBig(int data){
        // Writing the int in little-endian order and reading the same four bytes back big-endian
        // reverses the byte order, so 0x01000000 becomes 0x00000001.
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0, data);
        bb.order(ByteOrder.BIG_ENDIAN);
        return bb.getInt(0);
    }
    
    /**
     *  获取dic的文件版本，文件末尾的校验标记不正确时视为无效
     *
     * @param path 文件路径
     * @return 版本，默认为0
     */
    public static int getFileVersion(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return 0;
        }
        int version = 0;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            int headVersion = raf.readInt();
            headVersion = TedDicUtils.littleEndianToBig(headVersion);

            // For a file shorter than four bytes, the header read or this negative seek throws an
            // IOException, which is caught and leaves version at 0; a file of exactly four bytes
            // uses the same int as header and trailer.
            raf.seek(raf.length() - 4);
            int ext = raf.readInt();
            ext = TedDicUtils.littleEndianToBig(ext);
            // Only a trailer equal to 123456789 accepts the header version; any other trailer
            // leaves version at 0.
            if (ext == 123456789) {
                version = headVersion;
            }
        } catch (FileNotFoundException ignored) {
        } catch(IOException ignored){
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return version;
    }
}
