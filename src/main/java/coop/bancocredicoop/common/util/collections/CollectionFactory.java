package coop.bancocredicoop.common.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import coop.bancocredicoop.common.util.collections.map.MapBuilder;

/**
 * Creates the collections the code works with: lists are ArrayLists, sets HashSets, maps
 * HashMaps and sorted sets TreeSets (natural order).
 */
public final class CollectionFactory {

    private CollectionFactory() {
    }

    public static <K, V> Map<K, V> createMap() {
        return new HashMap<K, V>();
    }

    public static <T> List<T> createList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> createList(Collection<? extends T> elements) {
        // A null collection throws NullPointerException here, unlike asList below, which gives an
        // empty list.
        return new ArrayList<T>(elements);
    }

    public static <T> List<T> createList(Enumeration<? extends T> elements) {
        List<T> list = new ArrayList<T>();
        // Drains the enumeration, which has no elements left afterwards.
        while (elements.hasMoreElements()) {
            list.add(elements.nextElement());
        }
        return list;
    }

    public static <T> Set<T> createSet() {
        return new HashSet<T>();
    }

    public static <T> Set<T> createSet(Collection<? extends T> elements) {
        // Elements that are equal by equals collapse into one.
        return new HashSet<T>(elements);
    }

    public static <T> Set<T> createSet(T element) {
        Set<T> set = new HashSet<T>();
        // A null element is allowed and gives a set holding null.
        set.add(element);
        return set;
    }

    public static <T> SortedSet<T> createSortedSet() {
        // Elements must be mutually Comparable; adding another kind throws ClassCastException.
        return new TreeSet<T>();
    }

    /**
     * Natural order; as on the JDKs the program was written for (before 7), a single element that
     * is not Comparable is taken without being compared with itself.
     */
    public static <T> SortedSet<T> createSortedSet(Collection<? extends T> elements) {
        SortedSet<T> set = new TreeSet<T>(new Comparator<T>() {
            public int compare(T a, T b) {
                // Any second element still goes through the cast, so a non-Comparable element
                // among two or more throws ClassCastException.
                return a == b ? 0 : ((Comparable<T>) a).compareTo(b);
            }
        });
        // Elements whose compareTo gives 0 count as duplicates, so only the first of them is kept.
        set.addAll(elements);
        return set;
    }

    public static <T> Collection<T> createCollection() {
        return new ArrayList<T>();
    }

    public static <T> Collection<T> createCollection(T element) {
        Collection<T> collection = new ArrayList<T>();
        collection.add(element);
        return collection;
    }

    public static Properties createProperties() {
        return new Properties();
    }

    /** The elements as a set; a null collection gives an empty set. */
    public static <T> Set<T> asSet(Collection<? extends T> elements) {
        return elements == null ? new HashSet<T>() : new HashSet<T>(elements);
    }

    /** The elements as a list, in iteration order; a null collection gives an empty list. */
    public static <T> List<T> asList(Collection<? extends T> elements) {
        return elements == null ? new ArrayList<T>() : new ArrayList<T>(elements);
    }

    public static MapBuilder mapBuilder() {
        return new MapBuilder();
    }
}
