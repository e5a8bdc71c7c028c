/*
 * Static helpers that assign each of RecommendViewModel's four dependency fields directly and then
 * run its post-injection step; the fields must be visible from this package.
 */
package com.cyvotor.pablo.presentation.recommend;

import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

public final class RecommendViewModel_MembersInjector {
    public static void injectEventLogger(RecommendViewModel model, EventLogger eventLogger) {
        model.eventLogger = eventLogger;
    }

    public static void injectCollectionRepository(RecommendViewModel model, CollectionRepository collectionRepository) {
        model.collectionRepository = collectionRepository;
    }

    public static void injectPixelItemRepository(RecommendViewModel model, PixelItemRepository pixelItemRepository) {
        model.pixelItemRepository = pixelItemRepository;
    }

    public static void injectPixel3dRepository(RecommendViewModel model, Pixel3dRepository pixel3dRepository) {
        model.pixel3dRepository = pixel3dRepository;
    }

    /**
     * The post-injection step is the model's release method; the factory calls this only after
     * every field setter has run.
     */
    public static void initialize(RecommendViewModel model) {
        model.release();
    }

}
