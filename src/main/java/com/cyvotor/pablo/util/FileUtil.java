/*
 * Resolves the app's storage directories and creates them on each call as a side effect. The roots
 * are a PABLO folder under internal files, a hidden temp folder under cache, and a PABLO folder
 * under public Movies. Item, GIF and backup helpers first resolve a category folder with
 * getFolderDir. They then pass its last name segment plus the item id to getDirByPath, which
 * rebuilds the path under the PABLO files folder one level at a time.
 */
package com.cyvotor.pablo.util;

import android.os.Environment;

import com.cyvotor.pablo.CacheTypes;
import com.cyvotor.pablo.PicassoApplication;

import com.cyvotor.pablo.log.CrashLogger;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    public static String getAppFilesDir() {
        // The returned path ends with a separator, so callers append names directly.
        final StringBuilder filePath = new StringBuilder(PicassoApplication.getAppContext().getFilesDir().getAbsolutePath()); // /data/data/패키지명/files
        // add sub folder
        filePath.append(File.separator).append("PABLO").append(File.separator);

        File file = new File(filePath.toString());

        // mkdir creates only the PABLO level, because the files directory itself already exists.
        // Its result is ignored.
        if (!file.exists()) file.mkdir();

        return filePath.toString();
    }

    public static String getCacheTempDir() {
        final StringBuilder filePath = new StringBuilder(PicassoApplication.getAppContext().getCacheDir().getAbsolutePath()); // /data/data/패키지명/cache
        // add sub folder
        filePath.append(File.separator).append("PABLO/.temp").append(File.separator);

        File file = new File(filePath.toString());

        if (!file.exists()) file.mkdirs();


        // .nomedia 파일 생성 시 갤러리에 미디어 파일 노출 안됨
        File noMediaFile = new File(file, ".nomedia");
        if(!noMediaFile.exists()) {
            try {
                // A failure here is only printed; the path is still returned.
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filePath.toString();
    }

    public static String getMoviesDir() {
        // Uses the shared external Movies directory, so this folder is visible outside the app.
        final StringBuilder filePath = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        // add sub folder
        filePath.append(File.separator).append("PABLO").append(File.separator);

        File file = new File(filePath.toString());
        if (!file.exists()) file.mkdirs();

        return filePath.toString();
    }

    public static  File getFolderDir(CacheTypes.CacheType folderName) {
        // getAppFilesDir already ends with a separator, so the category's path is appended
        // directly. The File is returned whether or not creation succeeded.
        File file = new File(getAppFilesDir() + folderName.getPath());
        try {
            if (!file.exists()) {
                boolean result = file.mkdir();
                CrashLogger.debug("gifDirTest", "dir path 1 :" + file.getAbsolutePath() + " creation result: " + result);
            }
            else {
                CrashLogger.debug("gifDirTest", "dir path 1 :" + file.getAbsolutePath() + " already exist");
            }
        }
        catch(Exception e){
            CrashLogger.debug("gifDirTest", "dir path 1 :" + file.getAbsolutePath() + " error occured while creating folder");
        }

        return file;
    }

    /**
     * Splits the relative path on "/" and creates each level in turn under the PABLO files folder.
     * For "a/b" it makes <files>/PABLO/a and then <files>/PABLO/a/b, and returns the last one.
     */
    public static File getDirByPath(String itemJson){

        String targetDirectoryPath = getAppFilesDir();
        // Stays the empty-path File only when split yields no segments, for example for "/".
        File finalFile = new File("");

        String temp[] = itemJson.split("/");
        try {
            for (int i = 0; i < temp.length; i++) {
                targetDirectoryPath = targetDirectoryPath + temp[i];
                File fileDir = new File(targetDirectoryPath);
                finalFile = fileDir;
                if (!fileDir.exists()) {
                    boolean result = fileDir.mkdir();
                    CrashLogger.debug("gifDirTest", "dir path 2 :" + fileDir.getAbsolutePath() + " creation result: " + result);
                }
                else{
                    CrashLogger.debug("gifDirTest", "dir path 2 :" + fileDir.getAbsolutePath() + " already exist");
                }
                CrashLogger.debug("gifDirTest", "cumulativeDirPath :" + targetDirectoryPath);
                targetDirectoryPath = targetDirectoryPath + "/";
            }

        }catch(Exception e){
            // On an exception, returns the joined path without trying to create it.
            finalFile = new File(getAppFilesDir() + itemJson);
            CrashLogger.debug("gifDirTest", "dir path 2 : error occured while creating folder");
        }
        return finalFile;
    }

    public static String getFilePath(String itemJson, String fileName, String extension) {
        // The File's string form has no trailing separator, so one is added before the file name.
        String filePath = getDirByPath(itemJson) + File.separator + fileName + extension;
        return filePath;
    }

    //CacheType 별 File객체 받는 함수
    public static File getItemFile(String itemId) {
        // getName keeps only the category folder's last segment, which getDirByPath then roots
        // again under the PABLO files folder.
        return getDirByPath(getFolderDir(CacheTypes.CacheType.ITEM).getName() + File.separator + itemId);
    }

    public static File getItemGifFile(String itemId) {
        return getDirByPath(getFolderDir(CacheTypes.CacheType.ITEM).getName() + File.separator + itemId + File.separator + CacheTypes.CacheType.GIF);
    }

    public static String getItemFilePath(String itemId, String fileName, String extension) {
        return getFilePath(getFolderDir(CacheTypes.CacheType.ITEM).getName() + File.separator + itemId, fileName, extension);
    }

    public static String getDrawingSequencePath(String itemId) {
        // For example, this gives <item dir>/drawingSequence.txt.
        return getItemFilePath(itemId, "drawingSequence", ".txt");
    }


    public static File getBackupFile(String itemId) {
        return getDirByPath(getFolderDir(CacheTypes.CacheType.BACKUP).getName() + File.separator + itemId);
    }

    public static String getBackupFilePath(String itemId, String fileName, String extension) {
        return getFilePath(getFolderDir(CacheTypes.CacheType.BACKUP).getName() + File.separator + itemId, fileName, extension);
    }

    public static File getBackupDir() {
        // Creates and returns the backup category folder itself, with no item level.
        File file = getDirByPath(getFolderDir(CacheTypes.CacheType.BACKUP).getName());
        return file;
    }

    public static File getFilesDirectory() {
        // Returns the raw internal files directory, without the PABLO subfolder and without
        // creating anything.
        return PicassoApplication.getAppContext().getFilesDir();
    }


}
