/*
 * Holds a number and a kind as an Option annotation value built in code. annotationType, equals,
 * hashCode and toString follow the Annotation contract, so an instance compares equal to an Option
 * read from a real annotation with the same members.
 */
package unnamed;

import java.lang.annotation.Annotation;

/** The Option that OptionsBuilder builds, with equals and hashCode as the Annotation contract says. */
final class ThresholdOptions implements Option {
    private final int number;
    private final OptionKind kind;

    ThresholdOptions(int number, OptionKind kind) {
        this.number = number;
        this.kind = kind;
    }

    @Override
    public int number() {
        return number;
    }

    @Override
    public OptionKind kind() {
        return kind;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Option.class;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with any Option, not only this class, as the Annotation contract requires.
        if (!(o instanceof Option)) {
            return false;
        }
        Option other = (Option) o;
        return number == other.number() && kind.equals(other.kind());
    }

    @Override
    public int hashCode() {
        // Per the Annotation contract, the sum over members of (127 times the member name's hash)
        // XOR the value's hash; an int's hash is the int itself.
        return ((127 * "number".hashCode()) ^ number) + ((127 * "kind".hashCode()) ^ kind.hashCode());
    }

    @Override
    public String toString() {
        return "@" + Option.class.getName() + "(number=" + number + ", kind=" + kind + ")";
    }
}
