/*
 * convertConfig hands the ConfigSource straight to CompatFactory.convert and returns its result
 * unchanged.
 */
package unnamed;

public final class DefaultFactory extends FactoryBase {

    public static ResultType convertConfig(ConfigSource configSource) {
        return CompatFactory.convert(configSource);
    }
}
