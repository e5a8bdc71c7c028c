/*
 * A Converter with no methods; its private Gson uses default settings.
 */
package com.cyvotor.pablo.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON конвертер
 */
public class JsonConverter implements Converter {

    private static Gson gson = new GsonBuilder().create();

}
