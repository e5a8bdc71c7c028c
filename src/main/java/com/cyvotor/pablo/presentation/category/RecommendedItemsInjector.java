package com.cyvotor.pablo.presentation.category;

import com.cyvotor.pablo.api.user.UserRepository;

/**
 * These write straight to the activity's fields, so those fields must stay visible to this
 * package.
 */
public final class RecommendedItemsInjector {

    public static void injectViewModel(RecommendedItemsActivity activity, CategoryViewModel obj) {
        activity.categoryViewModel = obj;
    }

    public static void injectUserApi(RecommendedItemsActivity activity, UserRepository obj) {
        activity.userRepository = obj;
    }

}
