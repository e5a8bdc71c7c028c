/*
 * Turns an item's tag, display scale, cover file, archive file and gif flag into multipart parts,
 * sends them through PublishApi with the current request headers, logs the reply code and unwraps
 * the result, all subscribed on the io scheduler.
 */
package com.cyvotor.pablo.api.publish;

import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.Response;

import io.reactivex.Maybe;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublishUploader {
    private static final String TAG = "PublishUploader";
    private PublishApi api;
    private RequestHeaders paramsProvider;

    public PublishUploader(PublishApi api, RequestHeaders paramsProvider) {
        this.api = api;
        this.paramsProvider = paramsProvider;
    }

    public Maybe<PublishResponse> upload(String tag, float displayScale, File coverFile, File cellFile, boolean isGif) {
        MultipartBody.Part tagPart = MultipartBody.Part.createFormData("tag", tag);
        // Text fields are sent as strings, e.g. 1.5f becomes 1.5, 2f becomes 2.0, and the gif flag
        // becomes true or false.
        MultipartBody.Part scalePart = MultipartBody.Part.createFormData("displayScale", String.valueOf(displayScale));
        // File bodies read the file when the request is written, so a missing file shows up then
        // as an error of the returned Maybe.
        RequestBody cover = RequestBody.create(
                MediaType.parse("multipart/from-data"),
                coverFile
        );
        MultipartBody.Part coverUpload = MultipartBody.Part.createFormData("cover", coverFile.getName(), cover);
        RequestBody file = RequestBody.create(
                MediaType.parse("multipart/from-data"),
                cellFile
        );
        MultipartBody.Part cellUpload = MultipartBody.Part.createFormData("file", cellFile.getName(), file);
        MultipartBody.Part gifPart = MultipartBody.Part.createFormData("gif", String.valueOf(isGif));
        // Headers are fetched when upload is called, not at subscription, and the arguments follow
        // PublishApi's parameter order rather than the order the parts were built in.
        return api.uploadItem(coverUpload, cellUpload, scalePart, tagPart, gifPart, paramsProvider.getHeaders()
        ).doOnSuccess(response -> logResponseCode(response)
        ).map(response -> response.getResult()
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private static void logResponseCode(Response<PublishResponse> response) {
        CrashLogger.debug("fileshareupload", "code is : " + response.getCode());
    }
}
