/*
 * Migration rules adding a hide field to categories and a newItem field to items.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelCategoryRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryHideMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Field types are taken from the declared fields of the model classes, not from these
        // rules.
        MigrationAlterRule categoryRule = MigrationAlterRule.builder()
                .setCls(PixelCategoryRealmModel.class)
                .addField("hide", null)
                .build();

        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("newItem", null)
                .build();

        List<MigrationRule> list = new ArrayList<>();
        list.add(categoryRule);
        list.add(itemRule);
        return list;
    }

}
