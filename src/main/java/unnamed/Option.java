/*
 * Annotation holding a required number and a kind defaulting to OptionKind.DEFAULT.
 */
package unnamed;

public @interface Option {
    int number();
    OptionKind kind() default OptionKind.DEFAULT;
}
