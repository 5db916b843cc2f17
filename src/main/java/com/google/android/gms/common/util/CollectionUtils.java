/*
 * Builds small read-only maps and sets. Every public factory fills a mutable container from
 * newMapWithCapacity or newSetWithCapacity, which choose compact array-backed support types for up
 * to 256 entries and hash-based ones beyond that, then wraps it unmodifiable. The array-based
 * factories instead return the shared Collections empty and singleton objects for zero or one
 * element.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils {
    private static <K, V> Map<K, V> newMapFromArrays(int size, boolean isSorted, K[] keyArray, V[] valueArray) {
        // The isSorted argument is ignored; keys keep the container's own ordering. Arrays must be
        // the same length, which mapOfKeyValueArrays checks before calling.
        Map<K, V> newMap = newMapWithCapacity(size, false);
        for (int i = 0; i < keyArray.length; i++) {
            newMap.put(keyArray[i], valueArray[i]);
        }
        return newMap;
    }

    private static <T> Set<T> newSetWithCapacity(int cap, boolean concurrent) {
        // Example: cap 256 gives an ArraySet, while 257 gives a HashSet with load factor 1.0, so
        // all cap entries fit without the table growing; the concurrent flag is not read.
        if (cap <= 256) {
            return new ArraySet<>(cap);
        }
        return new HashSet<>(cap, 1.0f);
    }

    private static <K, V> Map<K, V> newMapWithCapacity(int cap, boolean concurrent) {
        // Same 256 threshold and load factor as newSetWithCapacity; the concurrent flag is not
        // read here either.
        if (cap <= 256) {
            return new ArrayMap<>(cap);
        }
        return new HashMap<>(cap, 1.0f);
    }

    /**
     * A repeated key keeps the last value put, so the result may hold fewer than three entries;
     * the same holds for the six-pair overload.
     */
    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> newMap = newMapWithCapacity(3, false);
        newMap.put(k1, v1);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        return Collections.unmodifiableMap(newMap);
    }

    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map<K, V> newMap = newMapWithCapacity(6, false);
        newMap.put(k1, v1);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        newMap.put(k4, v4);
        newMap.put(k5, v5);
        newMap.put(k6, v6);
        return Collections.unmodifiableMap(newMap);
    }

    /**
     * Duplicate elements collapse, so the set can have fewer than three members.
     */
    public static <T> Set<T> setOf(T t1, T t2, T t3) {
        Set<T> newSet = newSetWithCapacity(3, false);
        newSet.add(t1);
        newSet.add(t2);
        newSet.add(t3);
        return Collections.unmodifiableSet(newSet);
    }

    /**
     * Lengths must match: for example, 2 keys and 3 values throw IllegalArgumentException before
     * any map is built.
     */
    public static <K, V> Map<K, V> mapOfKeyValueArrays(K[] keyArray, V[] valueArray) {
        Map<K, V> singletonMap;
        if (keyArray.length != valueArray.length) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " + keyArray.length + " != " + valueArray.length);
        }
        switch (keyArray.length) {
            case 0:
                singletonMap = Collections.emptyMap();
                break;
            case 1:
                singletonMap = Collections.singletonMap(keyArray[0], valueArray[0]);
                break;
            default:
                singletonMap = Collections.unmodifiableMap(newMapFromArrays(keyArray.length, false, keyArray, valueArray));
                break;
        }
        return singletonMap;
    }

    /**
     * Sizes 0 to 4 take dedicated paths; larger arrays are copied with Collections.addAll into a
     * container sized to the array length, so 300 elements give a HashSet.
     */
    public static <T> Set<T> setOf(T... tArr) {
        Set<T> singleton;
        switch (tArr.length) {
            case 0:
                singleton = Collections.emptySet();
                break;
            case 1:
                singleton = Collections.singleton(tArr[0]);
                break;
            case 2:
                Set<T> newSet = newSetWithCapacity(2, false);
                newSet.add(tArr[0]);
                newSet.add(tArr[1]);
                singleton = Collections.unmodifiableSet(newSet);
                break;
            case 3:
                // Three separate arguments resolve to the fixed-arity setOf overload rather than
                // back to this varargs method, so there is no recursion.
                singleton = setOf(tArr[0], tArr[1], tArr[2]);
                break;
            case 4:
                Set<T> newSet2 = newSetWithCapacity(4, false);
                newSet2.add(tArr[0]);
                newSet2.add(tArr[1]);
                newSet2.add(tArr[2]);
                newSet2.add(tArr[3]);
                singleton = Collections.unmodifiableSet(newSet2);
                break;
            default:
                singleton = newSetWithCapacity(tArr.length, false);
                Collections.addAll(singleton, tArr);
                singleton = Collections.unmodifiableSet(singleton);
                break;
        }
        return singleton;
    }
}
