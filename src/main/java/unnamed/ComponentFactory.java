/*
 * Declares a factory method that builds a Subcomponent from a given AppComponent.
 */
package unnamed;

public interface ComponentFactory {
    Subcomponent create(AppComponent appComponent);
}
