/*
 * Names a Realm class to drop by its class-name string rather than by a Class object. The builder
 * only holds that name, and build hands it unchanged to the constructor, so a name that was never
 * set arrives as null.
 */
package com.cyvotor.pablo.db.migration2;

import lombok.Data;

@Data
public class MigrationDropRule extends MigrationRule {

    private String className;

    public MigrationDropRule(String className) {
        this.className = className;
    }

    public static DropRuleBuilder builder() {
        return new DropRuleBuilder();
    }

    public static class DropRuleBuilder {
        private String className;

        public DropRuleBuilder() {
        }

        public DropRuleBuilder setClassName(String className) {
            this.className = className;
            return this;
        }

        public MigrationDropRule build() {
            return new MigrationDropRule(className);
        }
    }
}
