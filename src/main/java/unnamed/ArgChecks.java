package unnamed;

import java.util.List;
import java.util.Locale;

/** Function names and argument counts of the script engine. */
public final class ArgChecks {

    private ArgChecks() {
    }

    /** The operator a function name stands for ("add", "post_increment"; any case), else UNKNOWN. */
    public static OperatorCommand toCommand(String name) {
        for (OperatorCommand command : OperatorCommand.values()) {
            if (command != OperatorCommand.UNKNOWN && command.name().equalsIgnoreCase(name)) {
                return command;
            }
        }
        return OperatorCommand.UNKNOWN;
    }

    public static void requireArgCount(OperatorCommand command, int count, List<Value> args) {
        requireArgCountByName(command.name().toLowerCase(Locale.ROOT), count, args);
    }

    public static void requireArgCountByName(String name, int count, List<Value> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(name + " takes " + count + " argument(s), got " + args.size());
        }
    }
}
