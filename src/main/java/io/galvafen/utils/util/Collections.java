/*
 * Null-safe emptiness test for any collection: null counts as empty.
 */
package io.galvafen.utils.util;

import java.util.Collection;

public class Collections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
