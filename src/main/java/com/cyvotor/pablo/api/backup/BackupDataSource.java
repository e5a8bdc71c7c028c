package com.cyvotor.pablo.api.backup;

import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.Response;
import com.cyvotor.pablo.model.BackupItem;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The server side of backups: the list of backed-up items comes from the api host, zips go up to
 * the ud host.
 */
public class BackupDataSource {
    private BackupService service;
    private BackupDao2 uploadApi;
    private RequestHeaders headers;

    public BackupDataSource(BackupService service, BackupDao2 uploadApi, RequestHeaders headers) {
        this.service = service;
        this.uploadApi = uploadApi;
        this.headers = headers;
    }

    public Maybe<List<BackupItem>> fetchBackupList() {
        return service.fetchBackupList(headers.getHeaders())
                .map(Response::getResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the zip under the backup id, with the item's used timestamp, and emits the item as
     * the server stored it.
     */
    public Maybe<BackupItem> upload(String backupId, long usedTimestamp, File zipFile) {
        RequestBody zip = RequestBody.create(MediaType.parse("application/zip"), zipFile);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", backupId + ".zip", zip);
        MultipartBody.Part idPart = MultipartBody.Part.createFormData("itemId", backupId);
        MultipartBody.Part timestampPart = MultipartBody.Part.createFormData("usedTimestamp", String.valueOf(usedTimestamp));
        return uploadApi.uploadBackup(filePart, idPart, timestampPart, headers.getHeaders())
                .map(Response::getResult)
                .subscribeOn(Schedulers.io());
    }
}
