package unnamed;

import kotlin.jvm.internal.PropertyReference0;

public class UnresolvedValue extends PropertyReference0 {
    /**
     * All five arguments go to PropertyReference0 unchanged and in the same order.
     */
    public UnresolvedValue(Object value, Class type, String name, String attr, int line) {
        super(value, type, name, attr, line);
    }

    @Override
    public Object get() {
        getReflected();
        throw null;
    }
}
