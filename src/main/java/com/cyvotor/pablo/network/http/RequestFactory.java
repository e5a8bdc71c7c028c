/*
 * Contract for turning a URL and two numeric arguments into an OkHttp Request.
 */
package com.cyvotor.pablo.network.http;

import okhttp3.Request;

public interface RequestFactory {

    Request buildRequest(String url, long userData, long templateId);
}
