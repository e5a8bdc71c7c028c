/*
 * Retrofit multipart upload: it POSTs the zip, the item id and the used timestamp as form parts to
 * uBackup with the caller's headers, and yields the server's envelope holding the stored
 * BackupItem.
 */
package com.cyvotor.pablo.api.backup;

import com.cyvotor.pablo.api.Response;
import com.cyvotor.pablo.model.BackupItem;

import io.reactivex.Maybe;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface BackupDao2 {
    @Multipart
    @POST("uBackup")
    Maybe<Response<BackupItem>> uploadBackup(@Part MultipartBody.Part file,
                                             @Part MultipartBody.Part itemId,
                                             @Part MultipartBody.Part usedTimestamp,
                                             @HeaderMap Map<String, String> headers);
}
