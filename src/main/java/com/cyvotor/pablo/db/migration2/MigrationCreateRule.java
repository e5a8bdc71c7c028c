/*
 * Pairs a model class with its primary-key field list, with Lombok accessors.
 */
package com.cyvotor.pablo.db.migration2;

import java.util.List;

import lombok.Data;

@Data
public class MigrationCreateRule extends MigrationRule {

    protected Class cls;
    protected List<FieldInfo> primaryKeys;
}
