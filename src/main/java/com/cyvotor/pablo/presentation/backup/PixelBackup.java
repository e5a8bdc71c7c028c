/*
 * Exports one drawing item into a per-item backup folder, then zips that folder into a sibling
 * .zip file. For 2D items it writes a sequence file of coloured pixel indices, a JSON
 * coloring-info file and a JSON item definition, then copies the item's image files, plus GIF
 * frames and duration for GIFs. For 3D items it reads the newest drawing record and all sequences
 * from the repository, then writes answered sequences, coloring info and an unanswered-sequence
 * map before copying the thumbnail. Outcomes reach the caller as a boolean and through a
 * FailureCallback, with Boolean zip results relayed as the PixelItem.
 */
package com.cyvotor.pablo.presentation.backup;

import android.graphics.Bitmap;

import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.CumulativeAchievementData;
import com.cyvotor.pablo.api.mission.MissionResult;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.network.http.GsonConfig;
import com.cyvotor.pablo.pixel2d.PixelCounter;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.presentation.backup.data.BackupMissionData;
import com.cyvotor.pablo.presentation.backup.data.BackupPixelDrawingItem;
import com.cyvotor.pablo.presentation.backup.data.BackupPixelItem;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.annimon.stream.Stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Path helpers such as drawingSequenceFolderPath and coloringInfoFolderPath come from
 * ItemFilePaths. Every writer here opens its target with FileOutputStream, so a missing backup
 * folder surfaces as an IOException and a false result.
 */
public class PixelBackup extends ItemFilePaths {

    /**
     * Backs up an item from its files rather than from a stored drawing record. 3D items go to
     * backupItem3d. 2D items write a sequence file and an info file built from a freshly
     * constructed PixelDrawingItem, with pixel counts taken from PixelCounter. It returns false
     * and calls onFailure when a write fails; otherwise it returns packageBackup's result.
     */
    public static boolean backupItem(Pixel3dRepository pixel3dRepository,
            PixelItem pixelItem, FailureCallback<PixelItem> zipCallback) {

        if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            return backupItem3d(pixel3dRepository, pixelItem, zipCallback);
        } else {

            PixelDrawingItem drawingItem = new PixelDrawingItem();

            // Row width used to turn (x, y) into a linear index. It stays 1 when the origin image
            // is absent or fails to decode, so x=3, y=2 would then give index 5.
            int width = 1;
            String originFileName = FileUtil.getItemFilePath(pixelItem.getItemId(),
                    "origin", ".png");
            if (FileUtils.existsSafe(originFileName)) {
                Bitmap bitmap = ImageUtils.decodeUnscaled(originFileName);
                if (bitmap != null) {
                    width = bitmap.getWidth();
                }
            }

            PixelItem fallbackItem = pixelItem;

            boolean drawingSuccess = writeDrawingDataFallback(
                    fallbackItem.getItemId(), drawingItem, width
            );
            boolean infoSuccess = writeItemInfo(fallbackItem);
            // Both writers run before the results are combined, so the info file is attempted even
            // when the drawing data fails.
            boolean success = (drawingSuccess && infoSuccess);

            if (!success) {
                zipCallback.onFailure(pixelItem);
                return false;
            }


            // The anonymous callback turns packageBackup's Boolean outcome into a call on the
            // caller's PixelItem callback.
            boolean packaged = packageBackup(pixelItem.getItemId(), pixelItem.isGif(), new FailureCallback<Boolean>() {

                @Override
                public void onFailure(Boolean data) {
                    zipCallback.onFailure(pixelItem);
                }

                @Override
                public void onSuccess(Boolean data) {
                    zipCallback.onSuccess(pixelItem);
                }
            });
            return packaged;

        }
    }


    /**
     * Backs up a 2D item from its stored drawing record, loaded under the key
     * "<itemId>_drawingItem_0" (for example "abc_drawingItem_0"). 3D items take the same path as
     * in backupItem.
     */
    public static boolean backupDrawingItem(Pixel3dRepository pixel3dRepository,
            PixelItem pixelItem, FailureCallback<PixelItem> zipCallback) {

        if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            return backupItem3d(pixel3dRepository, pixelItem, zipCallback);
        } else {

            String itemId = pixelItem.getItemId() + "_" + "drawingItem" + "_" + 0;

            PixelDrawingItem drawingItem = PixelDrawingDb.loadItem(itemId);

            PixelItem fallbackItem = pixelItem;

            int width = 1;
            String originFileName = FileUtil.getItemFilePath(fallbackItem.getItemId(),
                    "origin", ".png");
            if (FileUtils.existsSafe(originFileName)) {
                Bitmap bitmap = ImageUtils.decodeUnscaled(originFileName);
                if (bitmap != null) {
                    width = bitmap.getWidth();
                }
            }

            // writeDrawingData prefers an existing saved sequence file over the record's models.
            // The record then supplies only counts, miss count, elapsed time and last index.
            boolean drawingSuccess = writeDrawingData(
                    fallbackItem.getItemId(), drawingItem, width
            );
            boolean infoSuccess = writeItemInfo(fallbackItem);
            boolean success = (drawingSuccess && infoSuccess);

            if (!success) {
                zipCallback.onFailure(pixelItem);
                return false;
            }

            packageBackup(pixelItem.getItemId(), pixelItem.isGif(), new FailureCallback<Boolean>() {

                @Override
                public void onFailure(Boolean data) {
                    zipCallback.onFailure(pixelItem);
                }

                @Override
                public void onSuccess(Boolean data) {
                    zipCallback.onSuccess(pixelItem);
                }
            });
            return true;
        }
    }

    /**
     * Copies the item's images into its backup folder and hands zipCallback to zipFolder. Origin
     * and grayscale are always copied; the coloring frame and thumbnail are copied only when the
     * coloring frame exists. Any exception from a copy or from the zip call reports
     * onFailure(false) and returns false. A true result means every step ran without throwing.
     */
    private static boolean packageBackup(String itemId, boolean isGif, FailureCallback<Boolean> zipCallback) {
        String coloringFrame0 = coloringFrame0Path(itemId);
        String originPath = originPath(itemId);
        String grayscaleFrame0 = grayscalePath(itemId);
        String thumbnailFrame0Path = thumbnailFrame0Path(itemId);

        String durationPath = gifDurationPath(itemId);

        String coloringTargetPath = coloringFolderPath(itemId);
        String originTargetPath = originFolderPath(itemId);
        String grayscaleTargetPath = grayscaleFolderPath(itemId);
        String thumbnailTargetPath = thumbnailFolderPath(itemId);
        String durationTargetPath = gifDurationFolderPath(itemId);

        try {
            FileUtils.copyFile(originPath, originTargetPath);
            FileUtils.copyFile(grayscaleFrame0, grayscaleTargetPath);

            // 백업당시 완성되지 않은 파일이 있을 수있음
            if (FileUtils.existsSafe(coloringFrame0)) {
                FileUtils.copyFile(coloringFrame0, coloringTargetPath);
                // The thumbnail is copied under the same condition, so a backup without a coloring
                // frame carries no thumbnail either.
                FileUtils.copyFile(thumbnailFrame0Path, thumbnailTargetPath);
            }

            if (isGif) {
                String itemFilePathGifDir = FileUtil.getItemGifFile(itemId).getAbsolutePath();
                String backupFile = FileUtil.getBackupFile(itemId).getAbsolutePath();
                String targetDir = backupFile + "/GIF/";
                // GIF frames go into a "GIF" subfolder of the item's backup folder. The duration
                // file is optional and is copied only when present.
                FileUtils.copyDirectory(itemFilePathGifDir, targetDir);

                if (FileUtils.fileExists(durationPath)) {
                    FileUtils.copyFile(durationPath, durationTargetPath);
                }
            }

            // The folder at backupDir/itemId is zipped into backupDir/itemId.zip. For example,
            // "abc" becomes ".../abc.zip" next to the folder.
            String zipItemPath = FileUtil.getBackupDir() + "/" + itemId;
            String zipTargetPath = FileUtil.getBackupDir() + "/" + itemId + ".zip";
            FileUtils.zipFolder(zipItemPath, zipTargetPath, zipCallback);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            zipCallback.onFailure(false);
        }
        return false;
    }

    /**
     * Writes the drawing sequence file and then the JSON coloring-info file for a 2D item. It
     * returns false on the first failure, and the info file is skipped when the sequence step
     * fails.
     */
    private static boolean writeDrawingData(String itemId, PixelDrawingItem drawingItem, int width) {
        String targetPath = drawingSequenceFolderPath(itemId);

        String sendItemId = itemId;
        // The saved sequence lives at the drawing sequence path for "<itemId>/0". When present, it
        // is copied as-is instead of being rebuilt from the models.
        String drawingSequencePath = FileUtil.getDrawingSequencePath(sendItemId + "/" + 0);
        if (FileUtils.existsSafe(drawingSequencePath)) {
            try {
                FileUtils.copyFile(drawingSequencePath, targetPath);
            } catch (Exception e) {
                return false;
            }
        } else {
            File coloringSequenceFile = new File(targetPath);

            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try {
                fos = new FileOutputStream(coloringSequenceFile, false);
                osw = new OutputStreamWriter(fos, "utf-8");

                List<PixelDrawingItemRealmModel> pixelItemModel = drawingItem.getItemModels();

                if (pixelItemModel != null) {
                    for (PixelDrawingItemRealmModel item : pixelItemModel) {
                        // Each coloured pixel becomes a row-major index followed by a comma, so
                        // the file ends with a trailing comma. For example, (3, 2) with width 10
                        // writes "23,". A null model list leaves the file empty.
                        int index = item.getPositionX() + item.getPositionY() * width;
                        osw.append(String.valueOf(index));
                        osw.append(",");
                    }
                }
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    if (osw != null) {
                        osw.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        String coloringInfoPath = coloringInfoFolderPath(itemId);
        File coloringInfoFile = new File(coloringInfoPath);

        try {
            FileOutputStream fos = new FileOutputStream(coloringInfoFile, false);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");

            BackupPixelDrawingItem drawingInfo = new BackupPixelDrawingItem();
            // Every coloring-info file written here is stamped with this app version string.
            drawingInfo.setAppVersion("3.6.1");
            drawingInfo.setMissCount(drawingItem.getMissCount());
            // Zero counts from the record are treated as unknown. The total falls back to counting
            // origin pixels, and the coloured count falls back to the number of models. For
            // example, 0 current pixels with 42 models records 42.
            drawingInfo.setTotalPixelCount(drawingItem.getNumOfPixels());
            if (drawingInfo.getTotalPixelCount() == 0) {
                drawingInfo.setTotalPixelCount(PixelCounter.countOriginPixels(itemId));
            }
            drawingInfo.setColorPixelCount(drawingItem.getNumOfCurrentPixels());
            if (drawingInfo.getColorPixelCount() == 0 && drawingItem.getItemModels() != null) {
                drawingInfo.setColorPixelCount(drawingItem.getItemModels().size());
            }
            // Elapsed time is stored in whole seconds, truncated, so 90500 ms becomes 90.
            drawingInfo.setElapsedTime( TimeUnit.MILLISECONDS.toSeconds(drawingItem.getElapseTime()));
            drawingInfo.setLastIndex(drawingItem.getLastIndex());
            osw.append(GsonConfig.gson.toJson(drawingInfo));
            osw.close();
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Produces the same two files as writeDrawingData, but it never copies a saved sequence file
     * and always rebuilds it from the given item's models. Both pixel counts in the info file come
     * from PixelCounter over the item's files rather than from the record.
     */
    private static boolean writeDrawingDataFallback(String itemId, PixelDrawingItem drawingItem, int width) {

        String targetPath = drawingSequenceFolderPath(itemId);

        File coloringSequenceFile = new File(targetPath);

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            fos = new FileOutputStream(coloringSequenceFile, false);
            osw = new OutputStreamWriter(fos, "utf-8");

            List<PixelDrawingItemRealmModel> pixelItemModel = drawingItem.getItemModels();

            if (pixelItemModel != null) {
                for (PixelDrawingItemRealmModel item : pixelItemModel) {
                    int index = item.getPositionX() + item.getPositionY() * width;
                    osw.append(String.valueOf(index));
                    osw.append(",");
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (osw != null) {
                    osw.close();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        String coloringInfoPath = coloringInfoFolderPath(itemId);
        File coloringInfoFile = new File(coloringInfoPath);

        try {
            fos = new FileOutputStream(coloringInfoFile, false);
            osw = new OutputStreamWriter(fos, "utf-8");

            BackupPixelDrawingItem drawingInfo = new BackupPixelDrawingItem();
            drawingInfo.setAppVersion("3.6.1");
            drawingInfo.setMissCount(drawingItem.getMissCount());
            drawingInfo.setTotalPixelCount(drawingItem.getNumOfPixels());
            drawingInfo.setTotalPixelCount(PixelCounter.countOriginPixels(itemId));
            drawingInfo.setColorPixelCount(PixelCounter.countColoringPixels(itemId));
            drawingInfo.setElapsedTime( TimeUnit.MILLISECONDS.toSeconds(drawingItem.getElapseTime()));
            drawingInfo.setLastIndex(drawingItem.getLastIndex());
            osw.append(GsonConfig.gson.toJson(drawingInfo));
            osw.close();
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Backs up a 3D item. With a null repository it returns false without calling zipCallback.
     * Otherwise it takes the last element of the item's drawing list as the current record.
     */
    private static boolean backupItem3d(Pixel3dRepository pixel3dRepository,
            PixelItem pixelItem, FailureCallback<PixelItem> zipCallback) {

        if (pixel3dRepository != null) {
            PixelItem fallbackItem = pixelItem;
            // blockingGet blocks the calling thread until the first list arrives. It yields null
            // if the stream completes without one, which the null check below covers.
            List<Pixel3dDrawingItem> drawingItems = pixel3dRepository.observeItems(pixelItem.getItemId()).firstElement().blockingGet();
            // With no saved drawing yet, zero counts are written; write3dSequences then takes the
            // totals from the origin pixels and the answered sequences.
            Pixel3dDrawingItem drawingItem = drawingItems == null ? new Pixel3dDrawingItem()
                    : Stream.of(drawingItems).findLast().orElse(new Pixel3dDrawingItem());

            boolean sequencesResult = write3dSequences(pixel3dRepository, fallbackItem.getItemId(), drawingItem);
            boolean infoResult = writeItemInfo(fallbackItem);

            boolean result = (sequencesResult && infoResult);

            if (!result) {
                zipCallback.onFailure(pixelItem);
                return false;
            }

            // Only the thumbnail is copied before zipping, because the sequence, info and
            // error-map files were already written into the folder.
            boolean packaged = packageBackupFolder(pixelItem.getItemId(), new FailureCallback<Boolean>() {

                @Override
                public void onFailure(Boolean data) {
                    zipCallback.onFailure(pixelItem);
                }

                @Override
                public void onSuccess(Boolean data) {
                    zipCallback.onSuccess(pixelItem);
                }
            });
            return packaged;
        }
        return false;
    }


    /**
     * Splits the item's sequences into answered and unanswered, then writes three files in turn:
     * answered sequence numbers, the JSON coloring info and the unanswered entries as an error
     * map. Any write failure returns false and skips the remaining files.
     */
    private static boolean write3dSequences(Pixel3dRepository pixel3dRepository,
            String pixelItemId, Pixel3dDrawingItem drawingItem) {

        if (pixel3dRepository == null) {
            return false;
        }
        // Blocks until the repository emits the item's sequence list once.
        List<Pixel3dDrawingSequence> sequences = pixel3dRepository.observeSequences(pixelItemId).firstElement().blockingGet();

        List<Pixel3dDrawingSequence> answerSequences = Stream.of(sequences).filter(Pixel3dDrawingSequence::isAnswer).toList();
        List<Pixel3dDrawingSequence> unAnswerSequences = Stream.of(sequences).filterNot(Pixel3dDrawingSequence::isAnswer).toList();

        {
            String targetPath = drawingSequenceFolderPath(pixelItemId);
            File drawingFile = new File(targetPath);

            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try {
                fos = new FileOutputStream(drawingFile, false);
                osw = new OutputStreamWriter(fos, "utf-8");

                if (answerSequences != null) {
                    for (Pixel3dDrawingSequence sequence : answerSequences) {
                        // Answered sequences are written as their sequence numbers, each followed
                        // by a comma, for example "4,9,".
                        osw.append(String.valueOf(sequence.getSequence()));
                        osw.append(",");
                    }
                }
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    if (osw != null) {
                        osw.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        {
            String coloringInfoPath = coloringInfoFolderPath(pixelItemId);
            File coloringInfoFile = new File(coloringInfoPath);

            try {
                FileOutputStream fos = new FileOutputStream(coloringInfoFile, false);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");

                BackupPixelDrawingItem drawingInfo = new BackupPixelDrawingItem();
                drawingInfo.setAppVersion("3.6.1");
                drawingInfo.setMissCount(drawingItem.getMissCount());
                // As in the 2D writer, zero counts are read as unknown. The total falls back to
                // origin pixels, and the coloured count to the number of answered sequences. For
                // example, 0 current pixels with 15 answered sequences records 15.
                drawingInfo.setTotalPixelCount(drawingItem.getNumOfPixels());
                if (drawingInfo.getTotalPixelCount() == 0) {
                    drawingInfo.setTotalPixelCount(PixelCounter.countOriginPixels(pixelItemId));
                }
                drawingInfo.setColorPixelCount(drawingItem.getNumOfCurrentPixels());
                if (drawingInfo.getColorPixelCount() == 0 && answerSequences != null) {
                    drawingInfo.setColorPixelCount(answerSequences.size());
                }
                drawingInfo.setElapsedTime( TimeUnit.MILLISECONDS.toSeconds(drawingItem.getElapseTime()));
                drawingInfo.setLastIndex(drawingItem.getLastIndex());
                osw.append(GsonConfig.gson.toJson(drawingInfo));
                osw.close();
                fos.flush();
                fos.close();
            } catch (IOException e) {
                return false;
            }
        }

        {
            String unAnswer3dSequencesPath = pixel3DErrorMapFolderPath(pixelItemId);
            File errorFile = new File(unAnswer3dSequencesPath);

            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try {
                fos = new FileOutputStream(errorFile, false);
                osw = new OutputStreamWriter(fos, "utf-8");

                if (unAnswerSequences != null) {
                    for (Pixel3dDrawingSequence sequence : unAnswerSequences) {
                        // Each unanswered sequence is written as "sequence:colorIndex,". For
                        // example, sequence 12 with colour index 4 gives "12:4,".
                        osw.append(String.valueOf(sequence.getSequence()) + ":" + String.valueOf(sequence.getColorIndex() ));
                        osw.append(",");
                    }
                }
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    if (osw != null) {
                        osw.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Copies the item's thumbnail, when present, to both the coloring root and the thumbnail root
     * of the backup folder. It then zips backupDir/itemId into backupDir/itemId.zip. An exception
     * calls onFailure(false) and returns false.
     */
    private static boolean packageBackupFolder(String itemId, FailureCallback<Boolean> zipCallback) {
        String originThumbnailFilePath = thumbnailPath(itemId);
        String coloringTargetPath = coloringRootPath(itemId);
        String thumbnailTargetPath = thumbnailRootPath(itemId);

        try {
            if (FileUtils.existsSafe(originThumbnailFilePath)) {
                FileUtils.copyFile(originThumbnailFilePath, coloringTargetPath);
                FileUtils.copyFile(originThumbnailFilePath, thumbnailTargetPath);
            }

            String zipItemPath = FileUtil.getBackupDir() + "/" + itemId;
            String zipTargetPath = FileUtil.getBackupDir() + "/" + itemId + ".zip";
            FileUtils.zipFolder(zipItemPath, zipTargetPath, zipCallback);
        } catch (Exception e) {
            e.printStackTrace();
            zipCallback.onFailure(false);
            return false;
        } finally {
            String backupFilePath = FileUtil.getBackupFile(itemId).getAbsolutePath();
            boolean exists = FileUtils.fileExists(backupFilePath);
        }

        return true;
    }

    /**
     * Writes the item definition as JSON. On an IOException it deletes the partial file and
     * returns false.
     */
    private static boolean writeItemInfo(PixelItem pixelItem) {
        String info = itemDefinitionFolderPath(pixelItem.getItemId());
        File file = new File(info);

        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");

            BackupPixelItem pixelItemInfo = new BackupPixelItem();

            pixelItemInfo.setSubscription(pixelItem.isSubscription());
            pixelItemInfo.setDisplayScale(pixelItem.getDisplayScale());
            pixelItemInfo.setGif(pixelItem.isGif());
            pixelItemInfo.setImported(pixelItem.isImported());
            pixelItemInfo.setItemId(pixelItem.getItemId());
            // The usage timestamp is converted from milliseconds to whole seconds, truncated, so
            // 1700 becomes 1.
            pixelItemInfo.setLocalModifiedAt(pixelItem.getUsedTimestamp() / 1000L);
            // Every exported item is marked as used and tagged with the "android" OS, whatever its
            // source.
            pixelItemInfo.setUsed(true);
            pixelItemInfo.setOs("android");
            pixelItemInfo.setContentsType(pixelItem.getContentsType());
            // A contents type of 0 is written as the 2D type value, so an unset type is exported
            // as 2D.
            if (pixelItemInfo.getContentsType() == 0) {
                pixelItemInfo.setContentsType(Dimensions.DimensionType.TYPE_2D.getValue());
            }
            pixelItemInfo.setFromOtherUser(pixelItem.isFromGallery());

            osw.append(GsonConfig.gson.toJson(pixelItemInfo));
            osw.close();
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            FileUtils.deleteFile(info);
            return false;
        }
    }

    /**
     * Writes mission.info (all tracked mission results) and mission.data (cumulative achievement
     * data) into the item's backup folder, then zips that folder. A failed write calls onFailure,
     * and the zip is then skipped.
     */
    public static void backupMissions(AchievementCollector collector, String itemId, FailureCallback<Boolean> callback) {

        // Both mission files land directly in the item's backup folder, the same folder that is
        // zipped at the end.
        String missionFilePath = FileUtil.getBackupFile(itemId).getAbsolutePath();
        String missionInfoPath = missionFilePath + "/mission.info";
        File targetMissionInfoFile = new File(missionInfoPath);

        try {
            FileOutputStream fos = new FileOutputStream(targetMissionInfoFile, false);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");

            List<MissionResult> sources = new ArrayList<>();
            // The list holds the tracker's map values in the map's iteration order; the keys are
            // not exported.
            sources.addAll(collector.getMissionTracker().getMissionResults().values());
            BackupMissionData missionData = new BackupMissionData();
            missionData.setMissionList(sources);

            osw.append(GsonConfig.gson.toJson(missionData));
            osw.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // The partly written file is deleted before failure is reported, so no truncated
            // mission.info is left behind.
            FileUtils.deleteFile(missionInfoPath);
            callback.onFailure(false);
            return;
        }

        String tailMissionInfoPath = FileUtil.getBackupFile(itemId).getAbsolutePath();
        String targetTailMissionInfoPath = tailMissionInfoPath + "/mission.data";
        File targetTailMissionInfoFile = new File(targetTailMissionInfoPath);

        try {
            FileOutputStream fos = new FileOutputStream(targetTailMissionInfoFile, false);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");

            CumulativeAchievementData cumulativeAchievementData = collector.getCumulativeData();
            // A missing cumulative record is replaced with a default-constructed instance, so
            // mission.data always holds a JSON object.
            if (cumulativeAchievementData == null) {
                cumulativeAchievementData = new CumulativeAchievementData();
            }
            osw.append(GsonConfig.gson.toJson(cumulativeAchievementData));
            osw.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            FileUtils.deleteFile(targetTailMissionInfoPath);
            callback.onFailure(false);
            return;
        }
        {
            // Zipping runs only after both mission files were written.
            String zipItemPath = FileUtil.getBackupDir() + "/" + itemId;
            String zipTargetPath = FileUtil.getBackupDir() + "/" + itemId + ".zip";
            try {
                // The callback is handed to zipFolder. An exception thrown by the call itself is
                // turned into onFailure(false).
                FileUtils.zipFolder(zipItemPath, zipTargetPath, callback);
            } catch (Exception e) {
                callback.onFailure(false);
            }
        }
    }
}
