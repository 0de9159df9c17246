package unnamed;

public class UnresolvedValue extends PropertyRef {
    /**
     * All five arguments go to PropertyRef unchanged and in the same order.
     */
    public UnresolvedValue(Object value, Class type, String name, String attr, int line) {
        super(value, type, name, attr, line);
    }

    @Override
    public Object get() {
        resolveTarget();
        throw null;
    }
}
