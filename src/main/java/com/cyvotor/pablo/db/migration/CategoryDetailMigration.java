/*
 * Migration rules that add category detail and image fields plus an item tag field.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelCategoryRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Seven category fields are added; each must be declared on PixelCategoryRealmModel, since
        // the base class reads its type by reflection and skips names it cannot find.
        MigrationAlterRule categoryRule = MigrationAlterRule.builder()
                .setCls(PixelCategoryRealmModel.class)
                .addField("categoryShortName", null)
                .addField("categoryImagePath", null)
                .addField("categoryImageBgColor", null)
                .addField("categoryImageType", null)
                .addField("categoryDetailImagePath", null)
                .addField("categoryDetailImageType", null)
                .addField("categoryDetailName", null)
                .build();

        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("tag", null)
                .build();

        // Category changes apply before the item change, in list order.
        List<MigrationRule> list = new ArrayList<>();
        list.add(categoryRule);
        list.add(itemRule);
        return list;
    }

}
