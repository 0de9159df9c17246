/*
 * Declares one abstract operation, execute, that each subclass implements to run its action.
 */
package unnamed;

public abstract class Command {
    public abstract void execute();
}
