package com.cyvotor.pablo.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonConfig {
    /**
     * Public and shared. Its builder options do not reach the default Gson instances that the
     * other classes create.
     */
    public static Gson gson = new GsonBuilder()
            .c().a().create();
}
