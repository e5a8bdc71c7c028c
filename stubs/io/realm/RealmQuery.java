// Stand-in for Realm Java (not served): query over the stored objects of one class; conditions are AND-ed, or() starts an alternative.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RealmQuery<E> {
    private final RealmStore store;
    private final Class<E> modelClass;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    /**
     * Alternatives joined by OR; each alternative is a list of conditions joined by AND.
     */
    private static final class Group {
        final List<List<RealmResults.Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(RealmResults.Condition condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        RealmResults.Condition toCondition() {
            final List<List<RealmResults.Condition>> used = new ArrayList<>();
            for (List<RealmResults.Condition> alternative : alternatives) {
                if (!alternative.isEmpty()) {
                    used.add(alternative);
                }
            }
            return object -> {
                if (used.isEmpty()) {
                    return true;
                }
                for (List<RealmResults.Condition> alternative : used) {
                    boolean all = true;
                    for (RealmResults.Condition condition : alternative) {
                        if (!condition.matches(object)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            };
        }
    }

    RealmQuery(RealmStore store, Class<E> modelClass) {
        this.store = store;
        this.modelClass = modelClass;
        groups.push(new Group());
        RealmStore.register(modelClass);
    }

    /**
     * Only the field's existence is checked; Realm also rejects a field whose type does not fit
     * the condition with IllegalArgumentException, while here such a condition just fails to
     * match.
     */
    private RealmQuery<E> add(final String fieldName, final RealmResults.Condition valueTest) {
        if (RealmStore.field(modelClass, fieldName) == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + modelClass.getSimpleName() + "'.");
        }
        groups.peek().add(object -> valueTest.matches(RealmStore.readPath(object, fieldName)));
        return this;
    }

    private static boolean sameValue(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            if (stored instanceof Float || stored instanceof Double || value instanceof Float || value instanceof Double) {
                return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return Objects.equals(stored, value);
    }

    private static int compareNumber(Object stored, long value) {
        if (stored instanceof Float || stored instanceof Double) {
            return Double.compare(((Number) stored).doubleValue(), value);
        }
        return Long.compare(((Number) stored).longValue(), value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, stored -> sameValue(stored, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, stored -> {
            for (String value : values) {
                if (Objects.equals(stored, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // This lower-cases all of Unicode; Realm's case-insensitive matching covers only Latin
        // letters up to Latin Extended-B.
        final boolean insensitive = casing == Case.INSENSITIVE;
        return add(fieldName, stored -> {
            if (stored == null || value == null) {
                return false;
            }
            String text = stored.toString();
            return insensitive
                    ? text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : text.contains(value);
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, stored -> stored instanceof Number && compareNumber(stored, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, stored -> stored instanceof Number && compareNumber(stored, value) <= 0);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subqueries have not been properly closed");
        }
        Group group = groups.pop();
        groups.peek().add(group.toCondition());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        if (RealmStore.field(modelClass, fieldName) == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + modelClass.getSimpleName() + "'.");
        }
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Subqueries have not been properly closed");
        }
        final Class<E> type = modelClass;
        return new RealmResults<>(store, () -> (List<E>) store.rows(type), groups.peek().toCondition(), sortField, sortOrder);
    }

    /**
     * This runs synchronously and returns loaded results, whereas Realm returns at once, loads on
     * a background thread and reports the results through change listeners.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
