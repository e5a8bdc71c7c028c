/*
 * Restores drawing items and mission progress from zip archives in the backup directory.
 * restoreItemFromFile unzips an archive into the item folder and reads the item definition JSON,
 * then hands 3D content to restore3dItem. For 2D items it moves the extracted files into frame
 * folder "0", renders a thumbnail when needed, merges progress from the coloring info file into
 * the stored drawing summary, and saves the item. The read helpers parse the coloring info JSON,
 * deleting it afterwards, and comma-separated drawing sequence files into pixel models or 3D
 * sequences. restoreMission unzips a mission archive and passes its two parsed JSON files to an
 * AchievementCollector.
 */
package com.cyvotor.pablo.presentation.backup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.cyvotor.pablo.CacheTypes;
import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.CumulativeAchievementData;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.log.LogHelper;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.network.http.GsonConfig;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.presentation.backup.data.BackupMissionData;
import com.cyvotor.pablo.presentation.backup.data.BackupPixelDrawingItem;
import com.cyvotor.pablo.presentation.backup.data.BackupPixelItem;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends ItemFilePaths so its path helpers (itemDefinitionPath, coloringInfoFrame0Path,
 * drawingSequencePath and others) can be called unqualified; every member declared here is static.
 */
public class BackupRestorer extends ItemFilePaths {

    /**
     * Returns the restored definition, or null when no definition could be read; in that case
     * failureCallback gets onFailure(false) and the item's backup folder is emptied. The boolean
     * from unzipItemArchive is not checked, so a missing definition file is what stops the restore
     * here.
     */
    public static BackupPixelItem restoreItemFromFile(Pixel3dRepository pixel3dRepository, File file, FailureCallback<Boolean> failureCallback) {
        long starttime = System.currentTimeMillis();
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // Example: "user_12.zip" gives zipFileName "user_12" and itemId "pixel_import_item_12",
        // while "abc.zip" keeps itemId "abc".
        String zipFileName = file.getName().replace(".zip", "");
        String itemId = zipFileName.contains("user") ?
                zipFileName.replace("user", "pixel_import_item")
                : zipFileName;

        // Extracts into the folder of the derived itemId, which is where readItemDefinition looks
        // next.
        unzipItemArchive(zipFileName, itemId, failureCallback);

        // restore item definition file
        BackupPixelItem backupPixelItem = readItemDefinition(itemId);
        if (backupPixelItem == null) {
            LogHelper.error("restoreError", "fail in getDefinition " + itemId);
            failureCallback.onFailure(false);
            FileUtils.emptyDirectory(FileUtil.getBackupFile(itemId));
            return null;
        }

        // 3D items take a separate path that leaves the extracted files at the item root instead
        // of moving them into frame 0.
        if (backupPixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            return restore3dItem(pixel3dRepository, backupPixelItem, itemId, file, failureCallback);
        }

        // The archive-derived id replaces the stored one when it is missing, still contains
        // "user", or is not a single path segment, so every path built below from the id stays one
        // level under the item folder.
        if (backupPixelItem.getItemId() == null || backupPixelItem.getItemId().contains("user")
                || !isSinglePathName(backupPixelItem.getItemId())) {
            backupPixelItem.setItemId(itemId);
        }
        String itemKey = backupPixelItem.getItemId();
        // Points at the frame-0 subfolder ("<id>/0"), where copyItemFiles moves the files.
        String thumbnailPath = FileUtil.getItemFilePath(itemKey + "/0", "thumbnail", ".png");
        // The definition stores seconds and the app uses milliseconds, e.g. 1000 becomes 1000000;
        // a zero value or one later than the current time is replaced by now.
        backupPixelItem.setLocalModifiedAt(backupPixelItem.getLocalModifiedAt() * 1000L);
        if(backupPixelItem.getLocalModifiedAt() > System.currentTimeMillis()
                || backupPixelItem.getLocalModifiedAt() == 0) {
                    backupPixelItem.setLocalModifiedAt(System.currentTimeMillis());
        }

        // An item that already exists only gets its used timestamp refreshed; otherwise a new
        // PixelItem is built from the definition.
        PixelItem pixelItem = PixelItemStore.findActiveItemById(backupPixelItem.getItemId());
        boolean isMission = backupPixelItem.getItemId().contains("mission_0");
        // Ids containing "import" (including the "pixel_import_item" ids made above), mission ids
        // and items from other users count as imports. Imports use the frame-0 thumbnail path,
        // other items the thumbnail path under the archive name, and mission items are always
        // stored as not imported.
        boolean isImport = backupPixelItem.getItemId().contains("import") || isMission || backupPixelItem.isFromOtherUser();
        if (pixelItem == null) {
            if (isImport) {
                pixelItem = new PixelItem(backupPixelItem.getItemId(), backupPixelItem.getDisplayScale(), backupPixelItem.isUsed(),
                        thumbnailPath, backupPixelItem.isSubscription(), backupPixelItem.isGif(), backupPixelItem.getLocalModifiedAt(), isMission ? false : backupPixelItem.isImported(),
                        backupPixelItem.isFromOtherUser());
            } else {
                pixelItem = new PixelItem(backupPixelItem.getItemId(), backupPixelItem.getDisplayScale(), backupPixelItem.isUsed(), FileUtil.getItemFilePath(zipFileName, "thumbnail", ".png"),
                        backupPixelItem.isSubscription(), backupPixelItem.isGif(), backupPixelItem.getLocalModifiedAt(), backupPixelItem.isImported(),
                        backupPixelItem.isFromOtherUser());
            }
        } else {
            pixelItem.setUsedTimestamp(backupPixelItem.getLocalModifiedAt());
        }

        // A thumbnail is reused only when one exists at the frame-0 path and the definition names
        // a non-"ios" os. Otherwise it is rendered after copyItemFiles has run, because
        // renderThumbnail reads the coloring image from frame 0.
        if(FileUtils.existsSafe(thumbnailPath) && backupPixelItem.getOs() != null && !backupPixelItem.getOs().contains("ios")) {
            copyItemFiles(backupPixelItem.getItemId(), true, backupPixelItem.isGif());
        } else {
            copyItemFiles(backupPixelItem.getItemId(), false, backupPixelItem.isGif());
            renderThumbnail(backupPixelItem.getItemId(), matrix, paint, pixelItem, thumbnailPath);
        }

        String itemIdForDrawingItem = itemKey + "_drawingItem_0";
        // Reads and then deletes the frame-0 coloring info; when it is missing or unreadable a
        // default PixelDrawingItem comes back.
        PixelDrawingItem drawingItem = BackupRestorer.readDrawingItem(itemKey);
        // The stored summary is loaded and its five progress fields are overwritten from the
        // backup; needBackup marks it for the next backup.
        PixelDrawingItem pixelDrawingItem = PixelDrawingDb.loadItemSummary(itemIdForDrawingItem);
        pixelDrawingItem.setNeedBackup(true);
        pixelDrawingItem.setLastIndex(drawingItem.getLastIndex());
        pixelDrawingItem.setElapseTime(drawingItem.getElapseTime());
        pixelDrawingItem.setMissCount(drawingItem.getMissCount());
        pixelDrawingItem.setNumOfCurrentPixels(drawingItem.getNumOfCurrentPixels());
        pixelDrawingItem.setNumOfPixels(drawingItem.getNumOfPixels());
        PixelDrawingDb.replaceItem(itemIdForDrawingItem, pixelDrawingItem);
        // Float division, e.g. 250 of 1000 pixels gives 25. With zero total pixels the quotient is
        // NaN or Infinity, and the int cast gives 0 or Integer.MAX_VALUE.
        pixelItem.setPercentage((int) ((float) pixelDrawingItem.getNumOfCurrentPixels() / pixelDrawingItem.getNumOfPixels() * 100f));

        // Imports are updated through updateItemDetails, while the user's own items go through
        // saveMyItem together with the thumbnail path.
        if (isImport) {
            PixelItemStore.updateItemDetails(pixelItem, null);
        } else {
            PixelItemStore.saveMyItem(backupPixelItem.getItemId(), pixelItem, thumbnailPath, null);
        }
        LogHelper.debug("BackupViewModel", itemKey + " " + (System.currentTimeMillis() - starttime));

        return backupPixelItem;
    }

    /**
     * True only for a non-empty name that is not "." or ".." and has no '/', '\\' or NUL
     * character; e.g. "item_1" passes and "a/b" fails.
     */
    private static boolean isSinglePathName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Moves drawingSequence.txt, coloring.info and coloring.png, plus the thumbnail when
     * hasThumbnail is set, from the item root into "<itemId>/0", and moves the GIF folder to the
     * item's gif location. Returns false if any step throws; the caller ignores the result.
     */
    private static boolean copyItemFiles(String itemId, boolean hasThumbnail, boolean isGif) {
        try {
            String itemKey = itemId + "/0";
            String drawingSequencePath = FileUtil.getItemFilePath(itemKey, "drawingSequence", ".txt");
            String coloringInfoPath = FileUtil.getItemFilePath(itemKey, "coloring", ".info");
            String orgDrawingSequencePath = FileUtil.getItemFilePath(itemId, "drawingSequence", ".txt");
            String orgColoringInfoPath = FileUtil.getItemFilePath(itemId, "coloring", ".info");

            String coloringPath = FileUtil.getItemFilePath(itemKey, "coloring", ".png");
            String orgColoringPath = FileUtil.getItemFilePath(itemId, "coloring", ".png");

            // move files into frame 0
            FileUtils.deleteFile(coloringPath);
            // Any existing frame-0 copies are deleted before the renames, so the renamed files
            // take their place.
            FileUtils.deleteFile(drawingSequencePath);
            FileUtils.deleteFile(coloringInfoPath);

            FileUtils.renameFile(orgDrawingSequencePath, drawingSequencePath);
            FileUtils.renameFile(orgColoringInfoPath, coloringInfoPath);
            FileUtils.renameFile(orgColoringPath, coloringPath);

            if (hasThumbnail) {
                String thumbnailPath = FileUtil.getItemFilePath(itemKey, "thumbnail", ".png");
                String orgThumbnailPath = FileUtil.getItemFilePath(itemId, "thumbnail", ".png");
                FileUtils.deleteFile(thumbnailPath);
                FileUtils.renameFile(orgThumbnailPath, thumbnailPath);
            }

            // The extracted "GIF" folder under the item directory is renamed to the path FileUtil
            // gives for the item's gif files.
            if (isGif) {
                FileUtils.renameFile(FileUtil.getItemFile(itemId).getAbsolutePath() + "/GIF", FileUtil.getItemGifFile(itemId).getAbsolutePath());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds a square bitmap sized by the grayscale image's width: it draws the grayscale image,
     * then a white overlay at alpha 38 of 255 (about 15%) when the display scale is 1.0, then the
     * coloring image on top, and saves it as a PNG. Does nothing when no grayscale image decodes.
     * Always returns true. The matrix and paint come from the caller and are reset or reconfigured
     * here.
     */
    private static boolean renderThumbnail(String itemId, Matrix matrix, Paint paint, PixelItem pixelItem, String thumbnailPath) {

        Bitmap grayscaleBitmap = ImageUtils.decodeUnscaled(FileUtil.getItemFilePath(itemId, "grayscale", ".png"));
        if (grayscaleBitmap != null) {
            int grayscaleSize = grayscaleBitmap.getWidth();
            // Read from frame 0, so copyItemFiles must have moved coloring.png there first; a
            // missing coloring image just leaves the grayscale layers.
            Bitmap coloringBitmap = ImageUtils.decodeUnscaled(BackupRestorer.coloringFrame0Path(itemId));
            Bitmap bitmap = Bitmap.createBitmap(grayscaleSize, grayscaleSize,  Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            matrix.reset();
            // A scale of 1 keeps the matrix as the identity, so both images are drawn at their own
            // pixel size from the origin.
            final float scaleRatio = 1f;
            matrix.postScale(scaleRatio, scaleRatio);
            paint.setAlpha(255);
            canvas.drawBitmap(grayscaleBitmap, matrix, paint);
            if (pixelItem.getDisplayScale() == 1.0F) {
                paint.setColor(Color.WHITE);
                paint.setAlpha(38);
                canvas.drawRect(0, 0, grayscaleSize, grayscaleSize, paint);
            }

            if (coloringBitmap != null) {
                paint.setAlpha(255);
                canvas.drawBitmap(coloringBitmap, matrix, paint);
                // Bitmaps are recycled as soon as they are drawn or saved, which releases their
                // pixel memory.
                coloringBitmap.recycle();
            }

            ImageUtils.savePng(bitmap, thumbnailPath, 100);

            bitmap.recycle();
            grayscaleBitmap.recycle();
        }
        return true;
    }

    /**
     * Reads the whole definition file as UTF-8 and parses it with the shared GsonConfig.gson.
     * Returns null when the file is absent or when reading or parsing throws anything.
     */
    private static BackupPixelItem readItemDefinition(String itemId) {
        String definitionPath = itemDefinitionPath(itemId);
        File file = new File(definitionPath);
        if (!file.exists()) return null;
        try {
            FileInputStream fis = new FileInputStream(file);
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);

            fis.close();
            String contents = new String(buffer, "utf-8");
            LogHelper.debug("restore", contents);

            return GsonConfig.gson.fromJson(contents, BackupPixelItem.class);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Throwable e1) {
        }
        return null;
    }

    /**
     * Maps the backup fields onto a PixelDrawingItem: elapsed seconds become milliseconds,
     * totalPixelCount becomes numOfPixels and colorPixelCount becomes numOfCurrentPixels. Returns
     * a default item if the file is absent or parsing fails.
     */
    public static PixelDrawingItem readDrawingItem(String itemId) {
        PixelDrawingItem pixelDrawingItem = new PixelDrawingItem();

        String coloringInfoPath = coloringInfoFrame0Path(itemId);
        File file = new File(coloringInfoPath);
        if (!file.exists()) return pixelDrawingItem;
        try {
            FileInputStream fis = new FileInputStream(file);
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);

            fis.close();
            String contents = new String(buffer, "utf-8");
            LogHelper.debug("restore", contents);

            BackupPixelDrawingItem backupPixelDrawingItem = GsonConfig.gson.fromJson(contents, BackupPixelDrawingItem.class);
            pixelDrawingItem.setMissCount(backupPixelDrawingItem.getMissCount());
            pixelDrawingItem.setElapseTime(backupPixelDrawingItem.getElapsedTime() * 1000L);
            pixelDrawingItem.setNumOfPixels(backupPixelDrawingItem.getTotalPixelCount());
            pixelDrawingItem.setNumOfCurrentPixels(backupPixelDrawingItem.getColorPixelCount());
            pixelDrawingItem.setLastIndex(backupPixelDrawingItem.getLastIndex());
            return pixelDrawingItem;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Throwable e1) {
        } finally {
            // Runs after the return at the end of the try block as well, so the coloring info file
            // is deleted whether or not it parsed.
            FileUtils.deleteFile(coloringInfoPath);
        }
        return pixelDrawingItem;
    }

    /**
     * Each comma-separated token on each line of the frame-0 drawing sequence file is a linear
     * pixel index, e.g. "0,5,12", converted by toPixelModel. The list is attached before the file
     * check, so a missing file yields an empty list. Any error keeps the models parsed up to that
     * point.
     */
    public static PixelDrawingItem readPixelDrawingItem(String itemId, PixelImage pixelImage) {
        String drawPath = drawingSequenceFrame0Path(itemId);
        File drawFile = new File(drawPath);
        PixelDrawingItem pixelDrawingItem = new PixelDrawingItem();
        List<PixelDrawingItemRealmModel> itemModels = new ArrayList<>();
        pixelDrawingItem.setItemModels(itemModels);
        if (!drawFile.exists()) {
            return pixelDrawingItem;
        }
        try (FileInputStream fis = new FileInputStream(drawFile);
             BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"))) {

            String line;
            while ((line = br.readLine()) != null) {
                String[] n = line.split(",");
                for (int i = 0; i < n.length; i++) {
                    itemModels.add(toPixelModel(n[i], pixelImage));
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Throwable e) {
        } finally {
            pixelDrawingItem.setItemModels(itemModels);
        }
        return pixelDrawingItem;
    }

    /**
     * Same parsing as readPixelDrawingItem, but the file is decoded as UTF-32 and only the list is
     * returned. The return inside finally also discards exceptions that are not caught, such as
     * NumberFormatException, so a partial list comes back.
     */
    public static List<PixelDrawingItemRealmModel> readPixelModels(String itemId, PixelImage pixelImage) {
        List<PixelDrawingItemRealmModel> itemModels = new ArrayList<>();
        String drawPath = drawingSequenceFrame0Path(itemId);
        File drawFile = new File(drawPath);
        if (!drawFile.exists()) {
            return itemModels;
        }
        try (FileInputStream fis = new FileInputStream(drawFile);
             BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-32"))) {

            String line;
            while ((line = br.readLine()) != null) {
                String[] n = line.split(",");
                for (int i = 0; i < n.length; i++) {
                    itemModels.add(toPixelModel(n[i], pixelImage));
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            return itemModels;
        }
    }

    /**
     * Extracts "<backup dir>/<zipFileName>.zip" into the item folder of itemId, first creating a
     * __MACOSX folder under the gif location of zipFileName. Unzip failures reach failureCallback
     * as onFailure(false). Returns false only when something throws while it is setting up or
     * starting the unzip.
     */
    private static boolean unzipItemArchive(String zipFileName, String itemId, FailureCallback<Boolean> failureCallback) {
        try {
            final String itemsPath = FileUtil.getItemFile(itemId).getAbsolutePath() + "/";
            final String gifItemDir = FileUtil.getItemGifFile(itemId).getAbsolutePath() + "/";
            FileUtil.getFolderDir(CacheTypes.CacheType.ITEM);
            String giff = FileUtil.getItemGifFile(zipFileName).getAbsolutePath();
            String fileToUnzip = FileUtil.getBackupDir() + "/" + zipFileName + ".zip";
            // make sure the __MACOSX folder exists before unzipping
            File gifFile = new File(giff + "/__MACOSX");
            if (!gifFile.exists()) {
                gifFile.mkdir();
            }
            // The wrapper forwards only failures; success needs no action because the caller reads
            // the extracted files next.
            FileUtils.unzipWithCallback(fileToUnzip, itemsPath, new FailureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean param) {
                }

                @Override
                public void onFailure(Boolean param) {
                    failureCallback.onFailure(false);
                }
            });
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Unzips "<missionId>.zip" into the mission's backup folder, then parses mission.info as
     * BackupMissionData and mission.data as CumulativeAchievementData and hands both to
     * collector.restoreFromBackup before calling onSuccess(true). An exception while starting the
     * unzip is only printed, and callback is not called in that case.
     */
    public static void restoreMission(AchievementCollector collector, final String missionId, final FailureCallback<Boolean> callback) {
        try {
            final String fileDir = FileUtil.getBackupFile(missionId) + "/";
            String fileToUnzip = FileUtil.getBackupDir() + "/" + missionId + ".zip";
            FileUtils.unzipWithCallback(fileToUnzip, fileDir, new FailureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean param) {
                    String missionInfoPath = FileUtil.getBackupFile(missionId) + "/mission.info";
                    File missionInfoFile = new File(missionInfoPath);
                    String missionDataPath = FileUtil.getBackupFile(missionId) + "/mission.data";
                    File missionDataFile = new File(missionDataPath);
                    try {
                        // mission.info is fully read and parsed before mission.data is opened, so
                        // a missing info file fails without the data file being read.
                        FileInputStream fis = new FileInputStream(missionInfoFile);
                        int length = fis.available();

                        byte[] buffer = new byte[length];
                        fis.read(buffer);
                        fis.close();

                        String contentsInfo = new String(buffer, "utf-8");
                        // A JSON parse error is an unchecked JsonSyntaxException and is not among
                        // the catches below, so it propagates out of onSuccess after the finally
                        // block has deleted both files.
                        BackupMissionData backupMissionData = GsonConfig.gson.fromJson(contentsInfo, BackupMissionData.class);
                        fis = new FileInputStream(missionDataFile);
                        length = fis.available();

                        buffer = new byte[length];
                        fis.read(buffer);
                        fis.close();

                        String contentsData = new String(buffer, "utf-8");
                        CumulativeAchievementData cumulativeAchievementData =
                                GsonConfig.gson.fromJson(contentsData, CumulativeAchievementData.class);
                        collector.restoreFromBackup(backupMissionData, cumulativeAchievementData);
                        callback.onSuccess(true);
                    } catch (FileNotFoundException e1) {
                        callback.onFailure(false);
                    } catch (UnsupportedEncodingException e1) {
                        callback.onFailure(false);
                    } catch (IOException e1) {
                        callback.onFailure(false);
                    } finally {
                        FileUtils.deleteIfExists(missionDataFile);
                        FileUtils.deleteIfExists(missionInfoFile);
                        // This runs after any catch above, so the extracted files are
                        // removed on failure too.
                    }
                }

                @Override
                public void onFailure(Boolean param) {
                    callback.onFailure(false);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits a linear index into coordinates using the image's original width: y = index / width
     * and x = index % width. E.g. width 32 and index 70 give y 2 and x 6. The colour index at that
     * pixel is then looked up. A non-numeric token throws NumberFormatException, which the calling
     * readers swallow.
     */
    private static PixelDrawingItemRealmModel toPixelModel(String pixelIndex, PixelImage image) {
        PixelDrawingItemRealmModel pixelDrawingItemRealmModel = new PixelDrawingItemRealmModel();
        int temp = Integer.parseInt(pixelIndex);
        pixelDrawingItemRealmModel.setPositionY(temp / image.getOriginalSize().x);
        pixelDrawingItemRealmModel.setPositionX(temp % image.getOriginalSize().x);
        int colorIndex = image.getColorIndexAt(pixelDrawingItemRealmModel.getPositionX(), pixelDrawingItemRealmModel.getPositionY());
        LogHelper.debug("restore", pixelDrawingItemRealmModel.getPositionX() + " " + pixelDrawingItemRealmModel.getPositionY() + " " + colorIndex);
        pixelDrawingItemRealmModel.setColorIndex(colorIndex);
        return pixelDrawingItemRealmModel;
    }

    /**
     * Mirrors the 2D restore, with these differences: files stay at the item root, fromOtherUser
     * is always false, the contents type is set to 3D, progress is saved through
     * pixel3dRepository.saveItemAsync, and imports are saved with saveItem.
     */
    private static BackupPixelItem restore3dItem(Pixel3dRepository pixel3dRepository, BackupPixelItem backupPixelItem, String itemId, File file, FailureCallback<Boolean> failureCallback) {
        long starttime = System.currentTimeMillis();
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // The archive name without ".zip" builds the thumbnail path for non-import items.
        String orgItemId = file.getName().replace(".zip", "");

        if (backupPixelItem.getItemId() == null || backupPixelItem.getItemId().contains("user")
                || !isSinglePathName(backupPixelItem.getItemId())) {
            backupPixelItem.setItemId(itemId);
        }
        String itemKey = backupPixelItem.getItemId();
        // thumbnail: copy from coloring if missing, otherwise fall back to grayscale
        String thumbnailPath = FileUtil.getItemFilePath(itemKey, "thumbnail", ".png");
        if (!new File(thumbnailPath).exists()) {
            String coloringPath = FileUtil.getItemFilePath(itemKey, "coloring", ".png");
            if (new File(coloringPath).exists()) {
                try {
                    FileUtils.copyFile(coloringPath, thumbnailPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If copying the coloring image fails, the grayscale image is used as the
                    // thumbnail instead.
                    thumbnailPath = FileUtil.getItemFilePath(itemKey, "grayscale", ".png");
                }
            } else {
                thumbnailPath = FileUtil.getItemFilePath(itemKey, "grayscale", ".png");
            }
        }

        backupPixelItem.setLocalModifiedAt(backupPixelItem.getLocalModifiedAt() * 1000L);
        if(backupPixelItem.getLocalModifiedAt() > System.currentTimeMillis()
                || backupPixelItem.getLocalModifiedAt() == 0) {
            backupPixelItem.setLocalModifiedAt(System.currentTimeMillis());
        }

        PixelItem pixelItem = PixelItemStore.findActiveItemById(backupPixelItem.getItemId());
        boolean isMission = backupPixelItem.getItemId().contains("mission_0");
        // Unlike the 2D path, being from another user does not make an item an import here.
        boolean isImport = backupPixelItem.getItemId().contains("import") || isMission;
        if (pixelItem == null) {
            if (isImport) {
                pixelItem = new PixelItem(backupPixelItem.getItemId(), backupPixelItem.getDisplayScale(), backupPixelItem.isUsed(),
                        thumbnailPath, backupPixelItem.isSubscription(), backupPixelItem.isGif(), backupPixelItem.getLocalModifiedAt(), isMission ? false : backupPixelItem.isImported(),
                        false);
                pixelItem.setContentsType(Dimensions.DimensionType.TYPE_3D.getValue());
            } else {
                pixelItem = new PixelItem(backupPixelItem.getItemId(), backupPixelItem.getDisplayScale(), backupPixelItem.isUsed(), FileUtil.getItemFilePath(orgItemId, "thumbnail", ".png"),
                        backupPixelItem.isSubscription(), backupPixelItem.isGif(), backupPixelItem.getLocalModifiedAt(), backupPixelItem.isImported(),
                        false);
                pixelItem.setContentsType(Dimensions.DimensionType.TYPE_3D.getValue());
            }
        } else {
            pixelItem.setUsedTimestamp(backupPixelItem.getLocalModifiedAt());
        }

        if (FileUtils.existsSafe(thumbnailPath)) {
            backupPixelItem.getOs();
        }

        // Reads and deletes the coloring info at the item root; missing or unreadable info yields
        // a default item with zero counts.
        Pixel3dDrawingItem pixel3dDrawingItem = BackupRestorer.readPixel3dDrawingItem(itemKey);
        pixel3dDrawingItem.setNeedBackup(true);
        pixel3dRepository.saveItemAsync(pixel3dDrawingItem);
        // Same percentage rule as the 2D path, with the same NaN or Infinity result when the total
        // pixel count is zero.
        pixelItem.setPercentage((int) ((float) pixel3dDrawingItem.getNumOfCurrentPixels() / pixel3dDrawingItem.getNumOfPixels() * 100f));

        if (isImport) {
            PixelItemStore.saveItem(pixelItem, null);
        } else {
            PixelItemStore.saveMyItem(backupPixelItem.getItemId(), pixelItem, thumbnailPath, null);
        }
        LogHelper.debug("BackupViewModel", itemKey + " " + (System.currentTimeMillis() - starttime));

        return backupPixelItem;
    }

    /**
     * Synchronized on the class, so only one thread at a time reads and deletes a coloring info
     * file. It decodes as UTF-8 and retries as UTF-32 only when UnsupportedEncodingException is
     * thrown; the item is filled in the finally block from whichever attempt produced a result.
     */
    public static synchronized Pixel3dDrawingItem readPixel3dDrawingItem(String itemId) {
        Pixel3dDrawingItem pixel3dDrawingItem = new Pixel3dDrawingItem();
        String coloringInfoPath = coloringInfoPath(itemId);
        File file = new File(coloringInfoPath);
        if (!file.exists()) return pixel3dDrawingItem;
        BackupPixelDrawingItem backupPixel3dDrawingItem = null;
        BackupPixelDrawingItem backupPixel3dDrawingItemUtf32 = null;
        try {
            backupPixel3dDrawingItem = readBackupDrawingItem(file, "utf-8");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

            // retry as utf-32
            try {
                backupPixel3dDrawingItemUtf32 = readBackupDrawingItem(file, "utf-32");
            } catch (IOException ex) {
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } finally {
            FileUtils.deleteFile(coloringInfoPath);

            // Returning here whenever neither attempt parsed also discards any exception still in
            // flight, including one thrown by the adapter or by the UTF-32 retry, so every failure
            // ends in the default item.
            if (backupPixel3dDrawingItem == null && backupPixel3dDrawingItemUtf32 == null) return pixel3dDrawingItem;

            BackupPixelDrawingItem backupPixelDrawingItem = null;
            if (backupPixel3dDrawingItem != null) backupPixelDrawingItem = backupPixel3dDrawingItem;
            // When the UTF-32 retry produced a result, it is the one used.
            if (backupPixel3dDrawingItemUtf32 != null) backupPixelDrawingItem = backupPixel3dDrawingItemUtf32;

            // Elapsed seconds become milliseconds here as well, e.g. 12 becomes 12000.
            pixel3dDrawingItem.setItemId(itemId);
            pixel3dDrawingItem.setMissCount(backupPixelDrawingItem.getMissCount());
            pixel3dDrawingItem.setElapseTime(backupPixelDrawingItem.getElapsedTime() * 1000L);
            pixel3dDrawingItem.setNumOfPixels(backupPixelDrawingItem.getTotalPixelCount());
            pixel3dDrawingItem.setNumOfCurrentPixels(backupPixelDrawingItem.getColorPixelCount());
            pixel3dDrawingItem.setLastIndex(backupPixelDrawingItem.getLastIndex());
        }
        return pixel3dDrawingItem;
    }

    /**
     * Reads the six fields by name instead of by reflection, so elapsedTime can be read from
     * either decimal or integer text. A missing field makes JsonObject.get return null, and the
     * chained getter then throws NullPointerException.
     */
    private static class BackupPixelDrawingItemAdapter implements JsonDeserializer,JsonSerializer<BackupPixelDrawingItem> {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeItem(json, typeOfT, context);
        }

        public BackupPixelDrawingItem deserializeItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            String elapsedTimeText = object.get("elapsedTime").getAsString();

            long elapsedTime;

            // elapsedTime may be stored either as a decimal or as an integer
            if (CharSequenceUtils.contains2(elapsedTimeText, ".")) {
                double elapsedTimeD = Double.valueOf(elapsedTimeText);
                // The cast truncates toward zero, e.g. "12.9" becomes 12 and "-1.5" becomes -1.
                elapsedTime = (long)elapsedTimeD;
            } else {
                elapsedTime = Long.valueOf(elapsedTimeText);
            }

            BackupPixelDrawingItem backupPixelDrawingItem = new BackupPixelDrawingItem();
            backupPixelDrawingItem.setAppVersion(object.get("appVersion").getAsString());
            backupPixelDrawingItem.setColorPixelCount(object.get("colorPixelCount").getAsInt());
            backupPixelDrawingItem.setLastIndex(object.get("lastIndex").getAsInt());
            backupPixelDrawingItem.setMissCount(object.get("missCount").getAsInt());
            backupPixelDrawingItem.setTotalPixelCount(object.get("totalPixelCount").getAsInt());
            backupPixelDrawingItem.setElapsedTime(elapsedTime);

            return backupPixelDrawingItem;
        }

        @Override
        public JsonElement serialize(BackupPixelDrawingItem src, Type typeOfSrc, JsonSerializationContext context) {
            // Hands the object back to the Gson context using its runtime class.
            return context.serialize(src, src.getClass());
        }
    }

    /**
     * Reads the whole file, decodes it with the given charset and parses it with a lenient Gson
     * that has the adapter registered. An unknown charset name makes the String constructor throw
     * UnsupportedEncodingException, which is the case readPixel3dDrawingItem retries.
     */
    private static BackupPixelDrawingItem readBackupDrawingItem(File file, String charSet) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        int length = fis.available();

        byte[] buffer = new byte[length];
        fis.read(buffer);

        fis.close();
        String contents = new String(buffer, charSet);

        LogHelper.debug("restore", contents);

        Gson gson = new GsonBuilder()
                .setLenient()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(BackupPixelDrawingItem.class, new BackupPixelDrawingItemAdapter())
                .create();
        return gson.fromJson(contents, BackupPixelDrawingItem.class);
    }

    /**
     * Reads the drawing sequence at the item root: every token is a 2D pixel index, numbered in
     * file order from 0 across all lines. E.g. "4,9" then "2" gives indexes 4, 9, 2 with order 0,
     * 1, 2 and zero counts. Any error stops parsing and returns what was read so far; a missing
     * file gives an empty list.
     */
    public static List<Pixel3dDrawingSequence> readPixel3dSequences(String itemId, String charSet) {
        List<Pixel3dDrawingSequence> sequences = new ArrayList<>();
        String path = drawingSequencePath(itemId);
        File file = new File(path);
        if (!file.exists()) return sequences;

        try (FileInputStream fis = new FileInputStream(file);
             BufferedReader br = new BufferedReader(new InputStreamReader(fis, charSet))) {

            String line;
            int mostDetailSequence = 0;
            while ((line = br.readLine()) != null) {
                String[] n = line.split(",");
                for (int i = 0; i < n.length; i++) {
                    int pixel2dIndex = Integer.parseInt(n[i]);
                    // Keys come from Pixel3dRepository.buildSequenceKey(itemId, index), so the
                    // same index in the same item always maps to the same key.
                    Pixel3dDrawingSequence pixel3dDrawingSequence = new Pixel3dDrawingSequence(Pixel3dRepository.buildSequenceKey(itemId, pixel2dIndex), pixel2dIndex, itemId, 0, 0, false, mostDetailSequence);
                    sequences.add(pixel3dDrawingSequence);
                    mostDetailSequence++;
                }
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (Throwable e) {

        }
        return sequences;
    }

    /**
     * Reads the error map, where each token is "<index>:<count>"; the count fills both count
     * arguments and the order is -1. E.g. "7:3" gives index 7 with count 3. A token without ':'
     * throws ArrayIndexOutOfBoundsException, which is swallowed, leaving the entries parsed before
     * it.
     */
    public static List<Pixel3dDrawingSequence> readPixel3dSequencesWithCounts(String itemId, String charSet) {
        List<Pixel3dDrawingSequence> sequences = new ArrayList<>();
        String path = pixel3DErrorMapPath(itemId);
        File file = new File(path);
        if (!file.exists()) return sequences;

        try (FileInputStream fis = new FileInputStream(file);
             BufferedReader br = new BufferedReader(new InputStreamReader(fis, charSet))) {

            String line;
            while ((line = br.readLine()) != null) {
                String[] n = line.split(",");
                for (int i = 0; i < n.length; i++) {
                    // entries are "<pixelIndex>:<count>"
                    String[] pixelCount = n[i].split(":");

                    int count = Integer.parseInt(pixelCount[1]);
                    int pixelIndex = Integer.parseInt(pixelCount[0]);
                    Pixel3dDrawingSequence pixel3dDrawingSequence = new Pixel3dDrawingSequence(Pixel3dRepository.buildSequenceKey(itemId, pixelIndex), pixelIndex, itemId, count, count, false, -1);
                    sequences.add(pixel3dDrawingSequence);
                }
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (Throwable e) {

        }
        return sequences;
    }

}
