/*
 * Declares the Retrofit endpoints for gallery content. Each method is a POST that sends the given
 * header map and serializes its request object as the JSON body, returning a Maybe that emits the
 * parsed response once. GalleryRepository fills the headers from RequestHeaders on every call.
 */
package com.cyvotor.pablo.api.gallery;

import com.cyvotor.pablo.api.BlockResponse;
import com.cyvotor.pablo.api.Response;

import io.reactivex.Maybe;

import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface GalleryApi {
    @POST("/api/contents/list/structure")
    Maybe<GalleryStructureResult> listStructure(@HeaderMap Map<String, String> headers, @retrofit2.http.Body PageStructureRequest request);

    @POST("/api/contents/list/item")
    Maybe<GalleryListResponse> listItems(@HeaderMap Map<String, String> headers, @retrofit2.http.Body ImageRequest request);

    /**
     * Block calls take a BlockRequest built from a numeric seq and answer with BlockResponse.
     * Report, like, delete and tag calls answer with the shared Response type, whose code and
     * message the repository checks.
     */
    @POST("/api/contents/add/block")
    Maybe<BlockResponse> addBlock(@HeaderMap Map<String, String> headers, @retrofit2.http.Body BlockRequest request);

    @POST("/api/contents/delete/block")
    Maybe<BlockResponse> deleteBlock(@HeaderMap Map<String, String> headers, @retrofit2.http.Body BlockRequest request);

    @POST("/api/contents/report/item")
    Maybe<Response> reportItem(@HeaderMap Map<String, String> headers, @retrofit2.http.Body ReportRequest request);

    @POST("/api/contents/like/item")
    Maybe<Response> likeItem(@HeaderMap Map<String, String> headers, @retrofit2.http.Body LikeRequest request);

    @POST("/api/contents/delete/item")
    Maybe<Response> deleteItem(@HeaderMap Map<String, String> headers, @retrofit2.http.Body DeleteRequest request);

    @POST("/api/contents/modify/tag")
    Maybe<Response> modifyTag(@HeaderMap Map<String, String> headers, @retrofit2.http.Body ModifyTagRequest request);
}
