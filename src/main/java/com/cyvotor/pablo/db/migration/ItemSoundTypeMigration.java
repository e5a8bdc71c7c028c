/*
 * Single migration rule adding a soundType field to items, the last step of the chain.
 */
package com.cyvotor.pablo.db.migration;

import com.cyvotor.pablo.db.migration2.MigrationAlterRule;
import com.cyvotor.pablo.db.migration2.MigrationRule;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class ItemSoundTypeMigration extends BaseMigration {

    @Override
    protected List<MigrationRule> buildRules() {

        // Used by the version-16 block, matching the schema version that DatabaseConfig sets.
        MigrationAlterRule itemRule = MigrationAlterRule.builder()
                .setCls(PixelItemRealmModel.class)
                .addField("soundType", null)
                .build();

        List<MigrationRule> list = new ArrayList<>();
        list.add(itemRule);
        return list;
    }

}
