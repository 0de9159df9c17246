package unnamed;

/** Where a script runs: turns an argument (e.g. a variable or an expression) into its value. */
public interface Scope {
    Value resolve(Value value);
}
