/*
 * Builds the request body maps for analytics events, one factory per body shape. Each call returns
 * a new mutable HashMap, so a caller may add keys without touching other sends, and values go in
 * exactly as given, null ids included.
 */
package com.cyvotor.pablo.api.analytics;

import java.util.HashMap;
import java.util.Map;

public class StatParams {

    public static Map<String, Object> itemParams(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        return params;
    }

    public static Map<String, Object> shareParams(String snsId, String itemId, int completeness) {
        Map<String, Object> params = new HashMap<>();
        params.put("snsId", snsId);
        params.put("itemId", itemId);
        // completeness is boxed to an Integer, so it is sent as a number rather than a string.
        params.put("completeness", completeness);
        return params;
    }

    public static Map<String, Object> subscribeParams(String type, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // The flag is stored under the key result, not success, so the server receives for example
        // {type=..., result=true}.
        params.put("result", success);
        return params;
    }

    public static Map<String, Object> bannerParams(String bannerId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bannerId", bannerId);
        return params;
    }

    public static Map<String, Object> categoryParams(int categorySeq) {
        Map<String, Object> params = new HashMap<>();
        params.put("categorySeq", categorySeq);
        return params;
    }

    public static Map<String, Object> productParams(String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        return params;
    }
}
