// Stand-in for Realm Java (not served): attributes of a field added through the dynamic schema.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
