/*
 * Holds one shared Gson that parses leniently and only reads or writes fields marked with @Expose;
 * JsonCodec routes fromJson and toJson through that instance.
 */
package com.cyvotor.pablo.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonConfig {
    public static Gson gson = new GsonBuilder()
            .setLenient().excludeFieldsWithoutExposeAnnotation().create();

    public static class JsonCodec {
        public static <T> T fromJson(String json, Type type) {
            return gson.fromJson(json, type);
        }

        public static String toJson(Object src, Type type) {
            return gson.toJson(src, type);
        }
    }
}
