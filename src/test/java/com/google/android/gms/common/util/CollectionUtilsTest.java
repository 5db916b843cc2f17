/*
 * Checks that CollectionUtils' map and set factories hold exactly the given entries and refuse
 * writes. Each result is compared with a HashMap or HashSet built from the same input, over sizes
 * from empty to 300, so both small and large inputs are covered. Repeated keys and items are part
 * of the input.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class CollectionUtilsTest {
    /**
     * A put of a new key must throw UnsupportedOperationException. The set overload below checks
     * add the same way.
     */
    private static void assertReadOnly(Map<String, Integer> map) {
        assertThrows(UnsupportedOperationException.class, () -> map.put("new", 0));
    }

    private static void assertReadOnly(Set<String> set) {
        assertThrows(UnsupportedOperationException.class, () -> set.add("new"));
    }

    @Test
    public void mapsHoldWhatWasGivenWithTheLastValueOfARepeatedKey() {
        // Key "a" is given twice, so the map holds two keys and the later value 3 wins.
        Map<String, Integer> three = CollectionUtils.mapOf("a", 1, "b", 2, "a", 3);
        assertEquals(2, three.size());
        assertEquals(Integer.valueOf(3), three.get("a"));
        assertReadOnly(three);

        Map<String, Integer> six = CollectionUtils.mapOf("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "f", 6);
        assertEquals(6, six.size());
        assertEquals(Integer.valueOf(6), six.get("f"));
        assertReadOnly(six);

        // Sizes 0, 1, 2 and 300 run the array form over empty, tiny and large inputs. Keys are
        // distinct ("k0", "k1", ...), so the expected map has n entries.
        for (int n : new int[] {0, 1, 2, 300}) {
            String[] keys = new String[n];
            Integer[] values = new Integer[n];
            Map<String, Integer> expected = new HashMap<>();
            for (int i = 0; i < n; i++) {
                keys[i] = "k" + i;
                values[i] = i;
                expected.put(keys[i], i);
            }
            Map<String, Integer> map = CollectionUtils.mapOfKeyValueArrays(keys, values);
            assertEquals(expected, map);
            assertReadOnly(map);
        }
    }

    @Test
    public void mapOfKeyValueArraysRefusesArraysOfUnequalLength() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> CollectionUtils.mapOfKeyValueArrays(new String[] {"a", "b"}, new Integer[] {1}));
        // The message gives the key array length first: 2 keys and 1 value give "2 != 1".
        assertEquals("Key and values array lengths not equal: 2 != 1", e.getMessage());
    }

    @Test
    public void setsHoldWhatWasGivenWithDuplicatesCollapsed() {
        Set<String> three = CollectionUtils.setOf("a", "b", "a");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), three);
        assertReadOnly(three);

        for (int n : new int[] {0, 1, 2, 3, 4, 5, 300}) {
            String[] items = new String[n];
            for (int i = 0; i < n; i++) {
                items[i] = "s" + i;
            }
            // From two items up, the last item is overwritten with the first. For n = 3, the input
            // s0, s1, s0 must give the two-element set {s0, s1}, and the expected HashSet gets the
            // same collapse.
            if (n >= 2) {
                items[n - 1] = items[0]; // a duplicate, which collapses
            }
            Set<String> given = new HashSet<>(Arrays.asList(items));
            Set<String> set = CollectionUtils.setOf(items);
            assertEquals(given, set);
            assertReadOnly(set);
        }
    }
}
