/*
 * Abstract AbstractList base that also carries the Kotlin mutable-list marker. Subclasses supply
 * itemAt and count, and size returns count.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMutableList;

import java.util.AbstractList;
import java.util.List;

public abstract class ItemList<E> extends AbstractList<E> implements List<E>, KMutableList {

    protected ItemList() {}

    @Override
    public final E remove(int location) {
        return itemAt(location);
    }

    @Override
    public final int size() {
        return count();
    }

    public abstract E itemAt(int location);

    public abstract int count();
}
