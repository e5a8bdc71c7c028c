package com.cyvotor.pablo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtils {

    public interface ListMapper<T, R> {
        R apply(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Maps every element in order; an element the mapper maps to null is left out.
     */
    public static <T, R> ArrayList<R> map(List<T> list, ListMapper<? super T, ? extends R> mapper) {
        ArrayList<R> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            R mapped = mapper.apply(item);
            if (mapped != null) {
                result.add(mapped);
            }
        }
        return result;
    }

    /**
     * Keys each element by the mapper's value; a later element with the same key replaces an
     * earlier one.
     */
    public static <K, V> Map<K, V> toMap(List<V> list, ListMapper<? super V, ? extends K> keyMapper) {
        Map<K, V> result = new HashMap<>();
        if (list == null) {
            return result;
        }
        for (V item : list) {
            result.put(keyMapper.apply(item), item);
        }
        return result;
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        List<T> result = new ArrayList<>();
        Collections.addAll(result, items);
        return result;
    }

    public static <T> List<T> createList() {
        return new ArrayList<>();
    }

    /**
     * True when both lists are null, or hold equal elements in the same order.
     */
    public static boolean isEqual(List<?> list1, List<?> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        return list1.equals(list2);
    }
}
