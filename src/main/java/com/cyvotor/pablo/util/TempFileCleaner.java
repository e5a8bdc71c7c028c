/*
 * Deletes leftover temporary images. Two incoming-image files are removed on a background thread
 * when either exists: one under the files directory and one under the cache temp directory.
 * Guide_1.png to Guide_20.png are removed on the caller's thread.
 */
package com.cyvotor.pablo.util;

import com.cyvotor.pablo.PicassoApplication;

import java.io.File;

public class TempFileCleaner {
    public static void deleteTempIncoming() {
        StringBuilder sbBefore = new StringBuilder(PicassoApplication.getAppContext().getFilesDir().getAbsolutePath()).append(File.separator)
                .append("PABLO/.temp").append(File.separator);

        String tempIncomingPath = sbBefore.toString() + "tempIncoming" + ".png";
        File tempIncomingFile = new File(tempIncomingPath);

        final String tempPath = FileUtil.getCacheTempDir();
        // getCacheTempDir() is joined with no separator added, so it must already end with one.
        File tmpIncoming = new File(tempPath + "tmepIncoming" + ".png");

        if (tmpIncoming.exists() || tempIncomingFile.exists()) {
            // Returns without waiting, and the deletion finishes later.
            Thread thread = new Thread(() -> deleteFiles(tempIncomingFile,tmpIncoming));
            thread.start();
        }
    }

    private static void deleteFiles(File files1, File files2) {
        FileUtils.deleteIfExists(files1);
        FileUtils.deleteIfExists(files2);
    }

    public static void deleteGuideImages() {
        for (int i = 1; i <= 20; i++) {
            String file = guideImagePath(i);
            FileUtils.deleteFile(file);
        }
    }

    private static String guideImagePath(int ctr) {
        return FileUtil.getFilesDirectory().getAbsolutePath() + File.separator + "Guide_" + ctr + ".png";
    }
}
