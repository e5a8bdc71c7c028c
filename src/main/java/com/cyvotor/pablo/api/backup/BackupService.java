/*
 * A Retrofit interface for fetching the backup list, where callers pass the request headers as a
 * map.
 */
package com.cyvotor.pablo.api.backup;

import com.cyvotor.pablo.api.Response;
import com.cyvotor.pablo.model.BackupItem;

import io.reactivex.Maybe;

import java.util.List;
import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface BackupService {
    /**
     * This sends a POST with no body, and the Maybe emits the parsed response at most once.
     */
    @POST("api/backup/list")
    Maybe<Response<List<BackupItem>>> fetchBackupList(@HeaderMap Map<String, String> headers);
}
