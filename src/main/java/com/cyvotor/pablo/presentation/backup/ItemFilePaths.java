/*
 * Static helpers that turn an item id into file paths, built from a base name and an extension.
 * They come in pairs: one resolves the item's own cache file through FileUtil.getItemFilePath, and
 * the other resolves the matching file through FileUtil.getBackupFilePath using the same name and
 * extension. The Frame0 variants place the item file under the item's frame-0 subfolder.
 */
package com.cyvotor.pablo.presentation.backup;

import com.cyvotor.pablo.util.FileUtil;

/**
 * Contains all paths for all files used on Pixel models
 */
public class ItemFilePaths {

    /**
     * Appending "/0" to the id moves the file into the frame-0 subfolder, so "abc" is resolved as
     * "abc/0". The paired coloringFolderPath passes the bare id to getBackupFilePath.
     */
    protected static String coloringFrame0Path(String itemID) {
        return FileUtil.getItemFilePath(itemID + "/0", "coloring", ".png");
    }

    protected static String coloringFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "coloring", ".png");
    }

    protected static String thumbnailFrame0Path(String itemID) {
        return FileUtil.getItemFilePath(itemID + "/0", "thumbnail", ".png");
    }

    protected static String thumbnailFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "thumbnail", ".png");
    }

    /**
     * Origin, grayscale, item definition, error map and gif duration files use the bare id, with
     * no frame subfolder.
     */
    protected static String originPath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "origin", ".png");
    }

    protected static String originFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "origin", ".png");
    }

    protected static String grayscalePath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "grayscale", ".png");
    }

    protected static String grayscaleFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "grayscale", ".png");
    }

    protected static String drawingSequenceFrame0Path(String itemID) {
        return FileUtil.getItemFilePath(itemID + "/0", "drawingSequence", ".txt");
    }

    protected static String drawingSequenceFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "drawingSequence", ".txt");
    }

    protected static String coloringInfoFrame0Path(String itemID) {
        return FileUtil.getItemFilePath(itemID + "/0", "coloring", ".info");
    }

    protected static String coloringInfoFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "coloring", ".info");
    }

    protected static String itemDefinitionPath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "item", ".definition");
    }

    protected static String itemDefinitionFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "item", ".definition");
    }

    protected static String pixel3DErrorMapPath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "pixel3DErrorMap", ".txt");
    }

    protected static String pixel3DErrorMapFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "pixel3DErrorMap", ".txt");
    }

    /**
     * Frame-less counterpart of thumbnailFrame0Path: same name and extension, but the id has no
     * "/0".
     */
    protected static String thumbnailPath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "thumbnail", ".png");
    }

    /**
     * Takes the same arguments as thumbnailFolderPath, so both return the same string.
     */
    protected static String thumbnailRootPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "thumbnail", ".png");
    }

    /**
     * Frame-less counterpart of coloringInfoFrame0Path. It has no backup-side partner of its own;
     * coloringInfoFolderPath gives the same backup path.
     */
    protected static String coloringInfoPath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "coloring", ".info");
    }

    protected static String drawingSequencePath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "drawingSequence", ".txt");
    }

    /**
     * Takes the same arguments as coloringFolderPath and returns the same string.
     */
    protected static String coloringRootPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "coloring", ".png");
    }

    protected static String gifDurationPath(String itemID) {
        return FileUtil.getItemFilePath(itemID, "gifDuration", ".txt");
    }

    protected static String gifDurationFolderPath(String itemID) {
        return FileUtil.getBackupFilePath(itemID, "gifDuration", ".txt");
    }
}
