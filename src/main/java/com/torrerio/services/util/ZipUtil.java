/*
 * Extracts and creates zip archives with commons-compress. decompress reads entries one at a time
 * from a stream and writes each file under the destination, rejecting any entry whose canonical
 * path falls outside that directory. compress accepts a directory, walked recursively by
 * addDirectoryEntries, or a single file, and refuses to overwrite an existing archive. Directory
 * entries are written explicitly, so empty directories survive a compress and decompress cycle.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * ZIP 工具类
 *
 */
public class ZipUtil {

	private static ResourceManager zipResources = new ResourceManager("com.torrerio.services.util.ZipUtil");

	/**
	 * 解压文件
	 *
	 * @param file
	 *            要解压缩的文件
	 * @param destDir
	 *            目的文件目录
	 * @throws IOException
	 */
	public static void decompress(File file, File destDir) throws IOException {
		// A missing source file gives FileNotFoundException directly, not the wrapped IOException
		// below.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getCanonicalPath());
		}

		InputStream is = new FileInputStream(file);
		try {
			decompress(is, destDir);
		} catch (IOException e) {
			// Any I/O failure during extraction is rethrown with a message naming both the source
			// file and the destination.
			throw new IOException(zipResources.getMessage("ZipUtil.decompress_File_File.DecompressFileFailed",
					new String[] { file.getAbsolutePath(), destDir.getAbsolutePath() }), e);
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	/**
	 * 解压文件流
	 *
	 * @param is
	 * @param destDir
	 * @throws IOException
	 */
	public static void decompress(InputStream is, File destDir) throws IOException {
		if (is == null) {
			throw new IllegalArgumentException("InputStream is null");
		}
		ZipArchiveInputStream zis = new ZipArchiveInputStream(is);
		try {
			// 目标目录的规范路径，用于阻止条目写到目录之外
			String destPath = (destDir != null ? destDir : new File("")).getCanonicalPath();
			for (ZipArchiveEntry entry = zis.getNextZipEntry(); entry != null; entry = zis.getNextZipEntry()) {
				String path = entry.getName();
				// With a null destDir, entries resolve against the working directory, which also
				// serves as the boundary.
				File newFile = new File(destDir, path);
				String newPath = newFile.getCanonicalPath();
				// The separator is appended so that a sibling such as "/out2" does not pass as
				// inside "/out": with destPath "/out", "a/b.txt" is accepted as "/out/a/b.txt",
				// while "../etc/x" becomes "/etc/x" and is rejected.
				if (!newPath.equals(destPath) && !newPath.startsWith(destPath + File.separator)) {
					throw new IOException("Zip entry is outside of the target directory: " + path);
				}

				if (entry.isDirectory()) {
					if (!newFile.exists() && !newFile.mkdirs()) {
						throw new IOException(zipResources.getMessage("ZipUtil.decompress_InputStream_File.MakeDirectoryFailed",
								newFile.getAbsolutePath()));
					}
				} else {
					File parent = newFile.getParentFile();
					if (!parent.exists() && !parent.mkdirs()) {
						throw new IOException(zipResources.getMessage("ZipUtil.decompress_InputStream_File.MakeDirectoryFailed",
								parent.getAbsolutePath()));
					}
					// An existing file at the entry's path is overwritten.
					FileOutputStream os = new FileOutputStream(newFile);
					try {
						// Reading from zis stops at the end of the current entry, so only that
						// entry's bytes are copied.
						IOUtils.copy(zis, os);
					} finally {
						IOUtils.closeQuietly(os);
					}
				}
			}
		} finally {
			IOUtils.closeQuietly(zis);
		}
	}

	private static void addDirectoryEntries(String path, File dir, ZipArchiveOutputStream zaos) throws IOException {
		// Entries are written depth-first in the order dir.list returns names; a null path at the
		// top level leaves those names without a prefix.
		for (String item : dir.list()) {
			File file = new File(dir, item);

			if (StringUtils.isNotBlank(path)) {
				// "/" is used instead of File.separator so that entry names are the same on every
				// platform, e.g. "sub/a.txt".
				item = path + "/" + item;
			}
			if (file.isDirectory()) {
				// The trailing "/" marks a directory entry, which keeps empty directories in the
				// archive.
				ZipArchiveEntry dir_entry = new ZipArchiveEntry(item + "/");
				zaos.putArchiveEntry(dir_entry);
				zaos.closeArchiveEntry();

				addDirectoryEntries(item, file, zaos);
			} else {
				FileInputStream fis = new FileInputStream(file);
				try {
					ZipArchiveEntry file_entry = new ZipArchiveEntry(item);
					zaos.putArchiveEntry(file_entry);
					IOUtils.copy(fis, zaos);
					zaos.closeArchiveEntry();
				} finally {
					IOUtils.closeQuietly(fis);
				}
			}
		}
	}

	/**
	 * 压缩文件
	 *
	 * @param srcDir
	 *            srcDir或srcDir文件
	 * @param destZipFile
	 *            目标文件
	 * @throws IOException
	 */
	public static void compress(File srcDir, File destZipFile) throws IOException {

		if (!srcDir.exists()) {
			throw new FileNotFoundException(srcDir.getCanonicalPath());
		}
		// An existing archive is never replaced; FileExistsException is thrown before anything is
		// opened.
		if (destZipFile.exists()) {
			throw new FileExistsException(destZipFile);
		}

		ZipArchiveOutputStream zaos = new ZipArchiveOutputStream(new FileOutputStream(destZipFile));
		try {
			if (srcDir.isDirectory()) {
				addDirectoryEntries(null, srcDir, zaos);
			} else {
				FileInputStream fis = new FileInputStream(srcDir);
				try {
					// A single file becomes one top-level entry named after the file, with no
					// directory path.
					ZipArchiveEntry file_entry = new ZipArchiveEntry(srcDir.getName());
					zaos.putArchiveEntry(file_entry);
					IOUtils.copy(fis, zaos);
					zaos.closeArchiveEntry();
				} finally {
					IOUtils.closeQuietly(fis);
				}
			}
			// Closed inside the try so that errors while finishing the archive are thrown; the
			// quiet close in the finally block covers the failure path.
			zaos.close();
		} finally {
			IOUtils.closeQuietly(zaos);
		}
	}
}
