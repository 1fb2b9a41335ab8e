/*
 * Manages map files kept under a supermap folder in the app's external files path: downloading
 * into it with the FileDownloader library, checking a file's size against an expected size,
 * ensuring the folder exists, and deleting its contents. startDownload, getMapFileSize and
 * isMapFileComplete all resolve a file name against that same folder, so a file saved under a name
 * is found again by that name. Also takes the last segment of a URL and checks whether Wi-Fi is
 * both enabled and connected.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class FileDownLoadUtil {

    /** 清空地图本地缓存 */
    public static void clearSupermapCache() {
        clearPath(GuideApplication.getExternalFilesPath() + "/supermap/");
    }

    /** 删除指定文件，或删除指定目录下的文件 */
    public static void clearDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Non-recursive: only files directly inside the folder are removed, and
                // subdirectories with their contents are left in place.
                File[] files = file.listFiles();
                for (File file1 : files) {
                    if (file1.exists() && file1.isFile()) {
                        file1.delete();
                    }
                }

            }
        }
    }

    /** 清空指定目录 */
    private static void clearPath(String path) {
        File file = new File(path);
        if (file.exists()) {
            deleteRecursively(file);
        }
    }

    /**
     * Deletes every file in the tree but never a directory, so after clearSupermapCache the
     * supermap folder and any subfolders remain, empty.
     */
    private static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        } else {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            } else {
                for (File file2 : files) {
                    if (file2.exists()) {
                        if (file2.isDirectory()) {
                            deleteRecursively(file2);
                        } else if (file2.isFile()) {
                            file2.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始下载地图文件
     *
     * @param downLoadUrl 地图下载地址
     */
    public static void startDownload(String downLoadUrl, String downLoadName, FileDownloadListener downloadListener) {
        // Only a NullPointerException is caught and logged, in which case no download starts and
        // the listener hears nothing; other runtime exceptions propagate to the caller.
        try {
            String path = GuideApplication.getExternalFilesPath() + "/supermap/" + downLoadName;
            FileDownloader.getImpl()
                    .create(downLoadUrl)
                    .setPath(path)
                    .setListener(downloadListener)
                    .start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     *  判断指定地图文件是否完整
     */
    public static boolean isMapFileComplete(MbtilesMapInfo mapInfo) {
        if (mapInfo == null) {
            return false;
        }
        String mapName = mapInfo.getFileName();
        long mapSize = mapInfo.getDataSize();
        long fileSize = FileDownLoadUtil.getMapFileSize(mapName);
        // Complete means a non-zero size on disk at least as large as the expected size: expected
        // 1000 bytes with 1200 on disk gives true, while 0 on disk gives false even when the
        // expected size is 0.
        if (fileSize != 0 && mapSize <= fileSize) {
            return true;
        }
        return false;
    }

    /**
     *  获取本地地图文件的大小
     */
    public static long getMapFileSize(String mapName) {
        long fileSize = 0l;
        try {
            String path = GuideApplication.getExternalFilesPath() + "/supermap/" + mapName;
            File file = new File(path);
            // File.length returns 0 for a missing file, so a missing file and an empty one look
            // the same to callers.
            fileSize = file.length();
        } catch (Exception e) {
            fileSize = 0l;
        }
        return fileSize;
    }

    public static String getLastPathSegment(String urlString) {
        // For "x/maps/a.mbtiles" this yields "a.mbtiles"; a string ending in "/" yields the
        // segment before it, because split drops trailing empty strings, and "/" alone yields "".
        String[] split = urlString.split("/");
        String fileName = "";
        if (split.length > 0) {
            fileName = split[split.length - 1];
        }
        return fileName;
    }

    /**
     * 确保supermap目录存在
     */
    public static boolean ensureSupermapDir() {
        try {
            String path = GuideApplication.getExternalFilesPath() + "/supermap/";
            File targetFile = new File(path);
            if (!targetFile.exists()) {
                // mkdirs also creates missing parent folders; false means the folder could not be
                // created.
                return targetFile.mkdirs();
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True only when the Wi-Fi radio is enabled and the Wi-Fi network reports itself
        // connected.
        if (isWifiEnabled(context) && mWiFiNetworkInfo.isConnected())
            return true;

        return false;
    }

    /** 判断WiFi是否开启 */
    private static boolean isWifiEnabled(Context context) {
        WifiManager mgrWifi = (WifiManager)context.getSystemService (Context.WIFI_SERVICE);
        return mgrWifi.isWifiEnabled();
    }

}
