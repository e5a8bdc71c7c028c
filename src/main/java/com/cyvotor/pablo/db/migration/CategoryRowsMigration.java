/*
 * Migration rules adding itemRows to categories and lastIndex to drawings.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelCategoryRealmModel;
import com.cyvotor.pablo.db.model.PixelDrawingRealmModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryRowsMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Only adds fields and removes nothing, so existing values of other category fields stay
        // as they are.
        MigrationAlterRule categoryRule = MigrationAlterRule.builder()
                .setCls(PixelCategoryRealmModel.class)
                .addField("itemRows", null)
                .build();

        // lastIndex takes its type from the field declared on PixelDrawingRealmModel.
        MigrationAlterRule drawingRule = MigrationAlterRule.builder()
                .setCls(PixelDrawingRealmModel.class)
                .addField("lastIndex", null)
                .build();

        List<MigrationRule> list = new ArrayList<>();
        list.add(categoryRule);
        list.add(drawingRule);
        return list;
    }

}
