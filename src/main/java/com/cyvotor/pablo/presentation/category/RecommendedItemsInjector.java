/*
 * Static helpers that assign an already built CategoryViewModel and UserRepository straight into
 * the matching fields of a RecommendedItemsActivity.
 */
package com.cyvotor.pablo.presentation.category;

import com.cyvotor.pablo.api.user.UserRepository;

public final class RecommendedItemsInjector {

    public static void injectViewModel(RecommendedItemsActivity activity, CategoryViewModel categoryViewModel) {
        activity.categoryViewModel = categoryViewModel;
    }

    public static void injectUserRepository(RecommendedItemsActivity activity, UserRepository userRepository) {
        activity.userRepository = userRepository;
    }

}
