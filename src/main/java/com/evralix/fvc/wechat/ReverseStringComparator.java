package com.evralix.fvc.wechat;

import java.util.Comparator;

/**
 * Orders strings from greatest to least, e.g. "b" before "a", by swapping the operands of
 * compareTo.
 */
public class ReverseStringComparator implements Comparator {
    public int compareDescending(final String a, final String b) {
        return b.compareTo(a);
    }

    @Override
    public int compare(Object a, Object b) {
        // Elements that are not Strings make the casts throw ClassCastException.
        return compareDescending((String) a, (String) b);
    }
}
