/*
 * Downloads a URL body through the primary client held by a shared NetworkClients into a local
 * file, then may unzip it and report to a FailureCallback. All public methods run on the caller's
 * thread except downloadBackupZipAsync, which wraps the resume path in a Maybe on a new thread.
 * The resume methods first read the file at filePath as a decimal length and pass its size and
 * that number to the three-argument execute; the others use one-argument execute. Every method
 * accepts only status 200 or 206, deletes and recreates the target file, copies the body in 1 KB
 * chunks, and closes the stream and response in finally.
 */
package com.cyvotor.pablo.network;

import android.os.Bundle;

import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.log.LogHelper;
import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.CharSequenceUtils;

import io.reactivex.Maybe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Response;

/**
 * Holds no state besides clientHolder, so each call works only from its own arguments and the
 * files they name.
 */
public class FileDownloader {
    private static final String LOG_TAG = "FileDownloader";
    /**
     * Only getPrimaryClient is used, once per download call.
     */
    private final NetworkClients clientHolder;

    public FileDownloader(NetworkClients clientHolder) {
        this.clientHolder = clientHolder;
    }

    /**
     * Fetches src in one request, not as a range, and reports through zipDownloadCallback.
     * fetchOnCellular must not be null, because it is unboxed after the body is written.
     */
    public boolean downloadBackupZipAndExtract(String src, Boolean fetchOnCellular, String saveFilePath, String fileName, FailureCallback<Boolean> zipDownloadCallback) {
        Response response;
        OutputStream mOutput = null;
        try {
            // An IOException here reports onFailure(false) and returns false before any file at
            // saveFilePath is touched.
            response = clientHolder.getPrimaryClient().execute(src);
        }
        catch (IOException e) {
            com.tencent.mm.opensdk.utils.Log.d("restoreError","fail in MeadiaTransfer 1");
            zipDownloadCallback.onFailure(false);
            e.printStackTrace();
            return false;
        }

        // Both full (200) and partial (206) responses count as success; the response is closed
        // before returning so its connection is released.
        if (response.code() != 200 && response.code() != 206) {
            com.tencent.mm.opensdk.utils.Log.d("restoreError","fail in MeadiaTransfer 2");
            zipDownloadCallback.onFailure(false);
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail response.code is not OK");
            response.close();
            return false;
        }

        response.body().contentLength();
        byte[] buffer = new byte[1024];
        String src_string = src.split("/")[src.split("/").length - 1];
        File saveFileWithName = new File(saveFilePath);

        try {

            // Deleting first means the append-mode stream below starts on an empty file, so bytes
            // from an earlier attempt never come before this body.
            if (saveFileWithName.exists()) {
                saveFileWithName.delete();
            }
            saveFileWithName.createNewFile();
            mOutput = new FileOutputStream(saveFileWithName, true);

            int len;

            // Copies until read returns -1, writing only len bytes each time; a 2500-byte body is
            // written as 1024, 1024 and 452.
            while ((len = response.body().byteStream().read(buffer)) != -1) {
                mOutput.write(buffer, 0, len);
            }

        } catch (Exception e) {
            com.tencent.mm.opensdk.utils.Log.d("restoreError","fail in MeadiaTransfer 3");
            zipDownloadCallback.onFailure(false);
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail(1) " + src_string);
            return false;
        } finally {
            // Runs on success and failure alike; an error closing the output is only printed and
            // doesn't change the return value.
            if (mOutput != null) {
                try {
                    mOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            response.close();
        }

        // True hands the file to unzipWithCallback, which then owns the callback's result; false
        // reports success at once and leaves the archive unextracted.
        if (fetchOnCellular) {
            FileUtils.unzipWithCallback(saveFilePath, fileName, zipDownloadCallback);
        } else {
            zipDownloadCallback.onSuccess(true);
        }
        // Logged after the callback path is chosen; the size is that of the file just written.
        CrashLogger.debug(LOG_TAG,"downloadBackupZipSync success " + saveFileWithName.getAbsolutePath() + " size " + saveFileWithName.length());

        return true;

    }

    /**
     * Like downloadBackupZipAndExtract, but it first reads the file at filePath to build a ranged
     * request and always unzips through unzipWithCallback, which reports the final result.
     */
    public boolean resumeDownloadBackupZip(String src, String filePath, String fileName, FailureCallback<Boolean> zipDownloadCallback) {
        Response response;
        File lengthFile;
        long downloadedBytes;
        long cLength;
        boolean isDownloadError = false;
        OutputStream mOutput = null;
        // Reads a content length saved in the file; if it can't be parsed the file is deleted and checked once more
        do{
            // The URL is built only to validate src; a malformed one reports failure and returns
            // before any file is read.
            try {
                URL url = new URL(src);
            } catch (MalformedURLException e) {
                zipDownloadCallback.onFailure(false);
                e.printStackTrace();
                CrashLogger.error(LOG_TAG,"PixelViewModel, downloadBackupZipSync: MalformedURLException " +  e.getMessage() );
                return false;
            }
            // lengthFile and saveFileWithName below both point at filePath, so downloadedBytes is
            // that file's size and its text is parsed as cLength.
            lengthFile = new File(filePath);
            downloadedBytes = 0;
            cLength = 0;
            try {
                // After a failed parse isDownloadError is true, so the second pass skips this
                // branch and ends with downloadedBytes 0 and cLength 0.
                if(lengthFile.exists() && !isDownloadError) {
                    downloadedBytes = lengthFile.length();
                    BufferedReader reader = new BufferedReader(new FileReader(lengthFile));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Lines are joined with no separator: a file holding "12", a newline and "34"
                    // has length 5 and yields "1234", so downloadedBytes 5 and cLength 1234.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();

                    if(CharSequenceUtils.isNotEmpty(sb.toString())){
                        try {
                            cLength = Long.parseLong(sb.toString());
                            isDownloadError = false;
                            LogHelper.debug(LOG_TAG,"Saved CLength : " + cLength);
                            break;
                        } catch (Exception ex){
                            isDownloadError = true;
                            FileUtils.deleteIfExists(lengthFile);
                            continue;
                        }
                    } else {
                        // An empty file ends the loop with downloadedBytes set to its size and
                        // cLength still 0.
                        break;
                    }
                } else {
                    downloadedBytes = 0;
                }
            } catch (Exception f){
                FileUtils.deleteIfExists(lengthFile);
            }
            break;

        }while (true);
        try {
            // With no saved file both counts are 0.
            response = clientHolder.getPrimaryClient().execute(src, downloadedBytes, cLength);
        }
        catch (IOException e) {
            zipDownloadCallback.onFailure(false);
            e.printStackTrace();
            return false;
        }

        if (response.code() != 200 && response.code() != 206) {
            // A rejected status also removes the file at filePath, so the next call finds no saved
            // length.
            FileUtils.deleteIfExists(lengthFile);
            zipDownloadCallback.onFailure(false);
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail response.code is not OK");
            response.close();
            return false;
        }

        response.body().contentLength();
        byte[] buffer = new byte[1024];
        Bundle courseFileBundle = new Bundle();
        String src_string = src.split("/")[src.split("/").length - 1];
        File saveFileWithName = new File(filePath);

        try {

            // The file is recreated empty even when a byte offset was sent, so the body received
            // is written from position 0.
            if (saveFileWithName.exists()) {
                saveFileWithName.delete();
            }
            saveFileWithName.createNewFile();
            mOutput = new FileOutputStream(saveFileWithName, true);

            int len;

            while ((len = response.body().byteStream().read(buffer)) != -1) {
                mOutput.write(buffer, 0, len);
            }

        } catch (Exception e) {
            // The callback's onFailure runs before finally closes the stream and response.
            zipDownloadCallback.onFailure(false);
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail(2) " + src_string);
            return false;
        } finally {
            if (mOutput != null) {
                try {
                    mOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            response.close();
        }

        // Success isn't reported here; unzipWithCallback reports through zipDownloadCallback,
        // while this method returns true once the bytes are written.
        FileUtils.unzipWithCallback(filePath, fileName,zipDownloadCallback);
        CrashLogger.debug(LOG_TAG,"downloadBackupZipSync success " + saveFileWithName.getAbsolutePath() + " size " + saveFileWithName.length());

        return true;

    }

    /**
     * Same flow as resumeDownloadBackupZip without a callback: results reach the caller only
     * through the return value, and extraction uses FileUtils.unzip.
     */
    public boolean downloadAndExtractZip(String src, String filePath, String fileName) {
        Response response;
        File lengthFile;
        long downloadedBytes;
        long cLength;
        boolean isDownloadError = false;
        OutputStream mOutput = null;
        // Reads a content length saved in the file; if it can't be parsed the file is deleted and checked once more
        do{
            try {
                // A malformed src is only logged here and the method goes on to the request.
                URL url = new URL(src);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                CrashLogger.error(LOG_TAG,"PixelViewModel, downloadBackupZipSync: MalformedURLException " +  e.getMessage() );
            }
            lengthFile = new File(filePath);
            downloadedBytes = 0;
            cLength = 0;
            try {
                if(lengthFile.exists() && !isDownloadError) {
                    downloadedBytes = lengthFile.length();
                    BufferedReader reader = new BufferedReader(new FileReader(lengthFile));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();

                    if(CharSequenceUtils.isNotEmpty(sb.toString())){
                        try {
                            cLength = Long.parseLong(sb.toString());
                            isDownloadError = false;
                            LogHelper.debug(LOG_TAG,"Saved CLength : " + cLength);
                            break;
                        } catch (Exception ex){
                            isDownloadError = true;
                            FileUtils.deleteIfExists(lengthFile);
                            continue;
                        }
                    } else {
                        break;
                    }
                } else {
                    downloadedBytes = 0;
                }
            } catch (Exception f){
                FileUtils.deleteIfExists(lengthFile);
            }
            break;

        }while (true);
        try {
            response = clientHolder.getPrimaryClient().execute(src, downloadedBytes, cLength);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (response.code() != 200 && response.code() != 206) {
            // A rejected status deletes the file at filePath, clearing any saved length for the
            // next call.
            FileUtils.deleteIfExists(lengthFile);
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail response.code is not OK");
            response.close();
            return false;
        }

        response.body().contentLength();
        byte[] buffer = new byte[1024];
        Bundle courseFileBundle = new Bundle();
        String src_string = src.split("/")[src.split("/").length - 1];
        File saveFileWithName = new File(filePath);

        try {

            if (saveFileWithName.exists()) {
                saveFileWithName.delete();
            }
            saveFileWithName.createNewFile();
            mOutput = new FileOutputStream(saveFileWithName, true);

            int len;

            // Same 1 KB copy loop; an exception here returns false after the finally block closes
            // the stream and response.
            while ((len = response.body().byteStream().read(buffer)) != -1) {
                mOutput.write(buffer, 0, len);
            }

        } catch (Exception e) {
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail(3) " + src_string);
            return false;
        } finally {
            if (mOutput != null) {
                try {
                    mOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            response.close();
        }

        // Runs only after the write succeeded and the stream and response are closed.
        FileUtils.unzip(filePath, fileName);
        CrashLogger.debug(LOG_TAG,"downloadBackupZipSync success " + saveFileWithName.getAbsolutePath() + " size " + saveFileWithName.length());

        return true;
    }

    /**
     * One-shot download of src to filePath with no range, callback or extraction.
     */
    public boolean downloadThumbnail(String src, String filePath) {
        Response response;
        OutputStream mOutput = null;
        try {
            // A malformed src is only logged; the request below still runs.
            URL url = new URL(src);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            CrashLogger.error(LOG_TAG,"PixelViewModel, downloadThumbnailSync: MalformedURLException " +  e.getMessage() );
        }
        try {
            // A failure to execute returns false before filePath is touched.
            response = clientHolder.getPrimaryClient().execute(src);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // A status other than 200 or 206 is logged and nothing is written to filePath.
        if (response.code() != 200 && response.code() != 206) {
            CrashLogger.error(LOG_TAG,"downloadThumbnailSync fail response.code is not OK");
            response.close();
            return false;
        }

        response.body().contentLength();
        byte[] buffer = new byte[1024];
        Bundle courseFileBundle = new Bundle();
        String src_string = src.split("/")[src.split("/").length - 1];
        File saveFileWithName = new File(filePath);

        try {

            // Any earlier file at filePath is replaced, not appended to.
            if (saveFileWithName.exists()) {
                saveFileWithName.delete();
            }
            saveFileWithName.createNewFile();
            mOutput = new FileOutputStream(saveFileWithName, true);

            int len;

            while ((len = response.body().byteStream().read(buffer)) != -1) {
                mOutput.write(buffer, 0, len);
            }

        } catch (Exception e) {
            CrashLogger.error(LOG_TAG,"downloadThumbnailSync fail " + src_string);
            return false;
        } finally {
            if (mOutput != null) {
                try {
                    mOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            response.close();

            CrashLogger.debug(LOG_TAG,"downloadThumbnailSync success " + saveFileWithName.getAbsolutePath() + " size " + saveFileWithName.length());
        }

        return true;
    }

    /**
     * Nothing runs until subscription; each subscription starts a new thread and emits the boolean
     * from downloadBackupZipWithResume as the single value.
     */
    public Maybe<Boolean> downloadBackupZipAsync(String src, String filePath, String fileName){
        return Maybe.fromCallable(() -> downloadBackupZipInternal(src, filePath, fileName))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    /**
     * Only delegates, giving the callable a boxed Boolean.
     */
    private Boolean downloadBackupZipInternal(String src, String filePath, String fileName) {
        return downloadBackupZipWithResume(src, filePath, fileName);
    }

    /**
     * Same steps as downloadAndExtractZip, except a malformed src returns false before any file is
     * read or requested.
     */
    private boolean downloadBackupZipWithResume(String src, String filePath, String fileName) {
        Response response;
        File lengthFile;
        long downloadedBytes;
        long cLength;
        boolean isDownloadError = false;
        OutputStream mOutput = null;
        // Reads a content length saved in the file; if it can't be parsed the file is deleted and checked once more
        do{
            try {
                URL url = new URL(src);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                CrashLogger.error(LOG_TAG,"PixelViewModel, downloadBackupZipSync: MalformedURLException " +  e.getMessage() );
                return false;
            }
            lengthFile = new File(filePath);
            downloadedBytes = 0;
            cLength = 0;
            try {
                if(lengthFile.exists() && !isDownloadError) {
                    downloadedBytes = lengthFile.length();
                    BufferedReader reader = new BufferedReader(new FileReader(lengthFile));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();

                    if(CharSequenceUtils.isNotEmpty(sb.toString())){
                        try {
                            cLength = Long.parseLong(sb.toString());
                            isDownloadError = false;
                            LogHelper.debug(LOG_TAG,"Saved CLength : " + cLength);
                            break;
                        } catch (Exception ex){
                            isDownloadError = true;
                            FileUtils.deleteIfExists(lengthFile);
                            continue;
                        }
                    } else {
                        break;
                    }
                } else {
                    downloadedBytes = 0;
                }
            } catch (Exception f){
                FileUtils.deleteIfExists(lengthFile);
            }
            break;

        }while (true);
        try {
            // Passes the saved file size and parsed length, both 0 when nothing was saved or the
            // saved text failed to parse.
            response = clientHolder.getPrimaryClient().execute(src, downloadedBytes, cLength);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // A rejected status deletes the file at filePath before returning false.
        if (response.code() != 200 && response.code() != 206) {
            FileUtils.deleteIfExists(lengthFile);
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail response.code is not OK");
            response.close();
            return false;
        }

        response.body().contentLength();
        byte[] buffer = new byte[1024];
        Bundle courseFileBundle = new Bundle();
        String src_string = src.split("/")[src.split("/").length - 1];
        File saveFileWithName = new File(filePath);

        try {

            if (saveFileWithName.exists()) {
                saveFileWithName.delete();
            }
            saveFileWithName.createNewFile();
            mOutput = new FileOutputStream(saveFileWithName, true);

            int len;

            // Same 1 KB copy loop; an exception returns false, so the Maybe emits false rather
            // than an error.
            while ((len = response.body().byteStream().read(buffer)) != -1) {
                mOutput.write(buffer, 0, len);
            }

        } catch (Exception e) {
            CrashLogger.error(LOG_TAG,"downloadBackupZipSync fail(4) " + src_string);
            return false;
        } finally {
            if (mOutput != null) {
                try {
                    mOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            response.close();
        }

        // Extraction runs after the stream and response are closed; the method returns true once
        // this call returns.
        FileUtils.unzip(filePath, fileName);

        CrashLogger.debug(LOG_TAG,"downloadBackupZipSync success " + saveFileWithName.getAbsolutePath() + " size " + saveFileWithName.length());

        return true;
    }
}
