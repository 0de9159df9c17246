package unnamed;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Evaluates the script functions it supports, by name, on arguments resolved in a scope. */
public abstract class FunctionHandler {

    protected Set<OperatorCommand> supportedCommands = EnumSet.noneOf(OperatorCommand.class);

    public abstract Value evaluate(String name, Scope scope, List<Value> args);

    protected Value handleUnknown(String name) {
        throw new IllegalArgumentException("Unknown function: " + name);
    }
}
