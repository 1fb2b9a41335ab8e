/*
 * Packs a directory tree into a zip archive with java.util.zip and reads single entries back.
 * Entry names are paths relative to the chosen directory, built recursively by compressDirectory
 * with "/" separators. The file-based compressFile overloads create the target file and then
 * delegate to the stream-based overload, which writes all entries and closes the stream.
 * getEntryBytesFromZIPFile opens an archive, copies one entry into memory and closes everything,
 * reporting every failure as an empty array.
 */
package com.torrerio.services.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * <p>
 * Title: ZipFileUtils.java
 * </p>
 * <p>
 * Description: 压缩文件工具类
 * </p>
 */
public class ZipFileUtils {
    /**
     * Adds ".zip" only when the name does not already end with that extension: "data" becomes
     * "data.zip", while "data.zip" stays the same.
     */
    private String appendZipExtension(String path) {
        // 检查后缀名
        if (!FilenameUtils.isExtension(path, "zip")) {
            path += ".zip";
        }
        return path;
    }

    public File compressFile(File file, FileFilter fileFilter) throws IOException {
        String zipFilePath = appendZipExtension(file.getName());
        // The archive is placed beside the source, so /work/logs becomes /work/logs.zip; file must
        // have a parent directory.
        File zipFile = new File(file.getParentFile().getAbsolutePath(), zipFilePath);
        return compressFile(file, fileFilter, zipFile.getAbsolutePath());
    }

    /**
     * 遍历子目录，把下面所有文件加入 zip 包中
     * 
     * @param filter
     * @param zipOutputStream
     * @param directory
     * @param path
     * @throws IOException
     */
    private static void compressDirectory(FileFilter filter, ZipOutputStream zipOutputStream, File directory, String path) throws IOException {
        // compressDir must be a readable directory, since the listFiles result is iterated
        // directly; the filter is applied to subdirectories too, so rejecting a directory leaves
        // out its whole subtree.
        File[] files = directory.listFiles(filter);
        for (File file : files) {
            // Directories get no entry of their own, only their files do, so empty subdirectories
            // do not appear in the archive.
            if (file.isDirectory()) {
                // 如果是文件夹，递归添加文件到 zip 流中
                compressDirectory(filter, zipOutputStream, file, path + file.getName() + "/");
            } else {
                // 如果是文件，添加文件到流中
                InputStream inputStream = new FileInputStream(file);
                try {
                    ZipEntry entry = new ZipEntry(path + file.getName());
                    // Starting a new entry also closes the previous one in ZipOutputStream, which
                    // is why no closeEntry call is needed.
                    zipOutputStream.putNextEntry(entry);
                    IOUtils.copy(inputStream, zipOutputStream);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        }
    }

    /**
     * 获取目录下的所有指定文件打包为一个 Zip，Zip中包含有效文件的路径结构（相对与指定目录）。
     * 
     * @param compressDir
     *            目录
     * @param filter
     *            过滤指定文件的过滤器
     * @param zipFilePath
     *            文件要写人的zip路径
     * @return
     * @throws IOException
     */
    public File compressFile(File compressDir, FileFilter filter, String zipFilePath) throws IOException {
        File zipFile = new File(zipFilePath);
        // 如果zip文件已存在，直接返回它
        if (zipFile.exists()) {
            return zipFile;
        }

        // 如果文件的父目录不存在，则先创建父目录
        if (!zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }

        if (!zipFile.exists()) {
            // createNewFile returns false when the file cannot be created, and that is turned into
            // an IOException.
            boolean isCreated = zipFile.createNewFile();
            // 如果文件创建失败(可能被占用)，抛出异常
            if (!isCreated) {
                throw new IOException(String.format("Failed to create zip file '%s'", zipFile.getAbsolutePath()));
            }
        }
        FileOutputStream fos = new FileOutputStream(zipFile);
        try {
            // The stream overload closes its ZipOutputStream, and that also closes fos; the quiet
            // close in the finally block covers failures before that point.
            compressFile(compressDir, filter, fos);
        } finally {
            IOUtils.closeQuietly(fos);
        }
        return zipFile;
    }

    /**
     * 获取目录下的所有指定文件打包为一个 Zip，Zip中包含有效文件的路径结构（相对与指定目录）。
     * 
     * @param compressDir
     *            目录
     * @param filter
     *            过滤指定文件的过滤器
     * @param outputStream
     *            压缩包输出流
     * @throws IOException
     */
    public static void compressFile(File compressDir, FileFilter filter, OutputStream outputStream) throws IOException {
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(outputStream);
            File directory = new File(compressDir.getAbsolutePath());
            // Starting with an empty prefix makes entry names relative to compressDir, e.g.
            // "a.txt" and "sub/b.txt", without the directory's own name.
            compressDirectory(filter, zipOutputStream, directory, "");
            // Closed inside the try so that errors while finishing the archive are thrown; the
            // quiet close in the finally block only covers the failure path. Either close also
            // closes the caller's outputStream.
            zipOutputStream.close();
        } finally {
            IOUtils.closeQuietly(zipOutputStream);
        }
    }

    /**
     * 从ZIP文件中获取指定文件的内容字节
     * 
     * @param zipFilePath
     *            ZIP文件路径
     * @param entryFilePath
     *            ZIP内文件路径
     * @return
     */
    public static byte[] getEntryBytesFromZIPFile(String zipFilePath, String entryFilePath) {
        InputStream in = null;
        ZipFile zipFile = null;
        // The same empty array is returned for a missing archive, a missing entry and any I/O
        // error, so an empty entry looks the same as a failure.
        byte[] result = new byte[0];
        try {
            File file = new File(zipFilePath);
            if (!file.exists()) {
                return result;
            }
            zipFile = new ZipFile(zipFilePath);
            // entryFilePath must use the archive's own names with "/" separators, such as
            // "dir/file.txt".
            ZipEntry zipEntry = zipFile.getEntry(entryFilePath);
            if (zipEntry == null) {
                return result;
            }
            in = zipFile.getInputStream(zipEntry);
            if (in != null) {
                result = IOUtils.toByteArray(in);
            }
        } catch (IOException ex) {
            // Do nothing
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }
        return result;
    }
}
