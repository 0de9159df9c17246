/*
 * String flag value: convert returns its input only if it is a String, else null. The superclass
 * gets true whatever readable is.
 */
package unnamed;

final class StringValueConverter extends FlagValue {

    StringValueConverter(FlagBuilder builder, String flagName, String defaultValue, boolean readable) {
        super(builder, flagName, defaultValue, true, null);
    }

    @Override
    final Object convert(Object serializableValue) {
        if (serializableValue instanceof String) {
            return (String) serializableValue;
        }
        return null;
    }
}
