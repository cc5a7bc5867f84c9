package coop.bancocredicoop.common.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;

import coop.bancocredicoop.common.exception.ProgramException;

/**
 * Collection helpers. The predicate, closure and transformer forms hand on to commons-collections;
 * the property forms read bean properties by name. A null collection is treated as empty, and the
 * collections returned are ArrayLists.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first element that the predicate accepts, or null. */
    public static Object find(Collection collection, Predicate predicate) {
        // A null result may also mean an accepted null element; the two cannot be told apart.
        return org.apache.commons.collections.CollectionUtils.find(collection, predicate);
    }

    /** The first element whose property equals the value (null equals null), or null. */
    public static Object find(Collection collection, String property, Object value) {
        if (collection != null) {
            for (Iterator it = collection.iterator(); it.hasNext();) {
                Object element = it.next();
                // The property name may be nested, as "a.b". A null element or a missing property
                // ends in a ProgramException.
                if (equal(getProperty(element, property), value)) {
                    return element;
                }
            }
        }
        return null;
    }

    /** A new ArrayList with the elements that the predicate accepts, in order. */
    public static Collection select(Collection collection, Predicate predicate) {
        List result = new ArrayList();
        if (collection != null) {
            for (Iterator it = collection.iterator(); it.hasNext();) {
                Object element = it.next();
                // The predicate must not be null once there is an element; a null or empty
                // collection returns an empty list.
                if (predicate.evaluate(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /** Adds to the output collection the elements that the predicate accepts, in order. */
    public static void select(Collection collection, Predicate predicate, Collection output) {
        // The selection is built before addAll, so output may be the source itself without a
        // ConcurrentModificationException.
        output.addAll(select(collection, predicate));
    }

    /** Same as {@link #select(Collection, Predicate)}: the source is left as it is. */
    public static Collection filteredCollection(Collection collection, Predicate predicate) {
        return select(collection, predicate);
    }

    /** A new ArrayList with the elements whose property equals the value, in order. */
    public static Collection selectValueEquals(Collection collection, final String property, final Object value) {
        return select(collection, new Predicate() {
            public boolean evaluate(Object element) {
                return equal(getProperty(element, property), value);
            }
        });
    }

    /** Removes from the collection itself the elements that the predicate rejects. */
    public static void filter(Collection collection, Predicate predicate) {
        // The collection must support Iterator.remove; a list from Arrays.asList or an
        // unmodifiable view throws UnsupportedOperationException.
        org.apache.commons.collections.CollectionUtils.filter(collection, predicate);
    }

    public static void forAllDo(Collection collection, Closure closure) {
        org.apache.commons.collections.CollectionUtils.forAllDo(collection, closure);
    }

    public static boolean exists(Collection collection, Predicate predicate) {
        return org.apache.commons.collections.CollectionUtils.exists(collection, predicate);
    }

    /** A new ArrayList with the transformer's output for each element, in order. */
    public static Collection collect(Collection collection, Transformer transformer) {
        List result = new ArrayList();
        if (collection != null) {
            for (Iterator it = collection.iterator(); it.hasNext();) {
                // A null output is kept, so the result has one entry per input element.
                result.add(transformer.transform(it.next()));
            }
        }
        return result;
    }

    /** A new ArrayList with the value of the property of each element, in order. */
    public static Collection collect(Collection collection, final String property) {
        return collect(collection, new Transformer() {
            public Object transform(Object element) {
                return getProperty(element, property);
            }
        });
    }

    /** Sorts the list in place. */
    public static void sort(List list, Comparator comparator) {
        // The sort is stable, so equal elements keep their order; a null comparator sorts by
        // natural order.
        Collections.sort(list, comparator);
    }

    /** The element at the index in iteration order. */
    public static Object get(Collection collection, int index) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        return org.apache.commons.collections.CollectionUtils.get(collection, index);
    }

    public static Object[] toObjectArray(Collection collection) {
        return collection == null ? new Object[0] : collection.toArray();
    }

    public static Class[] toClassArray(Collection collection) {
        // An element that is not a Class throws ArrayStoreException.
        return collection == null ? new Class[0] : (Class[]) collection.toArray(new Class[collection.size()]);
    }

    private static Object getProperty(Object bean, String property) {
        try {
            // Checked reflection errors and runtime ones alike leave as a ProgramException.
            return PropertyUtils.getProperty(bean, property);
        } catch (Exception e) {
            throw ProgramException.wrap(e);
        }
    }

    private static boolean equal(Object a, Object b) {
        // The first value's equals decides, so Integer 1 and Long 1 are not equal.
        return a == null ? b == null : a.equals(b);
    }
}
