/*
 * Migration rules that add drawing pixel counts and a backup flag, banner layout fields and item
 * display fields, and that remove two item fields.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.BannerRealmModel;
import com.cyvotor.pablo.db.model.PixelDrawingRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class DrawingBannerMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Pixel counts and the backup flag are added to drawings.
        MigrationAlterRule drawingRule = MigrationAlterRule.builder()
                .setCls(PixelDrawingRealmModel.class)
                .addField("numOfPixel", null)
                .addField("numOfCurrentPixel", null)
                .addField("needBackup", null)
                .build();

        MigrationAlterRule bannerRule = MigrationAlterRule.builder()
                .setCls(BannerRealmModel.class)
                .addField("bgColor", null)
                .addField("align", null)
                .addField("sortOrder", null)
                .build();

        // displayScale is added here so that migratePixelItemV3 can fill it in afterwards; the two
        // publishedTo fields are removed unless they are absent or a primary key.
        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("displayScale", null)
                .addField("minVersion", null)
                .removeField("publishedToAndroid", null)
                .removeField("publishedToIos", null)
                .build();

        // Rules apply in this order: drawings, banners, then items.
        List<MigrationRule> list = new ArrayList<>();
        list.add(drawingRule);
        list.add(bannerRule);
        list.add(itemRule);
        return list;
    }

}
