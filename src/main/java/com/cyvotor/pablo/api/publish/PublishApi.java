/*
 * Declares the Retrofit endpoint that posts one item as a multipart request to the relative path
 * uItem and yields the server's wrapped PublishResponse as a Maybe; PublishUploader builds every
 * part and header passed here.
 */
package com.cyvotor.pablo.api.publish;

import com.cyvotor.pablo.api.Response;

import io.reactivex.Maybe;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface PublishApi {
    /**
     * The parameters are ready-made MultipartBody.Part values, so each form field name comes from
     * its part and not from the annotation.
     */
    @Multipart
    @POST("uItem")
    Maybe<Response<PublishResponse>> uploadItem(@Part MultipartBody.Part cover,
                                            @Part MultipartBody.Part file,
                                            @Part MultipartBody.Part displayScale,
                                            @Part MultipartBody.Part tag,
                                            @Part MultipartBody.Part gif,
                                            @HeaderMap Map<String, String> headers);
}
