// Stand-in for Realm Java (not served): sort direction of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
