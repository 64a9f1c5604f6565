/*
 * Copies, decrypts and unpacks files bundled in the app package into a directory on disk. The
 * decodeAssetsFile overloads open the newest copy of an asset through NovoFileUtil and pass it
 * through KeyDeriver.decode with DataBus.FILE_MASK. The moveAssets methods copy raw bytes from the
 * AssetManager unchanged. unzip wraps a stream in DecryptInputStream and extracts each zip entry,
 * keeping only entries that resolve inside the target directory. Every method reports success as a
 * boolean, swallows exceptions and closes its streams in finally blocks.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.text.TextUtils;

import strings.outline.builder.helper.StringConcat;

import com.calrorix.android.contacts.common.DataBus;
import app.log.Logger;
import com.calrorix.DecryptInputStream;
import com.calrorix.KeyDeriver;
import com.calrorix.StreamCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetsHelper {
	/**
	 * 解密文件
	 * @param ctx 上下文
	 * @param assetsFileName 安装包assets中的文件名字
	 * @param tarDirPath 解密后文件存放的路径
	 * @param tarFileName 解密后在指定目录下文件的名字
	 * @return 是否解密成功
	 */
	public static boolean decodeAssetsFile(Context ctx, String assetsFileName, String tarDirPath, String tarFileName) {
		// An empty target name falls back to the asset's own name, so the output keeps the same
		// file name.
		if (TextUtils.isEmpty(tarFileName))
			tarFileName = assetsFileName;
		boolean isSucess = true;
		// The target directory is not created here; if it is missing, opening the FileOutputStream
		// throws and the method returns false.
		File destinationFile = new File(StringConcat.join(StringConcat.builder(tarDirPath), File.separator, tarFileName));
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			is = NovoFileUtil.openLatestInputFile(ctx, assetsFileName);
			fos = new FileOutputStream(destinationFile);
			KeyDeriver.decode(is, fos, DataBus.FILE_MASK);
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			// Both streams are closed whether or not decoding threw, and errors while closing are
			// not reported.
			StreamCloser.closeQuietly(fos, is);
		}

		return isSucess;
	}

	/**
	 * 解密assets指定目录下的文件
	 */
	public static boolean decodeAssetsFile(Context ctx, String folder, String assetsFileName, String tarDirPath,
			String tarFileName) {
		if (TextUtils.isEmpty(tarFileName))
			tarFileName = assetsFileName;
		boolean isSucess = true;
		File destinationFile = new File(StringConcat.join(StringConcat.builder(tarDirPath), File.separator, tarFileName));
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			is = NovoFileUtil.openLatestInputFile(ctx, folder, assetsFileName);
			fos = new FileOutputStream(destinationFile);
			KeyDeriver.decode(is, fos, DataBus.FILE_MASK);
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			StreamCloser.closeQuietly(fos, is);
		}

		return isSucess;
	}

	public static boolean decodeAssetsFile(Context ctx, String assetsFileName, String tarDirPath) {
		return decodeAssetsFile(ctx, assetsFileName, tarDirPath, null);
	}

	public static boolean moveAssetsFile(Context ctx, String assetsFileName, String tarDirPath) {
		return moveAssetsFile(ctx, assetsFileName, tarDirPath, null);
	}

	public static boolean moveAssetsFolderFile(Context ctx, String folder, String assetsFileName,
			String tarDirPath) {
		return moveAssetsFolderFile(ctx, folder, assetsFileName, tarDirPath, null);
	}

	public static boolean unzip(InputStream is, String tarDirPath) {
		// DataBus.U1_YEK is the decryption key, so callers without their own key get the package
		// default.
		return unzip(is, DataBus.U1_YEK, tarDirPath);
	}

	public static boolean unzipAssetsFile(Context ctx, String assetsFileName, String tarDirPath) {
		InputStream is = NovoFileUtil.openLatestInputFile(ctx, assetsFileName);
		// A null stream from openLatestInputFile counts as failure before any unzip work starts.
		if (is == null)
			return false;
		return unzip(is, tarDirPath);
	}

	/**
	 * 移动安装包assets中 未加密的文件
	 */
	public static boolean moveAssetsFile(Context ctx, String assetsFileName, String tarDirPath, String tarFileName) {
		if (TextUtils.isEmpty(tarFileName))
			tarFileName = assetsFileName;
		// This variant creates the target directory chain first, so a missing directory does not
		// make the copy fail.
		if (!TextUtils.isEmpty(tarDirPath)) {
			File dir = new File(tarDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		boolean isSucess = true;

		InputStream is = null;
		OutputStream os = null;
		File destinationFile = new File(StringConcat.join(StringConcat.builder(tarDirPath), File.separator, tarFileName));
		try {
			is = ctx.getAssets().open(assetsFileName);
			os = new FileOutputStream(destinationFile);

			byte[] buf = new byte[1024];
			int len = -1;
			// Copies in 1 KB chunks until read reports the end of the stream.
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return isSucess;
	}

	/**
	 * 移动安装包assets中 未加密的文件
	 */
	public static boolean moveAssetsFolderFile(Context ctx, String folder, String assetsFileName, String tarDirPath,
			String tarFileName) {
		if (TextUtils.isEmpty(tarFileName))
			tarFileName = assetsFileName;

		boolean isSucess = true;

		InputStream is = null;
		OutputStream os = null;
		File destinationFile = new File(StringConcat.join(StringConcat.builder(tarDirPath), File.separator, tarFileName));
		try {
			is = ctx.getAssets().open(folder + assetsFileName);
			os = new FileOutputStream(destinationFile);

			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return isSucess;
	}

	/**
	 * 解密解压缩文件
	 * 
	 * @param inputstream
	 *            输入流
	 * @param unPackPath
	 *            解压后存放的文件夹
	 * @return
	 */
	public static boolean unzip(InputStream inputstream, String decryptKey, String unPackPath) {

		ZipInputStream zipIn = null;
		ZipEntry entry = null;
		FileOutputStream fos = null;
		boolean allOk = true;

		try {
			// Decryption sits underneath the ZipInputStream, so the zip parser reads plaintext
			// bytes.
			DecryptInputStream is = new DecryptInputStream(inputstream, decryptKey);
			zipIn = new ZipInputStream(is);
			while ((entry = zipIn.getNextEntry()) != null) {
				fos = null;
				try {
					// unPackPath is prefixed by plain concatenation, so it should end with a
					// separator: "/sdcard/out/" + "a/b.txt" gives /sdcard/out/a/b.txt.
					File outFile = new File(unPackPath + entry.getName());
					// An entry whose canonical path leaves the base, for example one named "../x",
					// is logged and skipped without changing allOk.
					if (!isInsideDir(unPackPath, outFile)) {
						Logger.d("AssetsHelper", "upzipFileError，zipFileName is outside the target folder");
						continue;
					}
					if (entry.isDirectory()) {
						// A directory entry fails only when the path is not already a directory
						// and cannot be created.
						if (!outFile.isDirectory() && !outFile.mkdirs())
							allOk = false;
						continue;
					}
					File parentDir = outFile.getParentFile();
					// Parents are created here because a file entry may come before its directory
					// entry, or have none at all.
					if (parentDir != null && !parentDir.exists())
						parentDir.mkdirs();
					fos = new FileOutputStream(outFile);
					byte[] buf = new byte[32 * 1024]; // 32K
					int len = -1;
					while ((len = zipIn.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
				} catch (Exception e) {
					// 单个文件解压失败时跳过，继续处理下一个
					allOk = false;
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (Exception e) {
					}
					// closeEntry runs even after a failed write, so the stream moves past the bad
					// entry and the loop goes on to the next one.
					zipIn.closeEntry();
				}
			}
			return allOk;
		} catch (Exception ex) {
			// Failures outside a single entry, such as getNextEntry throwing, abort the whole
			// extraction with false.
			return false;
		} finally {
			try {
				if (zipIn != null)
					zipIn.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Resolves the directory the target must stay within and compares canonical paths, which
	 * resolves ".." segments and symbolic links.
	 */
	private static boolean isInsideDir(String dirPath, File target) throws IOException {
		String path = dirPath == null ? "" : dirPath;
		File base;
		if (path.isEmpty()) {
			base = new File(".");
		} else if (path.endsWith("/") || path.endsWith(File.separator)) {
			base = new File(path);
		} else {
			// A path without a trailing separator is treated as a file-name prefix, so its parent
			// becomes the base: "/data/out" gives base "/data".
			File parent = new File(path).getParentFile();
			base = parent != null ? parent : new File(".");
		}
		String basePath = base.getCanonicalPath();
		// The added separator stops a sibling such as "/data/outside/x" from matching the base
		// "/data/out".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
}
