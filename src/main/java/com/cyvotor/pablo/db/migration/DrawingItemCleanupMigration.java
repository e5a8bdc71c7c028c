/*
 * Migration rules adding drawing counters and item flags, and dropping the PixelItemIdRealmObject
 * class by name.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationDropRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelDrawingRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class DrawingItemCleanupMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        MigrationAlterRule drawingRule = MigrationAlterRule.builder()
                .setCls(PixelDrawingRealmModel.class)
                .addField("missCount", null)
                .addField("elapseTime", null)
                .build();

        // The drop rule names the class as a string rather than a model class, and is skipped if
        // the schema has no such class.
        MigrationDropRule itemIdRule = MigrationDropRule.builder()
                .setClassName("PixelItemIdRealmObject")
                .build();

        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("gif", null)
                .addField("imported", null)
                .build();

        // The drop rule is added last even though it is built second, so it runs after both alter
        // rules.
        List<MigrationRule> list = new ArrayList<>();
        list.add(drawingRule);
        list.add(itemRule);
        list.add(itemIdRule);
        return list;
    }

}
