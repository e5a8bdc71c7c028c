/*
 * Builds a new UserPreferences from the given Context on every call.
 */
package com.cyvotor.pablo.user.di;

import android.content.Context;

import com.cyvotor.pablo.api.user.UserPreferences;

public class UserApiModule {
    static UserPreferences provideUserApi(Context context) {
        return new UserPreferences(context);
    }
}
