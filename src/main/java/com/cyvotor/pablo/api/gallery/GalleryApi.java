package com.cyvotor.pablo.api.gallery;

import com.cyvotor.pablo.api.BlockResponse;
import com.cyvotor.pablo.api.Response;

import io.reactivex.l;

import java.util.Map;

import retrofit2.b.j;
import retrofit2.b.o;

/**
 * Every endpoint takes the header map from RequestHeaders first and a request body object second.
 */
public interface GalleryApi {
    @o(a = "/api/contents/list/structure")
    l<GalleryStructureResult> listStructure(@j Map<String, String> headers, @retrofit2.b.a_2 PageStructureRequest request);

    @o(a = "/api/contents/list/item")
    l<GalleryListResponse> listItems(@j Map<String, String> headers, @retrofit2.b.a_2 ImageRequest request);

    @o(a = "/api/contents/add/block")
    l<BlockResponse> addBlock(@j Map<String, String> headers, @retrofit2.b.a_2 BlockRequest request);

    @o(a = "/api/contents/delete/block")
    l<BlockResponse> deleteBlock(@j Map<String, String> headers, @retrofit2.b.a_2 BlockRequest request);

    /**
     * In the returned Response, code 0 means success. GalleryRepository turns any other code from
     * report or like into a HolicApiException.
     */
    @o(a = "/api/contents/report/item")
    l<Response> reportItem(@j Map<String, String> headers, @retrofit2.b.a_2 ReportRequest request);

    @o(a = "/api/contents/like/item")
    l<Response> likeItem(@j Map<String, String> headers, @retrofit2.b.a_2 LikeRequest request);

    @o(a = "/api/contents/delete/item")
    l<Response> deleteItem(@j Map<String, String> headers, @retrofit2.b.a_2 DeleteRequest request);

    @o(a = "/api/contents/modify/tag")
    l<Response> modifyTag(@j Map<String, String> headers, @retrofit2.b.a_2 ModifyTagRequest request);
}
