/*
 * Stateless final class whose only instance is the eagerly created INSTANCE.
 */
package unnamed;

public final class DefaultSingleton {

    public static final DefaultSingleton INSTANCE = new DefaultSingleton();

    private DefaultSingleton() {}
}
