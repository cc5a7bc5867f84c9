package coop.bancocredicoop.common.util.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an ArrayList element by element: {@code new ListBuilder().with(a).with(b).build()}.
 */
public class ListBuilder {

    private final List list = new ArrayList();

    public ListBuilder with(Object element) {
        list.add(element);
        return this;
    }

    public List build() {
        // Returns the same list each time, not a copy, so later with() calls change lists already
        // built.
        return list;
    }
}
